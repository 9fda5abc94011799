/*
 * Video layer to play, valued 0 for AUTO, 1 for BASE and 2 for BASE_EXTEND, with no reverse
 * lookup.
 */
package im.zego.zegoexpress.constants;

/**
 * Video layer to play.
 */
public enum ZegoPlayerVideoLayer {
    AUTO(0),
    BASE(1),
    BASE_EXTEND(2);

    private final int value;

    ZegoPlayerVideoLayer(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
