package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;

/**
 * Description of a raw video frame.
 */
public class ZegoVideoFrameParam {
    public ZegoVideoFrameFormat format = ZegoVideoFrameFormat.UNKNOWN;

    /** Bytes per row of each plane. */
    public int[] strides = new int[4];

    public int width;

    public int height;

    /** Clockwise rotation in degrees. */
    public int rotation;
}
