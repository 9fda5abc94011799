package im.zego.zegoexpress.constants;

/**
 * Which side a mixing volume applies to.
 */
public enum ZegoVolumeType {
    LOCAL(0),
    REMOTE(1);

    private final int value;

    ZegoVolumeType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
