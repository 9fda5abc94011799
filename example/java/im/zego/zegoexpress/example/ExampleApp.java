/*
 * Runs a scripted session against the engine under Robolectric and prints each event it sees. It
 * creates the engine with a handler for room, publisher, player and quality events. It then logs
 * in, publishes a stream and plays that same stream back, and sends a broadcast message. Next it
 * plays a WAV in a media player until the player leaves PLAYING, then stops everything in roughly
 * the reverse order of setup. Each pass lets the main looper run what has fallen due, so the steps
 * are followed by a pass that gives their callbacks time to run.
 */
package im.zego.zegoexpress.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoUser;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How an app uses the library, with Robolectric as its host and the stand-in engine under it: it
 * logs into a room, publishes a stream and plays it back, sends a broadcast message, plays the WAV
 * file that the system property example.wav names in a media player, and prints each event as it
 * arrives. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    /**
     * The fixed prefix keeps this app's lines apart from other test output.
     */
    static void print(String line) {
        System.out.println("[example] " + line);
    }

    /** Lets the app's time pass: the main looper runs what falls due. */
    static void pass(long millis) {
        // idleFor moves the looper clock forward by millis and runs each task that falls due;
        // pass(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() {
        // With no example.wav property, the path example/tone.wav is used, relative to the working
        // directory.
        String wav = System.getProperty("example.wav", "example/tone.wav");
        // Only the four overridden events are printed; every other event hits the empty defaults
        // of IZegoEventHandler.
        ZegoExpressEngine engine = ZegoExpressEngine.createEngine(1234L,
                "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef", true, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), new IZegoEventHandler() {
                    @Override
                    public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
                        print("room " + roomID + ": " + state + " (" + errorCode + ")");
                    }

                    @Override
                    public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
                        print("publishing " + streamID + ": " + state + " (" + errorCode + ")");
                    }

                    @Override
                    public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
                        print("playing " + streamID + ": " + state + " (" + errorCode + ")");
                    }

                    @Override
                    public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
                        print("playing " + streamID + ": " + quality.videoRecvFPS + " fps, " + quality.videoKBPS + " kbps video, "
                                + quality.audioKBPS + " kbps audio");
                    }
                });
        print("engine " + ZegoExpressEngine.getVersion() + " created");

        engine.loginRoom("room1", new ZegoUser("alice"));
        engine.startPublishingStream("alice-stream");
        // Playing the ID just published lets one process show both publisher and player events;
        // the canvas has no view.
        engine.startPlayingStream("alice-stream", new ZegoCanvas(null));
        engine.sendBroadcastMessage("room1", "hello, room", (errorCode, messageID) ->
                print("broadcast message " + messageID + " sent (" + errorCode + ")"));
        // Three seconds of looper time let the room, stream, quality and broadcast-result
        // callbacks run and print.
        pass(3000);

        ZegoMediaPlayer player = engine.createMediaPlayer();
        player.setEventHandler(new IZegoMediaPlayerEventHandler() {
            @Override
            public void onMediaPlayerStateUpdate(ZegoMediaPlayer mediaPlayer, ZegoMediaPlayerState state, int errorCode) {
                print("media player: " + state + " (" + errorCode + ")");
            }

            @Override
            public void onMediaPlayerPlayingProgress(ZegoMediaPlayer mediaPlayer, long millisecond) {
                print("media player at " + millisecond + " ms");
            }
        });
        // With progress every 250 ms, each pass(1000) during playback can print about four
        // progress lines.
        player.setProgressInterval(250);
        // start runs inside the load callback, so playback begins only once the load result is in,
        // and the duration printed is read at that point.
        player.loadResource(wav, errorCode -> {
            print("loaded " + wav + ", " + player.getTotalDuration() + " ms (" + errorCode + ")");
            player.start();
        });
        // This first pass lets the load callback run and call start; polling before that could
        // find a state other than PLAYING and skip the loop.
        pass(1000);
        // Any state but PLAYING ends the loop, whether PLAY_ENDED, PAUSING or NO_PLAY.
        while (player.getCurrentState() == ZegoMediaPlayerState.PLAYING) {
            pass(1000);
        }
        engine.destroyMediaPlayer(player);

        engine.stopPlayingStream("alice-stream");
        engine.stopPublishingStream();
        engine.logoutRoom("room1");
        // Runs the events of stopping and logging out while the engine still exists.
        pass(0);
        ZegoExpressEngine.destroyEngine(() -> print("engine destroyed"));
        // Gives the destroy completion callback a turn so "engine destroyed" is printed.
        pass(0);
    }
}
