/*
 * Starts and stops mixer tasks and checks the result callbacks and the CDN relay events they
 * produce. It also checks the error that each incomplete task, or a stop of a task that is not
 * running, gives.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.entity.ZegoMixerInput;
import im.zego.zegoexpress.entity.ZegoMixerOutput;
import im.zego.zegoexpress.entity.ZegoMixerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MixerTest extends EngineTestBase {

    /**
     * Builds a task whose input and output lists are filled or left empty on request. Of its two
     * outputs, only the one whose target contains "://" counts as a CDN URL, so relay events list
     * that one alone.
     */
    static ZegoMixerTask task(String taskID, boolean withInput, boolean withOutput) {
        ZegoMixerTask task = new ZegoMixerTask(taskID);
        if (withInput) {
            task.inputList.add(new ZegoMixerInput("s1", 1));
        }
        if (withOutput) {
            task.outputList.add(new ZegoMixerOutput("mixed1"));
            task.outputList.add(new ZegoMixerOutput("rtmp://cdn/mix"));
        }
        return task;
    }

    @Test
    public void startsAndStopsATaskRelayingToItsUrls() {
        ZegoExpressEngine engine = createEngine();
        ZegoMixerTask task = task("t1", true, true);
        List<String> results = new ArrayList<>();
        engine.startMixerTask(task, (errorCode, extendedData) -> results.add(errorCode + " " + extendedData));
        engine.stopMixerTask(task, errorCode -> results.add("stop " + errorCode));
        idle();
        // A started task's extended data is a JSON object holding its task ID.
        assertEquals(Arrays.asList("0 {\"taskID\":\"t1\"}", "stop 0"), results);
        assertEquals(Arrays.asList("mixerRelayCDN t1 [rtmp://cdn/mix:RELAYING]", "mixerRelayCDN t1 [rtmp://cdn/mix:NO_RELAY]"),
                events);
    }

    @Test
    public void refusesIncompleteTasksAndStoppingOneNotRunning() {
        ZegoExpressEngine engine = createEngine();
        List<Integer> results = new ArrayList<>();
        // The shadow checks the ID, then the inputs, then the outputs, so each call trips one
        // check: codes 1005001 to 1005003. Stopping a task that never started gives 1005004.
        engine.startMixerTask(task("", true, true), (errorCode, extendedData) -> results.add(errorCode));
        engine.startMixerTask(task("t1", false, true), (errorCode, extendedData) -> results.add(errorCode));
        engine.startMixerTask(task("t1", true, false), (errorCode, extendedData) -> results.add(errorCode));
        engine.stopMixerTask(task("t1", true, true), results::add);
        idle();
        assertEquals(Arrays.asList(1005001, 1005002, 1005003, 1005004), results);
        // No task started, so no relay event was posted.
        assertTrue(events.isEmpty());
    }
}
