package im.zego.zegoexpress.callback;

/**
 * Result of addPublishCdnUrl and removePublishCdnUrl.
 */
public interface IZegoPublisherUpdateCdnUrlCallback {
    void onPublisherUpdateCdnUrlResult(int errorCode);
}
