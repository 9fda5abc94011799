package im.zego.zegoexpress.callback;

/**
 * Result of stopMixerTask.
 */
public interface IZegoMixerStopCallback {
    void onMixerStopResult(int errorCode);
}
