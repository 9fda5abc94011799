/*
 * Reports sendBarrageMessage's error code and the String ID given to the message.
 */
package im.zego.zegoexpress.callback;

/**
 * Result of sendBarrageMessage.
 */
public interface IZegoIMSendBarrageMessageCallback {
    void onIMSendBarrageMessageResult(int errorCode, String messageID);
}
