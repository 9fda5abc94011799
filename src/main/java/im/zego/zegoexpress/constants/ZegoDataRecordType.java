package im.zego.zegoexpress.constants;

/**
 * What a captured data recording holds.
 */
public enum ZegoDataRecordType {
    DEFAULT(0),
    ONLY_AUDIO(1),
    ONLY_VIDEO(2),
    AUDIO_AND_VIDEO(3);

    private final int value;

    ZegoDataRecordType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant with the given value, or null when there is none.
     */
    public static ZegoDataRecordType getZegoDataRecordType(int value) {
        for (ZegoDataRecordType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
