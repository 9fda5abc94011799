/*
 * Abstract base whose empty methods receive frames for custom rendering. They cover raw locally
 * captured frames with their flip mode and channel, raw remote frames by stream ID, and encoded
 * remote frames with a reference time. Override only what the render mode in use delivers.
 */
package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;

/**
 * Receives video frames to render, with custom video render on.
 */
public abstract class IZegoCustomVideoRenderHandler {
    public void onCapturedVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
    }

    public void onCustomVideoRenderRemoteFrameData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
    }

    public void onRemoteVideoFrameEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, String streamID) {
    }
}
