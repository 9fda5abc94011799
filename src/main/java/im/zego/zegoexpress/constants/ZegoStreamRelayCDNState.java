package im.zego.zegoexpress.constants;

/**
 * State of a stream relayed to a CDN.
 */
public enum ZegoStreamRelayCDNState {
    NO_RELAY(0),
    RELAY_REQUESTING(1),
    RELAYING(2);

    private final int value;

    ZegoStreamRelayCDNState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
