/*
 * Reports only sendCustomCommand's error code; no message ID comes back.
 */
package im.zego.zegoexpress.callback;

/**
 * Result of sendCustomCommand.
 */
public interface IZegoIMSendCustomCommandCallback {
    void onIMSendCustomCommandResult(int errorCode);
}
