package im.zego.zegoexpress.callback;

/**
 * Result of seekTo.
 */
public interface IZegoMediaPlayerSeekToCallback {
    void onSeekToTimeCallback(int errorCode);
}
