/*
 * Reports sendBroadcastMessage's error code and its message ID, a long rather than a String.
 */
package im.zego.zegoexpress.callback;

/**
 * Result of sendBroadcastMessage.
 */
public interface IZegoIMSendBroadcastMessageCallback {
    void onIMSendBroadcastMessageResult(int errorCode, long messageID);
}
