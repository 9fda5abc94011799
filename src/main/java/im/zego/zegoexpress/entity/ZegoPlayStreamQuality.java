package im.zego.zegoexpress.entity;

/**
 * Quality of a played stream.
 */
public class ZegoPlayStreamQuality {
    public double videoRecvFPS;

    public double videoKBPS;

    public double audioKBPS;
}
