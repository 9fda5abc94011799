package im.zego.zegoexpress.constants;

/**
 * Family of raw video frame formats for custom render.
 */
public enum ZegoVideoFrameFormatSeries {
    RGB(0),
    YUV(1);

    private final int value;

    ZegoVideoFrameFormatSeries(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
