package im.zego.zegoexpress.entity;

/**
 * Quality of a published stream.
 */
public class ZegoPublishStreamQuality {
    public double videoSendFPS;

    public double videoKBPS;

    public double audioKBPS;
}
