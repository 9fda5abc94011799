/*
 * Checks how a ZegoEngineConfig passed to setEngineConfig changes the engine. Its log path and
 * advanced entries reach the native layer. The enable_debug_error_always key lets successful calls
 * reach onDebugError. A second event handler is refused with 1000008, worded in the language last
 * chosen through setDebugVerbose. In the test environment a failure shows as a toast unless
 * enable_toast_on_test_env is false. Each test relies on EngineTestBase to create the engine with
 * its recorder and to restore both keys afterwards.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoLanguage;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.entity.ZegoCustomVideoCaptureConfig;
import im.zego.zegoexpress.entity.ZegoEngineConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EngineConfigTest extends EngineTestBase {

    /**
     * Each test gets its own log directory, so the log file read back holds only this test's
     * lines.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configVerboseHandlerLogFileAndLogUpload() throws Exception {
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.logConfig.logPath = folder.getRoot().getPath();
        config.logConfig.logSize = 100;
        config.customVideoCaptureMainConfig = new ZegoCustomVideoCaptureConfig();
        config.customVideoCaptureMainConfig.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
        config.advancedConfig.put("enable_debug_error_always", "true");
        // The config is set before createEngine; the shadow is expected to keep the same object
        // and to flatten advanced entries into "key=value;" text.
        ZegoExpressEngine.setEngineConfig(config);
        assertSame(config, ShadowZegoExpressEngineJni.engineConfig());
        assertEquals("enable_debug_error_always=true;", ShadowZegoExpressEngineJni.advancedConfig());

        // A null handler is passed so that the setEventHandler(recorder) call below is the first
        // handler and is accepted rather than refused.
        ZegoExpressEngine engine = ZegoExpressEngine.createEngine(1234L, APP_SIGN, true, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), null);
        engine.setEventHandler(recorder);
        engine.setDebugVerbose(true, ZegoLanguage.ENGLISH);
        File log = new File(folder.getRoot(), ShadowZegoExpressEngineJni.LOG_FILE);
        // Each successful call so far appears as one newline-terminated line; the file name comes
        // from the shadow.
        assertEquals("createEngine succeeded, error code: 0\nsetDebugVerbose succeeded, error code: 0\n", Files.readString(log.toPath()));
        engine.uploadLog();
        assertEquals(1, ShadowZegoExpressEngineJni.uploadedLogCount());
        // onDebugError callbacks are posted to the main looper, so events stay empty until idle
        // runs them.
        idle();
        assertEquals(Arrays.asList(
                "debugError 0 setDebugVerbose setDebugVerbose succeeded, error code: 0",
                "debugError 0 uploadLog uploadLog succeeded, error code: 0"), events);
        // After uploadLog the file is expected to hold only the uploadLog line, with the earlier
        // lines gone.
        assertEquals("uploadLog succeeded, error code: 0\n", Files.readString(log.toPath()));
    }

    @Test
    public void setEventHandlerRefusesASecondHandler() {
        ZegoExpressEngine engine = createEngine();
        // This handler fails the test if it is ever called, proving a refused handler receives
        // nothing and the error goes to the recorder already set.
        IZegoEventHandler other = new IZegoEventHandler() {
            @Override
            public void onDebugError(int errorCode, String funcName, String info) {
                fail("not set");
            }
        };
        engine.setEventHandler(other);
        idle();
        assertEquals(Arrays.asList("debugError 1000008 setEventHandler setEventHandler failed, error code: 1000008"), events);

        events.clear();
        // Clearing with null allows the recorder to be set again; switching to Chinese then
        // changes the wording of the next refusal.
        engine.setEventHandler(null);
        engine.setEventHandler(recorder);
        engine.setDebugVerbose(false, ZegoLanguage.CHINESE);
        engine.setEventHandler(other);
        idle();
        assertEquals(Arrays.asList("debugError 1000008 setEventHandler setEventHandler 失败，错误码: 1000008"), events);
    }

    @Test
    public void successesReachOnDebugErrorOnlyWithEnableDebugErrorAlways() {
        ZegoExpressEngine engine = createEngine();
        engine.setDebugVerbose(true, ZegoLanguage.ENGLISH);
        engine.uploadLog();
        idle();
        // Without enable_debug_error_always, successful calls produce no onDebugError at all.
        assertTrue(events.isEmpty());

        ZegoEngineConfig config = new ZegoEngineConfig();
        config.advancedConfig.put("enable_debug_error_always", "true");
        // A config set while the engine is alive applies to the engine's next call.
        ZegoExpressEngine.setEngineConfig(config);
        engine.uploadLog();
        idle();
        assertEquals(Arrays.asList("debugError 0 uploadLog uploadLog succeeded, error code: 0"), events);
    }

    @Test
    public void errorsToastInTheTestEnvironmentUnlessTurnedOff() {
        ZegoExpressEngine engine = createEngine();
        // The recorder is already set, so this call is refused and its message shows as a toast at
        // once, before any idle.
        engine.setEventHandler(recorder);
        assertEquals("setEventHandler failed, error code: 1000008", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        ZegoEngineConfig config = new ZegoEngineConfig();
        config.advancedConfig.put("enable_toast_on_test_env", "false");
        ZegoExpressEngine.setEngineConfig(config);
        engine.setEventHandler(recorder);
        assertEquals(0, ShadowToast.shownToastCount());

        // The engine is recreated with false as the third argument; with that false argument no
        // toast appears even though the toast key is true again.
        ZegoExpressEngine.destroyEngine(null);
        config.advancedConfig.put("enable_toast_on_test_env", "true");
        ZegoExpressEngine.setEngineConfig(config);
        engine = ZegoExpressEngine.createEngine(1234L, APP_SIGN, false, ZegoScenario.GENERAL,
                RuntimeEnvironment.getApplication(), recorder);
        engine.setEventHandler(recorder);
        assertEquals(0, ShadowToast.shownToastCount());
        idle();
        assertEquals(3, events.size());
    }
}
