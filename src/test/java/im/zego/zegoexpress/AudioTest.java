/*
 * Checks the engine's audio paths against the shadowed native layer. Custom PCM that is sent comes
 * back out of a stream the engine plays from itself. Audio data callbacks follow a bitmask, and
 * mixed-in music is heard at its set volumes. Sound level and spectrum monitors report levels, and
 * captured audio is recorded to a file. Most tests start from playingItsOwnCustomAudio, which
 * publishes and plays the same stream s1, so what is captured is also what is played. Refusals are
 * read back through debugErrors as an error code and a method name.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.callback.IZegoAudioDataHandler;
import im.zego.zegoexpress.callback.IZegoDataRecordEventHandler;
import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;
import im.zego.zegoexpress.constants.ZegoDataRecordState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoVolumeType;
import im.zego.zegoexpress.entity.ZegoAudioFrameParam;
import im.zego.zegoexpress.entity.ZegoAudioMixingData;
import im.zego.zegoexpress.entity.ZegoCustomAudioConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordConfig;
import im.zego.zegoexpress.entity.ZegoDataRecordProgress;
import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioTest extends EngineTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a frame format from a rate and a channel layout; any other fields keep their
     * defaults.
     */
    static ZegoAudioFrameParam param(ZegoAudioSampleRate rate, ZegoAudioChannel channel) {
        ZegoAudioFrameParam param = new ZegoAudioFrameParam();
        param.sampleRate = rate;
        param.channel = channel;
        return param;
    }

    /**
     * 16 kHz mono is used for most sends and for every fetch: 1 ms of it is 16 samples, or 32
     * bytes.
     */
    static final ZegoAudioFrameParam MONO_16K = param(ZegoAudioSampleRate.ZEGO_AUDIO_SAMPLE_RATE_16K, ZegoAudioChannel.MONO);

    /** A sine tone as 16-bit little-endian PCM, the same in each channel. */
    static byte[] tone(ZegoAudioFrameParam param, int millis, double frequency, int amplitude) {
        int rate = param.sampleRate.value();
        int channels = param.channel.value();
        // The size is frames times channels times 2 bytes. For example, 20 ms of 16 kHz mono gives
        // 16000*20/1000*1*2 = 640 bytes, and 20 ms of 48 kHz stereo gives 960*2*2 = 3840 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(rate * millis / 1000 * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // n counts frames, not bytes. The loop ends once the buffer is full, which works because
        // the size is always a whole number of frames.
        for (int n = 0; pcm.hasRemaining(); n++) {
            // The value rounds into a short as long as amplitude stays at or below 32767; the
            // tests use 8000 and 16384.
            short sample = (short) Math.round(amplitude * Math.sin(2 * Math.PI * frequency * n / rate));
            for (int c = 0; c < channels; c++) {
                pcm.putShort(sample);
            }
        }
        return pcm.array();
    }

    /**
     * Logs in, turns on custom audio IO, then publishes and plays s1. Events are cleared after
     * idle() so that each test sees only what it causes.
     */
    ZegoExpressEngine playingItsOwnCustomAudio() {
        ZegoExpressEngine engine = loggedIn();
        engine.enableCustomAudioIO(true, new ZegoCustomAudioConfig());
        engine.startPublishingStream("s1");
        engine.startPlayingStream("s1", null);
        idle();
        events.clear();
        return engine;
    }

    /**
     * Waits after sending, so that the following fetch or assertion sees the frame's effect.
     */
    static void send(ZegoExpressEngine engine, byte[] pcm, ZegoAudioFrameParam param) {
        engine.sendCustomAudioCapturePCMData(ByteBuffer.wrap(pcm), pcm.length, param);
        idle();
    }

    static byte[] fetch(ZegoExpressEngine engine, int length) {
        ByteBuffer out = ByteBuffer.allocate(length);
        // Fetches are always asked for in 16 kHz mono, whatever format was sent.
        engine.fetchCustomAudioRenderPCMData(out, length, MONO_16K);
        return out.array();
    }

    @Test
    public void customAudioReachesThePlayersOfItsStream() {
        ZegoExpressEngine engine = playingItsOwnCustomAudio();
        // 20 ms at 16 kHz mono gives 640 bytes.
        byte[] pcm = tone(MONO_16K, 20, 440, 8000);
        send(engine, pcm, MONO_16K);
        // What was sent comes back byte for byte through the played stream.
        assertArrayEquals(pcm, fetch(engine, pcm.length));
        // A second fetch returns silence, because the sent data was already fetched and nothing
        // new was sent.
        assertArrayEquals(new byte[pcm.length], fetch(engine, pcm.length));

        // AAC on MAIN is counted by its dataLength of 100, not by the buffer's 640 bytes.
        engine.sendCustomAudioCaptureAACData(ByteBuffer.wrap(pcm), 100, 2, 0, MONO_16K);
        assertEquals(100, ShadowZegoExpressEngineJni.channels[0].customAudioAACBytes);
        // Both AUX sends are refused with 1012001, while the MAIN sends above raised no error.
        engine.sendCustomAudioCapturePCMData(ByteBuffer.wrap(pcm), pcm.length, MONO_16K, ZegoPublishChannel.AUX);
        engine.sendCustomAudioCaptureAACData(ByteBuffer.wrap(pcm), 100, 2, 0, MONO_16K, ZegoPublishChannel.AUX);
        idle();
        assertEquals(Arrays.asList("1012001 sendCustomAudioCapturePCMData", "1012001 sendCustomAudioCaptureAACData"),
                debugErrors());
    }

    @Test
    public void audioDataGoesWhereTheBitmaskAsks() {
        ZegoExpressEngine engine = playingItsOwnCustomAudio();
        List<String> calls = new ArrayList<>();
        engine.setAudioDataHandler(new IZegoAudioDataHandler() {
            @Override
            public void onCapturedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                calls.add("captured " + dataLength + " " + param.sampleRate.value() + " " + param.channel);
            }

            @Override
            public void onRemoteAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                calls.add("remote " + dataLength + " " + param.sampleRate.value() + " " + param.channel);
            }

            @Override
            public void onMixedAudioData(ByteBuffer data, int dataLength, ZegoAudioFrameParam param) {
                calls.add("mixed " + dataLength + " " + param.sampleRate.value() + " " + param.channel + " "
                        + data.order(ByteOrder.LITTLE_ENDIAN).getShort(8));
            }
        });
        // 10 ms at 16 kHz mono gives 160 samples, or 320 bytes.
        byte[] pcm = tone(MONO_16K, 10, 440, 8000);
        // Byte offset 8 is frame 4; its value is used to check the mixed sums.
        short sample = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).getShort(8);
        // 0b101 asks for captured and mixed data, and 0b010 alone asks for remote data only, as
        // the order of the expected calls shows.
        engine.enableAudioDataCallback(true, 0b101, MONO_16K);
        send(engine, pcm, MONO_16K);
        // Remote data comes back in the requested 48 kHz stereo: 10 ms is 480 frames * 2 channels
        // * 2 bytes = 1920 bytes.
        engine.enableAudioDataCallback(true, 0b010, param(ZegoAudioSampleRate.ZEGO_AUDIO_SAMPLE_RATE_48K, ZegoAudioChannel.STEREO));
        send(engine, pcm, MONO_16K);
        // While disabled, no callback fires, whatever the bitmask says.
        engine.enableAudioDataCallback(false, 0b111, MONO_16K);
        send(engine, pcm, MONO_16K);
        // The mixed audio is the captured audio with what is played, also while nothing is played.
        engine.stopPlayingStream("s1");
        engine.enableAudioDataCallback(true, 0b100, MONO_16K);
        send(engine, pcm, MONO_16K);
        // While s1 is played, the captured tone and the same tone played back add up, so the
        // sample doubles. After stopPlayingStream, only the captured tone is left.
        assertEquals(Arrays.asList("captured 320 16000 MONO", "mixed 320 16000 MONO " + 2 * sample, "remote 1920 48000 STEREO",
                "mixed 320 16000 MONO " + sample), calls);
    }

    @Test
    public void audioMixingGoesOutAtItsVolumeAndIsHeardLocallyUnlessMuted() {
        ZegoExpressEngine engine = playingItsOwnCustomAudio();
        byte[] music = tone(MONO_16K, 10, 440, 8000);
        // Each request is answered with the same 10 ms tone in 16 kHz mono, claiming exactly the
        // length that was asked for.
        engine.setAudioMixingHandler(expectedDataLength -> {
            ZegoAudioMixingData data = new ZegoAudioMixingData();
            data.audioData = ByteBuffer.wrap(music);
            data.audioDataLength = expectedDataLength;
            data.param = MONO_16K;
            return data;
        });
        engine.enableAudioMixing(true);
        engine.setAudioMixingVolume(100);
        engine.setAudioMixingVolume(50, ZegoVolumeType.REMOTE);
        // The capture is silent, so anything fetched comes from the mixed music alone.
        send(engine, new byte[music.length], MONO_16K);
        // Heard locally at full volume, and again through the played stream at half.
        short sample = ByteBuffer.wrap(music).order(ByteOrder.LITTLE_ENDIAN).getShort(8);
        byte[] heard = fetch(engine, music.length);
        // Full local plus half remote gives sample*3/2, within 1 for rounding; for example, a
        // sample of 1000 expects 1500.
        assertEquals(sample * 3 / 2, ByteBuffer.wrap(heard).order(ByteOrder.LITTLE_ENDIAN).getShort(8), 1);

        // Muting local mixing drops the full-volume local part, so only the half heard through s1
        // is left.
        engine.muteLocalAudioMixing(true);
        send(engine, new byte[music.length], MONO_16K);
        heard = fetch(engine, music.length);
        assertEquals(sample / 2, ByteBuffer.wrap(heard).order(ByteOrder.LITTLE_ENDIAN).getShort(8), 1);

        // Mixing data in an unknown format is left out.
        ZegoAudioMixingData unknown = new ZegoAudioMixingData();
        // param is never set, which gives the unknown format.
        unknown.audioData = ByteBuffer.wrap(music);
        unknown.audioDataLength = music.length;
        engine.setAudioMixingHandler(expectedDataLength -> unknown);
        send(engine, new byte[music.length], MONO_16K);
        // With silent capture and the mix dropped, the fetch is all zeros.
        assertArrayEquals(new byte[music.length], fetch(engine, music.length));
    }

    @Test
    public void monitorsMeasureTheLatestAudio() {
        ZegoExpressEngine engine = playingItsOwnCustomAudio();
        // Sound level ID 7 for s1 is the key the mixer level is reported under, as
        // mixerSoundLevels [7].
        ZegoMixerTask task = new ZegoMixerTask("t1");
        task.inputList.add(new ZegoMixerInput("s1", 7));
        task.outputList.add(new ZegoMixerOutput("mixed"));
        engine.startMixerTask(task, null);
        engine.startSoundLevelMonitor();
        engine.startAudioSpectrumMonitor();
        ZegoAudioFrameParam stereo48k = param(ZegoAudioSampleRate.ZEGO_AUDIO_SAMPLE_RATE_48K, ZegoAudioChannel.STEREO);
        // 20 ms of 48 kHz stereo at amplitude 16384, half of the 32768 short range.
        send(engine, tone(stereo48k, 20, 1687.5, 16384), stereo48k);
        // Each monitor reports once in this wait, as the exact expected list shows.
        idleFor(100);
        // With the microphone muted, the next reports give level 0 and spectrum peak -1.
        engine.muteMicrophone(true);
        send(engine, tone(stereo48k, 20, 1687.5, 16384), stereo48k);
        idleFor(100);
        engine.stopSoundLevelMonitor();
        engine.stopAudioSpectrumMonitor();
        // After both monitors stop, the longer wait must add no reports, which the exact list
        // checks.
        idleFor(200);
        assertEquals(Arrays.asList(
                "capturedSoundLevel 35", "remoteSoundLevels [s1] 35", "mixerSoundLevels [7] 35",
                "capturedSpectrum peak 4", "remoteSpectrum s1 peak 4",
                "capturedSoundLevel 0", "remoteSoundLevels [s1] 0", "mixerSoundLevels [7] 0",
                "capturedSpectrum peak -1", "remoteSpectrum s1 peak -1"), events);
    }

    @Test
    public void recordsTheCapturedAudioToAFile() throws Exception {
        ZegoExpressEngine engine = playingItsOwnCustomAudio();
        List<String> records = new ArrayList<>();
        engine.setDataRecordEventHandler(new IZegoDataRecordEventHandler() {
            @Override
            public void onCapturedDataRecordStateUpdate(ZegoDataRecordState state, int errorCode, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                records.add(state + " " + errorCode + " " + channel);
            }

            @Override
            public void onCapturedDataRecordProgressUpdate(ZegoDataRecordProgress progress, ZegoDataRecordConfig config, ZegoPublishChannel channel) {
                records.add("progress " + progress.duration + " " + progress.currentFileSize);
            }
        });
        ZegoDataRecordConfig config = new ZegoDataRecordConfig();
        // The file goes under the TemporaryFolder rule's root, which JUnit deletes after the test.
        config.filePath = new File(folder.getRoot(), "record.pcm").getPath();
        engine.startRecordingCapturedData(config, ZegoPublishChannel.MAIN);
        for (int i = 0; i < 10; i++) {
            // Each send is 100 ms of 16 kHz mono, or 3200 bytes, so 32000 bytes are sent over 10
            // sends.
            send(engine, tone(MONO_16K, 100, 440, 8000), MONO_16K);
        }
        // One progress report arrives in this wait, at 1000 ms.
        idleFor(1000);
        engine.stopRecordingCapturedData(ZegoPublishChannel.MAIN);
        idle();
        // 192000 bytes for 1000 ms works out to 48000 * 2 * 2 bytes per second, six times the
        // 32000 bytes sent.
        assertEquals(192000, new File(config.filePath).length());
        assertEquals(Arrays.asList("RECORDING 0 MAIN", "progress 1000 192000", "SUCCESS 0 MAIN"), records);

        // An empty path is refused with 1010001, and a path naming a folder with 1010002.
        config.filePath = "";
        engine.startRecordingCapturedData(config, ZegoPublishChannel.MAIN);
        config.filePath = folder.getRoot().getPath();
        engine.startRecordingCapturedData(config, ZegoPublishChannel.MAIN);
        idle();
        assertEquals(Arrays.asList("1010001 startRecordingCapturedData", "1010002 startRecordingCapturedData"), debugErrors());
    }
}
