/*
 * Noise suppression strength, from value 0 for SOFT to 2 for AGGRESSIVE, the reverse of
 * ZegoAECMode's order.
 */
package im.zego.zegoexpress.constants;

/**
 * Noise suppression strength.
 */
public enum ZegoANSMode {
    SOFT(0),
    MEDIUM(1),
    AGGRESSIVE(2);

    private final int value;

    ZegoANSMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
