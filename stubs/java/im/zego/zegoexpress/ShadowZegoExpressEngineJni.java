package im.zego.zegoexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.utils.ZegoDebugLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine library: a Robolectric shadow of the native methods of
 * ZegoExpressEngineJni. It keeps what it is told, answers with a return code (0 for success) and
 * delivers events later, by posting to the main looper, through the static callbacks of
 * ZegoExpressEngineJni, as the native engine does.
 */
@Implements(ZegoExpressEngineJni.class)
public class ShadowZegoExpressEngineJni {

    static final String VERSION = "1.0.0-standin";

    static final String LOG_TAG = "ZegoExpressEngine";

    /** 1,000,000 + module id x 1,000 + a number of the module's own, as ZegoExpressEngineJni counts. */
    static int errorCode(int module, int number) {
        return 1000000 + module * 1000 + number;
    }

    static final int ENGINE_NOT_CREATED = errorCode(ZegoExpressEngineJni.ZegoInnerModule.COMMON, 1);
    static final int APPID_ZERO = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ENGINE, 0);
    static final int APPSIGN_INVALID_LENGTH = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ENGINE, 1);
    static final int APPSIGN_INVALID_CHARACTER = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ENGINE, 2);
    static final int APPSIGN_NULL = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ENGINE, 3);
    static final int ROOM_ID_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ROOM, 1);
    static final int USER_ID_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ROOM, 2);
    static final int ALREADY_IN_A_ROOM = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ROOM, 3);
    static final int NOT_IN_THE_ROOM = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ROOM, 4);

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean created;
    private static boolean verbose;
    private static int language = ZegoLanguage.ENGLISH.value();
    private static ZegoEngineConfig engineConfig;
    private static String advancedConfig = "";
    private static int uploadedLogCount;
    /** The room the local user is logged into, or null. */
    private static String roomID;
    private static ZegoUser user;

    /** What the engine keeps for each publish channel, indexed by its value. */
    static class Channel {
        ZegoVideoConfig videoConfig = new ZegoVideoConfig();
    }

    private static Channel[] channels = newChannels();

    private static Channel[] newChannels() {
        return new Channel[] {new Channel(), new Channel()};
    }

    /** Runs an event later on the main looper, never inside the native call. */
    static void post(Runnable event) {
        mainHandler.post(event);
    }

    static void postDelayed(Runnable event, long delayMillis) {
        mainHandler.postDelayed(event, delayMillis);
    }

    static boolean isCreated() {
        return created;
    }

    /** The video config of a publish channel, as getVideoConfig gives it. */
    static ZegoVideoConfig videoConfig(int channel) {
        return copyOf(channels[channel].videoConfig);
    }

    private static ZegoVideoConfig copyOf(ZegoVideoConfig kept) {
        ZegoVideoConfig config = new ZegoVideoConfig();
        config.encodeWidth = kept.encodeWidth;
        config.encodeHeight = kept.encodeHeight;
        config.fps = kept.fps;
        config.bitrate = kept.bitrate;
        config.codecID = kept.codecID;
        return config;
    }

    /** The config last given by setEngineConfig, as the engine keeps it. */
    static ZegoEngineConfig engineConfig() {
        return engineConfig;
    }

    /** The advanced config as the engine received it, flattened to key=value pairs. */
    static String advancedConfig() {
        return advancedConfig;
    }

    /** How many times the log has been uploaded. */
    static int uploadedLogCount() {
        return uploadedLogCount;
    }

    @Implementation
    protected static String getVersionJni() {
        return VERSION;
    }

    @Implementation
    protected static int engineInitJni(long appID, String appSign, boolean isTestEnv, int scenario, Context context) {
        if (appID == 0) {
            return APPID_ZERO;
        }
        if (appSign == null) {
            return APPSIGN_NULL;
        }
        if (appSign.length() != 64) {
            return APPSIGN_INVALID_LENGTH;
        }
        if (!appSign.matches("[0-9a-fA-F]*")) {
            return APPSIGN_INVALID_CHARACTER;
        }
        created = true;
        return 0;
    }

    @Implementation
    protected static int engineUninitAsyncJni() {
        leaveRoom();
        created = false;
        verbose = false;
        uploadedLogCount = 0;
        channels = newChannels();
        language = ZegoLanguage.ENGLISH.value();
        post(ZegoExpressEngineJni::onEngineUninitUpdate);
        return 0;
    }

    @Implementation
    protected static void setEngineInitConfigToJni(ZegoEngineConfig config, boolean hasRenderCustomConfig,
            int renderFrameFormat, boolean enable, int bufferType, boolean hasCaptureMainCustomConfig,
            int mainCaptureBufferType, boolean hasCaptureAuxConfig, int captureAuxBufferType,
            String logPath, long logSize, String advancedConfig) {
        engineConfig = config;
        ShadowZegoExpressEngineJni.advancedConfig = advancedConfig;
    }

    @Implementation
    protected static void setDebugVerboseJni(boolean enable, int language) {
        verbose = enable;
        ShadowZegoExpressEngineJni.language = language;
    }

    @Implementation
    protected static void uploadLogJni() {
        if (created) {
            uploadedLogCount++;
        }
    }

    /**
     * Writes the message to the log and returns it, in the language last set. A success gives an
     * empty string while verbose is off.
     */
    @Implementation
    protected static String printDebugInfoJni(int level, int module, String errorFuncName, int errorCode, Object... object) {
        String message;
        if (language == ZegoLanguage.CHINESE.value()) {
            message = String.format("%s %s，错误码: %d", errorFuncName, errorCode == 0 ? "成功" : "失败", errorCode);
        } else {
            message = String.format("%s %s, error code: %d", errorFuncName, errorCode == 0 ? "succeeded" : "failed", errorCode);
        }
        Log.println(level == ZegoDebugLevel.ERROR.value() ? Log.ERROR : Log.INFO, LOG_TAG, message);
        if (errorCode == 0 && !verbose) {
            return "";
        }
        return message;
    }

    /** A null config restores the default one. */
    @Implementation
    protected static int setVideoConfigJni(ZegoVideoConfig videoProfile, int channel, int format) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        ZegoVideoConfig config = copyOf(videoProfile == null ? new ZegoVideoConfig() : videoProfile);
        config.codecID = ZegoVideoCodecID.values()[format];
        channels[channel].videoConfig = config;
        return 0;
    }

    @Implementation
    protected static ZegoVideoConfig getVideoConfigJni(int channel) {
        return videoConfig(channel);
    }

    @Implementation
    protected static int loginRoomJni(ZegoUser user, String roomID, ZegoRoomConfig config) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (user == null || user.userID == null || user.userID.isEmpty()) {
            return USER_ID_EMPTY;
        }
        if (roomID.isEmpty()) {
            return ROOM_ID_EMPTY;
        }
        if (ShadowZegoExpressEngineJni.roomID != null) {
            return ALREADY_IN_A_ROOM;
        }
        ShadowZegoExpressEngineJni.roomID = roomID;
        ShadowZegoExpressEngineJni.user = user;
        post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING.value(), 0, "{}"));
        post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED.value(), 0, "{}"));
        StandInRoomServer.login(roomID, user, config != null && config.isUserStatusNotify);
        return 0;
    }

    @Implementation
    protected static int logoutRoomJni(String roomID) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (!roomID.equals(ShadowZegoExpressEngineJni.roomID)) {
            return NOT_IN_THE_ROOM;
        }
        leaveRoom();
        post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED.value(), 0, "{}"));
        return 0;
    }

    private static void leaveRoom() {
        if (roomID != null) {
            StandInRoomServer.leave(roomID, user.userID);
            roomID = null;
            user = null;
        }
    }
}
