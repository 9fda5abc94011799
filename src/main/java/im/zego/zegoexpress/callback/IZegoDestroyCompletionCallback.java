package im.zego.zegoexpress.callback;

/**
 * Told when destroyEngine has finished.
 */
public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
