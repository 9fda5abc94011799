/*
 * Bridges the Java engine API to a native library: static native methods carry calls down, and
 * public static wrappers turn enums and null arguments into ints or defaults, call the native
 * method and log its result through printDebugInfo. Native code calls back into the static on*
 * methods; most of them post a Runnable to a main-looper Handler that reads the current
 * IZegoEventHandler when it runs, while audio-data, data-record, audio-mixing and custom-render
 * callbacks run directly on the calling thread. Asynchronous requests get an int sequence number
 * from native, which keys the request's callback in a per-kind HashMap until the matching result
 * callback looks it up and removes it. createEngine must succeed before posted events are
 * delivered, because it creates mUIHandler; destroyEngine clears the shared static state through
 * release and then starts native teardown, whose end arrives at onEngineUninitUpdate.
 */
package im.zego.zegoexpress;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoIMSendBarrageMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendBroadcastMessageCallback;
import im.zego.zegoexpress.callback.IZegoIMSendCustomCommandCallback;
import im.zego.zegoexpress.callback.IZegoMixerStartCallback;
import im.zego.zegoexpress.callback.IZegoMixerStopCallback;
import im.zego.zegoexpress.callback.IZegoPublisherSetStreamExtraInfoCallback;
import im.zego.zegoexpress.callback.IZegoPublisherUpdateCdnUrlCallback;
import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoDataRecordType;
import im.zego.zegoexpress.constants.ZegoEngineState;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPlayerVideoLayer;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoEncodedFrameFormat;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoAudioMixingData;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoReverbParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.entity.ZegoWatermark;
import im.zego.zegoexpress.utils.ZegoCallbackHelpers;
import im.zego.zegoexpress.utils.ZegoDebugLevel;
import im.zego.zegoexpress.utils.ZegoLibraryLoadUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * im.zego.zegoexpress.ZegoExpressEngineJni
 */
final class ZegoExpressEngineJni {

    static {
        // Tries the default library name when the class loads; the link error is caught so the
        // class still loads and ensureSoLoaded can try other paths later. hasSoLoaded is declared
        // further down without an initializer, so the value written here is not overwritten when
        // the later static initializers run.
        try {
            System.loadLibrary("ZegoExpressEngine");
            hasSoLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            hasSoLoaded = false;
        }
    }

    /**
     * @notice get current sdk version
     * @return  Engine version
     */
    private static native String getVersionJni();

    /** Engine init. */
    private static native int engineInitJni(long appID, String appSign, boolean isTestEnv, int scenario, Context context);

    /** Engine UnInit. */
    private static native int engineUninitAsyncJni();

    /** Set engine advanced config, the config will affect CreateEngine. */
    private static native void setEngineInitConfigToJni(ZegoEngineConfig config, boolean hasRenderCustomConfig,
            int       renderFrameFormat, boolean enable, int bufferType, boolean hasCaptureMainCustomConfig,
            int       mainCaptureBufferType, boolean   hasCaptureAuxConfig, int captureAuxBufferType,
            String    logPath               , long      logSize             , String advancedConfig);

    /** get audio config of publishing */
    private static native ZegoAudioConfig getAudioConfigJni();

    /** Set audio config of publishing */
    public static native int setAudioConfigJni(int bitrate, int channel, int codecID);

    /**
     * @notice set verbose debug information to log, switch english or chinese.
     * @param enable for open verbose log.
     * @param language for prompt information.
     */
    private static native void setDebugVerboseJni(boolean enable, int language);

    /**
     * @notice upload log
     */
    private static native void uploadLogJni();

    /**
     * @notice login room
     */
    private static native int loginRoomJni(ZegoUser user, String roomID, ZegoRoomConfig config);

    /**
     * Overload that also carries a token; only the token overload of loginRoom calls it, and that
     * wrapper does not replace a null roomID.
     */
    private static native int loginRoomJni(ZegoUser user, String roomID, ZegoRoomConfig config, String token);

    /**
     * @notice logout room
     *
     * @param  roomID  the roomID of the room to logout
     */
    public static native int logoutRoomJni(String roomID);

    /**
     * @notice start publishing local stream
     *
     * @param streamID The streamID of publish
     */
    public static native int startPublishingStreamJni(String streamID, int channel);

    /**
     * @notice stop publishing local stream
     */
    public static native int stopPublishingStreamJni(int channel);

    /**
     * The view is passed as a plain Object and viewMode and backgroundColor as ints; startPreview
     * fills ASPECT_FILL and colour 0 when the canvas or its mode is missing.
     */
    public static native int startPreviewJni(Object view, int viewMode, int backgroundColor, int channel);

    public static native int stopPreviewJni(int channel);

    /**
     * @param streamID stream ID wants to play
     * @param view view want to render video
     * @param viewMode view mode
     * @param backgroundColor Set the background color
     * @param cdnConfig - CDN configuration,
     * @param videoLayer Video stream layer
     */
    public static native int startPlayingStreamJni(String streamID, Object view, int viewMode, int backgroundColor, ZegoCDNConfig cdnConfig, int videoLayer);

    /**
     * @param streamID The stream ID of stream wants to stop
     */
    public static native int stopPlayingStreamJni(String streamID);

    /**
     * @notice push external data
     *
     */
    private static native int sendCustomVideoCaptureRawDataJni(ByteBuffer data, int length, int format, int[] strides, int width, int height, long referenceTimeMillisecond, int channel, int rotation);

    /**
     * Encoded frames carry SEI as a separate buffer plus its length;
     * sendCustomVideoCaptureEncodedData takes all of these from one ZegoVideoEncodedFrameParam.
     */
    public static native int sendCustomVideoCaptureEncodedDataJni(ByteBuffer data, int length, int format, boolean isKeyFrame, int width, int height, ByteBuffer seiData, int seiDataLength, long referenceTimeMillisecond, int channel);

    /**
     * The texture path takes its timestamp as a double, while the ByteBuffer capture paths take a
     * long.
     */
    private static native int sendCustomVideoCaptureTextureDataJni(int textureID, int width, int height, double referenceTimeMillisecond, int channel);

    private static native int setCustomVideoCaptureFillModeJni(int fillMode, int channel);

    /**
     * Fills the caller's ByteBuffer of the given length; sampleRate and channel arrive as the
     * value() of the ZegoAudioFrameParam enums.
     */
    private static native int fetchCustomAudioRenderPCMDataJni(ByteBuffer data, int length, int sampleRate, int channel);

    /**
     * configLength travels next to dataLength for AAC input; publishChannel is a
     * ZegoPublishChannel value, MAIN when the wrapper gets null.
     */
    private static native int sendCustomAudioCaptureAACDataJni(ByteBuffer data, int dataLength, int configLength, long referenceTimeMillisecond, int sampleRate, int channel, int publishChannel);

    /**
     * PCM input takes the same sample rate, audio channel and publish channel ints as the AAC
     * path, without the config length or timestamp.
     */
    private static native int sendCustomAudioCapturePCMDataJni(ByteBuffer data, int dataLength, int sampleRate, int channel, int publishChannel);

    /**
     * Package-private, unlike most natives here; sendSEI passes the byte array through unchanged
     * and logs the result.
     */
    static native int sendSEIJni(byte[] SEIData, int channel);

    /**
     * @notice start a mixed stream task
     *
     * @param task mixed stream task info
     */
    public static native int startMixerJni(ZegoMixerTask task);

    /**
     * Returns a sequence number just like startMixerJni; stopMixerTask uses it to key
     * sMixerStopResultHandler.
     */
    public static native int stopMixerJni(ZegoMixerTask task);

    /**
     * @notice Set the volume of a playing stream
     *
     * @param streamID stream ID wants to play
     * @param volume volume
     */
    public static native int setPlayVolumeJni(String streamID, int volume);

    /**
     * @notice Mute the audio of a playing stream
     *
     * @param streamId stream id wants to play
     * @param mute value
     */
    public static native int mutePlayStreamAudioJni(String streamId, boolean mute);

    public static native int mutePlayStreamVideoJni(String streamId, boolean mute);

    /**
     * @notice mute the microphone
     *
     * @param mute value
     */
    public static native int muteMicrophoneJni(boolean mute);

    /**
     * @notice Whether to mute the audio of the publishing stream
     *
     * @param mute value
     */
    public static native int mutePublishStreamAudioJni(boolean mute, int channel);

    /**
     * @notice Whether to mute the video of the publishing stream
     *
     * @param mute value
     */
    public static native int mutePublishStreamVideoJni(boolean mute, int channel);

    /**
     * @notice Sets whether to switch to the front camera
     *
     * @param enable value
     */
    public static native int useFrontCameraJni(boolean enable, int channel);

    /**
     * @notice Set the video config of publishing
     *
     * @param videoProfile
     */
    public static native int setVideoConfigJni(ZegoVideoConfig videoProfile, int channel, int format);

    /**
     * Returns a config object built by native for the channel; getVideoConfig returns it to the
     * caller as-is.
     */
    public static native ZegoVideoConfig getVideoConfigJni(int channel);

    /**
     * @notice Set Video effect
     *
     * @param  option
     */
    public static native int setBeautifyOptionJni(ZegoBeautifyOption option, int channel);

    /**
     * The feature argument is a bitmask; enableBeautify passes it through without checks.
     */
    public static native int enableBeautifyJni(int feature, int channel);

    /**
     * Takes the four reverb floats one by one; setReverbParam does not call it for a null param
     * and logs an error code instead.
     */
    public static native int setReverbParamJni(float damping, float dryWetRatio, float reverberance, float roomSize);

    public static native int setVoiceChangerParamJni(float pitch);

    /**
     * @notice Set the video mirror mode
     *
     * @param zegoVideoMirrorMode
     */
    public static native int ZegoVideoMirrorModeJni(int zegoVideoMirrorMode, int channel);

    /**
     * @notice Set the app orientation
     *
     * @param rotation
     */
    public static native int setAppOrientationJni(int rotation, int channel);

    // ZegoSoundLevel
    public static native int startSoundLevelMonitorJni();

    /**
     * This and the spectrum monitor pair return a code that their wrappers only log; the levels
     * themselves come back through onCapturedSoundLevelUpdate, onPlayerSoundLevelUpdate and the
     * spectrum callbacks.
     */
    public static native int stopSoundLevelMonitorJni();

    public static native int startFrequencySpectrumMonitorJni();

    public static native int stopFrequencySpectrumMonitorJni();

    public static native int setTestCase(int testModel, int testCase, String testValue, boolean testStatus);

    public static native int enableCameraJni(boolean enable, int channel);

    public static native int muteSpeakerJni(boolean mute);

    public static native int muteAudioOutputJni(boolean mute);

    public static native int muteLocalAudioMixingJni(boolean mute);

    public static native boolean isMicrophoneMutedJni();

    public static native boolean isSpeakerMutedJni();

    public static native int setCaptureVolumeJni(int volume);

    public static native void logInfoJni(String tag, String subtag, int level, int ZegoExpressLogLevel, int size, int type, String bizType, Object... args);

    /**
     * Returns the formatted message that printDebugInfo uses for the toast and for onDebugError;
     * an empty result makes printDebugInfo return early.
     */
    public native static String printDebugInfoJni(int level, int module, String errorFuncName, int errorCode, Object... object);

