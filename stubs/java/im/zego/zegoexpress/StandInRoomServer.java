/*
 * Keeps every room in static maps shared by all calls, creating a room on its first entry with
 * that entrant's member limit and dropping it once its last member leaves. Each change by one user
 * is turned into callbacks posted through ShadowZegoExpressEngineJni, but only when a local member
 * other than the one acting is in that room. Stream lists are copied before posting, so a later
 * extraInfo change does not alter what was already sent. Messages bound for non-local members are
 * stored as text lines instead, and reset clears rooms and those lines but keeps counting message
 * IDs on from where they were.
 */
package im.zego.zegoexpress;

import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoBarrageMessageInfo;
import im.zego.zegoexpress.entity.ZegoBroadcastMessageInfo;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the room server behind the native engine. It holds the rooms with their users and
 * streams, and tells the local app, through ZegoExpressEngineJni's callbacks, what others change
 * there. The local user's logins, streams and messages go through it too. A run acts as another
 * user with its static calls: join, leave, publish, stopPublishing, setStreamExtraInfo and the
 * three kinds of message; received tells what another user was sent.
 */
public final class StandInRoomServer {

    private StandInRoomServer() {
    }

    static class Member {
        final ZegoUser user;
        final boolean local;
        final boolean userStatusNotify;

        Member(ZegoUser user, boolean local, boolean userStatusNotify) {
            this.user = user;
            this.local = local;
            this.userStatusNotify = userStatusNotify;
        }
    }

    static class Room {
        final String roomID;
        /** The most users the room takes, from the login that opened it; 0 for no limit. */
        final int maxMemberCount;
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, ZegoStream> streams = new LinkedHashMap<>();

        Room(String roomID, int maxMemberCount) {
            this.roomID = roomID;
            this.maxMemberCount = maxMemberCount;
        }

        /** The local member, when it is here and did not make the change itself. */
        Member localOtherThan(String userID) {
            for (Member member : members.values()) {
                if (member.local && !member.user.userID.equals(userID)) {
                    return member;
                }
            }
            return null;
        }
    }

    private static final Map<String, Room> rooms = new LinkedHashMap<>();

    /** What each user other than the local one was sent, a line each: kind, room, sender, text. */
    private static final Map<String, List<String>> received = new HashMap<>();

    private static long nextMessageID = 1;

    /** Forgets every room, user, stream and message. */
    public static void reset() {
        rooms.clear();
        received.clear();
    }

    public static List<String> received(String userID) {
        return received.getOrDefault(userID, List.of());
    }

    /** Returns the message ID, or 0 when the user is not in the room. */
    public static long sendBroadcastMessage(String roomID, String userID, String message) {
        return deliver(roomID, userID, "broadcast", message, null);
    }

    public static long sendBarrageMessage(String roomID, String userID, String message) {
        return deliver(roomID, userID, "barrage", message, null);
    }

    /** Reaches only the users it names. */
    public static long sendCustomCommand(String roomID, String userID, String command, String... toUserIDs) {
        return deliver(roomID, userID, "command", command, Arrays.asList(toUserIDs));
    }

