package im.zego.zegoexpress.entity;

/**
 * Progress of a captured data recording.
 */
public class ZegoDataRecordProgress {
    /** Recorded time in milliseconds. */
    public long duration;

    /** Size of the file in bytes. */
    public long currentFileSize;
}