    /**
     * Argument order here is command, users, roomID, while sendCustomCommand takes roomID first;
     * the returned int keys sIMSendCustomCommandHandler.
     */
    public static native int sendCustomerMessageJni(String command, ZegoUser[] toUserList, String roomID);

    public static native int triggerCallback();

    /**
     * Returns the sequence number that sendBarrageMessage stores with its callback until
     * onIMSendBarrageMessageResult arrives.
     */
    private static native int sendBarrageMessageJni(final String roomID, final String message);

    /**
     * Returns the sequence number that keys sIMSendBroadcastMessageHandler.
     */
    public static native int sendBroadcastMessageJni(String roomID, String message);

    private static native int startRecordingCapturedDataJni(String path, int type, int channel);

    private static native int stopRecordingCapturedDataJni(int channel);

    /**
     * Takes the publish channel's value(); the no-argument wrapper asks for MAIN.
     */
    private static native SurfaceTexture getCustomVideoCaptureSurfaceTextureJni(int channelIndex);

    public static native int setCapturePipelineScaleModeJni(int mode);

    public static native int enableAudioCaptureDeviceJni(boolean enable);

    public static native int enableAudioMixingJni(boolean enable);

    /**
     * type is the caller's bitmask, and sampleRate and channel are enum values taken from a
     * ZegoAudioFrameParam, or from a default one when null.
     */
    private static native int enableAudioDataCallbackJni(boolean enable, int type, int sampleRate, int channel);

    public static native int enableAECJni(boolean enable);

    public static native int setAECModeJni(int mode);

    public static native int enableAGCJni(boolean enable);

    public static native int enableANSJni(boolean enable);

    private static native int setANSModeJni(int mode);

    private static native int setBuiltInSpeakerOnJni(boolean enable);

    public static native int setHeadphoneMonitorVolumeJni(int volume);

    public static native int enableHeadphoneMonitorJni(boolean enable);

    /**
     * sourceType is the value() of the ZegoCustomAudioConfig source type; captureChannel is the
     * publish channel, MAIN when the wrapper receives null.
     */
    private static native int enableCustomAudioIOJni(boolean enable, int sourceType, int captureChannel);

    /**
     * The config object is passed to native as-is, and the channel as its value().
     */
    public static native int enableCustomVideoCaptureJni(boolean enable, ZegoCustomVideoCaptureConfig config, int channel);

    public static native int enableHardwareEncoderJni(boolean enable);

    public static native int enableTrafficControlJni(boolean enable, int controlProperties);

    public static native int enableCheckPocJni(boolean enable);

    public static native int enableHardwareDecoderJni(boolean enable);

    public static native int enableCustomVideoRenderJni(boolean enable, ZegoCustomVideoRenderConfig config);

    public static native int enablePublishDirectToCDNJni(boolean enable, ZegoCDNConfig config, int channel);

    /**
     * Add and remove both return a sequence number, and both store their callback in the single
     * sPublisherUpdateCDNURLHandler map.
     */
    public static native int addPublishCdnUrlJni(String streamId, String targetUrl);

    public static native int removePublishCdnUrlJni(String streamId, String targetUrl);

    /**
     * Returns the sequence number that keys sPublisherUpdateStreamExtraInfoHandler for
     * onPublisherUpdateStreamExtraInfoResult.
     */
    public static native int setStreamExtraInfoJni(String extraInfo, int channel);

    public static native int setMinVideoBitrateForTrafficControlJni(int bitrate, int mode);

    public static native int enableVADJni(boolean enable);

    public static native int enableDTXJni(boolean enable);

    public static native int enableHeadphoneAECJni(boolean enable);

    public static native int setPreviewWatermarkPositionJni(int left, int top, int right, int bottom);

    public static native int setPublishWatermarkJni(ZegoWatermark watermark, boolean isPreviewVisible, int channel);

    public static native int setPublishWatermarkPositionJni(int left, int top, int right, int bottom);

    public static native int setWatermarkImagePathJni(String path);

    public static native int enableVirtualStereoJni(boolean enable, int angle);

    /**
     * Two entry points: this one takes only the volume, the WithType variant also takes a
     * ZegoVolumeType value; setAudioMixingVolume has an overload for each.
     */
    public static native int setAudioMixingVolumeJni(int volume);

    public static native int setAudioMixingVolumeJniWithType(int volume, int type);

