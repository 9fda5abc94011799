package im.zego.zegoexpress;

import im.zego.zegoexpress.constants.ZegoMediaPlayerNetworkEvent;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's media player: a Robolectric shadow of the native methods of
 * ZegoMediaPlayerJni. It decodes a WAV, AIFF or AU file (a path, or an http URL) with
 * javax.sound.sampled, plays it on the main looper's clock and delivers its events, progress and
 * frames later, through the main looper and the static callbacks of ZegoMediaPlayerJni, as the
 * native engine does.
 */
@Implements(ZegoMediaPlayerJni.class)
public class ShadowZegoMediaPlayerJni {

    private static final int MODULE = ZegoExpressEngineJni.ZegoInnerModule.MEDIAPLAYER;

    /** The resource can't be read or decoded. */
    static final int LOAD_FAILED = ShadowZegoExpressEngineJni.errorCode(MODULE, 1);
    /** No resource is loaded. */
    static final int NO_RESOURCE = ShadowZegoExpressEngineJni.errorCode(MODULE, 2);
    /** A seek outside 0 to the duration. */
    static final int SEEK_OUT_OF_RANGE = ShadowZegoExpressEngineJni.errorCode(MODULE, 3);
    /** pause while not playing, or resume while not paused. */
    static final int WRONG_STATE = ShadowZegoExpressEngineJni.errorCode(MODULE, 4);
    /** Video frames asked for in the UNKNOWN format. */
    static final int FORMAT_NOT_SUPPORTED = ShadowZegoExpressEngineJni.errorCode(MODULE, 5);

    /** Playing moves on in steps of this many milliseconds of the looper clock. */
    static final int TICK_MS = 10;

    private static final int NO_PLAY = ZegoMediaPlayerState.NO_PLAY.value();
    private static final int PLAYING = ZegoMediaPlayerState.PLAYING.value();
    private static final int PAUSING = ZegoMediaPlayerState.PAUSING.value();
    private static final int PLAY_ENDED = ZegoMediaPlayerState.PLAY_ENDED.value();

    /** What the engine keeps for each player. */
    static class Player {
        final int index;
        /** The loaded resource as 16-bit signed little-endian PCM, or null. */
        byte[] pcm;
        int channels;
        int sampleRate;
        long duration;
        int state = NO_PLAY;
        long position;
        long progressInterval = 1000;
        boolean repeat;
        int volume = 100;
        boolean muted;
        boolean aux;
        Object view;
        int viewMode;
        int backgroundColor;
        boolean audioData;
        /** The format of the video frames asked for, or -1 for none. */
        int videoFormat = -1;
        /** Counts the runs of playing; a step of an earlier run finds it changed and ends. */
        int run;
        long sinceProgress;
        long videoDue;

        Player(int index) {
            this.index = index;
        }
    }

    private static final Map<Integer, Player> players = new HashMap<>();

    private static int lastSeekSeq;

    /** The player with that index, as the engine keeps it, or null. */
    static Player player(int index) {
        return players.get(index);
    }

    /** -1 before createEngine, otherwise the lowest free index. */
    @Implementation
    protected static int createMediaPlayerJni() {
        if (!ShadowZegoExpressEngineJni.isCreated()) {
            return -1;
        }
        int index = 0;
        while (players.containsKey(index)) {
            index++;
        }
        players.put(index, new Player(index));
        return index;
    }

    /** Frees the index; the player's pending events and its playing stop with it. */
    @Implementation
    protected static int destroyMediaPlayerJni(int index) {
        players.remove(index);
        return 0;
    }

    /** Stops what plays, reads the resource and posts the result (around a URL, the buffering events). */
    @Implementation
    protected static int loadResourceJni(int index, String resourcePath) {
        Player p = players.get(index);
        stopJni(index);
        boolean url = resourcePath != null && resourcePath.startsWith("http://");
        if (url) {
            networkEvent(p, ZegoMediaPlayerNetworkEvent.BUFFER_BEGIN);
        }
        int result = decode(p, resourcePath, url);
        if (url) {
            networkEvent(p, ZegoMediaPlayerNetworkEvent.BUFFER_ENDED);
        }
        later(p, () -> ZegoMediaPlayerJni.onLoadResourceCallback(index, result));
        return result;
    }

