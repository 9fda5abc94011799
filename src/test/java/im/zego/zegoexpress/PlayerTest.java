/*
 * Plays streams through the engine and checks the player events in order. The first case plays a
 * stream this app publishes itself, whose mutes reach the player as remote device events. The
 * second plays another member's stream that appears, vanishes and returns.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.Arrays;

import org.junit.Test;

public class PlayerTest extends EngineTestBase {

    @Test
    public void playsItsOwnStreamWithWhatThePublisherSends() {
        ZegoExpressEngine engine = loggedIn();
        engine.startPublishingStream("s1");
        idle();
        // Drops the publishing events so that the list holds only what playing adds.
        events.clear();
        engine.startPlayingStream("s1", new ZegoCanvas("view"));
        engine.setPlayVolume("s1", 40);
        engine.mutePlayStreamVideo("s1", true);
        engine.enableHardwareDecoder(true);
        engine.enableCheckPoc(true);
        engine.sendSEI("hello".getBytes());
        // Each publisher-side change reaches the player, since this app plays its own stream.
        // Turning the camera off gives DISABLE. Muting video while the camera is off still gives
        // DISABLE. Turning the camera back on while video stays muted gives MUTE.
        engine.mutePublishStreamAudio(true);
        engine.enableCamera(false);
        engine.mutePublishStreamVideo(true);
        engine.enableCamera(true);
        // At the first quality tick video and audio are muted on both sides, so both quality
        // events report zeros.
        idleFor(3000);
        ShadowZegoExpressEngineJni.Player player = ShadowZegoExpressEngineJni.players.get("s1");
        assertEquals(40, player.volume);
        assertTrue(player.videoMuted);
        assertTrue(ShadowZegoExpressEngineJni.settings.hardwareDecoder);
        assertTrue(ShadowZegoExpressEngineJni.settings.checkPoc);
        engine.stopPlayingStream("s1");
        idle();
        assertEquals(Arrays.asList(
                "playerState s1 PLAY_REQUESTING 0",
                "playerState s1 PLAYING 0",
                "playerAudioFirstFrame s1",
                "playerVideoFirstFrame s1",
                "playerRenderFirstFrame s1",
                "playerVideoSize s1 360x640",
                "sei s1 hello",
                "remoteMic s1 MUTE",
                "remoteCamera s1 DISABLE",
                "remoteCamera s1 DISABLE",
                "remoteCamera s1 MUTE",
                "publisherQuality s1 0.0 0.0 0.0",
                "playerQuality s1 0.0 0.0 0.0",
                "playerState s1 NO_PLAY 0"), events);
    }

    @Test
    public void playsAnotherUsersStreamOnceItIsPublished() {
        ZegoExpressEngine engine = loggedIn();
        StandInRoomServer.join("room1", new ZegoUser("bob"));
        engine.startPlayingStream("b1", null);
        idle();
        events.clear();
        StandInRoomServer.publish("room1", "bob", "b1", "");
        // While bob publishes, one quality tick reports the default video config of another user's
        // stream and the default 48 kbps audio bitrate.
        idleFor(3000);
        StandInRoomServer.stopPublishing("b1");
        // Republishing does not repeat PLAYING; the player only gets resume events after the break
        // events.
        StandInRoomServer.publish("room1", "bob", "b1", "");
        idle();
        assertEquals(Arrays.asList(
                "streams room1 ADD [b1:bob:]",
                "playerState b1 PLAYING 0",
                "playerAudioFirstFrame b1",
                "playerVideoFirstFrame b1",
                "playerRenderFirstFrame b1",
                "playerVideoSize b1 360x640",
                "playerQuality b1 15.0 600.0 48.0",
                "streams room1 DELETE [b1:bob:]",
                "playerMediaEvent b1 AUDIO_BREAK_OCCUR",
                "playerMediaEvent b1 VIDEO_BREAK_OCCUR",
                "streams room1 ADD [b1:bob:]",
                "playerMediaEvent b1 AUDIO_BREAK_RESUME",
                "playerMediaEvent b1 VIDEO_BREAK_RESUME"), events);
    }

    @Test
    public void refusesToPlayWithoutARoomOrAnID() {
        ZegoExpressEngine engine = createEngine();
        engine.startPlayingStream("s1", null);
        engine.loginRoom("room1", new ZegoUser("alice"));
        engine.startPlayingStream("", null);
        // The failed first attempt left no player for s1, so the volume call gets the not-playing
        // error.
        engine.setPlayVolume("s1", 10);
        idle();
        assertEquals(Arrays.asList("1004001 startPlayingStream", "1004002 startPlayingStream", "1004003 setPlayVolume"),
                debugErrors());
    }
}
