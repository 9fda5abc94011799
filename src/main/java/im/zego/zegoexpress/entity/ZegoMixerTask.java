/*
 * Describes one mixing job by its task ID, the streams it takes in and the targets it sends the
 * mix to; both lists start empty.
 */
package im.zego.zegoexpress.entity;

import java.util.ArrayList;

/**
 * A task that mixes streams into one.
 */
public class ZegoMixerTask {
    public String taskID;

    public ArrayList<ZegoMixerInput> inputList = new ArrayList<>();

    public ArrayList<ZegoMixerOutput> outputList = new ArrayList<>();

    public ZegoMixerTask(String taskID) {
        this.taskID = taskID;
    }
}
