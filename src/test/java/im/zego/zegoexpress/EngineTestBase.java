package im.zego.zegoexpress;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.time.Duration;
import java.util.ArrayList;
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
    static final String APP_SIGN = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789ABCDEF";

    final List<String> events = new ArrayList<>();

    final Recorder recorder = new Recorder();

    ZegoExpressEngine createEngine() {
        return ZegoExpressEngine.createEngine(1234L, APP_SIGN, true, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), recorder);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The engine is static: each test ends with none, with the default advanced config and no rooms. */
    @After
    public void destroyEngine() {
        ZegoExpressEngine.destroyEngine(null);
        idle();
        StandInRoomServer.reset();
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.advancedConfig.put("enable_toast_on_test_env", "true");
        config.advancedConfig.put("enable_debug_error_always", "false");
        ZegoExpressEngine.setEngineConfig(config);
    }

    class Recorder extends IZegoEventHandler {
        @Override
        public void onDebugError(int errorCode, String funcName, String info) {
            events.add("debugError " + errorCode + " " + funcName + " " + info);
        }

        @Override
        public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
            events.add("roomState " + roomID + " " + state + " " + errorCode + " " + extendedData);
        }

        @Override
        public void onRoomUserUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoUser> userList) {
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
    }

    static List<String> streams(List<ZegoStream> streamList) {
        List<String> streams = new ArrayList<>();
        for (ZegoStream stream : streamList) {
            streams.add(stream.streamID + ":" + stream.user.userID + ":" + stream.extraInfo);
        }
        return streams;
    }
}
