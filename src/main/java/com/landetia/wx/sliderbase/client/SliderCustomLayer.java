package com.landetia.wx.sliderbase.client;

import com.google.gwt.user.client.ui.Widget;

/**
 * Extra drawing layer placed by SliderLineBase between the line and the ticks.
 */
public interface SliderCustomLayer {
    /**
     * Checks whether the custom layer contains data to render and can be rendered.
     * For performance reasons, SliderLine will want to ignore custom layers that
     * contain no data.
     * @return true if the layer can and should be rendered, false otherwise
     */
    boolean shouldRender();

    /**
     * Renders the custom layer, according to the specified slider line parameters.
     * @param sliderLine the line instance to use as reference
     * @return the custom layer.
     */
    Widget render(SliderLine sliderLine);
}
