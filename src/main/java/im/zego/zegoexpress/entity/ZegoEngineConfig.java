/*
 * Holds engine-wide settings applied at creation: log settings, optional custom video capture
 * configs for the main and aux channels, a custom render config, and free-form string options.
 */
package im.zego.zegoexpress.entity;

import java.util.HashMap;

/**
 * Advanced engine config, set before createEngine.
 */
public class ZegoEngineConfig {
    public ZegoLogConfig logConfig = new ZegoLogConfig();

    public ZegoCustomVideoCaptureConfig customVideoCaptureMainConfig;

    public ZegoCustomVideoCaptureConfig customVideoCaptureAuxConfig;

    public ZegoCustomVideoRenderConfig customVideoRenderConfig;

    public HashMap<String, String> advancedConfig = new HashMap<>();
}
