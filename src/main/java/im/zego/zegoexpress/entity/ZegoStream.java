package im.zego.zegoexpress.entity;

/**
 * A stream published in a room.
 */
public class ZegoStream {
    public ZegoUser user;

    public String streamID;

    public String extraInfo;
}
