package im.zego.zegoexpress;

import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoCanvas;

/**
 * Thin handle with no fields of its own: its native index and handlers live in the static map in
 * ZegoMediaPlayerJni, keyed by this object's identity. Every method looks itself up there first,
 * so after destroyMediaPlayer all setters do nothing and getters return their fallback values.
 */
public class ZegoMediaPlayer {


    /**
     * Package-private so that only createMediaPlayer builds instances. An instance built any other
     * way is never registered, and every call on it does nothing.
     */
    ZegoMediaPlayer() {
    }

    /**
     * Create a media player instance.
     * <p>
     * When playing multiple audio resources, multiple media player instances need to be created.
     * <p>
     * If the SDK cannot create a new instance, `null` will be returned.
     * @return {@link ZegoMediaPlayer} The created player, or null on failure
     */
    @Deprecated
    public static ZegoMediaPlayer createMediaPlayer() {
        // Returns null when the native side hands back a negative index.
        return ZegoMediaPlayerJni.createMediaPlayer();
    }

    /**
     * Destroys the media player instance.
     * <p>
     * Destroys the media player instance that has been created and drops all handlers and callbacks set on it.
     * <p>
     */
    @Deprecated
    public void destroyMediaPlayer() {
        // The object remains usable afterwards, but it is no longer registered. Later calls do
        // nothing, and getters return -1, 0 or NO_PLAY.
        ZegoMediaPlayerJni.destroyMediaPlayer(this);
    }

    /**
     * Enable or disable audio auxiliary.
     * <p>
     *
     * @param enable Whether to enable audio auxiliary.true: on, false: off.
     * <p>
     *
     */
    public void enableAux(boolean enable) {
        ZegoMediaPlayerJni.enableAux(this, enable);
    }

    /**
     * Set the play mode.
     * <p>
     *
     * @param enable Whether to enable loop playback. true: on, false: off.
     * <p>
     *
     */
    public void enableRepeat(boolean enable) {
        ZegoMediaPlayerJni.enableRepeat(this, enable);
    }

    /**
     * Get current playback progress.
     * <p>
     *
     * @return Current playback progress, unit: milliseconds; -1 if the player is unknown.
     * <p>
     */
    public long getCurrentProgress() {
        return ZegoMediaPlayerJni.getCurrentProgress(this);
    }

    /**
     * Get current playback state.
     * <p>
     *
     * @return Current playback state.
     * <p>
     */
    public ZegoMediaPlayerState getCurrentState() {
        return ZegoMediaPlayerJni.getCurrentState(this);
    }

    /**
     * Get media player instance index.
     * <p>
     * Each {@link ZegoMediaPlayer} instance has a corresponding index value.
     * <p>
     *
     * @return Current media player instance index; 0 if the player is unknown.
     * <p>
     */
    public int getIndex() {
        // Native indices from 0 upward are accepted at creation, so a returned 0 can mean either
        // index 0 or an unregistered player.
        return ZegoMediaPlayerJni.getIndex(this);
    }

    /**
     * Get the total duration of audio resources.
     * <p>
     *
     * @return Total duration, unit: ms; -1 if the player is unknown.
     * <p>
     */
    public long getTotalDuration() {
        return ZegoMediaPlayerJni.getTotalDuration(this);
    }

    /**
     * Get current playback volume.
     * <p>
     *
     * @return Current playback volume; -1 if the player is unknown.
     * <p>
     */
    public int getVolume() {
        return ZegoMediaPlayerJni.getVolume(this);
    }

    /**
     * Load an audio resource.
     * <p>
     * Load a local audio file path, or an online network audio resource address.
     * <p>
     *
     * @param resourcePath Address of resource file.
     * @param loadResourceCallback Load audio resource status callback.
     * <p>
     *
     */
    public void loadResource(String resourcePath, IZegoMediaPlayerLoadResourceCallback loadResourceCallback) {
        // The callback replaces any earlier one and is not cleared after it fires. Passing null
        // means the completion goes unreported.
        ZegoMediaPlayerJni.loadResource(this, resourcePath, loadResourceCallback);
    }

