/*
 * Reports loadResource's error code; the example app starts playback from inside this callback.
 */
package im.zego.zegoexpress.callback;

/**
 * Result of loadResource.
 */
public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
