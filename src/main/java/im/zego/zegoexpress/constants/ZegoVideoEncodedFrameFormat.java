package im.zego.zegoexpress.constants;

/**
 * Format of an encoded video frame.
 */
public enum ZegoVideoEncodedFrameFormat {
    AVCC(0),
    ANNEXB(1);

    private final int value;

    ZegoVideoEncodedFrameFormat(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant with the given value, or null when there is none.
     */
    public static ZegoVideoEncodedFrameFormat getZegoVideoEncodedFrameFormat(int value) {
        for (ZegoVideoEncodedFrameFormat item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
