/*
 * Puts a SliderPanel around a TimeSliderLine to make a time widget. Values are epoch milliseconds
 * held as doubles and turned into JxDateTime only at the public methods. An optional main knob
 * picks a single time. Two optional range knobs pick an interval, and its bounds set the line's
 * dimmed outer areas. Enable a selector before calling its getters, setters, style method or knob
 * wrappers, or they throw IllegalStateException. setTimeSpan passes the line's new value range to
 * every knob that exists.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.jx.core.time.JxDateTimePair;
import com.landetia.wx.sliderbase.client.LineClickHandler;
import com.landetia.wx.sliderbase.client.LineWheelHandler;
import com.landetia.wx.sliderbase.client.SlideStopEvent;
import com.landetia.wx.sliderbase.client.SlideStopHandler;
import com.landetia.wx.sliderbase.client.SliderCustomLayer;
import com.landetia.wx.sliderbase.client.SliderKnobBase;
import com.landetia.wx.sliderbase.client.SliderPanel;

public class TimeSlider extends Composite {

	
	/**
	 * Created through GWT.create, so deferred binding can substitute a subclass. The panel, the
	 * range-knob override and the setters all share this one line.
	 */
	private final TimeSliderLine sliderLine = GWT.create(TimeSliderLine.class);
	
	private final SliderPanel slider = new SliderPanel(sliderLine);
	
	/**
	 * These flags, not whether the knob fields are null, decide whether a selector's methods work.
	 */
	private boolean mainSelectorEnabled;
	private TimeSliderMainKnob mainKnob;
	
	private boolean rangeSelectorsEnabled;
	private TimeSliderRangeKnob rangeKnob1;
	private TimeSliderRangeKnob rangeKnob2;
	
	public TimeSlider() {
		initWidget(slider);
		setSize("100%", "30px");		
		ensureDebugId("timeSlider");
	}
	
	public void redraw() {
		slider.redraw();
	}
	
	
	public void setMainSelectorEnabled(boolean enabled) {
		// Any current knob is removed first, so enabling twice installs a fresh knob. TimeKnob
		// wrappers obtained earlier still wrap the old knob.
		if (mainSelectorEnabled) {
			slider.removeKnob(mainKnob);
		}
		this.mainSelectorEnabled = enabled;
		if (mainSelectorEnabled) {
			mainKnob = new TimeSliderMainKnob();
			mainKnob.ensureDebugId("mainKnob");
			slider.addKnob(mainKnob);
			adjustKnobRanges();
		}
	}
	
	public void addCustomLayer(SliderCustomLayer layer) {
		sliderLine.addCustomLayer(layer);
	}
	
	public boolean removeCustomLayer(SliderCustomLayer layer) {
		return sliderLine.removeCustomLayer(layer);
	}
	
	/**
	 * Keeps the line's dimmed areas in step with the knobs. Every value change re-reads both
	 * knobs, puts them in order and sends the interval to the line.
	 */
	private final class MyTimeSliderRangeKnob extends TimeSliderRangeKnob {
		@Override
		public void setValue(Double value, boolean fireEvents) {
			super.setValue(value, fireEvents);
			// Without this check, getSelectedRange would throw once the range selectors are
			// disabled.
			if (rangeSelectorsEnabled) {
				JxDateTimePair range = getSelectedRange();
				sliderLine.setSelectedRange(range.getFirst().getMillis(), range.getLast().getMillis());
			}
		}
	}
	
	
	public void setRangeSelectorsEnabled(boolean enabled) {
		if (rangeSelectorsEnabled) {
			slider.removeKnob(rangeKnob1);
			slider.removeKnob(rangeKnob2);
			rangeKnob1 = null;
			rangeKnob2 = null;
			// 0 is the line's "no selection", so the dimming goes with the knobs.
			sliderLine.setSelectedRange(0, 0);
		}
		this.rangeSelectorsEnabled = enabled;
		if (rangeSelectorsEnabled) {
			// The flag is already true and both knobs exist before either setValue runs, because
			// the override reads both knobs.
			rangeKnob1 = new MyTimeSliderRangeKnob();
			rangeKnob2 = new MyTimeSliderRangeKnob();
			rangeKnob1.ensureDebugId("rangeKnob1");
			rangeKnob2.ensureDebugId("rangeKnob2");
			// The knobs get the line's span before their starting values are set.
			adjustKnobRanges();
			// Starts with the whole span selected: knob 1 at the line's minimum and knob 2 at its
			// maximum.
			rangeKnob1.setValue(sliderLine.getMinValue());
			rangeKnob2.setValue(sliderLine.getMaxValue());
			slider.addKnob(rangeKnob1);
			slider.addKnob(rangeKnob2);
		}
	}
	
	
	/**
	 * The knobs can be set in either order, because getSelectedRange sorts them when it reads.
	 */
	public void setSelectedRange(JxDateTime minTime, JxDateTime maxTime) {
		checkRangeSelectorsEnabled();
		rangeKnob1.setValue((double) minTime.getMillis());
		rangeKnob2.setValue((double) maxTime.getMillis());
	}
	
	public JxDateTimePair getSelectedRange() {
		checkRangeSelectorsEnabled();
		JxDateTime v1 = valueToDateTime(rangeKnob1.getValue());
		JxDateTime v2 = valueToDateTime(rangeKnob2.getValue());
		// Example: knob 1 at 18:00 and knob 2 at 06:00 give the pair (06:00, 18:00). Equal values
		// give the same pair either way.
		return v1.isBefore(v2) ? new JxDateTimePair(v1, v2) : new JxDateTimePair(v2, v1);
	}
	
	
	public void setTimeSpan(JxDateTime minTime, JxDateTime maxTime) {
		sliderLine.setValueRange(minTime.getMillis(), maxTime.getMillis());
		adjustKnobRanges();
	}

	private void adjustKnobRanges() {
		if (mainKnob != null) {
			mainKnob.setValueRange(sliderLine.getMinValue(), sliderLine.getMaxValue());
		}
		if (rangeKnob1 != null) {
			rangeKnob1.setValueRange(sliderLine.getMinValue(), sliderLine.getMaxValue());
		}
		if (rangeKnob2 != null) {
			rangeKnob2.setValueRange(sliderLine.getMinValue(), sliderLine.getMaxValue());
		}
	}

	
	public void setCurrentTime(JxDateTime currentTime) {
		sliderLine.setCurrentTimeValue(currentTime.getMillis());
	}

	
	public void setSelectedTime(JxDateTime selectedTime) {
		checkMainSelectorEnabled();
		mainKnob.setValue((double) selectedTime.getMillis());
	}
	
	
	public JxDateTime getSelectedTime() {
		checkMainSelectorEnabled();
		return valueToDateTime(mainKnob.getValue());
	}

	
	/**
	 * The long cast drops fractional milliseconds, so 1000.9 becomes 1000.
	 */
	private static JxDateTime valueToDateTime(double value) {
		return JxDateTimeBuilder.fromMillis((long) value);
	}
	
	/**
	 * Each call returns a new wrapper around the current knob instance.
	 */
	public TimeKnob getMainKnob() {
		checkMainSelectorEnabled();
		return new TimeKnobImpl(mainKnob);
	}
	
	public TimeKnob getRangeKnob1() {
		checkRangeSelectorsEnabled();
		return new TimeKnobImpl(rangeKnob1);
	}
	
	public TimeKnob getRangeKnob2() {
		checkRangeSelectorsEnabled();
		return new TimeKnobImpl(rangeKnob2);
	}
	
	/**
	 * A null style name restores the knob's default style.
	 */
	public void setMainKnobStyleName(String styleName) {
		checkMainSelectorEnabled();
		mainKnob.updateStyleName(styleName);
	}
	
	private void checkRangeSelectorsEnabled() {
		if (!rangeSelectorsEnabled) {
			throw new IllegalStateException("Range selectors have not been enabled");
		}
	}
	
	private void checkMainSelectorEnabled() {
		if (!mainSelectorEnabled) {
			throw new IllegalStateException("Main selector has not been enabled");
		}
	}

	public void setLineClickHandler(LineClickHandler lineClickHandler) {
		slider.setLineClickHandler(lineClickHandler);
	}
	
	public void setLineWheelHandler(LineWheelHandler lineWheelHandler) {
		slider.setLineWheelHandler(lineWheelHandler);
	}

	/**
	 * Adapts a knob's Double events to JxDateTime events. Handlers are registered directly on the
	 * wrapped knob, so the returned HandlerRegistration removes them there.
	 */
	private static final class TimeKnobImpl implements TimeKnob {
		private SliderKnobBase knob;
		
		private TimeKnobImpl(SliderKnobBase knob) {
			this.knob = knob;
		}

		@Override
		public HandlerRegistration addSlideStopHandler(final SlideStopHandler<JxDateTime> handler) {
			return knob.addSlideStopHandler(new SlideStopHandler<Double>() {
				@Override
				public void onSlideStop(SlideStopEvent<Double> event) {
					handler.onSlideStop(new SlideStopEvent<JxDateTime>(valueToDateTime(event.getValue())));
				}
			});
		}
		
		@Override
		public HandlerRegistration addValueChangeHandler(final ValueChangeHandler<JxDateTime> handler) {
			return knob.addValueChangeHandler(new ValueChangeHandler<Double>() {
				@Override
				public void onValueChange(ValueChangeEvent<Double> event) {
					// ValueChangeEvent's constructor is protected, which is why the empty
					// anonymous subclass is needed.
					handler.onValueChange(new ValueChangeEvent<JxDateTime>(valueToDateTime(event.getValue())) {});
				}
			});
		}
		
		@Override
		public void fireEvent(GwtEvent<?> event) {
			// Events are forwarded unconverted to the wrapped knob.
			knob.fireEvent(event);
		}

	}


}
