/*
 * Scenario passed to createEngine; the example app uses GENERAL, whose value is 0.
 */
package im.zego.zegoexpress.constants;

/**
 * Application scenario given at createEngine.
 */
public enum ZegoScenario {
    GENERAL(0),
    COMMUNICATION(1),
    LIVE(2);

    private final int value;

    ZegoScenario(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
