package im.zego.zegoexpress.constants;

/**
 * Network event of a media player playing a URL; the value is the ordinal.
 */
public enum ZegoMediaPlayerNetworkEvent {
    BUFFER_BEGIN(0),
    BUFFER_ENDED(1);

    private final int value;

    ZegoMediaPlayerNetworkEvent(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
