package im.zego.zegoexpress.constants;

/**
 * State of a remote microphone or camera; the value is the ordinal.
 */
public enum ZegoRemoteDeviceState {
    OPEN(0),
    DISABLE(1),
    MUTE(2);

    private final int value;

    ZegoRemoteDeviceState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
