/*
 * Callback that receives a SlideStopEvent when sliding ends, typed by value.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.event.shared.EventHandler;

public interface SlideStopHandler<T> extends EventHandler {
    void onSlideStop(SlideStopEvent<T> event);
}