    private static long deliver(String roomID, String userID, String kind, String text, List<String> to) {
        Room room = rooms.get(roomID);
        if (room == null || !room.members.containsKey(userID)) {
            return 0;
        }
        long messageID = nextMessageID++;
        ZegoUser from = room.members.get(userID).user;
        for (Member member : room.members.values()) {
            String memberID = member.user.userID;
            if (memberID.equals(userID) || (to != null && !to.contains(memberID))) {
                continue;
            }
            if (!member.local) {
                received.computeIfAbsent(memberID, id -> new ArrayList<>()).add(kind + " " + roomID + " " + userID + " " + text);
            } else if (kind.equals("broadcast")) {
                ZegoBroadcastMessageInfo info = new ZegoBroadcastMessageInfo();
                info.message = text;
                info.messageID = messageID;
                info.sendTime = System.currentTimeMillis();
                info.fromUser = from;
                ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onIMRecvBroadcastMessage(roomID, new ZegoBroadcastMessageInfo[] {info}));
            } else if (kind.equals("barrage")) {
                ZegoBarrageMessageInfo info = new ZegoBarrageMessageInfo();
                info.message = text;
                info.messageID = String.valueOf(messageID);
                info.sendTime = System.currentTimeMillis();
                info.fromUser = from;
                ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onIMRecvBarrageMessage(roomID, new ZegoBarrageMessageInfo[] {info}));
            } else {
                ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onIMRecvCustomCommand(roomID, from, text));
            }
        }
        return messageID;
    }

    /** Returns whether the user joined: a room refuses users past its limit. */
    public static boolean join(String roomID, ZegoUser user) {
        if (isFull(roomID)) {
            return false;
        }
        enter(roomID, user, false, false, 0);
        return true;
    }

    static boolean isFull(String roomID) {
        Room room = rooms.get(roomID);
        return room != null && room.maxMemberCount > 0 && room.members.size() >= room.maxMemberCount;
    }

    public static void leave(String roomID, String userID) {
        Room room = rooms.get(roomID);
        if (room == null || !room.members.containsKey(userID)) {
            return;
        }
        List<ZegoStream> gone = new ArrayList<>();
        for (ZegoStream stream : room.streams.values()) {
            if (stream.user.userID.equals(userID)) {
                gone.add(stream);
            }
        }
        for (ZegoStream stream : gone) {
            room.streams.remove(stream.streamID);
            ShadowZegoExpressEngineJni.onStreamPublished(stream.streamID, false);
        }
        Member member = room.members.remove(userID);
        Member local = room.localOtherThan(userID);
        if (local != null) {
            if (!gone.isEmpty()) {
                tellStreams(roomID, ZegoUpdateType.DELETE, gone);
            }
            if (local.userStatusNotify) {
                tellUsers(roomID, ZegoUpdateType.DELETE, List.of(member.user));
            }
            tellCount(room);
        }
        if (room.members.isEmpty()) {
            rooms.remove(roomID);
        }
    }

    /** Returns whether the stream was published: its ID must be new and its user in the room. */
    public static boolean publish(String roomID, String userID, String streamID, String extraInfo) {
        Room room = rooms.get(roomID);
        if (room == null || !room.members.containsKey(userID) || findStream(streamID) != null) {
            return false;
        }
        ZegoStream stream = new ZegoStream();
        stream.user = room.members.get(userID).user;
        stream.streamID = streamID;
        stream.extraInfo = extraInfo;
        room.streams.put(streamID, stream);
        if (room.localOtherThan(userID) != null) {
            tellStreams(roomID, ZegoUpdateType.ADD, List.of(stream));
        }
        ShadowZegoExpressEngineJni.onStreamPublished(streamID, true);
        return true;
    }

    public static void stopPublishing(String streamID) {
        Room room = roomOf(streamID);
        if (room != null) {
            ZegoStream stream = room.streams.remove(streamID);
            if (room.localOtherThan(stream.user.userID) != null) {
                tellStreams(room.roomID, ZegoUpdateType.DELETE, List.of(stream));
            }
            ShadowZegoExpressEngineJni.onStreamPublished(streamID, false);
        }
    }

    public static void setStreamExtraInfo(String streamID, String extraInfo) {
        Room room = roomOf(streamID);
        if (room != null) {
            ZegoStream stream = room.streams.get(streamID);
            stream.extraInfo = extraInfo;
            if (room.localOtherThan(stream.user.userID) != null) {
                ZegoStream[] list = {copyOf(stream)};
                ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onRoomStreamExtraInfoUpdate(room.roomID, list));
            }
        }
    }

    /** The room where a stream with this ID is published, or null. */
    private static Room roomOf(String streamID) {
        for (Room room : rooms.values()) {
            if (room.streams.containsKey(streamID)) {
                return room;
            }
        }
        return null;
    }

    /** The stream with this ID in any room, or null. */
    static ZegoStream findStream(String streamID) {
        Room room = roomOf(streamID);
        return room == null ? null : room.streams.get(streamID);
    }

    /** The local user logs in; the room's users and streams so far reach it. */
    static void login(String roomID, ZegoUser user, boolean userStatusNotify, int maxMemberCount) {
        Room room = enter(roomID, user, true, userStatusNotify, maxMemberCount);
        List<ZegoUser> others = new ArrayList<>();
        for (Member member : room.members.values()) {
            if (!member.user.userID.equals(user.userID)) {
                others.add(member.user);
            }
        }
        tellCount(room);
        if (userStatusNotify && !others.isEmpty()) {
            tellUsers(roomID, ZegoUpdateType.ADD, others);
        }
        if (!room.streams.isEmpty()) {
            tellStreams(roomID, ZegoUpdateType.ADD, room.streams.values());
        }
    }

    private static Room enter(String roomID, ZegoUser user, boolean local, boolean userStatusNotify, int maxMemberCount) {
        Room room = rooms.computeIfAbsent(roomID, id -> new Room(id, maxMemberCount));
        room.members.put(user.userID, new Member(user, local, userStatusNotify));
        Member localMember = room.localOtherThan(user.userID);
        if (localMember != null) {
            if (localMember.userStatusNotify) {
                tellUsers(roomID, ZegoUpdateType.ADD, List.of(user));
            }
            tellCount(room);
        }
        return room;
    }

    private static void tellCount(Room room) {
        String roomID = room.roomID;
        int count = room.members.size();
        ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onRoomOnlineUserCountUpdate(roomID, count));
    }

    private static void tellUsers(String roomID, ZegoUpdateType type, List<ZegoUser> users) {
        ZegoUser[] list = users.toArray(new ZegoUser[0]);
        ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onRoomUserUpdate(roomID, type.value(), list));
    }

    private static void tellStreams(String roomID, ZegoUpdateType type, Iterable<ZegoStream> streams) {
        List<ZegoStream> copies = new ArrayList<>();
        for (ZegoStream stream : streams) {
            copies.add(copyOf(stream));
        }
        ZegoStream[] list = copies.toArray(new ZegoStream[0]);
        ShadowZegoExpressEngineJni.post(() -> ZegoExpressEngineJni.onRoomStreamUpdate(roomID, type.value(), list));
    }

    private static ZegoStream copyOf(ZegoStream stream) {
        ZegoStream copy = new ZegoStream();
        copy.user = stream.user;
        copy.streamID = stream.streamID;
        copy.extraInfo = stream.extraInfo;
        return copy;
    }
}
