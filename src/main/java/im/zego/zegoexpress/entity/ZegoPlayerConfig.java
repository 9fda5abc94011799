/*
 * Options for playing a stream: which video layer to receive, AUTO by default, and an optional CDN
 * config.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoPlayerVideoLayer;

/**
 * Options for playing a stream.
 */
public class ZegoPlayerConfig {
    public ZegoPlayerVideoLayer videoLayer = ZegoPlayerVideoLayer.AUTO;

    public ZegoCDNConfig cdnConfig;
}
