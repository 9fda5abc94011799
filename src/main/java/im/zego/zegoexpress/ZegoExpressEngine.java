/*
 * Exposes the engine's public Android API as a thin layer. Each method passes its arguments
 * straight to a static method of ZegoExpressEngineJni, or of ZegoMediaPlayerJni for media players,
 * and returns that result unchanged. The class declares no fields, so an instance method behaves
 * the same whichever instance it is called on; the instance serves as the handle that callers
 * obtain from createEngine or getEngine. Many methods come in pairs where the shorter form fills
 * in ZegoPublishChannel.MAIN, a null config or a null callback. Nothing here checks that an engine
 * exists before an instance method runs, and nothing validates arguments; any such checks, if
 * present, sit behind the JNI calls.
 */
package im.zego.zegoexpress;

import android.app.Application;
import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoAudioMixingHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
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
import im.zego.zegoexpress.constants.ZegoCapturePipelineScaleMode;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoOrientation;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoTrafficControlMinVideoBitrateMode;
import im.zego.zegoexpress.constants.ZegoVideoMirrorMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoCustomVideoRenderConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoMixerTask;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;
import im.zego.zegoexpress.entity.ZegoReverbParam;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;
import im.zego.zegoexpress.entity.ZegoWatermark;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ZegoExpressEngine {

    /**
     * Package-private and empty, so code outside im.zego.zegoexpress cannot write new
     * ZegoExpressEngine(). Applications receive instances only through the static factory methods
     * below.
     */
    ZegoExpressEngine() {
    }

    /**
     * No argument is checked or stored here. appID, appSign, isTestEnv, scenario, the Application
     * and the event handler all go unmodified to ZegoExpressEngineJni.createEngine, and its return
     * value becomes the handle the caller keeps.
     */
    public static ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv, ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        return ZegoExpressEngineJni.createEngine(appID, appSign, isTestEnv, scenario, application, eventHandler);
    }

    /**
     * Behaves exactly like destroyEngine(null), so the caller gets no callback when destruction
     * finishes.
     */
    @Deprecated
    public static void destroyEngine() {
        ZegoExpressEngineJni.destroyEngine(null);
    }

    /**
     * The callback is forwarded as given. Instances obtained earlier still route every call to the
     * same static JNI methods, because this class has no state that could mark an instance as
     * destroyed.
     */
    public static void destroyEngine(IZegoDestroyCompletionCallback callback) {
        ZegoExpressEngineJni.destroyEngine(callback);
    }

    /**
     * Returns whatever the JNI layer currently reports rather than a cached value, since this
     * class stores none.
     */
    public static ZegoExpressEngine getEngine() {
        return ZegoExpressEngineJni.getEngine();
    }

    public static String getVersion() {
        return ZegoExpressEngineJni.getVersion();
    }

    /**
     * Static like createEngine, so it can be called without holding an engine instance. The config
     * object itself is passed on; no copy is made in this method.
     */
    public static void setEngineConfig(ZegoEngineConfig config) {
        ZegoExpressEngineJni.setEngineConfig(config);
    }

    /**
     * The outcome arrives through the callback rather than a return value. streamID and targetURL
     * are forwarded without checks; removePublishCdnUrl below takes the same three arguments for
     * the reverse operation.
     */
    public void addPublishCdnUrl(String streamID, String targetURL, IZegoPublisherUpdateCdnUrlCallback callback) {
        ZegoExpressEngineJni.addPublishCdnUrl(streamID, targetURL, callback);
    }

    /**
     * Media players are managed by ZegoMediaPlayerJni, not the engine's JNI class. The player
     * returned here is what should later be handed to destroyMediaPlayer.
     */
    public ZegoMediaPlayer createMediaPlayer() {
        return ZegoMediaPlayerJni.createMediaPlayer();
    }

    /**
     * The player object is forwarded as is; this class keeps no list of created players to check
     * it against.
     */
    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        ZegoMediaPlayerJni.destroyMediaPlayer(mediaPlayer);
    }

    public void enableAEC(boolean enable) {
        ZegoExpressEngineJni.enableAEC(enable);
    }

    public void enableAGC(boolean enable) {
        ZegoExpressEngineJni.enableAGC(enable);
    }

    public void enableANS(boolean enable) {
        ZegoExpressEngineJni.enableANS(enable);
    }

    public void enableAudioCaptureDevice(boolean enable) {
        ZegoExpressEngineJni.enableAudioCaptureDevice(enable);
    }

    /**
     * callbackBitmask is an int that combines several callback kinds in one value. It travels
     * unchanged, together with the frame parameters, to the JNI layer, which is where the bits are
     * interpreted.
     */
    public void enableAudioDataCallback(boolean enable, int callbackBitmask, ZegoAudioFrameParam param) {
        ZegoExpressEngineJni.enableAudioDataCallback(enable, callbackBitmask, param);
    }

    public void enableAudioMixing(boolean enable) {
        ZegoExpressEngineJni.enableAudioMixing(enable);
    }

    /**
     * Like every overload here that lacks a channel argument, this form targets
     * ZegoPublishChannel.MAIN. Use the two-argument form for any other channel.
     */
    public void enableBeautify(int featureBitmask) {
        ZegoExpressEngineJni.enableBeautify(featureBitmask, ZegoPublishChannel.MAIN);
    }

    public void enableBeautify(int featureBitmask, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.enableBeautify(featureBitmask, channel);
    }

    public void enableCamera(boolean enable) {
        ZegoExpressEngineJni.enableCamera(enable, ZegoPublishChannel.MAIN);
    }

    public void enableCamera(boolean enable, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.enableCamera(enable, channel);
    }

    public void enableCheckPoc(boolean enable) {
        ZegoExpressEngineJni.enableCheckPoc(enable);
    }

    /**
     * Defaults to the MAIN channel. Enabling and disabling share one method; the config
     * accompanies both the true and the false case.
     */
    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config) {
        ZegoExpressEngineJni.enableCustomAudioIO(enable, config, ZegoPublishChannel.MAIN);
    }

    public void enableCustomAudioIO(boolean enable, ZegoCustomAudioConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.enableCustomAudioIO(enable, config, channel);
    }

    /**
     * The config goes to the MAIN channel. The frames themselves are supplied later through the
     * sendCustomVideoCapture* methods.
     */
    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config) {
        ZegoExpressEngineJni.enableCustomVideoCapture(enable, config, ZegoPublishChannel.MAIN);
    }

    public void enableCustomVideoCapture(boolean enable, ZegoCustomVideoCaptureConfig config,
            ZegoPublishChannel channel) {
        ZegoExpressEngineJni.enableCustomVideoCapture(enable, config, channel);
    }

    /**
     * Unlike custom capture, custom render has no channel argument at either the public or the JNI
     * level.
     */
    public void enableCustomVideoRender(boolean enable, ZegoCustomVideoRenderConfig config) {
        ZegoExpressEngineJni.enableCustomVideoRender(enable, config);
    }

    public void enableHardwareDecoder(boolean enable) {
        ZegoExpressEngineJni.enableHardwareDecoder(enable);
    }

    public void enableHardwareEncoder(boolean enable) {
        ZegoExpressEngineJni.enableHardwareEncoder(enable);
    }

    public void enableHeadphoneAEC(boolean enable) {
        ZegoExpressEngineJni.enableHeadphoneAEC(enable);
    }

    public void enableHeadphoneMonitor(boolean enable) {
        ZegoExpressEngineJni.enableHeadphoneMonitor(enable);
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config) {
        ZegoExpressEngineJni.enablePublishDirectToCDN(enable, config, ZegoPublishChannel.MAIN);
    }

    public void enablePublishDirectToCDN(boolean enable, ZegoCDNConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.enablePublishDirectToCDN(enable, config, channel);
    }

    /**
     * property is a plain int passed straight through; no mapping or range check happens in Java.
     */
    public void enableTrafficControl(boolean enable, int property) {
        ZegoExpressEngineJni.enableTrafficControl(enable, property);
    }

    /**
     * angle is forwarded with no range check or normalisation in this class.
     */
    public void enableVirtualStereo(boolean enable, int angle) {
        ZegoExpressEngineJni.enableVirtualStereo(enable, angle);
    }

    /**
     * The caller owns pcmData and dataLength. This method does not check that the buffer can hold
     * dataLength bytes; any writing into pcmData is done by the JNI call.
     */
    public void fetchCustomAudioRenderPCMData(ByteBuffer pcmData, int dataLength, ZegoAudioFrameParam param) {
        ZegoExpressEngineJni.fetchCustomAudioRenderPCMData(pcmData, dataLength, param);
    }

    public ZegoAudioConfig getAudioConfig() {
        return ZegoExpressEngineJni.getAudioConfig();
    }

    /**
     * This no-argument form calls the JNI overload that takes no channel, rather than passing
     * ZegoPublishChannel.MAIN as getVideoConfig() below does.
     */
    public SurfaceTexture getCustomVideoCaptureSurfaceTexture() {
        return ZegoExpressEngineJni.getCustomVideoCaptureSurfaceTexture();
    }

    public SurfaceTexture getCustomVideoCaptureSurfaceTexture(ZegoPublishChannel channel) {
        return ZegoExpressEngineJni.getCustomVideoCaptureSurfaceTexture(channel);
    }

    /**
     * Passes MAIN explicitly, so it returns the same result as
     * getVideoConfig(ZegoPublishChannel.MAIN).
     */
    public ZegoVideoConfig getVideoConfig() {
        return ZegoExpressEngineJni.getVideoConfig(ZegoPublishChannel.MAIN);
    }

    public ZegoVideoConfig getVideoConfig(ZegoPublishChannel channel) {
        return ZegoExpressEngineJni.getVideoConfig(channel);
    }

    public boolean isMicrophoneMuted() {
        return ZegoExpressEngineJni.isMicrophoneMuted();
    }

    public boolean isSpeakerMuted() {
        return ZegoExpressEngineJni.isSpeakerMuted();
    }

    /**
     * Forwards a null ZegoRoomConfig, so this is equivalent to calling the three-argument form
     * with config set to null.
     */
    public void loginRoom(String roomID, ZegoUser user) {
        ZegoExpressEngineJni.loginRoom(roomID, user, null);
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        ZegoExpressEngineJni.loginRoom(roomID, user, config);
    }

    public void logoutRoom(String roomID) {
        ZegoExpressEngineJni.logoutRoom(roomID);
    }

    /**
     * Deprecated, but still forwards to its own JNI method rather than to muteSpeaker.
     */
    @Deprecated
    public void muteAudioOutput(boolean mute) {
        ZegoExpressEngineJni.muteAudioOutput(mute);
    }

    public void muteLocalAudioMixing(boolean mute) {
        ZegoExpressEngineJni.muteLocalAudioMixing(mute);
    }

    public void muteMicrophone(boolean mute) {
        ZegoExpressEngineJni.muteMicrophone(mute);
    }

    /**
     * Acts on one played stream, selected by streamID, with no channel involved.
     * mutePlayStreamVideo below follows the same pattern.
     */
    public void mutePlayStreamAudio(String streamID, boolean mute) {
        ZegoExpressEngineJni.mutePlayStreamAudio(streamID, mute);
    }

    public void mutePlayStreamVideo(String streamID, boolean mute) {
        ZegoExpressEngineJni.mutePlayStreamVideo(streamID, mute);
    }

    /**
     * Applies to the MAIN publish channel only. Muting another channel requires the two-argument
     * form.
     */
    public void mutePublishStreamAudio(boolean mute) {
        ZegoExpressEngineJni.mutePublishStreamAudio(mute, ZegoPublishChannel.MAIN);
    }

    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.mutePublishStreamAudio(mute, channel);
    }

    public void mutePublishStreamVideo(boolean mute) {
        ZegoExpressEngineJni.mutePublishStreamVideo(mute, ZegoPublishChannel.MAIN);
    }

    public void mutePublishStreamVideo(boolean mute, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.mutePublishStreamVideo(mute, channel);
    }

    public void muteSpeaker(boolean mute) {
        ZegoExpressEngineJni.muteSpeaker(mute);
    }

    public void removePublishCdnUrl(String streamID, String targetURL, IZegoPublisherUpdateCdnUrlCallback callback) {
        ZegoExpressEngineJni.removePublishCdnUrl(streamID, targetURL, callback);
    }

    public void sendBarrageMessage(String roomID, String message, IZegoIMSendBarrageMessageCallback callback) {
        ZegoExpressEngineJni.sendBarrageMessage(roomID, message, callback);
    }

    public void sendBroadcastMessage(String roomID, String message, IZegoIMSendBroadcastMessageCallback callback) {
        ZegoExpressEngineJni.sendBroadcastMessage(roomID, message, callback);
    }

    /**
     * dataLength and configLength are separate counts for the same buffer. The timestamp is a long
     * in milliseconds, and the channel defaults to MAIN.
     */
    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long referenceTimeMills, ZegoAudioFrameParam param) {
        ZegoExpressEngineJni.sendCustomAudioCaptureAACData(data, dataLength, configLength, referenceTimeMills, param, ZegoPublishChannel.MAIN);
    }

    public void sendCustomAudioCaptureAACData(ByteBuffer data, int dataLength, int configLength, long referenceTimeMills, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendCustomAudioCaptureAACData(data, dataLength, configLength, referenceTimeMills, param, channel);
    }

    /**
     * PCM has no config-length argument, unlike the AAC form above. The buffer, its length and the
     * frame parameters are forwarded unchanged to MAIN.
     */
    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
        ZegoExpressEngineJni.sendCustomAudioCapturePCMData(data, dataLength, param, ZegoPublishChannel.MAIN);
    }

    public void sendCustomAudioCapturePCMData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendCustomAudioCapturePCMData(data, dataLength, param, channel);
    }

    /**
     * The ArrayList of recipients is handed over as the same object, and the result is reported
     * through the callback.
     */
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, IZegoIMSendCustomCommandCallback callback) {
        ZegoExpressEngineJni.sendCustomCommand(roomID, command, toUserList, callback);
    }

    /**
     * Encoded frames carry a long timestamp and go to MAIN by default, the same as the raw-data
     * form below.
     */
    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam videoEncodedFrameParam, long referenceTimeMills) {
        ZegoExpressEngineJni.sendCustomVideoCaptureEncodedData(data, dataLength, videoEncodedFrameParam, referenceTimeMills, ZegoPublishChannel.MAIN);
    }

    public void sendCustomVideoCaptureEncodedData(ByteBuffer data, int dataLength, ZegoVideoEncodedFrameParam videoEncodedFrameParam, long referenceTimeMills, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendCustomVideoCaptureEncodedData(data, dataLength, videoEncodedFrameParam, referenceTimeMills, channel);
    }

    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceTimeMills) {
        ZegoExpressEngineJni.sendCustomVideoCaptureRawData(data, dataLength, param, referenceTimeMills, ZegoPublishChannel.MAIN);
    }

    public void sendCustomVideoCaptureRawData(ByteBuffer data, int dataLength, ZegoVideoFrameParam param, long referenceTimeMills, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendCustomVideoCaptureRawData(data, dataLength, param, referenceTimeMills, channel);
    }

    /**
     * The timestamp here is a double, unlike the long used by the raw and encoded forms. Callers
     * switching between capture paths must convert it accordingly.
     */
    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMills) {
        ZegoExpressEngineJni.sendCustomVideoCaptureTextureData(textureID, width, height, referenceTimeMills, ZegoPublishChannel.MAIN);
    }

    public void sendCustomVideoCaptureTextureData(int textureID, int width, int height, double referenceTimeMills, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendCustomVideoCaptureTextureData(textureID, width, height, referenceTimeMills, channel);
    }

    /**
     * The byte array is forwarded by reference to the MAIN channel; no copy is made in this
     * method.
     */
    public void sendSEI(byte[] data) {
        ZegoExpressEngineJni.sendSEI(data, ZegoPublishChannel.MAIN);
    }

    public void sendSEI(byte[] data, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.sendSEI(data, channel);
    }

    public void setAECMode(ZegoAECMode mode) {
        ZegoExpressEngineJni.setAECMode(mode);
    }

    public void setANSMode(ZegoANSMode mode) {
        ZegoExpressEngineJni.setANSMode(mode);
    }

    public void setAppOrientation(ZegoOrientation orientation) {
        ZegoExpressEngineJni.setAppOrientation(orientation, ZegoPublishChannel.MAIN);
    }

    public void setAppOrientation(ZegoOrientation orientation, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setAppOrientation(orientation, channel);
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        ZegoExpressEngineJni.setAudioConfig(config);
    }

    public void setAudioDataHandler(IZegoAudioDataHandler audioDataHandler) {
        ZegoExpressEngineJni.setAudioDataHandler(audioDataHandler);
    }

    public void setAudioMixingHandler(IZegoAudioMixingHandler audioMixingHandler) {
        ZegoExpressEngineJni.setAudioMixingHandler(audioMixingHandler);
    }

    /**
     * The one-argument form calls a separate JNI overload and does not supply a ZegoVolumeType
     * default in Java.
     */
    public void setAudioMixingVolume(int volume) {
        ZegoExpressEngineJni.setAudioMixingVolume(volume);
    }

    public void setAudioMixingVolume(int volume, ZegoVolumeType volumeType) {
        ZegoExpressEngineJni.setAudioMixingVolume(volume, volumeType);
    }

    public void setBeautifyOption(ZegoBeautifyOption option) {
        ZegoExpressEngineJni.setBeautifyOption(option, ZegoPublishChannel.MAIN);
    }

    public void setBeautifyOption(ZegoBeautifyOption option, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setBeautifyOption(option, channel);
    }

    public void setBuiltInSpeakerOn(boolean enable) {
        ZegoExpressEngineJni.setBuiltInSpeakerOn(enable);
    }

    public void setCapturePipelineScaleMode(ZegoCapturePipelineScaleMode mode) {
        ZegoExpressEngineJni.setCapturePipelineScaleMode(mode);
    }

    public void setCaptureVolume(int volume) {
        ZegoExpressEngineJni.setCaptureVolume(volume);
    }

    /**
     * Unlike other enum setters, this one unwraps the enum via mode.value() before the JNI call. A
     * null mode therefore throws NullPointerException here, before anything reaches the JNI layer.
     */
    public void setCustomVideoCaptureFillMode(ZegoViewMode mode) {
        ZegoExpressEngineJni.setCustomVideoCaptureFillMode(mode.value(), ZegoPublishChannel.MAIN);
    }

    public void setCustomVideoCaptureFillMode(ZegoViewMode mode, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setCustomVideoCaptureFillMode(mode.value(), channel);
    }

    /**
     * This class keeps no reference to the handler; storing it is left to the JNI layer. The other
     * set*Handler methods below work the same way.
     */
    public void setCustomVideoCaptureHandler(IZegoCustomVideoCaptureHandler customVideoCaptureHandler) {
        ZegoExpressEngineJni.setCustomVideoCaptureHandler(customVideoCaptureHandler);
    }

    public void setCustomVideoRenderHandler(IZegoCustomVideoRenderHandler customVideoRenderHandler) {
        ZegoExpressEngineJni.setCustomVideoRenderHandler(customVideoRenderHandler);
    }

    public void setDataRecordEventHandler(IZegoDataRecordEventHandler dataRecordEventHandler) {
        ZegoExpressEngineJni.setDataRecordEventHandler(dataRecordEventHandler);
    }

    public void setDebugVerbose(boolean enable, ZegoLanguage language) {
        ZegoExpressEngineJni.setDebugVerbose(enable, language);
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        ZegoExpressEngineJni.setEventHandler(eventHandler);
    }

    public void setHeadphoneMonitorVolume(int volume) {
        ZegoExpressEngineJni.setHeadphoneMonitorVolume(volume);
    }

    /**
     * The bitrate is passed together with the mode; neither is interpreted or checked in Java.
     */
    public void setMinVideoBitrateForTrafficControl(int bitrate, ZegoTrafficControlMinVideoBitrateMode mode) {
        ZegoExpressEngineJni.setMinVideoBitrateForTrafficControl(bitrate, mode);
    }

    /**
     * Volume is set per played stream, identified by streamID, and the value is not range-checked
     * here.
     */
    public void setPlayVolume(String streamID, int volume) {
        ZegoExpressEngineJni.setPlayVolume(streamID, volume);
    }

    /**
     * Defaults to the MAIN channel. isPreviewVisible controls preview display and is forwarded
     * unchanged.
     */
    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible) {
        ZegoExpressEngineJni.setPublishWatermark(watermark, isPreviewVisible, ZegoPublishChannel.MAIN);
    }

    public void setPublishWatermark(ZegoWatermark watermark, boolean isPreviewVisible, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setPublishWatermark(watermark, isPreviewVisible, channel);
    }

    public void setReverbParam(ZegoReverbParam param) {
        ZegoExpressEngineJni.setReverbParam(param);
    }

    /**
     * Defaults to MAIN. In both this class and the JNI call, the channel sits between extraInfo
     * and the callback.
     */
    public void setStreamExtraInfo(String extraInfo, IZegoPublisherSetStreamExtraInfoCallback callback) {
        ZegoExpressEngineJni.setStreamExtraInfo(extraInfo, ZegoPublishChannel.MAIN, callback);
    }

    public void setStreamExtraInfo(String extraInfo, ZegoPublishChannel channel, IZegoPublisherSetStreamExtraInfoCallback callback) {
        ZegoExpressEngineJni.setStreamExtraInfo(extraInfo, channel, callback);
    }

    /**
     * setVideoConfig and getVideoConfig both default to MAIN, so a value set by this form is the
     * one read back by getVideoConfig().
     */
    public void setVideoConfig(ZegoVideoConfig config) {
        ZegoExpressEngineJni.setVideoConfig(config, ZegoPublishChannel.MAIN);
    }

    public void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setVideoConfig(config, channel);
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode) {
        ZegoExpressEngineJni.setVideoMirrorMode(mode, ZegoPublishChannel.MAIN);
    }

    public void setVideoMirrorMode(ZegoVideoMirrorMode mode, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.setVideoMirrorMode(mode, channel);
    }

    public void setVoiceChangerParam(ZegoVoiceChangerParam param) {
        ZegoExpressEngineJni.setVoiceChangerParam(param);
    }

    public void startAudioSpectrumMonitor() {
        ZegoExpressEngineJni.startAudioSpectrumMonitor();
    }

    /**
     * The same ZegoMixerTask object is expected by stopMixerTask. Both methods report their
     * results through callbacks rather than return values.
     */
    public void startMixerTask(ZegoMixerTask task, IZegoMixerStartCallback callback) {
        ZegoExpressEngineJni.startMixerTask(task, callback);
    }

    /**
     * Passes a null ZegoPlayerConfig, which matches calling the three-argument form with null.
     */
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        ZegoExpressEngineJni.startPlayingStream(streamID, canvas, null);
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas, ZegoPlayerConfig config) {
        ZegoExpressEngineJni.startPlayingStream(streamID, canvas, config);
    }

    /**
     * Starts the preview on MAIN. stopPreview() stops that same default channel, so the start and
     * stop calls pair up when both use the short forms.
     */
    public void startPreview(ZegoCanvas canvas) {
        ZegoExpressEngineJni.startPreview(canvas, ZegoPublishChannel.MAIN);
    }

    public void startPreview(ZegoCanvas canvas, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.startPreview(canvas, channel);
    }

    /**
     * Publishes on MAIN. stopPublishingStream() with no arguments targets the same channel.
     */
    public void startPublishingStream(String streamID) {
        ZegoExpressEngineJni.startPublishingStream(streamID, ZegoPublishChannel.MAIN);
    }

    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.startPublishingStream(streamID, channel);
    }

    /**
     * No overload defaults the channel here: recording always requires an explicit
     * ZegoPublishChannel, and stopRecordingCapturedData takes the same one.
     */
    public void startRecordingCapturedData(ZegoDataRecordConfig config, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.startRecordingCapturedData(config, channel);
    }

    /**
     * Takes no arguments and pairs with stopSoundLevelMonitor. The spectrum monitor start and stop
     * methods follow the same pattern.
     */
    public void startSoundLevelMonitor() {
        ZegoExpressEngineJni.startSoundLevelMonitor();
    }

    public void stopAudioSpectrumMonitor() {
        ZegoExpressEngineJni.stopAudioSpectrumMonitor();
    }

    /**
     * Stops a task previously passed to startMixerTask; the result arrives through the callback.
     */
    public void stopMixerTask(ZegoMixerTask task, IZegoMixerStopCallback callback) {
        ZegoExpressEngineJni.stopMixerTask(task, callback);
    }

    /**
     * Stopping playback is keyed only by streamID. No canvas or config is needed, unlike
     * startPlayingStream.
     */
    public void stopPlayingStream(String streamID) {
        ZegoExpressEngineJni.stopPlayingStream(streamID);
    }

    public void stopPreview() {
        ZegoExpressEngineJni.stopPreview(ZegoPublishChannel.MAIN);
    }

    public void stopPreview(ZegoPublishChannel channel) {
        ZegoExpressEngineJni.stopPreview(channel);
    }

    /**
     * Stops only the MAIN channel. Other channels need stopPublishingStream(channel).
     */
    public void stopPublishingStream() {
        ZegoExpressEngineJni.stopPublishingStream(ZegoPublishChannel.MAIN);
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        ZegoExpressEngineJni.stopPublishingStream(channel);
    }

    public void stopRecordingCapturedData(ZegoPublishChannel channel) {
        ZegoExpressEngineJni.stopRecordingCapturedData(channel);
    }

    public void stopSoundLevelMonitor() {
        ZegoExpressEngineJni.stopSoundLevelMonitor();
    }

    /**
     * Takes no arguments and has no callback in this signature.
     */
    public void uploadLog() {
        ZegoExpressEngineJni.uploadLog();
    }

    /**
     * Switches the camera on the MAIN channel; the two-argument form selects a different channel.
     */
    public void useFrontCamera(boolean enable) {
        ZegoExpressEngineJni.useFrontCamera(enable, ZegoPublishChannel.MAIN);
    }

    public void useFrontCamera(boolean enable, ZegoPublishChannel channel) {
        ZegoExpressEngineJni.useFrontCamera(enable, channel);
    }

}// ~ZegoExpressEngine
