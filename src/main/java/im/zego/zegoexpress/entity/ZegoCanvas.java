/*
 * Holds the target view as a plain Object, so any view or null is accepted, as in the example app,
 * along with a fill mode that starts at ASPECT_FIT and a background color.
 */
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoViewMode;

/**
 * Where and how video is shown.
 */
public class ZegoCanvas {
    public Object view;

    public ZegoViewMode viewMode = ZegoViewMode.ASPECT_FIT;

    public int backgroundColor;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
