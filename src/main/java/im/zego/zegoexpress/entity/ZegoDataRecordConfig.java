package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoDataRecordType;

/**
 * Where and what a captured data recording writes.
 */
public class ZegoDataRecordConfig {
    public String filePath;

    public ZegoDataRecordType recordType = ZegoDataRecordType.DEFAULT;
}
