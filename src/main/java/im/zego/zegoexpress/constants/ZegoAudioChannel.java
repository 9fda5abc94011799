package im.zego.zegoexpress.constants;

/**
 * Audio channel count; the value is the ordinal.
 */
public enum ZegoAudioChannel {
    UNKNOWN(0),
    MONO(1),
    STEREO(2);

    private final int value;

    ZegoAudioChannel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant with the given value, or null when there is none.
     */
    public static ZegoAudioChannel getZegoAudioChannel(int value) {
        for (ZegoAudioChannel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
