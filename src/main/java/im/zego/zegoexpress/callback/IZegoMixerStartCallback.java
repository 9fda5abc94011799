/*
 * Reports startMixerTask's error code together with extra detail as a JSON object.
 */
package im.zego.zegoexpress.callback;

import org.json.JSONObject;

/**
 * Result of startMixerTask.
 */
public interface IZegoMixerStartCallback {
    void onMixerStartResult(int errorCode, JSONObject extendedData);
}
