package im.zego.zegoexpress;

import static org.junit.Assert.*;

import android.util.Log;

import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoScenario;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Covers the static engine's lifecycle. createEngine returns one shared instance that getEngine
 * exposes until destroyEngine clears it. A second create returns the existing engine whatever its
 * arguments. A null application throws, worded in the language last set. Rejected app IDs or signs
 * return null, log an error under the shadow's tag and send no event.
 */
public class EngineLifecycleTest extends EngineTestBase {

    @Test
    public void createsGetsAndDestroysTheEngine() {
        ZegoExpressEngine engine = createEngine();
        assertNotNull(engine);
        assertSame(engine, ZegoExpressEngine.getEngine());
        assertEquals("1.0.0-standin", ZegoExpressEngine.getVersion());

        boolean[] destroyed = new boolean[1];
        // getEngine is cleared at once, but the destroy callback is posted to the main looper, so
        // destroyed stays false until idle.
        ZegoExpressEngine.destroyEngine(() -> destroyed[0] = true);
        assertNull(ZegoExpressEngine.getEngine());
        assertFalse(destroyed[0]);
        idle();
        assertTrue(destroyed[0]);

        assertNotNull(createEngine());
        ZegoExpressEngine.destroyEngine();
        assertNull(ZegoExpressEngine.getEngine());
    }

    @Test
    public void secondCreateReturnsTheFirstEngine() {
        ZegoExpressEngine engine = createEngine();
        // Every argument differs, including a null sign and application, yet no new engine is made
        // and no exception is thrown.
        assertSame(engine, ZegoExpressEngine.createEngine(99L, null, false, ZegoScenario.LIVE, null, null));
    }

    @Test
    public void nullApplicationThrowsInTheLanguageLastSet() {
        RuntimeException english = assertThrows(RuntimeException.class,
                () -> ZegoExpressEngine.createEngine(1234L, APP_SIGN, true, ZegoScenario.GENERAL, null, null));
        assertEquals("Input application parameter abnormal", english.getMessage());

        // The language is set through an engine, and destroyEngine sets it back to English.
        ZegoExpressEngine engine = createEngine();
        ZegoExpressEngine.destroyEngine(null);
        engine.setDebugVerbose(true, ZegoLanguage.CHINESE);
        RuntimeException chinese = assertThrows(RuntimeException.class,
                () -> ZegoExpressEngine.createEngine(1234L, APP_SIGN, true, ZegoScenario.GENERAL, null, null));
        assertEquals("输入application参数异常", chinese.getMessage());
    }

    @Test
    public void refusedInitReturnsNullWithItsCode() {
        // Each row is appID, sign and the expected code, changing one input at a time: appID 0, a
        // null sign, the 64-character sign cut to 63 characters, and the sign with its first
        // character replaced by 'g'.
        String[][] cases = {
                {"0", APP_SIGN, "1001000"},
                {"1234", null, "1001003"},
                {"1234", APP_SIGN.substring(1), "1001001"},
                {"1234", "g" + APP_SIGN.substring(1), "1001002"},
        };
        for (String[] c : cases) {
            // Logs are cleared per row so that get(0) is this row's entry and not a previous
            // row's.
            ShadowLog.clear();
            assertNull(ZegoExpressEngine.createEngine(Long.parseLong(c[0]), c[1], true, ZegoScenario.GENERAL,
                    RuntimeEnvironment.getApplication(), recorder));
            assertNull(ZegoExpressEngine.getEngine());
            ShadowLog.LogItem item = ShadowLog.getLogsForTag(ShadowZegoExpressEngineJni.LOG_TAG).get(0);
            assertEquals(Log.ERROR, item.type);
            assertEquals("createEngine failed, error code: " + c[2], item.msg);
        }
        // The recorder was passed on every attempt, yet a refused create reports only through the
        // log, so no event arrives.
        idle();
        assertTrue(events.isEmpty());
    }
}
