package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamRelayCDNState;

/**
 * A CDN address a stream is relayed to, and the state of that relay.
 */
public class ZegoStreamRelayCDNInfo {
    public String url;

    public ZegoStreamRelayCDNState state;
}
