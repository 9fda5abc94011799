package im.zego.zegoexpress.entity;

/**
 * Room settings for loginRoom.
 */
public class ZegoRoomConfig {
    /** Most users the room takes; 0 for no limit. */
    public int maxMemberCount;

    /** Whether onRoomUserUpdate is sent. */
    public boolean isUserStatusNotify;
}
