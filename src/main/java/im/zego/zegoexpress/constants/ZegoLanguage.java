/*
 * Debug message language, with English as 0 and Chinese as 1, and no reverse lookup.
 */
package im.zego.zegoexpress.constants;

/**
 * Language of debug messages.
 */
public enum ZegoLanguage {
    ENGLISH(0),
    CHINESE(1);

    private final int value;

    ZegoLanguage(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
