/*
 * Marks a source where slide-stop handlers can be registered, each returning a removable
 * registration.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

public interface HasSlideHandlers<T> extends HasHandlers {
    HandlerRegistration addSlideStopHandler(SlideStopHandler<T> handler);
}
