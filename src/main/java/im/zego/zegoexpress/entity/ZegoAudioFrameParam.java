package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioSampleRate;

/**
 * Sample rate and channel count of a frame of PCM audio.
 */
public class ZegoAudioFrameParam {
    public ZegoAudioSampleRate sampleRate = ZegoAudioSampleRate.UNKNOWN;

    public ZegoAudioChannel channel = ZegoAudioChannel.UNKNOWN;
}
