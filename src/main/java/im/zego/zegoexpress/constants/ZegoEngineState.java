package im.zego.zegoexpress.constants;

/**
 * Whether the engine's audio and video modules are running.
 */
public enum ZegoEngineState {
    START(0),
    STOP(1);

    private final int value;

    ZegoEngineState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * The constant with the given value, or null when there is none.
     */
    public static ZegoEngineState getZegoEngineState(int value) {
        for (ZegoEngineState item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
