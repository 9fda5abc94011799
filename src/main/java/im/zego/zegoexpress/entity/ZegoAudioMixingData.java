package im.zego.zegoexpress.entity;

import java.nio.ByteBuffer;

/**
 * Audio that an app hands to the engine to mix into the captured audio.
 */
public class ZegoAudioMixingData {
    public ByteBuffer audioData;

    public int audioDataLength;

    public ZegoAudioFrameParam param = new ZegoAudioFrameParam();
}
