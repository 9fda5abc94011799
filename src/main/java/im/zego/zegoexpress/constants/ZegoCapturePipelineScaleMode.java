package im.zego.zegoexpress.constants;

/**
 * Where captured video is scaled to the encode resolution.
 */
public enum ZegoCapturePipelineScaleMode {
    PRE(0),
    POST(1);

    private final int value;

    ZegoCapturePipelineScaleMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
