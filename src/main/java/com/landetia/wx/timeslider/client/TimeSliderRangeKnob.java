/*
 * A knob for range bounds. It is styled as a range knob, stacked at z-index 2, and placed across
 * the slider at the line's offset.
 */
package com.landetia.wx.timeslider.client;

import com.landetia.wx.sliderbase.client.SliderKnobBase;

public class TimeSliderRangeKnob extends SliderKnobBase {

	private static final TimeSliderResources RES = TimeSliderResources.INSTANCE;
	private static final TimeSliderResources.Css CSS = RES.css();
	
	public TimeSliderRangeKnob() {
		CSS.ensureInjected(); 
		addStyleName(CSS.rangeKnob());
		getElement().getStyle().setZIndex(2);
	}

	@Override
	public int getPerpendicularPosition(int sliderThickness) {
		// The same vertical offset TimeSliderLine uses for the top of its bar.
		return (sliderThickness - CSS.sliderHeight()) / 2;
	}

	@Override
	public boolean isDirectMovementAllowed() {
		return false;
	}

}
