package com.landetia.wx.sliderbase.client;

/**
 * Receives mouse wheel rotation over the slider panel, passed through without turning it into a
 * value.
 */
public interface LineWheelHandler {
    /**
     * Called when the user rotates the mouse wheel
     * @param velocity vertical rotation velocity
     */
    void mouseWheelMoved(int velocity);
}
