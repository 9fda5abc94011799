/*
 * Describes one encoded video frame: its format (AVCC by default), whether it is a key frame, its
 * size, and any SEI payload with its length.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoVideoEncodedFrameFormat;
import java.nio.ByteBuffer;

/**
 * Description of an encoded video frame.
 */
public class ZegoVideoEncodedFrameParam {
    public ZegoVideoEncodedFrameFormat format = ZegoVideoEncodedFrameFormat.AVCC;

    public boolean isKeyFrame;

    public int width;

    public int height;

    public ByteBuffer SEIData;

    public int SEIDataLength;
}
