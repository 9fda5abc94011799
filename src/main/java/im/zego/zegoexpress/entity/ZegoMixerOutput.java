package im.zego.zegoexpress.entity;

/**
 * Where a mixer task sends its mix: a stream ID or a URL.
 */
public class ZegoMixerOutput {
    public String target;

    public ZegoMixerOutput(String target) {
        this.target = target;
    }
}
