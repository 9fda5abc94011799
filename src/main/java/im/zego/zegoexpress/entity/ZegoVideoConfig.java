package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoCodecID;

/**
 * Video config of publishing.
 */
public class ZegoVideoConfig {
    public int encodeWidth = 360;

    public int encodeHeight = 640;

    public int fps = 15;

    /** Bitrate in kbps. */
    public int bitrate = 600;

    public ZegoVideoCodecID codecID = ZegoVideoCodecID.DEFAULT;
}