    private static int decode(Player p, String path, boolean url) {
        p.pcm = null;
        p.duration = 0;
        if (path == null) {
            return LOAD_FAILED;
        }
        try (AudioInputStream in = url ? AudioSystem.getAudioInputStream(new URL(path))
                : AudioSystem.getAudioInputStream(new File(path))) {
            AudioFormat format = in.getFormat();
            int channels = format.getChannels();
            if (channels != 1 && channels != 2) {
                return LOAD_FAILED;
            }
            AudioFormat pcm16 = new AudioFormat(format.getSampleRate(), 16, channels, true, false);
            p.pcm = AudioSystem.getAudioInputStream(pcm16, in).readAllBytes();
            p.channels = channels;
            p.sampleRate = (int) format.getSampleRate();
        } catch (IOException | UnsupportedAudioFileException | IllegalArgumentException e) {
            return LOAD_FAILED;
        }
        p.duration = p.pcm.length / (2L * p.channels) * 1000 / p.sampleRate;
        return 0;
    }

    /** Plays from the start; without a resource the state event carries NO_RESOURCE. */
    @Implementation
    protected static int startJni(int index) {
        Player p = players.get(index);
        if (p.pcm == null) {
            setState(p, NO_PLAY, NO_RESOURCE);
            return NO_RESOURCE;
        }
        p.position = 0;
        play(p);
        return 0;
    }

    @Implementation
    protected static int pauseJni(int index) {
        Player p = players.get(index);
        if (p.state != PLAYING) {
            return WRONG_STATE;
        }
        p.run++;
        setState(p, PAUSING, 0);
        return 0;
    }

    @Implementation
    protected static int resumeJni(int index) {
        Player p = players.get(index);
        if (p.state != PAUSING) {
            return WRONG_STATE;
        }
        play(p);
        return 0;
    }

    @Implementation
    protected static int stopJni(int index) {
        Player p = players.get(index);
        if (p.state != NO_PLAY) {
            p.run++;
            p.position = 0;
            setState(p, NO_PLAY, 0);
        }
        return 0;
    }

    @Implementation
    protected static int getCurrentStateJni(int index) {
        return players.get(index).state;
    }

    /** Moves the position at once and posts the result under the sequence number it returns. */
    @Implementation
    protected static int seekToJni(int index, long millisecond) {
        Player p = players.get(index);
        int seq = ++lastSeekSeq;
        int error = p.pcm == null ? NO_RESOURCE
                : millisecond < 0 || millisecond > p.duration ? SEEK_OUT_OF_RANGE : 0;
        if (error == 0) {
            p.position = millisecond;
        }
        later(p, () -> ZegoMediaPlayerJni.onSeekToTimeCallback(seq, index, error));
        return seq;
    }

    @Implementation
    protected static long getCurrentProgressJni(int index) {
        return players.get(index).position;
    }

    /** 0 while no resource is loaded. */
    @Implementation
    protected static long getTotalDurationJni(int index) {
        return players.get(index).duration;
    }

    @Implementation
    protected static int setProgressIntervalJni(int index, long millisecond) {
        players.get(index).progressInterval = millisecond;
        return 0;
    }

    @Implementation
    protected static int enableRepeatJni(int index, boolean enable) {
        players.get(index).repeat = enable;
        return 0;
    }

    @Implementation
    protected static int setVolumeJni(int index, int volume) {
        players.get(index).volume = volume;
        return 0;
    }

    @Implementation
    protected static int getVolumeJni(int index) {
        return players.get(index).volume;
    }

    @Implementation
    protected static int muteLocalJni(int index, boolean mute) {
        players.get(index).muted = mute;
        return 0;
    }

    @Implementation
    protected static int enableAuxJni(int index, boolean enable) {
        players.get(index).aux = enable;
        return 0;
    }

    @Implementation
    protected static int setPlayerCanvasJni(int index, Object view, int viewMode, int backgroundColor) {
        Player p = players.get(index);
        p.view = view;
        p.viewMode = viewMode;
        p.backgroundColor = backgroundColor;
        return 0;
    }

    @Implementation
    protected static int enableAudioDataJni(boolean enable, int index) {
        players.get(index).audioData = enable;
        return 0;
    }

    @Implementation
    protected static int enableVideoDataJni(int format, boolean enable, int index) {
        Player p = players.get(index);
        if (enable && format == ZegoVideoFrameFormat.UNKNOWN.value()) {
            p.videoFormat = -1;
            return FORMAT_NOT_SUPPORTED;
        }
        p.videoFormat = enable ? format : -1;
        return 0;
    }

