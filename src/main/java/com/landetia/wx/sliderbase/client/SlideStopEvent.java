/*
 * GWT event carrying the value a slide ended on; handlers registered under the shared TYPE receive
 * it through onSlideStop.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.event.shared.GwtEvent;

public class SlideStopEvent<T> extends GwtEvent<SlideStopHandler<T>> {
    public static final Type<SlideStopHandler<?>> TYPE= new Type<SlideStopHandler<?>>();

    private T value;

    public SlideStopEvent(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    protected void dispatch(SlideStopHandler handler) {
        handler.onSlideStop(this);
    }

    public Type<SlideStopHandler<T>> getAssociatedType() {
        // One shared key serves every value type, hence the raw cast.
        return (Type) TYPE;
    }
}
