/*
 * Drives ZegoMediaPlayer with a one-second 440 Hz tone written as an 8 kHz mono WAV file. It
 * covers loading, state changes, seeking, repeat, progress, volume, local mute, aux mixing into
 * captured audio, PCM and video frame handlers, HTTP loading, failures and destruction.
 * loadedPlayer creates the engine and one player, attaches an event handler that writes into the
 * shared events list, and loads the file, so most event lists start with "load 0". Playback time
 * follows the main looper's virtual clock, which idleFor advances, so progress values and frame
 * counts are exact.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MediaPlayerTest extends EngineTestBase {
    /**
     * The tone has exactly RATE samples, so the file lasts 1000 ms, and millisecond m starts at
     * sample 8m, which is byte 16m.
     */
    private static final int RATE = 8000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One second of a 440 Hz tone, 8000 Hz mono, 16-bit little-endian. */
    private final byte[] tone = tone();

    /**
     * Writes into the same events list as the load and seek callbacks, so tests can assert the
     * order of all of them together.
     */
    private final IZegoMediaPlayerEventHandler handler = new IZegoMediaPlayerEventHandler() {
        @Override
        public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
            events.add("state " + state + " " + errorCode);
        }

        @Override
        public void onMediaPlayerNetworkEvent(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerNetworkEvent networkEvent) {
            events.add("network " + networkEvent);
        }

        @Override
        public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
            events.add("progress " + millisecond);
        }
    };

    private static byte[] tone() {
        // 2 bytes × 8000 samples = 16000 bytes. Sample 5 is (short) (8000 × sin(2π × 440 × 5 /
        // 8000)) = (short) (8000 × 0.98769) = 7901, truncated toward zero; it sits at byte 10.
        ByteBuffer pcm = ByteBuffer.allocate(2 * RATE).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < RATE; i++) {
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return pcm.array();
    }

    /** An engine's player with the tone loaded from a WAV file. */
    private ZegoMediaPlayer loadedPlayer() throws IOException {
        File wav = folder.newFile("tone.wav");
        // Signed 16-bit little-endian mono at 8000 Hz matches the tone's layout, and the frame
        // count RATE makes the whole array one second long.
        AudioInputStream in = new AudioInputStream(new ByteArrayInputStream(tone),
                new AudioFormat(RATE, 16, 1, true, false), RATE);
        AudioSystem.write(in, AudioFileFormat.Type.WAVE, wav);
        ZegoMediaPlayer player = createEngine().createMediaPlayer();
        player.setEventHandler(handler);
        player.loadResource(wav.getPath(), errorCode -> events.add("load " + errorCode));
        // The load callback is posted, so idle delivers "load 0" before the player is returned.
        idle();
        return player;
    }

    @Test
    public void loadsStartsPausesResumesAndStops() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        assertEquals(0, player.getIndex());
        // With the first player still alive, a second player gets the next index.
        assertEquals(1, ZegoMediaPlayer.createMediaPlayer().getIndex());
        player.start();
        idleFor(300);
        player.pause();
        // pause and resume change the state at once; their state events are posted and appear
        // after the idle below.
        assertEquals(ZegoMediaPlayerState.PAUSING, player.getCurrentState());
        player.resume();
        assertEquals(ZegoMediaPlayerState.PLAYING, player.getCurrentState());
        player.stop();
        idle();
        assertEquals(Arrays.asList("load 0", "state PLAYING 0", "state PAUSING 0", "state PLAYING 0",
                "state NO_PLAY 0"), events);
    }

    @Test
    public void seeksRepeatsReportsProgressAndReachesTheEnd() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        events.clear();
        // 8000 samples at 8000 Hz give 1000 ms.
        assertEquals(1000, player.getTotalDuration());
        player.setVolume(60);
        assertEquals(60, player.getVolume());
        ZegoCanvas canvas = new ZegoCanvas(new Object());
        canvas.viewMode = ZegoViewMode.ASPECT_FILL;
        player.setPlayerCanvas(canvas);
        player.muteLocal(true);
        player.enableAux(true);
        // Reads what the shadow kept for this index, checking that the setters reach it unchanged:
        // the same view object and the view mode's numeric value.
        ShadowZegoMediaPlayerJni.Player kept = ShadowZegoMediaPlayerJni.player(player.getIndex());
        assertTrue(kept.muted && kept.aux);
        assertSame(canvas.view, kept.view);
        assertEquals(ZegoViewMode.ASPECT_FILL.value(), kept.viewMode);

        // Starting at 0 with a 250 ms interval, idleFor(500) produces progress 250 and 500.
        player.setProgressInterval(250);
        player.enableRepeat(true);
        player.start();
        idleFor(500);
        assertEquals(500, player.getCurrentProgress());
        // The position moves at once; the seek callback is posted and lands before the next
        // progress event.
        player.seekTo(900, errorCode -> events.add("seek " + errorCode));
        assertEquals(900, player.getCurrentProgress());
        // 100 ms to the end, then a new round: 150 ms into it at the next interval.
        idleFor(250);
        // Repeat is turned off at position 150 (time 750 ms), so progress reads 400, 650 and 900,
        // then the end at 1000 reports PLAY_ENDED and the position stays at 1000.
        player.enableRepeat(false);
        idleFor(1000);
        assertEquals(ZegoMediaPlayerState.PLAY_ENDED, player.getCurrentState());
        assertEquals(1000, player.getCurrentProgress());
        assertEquals(Arrays.asList("state PLAYING 0", "progress 250", "progress 500", "seek 0", "progress 150",
                "progress 400", "progress 650", "progress 900", "state PLAY_ENDED 0"), events);
    }

    @Test
    public void isHeardAtItsVolumeUnlessMutedLocallyAndGoesOutWithAux() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        ZegoAudioFrameParam mono8k = AudioTest.param(ZegoAudioSampleRate.ZEGO_AUDIO_SAMPLE_RATE_8K, ZegoAudioChannel.MONO);
        List<Short> captured = new ArrayList<>();
        engine.setAudioDataHandler(new IZegoAudioDataHandler() {
            @Override
            public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                // Records the sample at byte 10 of each captured frame.
                captured.add(data.order(ByteOrder.LITTLE_ENDIAN).getShort(10));
            }
        });
        engine.enableAudioDataCallback(true, 0b001, mono8k);
        ByteBuffer samples = ByteBuffer.wrap(tone).order(ByteOrder.LITTLE_ENDIAN);
        player.setVolume(50);
        player.start();
        idleFor(10);
        ByteBuffer heard = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        // 160 bytes is 80 samples, that is 10 ms at 8 kHz mono 16-bit. At volume 50 sample 5 is
        // heard at half: 7901 / 2 = 3950, with integer division.
        engine.fetchCustomAudioRenderPCMData(heard, 160, mono8k);
        assertEquals(samples.getShort(10) / 2, heard.getShort(10));
        // With aux off, the player's audio does not reach the captured-audio callback.
        assertTrue(captured.isEmpty());

        player.muteLocal(true);
        player.enableAux(true);
        idleFor(10);
        heard = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        engine.fetchCustomAudioRenderPCMData(heard, 160, mono8k);
        // Local mute silences the render path, while aux now sends the player's audio into the
        // capture path.
        assertEquals(0, heard.getShort(10));
        // Byte 170 is sample 85, which is sample 5 of the second 10 ms block, 160 + 10 bytes in,
        // again halved.
        assertEquals(Arrays.asList((short) (samples.getShort(170) / 2)), captured);

        // With custom audio IO on, it waits for the app's captured frame and is mixed into it.
        engine.enableCustomAudioIO(true, new ZegoCustomAudioConfig());
        // 10 ms pass without a new captured frame, since the player now waits for the app's frame.
        idleFor(10);
        assertEquals(1, captured.size());
        ByteBuffer app = ByteBuffer.allocate(160).order(ByteOrder.LITTLE_ENDIAN);
        while (app.hasRemaining()) {
            app.putShort((short) 1000);
        }
        AudioTest.send(engine, app.array(), mono8k);
        // The third block starts at byte 320, so byte 330 is its sample 5; halved and added to the
        // app's 1000, then cast to short to match the wrapped 16-bit sum.
        assertEquals((short) (1000 + samples.getShort(330) / 2), (short) captured.get(1));
    }

    @Test
    public void deliversTheFilesPcmAndBlankVideoFrames() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        ZegoVideoConfig config = new ZegoVideoConfig();
        config.encodeWidth = 16;
        config.encodeHeight = 8;
        // At 10 fps, the 1100 ms below covers the whole second of playback and yields exactly 10
        // video frames.
        config.fps = 10;
        ZegoExpressEngine.getEngine().setVideoConfig(config);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        List<String> audio = new ArrayList<>();
        List<String> video = new ArrayList<>();
        player.setAudioHandler((mediaPlayer, data, dataLength, param) -> {
            // Copies exactly dataLength bytes, so the concatenated chunks equal the tone byte for
            // byte.
            byte[] bytes = new byte[dataLength];
            data.get(bytes);
            pcm.write(bytes, 0, dataLength);
            audio.add(param.channel + " " + param.sampleRate);
        });
        player.setVideoHandler((mediaPlayer, data, dataLength, param) -> video.add(param.format + " "
                + param.width + "x" + param.height + " " + Arrays.toString(param.strides) + " "
                + Arrays.toString(dataLength) + " " + data[0].get(0) + " " + data[1].get(0)),
                ZegoVideoFrameFormat.I420);
        player.start();
        idleFor(1100);
        assertArrayEquals(tone, pcm.toByteArray());
        assertEquals(Collections.nCopies(audio.size(), "MONO ZEGO_AUDIO_SAMPLE_RATE_8K"), audio);
        // An I420 frame of 16×8 has a Y plane with stride 16 and 128 bytes, and U and V planes
        // with stride 8 and 8 × 4 = 32 bytes each; the fourth stride is 0. Y is 0 and chroma is
        // 0x80, read as the signed byte -128, which makes a black frame.
        assertEquals(Collections.nCopies(10, "I420 16x8 [16, 8, 8, 0] [128, 32, 32] 0 -128"), video);
    }

    @Test
    public void playerMadeWhileAFrameIsHandledWaitsForTheHandler() throws Exception {
        ZegoMediaPlayer player = loadedPlayer();
        // createMediaPlayer runs on another thread, started from inside the player's audio
        // handler.
        Thread maker = new Thread(ZegoMediaPlayer::createMediaPlayer);
        List<Boolean> makerWaited = new ArrayList<>();
        player.setAudioHandler((mediaPlayer, data, dataLength, param) -> {
            if (makerWaited.isEmpty()) {
                maker.start();
                try {
                    // Waits up to 200 ms; if maker is still alive afterwards, its
                    // createMediaPlayer was blocked for as long as this handler ran. Only the
                    // first frame does this.
                    maker.join(200);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                makerWaited.add(maker.isAlive());
            }
        });
        player.start();
        idleFor(10);
        // Once the handler has returned, maker can finish; waiting for it here keeps the thread
        // from outliving the test.
        maker.join();
        assertEquals(Collections.singletonList(true), makerWaited);
    }

    @Test
    public void loadsAnHttpUrlBetweenBufferingEvents() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        byte[] wav = Files.readAllBytes(new File(folder.getRoot(), "tone.wav").toPath());
        // Port 0 lets the OS pick a free port. The handler serves the bytes of the WAV file that
        // loadedPlayer wrote.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/tone.wav", exchange -> {
            exchange.sendResponseHeaders(200, wav.length);
            exchange.getResponseBody().write(wav);
            exchange.close();
        });
        server.start();
        player.loadResource("http://localhost:" + server.getAddress().getPort() + "/tone.wav",
                errorCode -> events.add("url " + errorCode));
        // The server is stopped before idle, so the download must finish within loadResource; only
        // its buffering events and callback are posted.
        server.stop(0);
        idle();
        assertEquals(Arrays.asList("load 0", "network BUFFER_BEGIN", "network BUFFER_ENDED", "url 0"), events);
        assertEquals(1000, player.getTotalDuration());
    }

    @Test
    public void fileThatCantBeReadFailsTheLoadAndStartFails() {
        ZegoMediaPlayer player = createEngine().createMediaPlayer();
        player.setEventHandler(handler);
        // A file that does not exist fails the load; start on the unloaded player then reports
        // NO_PLAY with its own code, and a null path fails the same way as the missing file.
        player.loadResource(new File(folder.getRoot(), "missing.wav").getPath(),
                errorCode -> events.add("load " + errorCode));
        idle();
        player.start();
        player.loadResource(null, errorCode -> events.add("null " + errorCode));
        idle();
        assertEquals(Arrays.asList("load 1008001", "state NO_PLAY 1008002", "null 1008001"), events);
    }

    @Test
    public void seekPastTheEndFailsAndKeepsThePosition() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        // 1001 ms is past the 1000 ms end, so the seek fails and the position stays at 0.
        player.seekTo(1001, errorCode -> events.add("seek " + errorCode));
        idle();
        assertEquals(Arrays.asList("load 0", "seek 1008003"), events);
        assertEquals(0, player.getCurrentProgress());
    }

    @Test
    public void playerMadeBeforeCreateEngineIsNull() {
        // The @After method destroys the engine after every test, so none exists here and the
        // player is null.
        assertNull(ZegoMediaPlayer.createMediaPlayer());
    }

    @Test
    public void destroyedPlayerDoesNothingAndItsPlayingStops() throws IOException {
        ZegoMediaPlayer player = loadedPlayer();
        player.start();
        ZegoExpressEngine.getEngine().destroyMediaPlayer(player);
        // The destroyed player's index 0 is reused by the next player.
        ZegoMediaPlayer next = ZegoMediaPlayer.createMediaPlayer();
        assertEquals(0, next.getIndex());
        next.setEventHandler(handler);
        // Starting a destroyed player has no effect: for 2000 ms neither player sends an event,
        // and the destroyed one's getters return -1 while its index stays 0.
        player.start();
        idleFor(2000);
        assertEquals(Arrays.asList("load 0"), events);
        assertEquals(ZegoMediaPlayerState.NO_PLAY, player.getCurrentState());
        assertEquals(-1, player.getTotalDuration());
        assertEquals(-1, player.getCurrentProgress());
        assertEquals(-1, player.getVolume());
        assertEquals(0, player.getIndex());
        assertEquals(ZegoMediaPlayerState.NO_PLAY, next.getCurrentState());
        assertEquals(0, next.getTotalDuration());

        // The null callback adds no "load" line; repeat would keep playback scheduled for ever.
        next.loadResource(folder.getRoot() + "/tone.wav", null);
        next.enableRepeat(true);
        next.start();
        ZegoExpressEngine.destroyEngine(null);
        idleFor(2000);
        assertEquals(Collections.singletonList("load 0"), events);
        // destroyEngine stopped the repeating player, so no task remains queued on the main
        // looper.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