    /**
     * Mute playing audio locally.
     * <p>
     *
     * @param mute Whether to mute playing audio. true: on, false: off.
     * <p>
     *
     */
    public void muteLocal(boolean mute) {
        ZegoMediaPlayerJni.muteLocal(this, mute);
    }

    /**
     * Pause playing audio resources.
     * <p>
     */
    public void pause() {
        ZegoMediaPlayerJni.pause(this);
    }

    /**
     * Resume playing audio resources.
     * <p>
     * Resume paused audio.
     * <p>
     */
    public void resume() {
        ZegoMediaPlayerJni.resume(this);
    }

    /**
     * Set the playback progress.
     * <p>
     *
     * @param millisecond Current playback time, in millisecond.
     * @param seekToTimeCallback  Set playback progress callback.
     * <p>
     */
    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback seekToTimeCallback) {
        // Each seek keeps its own callback under the sequence id that the native seek returns. The
        // callback is dropped after it runs on the main thread.
        ZegoMediaPlayerJni.seekTo(this, millisecond, seekToTimeCallback);
    }

    /**
     * Set the audio callback function.
     * <p>
     *
     * @param audioHandler  Audio callback object.
     * <p>
     * If it is null, the data callback is disabled, otherwise the data callback is enabled.
     * New settings can overwrite old ones.
     * <p>
     */
    public void setAudioHandler(IZegoMediaPlayerAudioHandler audioHandler) {
        // Also switches native audio frame delivery on for a non-null handler and off for null.
        ZegoMediaPlayerJni.setAudioHandler(this, audioHandler);
    }

    /**
     * Set the player event callback.
     * <p>
     * Set the {@link IZegoMediaPlayerEventHandler} object to get the player event callback.
     * <p>
     *
     * @param eventHandler {@link IZegoMediaPlayerEventHandler}'s Delegate.
     * <p>
     * If it is null, the engine will stop callback, otherwise, the engine will start callback.
     */
    public void setEventHandler(IZegoMediaPlayerEventHandler eventHandler) {
        // Kept on the Java side only. State, progress and network events are posted to the main
        // thread.
        ZegoMediaPlayerJni.setEventHandler(this, eventHandler);
    }

    /**
     * Set the local preview View.
     * <p>
     * The local preview of the player can be set. Pass null to clear the canvas.
     * <p>
     *
     * @param canvas   Video canvas.
     * <p>
     */
    public void setPlayerCanvas(ZegoCanvas canvas) {
        ZegoMediaPlayerJni.setPlayerCanvas(this, canvas);
    }

    /**
     * Set the progress callback interval.
     * <p>
     * Set the progress callback time interval. The callback function <<onMediaPlayerPlayingProgress>>
     * gets the progress according to the set callback time interval.
     * <p>
     *
     * @param millisecond Progress interval, in millisecond
     * <p>
     *
     */
    public void setProgressInterval(long millisecond) {
        ZegoMediaPlayerJni.setProgressInterval(this, millisecond);
    }


    /**
     * Set the video callback function.
     * <p>
     *
     * @param videoHandler  Video callback object.
     * @param format  Video frame format.
     * <p>
     * If videoHandler is null, the data callback is disabled, otherwise the data callback is enabled.
     * New settings can overwrite old ones.
     * <p>
     */
    public void setVideoHandler(IZegoMediaPlayerVideoHandler videoHandler, ZegoVideoFrameFormat format) {
        // format must not be null, even when videoHandler is null to clear it, because its value
        // is read in both cases.
        ZegoMediaPlayerJni.setVideoHandler(this, format, videoHandler);
    }

    /**
     * Set player volume.
     * <p>
     * Set the volume of the player.
     * <p>
     *
     * @param volume Playback volume size.
     * <p>
     */
    public void setVolume(int volume) {
        ZegoMediaPlayerJni.setVolume(this, volume);
    }

    /**
     * Start playing audio resources.
     * <p>
     */
    public void start() {
        ZegoMediaPlayerJni.start(this);
    }

    /**
     * Stop playing audio resources.
     * <p>
     */
    public void stop() {
        ZegoMediaPlayerJni.stop(this);
    }
}
