package im.zego.zegoexpress.constants;

/**
 * State of a captured data recording.
 */
public enum ZegoDataRecordState {
    NO_RECORD(0),
    RECORDING(1),
    SUCCESS(2);

    private final int value;

    ZegoDataRecordState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant with the given value, or null when there is none.
     */
    public static ZegoDataRecordState getZegoDataRecordState(int value) {
        for (ZegoDataRecordState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
