/*
 * Connects ZegoMediaPlayer objects to a native player engine that knows players only by integer
 * index. createMediaPlayer gets an index from native code and records it in one static map along
 * with the player's handlers. Each instance method looks the player up there and passes its index
 * to a native method; for a player not in the map it does nothing or returns a fixed value. Native
 * results arrive as on* calls carrying an index, and each one scans the map under the class lock
 * for the matching player. Event, load and seek results are posted to the main thread, while audio
 * and video frames are handed over on the calling thread. Destroying a player clears its handlers,
 * frees its native index and removes its entry.
 */
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;
import im.zego.zegoexpress.utils.ZegoCallbackHelpers;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Only static members; the on* methods take native results keyed by player index and route them to
 * what the matching player has registered.
 */
public final class ZegoMediaPlayerJni {
    //创建的所有mediaplayer都要存储起来，需要全局唯一地静态的
    static private HashMap<ZegoMediaPlayer, IdxAndHandler> mediaplayerToIdxAndEventhandler = new HashMap<>();

    // Send the callback directly to the main thread.
    static private Handler mUIHandler = new Handler(Looper.getMainLooper());

    static public ZegoMediaPlayer createMediaPlayer() {

        // A negative index means native code created no player; then nothing is recorded and null
        // is returned.
        int index = createMediaPlayerJni();
        if (index >= 0) {
            ZegoMediaPlayer mediaPlayer = new ZegoMediaPlayer();

            IdxAndHandler idxAndHandler = new IdxAndHandler(index);
            // Created here so that seekTo and destroy can use the seek map without a null check
            // for as long as the entry stays in the main map.
            idxAndHandler.seekToTimeCallbackHashMap = new HashMap<>();

            // Native callbacks iterate the map under the class lock, so it is changed under it too.
            synchronized (ZegoMediaPlayerJni.class) {
                mediaplayerToIdxAndEventhandler.put(mediaPlayer, idxAndHandler);
            }
            return mediaPlayer;
        }
        return null;
    }

    static native int createMediaPlayerJni();