    /**
     * @notice DebugError callback
     * @attributes callback
     * @param errorCode int
     * @param funcName String
     * @param info String
     */
    public static void onDebugError(final int errorCode, final String funcName, final String info) {
        // Called from native and from printDebugInfo. mUIHandler is read into a local once, so a
        // release that sets the field to null between the check and the post cannot break the
        // post; without a handler the event is dropped.
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if(mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // eventHandler is read when the Runnable runs on the main thread, not when it is
                // posted, so a handler set or cleared in between decides who gets the event.
                IZegoEventHandler handler = eventHandler;
                if(handler != null)
                    handler.onDebugError(errorCode, funcName, info);
            }
        });
    }

    /**
     * @notice DeviceError callback
     * @attributes callback
     * @param errorCode int
     * @param deviceName String
     */
    public static void onDeviceError(final int errorCode, final String deviceName) {
        // Same delivery path as onDebugError: dropped before createEngine and after release,
        // otherwise handed to whatever handler is set when the main thread runs it.
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if(mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if(handler != null)
                    handler.onDeviceError(errorCode, deviceName);
            }
        });
    }

    /**
     * @notice printDebugInfo callback
     * @attributes callback
     * @param level     debug level
     * @param module     enum module
     * @param functionName String
     * @param errorcode int
     */
    public static void printDebugInfo(ZegoDebugLevel level, int module, String functionName, int errorcode, Object... o) {
        // Formats the message in native code, then acts on it in two steps. Example: errorcode 0
        // with enableDebugErrorAlways false does nothing after the native call; errorcode 1000001
        // in a test environment with toasts enabled shows a toast and then posts onDebugError when
        // mUIHandler exists.
        String debugStr = printDebugInfoJni(level.value(), module, functionName, errorcode, o);
        if(debugStr.equals(""))
            return;
        // Toasts need a nonzero code, mIsTestEnv and enableToastOnTestEnv together; showToastMsg
        // itself does nothing while context is null.
        if (errorcode != 0 && mIsTestEnv && enableToastOnTestEnv) {
            showToastMsg(debugStr, context);
        }
        // enableDebugErrorAlways lets successful calls reach onDebugError too; the handler check
        // returns before the call when no engine has been created.
        if((errorcode != 0) || enableDebugErrorAlways) {
            if(mUIHandler == null) {
                return;
            }
            onDebugError(errorcode, functionName, debugStr);
        }
    }

    /**
     * Module ids passed as the module argument of printDebugInfoJni, numbered 0 to 12; the
     * wrappers below pick one by area, such as PLAYER for play calls and CUSTOM_AUDIO_IO for
     * custom audio.
     */
    public static final class ZegoInnerModule {
        public static final int COMMON = 0;
        public static final int ENGINE = 1;
        public static final int ROOM = 2;
        public static final int PUBLISHER = 3;
        public static final int PLAYER = 4;
        public static final int MIXER = 5;
        public static final int DEVICE = 6;
        public static final int PREPROCESS = 7;
        public static final int MEDIAPLAYER = 8;
        public static final int IM = 9;
        public static final int RECORDER = 10;
        public static final int CUSTOM_VIDEO_IO = 11;
        public static final int CUSTOM_AUDIO_IO = 12;
    }

    /**
     * @notice  return  Instance ZegoExpressEngine
     *
     * @return  Instance ZegoExpressEngine
     */
    public static ZegoExpressEngine getEngine() {
        // Reads the volatile engine field without locking; null before a successful createEngine
        // and again once destroyEngine has run release.
        return engine;
    }

    public static String getVersion() {
        return getVersionJni();
    }

    /**
     * Last config handed to setEngineConfig, or a fresh default when it was given null; release
     * does not reset it.
     */
    private static ZegoEngineConfig mEngineConfig = null;

    /**
     * When true, printDebugInfo forwards results with code 0 to onDebugError as well; set from the
     * "enable_debug_error_always" advanced key.
     */
    private static boolean enableDebugErrorAlways = false;

    /**
     * Gates the test-environment toast in printDebugInfo; set from the "enable_toast_on_test_env"
     * advanced key and not reset by release.
     */
    private static boolean enableToastOnTestEnv = true;

    /**
     * Must run before the engine is created for the config to matter, since it pushes everything
     * to native at once through setEngineInitConfigToJni. Both flags below keep their previous
     * values when the keys are absent.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
        if(config != null){
            mEngineConfig = config;

            if (mEngineConfig != null && mEngineConfig.advancedConfig != null) {

                String advanceConfigValue = null;

                // Any value other than the exact string "false" enables the flag: "true", "0" and
                // "False" all give true, and a present key with a null value leaves the flag
                // unchanged.
                if (mEngineConfig.advancedConfig.containsKey("enable_toast_on_test_env")) {
                    advanceConfigValue = mEngineConfig.advancedConfig.get("enable_toast_on_test_env");
                    if (advanceConfigValue != null) {
                        enableToastOnTestEnv = !advanceConfigValue.equals("false");
                    }
                }

                if (mEngineConfig.advancedConfig.containsKey("enable_debug_error_always")) {
                    advanceConfigValue = mEngineConfig.advancedConfig.get("enable_debug_error_always");
                    if (advanceConfigValue != null) {
                        enableDebugErrorAlways = !advanceConfigValue.equals("false");
                    }
                }
            }
        }else {
            // A null argument swaps in a default config, but the two flags set by earlier calls
            // remain as they were.
            mEngineConfig = new ZegoEngineConfig();
        }

        // Flattens the advanced map to "key=value;" pairs in the map's iteration order; for
        // example {a=1, b=2} can give "a=1;b=2;", and a null value is written as "null" by string
        // concatenation.
        String advanceConfig = "";

        if(mEngineConfig.advancedConfig != null){
            for (String key : mEngineConfig.advancedConfig.keySet()) {
                advanceConfig += key + "=" + mEngineConfig.advancedConfig.get(key) + ";";
            }
        }

        // false and -1 tell native that the matching custom render or capture config was not
        // supplied.
        boolean hasCaptureMainCustomConfig = false;
        int captureMainBufferType = -1;
        boolean hasCaptureAuxCustomConfig = false;
        int captureAuxBufferType = -1;
        boolean hasRenderCustomConfig = false;
        boolean enableEngineRender = false;
        int renderFrameFormatSeries = -1;
        int renderBufferType = -1;

        if (mEngineConfig.customVideoRenderConfig != null) {
            hasRenderCustomConfig = true;
            // Custom render config contributes its format series, buffer type and whether the
            // engine still renders, each converted to an int.
            renderFrameFormatSeries = mEngineConfig.customVideoRenderConfig.frameFormatSeries.value();
            enableEngineRender = mEngineConfig.customVideoRenderConfig.enableEngineRender;
            renderBufferType = mEngineConfig.customVideoRenderConfig.bufferType.value();
        }

        if (mEngineConfig.customVideoCaptureMainConfig != null) {
            hasCaptureMainCustomConfig = true;
            captureMainBufferType = mEngineConfig.customVideoCaptureMainConfig.bufferType.value();
        }

        if (mEngineConfig.customVideoCaptureAuxConfig != null) {
            hasCaptureAuxCustomConfig = true;
            captureAuxBufferType = mEngineConfig.customVideoCaptureAuxConfig.bufferType.value();
        }

        // Log path and size are read straight from mEngineConfig.logConfig, so that field must be
        // non-null, including in the default config used for null input.
        setEngineInitConfigToJni( mEngineConfig, hasRenderCustomConfig, renderFrameFormatSeries
                , enableEngineRender, renderBufferType, hasCaptureMainCustomConfig, captureMainBufferType
                , hasCaptureAuxCustomConfig, captureAuxBufferType, mEngineConfig.logConfig.logPath, mEngineConfig.logConfig.logSize, advanceConfig);

    }

    /**
     * A Toast has to be shown on the main thread, so calls from other threads are posted through
     * mUIHandler. The toast is shown with Toast.LENGTH_LONG. Any exception is swallowed and no
     * toast appears, including a null mUIHandler off the main thread.
     */
    public static void showToastMsg(final String resultMsg, final Context context) {
        try {
            if(context != null) {
                // Decides between showing the toast at once and posting it, by comparing the
                // current thread with the main looper's thread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();
                } else {
                    mUIHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, resultMsg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * volatile so that the unlocked reads in createEngine and getEngine see the value written
     * under the class lock.
     */
    private static volatile ZegoExpressEngine engine = null;

    /**
     * The Application from createEngine, used only as the toast context; null before creation and
     * after release, which silences toasts.
     */
    private static Application context = null;

    /**
     * Starts true and returns to true on release; createEngine stores the caller's flag only after
     * the native init succeeds.
     */
    private static boolean mIsTestEnv = true;

    /**
     * Main-looper Handler made by createEngine and cleared by release; every posting callback
     * returns early while it is null, dropping the event.
     */
    private static Handler mUIHandler;

    /**
     * Written under the class lock by setEventHandler and read without the lock inside posted
     * Runnables; release sets it to null.
     */
    private static IZegoEventHandler eventHandler = null;

    /**
     * Held from destroyEngine until onEngineUninitUpdate fires; release does not clear it, so
     * teardown can still report completion.
     */
    private static IZegoDestroyCompletionCallback iZegoDestroyCompletionCallback = null;

    /**
     * Keyed by the sequence number from add or remove CDN URL; a repeated number replaces the
     * earlier callback because HashMap.put overwrites.
     */
    private static HashMap<Integer, IZegoPublisherUpdateCdnUrlCallback> sPublisherUpdateCDNURLHandler = new HashMap<>();

    /**
     * Filled by setStreamExtraInfo; its entry is removed only when a non-null callback is found
     * for the returned sequence number.
     */
    private static HashMap<Integer, IZegoPublisherSetStreamExtraInfoCallback> sPublisherUpdateStreamExtraInfoHandler = new HashMap<>();

    private static HashMap<Integer, IZegoIMSendBarrageMessageCallback> sIMSendBarrageMessageHandler = new HashMap<>();

    /**
     * Start and stop mixer results each have their own map, so the same number returned by both
     * natives keys two separate entries.
     */
    private static HashMap<Integer, IZegoMixerStartCallback> sMixerStartResultHandler = new HashMap<>();

    private static HashMap<Integer, IZegoMixerStopCallback> sMixerStopResultHandler = new HashMap<>();

    private static HashMap<Integer, IZegoIMSendBroadcastMessageCallback> sIMSendBroadcastMessageHandler = new HashMap<>();

    private static HashMap<Integer, IZegoIMSendCustomCommandCallback> sIMSendCustomCommandHandler = new HashMap<>();

    private final static int ERRCODE_OFFSET = 1000;
    private final static int ZEGO_ERRCODE_SUCCESS = 0;
    /**
     * Codes are built from offsets: RESERVE_SEGMENT is 1000 * 1000 = 1000000, so
     * ENGINE_NOT_CREATED is 1000001 and the engine group starts at 1001000, e.g.
     * APPSIGN_INVALID_LENGTH = 1000000 + 1000 + 1 = 1001001.
     */
    private final static int RESERVE_SEGMENT = ERRCODE_OFFSET * 1000;
    private final static int ZEGO_ERRCODE_COMMON_ENGINE_NOT_CREATED = RESERVE_SEGMENT + 1;
    private final static int ZEGO_ERRCODE_ENGINE_APPID_ZERO = RESERVE_SEGMENT + ERRCODE_OFFSET + 0;
    private final static int ZEGO_ERRCODE_ENGINE_APPSIGN_INVALID_LENGTH = RESERVE_SEGMENT + ERRCODE_OFFSET + 1;
    private final static int ZEGO_ERRCODE_ENGINE_APPSIGN_INVALID_CHARACTER = RESERVE_SEGMENT + ERRCODE_OFFSET + 2;
    private final static int ZEGO_ERRCODE_ENGINE_APPSIGN_NULL = RESERVE_SEGMENT + ERRCODE_OFFSET + 3;
    private final static int ZEGO_ERRCODE_ENGINE_EVENT_HANDLER_NULL = RESERVE_SEGMENT + ERRCODE_OFFSET + 27;
    private final static int ZEGO_ERRCODE_ENGINE_EVENT_HANDLER_COUNT_EXCEED = RESERVE_SEGMENT + ERRCODE_OFFSET + 28;
    private final static int ZEGO_EXPRESS_MODULE_JNI = 12;


    /**
     * Stored as Object and only called through ZegoCallbackHelpers; onCustomVideoRender* callbacks
     * skip their work while it is null.
     */
    private static Object mCustomVideoRenderHandler = null;

    /**
     * Read when the posted capture start and stop Runnables run, so a handler set after the event
     * was posted still receives it.
     */
    private static Object mCustomVideoCaptureHandler = null;

    /**
     * @notice  current prompt language
     */
    private static ZegoLanguage language = ZegoLanguage.ENGLISH;

    /**
     * @notice  create the engine, or return the existing one
     *
     * @return  Instance ZegoExpressEngine
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        // Unlocked fast path: a later call returns the existing engine and ignores its own
        // arguments, including a new eventHandler.
        if (engine != null) {
            return engine;
        }
        // A null application throws with an English or Chinese message depending on the language
        // set by setDebugVerbose; a language matching neither case falls through to the native
        // init.
        if(application == null) {
            switch (language) {
                case ENGLISH:
                    throw new RuntimeException("Input application parameter abnormal");
                case CHINESE:
                    throw new RuntimeException("输入application参数异常");
                default:
                    break;
            }
        }

        // Native init runs before any Java state is set, so a nonzero result leaves context,
        // mUIHandler and engine untouched.
        int ret = engineInitJni(appID, appSign, isTestEnv, scenario.value(), application);
        ZegoDebugLevel debugLevel;
        if(ret == 0) {
            debugLevel = ZegoDebugLevel.INFO;
        } else {
            debugLevel = ZegoDebugLevel.ERROR;
        }
        // At this point context and mUIHandler are still null, either on the first call or after
        // release, so printDebugInfo can neither toast nor reach onDebugError; only the native
        // formatting runs.
        printDebugInfo(debugLevel, ZegoInnerModule.COMMON, "createEngine",ret);

        if(ret != 0){
            return null;
        }

        synchronized (ZegoExpressEngineJni.class) {

            // Bound to the main looper, so every posted callback runs on the main thread whatever
            // native thread called in.
            mUIHandler = new Handler(Looper.getMainLooper());

            context = application;
            mIsTestEnv = isTestEnv;
            engine = new ZegoExpressEngine();

            // Passing the handler through the new engine object happens inside the lock, after
            // engine is set, so the engine exists when the handler is registered.
            if (eventHandler != null) {
                engine.setEventHandler(eventHandler);
            }

            return engine;
        }
    }

    /**
     * The completion callback is stored before anything else so onEngineUninitUpdate can find it;
     * release then clears Java state before native teardown begins, so events arriving during
     * teardown find a null mUIHandler and are dropped.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback destroyCompletionCallback) {
        synchronized (ZegoExpressEngineJni.class) {
            iZegoDestroyCompletionCallback = destroyCompletionCallback;
            release();
            engineUninitAsyncJni();
        }
    }

    /**
     * Runs on the thread native uses, with no posting. The callback is cleared after it returns,
     * so a repeated notification finds null and does nothing.
     */
    public static void onEngineUninitUpdate() {
        IZegoDestroyCompletionCallback callback = iZegoDestroyCompletionCallback;
        if(callback != null) {
            callback.onDestroyCompletion();
            iZegoDestroyCompletionCallback = null;
        }
    }

    private static final String ZEGO = "ZEGO";

    /**
     * Shared by the static loader and ensureSoLoaded; volatile so a load done on one thread is
     * seen by checks on another.
     */
    private static volatile boolean hasSoLoaded;

    /**
     * One flag per ZegoPublishChannel value, indexed by the native channel int; set by the posted
     * capture start and cleared by the posted capture stop, both on the main thread.
     */
    private static final boolean[] isCustomVideoCapturing = new boolean[ZegoPublishChannel.values().length];

    // Loads the given library if nothing is loaded yet, then falls back to the bundled libZegoExpressSDK.so.
    static boolean ensureSoLoaded(Context context, String libraryPath) {
        // The given path is tried only while no library is loaded and the path is non-empty. An
        // exception from it returns false at once, but a plain false result moves on to the
        // bundled library below.
        if (!hasSoLoaded && !TextUtils.isEmpty(libraryPath)) {
            try {
                hasSoLoaded = ZegoLibraryLoadUtil.loadSpecialLibrary(libraryPath, context);
            } catch (UnsatisfiedLinkError | Exception e) {
                Log.e(ZEGO, String.format("Load library %s failed", libraryPath), e);
                return false;
            }
        }
        if (hasSoLoaded) {
            return true;
        }
        try {
            // This fallback catches only UnsatisfiedLinkError; any other exception from loadSoFile
            // reaches the caller.
            hasSoLoaded = ZegoLibraryLoadUtil.loadSoFile("libZegoExpressSDK.so", context);
            return hasSoLoaded;
        } catch (UnsatisfiedLinkError e) {
            Log.e(ZEGO, "Load library libZegoExpressSDK.so failed", e);
            return false;
        }
    }

    /**
     * Handler rules, checked under the class lock: no engine gives 1000001; setting when none is
     * held, or passing null, succeeds. Example: set A gives 0, set B gives an error and A stays,
     * set null gives 0, then set B gives 0.
     */
    public static int setEventHandler(IZegoEventHandler iZegoEventHandler) {

        synchronized (ZegoExpressEngineJni.class) {
            int ret = 0;
            if(engine == null) {
                ret = ZEGO_ERRCODE_COMMON_ENGINE_NOT_CREATED;
            } else if ((ZegoExpressEngineJni.eventHandler == null) || (iZegoEventHandler == null)) {
                ZegoExpressEngineJni.eventHandler = iZegoEventHandler;
            } else {
                // an event handler is already set
                ret = 1000008;
                // The rejected call is logged at ERROR level, so with the test-environment flags
                // on it can toast and reach onDebugError.
                printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "setEventHandler",ret);
            }
            return ret;
        }
    }

    /**
     * These three handlers are called directly on native threads and never posted; each setter
     * replaces the field without locking and release sets all three to null.
     */
    private static IZegoAudioMixingHandler iZegoAudioMixingHandler = null;

    private static IZegoAudioDataHandler iZegoAudioDataHandler = null;

    private static IZegoDataRecordEventHandler iZegoDataRecordEventHandler = null;

    final private static int MAX_EVENT_HANDLE_COUNT = 16;
    public static void setAudioMixingHandler(IZegoAudioMixingHandler handler) {
        iZegoAudioMixingHandler = handler;
    }

    public static void setAudioDataHandler(IZegoAudioDataHandler handler) {
        iZegoAudioDataHandler = handler;
    }

    public static void setDataRecordEventHandler(IZegoDataRecordEventHandler handler) {
        iZegoDataRecordEventHandler = handler;
    }


    /**
     * @notice  addPublishCdnUrl  add a CDN url for relay the publish stream to a specified destination
     *
     * @param   streamId   Set streamId to identify the streamID that needs relay cdn.
     * @param   targetUrl URL of the CDN destination
     * @param   updateCdnUrlCallback  result notification
     */
    public static void addPublishCdnUrl(String streamId, String targetUrl, IZegoPublisherUpdateCdnUrlCallback updateCdnUrlCallback) {

        // Native call first, then the returned sequence number keys the callback;
        // onPublisherUpdateCdnUrlResult looks it up under the same class lock and removes it after
        // calling it. A null callback is stored and skipped when the result arrives.
        int seq = addPublishCdnUrlJni(streamId, targetUrl);
        synchronized (ZegoExpressEngineJni.class) {
            sPublisherUpdateCDNURLHandler.put(seq, updateCdnUrlCallback);
        }
    }

    /**
     * @notice  removePublishCdnUrl  remove a CDN url for stop relay the publish stream to a specified destination
     *
     * @param  streamId Set streamId to identify the streamID that needs relay cdn.
     * @param  targetUrl URL of the CDN destination
     * @param  updateCdnUrlCallback  result notification
     */
    public static void removePublishCdnUrl(String streamId, String targetUrl, IZegoPublisherUpdateCdnUrlCallback updateCdnUrlCallback) {

        // Shares one map with addPublishCdnUrl, so results of both requests reach their callbacks
        // only by their distinct sequence numbers.
        int seq = removePublishCdnUrlJni(streamId, targetUrl);
        synchronized (ZegoExpressEngineJni.class) {
            sPublisherUpdateCDNURLHandler.put(seq, updateCdnUrlCallback);
        }
    }

    /**
     * @notice  sendBarrageMessage for Barrage messages, similar to live chat messages
     *
     * @param  roomID  the roomID of the loginRoom Room
     * @param  message  text message
     * @param  sendIMBarrageMessageResult  result callback
     */
    public static void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback sendIMBarrageMessageResult) {
        // The returned sequence number is stored under the class lock;
        // onIMSendBarrageMessageResult removes it after the result, whether or not a callback was
        // stored.
        int seq = sendBarrageMessageJni(roomID, message);

        synchronized (ZegoExpressEngineJni.class) {
            sIMSendBarrageMessageHandler.put(seq, sendIMBarrageMessageResult);
        }

    }

    /**
     * @notice  sendBroadcastMessage for Broadcast messages, similar to live chat messages
     *
     * @param  roomID  the roomID of the loginRoom Room
     * @param  message  text message
     * @param  sendIMBroadcastMessageResult  result callback
     */
    public static void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback sendIMBroadcastMessageResult) {
        int seq = sendBroadcastMessageJni(roomID, message);
        synchronized (ZegoExpressEngineJni.class) {
            sIMSendBroadcastMessageHandler.put(seq, sendIMBroadcastMessageResult);
        }
        // Logged with code 0 whatever native returned, so only enableDebugErrorAlways makes this
        // reach onDebugError.
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.IM, "sendBroadcastMessage", 0);
    }

    /**
     * @notice  sendCustomCommand send custom command to specified users
     *
     * @param  roomID  the roomID of the loginRoom Room
     * @param  command custom command
     * @param  toUserList  the users to send to
     * @param  sendIMCustomCommandResult  result callback
     */
    public static void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback sendIMCustomCommandResult) {
        // The list is copied to an array of exact size, and the arguments are reordered to the
        // native signature, roomID last.
        int seq = sendCustomerMessageJni(command, toUserList.toArray(new ZegoUser[toUserList.size()]), roomID);
        synchronized (ZegoExpressEngineJni.class) {
            sIMSendCustomCommandHandler.put(seq, sendIMCustomCommandResult);
        }
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.IM, "sendCustomCommand", 0);
    }

    /**
     * One reusable param per audio kind: each callback overwrites sampleRate and channel and
     * passes the same instance, so a handler that keeps the reference sees the next callback's
     * values.
     */
    static ZegoAudioFrameParam zegoCaptureAudioFrameParam = new ZegoAudioFrameParam();
    static ZegoAudioFrameParam zegoRemoteAudioFrameParam = new ZegoAudioFrameParam();
    static ZegoAudioFrameParam zegoMixedAudioFrameParam = new ZegoAudioFrameParam();

    /**
     * @notice captured audio data callback from sdk
     *
     * @param data
     * @param dataLength
     */
    public static void onCapturedAudioData(final ByteBuffer data, final int dataLength, final int sampleRate, final int channel) {
        // Runs on the native calling thread with no posting; the handler is read once so a
        // concurrent setAudioDataHandler(null) cannot cause a null call between check and use.
        IZegoAudioDataHandler handler = iZegoAudioDataHandler;
        if(handler != null) {

            zegoCaptureAudioFrameParam.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            zegoCaptureAudioFrameParam.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onCapturedAudioData(data, dataLength, zegoCaptureAudioFrameParam);

        }
    }

    /**
     * @notice remote audio data callback from sdk
     *
     * @param data
     * @param dataLength
     */
    public static void onRemoteAudioData(final ByteBuffer data, final int dataLength, final int sampleRate, final int channel) {
        // Same pattern as captured audio, with its own param object so remote and captured
        // callbacks on different threads do not overwrite each other's fields.
        IZegoAudioDataHandler handler = iZegoAudioDataHandler;
        if(handler != null){

            zegoRemoteAudioFrameParam.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            zegoRemoteAudioFrameParam.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onRemoteAudioData(data, dataLength, zegoRemoteAudioFrameParam);

        }
    }

    /**
     * @notice mixed audio data callback from sdk
     *
     * @param data
     * @param dataLength
     */
    public static void onMixedAudioData(final ByteBuffer data, final int dataLength, final int sampleRate, final int channel) {
        // Mixed audio gets the third reusable param; data and dataLength go to the handler
        // unchanged.
        IZegoAudioDataHandler handler = iZegoAudioDataHandler;
        if(handler != null){

            zegoMixedAudioFrameParam.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);
            zegoMixedAudioFrameParam.channel = ZegoAudioChannel.getZegoAudioChannel(channel);
            handler.onMixedAudioData(data, dataLength, zegoMixedAudioFrameParam);

        }
    }

    /**
     * Posted to the main thread. The channel's capture flag is set only when a capture handler is present,
     * so the matching stop below is delivered only after a start was delivered on that channel.
     */
    static void onCustomVideoCaptureWillStart(final int channel) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                Object captureHandler = ZegoExpressEngineJni.mCustomVideoCaptureHandler;
                if (captureHandler != null) {
                    ZegoCallbackHelpers.callCustomVideoCaptureOnStartMethod(captureHandler, ZegoPublishChannel.getZegoPublishChannel(channel));
                    // The flag is set after the handler's start method returns; if that method
                    // throws, the flag stays false and the later stop is not delivered.
                    isCustomVideoCapturing[channel] = true;
                }
            }
        });
    }

    /**
     * @notice custom video capture stop callback
     */
    public static void onCustomVideoCaptureWillStop(final int channel) {
        // Posting through the same main-looper Handler keeps this stop behind any start posted
        // earlier, since the looper runs posted messages in order.
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                Object captureHandler = ZegoExpressEngineJni.mCustomVideoCaptureHandler;
                // isCustomVideoCapturing holds one flag for each channel and is read and written
                // only on the main thread. values()[channel] requires the native int to equal the
                // enum ordinal; an out-of-range value throws on the main thread.
                if (captureHandler != null && isCustomVideoCapturing[channel]) {
                    ZegoCallbackHelpers.callCustomVideoCaptureOnStopMethod(captureHandler, ZegoPublishChannel.values()[channel]);
                    isCustomVideoCapturing[channel] = false;
                }
            }
        });

    }

    /**
     * The native int is turned into the enum by ZegoEngineState.getZegoEngineState before it
     * reaches the handler on the main thread.
     */
    public static void onEngineStateUpdate(final int zegoEngineState){
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onEngineStateUpdate(ZegoEngineState.getZegoEngineState(zegoEngineState));
                }
            }
        });
    }

    /**
     * Lookup runs on the main thread. The entry is removed only when a callback was found, so a
     * sequence number stored with a null callback stays until release clears the map.
     */
    public static void onPublisherUpdateStreamExtraInfoResult(final int errorCode, final int seq) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoPublisherSetStreamExtraInfoCallback handler = sPublisherUpdateStreamExtraInfoHandler.get(seq);
                if (handler != null) {
                    handler.onPublisherSetStreamExtraInfoResult(errorCode);
                    sPublisherUpdateStreamExtraInfoHandler.remove(seq);
                }
            }
        });

    }

    /**
     * Reads and removes under the class lock that add and remove CDN URL hold while storing;
     * streamId is received but not passed to the callback.
     */
    public static void onPublisherUpdateCdnUrlResult(final String streamId, final int errorCode, final int seq) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                synchronized (ZegoExpressEngineJni.class) {
                    IZegoPublisherUpdateCdnUrlCallback handler = sPublisherUpdateCDNURLHandler.get(seq);
                    if (handler != null) {
                        handler.onPublisherUpdateCdnUrlResult(errorCode);
                        sPublisherUpdateCDNURLHandler.remove(seq);
                    }
                }
            }
        });

    }


    public static void onRoomStateUpdate(final String roomID, final int zegoroomState, final int errorCode, final String  extendedData) {

        // Only a DISCONNECTED state with a nonzero code is logged, at INFO level; this runs before
        // the mUIHandler check, so it happens even when the event itself is dropped.
        if (zegoroomState == ZegoRoomState.DISCONNECTED.value() && errorCode != 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ROOM, "onRoomStateUpdate", errorCode);
        }

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // values()[zegoroomState] needs the native int to equal the enum ordinal;
                    // extendedData is parsed by getJsonObject, so malformed JSON reaches the
                    // handler as an empty object.
                    handler.onRoomStateUpdate(roomID, ZegoRoomState.values()[zegoroomState], errorCode, getJsonObject(extendedData));
                }
            }
        });
    }

    public static void onRoomOnlineUserCountUpdate(final String roomID, final int count) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onRoomOnlineUserCountUpdate(roomID, count);
                }
            }
        });
    }

    public static void onRoomUserUpdate( final String roomID, final int updateType, final ZegoUser[] userList) {
        // The array is copied into a list on the native thread before the mUIHandler check, so the
        // copy is made even when the event is then dropped.
        ArrayList<ZegoUser> usersList = new ArrayList<ZegoUser>();
        for(int i = 0; i < userList.length; i++) {
            usersList.add(userList[i]);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // updateType is turned into ZegoUpdateType by ordinal, the same way
                    // onRoomStreamUpdate does it.
                    handler.onRoomUserUpdate(roomID, ZegoUpdateType.values()[updateType], usersList);
                }
            }
        });

    }

    public static void onRoomStreamUpdate( final String roomID, final int updateType, final ZegoStream[] list) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        // mUIHandler is read before the copy here, but the null check comes after it, with the
        // same outcome as onRoomUserUpdate.
        ArrayList<ZegoStream> streamsList = new ArrayList<ZegoStream>();
        for(int i = 0; i < list.length; i++) {
            streamsList.add(list[i]);
        }
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onRoomStreamUpdate(roomID, ZegoUpdateType.values()[updateType], streamsList);
                }
            }
        });

    }

    public static void onRoomStreamExtraInfoUpdate(final String roomID, final ZegoStream[] list) {
        // Streams whose extra info changed are copied into a list before posting; roomID goes
        // along unchanged.
        ArrayList<ZegoStream> streamsList = new ArrayList<ZegoStream>();
        for(int i = 0; i < list.length; i++) {
            streamsList.add(list[i]);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onRoomStreamExtraInfoUpdate(roomID, streamsList);
                }
            }
        });
    }

    public static void onIMRecvBroadcastMessage( final String roomID, final ZegoBroadcastMessageInfo[] roomList) {
        // Messages are copied into an ArrayList on the native thread so the handler gets a list
        // instead of the native array.
        ArrayList<ZegoBroadcastMessageInfo> messageArrayList = new ArrayList<ZegoBroadcastMessageInfo>();

        for (int i = 0; i < roomList.length; i++) {
            messageArrayList.add(roomList[i]);
        }

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onIMRecvBroadcastMessage(roomID, messageArrayList);
                }
            }
        });
    }

    /**
     * roomID is received but not forwarded; the callback gets only errorCode and messageID.
     */
    public static void onIMSendBroadcastMessageResult( final String roomID, final int errorCode,
                                                final int seq, final long messageID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {

                synchronized (ZegoExpressEngineJni.class) {
                    IZegoIMSendBroadcastMessageCallback handler = sIMSendBroadcastMessageHandler.get(seq);
                    if (handler != null) {
                        handler.onIMSendBroadcastMessageResult(errorCode, messageID);
                    }
                    // Removal happens whether or not a callback was found, so a null callback
                    // stored by sendBroadcastMessage is cleaned up here too.
                    sIMSendBroadcastMessageHandler.remove(seq);
                }

            }
        });
    }

    public static void onIMRecvBarrageMessage( final String roomID, final ZegoBarrageMessageInfo[] roomList) {
        ArrayList<ZegoBarrageMessageInfo> messageArrayList = new ArrayList<ZegoBarrageMessageInfo>();

        // Arrays.asList wraps the array and addAll copies its elements, the same result as the
        // index loops used by the other list callbacks.
        messageArrayList.addAll(Arrays.asList(roomList));

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onIMRecvBarrageMessage(roomID, messageArrayList);
                }
            }
        });
    }

    /**
     * Argument order here is seq first; lookup and removal run on the main thread without the
     * class lock, and the entry is removed even when no callback was stored.
     */
    public static void onIMSendBarrageMessageResult(final int seq, final int errorCode, final String messageID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {

                IZegoIMSendBarrageMessageCallback handler = sIMSendBarrageMessageHandler.get(seq);
                if (handler != null) {
                    handler.onIMSendBarrageMessageResult(errorCode, messageID);
                }
                sIMSendBarrageMessageHandler.remove(seq);
            }
        });
    }

    /**
     * The sender and command go to the handler unchanged on the main thread.
     */
    public static void onIMRecvCustomCommand( final String roomID, final ZegoUser fromuser, final String command) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onIMRecvCustomCommand(roomID, fromuser, command);
                }
            }
        });
    }

    /**
     * roomID is not forwarded; the entry for seq is removed after the lookup either way.
     */
    public static void onIMSendCustomCommandResult( final String roomID, final int errorCode, final int seq) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {

                IZegoIMSendCustomCommandCallback handler = sIMSendCustomCommandHandler.get(seq);
                if (handler != null) {
                    handler.onIMSendCustomCommandResult(errorCode);
                }
                sIMSendCustomCommandHandler.remove(seq);
            }
        });
    }

    public static void onPublisherStateUpdate( final String streamID, final int state,
                                        final int errorCode, final String extendedData) {
        // Only NO_PUBLISH with a nonzero code is logged, at INFO level, before the handler check,
        // just as for room and player states.
        if (state == ZegoPublisherState.NO_PUBLISH.value() && errorCode != 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "onPublisherStateUpdate", errorCode);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // values()[state] needs the native int to equal the ZegoPublisherState
                    // ordinal; extendedData goes through getJsonObject.
                    handler.onPublisherStateUpdate(streamID, ZegoPublisherState.values()[state], errorCode, getJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * The quality object built by native is passed through unchanged.
     */
    public static void onPublisherQualityUpdate( final String streamID, final ZegoPublishStreamQuality quality) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onPublisherQualityUpdate(streamID, quality);
                }
            }
        });
    }

    public static void onPublisherVideoSizeChanged( final int width, final int height, final int channelIndex) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // The channel index becomes a ZegoPublishChannel by ordinal, and the call goes
                    // through ZegoCallbackHelpers rather than straight to the handler.
                    ZegoCallbackHelpers.callOnPublisherVideoSizeChangedMethod(handler, width, height, ZegoPublishChannel.values()[channelIndex]);
                }
            }
        });
    }

    public static void onPublisherRelayCDNStateUpdate( final String streamID, final ZegoStreamRelayCDNInfo[] relayCDNInfos) {
        // Relay infos are copied into a list before posting; the list is built even if mUIHandler
        // turns out to be null.
        ArrayList<ZegoStreamRelayCDNInfo> relayCDNInfoList = new ArrayList<ZegoStreamRelayCDNInfo>();
        for (int i = 0; i < relayCDNInfos.length; i++) {
            relayCDNInfoList.add(relayCDNInfos[i]);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onPublisherRelayCDNStateUpdate(streamID, relayCDNInfoList);
                }
            }
        });
    }

    public static void onPublisherMediaEvent(final int event, final int errorCode, final String extendedData) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
            }
        });
    }

    public static void onPlayerStateUpdate( final String streamID, final int state,
                                             final int errorCode, final String extendedData) {

        // Logged only for NO_PLAY with a nonzero code, at INFO level.
        if (state == ZegoPlayerState.NO_PLAY.value() && errorCode != 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "onPlayerStateUpdate", errorCode);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // The state int becomes a ZegoPlayerState by ordinal; extendedData is parsed
                    // by getJsonObject.
                    handler.onPlayerStateUpdate(streamID, ZegoPlayerState.values()[state], errorCode, getJsonObject(extendedData));
                }
            }
        });
    }

    /**
     * Quality for one played stream, passed on unchanged.
     */
    public static void onPlayerQualityUpdate( final String streamID, final ZegoPlayStreamQuality quality) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onPlayerQualityUpdate(streamID, quality);
                }
            }
        });
    }

    public static void onPlayerMediaEvent(final String streamID, final int event) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // The event int is mapped by ordinal with ZegoPlayerMediaEvent.values().
                    handler.onPlayerMediaEvent(streamID, ZegoPlayerMediaEvent.values()[event]);
                }
            }
        });
    }

    /**
     * Delivered straight to the handler on the main thread with only the stream ID.
     */
    public static void onPlayerRecvAudioFirstFrame( final String streamID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onPlayerRecvAudioFirstFrame(streamID);
                }
            }
        });
    }

    /**
     * Goes through ZegoCallbackHelpers, as does the render-first-frame variant below.
     */
    public static void onPlayerRecvVideoFirstFrame( final String streamID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    ZegoCallbackHelpers.callOnPlayerRecvVideoFirstFrameMethod(handler, streamID);
                }
            }
        });
    }

    public static void onPlayerRenderVideoFirstFrame( final String streamID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    ZegoCallbackHelpers.callOnPlayerRenderVideoFirstFrameMethod(handler, streamID);
                }
            }
        });
    }

    /**
     * Width and height reach the handler through ZegoCallbackHelpers, together with the stream ID.
     */
    public static void onPlayerVideoSizeChanged(final String streamID, final int width, final int height) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    ZegoCallbackHelpers.callOnPlayerVideoSizeChangedMethod(handler, streamID, width, height);
                }
            }
        });

    }

    /**
     * The native map from stream ID to spectrum array is handed on as-is under the remote audio
     * spectrum name.
     */
    public static void onPlayerFrequencySpectrumUpdate(final HashMap<String, float[]> frequencySpectrums) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onRemoteAudioSpectrumUpdate(frequencySpectrums);
                }
            }
        });
    }

    /**
     * Map from stream ID to level, passed on as-is as onRemoteSoundLevelUpdate.
     */
    public static void onPlayerSoundLevelUpdate( final HashMap<String, Float> hashMap) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onRemoteSoundLevelUpdate(hashMap);
                }
            }
        });
    }

    /**
     * size is received but not forwarded; the handler gets the byte array itself through
     * ZegoCallbackHelpers.
     */
    public static void onPlayerRecvSEI( final String streamID, final byte[] data, final int size) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    ZegoCallbackHelpers.callOnPlayerRecvSEIMethod(handler, streamID, data);
                }
            }
        });
    }

    /**
     * Spectrum of the local capture, passed as the native float array.
     */
    public static void onCapturedFrequencySpectrumUpdate( final float[] floats) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onCapturedAudioSpectrumUpdate(floats);
                }
            }
        });
    }

    /**
     * A single float level for the local capture, boxed only by the Runnable's captured final.
     */
    public static void onCapturedSoundLevelUpdate( final float f) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onCapturedSoundLevelUpdate(f);
                }
            }
        });

    }

    public static void onRemoteMICStateUpdate(final String streamID, final int state) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // The mic state int becomes a ZegoRemoteDeviceState by ordinal.
                    handler.onRemoteMicStateUpdate(streamID, ZegoRemoteDeviceState.values()[state]);
                }
            }
        });
    }

    public static void onRemoteCameraStateUpdate(final String streamID, final int state) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // Same state mapping as the mic callback, delivered through
                    // ZegoCallbackHelpers.
                    ZegoCallbackHelpers.callOnRemoteCameraStateUpdateMethod(handler, streamID, ZegoRemoteDeviceState.values()[state]);
                }
            }
        });
    }

    /**
     * Runs on the native thread. New progress and config objects are built for each call, and the
     * config carries only the file path and record type.
     */
    public static void onCapturedDataRecordProgressUpdate(final long duration, final long currentFileSize, final String filePath, final int type, final int channel) {
        IZegoDataRecordEventHandler handler = iZegoDataRecordEventHandler;
        if (handler != null) {
            ZegoDataRecordProgress progress = new ZegoDataRecordProgress();
            progress.currentFileSize = currentFileSize;
            progress.duration = duration;

            ZegoDataRecordConfig config = new ZegoDataRecordConfig();
            config.filePath = filePath;
            config.recordType = ZegoDataRecordType.getZegoDataRecordType(type);
            handler.onCapturedDataRecordProgressUpdate(progress, config, ZegoPublishChannel.getZegoPublishChannel(channel));
        }
    }

    /**
     * Same direct, unposted delivery; the state and record type come from their enum lookup
     * helpers rather than by ordinal.
     */
    public static void onCapturedDataRecordStateUpdate(final int recordState, final int errorCode, final String filePath, final int type, final int channel) {
        IZegoDataRecordEventHandler handler = iZegoDataRecordEventHandler;
        if (handler != null) {
            ZegoDataRecordConfig config = new ZegoDataRecordConfig();
            config.filePath = filePath;
            config.recordType = ZegoDataRecordType.getZegoDataRecordType(type);
            handler.onCapturedDataRecordStateUpdate(ZegoDataRecordState.getZegoDataRecordState(recordState), errorCode, config, ZegoPublishChannel.getZegoPublishChannel(channel));
        }
    }

    /**
     * Synchronous: native waits for the returned data, which comes straight from the handler on
     * the calling thread, or null when no handler is set.
     */
    public static ZegoAudioMixingData onAudioMixingCopyData(final int dataLength) {
        IZegoAudioMixingHandler handler = iZegoAudioMixingHandler;
        if (handler != null) {
            return handler.onAudioMixingCopyData(dataLength);
        }
        return null;
    }

    /**
     * Map from an Integer key to level, passed on unchanged.
     */
    public static void onMixerSoundLevelUpdate(final HashMap<Integer, Float> soundLevelHashMap) {
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onMixerSoundLevelUpdate(soundLevelHashMap);
                }
            }
        });
    }

    /**
     * Lookup and removal run on the main thread without the class lock; jsonResults goes through
     * getJsonObject, so malformed text gives the callback an empty object.
     */
    public static void onMixerStartResult(final int seq, final int errorCode, final String jsonResults) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }

        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoMixerStartCallback handler = sMixerStartResultHandler.get(seq);
                if (handler != null) {
                    handler.onMixerStartResult(errorCode,getJsonObject(jsonResults));
                }
                sMixerStartResultHandler.remove(seq);
            }
        });
    }

    /**
     * The entry is removed even when no callback was stored for seq.
     */
    public static void onMixerStopResult(final int seq, final int errorCode) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoMixerStopCallback handler = sMixerStopResultHandler.get(seq);
                if (handler != null) {
                    handler.onMixerStopResult(errorCode);
                }
                sMixerStopResultHandler.remove(seq);
            }
        });
    }

    /**
     * Parses with org.json; for example "{\"a\":1}" gives an object with key a, while malformed
     * text prints the stack trace and returns an empty JSONObject instead of throwing.
     */
    static private JSONObject getJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        return new JSONObject();
    }

    public static void onMixerRelayCDNStateUpdate(final ZegoStreamRelayCDNInfo[] infos, final String taskID) {

        // Infos are copied into a list before posting; taskID is passed first to the handler,
        // ahead of the list.
        ArrayList<ZegoStreamRelayCDNInfo> infoArrayList = new ArrayList<ZegoStreamRelayCDNInfo>();
        for (int i = 0; i < infos.length; i++) {
            infoArrayList.add(infos[i]);
        }
        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;

        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onMixerRelayCDNStateUpdate(taskID, infoArrayList);
                }
            }
        });
    }

    public static void onStreamExtraInfoUpdate(final ZegoStream[] roomList, int length, final String roomID) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                synchronized (ZegoExpressEngineJni.class) {
                }
            }
        });
    }

    /**
     * The native name says received, but the handler method called is
     * onPublisherCapturedAudioFirstFrame.
     */
    public static void onPublisherRecvAudioFirstFrame() {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    handler.onPublisherCapturedAudioFirstFrame();
                }
            }
        });
    }

    public static void onPublisherRecvVideoFirstFrame( final int zegoPublishChannel) {

        Handler mUIHandler = ZegoExpressEngineJni.mUIHandler;
        if (mUIHandler == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            public void run() {
                IZegoEventHandler handler = eventHandler;
                if (handler != null) {
                    // The channel int becomes a ZegoPublishChannel by ordinal and the handler is
                    // reached through ZegoCallbackHelpers.
                    ZegoCallbackHelpers.callOnPublisherCapturedVideoFirstFrameMethod(handler, ZegoPublishChannel.values()[zegoPublishChannel]);
                }
            }
        });
    }

    /**
     * Called by destroyEngine under the class lock. Clears handlers, pending result maps, context,
     * engine and mUIHandler, and resets mIsTestEnv and language; the two debug flags,
     * mEngineConfig, isCustomVideoCapturing and the destroy callback are left as they are.
     */
    private static void release() {

        // Clearing eventHandler first means Runnables already posted but not yet run find no
        // handler.
        eventHandler = null;
        if (sPublisherUpdateCDNURLHandler != null) {
            sPublisherUpdateCDNURLHandler.clear();
        }
        if (sPublisherUpdateStreamExtraInfoHandler != null) {
            sPublisherUpdateStreamExtraInfoHandler.clear();
        }
        if (sMixerStartResultHandler != null) {
            sMixerStartResultHandler.clear();
        }
        if (sMixerStopResultHandler != null) {
            sMixerStopResultHandler.clear();
        }
        if (sIMSendBroadcastMessageHandler != null) {
            sIMSendBroadcastMessageHandler.clear();
        }
        if (sIMSendCustomCommandHandler != null) {
            sIMSendCustomCommandHandler.clear();
        }
        if (sIMSendBarrageMessageHandler != null){
            sIMSendBarrageMessageHandler.clear();
        }

        iZegoAudioMixingHandler = null;
        iZegoAudioDataHandler = null;
        mCustomVideoRenderHandler = null;
        mCustomVideoCaptureHandler = null;
        iZegoDataRecordEventHandler = null;

        context = null;
        engine = null;
        mIsTestEnv = true;
        mUIHandler = null;
        language = ZegoLanguage.ENGLISH;
        // Media players are destroyed through ZegoMediaPlayerJni as part of the same teardown.
        ZegoMediaPlayerJni.destroyAllMediaPlayer();
        ZegoExpressEngineJni.setCustomVideoCaptureHandler(null);
        ZegoExpressEngineJni.setCustomVideoRenderHandler(null);
    }

    public static SurfaceTexture getCustomVideoCaptureSurfaceTexture() {
        return getCustomVideoCaptureSurfaceTextureJni(ZegoPublishChannel.MAIN.value());
    }

    /**
     * Same native call as the no-argument form, with the caller's channel instead of MAIN.
     */
    public static SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel) {
        return getCustomVideoCaptureSurfaceTextureJni(channel.value());
    }

    public static ZegoAudioConfig getAudioConfig() {
        return getAudioConfigJni();
    }

    /**
     * A null config sends -1 for bitrate, channel and codec, e.g. setAudioConfig(null) calls
     * setAudioConfigJni(-1, -1, -1); the level of the log entry follows the result.
     */
    public static void setAudioConfig(ZegoAudioConfig config) {
        int ret;
        if (config != null) {
            ret = setAudioConfigJni(config.bitrate, config.channel.value(), config.codecID.value());
        } else {
            ret = setAudioConfigJni(-1, -1, -1);
        }
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setAudioConfig", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setAudioConfig", ret);
        }
    }

    /**
     * Stores the language first so createEngine's null-application message uses it; release sets
     * it back to ENGLISH.
     */
    public static void setDebugVerbose(boolean enable, ZegoLanguage lan) {
        language = lan;
        setDebugVerboseJni(enable, lan.value());
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "setDebugVerbose", 0);
    }


    /**
     * Defaults: no config gives AUTO layer and no CDN config; no canvas gives a null view, mode 0
     * and colour 0; a canvas without a mode gets ASPECT_FIT, unlike startPreview, which uses
     * ASPECT_FILL.
     */
    public static int startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {

        int videoLayer = ZegoPlayerVideoLayer.AUTO.value();
        if (config != null && config.videoLayer != null) {
            videoLayer = config.videoLayer.value();
        }
        ZegoCDNConfig cdnConfig = null;
        if(config != null && config.cdnConfig != null) {
            cdnConfig = config.cdnConfig;
        }
        Object view = null;
        int viewMode = 0;
        int bkgColor = 0;
        if (canvas != null) {
            view = canvas.view;
            if (canvas.viewMode == null) {
                viewMode = ZegoViewMode.ASPECT_FIT.value();
            } else {
                viewMode = canvas.viewMode.value();
            }
            bkgColor = canvas.backgroundColor;
        }
        // The return code is both logged and returned, so callers can branch on it as well.
        int ret = startPlayingStreamJni(streamID, view, viewMode, bkgColor, cdnConfig, videoLayer);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "startPlayingStream", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "startPlayingStream", ret);
        }
        return ret;
    }

    /**
     * Like most wrappers below, a nonzero result is logged at ERROR and zero at INFO, and nothing
     * is returned to the caller.
     */
    public static void stopSoundLevelMonitor() {
        int ret = stopSoundLevelMonitorJni();
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "stopSoundLevelMonitor", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "stopSoundLevelMonitor", ret);
        }

    }

    public static void startSoundLevelMonitor() {
        int ret = startSoundLevelMonitorJni();
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "startSoundLevelMonitor", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "startSoundLevelMonitor", ret);
        }
    }

    /**
     * Logged under the name startFrequencySpectrumMonitor, which is the name that appears in the
     * formatted message.
     */
    public static void startAudioSpectrumMonitor() {
        int ret = startFrequencySpectrumMonitorJni();
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "startFrequencySpectrumMonitor", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "startFrequencySpectrumMonitor", ret);
        }

    }

    public static void stopAudioSpectrumMonitor() {
        int ret = stopFrequencySpectrumMonitorJni();
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "stopFrequencySpectrumMonitor", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "stopFrequencySpectrumMonitor", ret);
        }
    }

    public static void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode) {
        int ret = setCapturePipelineScaleModeJni(mode.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setCapturePipelineScaleMode", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setCapturePipelineScaleMode", ret);
        }

    }

    /**
     * The returned sequence number keys the callback for onPublisherUpdateStreamExtraInfoResult.
     */
    public static void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, final IZegoPublisherSetStreamExtraInfoCallback setStreamExtraInfoCallback) {
        int seq = setStreamExtraInfoJni(extraInfo, channel.value());
        synchronized (ZegoExpressEngineJni.class) {
            sPublisherUpdateStreamExtraInfoHandler.put(seq, setStreamExtraInfoCallback);
        }
    }

    public static void stopPreview(ZegoPublishChannel channel) {
        int ret = stopPreviewJni(channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "stopPreview", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "stopPreview", ret);
        }
    }

    /**
     * A null canvas previews with a null view, ASPECT_FILL and colour 0; a canvas without a mode
     * keeps its view and colour with ASPECT_FILL.
     */
    public static void startPreview(ZegoCanvas canvas, ZegoPublishChannel channel) {
        int ret;
        if(canvas == null){
            ret = startPreviewJni(null, ZegoViewMode.ASPECT_FILL.value(), 0, channel.value());
        }else {
            if(canvas.viewMode == null) {
                ret = startPreviewJni(canvas.view, ZegoViewMode.ASPECT_FILL.value(), canvas.backgroundColor, channel.value());
            }
            else {
                ret = startPreviewJni(canvas.view, canvas.viewMode.value(), canvas.backgroundColor, channel.value());
            }
        }
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "startPreview", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "startPreview", ret);
        }
    }

    public static void stopPlayingStream(String streamID) {
        int ret = stopPlayingStreamJni(streamID);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "stopPlayingStream", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "stopPlayingStream", ret);
        }
    }

    /**
     * A null mode becomes ONLY_PREVIEW_MIRROR before conversion; the channel is not defaulted and
     * must be non-null.
     */
    public static void setVideoMirrorMode(ZegoVideoMirrorMode zegoVideoMirrorMode, ZegoPublishChannel channel) {
        if(zegoVideoMirrorMode == null) {
            zegoVideoMirrorMode = ZegoVideoMirrorMode.ONLY_PREVIEW_MIRROR;
        }
        int ret = ZegoVideoMirrorModeJni(zegoVideoMirrorMode.value(), channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setVideoMirrorMode", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setVideoMirrorMode", ret);
        }
    }

    /**
     * Returns the native code after logging it under the name startPublish.
     */
    public static int startPublishingStream(String streamID, ZegoPublishChannel channel) {
        int ret = startPublishingStreamJni(streamID, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "startPublish", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "startPublish", ret);
        }
        return ret;
    }

    /**
     * Logged under the name stopPublishJni.
     */
    public static void stopPublishingStream(ZegoPublishChannel channel) {
        int ret = stopPublishingStreamJni(channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "stopPublishJni", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "stopPublishJni", ret);
        }
    }

    public static void sendSEI(byte[] SEIData, ZegoPublishChannel channel) {
        int ret = sendSEIJni(SEIData, channel.value());
        if (ret != 0) {

            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "sendSEI", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "sendSEI", ret);

        }
    }

    /**
     * A null orientation becomes ORIENTATION_0, e.g. setAppOrientation(null, MAIN) sends
     * ORIENTATION_0.value().
     */
    public static void setAppOrientation(ZegoOrientation rotation, ZegoPublishChannel channel) {
        ZegoOrientation orientation = rotation == null ? ZegoOrientation.ORIENTATION_0 : rotation;
        int ret = setAppOrientationJni(orientation.value(), channel.value());
        if (ret != 0) {

            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setAppOrientation", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setAppOrientation", ret);

        }
    }

    public static void setBuiltInSpeakerOn(boolean enable) {
        int ret = setBuiltInSpeakerOnJni(enable);
        if (ret != 0) {

            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.DEVICE, "setBuiltInSpeakerOn", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.DEVICE, "setBuiltInSpeakerOn", ret);

        }
    }

    public static void setBeautifyOption(ZegoBeautifyOption option, ZegoPublishChannel channel) {

        int ret = setBeautifyOptionJni(option, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setBeautifyOption", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setBeautifyOption", ret);
        }
    }

    public static void enableBeautify(int featureBitmask, ZegoPublishChannel channel) {
        int ret = enableBeautifyJni(featureBitmask, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableBeautify", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableBeautify", ret);
        }
    }

    /**
     * A null param skips native entirely and logs the fixed code 1007006 at ERROR level under
     * PREPROCESS.
     */
    public static void setReverbParam(ZegoReverbParam reverbParam) {
        int ret = 0;
        if(reverbParam != null) {
            ret = setReverbParamJni(reverbParam.damping,
                    reverbParam.dryWetRatio, reverbParam.reverberance,
                    reverbParam.roomSize);
        } else{
            ret = 1007006;
        }
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PREPROCESS, "setReverbParam", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PREPROCESS, "setReverbParam", ret);
        }
    }

    /**
     * Same null handling as setReverbParam, with the fixed code 1007007.
     */
    public static void setVoiceChangerParam(ZegoVoiceChangerParam param) {
        int ret = 0;
        if(param != null) {
            ret = setVoiceChangerParamJni(param.pitch);
        }else{
            ret = 1007007;
        }
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PREPROCESS, "setVoiceChangerParam", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PREPROCESS, "setVoiceChangerParam", ret);
        }
    }

    public static void setPlayVolume(String streamID, int volume) {
        int ret = setPlayVolumeJni(streamID, volume);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "setPlayVolume", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "setPlayVolume", ret);
        }
    }

    /**
     * This overload converts the ZegoVolumeType and calls the typed native; the one below sends
     * only the volume.
     */
    public static void setAudioMixingVolume(int volume, ZegoVolumeType type) {
        int ret = setAudioMixingVolumeJniWithType(volume, type.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "setAudioMixingVolume", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "setAudioMixingVolume", ret);
        }
    }

    public static void setAudioMixingVolume(int volume) {
        int ret = setAudioMixingVolumeJni(volume);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "setAudioMixingVolume", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "setAudioMixingVolume", ret);
        }
    }

    /**
     * Native call first; its sequence number keys the stop callback under the class lock, and the
     * log entry always carries code 0.
     */
    public static void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback result) {

        int seq = stopMixerJni(task);
        synchronized (ZegoExpressEngineJni.class) {
            sMixerStopResultHandler.put(seq,result);
        }
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.MIXER, "stopMixerTask", 0);

    }

    /**
     * The start callback is keyed the same way and later receives the parsed JSON results from
     * onMixerStartResult.
     */
    public static void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback result) {
        int seq = startMixerJni(task);
        synchronized (ZegoExpressEngineJni.class) {
            sMixerStartResultHandler.put(seq,result);
        }
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.MIXER, "startMixerTask", 0);
    }

    public static void muteMicrophone(boolean mute) {
        int ret = muteMicrophoneJni(mute);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "muteMicrophone", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "muteMicrophone", ret);
        }

    }

    public static void muteSpeaker(boolean mute) {
        int ret = muteSpeakerJni(mute);
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "muteSpeaker", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "muteSpeaker", ret);
        }
    }

    public static void useFrontCamera(boolean enable, ZegoPublishChannel channel) {
        int ret = useFrontCameraJni(enable, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "useFrontCamera", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "useFrontCamera", ret);

        }
    }

    public static void enableCamera(boolean enable, ZegoPublishChannel channel) {
        int ret = enableCameraJni(enable, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableCamera", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableCamera", ret);

        }
    }

    /**
     * The codec comes from the profile when both profile and codecID exist, otherwise DEFAULT; a
     * null profile is still passed to native.
     */
    public static void setVideoConfig(ZegoVideoConfig videoProfile, ZegoPublishChannel channel) {
        ZegoVideoCodecID format = ZegoVideoCodecID.DEFAULT;
        if (videoProfile != null &&videoProfile.codecID!= null) {
            format = videoProfile.codecID;
        }
        int ret = setVideoConfigJni(videoProfile, channel.value(), format.value());
        if (ret != 0) {

            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setVideoConfig", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setVideoConfig", ret);
        }
    }

    public static ZegoVideoConfig getVideoConfig(ZegoPublishChannel channel) {
        return getVideoConfigJni(channel.value());
    }

    public static void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
        int ret = mutePublishStreamAudioJni(mute, channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "mutePublishStreamAudio", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "mutePublishStreamAudio", ret);
        }

    }

    public static void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel) {
        int ret = mutePublishStreamVideoJni(mute, channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "mutePublishStreamVideo", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "mutePublishStreamVideo", ret);
        }

    }

    public static void mutePlayStreamAudio(String streamID, boolean mute) {
        int ret = mutePlayStreamAudioJni(streamID, mute);
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "mutePlayStreamAudio", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "mutePlayStreamAudio", ret);
        }
    }

    public static void mutePlayStreamVideo(String streamID, boolean mute) {
        int ret = mutePlayStreamVideoJni(streamID, mute);
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "mutePlayStreamVideo", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "mutePlayStreamVideo", ret);
        }
    }

    /**
     * Returns the native answer directly with no logging.
     */
    public static boolean isMicrophoneMuted() {
        return ZegoExpressEngineJni.isMicrophoneMutedJni();
    }

    public static boolean isSpeakerMuted() {
        return ZegoExpressEngineJni.isSpeakerMutedJni();
    }

    public static void setCaptureVolume(int volume) {
        int ret = setCaptureVolumeJni(volume);
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setCaptureVolume", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setCaptureVolume", ret);
        }
    }


    public static void logoutRoom(String roomID) {
        int ret = logoutRoomJni(roomID);
        if (ret != 0) {

            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ROOM, "logoutRoom", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ROOM, "logoutRoom", ret);
        }
    }

    /**
     * A null roomID becomes the empty string before native, and the log level follows the result;
     * the token overload below passes roomID unchanged.
     */
    public static int loginRoom(String roomID, ZegoUser user,  ZegoRoomConfig roomConfig) {
        int ret = 0;
        if (roomID == null) {
            roomID = "";
        }
        ret = loginRoomJni(user, roomID, roomConfig);

        ZegoDebugLevel level = ZegoDebugLevel.ERROR;
        if (ret == 0) {
            level = ZegoDebugLevel.INFO;
        }
        printDebugInfo(level, ZegoInnerModule.ROOM, "loginRoom", ret);
        return ret;
    }

    public static int loginRoom(String roomID, ZegoUser user, ZegoRoomConfig roomConfig, String token) {
        int ret = loginRoomJni(user, roomID, roomConfig, token);

        ZegoDebugLevel level = ZegoDebugLevel.ERROR;
        if (ret == 0) {
            level = ZegoDebugLevel.INFO;
        }
        printDebugInfo(level, ZegoInnerModule.ROOM, "loginRoom", ret);
        return ret;
    }

    /**
     * The native call returns nothing, so the log entry always carries code 0.
     */
    public static void uploadLog() {
        uploadLogJni();
        printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "uploadLog", 0);
    }

    public static void muteAudioOutput(final boolean mute) {

        int ret = muteAudioOutputJni(mute);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "muteAudioOutput", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "muteAudioOutput", ret);
        }

    }

    ////////////////////////////////////MediaPlayer///////////////////////////////////////////////////////////////
    public static ZegoMediaPlayer createMediaplayer() {
        // Delegates entirely to ZegoMediaPlayerJni; release later destroys every media player
        // through the same class.
        return ZegoMediaPlayerJni.createMediaPlayer();
    }

    public static void enableAudioCaptureDevice(final boolean enable) {
        int ret = enableAudioCaptureDeviceJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableCaptureDevice", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableCaptureDevice", ret);
        }
    }

    public static void enableAudioMixing(boolean enable) {
        int ret = enableAudioMixingJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "enableAudioMixing", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "enableAudioMixing", ret);
        }
    }

    public static void muteLocalAudioMixing(boolean mute) {
        int ret = muteLocalAudioMixingJni(mute);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "muteLocalAudioMixing", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "muteLocalAudioMixing", ret);
        }
    }

    /**
     * A null param becomes a default ZegoAudioFrameParam, whose sample rate and channel are sent;
     * logged under enablePlaybackAudioData in the CUSTOM_AUDIO_IO module.
     */
    public static void enableAudioDataCallback(final boolean enable, final int bitMask, ZegoAudioFrameParam param) {
        if(param == null) {
            param = new ZegoAudioFrameParam();
        }
        int ret = enableAudioDataCallbackJni(enable, bitMask, param.sampleRate.value(), param.channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.CUSTOM_AUDIO_IO, "enablePlaybackAudioData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_AUDIO_IO, "enablePlaybackAudioData", ret);
        }
    }

    public static void enableHardwareEncoder(boolean enable){
        int ret = enableHardwareEncoderJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableHardwareEncoder", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableHardwareEncoder", ret);
        }
    }

    public static void enableTrafficControl(boolean enable , int properties){
        int ret = enableTrafficControlJni(enable, properties);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableTrafficControl", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableTrafficControl", ret);
        }
    }

    /**
     * Converts the mode enum and calls native; unlike the wrappers around it, the result is not
     * logged.
     */
    public static void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
        setMinVideoBitrateForTrafficControlJni(bitrate, mode.value());
    }

    public static void enableCheckPoc(boolean enable){
        int ret = enableCheckPocJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableCheckPoc", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableCheckPoc", ret);
        }
    }

    public static void enableHardwareDecoder(boolean enable){
        int ret = enableHardwareDecoderJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PLAYER, "enableHardwareDecoder", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PLAYER, "enableHardwareDecoder", ret);
        }
    }

    public static void enableAEC(boolean enable){
        int ret = enableAECJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableAEC", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableAEC", ret);
        }
    }

    public static void setAECMode(ZegoAECMode mode){
        int ret = setAECModeJni(mode.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setAECMode", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setAECMode", ret);
        }
    }

    public static void enableAGC(boolean enable){
        int ret = enableAGCJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableAGC", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableAGC", ret);
        }
    }

    public static void enableANS(boolean enable){
        int ret = enableANSJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableANS", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableANS", ret);
        }
    }

    public static void setANSMode(ZegoANSMode mode){
        int ret = setANSModeJni(mode.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PREPROCESS, "setANSMode", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PREPROCESS, "setANSMode", ret);
        }
    }

    public static void enableVAD(boolean enable){
        int ret = enableVADJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableVAD", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableVAD", ret);
        }
    }

    public static void enableDTX(boolean enable){
        int ret = enableDTXJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "enableDTX", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "enableDTX", ret);
        }
    }

    public static void enableHeadphoneAEC(boolean enable){
        int ret = enableHeadphoneAECJni(enable);
        if (ret != 0) {
            // Logged under the name enableAECWhenHeadsetDetected rather than the method's own
            // name.
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PREPROCESS, "enableAECWhenHeadsetDetected", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PREPROCESS, "enableAECWhenHeadsetDetected", ret);
        }
    }

    public static void enableVirtualStereo(boolean enable, int angle){
        int ret = enableVirtualStereoJni(enable, angle);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PREPROCESS, "enableVirtualStereo", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PREPROCESS, "enableVirtualStereo", ret);
        }
    }

    public static void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible, ZegoPublishChannel channel) {
        int ret = setPublishWatermarkJni(watermark, isPreviewVisible, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.PUBLISHER, "setPublishWatermark", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.PUBLISHER, "setPublishWatermark", ret);
        }
    }

    public static void setHeadphoneMonitorVolume(int volume){
        int ret = setHeadphoneMonitorVolumeJni(volume);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.DEVICE, "setHeadphoneMonitorVolume", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.DEVICE, "setHeadphoneMonitorVolume", ret);
        }
    }

    public static void enableHeadphoneMonitor(boolean enable){
        int ret = enableHeadphoneMonitorJni(enable);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.DEVICE, "enableHeadphoneMonitor", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.DEVICE, "enableHeadphoneMonitor", ret);
        }
    }

    /**
     * Null config becomes a default ZegoCustomAudioConfig and null channel becomes MAIN before
     * their values are read.
     */
    public static void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel){
        if (config == null) {
            config = new ZegoCustomAudioConfig();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        int ret = enableCustomAudioIOJni( enable,  config.sourceType.value(),  channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.CUSTOM_AUDIO_IO, "enableCustomAudioIO", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_AUDIO_IO, "enableCustomAudioIO", ret);
        }
    }

    /**
     * Null param gets defaults; a null channel is replaced inline with MAIN.value() in the native
     * call.
     */
    public static void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long referenceTimeMillisecond, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        int ret = sendCustomAudioCaptureAACDataJni(data, dataLength, configLength, referenceTimeMillisecond,
                param.sampleRate.value(), param.channel.value(),
                channel == null ? ZegoPublishChannel.MAIN.value() : channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.CUSTOM_AUDIO_IO, "sendCustomAudioCaptureAACData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_AUDIO_IO, "sendCustomAudioCaptureAACData", ret);
        }
    }

    public static void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        int ret = sendCustomAudioCapturePCMDataJni(data, dataLength, param.sampleRate.value(), param.channel.value(), channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.CUSTOM_AUDIO_IO, "sendCustomAudioCapturePCMData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_AUDIO_IO, "sendCustomAudioCapturePCMData", ret);
        }
    }

    /**
     * The buffer is filled by native; a null param means the default sample rate and channel are
     * requested.
     */
    public static void fetchCustomAudioRenderPCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        if (param == null) {
            param = new ZegoAudioFrameParam();
        }
        int ret = fetchCustomAudioRenderPCMDataJni(data, dataLength, param.sampleRate.value(), param.channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.CUSTOM_AUDIO_IO, "fetchCustomAudioRenderPCMData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_AUDIO_IO, "fetchCustomAudioRenderPCMData", ret);
        }
    }

    /**
     * A null config gets a default record config, whose filePath and recordType are then sent; a
     * null channel becomes MAIN.
     */
    public static void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        if (config == null) {
            config = new ZegoDataRecordConfig();
        }
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        int ret = startRecordingCapturedDataJni(config.filePath, config.recordType.value(), channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.RECORDER, "startRecordingCapturedData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.RECORDER, "startRecordingCapturedData", ret);
        }
    }

    /**
     * A null channel falls back to MAIN, so a stop without a channel targets the main recording.
     */
    public static void stopRecordingCapturedData(ZegoPublishChannel channel) {
        if (channel == null) {
            channel = ZegoPublishChannel.MAIN;
        }
        int ret = stopRecordingCapturedDataJni(channel.value());
        if (ret == 0) {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.RECORDER, "stopRecordingCapturedData", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.RECORDER, "stopRecordingCapturedData", ret);
        }
    }

    /**
     * Config is passed through unchanged; channel has no default and must be non-null.
     */
    public static void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config, ZegoPublishChannel channel){
        int ret = enableCustomVideoCaptureJni( enable, config, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "enableCustomVideoCapture", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "enableCustomVideoCapture", ret);
        }
    }

    /**
     * @notice enable or disable custom video render
     *
     * @param enable true open, false close
     * @param engineConfig see to ZegoCustomVideoRenderConfig
     */
    public static void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig engineConfig) {
        int ret = enableCustomVideoRenderJni(enable, engineConfig);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.ENGINE, "enableCustomVideoRender", ret);
        } else {
            printDebugInfo(ZegoDebugLevel.INFO, ZegoInnerModule.ENGINE, "enableCustomVideoRender", ret);
        }
    }

    public static void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel){
        enablePublishDirectToCDNJni(enable, config, channel.value());
    }

    /**
     * Every field of param is read, so param must be non-null; only a nonzero result is logged, so
     * successful frames produce no log entries.
     */
    public static void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        int ret = sendCustomVideoCaptureRawDataJni(data, dataLength, param.format.value(), param.strides, param.width, param.height, referenceTimeMillisecond, channel.value(), param.rotation);
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_VIDEO_IO, "sendCustomVideoCaptureRawData", ret);
        }
    }

    /**
     * SEI buffer and length come from param next to the frame fields; as with raw data, only
     * failures are logged.
     */
    public static void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam param, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        int ret = sendCustomVideoCaptureEncodedDataJni(data, dataLength, param.format.value(), param.isKeyFrame, param.width, param.height, param.SEIData, param.SEIDataLength, referenceTimeMillisecond, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_VIDEO_IO, "sendCustomVideoCaptureEncodedData", ret);
        }
    }

    /**
     * The texture ID and timestamp go straight to native; failures are logged under
     * CUSTOM_VIDEO_IO.
     */
    public static void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMillisecond, ZegoPublishChannel channel) {
        int ret = sendCustomVideoCaptureTextureDataJni(textureID, width, height, referenceTimeMillisecond, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_VIDEO_IO, "sendCustomVideoCaptureTextureData", ret);
        }
    }


    /**
     * Plain assignment without locking; the posted capture Runnables read the field when they run,
     * and release sets it back to null.
     */
    public static void setCustomVideoCaptureHandler(Object customVideoCaptureHandler) {
        ZegoExpressEngineJni.mCustomVideoCaptureHandler = customVideoCaptureHandler;
    }

    public static void setCustomVideoCaptureFillMode(int fillMode, ZegoPublishChannel channel) {
        int ret = setCustomVideoCaptureFillModeJni(fillMode, channel.value());
        if (ret != 0) {
            printDebugInfo(ZegoDebugLevel.ERROR, ZegoInnerModule.CUSTOM_VIDEO_IO, "setCustomVideoCaptureFillMode", ret);
        }
    }

    /**
     * Read once by each render callback, so replacing it affects only frames that arrive
     * afterwards.
     */
    public static void setCustomVideoRenderHandler(Object handler) {
        mCustomVideoRenderHandler = handler;
    }

    /**
     * Runs on the native thread. Strides are copied into a new param, so param.strides must be at
     * least as long as the native array; format, flip mode and channel are turned into enums by
     * ordinal.
     */
    public static void onCustomVideoRenderCapturedFrameData(ByteBuffer[] data, int[] dataLength, int[] strides, int width, int height, int format, int flipMode, int channel) {
        Object renderHandler = mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            for (int i = 0; i < strides.length; i++) {
                param.strides[i] = strides[i];
            }
            param.format = ZegoVideoFrameFormat.values()[format];
            param.width = width;
            param.height = height;

            ZegoCallbackHelpers.callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(
                    renderHandler,
                    data,
                    dataLength,
                    param,
                    ZegoVideoFlipMode.values()[flipMode],
                    ZegoPublishChannel.values()[channel]);
        }
    }

    /**
     * Same frame building as the captured path, but the frame is tagged with the remote streamID
     * instead of a flip mode and channel.
     */
    public static void onCustomVideoRenderRemoteFrameData(ByteBuffer[] data, int[] dataLength, int[] strides, int width, int height, int format, String streamID) {
        Object renderHandler = mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoFrameParam param = new ZegoVideoFrameParam();
            for (int i = 0; i < strides.length; i++) {
                param.strides[i] = strides[i];
            }
            param.format = ZegoVideoFrameFormat.values()[format];
            param.width = width;
            param.height = height;

            ZegoCallbackHelpers.callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(
                    renderHandler,
                    data,
                    dataLength,
                    param,
                    streamID);
        }
    }

    /**
     * Runs on the native thread; the encoded format uses the enum's lookup helper instead of an
     * ordinal, and the timestamp is passed beside the param rather than inside it.
     */
    public static void onRemoteVideoFrameEncodedData(ByteBuffer data, int dataLength,
                                                      int format, boolean IsKeyFrame, int width, int height,
                                                      ByteBuffer SEIData, int SEIDataLength, long referenceTimeMillisecond, String streamID) {
        Object renderHandler = mCustomVideoRenderHandler;
        if (renderHandler != null) {
            ZegoVideoEncodedFrameParam param = new ZegoVideoEncodedFrameParam();
            param.isKeyFrame = IsKeyFrame;
            param.format = ZegoVideoEncodedFrameFormat.getZegoVideoEncodedFrameFormat(format);
            param.width = width;
            param.height = height;
            param.SEIData = SEIData;
            param.SEIDataLength = SEIDataLength;

            ZegoCallbackHelpers.callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(
                    renderHandler,
                    data,
                    dataLength,
                    param,
                    referenceTimeMillisecond,
                    streamID);
        }
    }
}
