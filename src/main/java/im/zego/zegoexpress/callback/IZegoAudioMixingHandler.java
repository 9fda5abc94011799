package im.zego.zegoexpress.callback;

import im.zego.zegoexpress.entity.ZegoAudioMixingData;

/**
 * Supplies the audio that is mixed into the captured audio.
 */
public interface IZegoAudioMixingHandler {
    ZegoAudioMixingData onAudioMixingCopyData(int expectedDataLength);
}
