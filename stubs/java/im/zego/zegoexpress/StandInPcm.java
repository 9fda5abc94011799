package im.zego.zegoexpress;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Part of the stand-in for the native engine: its audio. The stand-in works on 16-bit signed
 * little-endian PCM at 48 kHz stereo; audio in other formats is converted on its way in and out.
 */
final class StandInPcm {

    static final int RATE = 48000;
    static final int CHANNELS = 2;
    static final int BYTES_PER_SECOND = RATE * CHANNELS * 2;

    /** Bands of the frequency spectrum, evenly spread from 0 Hz to half the rate. */
    static final int SPECTRUM_BANDS = 64;

    private StandInPcm() {
    }

    static byte[] bytes(ByteBuffer data, int length) {
        byte[] bytes = new byte[length];
        data.duplicate().get(bytes);
        return bytes;
    }

    private static short[] samples(byte[] pcm) {
        short[] samples = new short[pcm.length / 2];
        ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    private static byte[] pcm(short[] samples) {
        ByteBuffer out = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.asShortBuffer().put(samples);
        return out.array();
    }

    /** Converts PCM by taking the nearest frame, and averaging or copying channels. */
    static byte[] convert(byte[] pcm, int fromRate, int fromChannels, int toRate, int toChannels) {
        short[] in = samples(pcm);
        int outFrames = (int) ((long) (in.length / fromChannels) * toRate / fromRate);
        short[] out = new short[outFrames * toChannels];
        for (int i = 0; i < outFrames; i++) {
            int frame = (int) ((long) i * fromRate / toRate) * fromChannels;
            for (int c = 0; c < toChannels; c++) {
                if (fromChannels == toChannels) {
                    out[i * toChannels + c] = in[frame + c];
                } else if (toChannels == 1) {
                    out[i] = (short) ((in[frame] + in[frame + 1]) / 2);
                } else {
                    out[i * toChannels + c] = in[frame];
                }
            }
        }
        return pcm(out);
    }

    static byte[] toInternal(byte[] pcm, int rate, int channels) {
        return convert(pcm, rate, channels, RATE, CHANNELS);
    }

    static byte[] fromInternal(byte[] pcm, int rate, int channels) {
        return convert(pcm, RATE, CHANNELS, rate, channels);
    }

    /** a with b added at volume percent, clipped, as long as a. */
    static byte[] mix(byte[] a, byte[] b, int volume) {
        short[] out = samples(a);
        short[] add = samples(b);
        for (int i = 0; i < Math.min(out.length, add.length); i++) {
            int sample = out[i] + add[i] * volume / 100;
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
        }
        return pcm(out);
    }

    /** The sound level, from 0 for silence to 100 for a full-scale square wave: the RMS of the samples. */
    static float level(byte[] pcm) {
        if (pcm == null || pcm.length == 0) {
            return 0f;
        }
        double sum = 0;
        short[] samples = samples(pcm);
        for (short sample : samples) {
            sum += (double) sample * sample;
        }
        return (float) (100 * Math.sqrt(sum / samples.length) / 32768);
    }

    /** The magnitude of each band, at its middle frequency, of the left and right channels mixed. */
    static float[] spectrum(byte[] pcm) {
        float[] bands = new float[SPECTRUM_BANDS];
        if (pcm == null || pcm.length == 0) {
            return bands;
        }
        short[] samples = samples(pcm);
        int frames = samples.length / CHANNELS;
        for (int band = 0; band < SPECTRUM_BANDS; band++) {
            double frequency = (band + 0.5) * RATE / 2 / SPECTRUM_BANDS;
            double re = 0;
            double im = 0;
            for (int n = 0; n < frames; n++) {
                double x = (samples[2 * n] + samples[2 * n + 1]) / 2.0;
                double angle = 2 * Math.PI * frequency * n / RATE;
                re += x * Math.cos(angle);
                im -= x * Math.sin(angle);
            }
            bands[band] = (float) (Math.sqrt(re * re + im * im) / frames);
        }
        return bands;
    }
}
