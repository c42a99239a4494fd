package com.landetia.wx.sliderbase.client;

/**
 * Receives clicks on the slider line that did not land on a knob; when set, such a click starts no
 * drag.
 */
public interface LineClickHandler {
    /**
     * Called when the user clicks somewhere on the slider line (and not
     * on the knob)
     * @param value what the user clicked on
     */
    void onClick(double value);
}
