/*
 * Static helpers that turn a call holding a raw handler into the matching interface method call.
 * The capture, render and media-player helpers take the handler as Object and cast it, so a
 * handler of the wrong type throws ClassCastException at the call. The event helpers take an
 * IZegoEventHandler that is already typed. Each helper passes its arguments through unchanged and
 * returns nothing, so the caller gets back no result or error code.
 */
package im.zego.zegoexpress.utils;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;

/**
 * Calls the method that each name gives on a handler. A handler that its caller holds as a plain
 * Object is cast to its type first.
 */
public final class ZegoCallbackHelpers {

    /**
     * The private constructor keeps the class from being instantiated; only the static methods are
     * meant to be used.
     */
    private ZegoCallbackHelpers() {
    }

    /**
     * Start and stop carry the publish channel, so one capture handler can serve both MAIN and
     * AUX.
     */
    public static void callCustomVideoCaptureOnStartMethod(Object handler, ZegoPublishChannel channel) {
        ((IZegoCustomVideoCaptureHandler) handler).onStart(channel);
    }

    public static void callCustomVideoCaptureOnStopMethod(Object handler, ZegoPublishChannel channel) {
        ((IZegoCustomVideoCaptureHandler) handler).onStop(channel);
    }

    /**
     * Raw frames arrive as parallel arrays: data[i] holds plane i and dataLength[i] its byte
     * count, which is how CustomVideoTest's describe reads them. flipMode is passed only for
     * locally captured frames.
     */
    public static void callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(Object handler, ByteBuffer[] data, int[] dataLength,
            ZegoVideoFrameParam param, ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
        ((IZegoCustomVideoRenderHandler) handler).onCapturedVideoFrameRawData(data, dataLength, param, flipMode, channel);
    }

    /**
     * Remote frames are keyed by stream ID instead of by channel and carry no flip mode.
     */
    public static void callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(Object handler, ByteBuffer[] data, int[] dataLength,
            ZegoVideoFrameParam param, String streamID) {
        ((IZegoCustomVideoRenderHandler) handler).onCustomVideoRenderRemoteFrameData(data, dataLength, param, streamID);
    }

    /**
     * Encoded frames come as a single buffer with one length, unlike the per-plane arrays of raw
     * frames. The reference time is passed through as given.
     */
    public static void callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(Object handler, ByteBuffer data, int dataLength,
            ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, String streamID) {
        ((IZegoCustomVideoRenderHandler) handler).onRemoteVideoFrameEncodedData(data, dataLength, param, referenceTimeMillisecond, streamID);
    }

    /**
     * The media player that produced the frame is passed along with the frame.
     */
    public static void callMediaVideoFrameMethod(Object handler, ZegoMediaPlayer mediaPlayer, ByteBuffer[] data, int[] dataLength,
            ZegoVideoFrameParam param) {
        ((IZegoMediaPlayerVideoHandler) handler).onVideoFrame(mediaPlayer, data, dataLength, param);
    }

    public static void callOnPublisherCapturedVideoFirstFrameMethod(IZegoEventHandler handler, ZegoPublishChannel channel) {
        handler.onPublisherCapturedVideoFirstFrame(channel);
    }

    /**
     * Width comes before height here, while the player variant below puts the stream ID first.
     */
    public static void callOnPublisherVideoSizeChangedMethod(IZegoEventHandler handler, int width, int height, ZegoPublishChannel channel) {
        handler.onPublisherVideoSizeChanged(width, height, channel);
    }

    public static void callOnPlayerRecvVideoFirstFrameMethod(IZegoEventHandler handler, String streamID) {
        handler.onPlayerRecvVideoFirstFrame(streamID);
    }

    public static void callOnPlayerRenderVideoFirstFrameMethod(IZegoEventHandler handler, String streamID) {
        handler.onPlayerRenderVideoFirstFrame(streamID);
    }

    public static void callOnPlayerVideoSizeChangedMethod(IZegoEventHandler handler, String streamID, int width, int height) {
        handler.onPlayerVideoSizeChanged(streamID, width, height);
    }

    /**
     * The SEI payload reaches the handler as a byte array, not as a ByteBuffer.
     */
    public static void callOnPlayerRecvSEIMethod(IZegoEventHandler handler, String streamID, byte[] data) {
        handler.onPlayerRecvSEI(streamID, data);
    }

    public static void callOnRemoteCameraStateUpdateMethod(IZegoEventHandler handler, String streamID, ZegoRemoteDeviceState state) {
        handler.onRemoteCameraStateUpdate(streamID, state);
    }
}
