/*
 * Drives room login and logout against the room server used in these tests and checks the room,
 * user, stream and count events in order. It shows that user lists come only with user status
 * notify on. It also checks the error for each bad login or logout, including a login to a room
 * that has reached its member limit.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.Arrays;

import org.junit.Test;

public class RoomTest extends EngineTestBase {

    /**
     * Builds the room config that asks for user add and delete events.
     */
    static ZegoRoomConfig userStatusNotify() {
        ZegoRoomConfig config = new ZegoRoomConfig();
        config.isUserStatusNotify = true;
        return config;
    }

    @Test
    public void logsInSeesOthersAndLogsOut() {
        StandInRoomServer.join("room1", new ZegoUser("bob"));
        StandInRoomServer.publish("room1", "bob", "bobStream", "hi");
        ZegoExpressEngine engine = createEngine();
        // Bob and his stream are already there, so login reports them right after CONNECTED and
        // the user count.
        engine.loginRoom("room1", new ZegoUser("alice"), userStatusNotify());
        StandInRoomServer.join("room1", new ZegoUser("carol"));
        StandInRoomServer.publish("room1", "carol", "carolStream", "");
        StandInRoomServer.setStreamExtraInfo("carolStream", "live");
        // Carol leaving removes her stream before herself, and the count drops back to 2.
        StandInRoomServer.leave("room1", "carol");
        engine.logoutRoom("room1");
        // Joins after logout no longer reach this app.
        StandInRoomServer.join("room1", new ZegoUser("dave"));
        idle();
        assertEquals(Arrays.asList(
                "roomState room1 CONNECTING 0 {}",
                "roomState room1 CONNECTED 0 {}",
                "userCount room1 2",
                "users room1 ADD [bob]",
                "streams room1 ADD [bobStream:bob:hi]",
                "users room1 ADD [carol]",
                "userCount room1 3",
                "streams room1 ADD [carolStream:carol:]",
                "extraInfo room1 [carolStream:carol:live]",
                "streams room1 DELETE [carolStream:carol:live]",
                "users room1 DELETE [carol]",
                "userCount room1 2",
                "roomState room1 DISCONNECTED 0 {}"), events);
    }

    @Test
    public void userUpdatesOnlyWithUserStatusNotify() {
        StandInRoomServer.join("room1", new ZegoUser("bob"));
        ZegoExpressEngine engine = createEngine();
        // Without user status notify, joins and leaves only move the user count.
        engine.loginRoom("room1", new ZegoUser("alice"));
        StandInRoomServer.join("room1", new ZegoUser("carol"));
        StandInRoomServer.leave("room1", "bob");
        idle();
        assertEquals(Arrays.asList(
                "roomState room1 CONNECTING 0 {}",
                "roomState room1 CONNECTED 0 {}",
                "userCount room1 2",
                "userCount room1 3",
                "userCount room1 2"), events);
    }

    @Test
    public void refusesBadLoginsAndUsersPastTheRoomLimit() {
        ZegoExpressEngine engine = createEngine();
        // The shadow checks the user before the room ID. This user is valid, so the empty room ID
        // gives 1002001. The next two calls both fail on the user ID, the null user included.
        engine.loginRoom("", new ZegoUser("alice"));
        engine.loginRoom("room1", new ZegoUser(""));
        engine.loginRoom("room1", null);
        engine.loginRoom("room1", new ZegoUser("alice"));
        // This app is already in room1, so logging into room2 gives 1002003 and logging out of
        // room2 gives 1002004.
        engine.loginRoom("room2", new ZegoUser("alice"));
        engine.logoutRoom("room2");
        idle();
        // The five errors come before room1's states even though room1's login came earlier. The
        // states are posted to the looper and only run at idle().
        assertEquals(Arrays.asList(
                "debugError 1002001 loginRoom loginRoom failed, error code: 1002001",
                "debugError 1002002 loginRoom loginRoom failed, error code: 1002002",
                "debugError 1002002 loginRoom loginRoom failed, error code: 1002002",
                "debugError 1002003 loginRoom loginRoom failed, error code: 1002003",
                "debugError 1002004 logoutRoom logoutRoom failed, error code: 1002004",
                "roomState room1 CONNECTING 0 {}",
                "roomState room1 CONNECTED 0 {}",
                "userCount room1 1"), events);

        events.clear();
        engine.logoutRoom("room1");
        ZegoRoomConfig limit = new ZegoRoomConfig();
        // With a limit of 2, alice and bob fill room2, so carol is turned away until alice leaves.
        limit.maxMemberCount = 2;
        engine.loginRoom("room2", new ZegoUser("alice"), limit);
        assertTrue(StandInRoomServer.join("room2", new ZegoUser("bob")));
        assertFalse(StandInRoomServer.join("room2", new ZegoUser("carol")));
        engine.logoutRoom("room2");
        assertTrue(StandInRoomServer.join("room2", new ZegoUser("carol")));
        // Alice logs in without a limit, yet room2 still holds bob and carol at the limit set
        // earlier. So the login goes CONNECTING and then DISCONNECTED with the room-full code
        // 1002005.
        engine.loginRoom("room2", new ZegoUser("alice"));
        idle();
        assertEquals(Arrays.asList(
                "roomState room1 DISCONNECTED 0 {}",
                "roomState room2 CONNECTING 0 {}",
                "roomState room2 CONNECTED 0 {}",
                "userCount room2 1",
                "userCount room2 2",
                "roomState room2 DISCONNECTED 0 {}",
                "roomState room2 CONNECTING 0 {}",
                "debugError 1002005 onRoomStateUpdate onRoomStateUpdate failed, error code: 1002005",
                "roomState room2 DISCONNECTED 1002005 {}"), events);
    }
}
