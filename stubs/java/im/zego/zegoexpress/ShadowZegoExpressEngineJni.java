/*
 * Each native method checks that the engine exists, validates its arguments in a fixed order
 * against the error codes defined here, and records the request in static state. That state is the
 * engine-wide Settings, one Channel per publish channel (main at index 0, aux at 1), the streams
 * played by their IDs, and the running mixer tasks. Each method then posts the matching callbacks.
 * Publishing, playing and messages also go through StandInRoomServer. Quality, monitor and
 * recording progress callbacks repeat on the looper until their task is removed. Uninit drops
 * every pending callback and resets the channels, settings, players and mixer tasks, but keeps the
 * engine config, advanced config and log settings.
 */
package im.zego.zegoexpress;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamRelayCDNState;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioMixingData;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoWatermark;
import im.zego.zegoexpress.utils.ZegoDebugLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.json.JSONObject;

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

    /** The file in the log config's folder that the logged lines go to. */
    static final String LOG_FILE = "zegoexpress.log";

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
    static final int ROOM_FULL = errorCode(ZegoExpressEngineJni.ZegoInnerModule.ROOM, 5);
    static final int PUBLISHER_NOT_IN_A_ROOM = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 1);
    static final int PUBLISHER_STREAM_ID_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 2);
    static final int PUBLISHER_STREAM_ID_EXISTS = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 3);
    static final int PUBLISHER_CHANNEL_BUSY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 4);
    static final int PUBLISHER_NOT_PUBLISHING = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 5);
    static final int PUBLISHER_CDN_URL_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PUBLISHER, 6);
    static final int PLAYER_NOT_IN_A_ROOM = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PLAYER, 1);
    static final int PLAYER_STREAM_ID_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PLAYER, 2);
    static final int PLAYER_NOT_PLAYING = errorCode(ZegoExpressEngineJni.ZegoInnerModule.PLAYER, 3);
    static final int MIXER_TASK_ID_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.MIXER, 1);
    static final int MIXER_NO_INPUT = errorCode(ZegoExpressEngineJni.ZegoInnerModule.MIXER, 2);
    static final int MIXER_NO_OUTPUT = errorCode(ZegoExpressEngineJni.ZegoInnerModule.MIXER, 3);
    static final int MIXER_TASK_NOT_RUNNING = errorCode(ZegoExpressEngineJni.ZegoInnerModule.MIXER, 4);
    static final int IM_NOT_IN_THE_ROOM = errorCode(ZegoExpressEngineJni.ZegoInnerModule.IM, 1);
    static final int IM_MESSAGE_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.IM, 2);
    static final int RECORD_PATH_EMPTY = errorCode(ZegoExpressEngineJni.ZegoInnerModule.RECORDER, 1);
    static final int RECORD_PATH_NOT_WRITABLE = errorCode(ZegoExpressEngineJni.ZegoInnerModule.RECORDER, 2);
    static final int RECORD_NOT_RECORDING = errorCode(ZegoExpressEngineJni.ZegoInnerModule.RECORDER, 3);
    static final int CUSTOM_AUDIO_IO_OFF = errorCode(ZegoExpressEngineJni.ZegoInnerModule.CUSTOM_AUDIO_IO, 1);
    static final int AUDIO_FORMAT_UNKNOWN = errorCode(ZegoExpressEngineJni.ZegoInnerModule.CUSTOM_AUDIO_IO, 2);
    static final int CUSTOM_VIDEO_CAPTURE_OFF = errorCode(ZegoExpressEngineJni.ZegoInnerModule.CUSTOM_VIDEO_IO, 1);

    /** Quality events come this often while a stream is published or played. */
    static final long QUALITY_INTERVAL_MS = 3000;

    /** Sound levels and spectra come this often while their monitor runs. */
    static final long MONITOR_INTERVAL_MS = 100;

    static final long RECORD_PROGRESS_INTERVAL_MS = 1000;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static boolean created;
    private static boolean verbose;
    private static int language = ZegoLanguage.ENGLISH.value();
    private static ZegoEngineConfig engineConfig;
    private static String advancedConfig = "";
    private static String logPath = "";
    private static long logSize;
    private static int uploadedLogCount;
    /** The room the local user is logged into, or null. */
    private static String roomID;
    private static ZegoUser user;

    private static int nextSeq = 1;
    private static boolean engineRunning;

    /** Engine-wide settings, as the engine keeps them. */
    static class Settings {
        ZegoAudioConfig audioConfig = new ZegoAudioConfig();
        int capturePipelineScaleMode;
        boolean hardwareEncoder;
        boolean hardwareDecoder;
        boolean checkPoc;
        boolean trafficControl;
        int trafficControlProperty;
        int minVideoBitrate;
        int minVideoBitrateMode;
        boolean microphoneMuted;
        boolean speakerMuted;
        int captureVolume = 100;
        boolean audioCaptureDevice = true;
        boolean builtInSpeakerOn;
        boolean headphoneMonitor;
        int headphoneMonitorVolume = 60;
        boolean aec = true;
        int aecMode;
        boolean agc = true;
        boolean ans = true;
        int ansMode;
        boolean headphoneAEC = true;
        /** Damping, dry/wet ratio, reverberance and room size, or null without reverb. */
        float[] reverb;
        float voicePitch;
        boolean virtualStereo;
        int virtualStereoAngle;
        boolean audioMixing;
        boolean audioMixingLocalMuted;
        int audioMixingLocalVolume = 100;
        int audioMixingRemoteVolume = 100;
        /** Bit 0 captured, bit 1 remote, bit 2 mixed audio, at this rate and channel count. */
        int audioDataMask;
        int audioDataRate;
        int audioDataChannels;
        Runnable soundLevelMonitor;
        Runnable spectrumMonitor;
        /** What the app plays locally and fetchCustomAudioRenderPCMData hands on, at most a second of it. */
        byte[] render = new byte[0];
        /** Media player audio waiting to be heard with the next captured frame. */
        byte[] heard = new byte[0];
        /** The custom video render config while custom render is on, or null. */
        ZegoCustomVideoRenderConfig customVideoRender;
    }

    static Settings settings = new Settings();

    /** What the engine keeps for each publish channel, indexed by its value. */
    static class Channel {
        ZegoVideoConfig videoConfig = new ZegoVideoConfig();
        /** What startPreview received, or null while there is no preview. */
        ZegoCanvas preview;
        /** The stream published on this channel, or null. */
        String streamID;
        String extraInfo = "";
        boolean cameraOn = true;
        boolean frontCamera = true;
        boolean audioMuted;
        boolean videoMuted;
        int mirrorMode;
        int orientation;
        ZegoWatermark watermark;
        boolean watermarkPreviewVisible;
        ZegoCDNConfig directToCDN;
        int beautifyFeatures;
        ZegoBeautifyOption beautifyOption;
        final Set<String> cdnUrls = new LinkedHashSet<>();
        Runnable quality;
        /** The custom audio source type while custom audio IO is on, -1 while it is off. */
        int customAudioSource = -1;
        long customAudioAACBytes;
        /** Media player audio waiting to be mixed into the channel's next captured frames. */
        byte[] aux = new byte[0];
        /** The latest captured audio and when it came. */
        byte[] captured;
        long capturedAt;
        Recording recording;
        /** The custom video capture config while custom capture is on, or null. */
        ZegoCustomVideoCaptureConfig customVideoCapture;
        SurfaceTexture surfaceTexture;
        int customVideoFillMode;
        int textureFrames;
        /** The width and height of the app's latest frame since capture started, 0 before its first. */
        int[] frameSize = new int[2];

        boolean capturing() {
            return preview != null || streamID != null;
        }

        boolean videoFlowing() {
            return cameraOn && !videoMuted;
        }
    }

    static Channel[] channels = newChannels();

    /** A stream this app plays. */
    static class Player {
        final String streamID;
        ZegoCanvas canvas;
        ZegoCDNConfig cdnConfig;
        int videoLayer;
        int volume = 100;
        boolean audioMuted;
        boolean videoMuted;
        /** Whether PLAYING was sent, and whether the stream is published now. */
        boolean playing;
        boolean available;
        Runnable quality;
        /** The latest audio of the stream and when it came. */
        byte[] audio;
        long audioAt;
        /** The size of the latest frame from a custom capture channel of this app, 0 before its first. */
        final int[] frameSize = new int[2];

        Player(String streamID) {
            this.streamID = streamID;
        }
    }

    static Map<String, Player> players = new LinkedHashMap<>();

    /** A recording of the captured audio of a channel, written as it comes. */
    static class Recording {
        final String path;
        final int type;
        final FileOutputStream out;
        long bytes;
        Runnable progress;

        Recording(String path, int type) throws IOException {
            this.path = path;
            this.type = type;
            this.out = new FileOutputStream(path);
        }

        long duration() {
            return bytes * 1000 / StandInPcm.BYTES_PER_SECOND;
        }
    }

    /** The running mixer tasks by task ID. */
    static Map<String, ZegoMixerTask> mixerTasks = new LinkedHashMap<>();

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

    /** Runs the work every interval of looper time, from one interval on, until the returned task is removed. */
    private static Runnable repeat(long intervalMillis, Runnable work) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                work.run();
                mainHandler.postDelayed(this, intervalMillis);
            }
        };
        mainHandler.postDelayed(task, intervalMillis);
        return task;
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

    /** Keeps a setting once the engine is created: 0, or ENGINE_NOT_CREATED before. */
    private static int keep(Runnable setting) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        setting.run();
        return 0;
    }

    /** Keeps a setting of a stream this app plays: 0, or why there is no such stream. */
    private static int keep(String streamID, Consumer<Player> setting) {
        Player player = players.get(streamID);
        if (player == null) {
            return created ? PLAYER_NOT_PLAYING : ENGINE_NOT_CREATED;
        }
        setting.accept(player);
        return 0;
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
        if (engineConfig != null) {
            channels[0].customVideoCapture = engineConfig.customVideoCaptureMainConfig;
            channels[1].customVideoCapture = engineConfig.customVideoCaptureAuxConfig;
            settings.customVideoRender = engineConfig.customVideoRenderConfig;
        }
        return 0;
    }

    @Implementation
    protected static int engineUninitAsyncJni() {
        leaveRoom();
        for (int channel = 0; channel < channels.length; channel++) {
            stopRecordingCapturedDataJni(channel);
        }
        mainHandler.removeCallbacksAndMessages(null);
        created = false;
        verbose = false;
        uploadedLogCount = 0;
        channels = newChannels();
        settings = new Settings();
        players.clear();
        mixerTasks.clear();
        engineRunning = false;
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
        ShadowZegoExpressEngineJni.logPath = logPath;
        ShadowZegoExpressEngineJni.logSize = logSize;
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
     * Writes the message to the log, and to the log file when the log path names a folder, and
     * returns it, in the language last set. A success gives an empty string while verbose is off.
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
        if (logPath != null && new File(logPath).isDirectory()) {
            writeLogLine(new File(logPath, LOG_FILE), (message + "\n").getBytes(StandardCharsets.UTF_8));
        }
        if (errorCode == 0 && !verbose) {
            return "";
        }
        return message;
    }

    /** Appends the line to the log file, which starts anew when the line would take it past the log size. */
    private static void writeLogLine(File file, byte[] line) {
        try (FileOutputStream out = new FileOutputStream(file, file.length() + line.length <= logSize)) {
            out.write(line);
        } catch (IOException e) {
            Log.w(LOG_TAG, "the log file can't be written", e);
        }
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
        post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTING.value(), 0, "{}"));
        if (StandInRoomServer.isFull(roomID)) {
            post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.DISCONNECTED.value(), ROOM_FULL, "{}"));
            return 0;
        }
        ShadowZegoExpressEngineJni.roomID = roomID;
        ShadowZegoExpressEngineJni.user = user;
        post(() -> ZegoExpressEngineJni.onRoomStateUpdate(roomID, ZegoRoomState.CONNECTED.value(), 0, "{}"));
        StandInRoomServer.login(roomID, user, config != null && config.isUserStatusNotify, config != null ? config.maxMemberCount : 0);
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

    /** Logging out stops every stream this app plays and publishes. */
    private static void leaveRoom() {
        if (roomID != null) {
            for (String streamID : new ArrayList<>(players.keySet())) {
                stopPlayingStreamJni(streamID);
            }
            for (int channel = 0; channel < channels.length; channel++) {
                stopPublishing(channel);
            }
            updateEngineState();
            StandInRoomServer.leave(roomID, user.userID);
            roomID = null;
            user = null;
        }
    }

    private static void updateEngineState() {
        boolean running = !players.isEmpty();
        for (Channel channel : channels) {
            running |= channel.capturing();
        }
        if (running != engineRunning) {
            engineRunning = running;
            int state = (running ? ZegoEngineState.START : ZegoEngineState.STOP).value();
            post(() -> ZegoExpressEngineJni.onEngineStateUpdate(state));
        }
    }

    private static ZegoCanvas canvas(Object view, int viewMode, int backgroundColor) {
        ZegoCanvas canvas = new ZegoCanvas(view);
        canvas.viewMode = ZegoViewMode.values()[viewMode];
        canvas.backgroundColor = backgroundColor;
        return canvas;
    }

    /** The local channel that publishes this stream, or null. */
    private static Channel publisherOf(String streamID) {
        for (Channel channel : channels) {
            if (streamID != null && streamID.equals(channel.streamID)) {
                return channel;
            }
        }
        return null;
    }

    // Preview and publishing

    /** Capture starts with the first of preview and publishing on a channel: the app's, or the camera's. */
    private static void captureStarted(int channel) {
        Channel ch = channels[channel];
        if (ch.customVideoCapture != null) {
            ch.frameSize = new int[2];
            post(() -> ZegoExpressEngineJni.onCustomVideoCaptureWillStart(channel));
        } else if (ch.cameraOn) {
            ZegoVideoConfig config = ch.videoConfig;
            post(() -> ZegoExpressEngineJni.onPublisherRecvVideoFirstFrame(channel));
            post(() -> ZegoExpressEngineJni.onPublisherVideoSizeChanged(config.encodeWidth, config.encodeHeight, channel));
        }
    }

    @Implementation
    protected static int startPreviewJni(Object view, int viewMode, int backgroundColor, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        boolean capturing = channels[channel].capturing();
        channels[channel].preview = canvas(view, viewMode, backgroundColor);
        updateEngineState();
        if (!capturing) {
            captureStarted(channel);
        }
        return 0;
    }

    @Implementation
    protected static int stopPreviewJni(int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        channels[channel].preview = null;
        captureMayStop(channel);
        updateEngineState();
        return 0;
    }

    /** Custom capture stops once both preview and publishing have ended on the channel. */
    private static void captureMayStop(int channel) {
        if (channels[channel].customVideoCapture != null && !channels[channel].capturing()) {
            post(() -> ZegoExpressEngineJni.onCustomVideoCaptureWillStop(channel));
        }
    }

    @Implementation
    protected static int startPublishingStreamJni(String streamID, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (roomID == null) {
            return PUBLISHER_NOT_IN_A_ROOM;
        }
        if (streamID == null || streamID.isEmpty()) {
            return PUBLISHER_STREAM_ID_EMPTY;
        }
        if (StandInRoomServer.findStream(streamID) != null) {
            return PUBLISHER_STREAM_ID_EXISTS;
        }
        Channel ch = channels[channel];
        if (ch.streamID != null) {
            return PUBLISHER_CHANNEL_BUSY;
        }
        boolean capturing = ch.capturing();
        ch.streamID = streamID;
        updateEngineState();
        post(() -> ZegoExpressEngineJni.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISH_REQUESTING.value(), 0, "{}"));
        post(() -> ZegoExpressEngineJni.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING.value(), 0, "{}"));
        if (!capturing) {
            captureStarted(channel);
        }
        post(ZegoExpressEngineJni::onPublisherRecvAudioFirstFrame);
        ch.quality = repeat(QUALITY_INTERVAL_MS, () -> {
            ZegoPublishStreamQuality quality = new ZegoPublishStreamQuality();
            quality.videoSendFPS = ch.videoFlowing() ? ch.videoConfig.fps : 0;
            quality.videoKBPS = ch.videoFlowing() ? ch.videoConfig.bitrate : 0;
            quality.audioKBPS = ch.audioMuted ? 0 : settings.audioConfig.bitrate;
            ZegoExpressEngineJni.onPublisherQualityUpdate(streamID, quality);
        });
        StandInRoomServer.publish(roomID, user.userID, streamID, ch.extraInfo);
        return 0;
    }

    @Implementation
    protected static int stopPublishingStreamJni(int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        stopPublishing(channel);
        updateEngineState();
        return 0;
    }

    private static void stopPublishing(int channel) {
        Channel ch = channels[channel];
        String streamID = ch.streamID;
        if (streamID == null) {
            return;
        }
        mainHandler.removeCallbacks(ch.quality);
        if (!ch.cdnUrls.isEmpty()) {
            ZegoStreamRelayCDNInfo[] infos = relayInfos(ch.cdnUrls, ZegoStreamRelayCDNState.NO_RELAY);
            post(() -> ZegoExpressEngineJni.onPublisherRelayCDNStateUpdate(streamID, infos));
            ch.cdnUrls.clear();
        }
        ch.streamID = null;
        post(() -> ZegoExpressEngineJni.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH.value(), 0, "{}"));
        StandInRoomServer.stopPublishing(streamID);
        captureMayStop(channel);
    }

    /** Kept for the next publish on the channel; the room hears it at once while publishing. */
    @Implementation
    protected static int setStreamExtraInfoJni(String extraInfo, int channel) {
        int seq = nextSeq++;
        int error = created ? 0 : ENGINE_NOT_CREATED;
        if (created) {
            channels[channel].extraInfo = extraInfo;
            if (channels[channel].streamID != null) {
                StandInRoomServer.setStreamExtraInfo(channels[channel].streamID, extraInfo);
            }
        }
        post(() -> ZegoExpressEngineJni.onPublisherUpdateStreamExtraInfoResult(error, seq));
        return seq;
    }

    @Implementation
    protected static int sendSEIJni(byte[] SEIData, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        String streamID = channels[channel].streamID;
        if (streamID == null) {
            return PUBLISHER_NOT_PUBLISHING;
        }
        byte[] data = SEIData.clone();
        if (receiverOf(streamID) != null) {
            post(() -> ZegoExpressEngineJni.onPlayerRecvSEI(streamID, data, data.length));
        }
        return 0;
    }

    /** The player of the stream while this app plays it and it is published, or null. */
    private static Player receiverOf(String streamID) {
        Player player = players.get(streamID);
        return player != null && player.available ? player : null;
    }

    @Implementation
    protected static int mutePublishStreamAudioJni(boolean mute, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        channels[channel].audioMuted = mute;
        String streamID = channels[channel].streamID;
        if (receiverOf(streamID) != null) {
            int state = (mute ? ZegoRemoteDeviceState.MUTE : ZegoRemoteDeviceState.OPEN).value();
            post(() -> ZegoExpressEngineJni.onRemoteMICStateUpdate(streamID, state));
        }
        return 0;
    }

    @Implementation
    protected static int mutePublishStreamVideoJni(boolean mute, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        channels[channel].videoMuted = mute;
        tellCameraState(channels[channel]);
        return 0;
    }

    @Implementation
    protected static int enableCameraJni(boolean enable, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        channels[channel].cameraOn = enable;
        tellCameraState(channels[channel]);
        return 0;
    }

    private static void tellCameraState(Channel ch) {
        String streamID = ch.streamID;
        if (receiverOf(streamID) != null) {
            ZegoRemoteDeviceState state = !ch.cameraOn ? ZegoRemoteDeviceState.DISABLE
                    : ch.videoMuted ? ZegoRemoteDeviceState.MUTE : ZegoRemoteDeviceState.OPEN;
            post(() -> ZegoExpressEngineJni.onRemoteCameraStateUpdate(streamID, state.value()));
        }
    }

    @Implementation
    protected static int useFrontCameraJni(boolean enable, int channel) {
        return keep(() -> channels[channel].frontCamera = enable);
    }

    // Video settings

    @Implementation
    protected static int ZegoVideoMirrorModeJni(int zegoVideoMirrorMode, int channel) {
        return keep(() -> channels[channel].mirrorMode = zegoVideoMirrorMode);
    }

    @Implementation
    protected static int setAppOrientationJni(int rotation, int channel) {
        return keep(() -> channels[channel].orientation = rotation);
    }

    @Implementation
    protected static int setCapturePipelineScaleModeJni(int mode) {
        return keep(() -> settings.capturePipelineScaleMode = mode);
    }

    @Implementation
    protected static int setPublishWatermarkJni(ZegoWatermark watermark, boolean isPreviewVisible, int channel) {
        return keep(() -> {
            channels[channel].watermark = watermark;
            channels[channel].watermarkPreviewVisible = isPreviewVisible;
        });
    }

    @Implementation
    protected static int enableHardwareEncoderJni(boolean enable) {
        return keep(() -> settings.hardwareEncoder = enable);
    }

    @Implementation
    protected static int enableTrafficControlJni(boolean enable, int controlProperties) {
        return keep(() -> {
            settings.trafficControl = enable;
            settings.trafficControlProperty = controlProperties;
        });
    }

    @Implementation
    protected static int setMinVideoBitrateForTrafficControlJni(int bitrate, int mode) {
        return keep(() -> {
            settings.minVideoBitrate = bitrate;
            settings.minVideoBitrateMode = mode;
        });
    }

    // Audio config

    /** -1 for all three restores the default config. */
    @Implementation
    protected static int setAudioConfigJni(int bitrate, int channel, int codecID) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        ZegoAudioConfig config = new ZegoAudioConfig();
        if (bitrate != -1) {
            config.bitrate = bitrate;
            config.channel = ZegoAudioChannel.values()[channel];
            config.codecID = ZegoAudioCodecID.values()[codecID];
        }
        settings.audioConfig = config;
        return 0;
    }

    @Implementation
    protected static ZegoAudioConfig getAudioConfigJni() {
        ZegoAudioConfig config = new ZegoAudioConfig();
        config.bitrate = settings.audioConfig.bitrate;
        config.channel = settings.audioConfig.channel;
        config.codecID = settings.audioConfig.codecID;
        return config;
    }

    // CDN relay

    @Implementation
    protected static int addPublishCdnUrlJni(String streamId, String targetUrl) {
        return updateCdnUrl(streamId, targetUrl, true);
    }

    @Implementation
    protected static int removePublishCdnUrlJni(String streamId, String targetUrl) {
        return updateCdnUrl(streamId, targetUrl, false);
    }

    private static int updateCdnUrl(String streamID, String url, boolean add) {
        int seq = nextSeq++;
        Channel ch = publisherOf(streamID);
        int error = !created ? ENGINE_NOT_CREATED
                : url == null || url.isEmpty() ? PUBLISHER_CDN_URL_EMPTY
                : ch == null ? PUBLISHER_NOT_PUBLISHING : 0;
        post(() -> ZegoExpressEngineJni.onPublisherUpdateCdnUrlResult(streamID, error, seq));
        if (error == 0) {
            List<ZegoStreamRelayCDNInfo> infos = new ArrayList<>();
            if (add) {
                ch.cdnUrls.add(url);
            } else if (ch.cdnUrls.remove(url)) {
                infos.add(relayInfos(List.of(url), ZegoStreamRelayCDNState.NO_RELAY)[0]);
            }
            infos.addAll(List.of(relayInfos(ch.cdnUrls, ZegoStreamRelayCDNState.RELAYING)));
            ZegoStreamRelayCDNInfo[] list = infos.toArray(new ZegoStreamRelayCDNInfo[0]);
            post(() -> ZegoExpressEngineJni.onPublisherRelayCDNStateUpdate(streamID, list));
        }
        return seq;
    }

    static ZegoStreamRelayCDNInfo[] relayInfos(Iterable<String> urls, ZegoStreamRelayCDNState state) {
        List<ZegoStreamRelayCDNInfo> infos = new ArrayList<>();
        for (String url : urls) {
            ZegoStreamRelayCDNInfo info = new ZegoStreamRelayCDNInfo();
            info.url = url;
            info.state = state;
            infos.add(info);
        }
        return infos.toArray(new ZegoStreamRelayCDNInfo[0]);
    }

    @Implementation
    protected static int enablePublishDirectToCDNJni(boolean enable, ZegoCDNConfig config, int channel) {
        return keep(() -> channels[channel].directToCDN = enable ? config : null);
    }

    // Playing

    @Implementation
    protected static int startPlayingStreamJni(String streamID, Object view, int viewMode, int backgroundColor,
            ZegoCDNConfig cdnConfig, int videoLayer) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (roomID == null) {
            return PLAYER_NOT_IN_A_ROOM;
        }
        if (streamID == null || streamID.isEmpty()) {
            return PLAYER_STREAM_ID_EMPTY;
        }
        Player player = players.get(streamID);
        boolean isNew = player == null;
        if (isNew) {
            player = new Player(streamID);
            players.put(streamID, player);
            updateEngineState();
        }
        player.canvas = canvas(view, viewMode, backgroundColor);
        player.cdnConfig = cdnConfig;
        player.videoLayer = videoLayer;
        if (isNew) {
            post(() -> ZegoExpressEngineJni.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAY_REQUESTING.value(), 0, "{}"));
            if (StandInRoomServer.findStream(streamID) != null) {
                onStreamPublished(streamID, true);
            }
        }
        return 0;
    }

    /** The room server tells the players when a stream is published or stopped. */
    static void onStreamPublished(String streamID, boolean published) {
        Player player = players.get(streamID);
        if (player == null) {
            return;
        }
        player.available = published;
        if (published && !player.playing) {
            player.playing = true;
            startPlayerEvents(player);
        } else if (!player.playing) {
            return;
        } else if (published) {
            post(() -> ZegoExpressEngineJni.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.AUDIO_BREAK_RESUME.value()));
            post(() -> ZegoExpressEngineJni.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.VIDEO_BREAK_RESUME.value()));
        } else {
            post(() -> ZegoExpressEngineJni.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.AUDIO_BREAK_OCCUR.value()));
            post(() -> ZegoExpressEngineJni.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.VIDEO_BREAK_OCCUR.value()));
        }
    }

    /** What the publisher of a stream sends: a local channel, or another user's default config. */
    private static Channel sourceOf(String streamID) {
        Channel local = publisherOf(streamID);
        return local != null ? local : new Channel();
    }

    private static void startPlayerEvents(Player player) {
        String streamID = player.streamID;
        Channel source = sourceOf(streamID);
        post(() -> ZegoExpressEngineJni.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING.value(), 0, "{}"));
        post(() -> ZegoExpressEngineJni.onPlayerRecvAudioFirstFrame(streamID));
        if (source.videoFlowing() && source.customVideoCapture == null) {
            ZegoVideoConfig config = source.videoConfig;
            post(() -> ZegoExpressEngineJni.onPlayerRecvVideoFirstFrame(streamID));
            post(() -> ZegoExpressEngineJni.onPlayerRenderVideoFirstFrame(streamID));
            post(() -> ZegoExpressEngineJni.onPlayerVideoSizeChanged(streamID, config.encodeWidth, config.encodeHeight));
        }
        player.quality = repeat(QUALITY_INTERVAL_MS, () -> {
            if (player.available) {
                Channel from = sourceOf(streamID);
                boolean video = from.videoFlowing() && !player.videoMuted;
                boolean audio = !from.audioMuted && !player.audioMuted;
                ZegoPlayStreamQuality quality = new ZegoPlayStreamQuality();
                quality.videoRecvFPS = video ? from.videoConfig.fps : 0;
                quality.videoKBPS = video ? from.videoConfig.bitrate : 0;
                quality.audioKBPS = audio ? (from == publisherOf(streamID) ? settings.audioConfig : new ZegoAudioConfig()).bitrate : 0;
                ZegoExpressEngineJni.onPlayerQualityUpdate(streamID, quality);
            }
        });
    }

    @Implementation
    protected static int stopPlayingStreamJni(String streamID) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        Player player = players.remove(streamID);
        if (player == null) {
            return PLAYER_NOT_PLAYING;
        }
        mainHandler.removeCallbacks(player.quality);
        post(() -> ZegoExpressEngineJni.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY.value(), 0, "{}"));
        updateEngineState();
        return 0;
    }

    @Implementation
    protected static int setPlayVolumeJni(String streamID, int volume) {
        return keep(streamID, player -> player.volume = volume);
    }

    @Implementation
    protected static int mutePlayStreamAudioJni(String streamId, boolean mute) {
        return keep(streamId, player -> player.audioMuted = mute);
    }

    @Implementation
    protected static int mutePlayStreamVideoJni(String streamId, boolean mute) {
        return keep(streamId, player -> player.videoMuted = mute);
    }

    @Implementation
    protected static int enableHardwareDecoderJni(boolean enable) {
        return keep(() -> settings.hardwareDecoder = enable);
    }

    @Implementation
    protected static int enableCheckPocJni(boolean enable) {
        return keep(() -> settings.checkPoc = enable);
    }

    // Mixer

    @Implementation
    protected static int startMixerJni(ZegoMixerTask task) {
        int seq = nextSeq++;
        int error = !created ? ENGINE_NOT_CREATED
                : task.taskID == null || task.taskID.isEmpty() ? MIXER_TASK_ID_EMPTY
                : task.inputList.isEmpty() ? MIXER_NO_INPUT
                : task.outputList.isEmpty() ? MIXER_NO_OUTPUT : 0;
        String result = error == 0 ? new JSONObject(Map.of("taskID", task.taskID)).toString() : "{}";
        post(() -> ZegoExpressEngineJni.onMixerStartResult(seq, error, result));
        if (error == 0) {
            mixerTasks.put(task.taskID, task);
            tellMixerRelay(task, ZegoStreamRelayCDNState.RELAYING);
        }
        return seq;
    }

    @Implementation
    protected static int stopMixerJni(ZegoMixerTask task) {
        int seq = nextSeq++;
        ZegoMixerTask running = created ? mixerTasks.remove(task.taskID) : null;
        int error = !created ? ENGINE_NOT_CREATED : running == null ? MIXER_TASK_NOT_RUNNING : 0;
        post(() -> ZegoExpressEngineJni.onMixerStopResult(seq, error));
        if (running != null) {
            tellMixerRelay(running, ZegoStreamRelayCDNState.NO_RELAY);
        }
        return seq;
    }

    /** Outputs that are URLs are relayed to a CDN; the others are streams. */
    private static void tellMixerRelay(ZegoMixerTask task, ZegoStreamRelayCDNState state) {
        List<String> urls = new ArrayList<>();
        for (ZegoMixerOutput output : task.outputList) {
            if (output.target.contains("://")) {
                urls.add(output.target);
            }
        }
        if (!urls.isEmpty()) {
            ZegoStreamRelayCDNInfo[] infos = relayInfos(urls, state);
            String taskID = task.taskID;
            post(() -> ZegoExpressEngineJni.onMixerRelayCDNStateUpdate(infos, taskID));
        }
    }

    // IM

    @Implementation
    protected static int sendBroadcastMessageJni(String roomID, String message) {
        int seq = nextSeq++;
        long messageID = sendMessage(roomID, "broadcast", message, null);
        int error = messageError(messageID);
        post(() -> ZegoExpressEngineJni.onIMSendBroadcastMessageResult(roomID, error, seq, messageID > 0 ? messageID : 0));
        return seq;
    }

    @Implementation
    protected static int sendBarrageMessageJni(String roomID, String message) {
        int seq = nextSeq++;
        long messageID = sendMessage(roomID, "barrage", message, null);
        int error = messageError(messageID);
        post(() -> ZegoExpressEngineJni.onIMSendBarrageMessageResult(seq, error, messageID > 0 ? String.valueOf(messageID) : ""));
        return seq;
    }

    @Implementation
    protected static int sendCustomerMessageJni(String command, ZegoUser[] toUserList, String roomID) {
        int seq = nextSeq++;
        long messageID = sendMessage(roomID, "command", command, toUserList);
        int error = messageError(messageID);
        post(() -> ZegoExpressEngineJni.onIMSendCustomCommandResult(roomID, error, seq));
        return seq;
    }

    /** Sends through the room server; returns the message ID, or a negative error code. */
    private static long sendMessage(String roomID, String kind, String text, ZegoUser[] toUserList) {
        if (!created) {
            return -ENGINE_NOT_CREATED;
        }
        if (ShadowZegoExpressEngineJni.roomID == null || !ShadowZegoExpressEngineJni.roomID.equals(roomID)) {
            return -IM_NOT_IN_THE_ROOM;
        }
        if (text == null || text.isEmpty()) {
            return -IM_MESSAGE_EMPTY;
        }
        if (toUserList == null) {
            return kind.equals("broadcast") ? StandInRoomServer.sendBroadcastMessage(roomID, user.userID, text)
                    : StandInRoomServer.sendBarrageMessage(roomID, user.userID, text);
        }
        String[] to = new String[toUserList.length];
        for (int i = 0; i < to.length; i++) {
            to[i] = toUserList[i].userID;
        }
        return StandInRoomServer.sendCustomCommand(roomID, user.userID, text, to);
    }

    private static int messageError(long messageID) {
        return messageID < 0 ? (int) -messageID : 0;
    }

    // Devices

    @Implementation
    protected static int muteMicrophoneJni(boolean mute) {
        return keep(() -> settings.microphoneMuted = mute);
    }

    @Implementation
    protected static boolean isMicrophoneMutedJni() {
        return settings.microphoneMuted;
    }

    @Implementation
    protected static int muteSpeakerJni(boolean mute) {
        return keep(() -> settings.speakerMuted = mute);
    }

    /** The earlier name of muteSpeaker. */
    @Implementation
    protected static int muteAudioOutputJni(boolean mute) {
        return muteSpeakerJni(mute);
    }

    @Implementation
    protected static boolean isSpeakerMutedJni() {
        return settings.speakerMuted;
    }

    @Implementation
    protected static int setCaptureVolumeJni(int volume) {
        return keep(() -> settings.captureVolume = volume);
    }

    @Implementation
    protected static int enableAudioCaptureDeviceJni(boolean enable) {
        return keep(() -> settings.audioCaptureDevice = enable);
    }

    @Implementation
    protected static int setBuiltInSpeakerOnJni(boolean enable) {
        return keep(() -> settings.builtInSpeakerOn = enable);
    }

    @Implementation
    protected static int enableHeadphoneMonitorJni(boolean enable) {
        return keep(() -> settings.headphoneMonitor = enable);
    }

    @Implementation
    protected static int setHeadphoneMonitorVolumeJni(int volume) {
        return keep(() -> settings.headphoneMonitorVolume = volume);
    }

    // Audio processing and beautify

    @Implementation
    protected static int enableAECJni(boolean enable) {
        return keep(() -> settings.aec = enable);
    }

    @Implementation
    protected static int setAECModeJni(int mode) {
        return keep(() -> settings.aecMode = mode);
    }

    @Implementation
    protected static int enableAGCJni(boolean enable) {
        return keep(() -> settings.agc = enable);
    }

    @Implementation
    protected static int enableANSJni(boolean enable) {
        return keep(() -> settings.ans = enable);
    }

    @Implementation
    protected static int setANSModeJni(int mode) {
        return keep(() -> settings.ansMode = mode);
    }

    @Implementation
    protected static int enableHeadphoneAECJni(boolean enable) {
        return keep(() -> settings.headphoneAEC = enable);
    }

    @Implementation
    protected static int setReverbParamJni(float damping, float dryWetRatio, float reverberance, float roomSize) {
        return keep(() -> settings.reverb = new float[] {damping, dryWetRatio, reverberance, roomSize});
    }

    @Implementation
    protected static int setVoiceChangerParamJni(float pitch) {
        return keep(() -> settings.voicePitch = pitch);
    }

    @Implementation
    protected static int enableVirtualStereoJni(boolean enable, int angle) {
        return keep(() -> {
            settings.virtualStereo = enable;
            settings.virtualStereoAngle = angle;
        });
    }

    @Implementation
    protected static int enableBeautifyJni(int feature, int channel) {
        return keep(() -> channels[channel].beautifyFeatures = feature);
    }

    @Implementation
    protected static int setBeautifyOptionJni(ZegoBeautifyOption option, int channel) {
        return keep(() -> channels[channel].beautifyOption = option);
    }

    // Custom audio IO, raw audio data and audio mixing

    private static boolean knownFormat(int sampleRate, int channel) {
        return sampleRate > 0 && channel > 0;
    }

    private static int customAudioIOError(int channel) {
        return !created ? ENGINE_NOT_CREATED : channels[channel].customAudioSource < 0 ? CUSTOM_AUDIO_IO_OFF : 0;
    }

    @Implementation
    protected static int enableCustomAudioIOJni(boolean enable, int sourceType, int captureChannel) {
        return keep(() -> channels[captureChannel].customAudioSource = enable ? sourceType : -1);
    }

    /** The PCM is the channel's captured audio: it goes to the handlers, the recording and the stream's players. */
    @Implementation
    protected static int sendCustomAudioCapturePCMDataJni(ByteBuffer data, int dataLength, int sampleRate, int channel,
            int publishChannel) {
        int error = customAudioIOError(publishChannel);
        if (error != 0) {
            return error;
        }
        if (!knownFormat(sampleRate, channel)) {
            return AUDIO_FORMAT_UNKNOWN;
        }
        byte[] pcm = StandInPcm.toInternal(StandInPcm.bytes(data, dataLength), sampleRate, channel);
        post(() -> captured(publishChannel, pcm, dataLength));
        return 0;
    }

    /** Taken while custom audio IO is on; the stand-in can't decode AAC, so it only counts it. */
    @Implementation
    protected static int sendCustomAudioCaptureAACDataJni(ByteBuffer data, int dataLength, int configLength,
            long referenceTimeMillisecond, int sampleRate, int channel, int publishChannel) {
        int error = customAudioIOError(publishChannel);
        if (error == 0) {
            channels[publishChannel].customAudioAACBytes += dataLength;
        }
        return error;
    }

    @Implementation
    protected static int fetchCustomAudioRenderPCMDataJni(ByteBuffer data, int length, int sampleRate, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (!knownFormat(sampleRate, channel)) {
            return AUDIO_FORMAT_UNKNOWN;
        }
        int frames = length / (channel * 2);
        int take = Math.min(settings.render.length, (int) ((long) frames * StandInPcm.RATE / sampleRate) * StandInPcm.CHANNELS * 2);
        byte[] pcm = StandInPcm.fromInternal(Arrays.copyOf(settings.render, take), sampleRate, channel);
        settings.render = Arrays.copyOfRange(settings.render, take, settings.render.length);
        ByteBuffer out = data.duplicate();
        out.put(Arrays.copyOf(pcm, length));
        return 0;
    }

    @Implementation
    protected static int enableAudioDataCallbackJni(boolean enable, int type, int sampleRate, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (enable && !knownFormat(sampleRate, channel)) {
            return AUDIO_FORMAT_UNKNOWN;
        }
        settings.audioDataMask = enable ? type : 0;
        settings.audioDataRate = sampleRate;
        settings.audioDataChannels = channel;
        return 0;
    }

    @Implementation
    protected static int enableAudioMixingJni(boolean enable) {
        return keep(() -> settings.audioMixing = enable);
    }

    @Implementation
    protected static int muteLocalAudioMixingJni(boolean mute) {
        return keep(() -> settings.audioMixingLocalMuted = mute);
    }

    @Implementation
    protected static int setAudioMixingVolumeJni(int volume) {
        return keep(() -> {
            settings.audioMixingLocalVolume = volume;
            settings.audioMixingRemoteVolume = volume;
        });
    }

    @Implementation
    protected static int setAudioMixingVolumeJniWithType(int volume, int type) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (type == ZegoVolumeType.LOCAL.value()) {
            settings.audioMixingLocalVolume = volume;
        } else {
            settings.audioMixingRemoteVolume = volume;
        }
        return 0;
    }

    /** One frame of captured audio, with the audio mixing asked for the same length mixed in. */
    private static void captured(int channel, byte[] pcm, int dataLength) {
        Channel ch = channels[channel];
        byte[] captured = settings.microphoneMuted ? new byte[pcm.length] : pcm;
        byte[] local = StandInPcm.mix(new byte[pcm.length], settings.heard, 100);
        settings.heard = rest(settings.heard, pcm.length);
        ZegoAudioMixingData mixing = settings.audioMixing ? ZegoExpressEngineJni.onAudioMixingCopyData(dataLength) : null;
        if (mixing != null && mixing.audioData != null
                && knownFormat(mixing.param.sampleRate.value(), mixing.param.channel.value())) {
            byte[] audio = StandInPcm.toInternal(StandInPcm.bytes(mixing.audioData, mixing.audioDataLength),
                    mixing.param.sampleRate.value(), mixing.param.channel.value());
            captured = StandInPcm.mix(captured, audio, settings.audioMixingRemoteVolume);
            if (!settings.audioMixingLocalMuted) {
                local = StandInPcm.mix(local, audio, settings.audioMixingLocalVolume);
            }
        }
        captured = StandInPcm.mix(captured, ch.aux, 100);
        ch.aux = rest(ch.aux, captured.length);
        ch.captured = captured;
        ch.capturedAt = SystemClock.uptimeMillis();
        if (ch.recording != null) {
            try {
                ch.recording.out.write(captured);
                ch.recording.bytes += captured.length;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        audioData(1, captured, ZegoExpressEngineJni::onCapturedAudioData);
        byte[] played = new byte[captured.length];
        Player player = receiverOf(ch.streamID);
        if (player != null) {
            played = ch.audioMuted || player.audioMuted ? played : StandInPcm.mix(played, captured, player.volume);
            player.audio = played;
            player.audioAt = ch.capturedAt;
            audioData(2, played, ZegoExpressEngineJni::onRemoteAudioData);
            local = StandInPcm.mix(local, played, 100);
        }
        audioData(4, StandInPcm.mix(captured, played, 100), ZegoExpressEngineJni::onMixedAudioData);
        settings.render = lastSecond(settings.render, local);
    }

    /** What remains of waiting audio once a frame of this length has taken its start. */
    private static byte[] rest(byte[] waiting, int taken) {
        return Arrays.copyOfRange(waiting, Math.min(waiting.length, taken), waiting.length);
    }

    /** The buffer with the audio appended, keeping at most its last second. */
    private static byte[] lastSecond(byte[] buffer, byte[] pcm) {
        byte[] joined = Arrays.copyOf(buffer, buffer.length + pcm.length);
        System.arraycopy(pcm, 0, joined, buffer.length, pcm.length);
        return Arrays.copyOfRange(joined, Math.max(0, joined.length - StandInPcm.BYTES_PER_SECOND), joined.length);
    }

    /**
     * A media player's audio as it plays, at its volume: heard locally unless muted, and with aux on,
     * sent in the main channel's audio. While custom audio IO brings captured frames on the main
     * channel, it is mixed into them; otherwise it goes out at once, with aux as a captured frame of its own.
     */
    static void mediaPlayerAudio(byte[] pcm, boolean local, boolean aux) {
        if (local) {
            settings.heard = lastSecond(settings.heard, pcm);
        }
        if (aux) {
            channels[0].aux = lastSecond(channels[0].aux, pcm);
        }
        if (channels[0].customAudioSource >= 0) {
            return;
        }
        if (aux) {
            captured(0, new byte[pcm.length], pcm.length);
        } else {
            settings.render = lastSecond(settings.render, settings.heard);
            settings.heard = new byte[0];
        }
    }

    interface AudioDataCallback {
        void call(ByteBuffer data, int dataLength, int sampleRate, int channel);
    }

    /** Hands the audio on, at the rate and channel count asked for, if the bitmask asks for it. */
    private static void audioData(int bit, byte[] pcm, AudioDataCallback callback) {
        if ((settings.audioDataMask & bit) != 0) {
            byte[] out = StandInPcm.fromInternal(pcm, settings.audioDataRate, settings.audioDataChannels);
            callback.call(ByteBuffer.wrap(out), out.length, settings.audioDataRate, settings.audioDataChannels);
        }
    }

    // Sound level and spectrum monitors

    /** The audio if it came within the last monitor interval, else null for silence. */
    private static byte[] recent(byte[] pcm, long at) {
        return SystemClock.uptimeMillis() - at <= MONITOR_INTERVAL_MS ? pcm : null;
    }

    /** The latest audio of a stream: its local publisher's capture, or what this app plays of it. */
    private static byte[] streamAudio(String streamID) {
        Channel publisher = publisherOf(streamID);
        if (publisher != null) {
            return recent(publisher.captured, publisher.capturedAt);
        }
        Player player = players.get(streamID);
        return player == null ? null : recent(player.audio, player.audioAt);
    }

    @Implementation
    protected static int startSoundLevelMonitorJni() {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        stopSoundLevelMonitorJni();
        settings.soundLevelMonitor = repeat(MONITOR_INTERVAL_MS, () -> {
            ZegoExpressEngineJni.onCapturedSoundLevelUpdate(StandInPcm.level(recent(channels[0].captured, channels[0].capturedAt)));
            HashMap<String, Float> levels = new HashMap<>();
            for (Player player : players.values()) {
                levels.put(player.streamID, StandInPcm.level(recent(player.audio, player.audioAt)));
            }
            ZegoExpressEngineJni.onPlayerSoundLevelUpdate(levels);
            HashMap<Integer, Float> mixerLevels = new HashMap<>();
            for (ZegoMixerTask task : mixerTasks.values()) {
                for (ZegoMixerInput input : task.inputList) {
                    mixerLevels.put(input.soundLevelID, StandInPcm.level(streamAudio(input.streamID)));
                }
            }
            if (!mixerLevels.isEmpty()) {
                ZegoExpressEngineJni.onMixerSoundLevelUpdate(mixerLevels);
            }
        });
        return 0;
    }

    @Implementation
    protected static int stopSoundLevelMonitorJni() {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        mainHandler.removeCallbacks(settings.soundLevelMonitor);
        return 0;
    }

    @Implementation
    protected static int startFrequencySpectrumMonitorJni() {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        stopFrequencySpectrumMonitorJni();
        settings.spectrumMonitor = repeat(MONITOR_INTERVAL_MS, () -> {
            ZegoExpressEngineJni.onCapturedFrequencySpectrumUpdate(StandInPcm.spectrum(recent(channels[0].captured, channels[0].capturedAt)));
            HashMap<String, float[]> spectrums = new HashMap<>();
            for (Player player : players.values()) {
                spectrums.put(player.streamID, StandInPcm.spectrum(recent(player.audio, player.audioAt)));
            }
            ZegoExpressEngineJni.onPlayerFrequencySpectrumUpdate(spectrums);
        });
        return 0;
    }

    @Implementation
    protected static int stopFrequencySpectrumMonitorJni() {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        mainHandler.removeCallbacks(settings.spectrumMonitor);
        return 0;
    }

    // Recording

    @Implementation
    protected static int startRecordingCapturedDataJni(String path, int type, int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        if (path == null || path.isEmpty()) {
            return RECORD_PATH_EMPTY;
        }
        stopRecordingCapturedDataJni(channel);
        Recording recording;
        try {
            recording = new Recording(path, type);
        } catch (IOException e) {
            return RECORD_PATH_NOT_WRITABLE;
        }
        channels[channel].recording = recording;
        post(() -> ZegoExpressEngineJni.onCapturedDataRecordStateUpdate(ZegoDataRecordState.RECORDING.value(), 0, path, type, channel));
        recording.progress = repeat(RECORD_PROGRESS_INTERVAL_MS, () -> ZegoExpressEngineJni.onCapturedDataRecordProgressUpdate(
                recording.duration(), new File(path).length(), path, type, channel));
        return 0;
    }

    @Implementation
    protected static int stopRecordingCapturedDataJni(int channel) {
        if (!created) {
            return ENGINE_NOT_CREATED;
        }
        Recording recording = channels[channel].recording;
        if (recording == null) {
            return RECORD_NOT_RECORDING;
        }
        channels[channel].recording = null;
        mainHandler.removeCallbacks(recording.progress);
        try {
            recording.out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post(() -> ZegoExpressEngineJni.onCapturedDataRecordStateUpdate(ZegoDataRecordState.SUCCESS.value(), 0,
                recording.path, recording.type, channel));
        return 0;
    }

    // Custom video capture and render

    @Implementation
    protected static int enableCustomVideoCaptureJni(boolean enable, ZegoCustomVideoCaptureConfig config, int channel) {
        return keep(() -> channels[channel].customVideoCapture = !enable ? null : config != null ? config : new ZegoCustomVideoCaptureConfig());
    }

    @Implementation
    protected static int enableCustomVideoRenderJni(boolean enable, ZegoCustomVideoRenderConfig config) {
        return keep(() -> settings.customVideoRender = !enable ? null : config != null ? config : new ZegoCustomVideoRenderConfig());
    }

    @Implementation
    protected static SurfaceTexture getCustomVideoCaptureSurfaceTextureJni(int channelIndex) {
        Channel ch = channels[channelIndex];
        if (created && ch.surfaceTexture == null) {
            ch.surfaceTexture = new SurfaceTexture(channelIndex);
        }
        return ch.surfaceTexture;
    }

    @Implementation
    protected static int setCustomVideoCaptureFillModeJni(int fillMode, int channel) {
        return keep(() -> channels[channel].customVideoFillMode = fillMode);
    }

    private static int customVideoCaptureError(int channel) {
        return !created ? ENGINE_NOT_CREATED : channels[channel].customVideoCapture == null ? CUSTOM_VIDEO_CAPTURE_OFF : 0;
    }

    /** The player of the stream published on this channel while its video reaches it, or null. */
    private static Player videoReceiver(Channel ch) {
        Player player = receiverOf(ch.streamID);
        return player != null && !ch.videoMuted && !player.videoMuted ? player : null;
    }

    /**
     * Takes an app's frame: with custom capture on its channel, the frame gives the captured first
     * frame and size events of the channel, and the first frame and size events of the player of the
     * channel's stream. Returns the error code, or 0.
     */
    private static int takeFrame(int channel, int width, int height) {
        int error = customVideoCaptureError(channel);
        if (error != 0) {
            return error;
        }
        tellFrame(channels[channel].frameSize, width, height,
                () -> ZegoExpressEngineJni.onPublisherRecvVideoFirstFrame(channel),
                () -> ZegoExpressEngineJni.onPublisherVideoSizeChanged(width, height, channel));
        Player player = videoReceiver(channels[channel]);
        if (player != null) {
            String streamID = player.streamID;
            tellFrame(player.frameSize, width, height, () -> {
                ZegoExpressEngineJni.onPlayerRecvVideoFirstFrame(streamID);
                ZegoExpressEngineJni.onPlayerRenderVideoFirstFrame(streamID);
            }, () -> ZegoExpressEngineJni.onPlayerVideoSizeChanged(streamID, width, height));
        }
        return 0;
    }

    /** Posts the first frame event before the first frame, and the size event when the size changes; keeps the size. */
    private static void tellFrame(int[] size, int width, int height, Runnable firstFrame, Runnable sizeChanged) {
        if (size[0] == 0 && size[1] == 0) {
            post(firstFrame);
        }
        if (size[0] != width || size[1] != height) {
            post(sizeChanged);
        }
        size[0] = width;
        size[1] = height;
    }

    /**
     * With custom render on, the frame comes back as the channel's captured frame, flipped as the
     * preview mirror asks, and as the remote frame of the channel's stream where this app plays it.
     */
    @Implementation
    protected static int sendCustomVideoCaptureRawDataJni(ByteBuffer data, int length, int format, int[] strides,
            int width, int height, long referenceTimeMillisecond, int channel, int rotation) {
        int error = takeFrame(channel, width, height);
        if (error != 0 || settings.customVideoRender == null) {
            return error;
        }
        int[] planeStrides = strides.clone();
        ByteBuffer[] planes = planes(StandInPcm.bytes(data, length), format, planeStrides, height);
        int[] lengths = new int[planes.length];
        for (int i = 0; i < planes.length; i++) {
            lengths[i] = planes[i].capacity();
        }
        int mirror = channels[channel].mirrorMode;
        boolean previewMirrored = mirror == ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR.value()
                || mirror == ZegoVideoMirrorMode.BOTH_MIRROR.value();
        int flip = (previewMirrored ? ZegoVideoFlipMode.X_FLIP : ZegoVideoFlipMode.NO_FLIP).value();
        post(() -> ZegoExpressEngineJni.onCustomVideoRenderCapturedFrameData(planes, lengths, planeStrides, width, height,
                format, flip, channel));
        Player player = videoReceiver(channels[channel]);
        if (player != null) {
            post(() -> ZegoExpressEngineJni.onCustomVideoRenderRemoteFrameData(planes, lengths, planeStrides, width, height,
                    format, player.streamID));
        }
        return 0;
    }

    /** Splits a frame into its planes: Y, U and V; Y and the interleaved chroma; or one plane of pixels. */
    private static ByteBuffer[] planes(byte[] frame, int format, int[] strides, int height) {
        int chroma = (height + 1) / 2;
        int[] rows = format == ZegoVideoFrameFormat.I420.value() ? new int[] {height, chroma, chroma}
                : format == ZegoVideoFrameFormat.NV12.value() || format == ZegoVideoFrameFormat.NV21.value()
                ? new int[] {height, chroma} : new int[] {height};
        ByteBuffer[] planes = new ByteBuffer[rows.length];
        int offset = 0;
        for (int i = 0; i < rows.length; i++) {
            int size = Math.min(strides[i] * rows[i], frame.length - offset);
            planes[i] = ByteBuffer.wrap(Arrays.copyOfRange(frame, offset, offset + size));
            offset += size;
        }
        return planes;
    }

    /** An encoded frame reaches the custom render of the players of the channel's stream. */
    @Implementation
    protected static int sendCustomVideoCaptureEncodedDataJni(ByteBuffer data, int length, int format, boolean isKeyFrame,
            int width, int height, ByteBuffer seiData, int seiDataLength, long referenceTimeMillisecond, int channel) {
        int error = takeFrame(channel, width, height);
        Player player = videoReceiver(channels[channel]);
        if (error == 0 && settings.customVideoRender != null && player != null) {
            ByteBuffer frame = ByteBuffer.wrap(StandInPcm.bytes(data, length));
            ByteBuffer sei = seiData == null ? null : ByteBuffer.wrap(StandInPcm.bytes(seiData, seiDataLength));
            post(() -> ZegoExpressEngineJni.onRemoteVideoFrameEncodedData(frame, length, format, isKeyFrame, width, height,
                    sei, seiDataLength, referenceTimeMillisecond, player.streamID));
        }
        return error;
    }

    /** Taken while custom capture is on; the stand-in has no GL context to read it, so it only counts it. */
    @Implementation
    protected static int sendCustomVideoCaptureTextureDataJni(int textureID, int width, int height,
            double referenceTimeMillisecond, int channel) {
        int error = takeFrame(channel, width, height);
        if (error == 0) {
            channels[channel].textureFrames++;
        }
        return error;
    }
}
