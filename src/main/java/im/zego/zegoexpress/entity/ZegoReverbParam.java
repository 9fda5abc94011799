/*
 * Four reverb values, each zero until set.
 */
package im.zego.zegoexpress.entity;

/**
 * Reverb settings.
 */
public class ZegoReverbParam {
    public float damping;

    public float dryWetRatio;

    public float reverberance;

    public float roomSize;
}
