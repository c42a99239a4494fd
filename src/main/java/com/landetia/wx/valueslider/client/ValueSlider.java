/*
 * A horizontal slider widget for picking one Double, built from a SliderPanel that holds a single
 * ValueSliderLine and a single ValueSliderKnob. Value, change and slide-stop events, step size and
 * knob size are passed to the knob, while ticks, formatter and min/max are passed to the line. The
 * knob's setValue is overridden to resize the line's highlight, so the coloured bar follows every
 * value change, whether it comes from code or from dragging.
 */
package com.landetia.wx.valueslider.client;

import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasValue;
import com.landetia.wx.common.client.formatters.ValueFormatter;
import com.landetia.wx.sliderbase.client.HasSlideHandlers;
import com.landetia.wx.sliderbase.client.SlideStopHandler;
import com.landetia.wx.sliderbase.client.SliderPanel;

public class ValueSlider extends Composite
                        implements HasValue<Double>, HasSlideHandlers<Double> {

  private static final ValueSliderResources RES = ValueSliderResources.INSTANCE;
  private static final ValueSliderResources.Css CSS = RES.css();

  private ValueSliderLine sliderLine;
  private SliderPanel slider;
  /**
   * Field initializers run before the constructor body, so sliderLine is still null until the
   * constructor assigns it; the null check covers any setValue call made before then.
   */
  private ValueSliderKnob knob = new ValueSliderKnob() {
    @Override
    public void setValue(Double value, boolean fireEvents) {
      super.setValue(value, fireEvents);
      if(sliderLine != null) {
        sliderLine.adjustKnobValue();
      }
    }
  };

  public ValueSlider() {
    sliderLine = new ValueSliderLine(knob);
    slider = new SliderPanel(sliderLine);

    CSS.ensureInjected();
    initWidget(slider);
    setSize("100%", "20px");

    knob.ensureDebugId("knob");
    slider.addKnob(knob);

    sliderLine.setPaddingLeft(5);
    sliderLine.setPaddingRight(5);

    ensureDebugId("valueSlider");
  }

  public void redraw() {
    slider.redraw();
  }

  public void setNumTicks(int numTicks) {
    // Zero ticks adds the noTicks style, and any other count removes it, so switching back to a
    // nonzero count restores normal styling.
    if(numTicks == 0) {
      addStyleName(CSS.noTicks());
    } else {
      removeStyleName(CSS.noTicks());
    }

    // The line redraws itself here, so the new ticks appear right away.
    sliderLine.setNumTicks(numTicks);
  }

  public void setFormatter(ValueFormatter formatter) {
    sliderLine.setFormatter(formatter);
  }

  public void setStepSize(double stepSize) {
    knob.setStepSize(stepSize);
  }

  /**
   * The line and the knob each keep their own range, so both are updated together to keep tick
   * positions and knob values consistent.
   */
  public void setValueRange(double minValue, double maxValue) {
    sliderLine.setValueRange(minValue, maxValue);
    knob.setValueRange(minValue, maxValue);
  }

  @Override
  public Double getValue() {
    return knob.getValue();
  }

  @Override
  public void setValue(Double value) {
    // The one-argument form never fires ValueChangeEvents.
    setValue(value, false);
  }

  @Override
  public void setValue(Double value, boolean fireEvents) {
    knob.setValue(value, fireEvents);
  }

  public void setKnobSize(int width, int height) {
    knob.setKnobSize(width, height);
  }

  @Override
  public HandlerRegistration addValueChangeHandler(ValueChangeHandler<Double> handler) {
    return knob.addValueChangeHandler(handler);
  }

  @Override
  public HandlerRegistration addSlideStopHandler(SlideStopHandler<Double> handler) {
    return knob.addSlideStopHandler(handler);
  }

  public double getMinValue() {
    return sliderLine.getMinValue();
  }

  public double getMaxValue() {
    return sliderLine.getMaxValue();
  }
}
