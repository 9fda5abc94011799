package im.zego.zegoexpress.constants;

/**
 * Whether users or streams were added or deleted; the value is the ordinal.
 */
public enum ZegoUpdateType {
    ADD(0),
    DELETE(1);

    private final int value;

    ZegoUpdateType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
