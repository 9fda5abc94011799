package im.zego.zegoexpress.entity;

/**
 * A stream mixed by a mixer task.
 */
public class ZegoMixerInput {
    public String streamID;

    /** Key of this input in onMixerSoundLevelUpdate. */
    public int soundLevelID;

    public ZegoMixerInput(String streamID, int soundLevelID) {
        this.streamID = streamID;
        this.soundLevelID = soundLevelID;
    }
}
