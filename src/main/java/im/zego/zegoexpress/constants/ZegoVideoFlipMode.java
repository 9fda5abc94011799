package im.zego.zegoexpress.constants;

/**
 * How a video frame is flipped; the value is the ordinal.
 */
public enum ZegoVideoFlipMode {
    NO_FLIP(0),
    X_FLIP(1),
    Y_FLIP(2),
    XY_FLIP(3);

    private final int value;

    ZegoVideoFlipMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
