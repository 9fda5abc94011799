package im.zego.zegoexpress.entity;

/**
 * Where the engine writes its log, and how large it may grow.
 */
public class ZegoLogConfig {
    public String logPath = "";

    /** Largest log file size in bytes. */
    public long logSize = 5 * 1024 * 1024;
}