    /** Starts a run of playing from the current position, one step every TICK_MS. */
    private static void play(Player p) {
        setState(p, PLAYING, 0);
        int run = ++p.run;
        p.sinceProgress = 0;
        p.videoDue = 0;
        ShadowZegoExpressEngineJni.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alive(p) && p.run == run && step(p)) {
                    ShadowZegoExpressEngineJni.postDelayed(this, TICK_MS);
                }
            }
        }, TICK_MS);
    }

    /** One step of playing: audio, frames, progress, and the end; false once the resource has ended. */
    private static boolean step(Player p) {
        long from = p.position;
        p.position = Math.min(from + TICK_MS, p.duration);
        int end = p.position == p.duration ? p.pcm.length : offset(p, p.position);
        byte[] frame = Arrays.copyOfRange(p.pcm, offset(p, from), end);
        byte[] pcm = StandInPcm.toInternal(frame, p.sampleRate, p.channels);
        ShadowZegoExpressEngineJni.mediaPlayerAudio(StandInPcm.mix(new byte[pcm.length], pcm, p.volume), !p.muted, p.aux);
        if (p.audioData) {
            ZegoMediaPlayerJni.onMediaPlayerAudioHandlerCallback(p.index, ByteBuffer.wrap(frame), frame.length,
                    p.channels, p.sampleRate);
        }
        if (p.videoFormat >= 0) {
            ZegoVideoConfig config = ShadowZegoExpressEngineJni.videoConfig(0);
            p.videoDue += TICK_MS * config.fps;
            if (p.videoDue >= 1000) {
                p.videoDue -= 1000;
                videoFrame(p, config.encodeWidth, config.encodeHeight);
            }
        }
        p.sinceProgress += TICK_MS;
        if (p.sinceProgress >= p.progressInterval) {
            p.sinceProgress = 0;
            ZegoMediaPlayerJni.onMediaPlayerPlayingProgressCallback(p.index, p.position);
        }
        if (p.position < p.duration) {
            return true;
        }
        if (p.repeat) {
            p.position = 0;
            return true;
        }
        setState(p, PLAY_ENDED, 0);
        return false;
    }

    /** The byte offset of a position in the PCM. */
    private static int offset(Player p, long millisecond) {
        return (int) (millisecond * p.sampleRate / 1000) * p.channels * 2;
    }

    /** A black frame in the format asked for: Y 0 and chroma 128, or RGB 0 with alpha 255. */
    private static void videoFrame(Player p, int width, int height) {
        ZegoVideoFrameFormat format = ZegoVideoFrameFormat.values()[p.videoFormat];
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int[] strides;
        int[] rows;
        if (format == ZegoVideoFrameFormat.I420) {
            strides = new int[] {width, chromaWidth, chromaWidth};
            rows = new int[] {height, chromaHeight, chromaHeight};
        } else if (format == ZegoVideoFrameFormat.NV12 || format == ZegoVideoFrameFormat.NV21) {
            strides = new int[] {width, 2 * chromaWidth};
            rows = new int[] {height, chromaHeight};
        } else {
            strides = new int[] {4 * width};
            rows = new int[] {height};
        }
        ByteBuffer[] planes = new ByteBuffer[strides.length];
        int[] lengths = new int[strides.length];
        for (int i = 0; i < planes.length; i++) {
            byte[] plane = new byte[strides[i] * rows[i]];
            if (i > 0) {
                Arrays.fill(plane, (byte) 128);
            } else if (strides.length == 1) {
                boolean alphaFirst = format == ZegoVideoFrameFormat.ARGB32 || format == ZegoVideoFrameFormat.ABGR32;
                for (int a = alphaFirst ? 0 : 3; a < plane.length; a += 4) {
                    plane[a] = (byte) 255;
                }
            }
            planes[i] = ByteBuffer.wrap(plane);
            lengths[i] = plane.length;
        }
        ZegoMediaPlayerJni.onMediaPlayerVideoHandlerCallback(p.index, planes, lengths, strides, p.videoFormat,
                width, height);
    }

    private static void setState(Player p, int state, int errorCode) {
        p.state = state;
        later(p, () -> ZegoMediaPlayerJni.onMediaPlayerStateUpdateCallback(state, errorCode, p.index));
    }

    private static void networkEvent(Player p, ZegoMediaPlayerNetworkEvent event) {
        later(p, () -> ZegoMediaPlayerJni.onMediaPlayerNetWorkEventCallback(event.value(), p.index));
    }

    /** Posts an event of a player; it is dropped if the player is destroyed before it runs. */
    private static void later(Player p, Runnable event) {
        ShadowZegoExpressEngineJni.post(() -> {
            if (alive(p)) {
                event.run();
            }
        });
    }

    private static boolean alive(Player p) {
        return players.get(p.index) == p;
    }
}
