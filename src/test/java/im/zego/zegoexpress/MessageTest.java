/*
 * Checks the three room message kinds against the room server used in these tests: what the local
 * sender's callbacks report, what each other member receives, and which incoming messages reach
 * the local engine as events. It also checks the error codes for sending outside the room and for
 * sending an empty message.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MessageTest extends EngineTestBase {

    @Test
    public void sendsAndReceivesEachKindOfMessage() {
        StandInRoomServer.join("room1", new ZegoUser("bob"));
        StandInRoomServer.join("room1", new ZegoUser("carol"));
        ZegoExpressEngine engine = loggedIn();
        List<String> results = new ArrayList<>();
        // Broadcast IDs come back as a number that is 0 on failure, so a positive one marks
        // success.
        engine.sendBroadcastMessage("room1", "hello", (errorCode, messageID) -> results.add(errorCode + " " + (messageID > 0)));
        // Barrage IDs come back as a string that is empty on failure, so false here means an ID
        // was returned.
        engine.sendBarrageMessage("room1", "wow", (errorCode, messageID) -> results.add(errorCode + " " + messageID.isEmpty()));
        engine.sendCustomCommand("room1", "ping", new ArrayList<>(List.of(new ZegoUser("bob"))), errorCode -> results.add("" + errorCode));
        StandInRoomServer.sendBroadcastMessage("room1", "bob", "hi all");
        StandInRoomServer.sendBarrageMessage("room1", "carol", "lol");
        StandInRoomServer.sendCustomCommand("room1", "bob", "pong", "alice");
        StandInRoomServer.sendCustomCommand("room1", "bob", "secret", "carol");
        idle();
        assertEquals(Arrays.asList("0 true", "0 false", "0"), results);
        // A command reaches only the users it names, and no sender finds its own message in its
        // list.
        assertEquals(Arrays.asList("broadcast room1 alice hello", "barrage room1 alice wow", "command room1 alice ping",
                "barrage room1 carol lol"), StandInRoomServer.received("bob"));
        assertEquals(Arrays.asList("broadcast room1 alice hello", "barrage room1 alice wow", "broadcast room1 bob hi all",
                "command room1 bob secret"), StandInRoomServer.received("carol"));
        assertEquals(Arrays.asList("broadcast room1 bob hi all", "barrage room1 carol lol", "command room1 bob pong"), events);
    }

    @Test
    public void refusesMessagesOutsideTheRoomAndEmptyOnes() {
        ZegoExpressEngine engine = createEngine();
        List<Integer> results = new ArrayList<>();
        // This is sent before login, so it fails with the not-in-room error, as the barrage to
        // room2 does after it.
        engine.sendBroadcastMessage("room1", "hello", (errorCode, messageID) -> results.add(errorCode));
        engine.loginRoom("room1", new ZegoUser("alice"));
        engine.sendBarrageMessage("room2", "wow", (errorCode, messageID) -> results.add(errorCode));
        // The room matches, so the empty command gets the empty-message error instead.
        engine.sendCustomCommand("room1", "", new ArrayList<>(), results::add);
        idle();
        assertEquals(Arrays.asList(1009001, 1009001, 1009002), results);
    }
}
