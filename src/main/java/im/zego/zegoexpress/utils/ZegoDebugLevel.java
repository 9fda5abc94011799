package im.zego.zegoexpress.utils;

/**
 * Level of a debug message handed to the native side with printDebugInfoJni.
 */
public enum ZegoDebugLevel {
    INFO(0),
    ERROR(1);

    private final int value;

    ZegoDebugLevel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
