package im.zego.zegoexpress.entity;

/**
 * Strength of each beautify feature, from 0.0 to 1.0.
 */
public class ZegoBeautifyOption {
    public double polishStep = 0.2;

    public double whitenFactor = 0.5;

    public double sharpenFactor = 0.1;
}
