/*
 * Checks custom video capture and render through the shadowed native layer. The capture handler
 * starts and stops once per channel as preview and publishing begin and end. Frames sent on a
 * channel without custom capture are refused, and captured frames come back to the render handler
 * by channel and by stream. Custom capture on AUX depends on setEngineConfig being called with
 * customVideoCaptureAuxConfig before loggedIn. Handler calls are collected as text in frames, so
 * one assertion checks both their order and their content.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CustomVideoTest extends EngineTestBase {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * list.
     */
    final List<String> frames = new ArrayList<>();

    @Test
    public void customCaptureStartsAndStopsWithPreviewAndPublishingOnEachChannel() {
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.customVideoCaptureAuxConfig = new ZegoCustomVideoCaptureConfig();
        // Set before loggedIn, so the engine it returns carries the AUX capture config.
        ZegoExpressEngine.setEngineConfig(config);
        ZegoExpressEngine engine = loggedIn();
        engine.enableCustomVideoCapture(true, new ZegoCustomVideoCaptureConfig());
        engine.setCustomVideoCaptureHandler(new IZegoCustomVideoCaptureHandler() {
            @Override
            public void onStart(ZegoPublishChannel channel) {
                frames.add("start " + channel);
            }

            @Override
            public void onStop(ZegoPublishChannel channel) {
                frames.add("stop " + channel);
            }
        });
        // MAIN is started by both preview and publishing, yet onStart fires only once for it, and
        // stopPreview does not stop MAIN while it is still publishing.
        engine.startPreview(null);
        engine.startPublishingStream("s1");
        engine.startPublishingStream("s2", ZegoPublishChannel.AUX);
        engine.startPlayingStream("s1", null);
        engine.stopPreview();
        idle();
        assertEquals(Arrays.asList("start MAIN", "start AUX"), frames);
        // Two 640x360 texture frames on MAIN, counted through the shadow below.
        engine.sendCustomVideoCaptureTextureData(3, 640, 360, 0);
        engine.sendCustomVideoCaptureTextureData(3, 640, 360, 0);
        ZegoVideoEncodedFrameParam encoded = new ZegoVideoEncodedFrameParam();
        encoded.width = 320;
        encoded.height = 180;
        // An encoded 320x180 frame changes both the published and the played size, which shows up
        // as the last two events.
        engine.sendCustomVideoCaptureEncodedData(ByteBuffer.allocate(4), 4, encoded, 0);
        engine.setCustomVideoCaptureFillMode(ZegoViewMode.SCALE_TO_FILL);
        engine.stopPublishingStream();
        engine.stopPublishingStream(ZegoPublishChannel.AUX);
        idle();
        assertEquals(Arrays.asList("start MAIN", "start AUX", "stop MAIN", "stop AUX"), frames);
        // Keeps only the video and render events, so other events cannot upset the order check.
        events.removeIf(event -> !event.contains("Video") && !event.contains("Render"));
        // First-frame events come once each, while size events repeat whenever the frame size
        // changes.
        assertEquals(Arrays.asList("capturedVideoFirstFrame MAIN", "publisherVideoSize 640x360 MAIN",
                "playerVideoFirstFrame s1", "playerRenderFirstFrame s1", "playerVideoSize s1 640x360",
                "publisherVideoSize 320x180 MAIN", "playerVideoSize s1 320x180"), events);
        assertEquals(2, ShadowZegoExpressEngineJni.channels[0].textureFrames);
        assertEquals(ZegoViewMode.SCALE_TO_FILL.value(), ShadowZegoExpressEngineJni.channels[0].customVideoFillMode);

        // Each channel has its own capture surface texture, and the call without a channel returns
        // MAIN's.
        SurfaceTexture main = engine.getCustomVideoCaptureSurfaceTexture();
        assertSame(main, engine.getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel.MAIN));
        assertNotSame(main, engine.getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel.AUX));
    }

    @Test
    public void framesAreRefusedWithoutCustomCaptureOnTheirChannel() {
        // This engine gets no AUX capture config from setEngineConfig.
        ZegoExpressEngine engine = createEngine();
        // A null config is accepted, and only the default channel is enabled.
        engine.enableCustomVideoCapture(true, null);
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        engine.sendCustomVideoCaptureRawData(ByteBuffer.allocate(4), 4, param, 0, ZegoPublishChannel.AUX);
        engine.sendCustomVideoCaptureEncodedData(ByteBuffer.allocate(4), 4, new ZegoVideoEncodedFrameParam(), 0, ZegoPublishChannel.AUX);
        engine.sendCustomVideoCaptureTextureData(3, 640, 360, 0, ZegoPublishChannel.AUX);
        idle();
        // Every frame kind sent to AUX is refused with the same code, 1011001.
        assertEquals(Arrays.asList("1011001 sendCustomVideoCaptureRawData", "1011001 sendCustomVideoCaptureEncodedData",
                "1011001 sendCustomVideoCaptureTextureData"), debugErrors());
    }

    @Test
    public void customRenderGetsTheFramesBackOnTheirChannelAndStream() {
        ZegoEngineConfig config = new ZegoEngineConfig();
        // The render config turns on custom render, and the AUX capture config lets frames be sent
        // on AUX.
        config.customVideoRenderConfig = new ZegoCustomVideoRenderConfig();
        config.customVideoCaptureAuxConfig = new ZegoCustomVideoCaptureConfig();
        ZegoExpressEngine.setEngineConfig(config);
        ZegoExpressEngine engine = loggedIn();
        engine.setCustomVideoRenderHandler(new IZegoCustomVideoRenderHandler() {
            @Override
            public void onCapturedVideoFrameRawData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param,
                    ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
                frames.add("captured " + channel + " " + flipMode + " " + describe(data, dataLength, param));
            }

            @Override
            public void onCustomVideoRenderRemoteFrameData(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
                frames.add("remote " + streamID + " " + describe(data, dataLength, param));
            }

            @Override
            public void onRemoteVideoFrameEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param,
                    long referenceTimeMillisecond, String streamID) {
                frames.add("encoded " + streamID + " " + dataLength + " " + param.isKeyFrame + " " + referenceTimeMillisecond);
            }
        });
        engine.startPublishingStream("s2", ZegoPublishChannel.AUX);
        // Plays its own AUX stream s2, so the frames sent come back as remote frames for s2.
        engine.startPlayingStream("s2", null);
        idle();
        ZegoVideoFrameParam param = new ZegoVideoFrameParam();
        param.format = ZegoVideoFrameFormat.I420;
        param.width = 4;
        param.height = 2;
        // For I420 at 4x2, the Y plane is 4 bytes per row * 2 rows = 8 bytes, and U and V are each
        // 2 bytes * 1 row = 2 bytes, 12 in all; the fourth stride is 0.
        param.strides = new int[] {4, 2, 2, 0};
        byte[] frame = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        engine.sendCustomVideoCaptureRawData(ByteBuffer.wrap(frame), frame.length, param, 0, ZegoPublishChannel.AUX);
        ZegoVideoEncodedFrameParam encoded = new ZegoVideoEncodedFrameParam();
        encoded.isKeyFrame = true;
        // Only the first 5 of the 12 bytes are sent as the encoded frame, and the reference time
        // of 40 comes back unchanged.
        engine.sendCustomVideoCaptureEncodedData(ByteBuffer.wrap(frame), 5, encoded, 40, ZegoPublishChannel.AUX);
        idle();
        // The locally captured frame comes back with X_FLIP, while the remote copy has no flip
        // mode.
        assertEquals(Arrays.asList(
                "captured AUX X_FLIP I420 4x2 [4, 2, 2, 0] [1, 2, 3, 4, 5, 6, 7, 8] [9, 10] [11, 12]",
                "remote s2 I420 4x2 [4, 2, 2, 0] [1, 2, 3, 4, 5, 6, 7, 8] [9, 10] [11, 12]",
                "encoded s2 5 true 40"), frames);
    }

    /**
     * Prints each plane only up to dataLength[i]. array() throws on a buffer that has no backing
     * array, so the planes must be heap buffers.
     */
    static String describe(ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param) {
        StringBuilder text = new StringBuilder(param.format + " " + param.width + "x" + param.height + " " + Arrays.toString(param.strides));
        for (int i = 0; i < data.length; i++) {
            text.append(" ").append(Arrays.toString(Arrays.copyOf(data[i].array(), dataLength[i])));
        }
        return text.toString();
    }
}
