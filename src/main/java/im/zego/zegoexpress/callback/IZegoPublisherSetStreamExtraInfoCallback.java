/*
 * Reports setStreamExtraInfo's error code and nothing else.
 */
package im.zego.zegoexpress.callback;

/**
 * Result of setStreamExtraInfo.
 */
public interface IZegoPublisherSetStreamExtraInfoCallback {
    void onPublisherSetStreamExtraInfoResult(int errorCode);
}
