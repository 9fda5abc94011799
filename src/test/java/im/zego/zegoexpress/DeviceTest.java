/*
 * Checks that device, audio processing and beautify setters reach the shadowed native layer,
 * reading them back from ShadowZegoExpressEngineJni.settings and its per-channel entries. Null
 * reverb and voice changer params must be reported as errors and not stored. Each test makes its
 * own engine with createEngine and needs no login.
 */
package im.zego.zegoexpress;

import static org.junit.Assert.*;

import im.zego.zegoexpress.constants.ZegoAECMode;
import im.zego.zegoexpress.constants.ZegoANSMode;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.entity.ZegoBeautifyOption;
import im.zego.zegoexpress.entity.ZegoReverbParam;
import im.zego.zegoexpress.entity.ZegoVoiceChangerParam;

import java.util.Arrays;

import org.junit.Test;

public class DeviceTest extends EngineTestBase {

    @Test
    public void devicesKeepWhatTheyAreSet() {
        ZegoExpressEngine engine = createEngine();
        engine.muteMicrophone(true);
        engine.muteSpeaker(true);
        assertTrue(engine.isMicrophoneMuted());
        assertTrue(engine.isSpeakerMuted());
        // muteAudioOutput(false) undoes muteSpeaker(true), so both act on the state that
        // isSpeakerMuted reads.
        engine.muteAudioOutput(false);
        assertFalse(engine.isSpeakerMuted());
        // A capture volume above 100 is kept as given.
        engine.setCaptureVolume(150);
        engine.enableAudioCaptureDevice(false);
        engine.setBuiltInSpeakerOn(true);
        engine.enableHeadphoneMonitor(true);
        engine.setHeadphoneMonitorVolume(80);
        ShadowZegoExpressEngineJni.Settings settings = ShadowZegoExpressEngineJni.settings;
        assertEquals(150, settings.captureVolume);
        assertFalse(settings.audioCaptureDevice);
        assertTrue(settings.builtInSpeakerOn);
        assertTrue(settings.headphoneMonitor);
        assertEquals(80, settings.headphoneMonitorVolume);
    }

    @Test
    public void audioProcessingAndBeautifyAreKept() {
        ZegoExpressEngine engine = createEngine();
        engine.enableAEC(false);
        engine.setAECMode(ZegoAECMode.SOFT);
        engine.enableAGC(false);
        engine.enableANS(false);
        engine.setANSMode(ZegoANSMode.AGGRESSIVE);
        engine.enableHeadphoneAEC(false);
        engine.enableVirtualStereo(true, 45);
        ZegoReverbParam reverb = new ZegoReverbParam();
        reverb.roomSize = 0.5f;
        engine.setReverbParam(reverb);
        ZegoVoiceChangerParam voice = new ZegoVoiceChangerParam();
        voice.pitch = 4f;
        engine.setVoiceChangerParam(voice);
        ZegoBeautifyOption option = new ZegoBeautifyOption();
        engine.enableBeautify(3, ZegoPublishChannel.AUX);
        engine.setBeautifyOption(option, ZegoPublishChannel.AUX);

        ShadowZegoExpressEngineJni.Settings settings = ShadowZegoExpressEngineJni.settings;
        // All four switches were turned off, so any one left on fails this assertion.
        assertFalse(settings.aec || settings.agc || settings.ans || settings.headphoneAEC);
        assertEquals(ZegoAECMode.SOFT.value(), settings.aecMode);
        assertEquals(ZegoANSMode.AGGRESSIVE.value(), settings.ansMode);
        assertEquals(45, settings.virtualStereoAngle);
        // roomSize is stored at index 3 of the reverb array.
        assertEquals(0.5f, settings.reverb[3], 0f);
        assertEquals(4f, settings.voicePitch, 0f);
        // channels[1] is AUX; it keeps the feature bits and the very same option object.
        assertEquals(3, ShadowZegoExpressEngineJni.channels[1].beautifyFeatures);
        assertSame(option, ShadowZegoExpressEngineJni.channels[1].beautifyOption);
        // None of these setters queues an event.
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void nullReverbAndVoiceChangerParamsAreReportedAndNotSent() {
        ZegoExpressEngine engine = createEngine();
        engine.setReverbParam(null);
        engine.setVoiceChangerParam(null);
        // The null reverb never reaches the settings, so the stored array stays null.
        assertNull(ShadowZegoExpressEngineJni.settings.reverb);
        idle();
        assertEquals(Arrays.asList("1007006 setReverbParam", "1007007 setVoiceChangerParam"), debugErrors());
    }
}
