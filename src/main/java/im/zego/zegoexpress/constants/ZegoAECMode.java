/*
 * Echo cancellation strength, from value 0 for AGGRESSIVE to 2 for SOFT, the reverse of
 * ZegoANSMode's order.
 */
package im.zego.zegoexpress.constants;

/**
 * Echo cancellation strength.
 */
public enum ZegoAECMode {
    AGGRESSIVE(0),
    MEDIUM(1),
    SOFT(2);

    private final int value;

    ZegoAECMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
