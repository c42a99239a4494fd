/*
 * Combines value-change and slide-stop handler registration for a knob whose values are
 * JxDateTime.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.wx.sliderbase.client.HasSlideHandlers;

public interface TimeKnob extends HasValueChangeHandlers<JxDateTime>, HasSlideHandlers<JxDateTime>{
}
