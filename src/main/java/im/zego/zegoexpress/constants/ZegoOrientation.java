/*
 * Four UI rotations whose value counts quarter turns, so ORIENTATION_270 has the value 3, not 270.
 */
package im.zego.zegoexpress.constants;

/**
 * Orientation of the app's UI.
 */
public enum ZegoOrientation {
    ORIENTATION_0(0),
    ORIENTATION_90(1),
    ORIENTATION_180(2),
    ORIENTATION_270(3);

    private final int value;

    ZegoOrientation(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
