package im.zego.zegoexpress.entity;

import android.graphics.Rect;

/**
 * An image shown over the published video.
 */
public class ZegoWatermark {
    public String imageURL;

    /** Position of the image in the video. */
    public Rect layout;
}
