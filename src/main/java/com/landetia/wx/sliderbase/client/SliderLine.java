package com.landetia.wx.sliderbase.client;

import com.google.gwt.user.client.ui.IsWidget;

public interface SliderLine extends IsWidget {
    /**
     * @param x the X offset where to query the value
     * @return the actual value that corresponds to the specified X offset
     */
    double getValueForPosition(int x);

    /**
     * Calculates the X offset corresponding to the specified value.
     * @param value the value to look for
     * @return the X offset associated to the specified value
     */
    int getPositionForValue(double value);

    /** @return the total height of the slider. */
    int getHeight();

    /**
     * Called by the slider panel when it is resized.
     *
     * @param width  the new slider line width, in pixels
     * @param height the new slider line height in pixels
     */
    void onResize(int width, int height);
}
