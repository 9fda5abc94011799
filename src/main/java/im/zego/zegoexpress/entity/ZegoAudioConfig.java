/*
 * Mutable publish audio settings that start at 48 kbps, MONO and codec DEFAULT; each field can be
 * set on its own.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoAudioChannel;
import im.zego.zegoexpress.constants.ZegoAudioCodecID;

/**
 * Audio config of publishing.
 */
public class ZegoAudioConfig {
    /** Bitrate in kbps. */
    public int bitrate = 48;

    public ZegoAudioChannel channel = ZegoAudioChannel.MONO;

    public ZegoAudioCodecID codecID = ZegoAudioCodecID.DEFAULT;
}