    /**
     * Does the same teardown as destroyMediaPlayer for every entry, all in one hold of the class
     * lock, so no callback can find a half-cleared entry.
     */
    static public void destroyAllMediaPlayer() {
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry = mediaplayerToIdxAndEventhandler.entrySet().iterator();
            while (entry.hasNext()) {
                Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();

                // Runnables already posted to the main thread captured their handler in a local,
                // so they still run after this; only new dispatches are stopped.
                item.getValue().videoHandler = null;
                item.getValue().audioHandler = null;
                item.getValue().eventHandler = null;
                item.getValue().loadResourceCallback = null;

                for (Iterator<Map.Entry<Integer, IZegoMediaPlayerSeekToCallback>> it = item.getValue().seekToTimeCallbackHashMap.entrySet().iterator(); it.hasNext(); ) {
                    it.next();
                    it.remove();
                }
                // With the map set to null, a seek runnable still in the queue skips its own
                // removal step rather than touching a discarded map.
                item.getValue().seekToTimeCallbackHashMap = null;

                ZegoMediaPlayerJni.destroyMediaPlayerJni(item.getValue().kMediaPlayerIdx);

                // Removal goes through the iterator, because removing through the map during the
                // loop would throw ConcurrentModificationException.
                entry.remove();
            }
        }
    }

    /**
     * Finds the entry by reference equality with the given player and tears it down. An unknown or
     * already destroyed player matches nothing, and the call does nothing.
     */
    static void destroyMediaPlayer(ZegoMediaPlayer mediaPlayerHandler) {
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry = mediaplayerToIdxAndEventhandler.entrySet().iterator();
            while (entry.hasNext()) {
                Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();
                if (item.getKey() == mediaPlayerHandler) {

                    item.getValue().videoHandler = null;
                    item.getValue().audioHandler = null;
                    item.getValue().eventHandler = null;
                    item.getValue().loadResourceCallback = null;

                    for (Iterator<Map.Entry<Integer, IZegoMediaPlayerSeekToCallback>> it = item.getValue().seekToTimeCallbackHashMap.entrySet().iterator(); it.hasNext(); ) {
                        it.next();
                        it.remove();
                    }
                    item.getValue().seekToTimeCallbackHashMap = null;

                    // Native release and map removal happen in the same lock hold, so a callback
                    // for this index sees either the full entry or no entry at all.
                    ZegoMediaPlayerJni.destroyMediaPlayerJni(item.getValue().kMediaPlayerIdx);

                    entry.remove();
                }
            }
        }
    }

    static native int destroyMediaPlayerJni(int index);

    static native int enableAudioDataJni(boolean enable, int index);

    /**
     * Like most forwarding methods here, it passes the player's index on, drops the native result
     * code and ignores an unknown player.
     */
    static public void enableAux(ZegoMediaPlayer handler, boolean enable) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            enableAuxJni(item.kMediaPlayerIdx, enable);
        }
    }

    static native int enableAuxJni(int index, boolean enable);

    static void enableRepeat(ZegoMediaPlayer handler, boolean enable) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            enableRepeatJni(item.kMediaPlayerIdx, enable);
        }
    }

    static native int enableRepeatJni(int index, boolean enable);

    static native int enableVideoDataJni(int format, boolean enable, int index);

    /**
     * -1 for a player not in the map; otherwise the value native code reports, in milliseconds.
     */
    static long getCurrentProgress(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            return getCurrentProgressJni(item.kMediaPlayerIdx);
        }
        return -1;
    }

    static native long getCurrentProgressJni(int index);

    /**
     * Converts the native int by comparing it with each state's value(). A number matching none of
     * the four states, or an unknown player, gives NO_PLAY.
     */
    static ZegoMediaPlayerState getCurrentState(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            int currentState = getCurrentStateJni(item.kMediaPlayerIdx);
            if (currentState == ZegoMediaPlayerState.NO_PLAY.value()) {
                return ZegoMediaPlayerState.NO_PLAY;
            } else if (currentState == ZegoMediaPlayerState.PLAYING.value()) {
                return ZegoMediaPlayerState.PLAYING;
            } else if (currentState == ZegoMediaPlayerState.PAUSING.value()) {
                return ZegoMediaPlayerState.PAUSING;
            } else if (currentState == ZegoMediaPlayerState.PLAY_ENDED.value()) {
                return ZegoMediaPlayerState.PLAY_ENDED;
            }
            return ZegoMediaPlayerState.NO_PLAY;
        }
        return ZegoMediaPlayerState.NO_PLAY;
    }

    static native int getCurrentStateJni(int index);

    /**
     * Answers from the stored index without calling native code; 0 for an unknown player.
     */
    static public int getIndex(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            return item.kMediaPlayerIdx;
        }
        return 0;
    }

    /**
     * -1 for an unknown player; otherwise the native duration in milliseconds.
     */
    static long getTotalDuration(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            return getTotalDurationJni(item.kMediaPlayerIdx);
        }
        return -1;
    }

    static native long getTotalDurationJni(int index);

    /**
     * -1 for an unknown player; otherwise the native volume.
     */
    static int getVolume(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            return getVolumeJni(item.kMediaPlayerIdx);
        }
        return -1;
    }

    static native int getVolumeJni(int index);

    /**
     * Each player holds only one load callback. If a second load starts before the first result
     * arrives, the second callback replaces the first, and the newer callback receives both
     * results.
     */
    static void loadResource(ZegoMediaPlayer handler, String resourcePath, IZegoMediaPlayerLoadResourceCallback loadResourceCallback) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            // Set before the native load is issued, so a result that comes back at once finds it.
            // The callback stays until it is replaced or the player is destroyed.
            item.loadResourceCallback = loadResourceCallback;
            loadResourceJni(item.kMediaPlayerIdx, resourcePath);
        }
    }

    static native int loadResourceJni(int index, String resourcePath);

    static public void muteLocal(ZegoMediaPlayer handler, boolean mute) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            muteLocalJni(item.kMediaPlayerIdx, mute);
        }
    }

    static native int muteLocalJni(int index, boolean mute);

    /**
     * Handles a native load result: reads the player's current load callback under the lock and
     * posts it to the main thread with the error code. With no callback set, it returns at once
     * and posts nothing.
     */
    static void onLoadResourceCallback(final int mediaPlayerIdx, final int errorcode) {
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            Map.Entry<ZegoMediaPlayer, IdxAndHandler> item;

            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    // Copied into a final local so the posted runnable uses the callback held now,
                    // even if it is replaced or cleared before the runnable runs.
                    final IZegoMediaPlayerLoadResourceCallback loadResourceCallback = item.getValue().loadResourceCallback;

                    if (loadResourceCallback == null) {
                        return;
                    }

                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadResourceCallback.onLoadResourceCallback(errorcode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Delivers an audio frame synchronously on the thread native code calls from. The class lock
     * is held for the whole handler call, so a slow handler delays other callbacks and any create
     * or destroy.
     */
    static void onMediaPlayerAudioHandlerCallback(int mediaPlayerIdx, ByteBuffer data, int dataLength, int channelInt, int sampleRate) {
        ZegoAudioFrameParam zegoAudioFrameParam = new ZegoAudioFrameParam();
        // channelInt is used as an ordinal of ZegoAudioChannel. A value outside the enum's range
        // throws ArrayIndexOutOfBoundsException before the lock is taken.
        zegoAudioFrameParam.channel = ZegoAudioChannel.values()[channelInt];
        zegoAudioFrameParam.sampleRate = ZegoAudioSampleRate.getZegoAudioSampleRate(sampleRate);

        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            Map.Entry<ZegoMediaPlayer, IdxAndHandler> item;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    final IZegoMediaPlayerAudioHandler audioHandler = item.getValue().audioHandler;
                    if (audioHandler == null) {
                        return;
                    }
                    // The native ByteBuffer and its stated length go straight to the handler
                    // together with the player object found for this index.
                    audioHandler.onAudioFrame(item.getKey(), data, dataLength, zegoAudioFrameParam);
                }
            }
        }
    }

    /**
     * Decodes the event by ordinal and posts it to the main thread for the player's event handler;
     * with no event handler set, nothing is posted.
     */
    static void onMediaPlayerNetWorkEventCallback(int event, int mediaPlayerIdx) {
        final ZegoMediaPlayerNetworkEvent networkEvent = ZegoMediaPlayerNetworkEvent.values()[event];
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                // Final so the runnable can read the entry's key, the player object, later on the
                // main thread.
                final Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    final IZegoMediaPlayerEventHandler eventHandler = item.getValue().eventHandler;
                    if (eventHandler == null) {
                        return;
                    }
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onMediaPlayerNetworkEvent(item.getKey(), networkEvent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Posted like the other events, but the runnable takes the class lock again before calling the
     * handler. On the main thread this handler therefore runs while holding the lock that native
     * callbacks and destroy also need.
     */
    static void onMediaPlayerPlayingProgressCallback(int mediaPlayerIdx, final long millisecond) {
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                final Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    final IZegoMediaPlayerEventHandler eventHandler = item.getValue().eventHandler;
                    if (eventHandler == null) {
                        return;
                    }
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (ZegoMediaPlayerJni.class) {
                                eventHandler.onMediaPlayerPlayingProgress(item.getKey(), millisecond);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * state is taken as an ordinal of ZegoMediaPlayerState, unlike getCurrentState, which matches
     * value(). An out-of-range state throws before the map is scanned.
     */
    static void onMediaPlayerStateUpdateCallback(int state, final int errorcode, int mediaPlayerIdx) {
        final ZegoMediaPlayerState playerState = ZegoMediaPlayerState.values()[state];
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                final Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    final IZegoMediaPlayerEventHandler eventHandler = item.getValue().eventHandler;
                    if (eventHandler == null) {
                        return;
                    }
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            eventHandler.onMediaPlayerStateUpdate(item.getKey(), playerState, errorcode);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one frame description and passes it, with the parallel buffer and length arrays, to
     * the video handler synchronously while the lock is held.
     */
    static void onMediaPlayerVideoHandlerCallback(final int mediaPlayerIdx, ByteBuffer byteBuffers[], int[] bufLengths, int[] strides, int videoFrameFormat, int width, int height) {
        ZegoVideoFrameParam zegoVideoFrameParam = new ZegoVideoFrameParam();
        zegoVideoFrameParam.height = height;
        // Copies each native stride into the param's strides array, so that array must be at least
        // as long as strides or the copy throws.
        for (int i = 0; i < strides.length; ++i) {
            zegoVideoFrameParam.strides[i] = strides[i];
        }
        zegoVideoFrameParam.width = width;
        // videoFrameFormat is an ordinal into ZegoVideoFrameFormat.
        zegoVideoFrameParam.format = ZegoVideoFrameFormat.values()[videoFrameFormat];

        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            Map.Entry<ZegoMediaPlayer, IdxAndHandler> item;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    // Held as Object because it is invoked through
                    // ZegoCallbackHelpers.callMediaVideoFrameMethod rather than through a typed
                    // interface here.
                    final Object videoHandler = item.getValue().videoHandler;
                    if (videoHandler == null) {
                        return;
                    }
                    ZegoCallbackHelpers.callMediaVideoFrameMethod(videoHandler, item.getKey(), byteBuffers, bufLengths, zegoVideoFrameParam);
                }
            }
        }
    }

    /**
     * Matches a seek result to its callback by the id seekToJni returned. For example, a seek that
     * got id 7 stores its callback under key 7. When native code reports (7, index, 0), that
     * callback is posted with error code 0, and key 7 is removed after it runs.
     */
    static void onSeekToTimeCallback(final int seq_id, int mediaPlayerIdx, final int errorcode) {
        synchronized (ZegoMediaPlayerJni.class) {
            Iterator<Map.Entry<ZegoMediaPlayer, IdxAndHandler>> entry;
            for (entry = mediaplayerToIdxAndEventhandler.entrySet().iterator(); entry.hasNext(); ) {
                final Map.Entry<ZegoMediaPlayer, IdxAndHandler> item = entry.next();
                if (item.getValue().kMediaPlayerIdx == mediaPlayerIdx) {
                    // A result whose id has no stored callback, such as an unknown id or one
                    // already delivered, ends the call with nothing posted.
                    final IZegoMediaPlayerSeekToCallback seekToTimeCallback = item.getValue().seekToTimeCallbackHashMap.get(seq_id);

                    if (seekToTimeCallback == null) {
                        return;
                    }

                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            seekToTimeCallback.onSeekToTimeCallback(errorcode);
                            // The map is cleared when the player has been destroyed in the meantime.
                            synchronized (ZegoMediaPlayerJni.class) {
                                HashMap<Integer, IZegoMediaPlayerSeekToCallback> callbacks = item.getValue().seekToTimeCallbackHashMap;
                                if (callbacks != null) {
                                    callbacks.remove(seq_id);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    static void pause(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            pauseJni(item.kMediaPlayerIdx);
        }
    }

    static native int pauseJni(int index);

    static void resume(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            resumeJni(item.kMediaPlayerIdx);
        }
    }

    static native int resumeJni(int index);

    /**
     * The seek is issued first, and then its callback is stored under the id native code returned.
     * Ids are kept per player, so a repeated id for the same player overwrites the earlier
     * callback.
     */
    static void seekTo(ZegoMediaPlayer handler, long millisecond, final IZegoMediaPlayerSeekToCallback seekToTimeCallback) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            int seq_id = seekToJni(item.kMediaPlayerIdx, millisecond);
            synchronized (ZegoMediaPlayerJni.class) {
                item.seekToTimeCallbackHashMap.put(seq_id, seekToTimeCallback);
            }
        }
    }

    static native int seekToJni(int index, long millisecond);

    /**
     * A null handler turns native audio data delivery off and any other handler turns it on. A new
     * handler replaces the old one in the same step.
     */
    static void setAudioHandler(ZegoMediaPlayer handler, IZegoMediaPlayerAudioHandler audioHandler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            item.audioHandler = audioHandler;
            enableAudioDataJni(audioHandler != null, item.kMediaPlayerIdx);
        }
    }

    /**
     * Only stored on the Java side. The on* event methods read it and drop events while it is
     * null.
     */
    static void setEventHandler(ZegoMediaPlayer handler, IZegoMediaPlayerEventHandler eventHandler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            item.eventHandler = eventHandler;
        }
    }

    /**
     * A null canvas is sent as a null view with mode and background colour 0. Otherwise the view,
     * the view mode's value() and the background colour are passed.
     */
    static void setPlayerCanvas(ZegoMediaPlayer handler, ZegoCanvas canvas) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            int index = item.kMediaPlayerIdx;
            if (canvas != null) {
                setPlayerCanvasJni(index, canvas.view, canvas.viewMode.value(), canvas.backgroundColor);
            } else {
                setPlayerCanvasJni(index, null, 0, 0);
            }
        }
    }

    static native int setPlayerCanvasJni(int index, Object view, int viewMode, int backgroundColor);

    static void setProgressInterval(ZegoMediaPlayer handler, long millisecond) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            setProgressIntervalJni(item.kMediaPlayerIdx, millisecond);
        }
    }

    static native int setProgressIntervalJni(int index, long millisecond);

    /**
     * ZegoMediaPlayer.setVideoHandler calls this with its two arguments swapped into (format,
     * handler) order.
     */
    static void setVideoHandler(ZegoMediaPlayer handler, ZegoVideoFrameFormat format, Object videoHandler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            item.videoHandler = videoHandler;
            // format.value() is read even when clearing, so a null format throws.
            enableVideoDataJni(format.value(), videoHandler != null, item.kMediaPlayerIdx);
        }
    }

    /**
     * The volume is passed to native code as given; no range is enforced on this side.
     */
    static void setVolume(ZegoMediaPlayer handler, int volume) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            setVolumeJni(item.kMediaPlayerIdx, volume);
        }
    }

    static native int setVolumeJni(int index, int volume);

    static void start(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            startJni(item.kMediaPlayerIdx);
        }
    }

    static native int startJni(int index);

    static void stop(ZegoMediaPlayer handler) {
        IdxAndHandler item = mediaplayerToIdxAndEventhandler.get(handler);
        if (item != null) {
            stopJni(item.kMediaPlayerIdx);
        }
    }

    static native int stopJni(int index);

    /**
     * Per-player record: the fixed native index plus the handlers and pending seek callbacks that
     * native results are routed to. The set* methods write the handler fields, the on* methods
     * read them, and destroy sets them to null.
     */
    static class IdxAndHandler {
        /**
         * Assigned once in the constructor; every callback finds its player by comparing against
         * this value.
         */
        int kMediaPlayerIdx;

        IZegoMediaPlayerAudioHandler audioHandler;
        IZegoMediaPlayerLoadResourceCallback loadResourceCallback;
        IZegoMediaPlayerEventHandler eventHandler;
        Object videoHandler;
        /**
         * Keyed by the seek id seekToJni returns; set to null only when the player is destroyed.
         */
        HashMap<Integer, IZegoMediaPlayerSeekToCallback> seekToTimeCallbackHashMap;

        IdxAndHandler(int idx) {
            kMediaPlayerIdx = idx;
        }
    }
}
