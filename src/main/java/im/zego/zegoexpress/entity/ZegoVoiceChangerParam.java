package im.zego.zegoexpress.entity;

/**
 * Voice changer settings.
 */
public class ZegoVoiceChangerParam {
    /** Pitch shift in semitones. */
    public float pitch;
}
