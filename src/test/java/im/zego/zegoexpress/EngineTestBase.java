/*
 * Shared Robolectric base for the engine tests. createEngine builds the static engine with app ID
 * 1234, APP_SIGN, the general scenario and a Recorder. The Recorder turns each callback into one
 * space-separated line in events, which tests compare as a list. Callbacks are posted to the
 * paused main looper, so tests call idle, or idleFor to also move the clock. loggedIn and
 * debugErrors build on createEngine and events. The @After method resets the engine, the room
 * server and the advanced config so that no test leaks state into the next.
 */
package im.zego.zegoexpress;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Creates the engine as an app does and records the events it receives, one line each.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestBase {
    /**
     * A 64-character sign; EngineLifecycleTest derives its invalid signs by cutting or replacing
     * the first character.
     */
    static final String APP_SIGN = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789ABCDEF";

    /**
     * Filled by the Recorder and by handlers in subclasses; JUnit builds a new instance per test,
     * so it starts empty each time.
     */
    final List<String> events = new ArrayList<>();

    /**
     * An inner instance, so its callbacks write into this test's events list.
     */
    final Recorder recorder = new Recorder();

    ZegoExpressEngine createEngine() {
        // The third argument is true; EngineConfigTest shows that failures then appear as toasts.
        return ZegoExpressEngine.createEngine(1234L, APP_SIGN, true, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), recorder);
    }

    /** Creates the engine and logs alice into room1, forgetting the events so far. */
    ZegoExpressEngine loggedIn() {
        ZegoExpressEngine engine = createEngine();
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        engine.loginRoom("room1", new ZegoUser("alice"), config);
        // idle delivers the login callbacks before they are cleared, so tests see only the events
        // of their own actions.
        idle();
        events.clear();
        return engine;
    }

    /** The error codes and functions that onDebugError reported, one "code function" each. */
    List<String> debugErrors() {
        List<String> errors = new ArrayList<>();
        for (String event : events) {
            if (event.startsWith("debugError ")) {
                // Lines have the form "debugError code function info", so parts[1] and parts[2]
                // are the code and function. For example, "debugError 1000008 setEventHandler
                // setEventHandler failed, error code: 1000008" gives "1000008 setEventHandler",
                // and the spaces in info are ignored.
                String[] parts = event.split(" ");
                errors.add(parts[1] + " " + parts[2]);
            }
        }
        return errors;
    }

    static void idle() {
        // Runs every task already due on the paused main looper without moving its clock; idleFor
        // also advances the clock by millis and runs the tasks that fall due on the way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The engine is static: each test ends with none, with the default advanced config and no rooms. */
    @After
    public void destroyEngine() {
        // The idle afterwards runs the posted destroy work and any leftover callbacks, so none of
        // them land in the next test.
        ZegoExpressEngine.destroyEngine(null);
        idle();
        StandInRoomServer.reset();
        ZegoEngineConfig config = new ZegoEngineConfig();
        // Tests change these two keys; writing them back to toast-on and debug-error-always-off
        // keeps a later test from inheriting another test's setting.
        config.advancedConfig.put("enable_toast_on_test_env", "true");
        config.advancedConfig.put("enable_debug_error_always", "false");
        ZegoExpressEngine.setEngineConfig(config);
    }

    /**
     * Each override appends one line that begins with a fixed tag and is followed by the
     * arguments, reduced to a few printable fields. Callbacks it does not override add nothing to
     * events.
     */
    class Recorder extends IZegoEventHandler {
        @Override
        public void onDebugError(int errorCode, String funcName, String info) {
            events.add("debugError " + errorCode + " " + funcName + " " + info);
        }

        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            // extendedData is appended through its toString, so its JSON text is part of the line;
            // publisher and player states below drop it.
            events.add("roomState " + roomID + " " + state + " " + errorCode + " " + extendedData);
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
            // Only the user IDs are kept, in the order the list gives them, for example "users
            // room1 ADD [alice, bob]".
            List<String> users = new ArrayList<>();
            for (ZegoUser user : userList) {
                users.add(user.userID);
            }
            events.add("users " + roomID + " " + updateType + " " + users);
        }

        @Override
        public void onRoomOnlineUserCountUpdate(String roomID, int count) {
            events.add("userCount " + roomID + " " + count);
        }

        @Override
        public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList) {
            events.add("streams " + roomID + " " + updateType + " " + streams(streamList));
        }

        @Override
        public void onRoomStreamExtraInfoUpdate(String roomID, ArrayList<ZegoStream> streamList) {
            events.add("extraInfo " + roomID + " " + streams(streamList));
        }

        @Override
        public void onEngineStateUpdate(ZegoEngineState state) {
            events.add("engineState " + state);
        }

        @Override
        public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
            events.add("publisherState " + streamID + " " + state + " " + errorCode);
        }

        @Override
        public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
            // Quality is reduced to video fps, video kbps and audio kbps, in that order.
            events.add("publisherQuality " + streamID + " " + quality.videoSendFPS + " " + quality.videoKBPS + " " + quality.audioKBPS);
        }

        @Override
        public void onPublisherCapturedAudioFirstFrame() {
            events.add("capturedAudioFirstFrame");
        }

        @Override
        public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {
            events.add("capturedVideoFirstFrame " + channel);
        }

        @Override
        public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {
            events.add("publisherVideoSize " + width + "x" + height + " " + channel);
        }

        @Override
        public void onPublisherRelayCDNStateUpdate(String streamID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {
            events.add("relayCDN " + streamID + " " + relayInfos(infoList));
        }

        @Override
        public void onMixerRelayCDNStateUpdate(String taskID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {
            events.add("mixerRelayCDN " + taskID + " " + relayInfos(infoList));
        }

        @Override
        public void onIMRecvBroadcastMessage(String roomID, ArrayList<ZegoBroadcastMessageInfo> messageList) {
            // One line per message, so a batch of two messages adds two events.
            for (ZegoBroadcastMessageInfo info : messageList) {
                events.add("broadcast " + roomID + " " + info.fromUser.userID + " " + info.message);
            }
        }

        @Override
        public void onIMRecvBarrageMessage(String roomID, ArrayList<ZegoBarrageMessageInfo> messageList) {
            for (ZegoBarrageMessageInfo info : messageList) {
                events.add("barrage " + roomID + " " + info.fromUser.userID + " " + info.message);
            }
        }

        @Override
        public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String command) {
            events.add("command " + roomID + " " + fromUser.userID + " " + command);
        }

        @Override
        public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
            events.add("playerState " + streamID + " " + state + " " + errorCode);
        }

        @Override
        public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
            events.add("playerQuality " + streamID + " " + quality.videoRecvFPS + " " + quality.videoKBPS + " " + quality.audioKBPS);
        }

        @Override
        public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {
            events.add("playerMediaEvent " + streamID + " " + event);
        }

        @Override
        public void onPlayerRecvAudioFirstFrame(String streamID) {
            events.add("playerAudioFirstFrame " + streamID);
        }

        @Override
        public void onPlayerRecvVideoFirstFrame(String streamID) {
            events.add("playerVideoFirstFrame " + streamID);
        }

        @Override
        public void onPlayerRenderVideoFirstFrame(String streamID) {
            events.add("playerRenderFirstFrame " + streamID);
        }

        @Override
        public void onPlayerVideoSizeChanged(String streamID, int width, int height) {
            events.add("playerVideoSize " + streamID + " " + width + "x" + height);
        }

        @Override
        public void onPlayerRecvSEI(String streamID, byte[] data) {
            // The SEI bytes are decoded with the platform default charset.
            events.add("sei " + streamID + " " + new String(data));
        }

        @Override
        public void onRemoteMicStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            events.add("remoteMic " + streamID + " " + state);
        }

        @Override
        public void onCapturedSoundLevelUpdate(float soundLevel) {
            // Rounded so that assertions compare whole numbers, for example 39.6 gives
            // "capturedSoundLevel 40".
            events.add("capturedSoundLevel " + Math.round(soundLevel));
        }

        @Override
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {
            // Keys print in the map's iteration order and the values are summed, then rounded; a
            // level of 1.4 for one stream and 2.3 for another sum to 3.7, which prints as 4.
            events.add("remoteSoundLevels " + soundLevels.keySet() + " " + Math.round(soundLevels.values().stream().mapToDouble(f -> f).sum()));
        }

        @Override
        public void onMixerSoundLevelUpdate(HashMap<Integer, Float> soundLevels) {
            events.add("mixerSoundLevels " + soundLevels.keySet() + " " + Math.round(soundLevels.values().stream().mapToDouble(f -> f).sum()));
        }

        @Override
        public void onCapturedAudioSpectrumUpdate(float[] audioSpectrum) {
            events.add("capturedSpectrum peak " + peak(audioSpectrum));
        }

        @Override
        public void onRemoteAudioSpectrumUpdate(HashMap<String, float[]> audioSpectrums) {
            // Adds one line per stream, in the map's iteration order.
            audioSpectrums.forEach((streamID, spectrum) -> events.add("remoteSpectrum " + streamID + " peak " + peak(spectrum)));
        }

        @Override
        public void onRemoteCameraStateUpdate(String streamID, ZegoRemoteDeviceState state) {
            events.add("remoteCamera " + streamID + " " + state);
        }
    }

    /** The band with the most energy, or -1 for silence. */
    static int peak(float[] spectrum) {
        int peak = -1;
        for (int i = 0; i < spectrum.length; i++) {
            if (spectrum[i] > 0 && (peak < 0 || spectrum[i] > spectrum[peak])) {
                peak = i;
            }
        }
        return peak;
    }

    static List<String> relayInfos(List<ZegoStreamRelayCDNInfo> infoList) {
        List<String> infos = new ArrayList<>();
        for (ZegoStreamRelayCDNInfo info : infoList) {
            // Each entry is "url:state", kept in the list's order.
            infos.add(info.url + ":" + info.state);
        }
        return infos;
    }

    static List<String> streams(List<ZegoStream> streamList) {
        List<String> streams = new ArrayList<>();
        for (ZegoStream stream : streamList) {
            // Each entry is "streamID:userID:extraInfo", for example "s1:alice:hello"; a null
            // extraInfo prints as "null".
            streams.add(stream.streamID + ":" + stream.user.userID + ":" + stream.extraInfo);
        }
        return streams;
    }
}
