/*
 * Exercises publishing on the engine. It covers a full publish cycle with its event order, the
 * error for each bad start, and settings kept per publish channel or engine-wide. It also covers
 * canvas defaults for preview and play, the audio config round trip, and relaying a published
 * stream to CDN URLs. Most assertions read the JNI shadow's static fields directly, so they check
 * what reached the native layer.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoWatermark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PublisherTest extends EngineTestBase {

    @Test
    public void publishesAStreamToTheRoom() {
        ZegoExpressEngine engine = loggedIn();
        List<Integer> results = new ArrayList<>();
        // Extra info set before publishing still succeeds and is kept for the stream. The later
        // value replaces it on the room server at once.
        engine.setStreamExtraInfo("before", results::add);
        engine.startPublishingStream("s1");
        engine.useFrontCamera(false);
        engine.setStreamExtraInfo("after", results::add);
        // Three seconds bring one quality tick with the default video and audio bitrates.
        idleFor(3000);
        engine.mutePublishStreamAudio(true);
        engine.enableCamera(false);
        // The second tick reports zeros: muting audio zeroes the audio bitrate and turning the
        // camera off stops video. No remote device events come, because this app does not play s1.
        idleFor(3000);
        assertEquals("after", StandInRoomServer.findStream("s1").extraInfo);
        assertFalse(ShadowZegoExpressEngineJni.channels[0].frontCamera);
        engine.stopPublishingStream();
        idle();
        assertNull(StandInRoomServer.findStream("s1"));
        assertEquals(Arrays.asList(0, 0), results);
        // engineState START comes first because the engine state is posted before the publisher
        // states. STOP comes last, once nothing captures or plays.
        assertEquals(Arrays.asList(
                "engineState START",
                "publisherState s1 PUBLISH_REQUESTING 0",
                "publisherState s1 PUBLISHING 0",
                "capturedVideoFirstFrame MAIN",
                "publisherVideoSize 360x640 MAIN",
                "capturedAudioFirstFrame",
                "publisherQuality s1 15.0 600.0 48.0",
                "publisherQuality s1 0.0 0.0 0.0",
                "publisherState s1 NO_PUBLISH 0",
                "engineState STOP"), events);
    }

    @Test
    public void refusesToPublishWithoutARoomAnIDOrAFreeStreamID() {
        ZegoExpressEngine engine = createEngine();
        // Before login this fails with the not-in-room error; after login an empty ID gives
        // 1003002.
        engine.startPublishingStream("s1");
        engine.loginRoom("room1", new ZegoUser("alice"));
        engine.startPublishingStream("");
        StandInRoomServer.join("room1", new ZegoUser("bob"));
        // Bob now owns s1, so publishing s1 again gives the stream-exists error. s2 takes the main
        // channel, and s3 then finds that channel busy.
        StandInRoomServer.publish("room1", "bob", "s1", "");
        engine.startPublishingStream("s1");
        engine.startPublishingStream("s2");
        engine.startPublishingStream("s3");
        // Nothing is published on AUX, so the SEI is refused with the not-publishing error.
        engine.sendSEI(new byte[] {1}, ZegoPublishChannel.AUX);
        idle();
        assertEquals(Arrays.asList("1003001 startPublish", "1003002 startPublish", "1003003 startPublish",
                "1003004 startPublish", "1003005 sendSEI"), debugErrors());
    }

    @Test
    public void previewAndVideoSettingsAreKeptPerChannel() {
        ZegoExpressEngine engine = createEngine();
        ZegoCanvas canvas = new ZegoCanvas("view");
        canvas.viewMode = ZegoViewMode.SCALE_TO_FILL;
        // Preview needs no room. It alone starts capture on AUX and moves the engine to START.
        engine.startPreview(canvas, ZegoPublishChannel.AUX);
        ZegoVideoConfig config = new ZegoVideoConfig();
        config.encodeWidth = 720;
        config.encodeHeight = 1280;
        // The size event was already posted with the config in use at preview time. So the events
        // still show 360x640 although AUX now encodes 720 wide.
        engine.setVideoConfig(config, ZegoPublishChannel.AUX);
        engine.setVideoMirrorMode(ZegoVideoMirrorMode.BOTH_MIRROR, ZegoPublishChannel.AUX);
        engine.setAppOrientation(ZegoOrientation.ORIENTATION_90, ZegoPublishChannel.AUX);
        ZegoWatermark watermark = new ZegoWatermark();
        engine.setPublishWatermark(watermark, true, ZegoPublishChannel.AUX);
        engine.setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode.POST);
        engine.enableHardwareEncoder(true);
        engine.enableTrafficControl(true, 3);
        engine.setMinVideoBitrateForTrafficControl(120, ZegoTrafficControlMinVideoBitrateMode.ULTRA_LOW_FPS);

        ShadowZegoExpressEngineJni.Channel aux = ShadowZegoExpressEngineJni.channels[1];
        assertEquals("view", aux.preview.view);
        assertEquals(ZegoViewMode.SCALE_TO_FILL, aux.preview.viewMode);
        assertEquals(720, engine.getVideoConfig(ZegoPublishChannel.AUX).encodeWidth);
        // The main channel keeps its own default config.
        assertEquals(360, engine.getVideoConfig().encodeWidth);
        assertEquals(ZegoVideoMirrorMode.BOTH_MIRROR.value(), aux.mirrorMode);
        assertEquals(ZegoOrientation.ORIENTATION_90.value(), aux.orientation);
        assertSame(watermark, aux.watermark);
        assertTrue(aux.watermarkPreviewVisible);
        ShadowZegoExpressEngineJni.Settings settings = ShadowZegoExpressEngineJni.settings;
        assertEquals(ZegoCapturePipelineScaleMode.POST.value(), settings.capturePipelineScaleMode);
        assertTrue(settings.hardwareEncoder);
        assertEquals(3, settings.trafficControlProperty);
        assertEquals(120, settings.minVideoBitrate);

        engine.stopPreview(ZegoPublishChannel.AUX);
        // Stopping the preview clears the canvas inside the call; only the engine STOP event waits
        // for the looper.
        assertNull(aux.preview);
        idle();
        assertEquals(Arrays.asList("engineState START", "capturedVideoFirstFrame AUX",
                "publisherVideoSize 360x640 AUX", "engineState STOP"), events);
    }

    @Test
    public void previewAndPlayFillInTheCanvasDefaults() {
        ZegoExpressEngine engine = loggedIn();
        // A null canvas still reaches the native side, as a canvas with no view and the preview
        // default mode.
        engine.startPreview(null);
        ZegoCanvas previewCanvas = ShadowZegoExpressEngineJni.channels[0].preview;
        assertNull(previewCanvas.view);
        assertEquals(ZegoViewMode.ASPECT_FILL, previewCanvas.viewMode);
        ZegoCanvas canvas = new ZegoCanvas("view");
        canvas.viewMode = null;
        canvas.backgroundColor = 7;
        // A canvas with no view mode gets ASPECT_FILL for preview.
        engine.startPreview(canvas);
        assertEquals(ZegoViewMode.ASPECT_FILL, ShadowZegoExpressEngineJni.channels[0].preview.viewMode);

        engine.startPlayingStream("s1", null);
        ZegoCanvas playCanvas = ShadowZegoExpressEngineJni.players.get("s1").canvas;
        assertNull(playCanvas.view);
        assertEquals(ZegoViewMode.ASPECT_FIT, playCanvas.viewMode);
        // Playing the same stream again replaces the kept canvas without new events. With no view
        // mode it gets the play default ASPECT_FIT, while its view and background color pass
        // through.
        engine.startPlayingStream("s1", canvas);
        playCanvas = ShadowZegoExpressEngineJni.players.get("s1").canvas;
        assertEquals("view", playCanvas.view);
        assertEquals(ZegoViewMode.ASPECT_FIT, playCanvas.viewMode);
        assertEquals(7, playCanvas.backgroundColor);
    }

    @Test
    public void audioConfigIsKeptAndNullRestoresTheDefault() {
        ZegoExpressEngine engine = createEngine();
        ZegoAudioConfig config = new ZegoAudioConfig();
        config.bitrate = 128;
        config.channel = ZegoAudioChannel.STEREO;
        config.codecID = ZegoAudioCodecID.LOW3;
        engine.setAudioConfig(config);
        ZegoAudioConfig kept = engine.getAudioConfig();
        assertEquals(128, kept.bitrate);
        assertEquals(ZegoAudioChannel.STEREO, kept.channel);
        assertEquals(ZegoAudioCodecID.LOW3, kept.codecID);

        // A null config brings back the defaults: 48 kbps, mono and the default codec.
        engine.setAudioConfig(null);
        kept = engine.getAudioConfig();
        assertEquals(48, kept.bitrate);
        assertEquals(ZegoAudioChannel.MONO, kept.channel);
        assertEquals(ZegoAudioCodecID.DEFAULT, kept.codecID);
    }

    @Test
    public void relaysAPublishedStreamToCdnUrls() {
        ZegoExpressEngine engine = loggedIn();
        ZegoCDNConfig cdnConfig = new ZegoCDNConfig();
        // The same config object is kept, not a copy.
        engine.enablePublishDirectToCDN(true, cdnConfig);
        assertSame(cdnConfig, ShadowZegoExpressEngineJni.channels[0].directToCDN);
        List<Integer> results = new ArrayList<>();
        // s1 is not published yet, so this gives the not-publishing error 1003005 and no relay
        // event.
        engine.addPublishCdnUrl("s1", "rtmp://cdn/a", results::add);
        engine.startPublishingStream("s1");
        idle();
        events.clear();
        // The first add after publishing succeeds. Each change reports the whole set of URLs in
        // the order they were added.
        engine.addPublishCdnUrl("s1", "rtmp://cdn/a", results::add);
        engine.addPublishCdnUrl("s1", "rtmp://cdn/b", results::add);
        // An empty URL gives 1003006 and posts no relay event; the URL check runs before the
        // publishing check.
        engine.addPublishCdnUrl("s1", "", results::add);
        // Removal reports the removed URL as NO_RELAY ahead of the URLs still relaying.
        engine.removePublishCdnUrl("s1", "rtmp://cdn/a", results::add);
        // Stopping reports every remaining URL as NO_RELAY before the NO_PUBLISH state.
        engine.stopPublishingStream();
        idle();
        assertEquals(Arrays.asList(1003005, 0, 0, 1003006, 0), results);
        assertEquals(Arrays.asList(
                "relayCDN s1 [rtmp://cdn/a:RELAYING]",
                "relayCDN s1 [rtmp://cdn/a:RELAYING, rtmp://cdn/b:RELAYING]",
                "relayCDN s1 [rtmp://cdn/a:NO_RELAY, rtmp://cdn/b:RELAYING]",
                "relayCDN s1 [rtmp://cdn/b:NO_RELAY]",
                "publisherState s1 NO_PUBLISH 0",
                "engineState STOP"), events);
    }
}
