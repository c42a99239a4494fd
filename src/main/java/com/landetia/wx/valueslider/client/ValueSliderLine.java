/*
 * Draws the slider's track, tick marks, value labels and a highlight bar that runs from the left
 * edge to the knob's current position. The tick count and formatter are stored here and read when
 * the base class builds ticks and labels. The knob's setValue calls adjustKnobValue, which resizes
 * the highlight.
 */
package com.landetia.wx.valueslider.client;

import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.wx.common.client.formatters.ValueFormatter;
import com.landetia.wx.sliderbase.client.SliderLineBase;
import com.landetia.wx.sliderbase.client.SliderPanel;
import com.landetia.wx.webcomp.common.AbsoluteUtils;
import com.landetia.wx.webcomp.common.StyleBuilder;

import java.util.List;

public class ValueSliderLine extends SliderLineBase {
  private static final ValueSliderResources RES = ValueSliderResources.INSTANCE;
  private static final ValueSliderResources.Css CSS = RES.css();

  protected static final int LINE_POS = 12;
  protected static final int LINE_HEIGHT = 8;

  private final Widget valueHighlightWidget;
  private final ValueSliderKnob knob;

  /**
   * Three evenly spaced ticks unless setNumTicks changes it.
   */
  private int numTicks = 3;
  private ValueFormatter formatter;

  public ValueSliderLine(ValueSliderKnob knob) {
    valueHighlightWidget = new SimplePanel();
    valueHighlightWidget.setStyleName(CSS.valueHighlight());
    this.knob = knob;
  }

  @Override
  public void redraw() {
    super.redraw();

    // The base redraw rebuilds the line, so the highlight is added again at the track's height and
    // then resized to the knob.
    add(valueHighlightWidget, 0, LINE_POS);
    adjustKnobValue();
  }

  public int getNumTicks() {
    return numTicks;
  }

  public void setNumTicks(int numTicks) {
    this.numTicks = numTicks;
    redraw();
  }

  @Override
  protected List<Double> getTickValues() {
    return getFixedTickValues(numTicks);
  }

  public void setFormatter(ValueFormatter formatter) {
    this.formatter = formatter;
  }

  @Override
  protected SafeHtml makeLabel(double value) {
    int x = getPositionForValue(value);
    // Labels are 40px wide and centred on their tick, so a tick at x = 100 gets a label starting
    // at 80.
    int w = 40;
    SafeStyles s = new StyleBuilder().size(w, 12).pos(x-w/2, -1).build();

    String text;
    if (formatter != null) {
      text = formatter.getFormattedValue(value);
    } else {
      // Without a formatter the raw double is shown, so 0.5 appears as "0.5".
      text = Double.toString(value);
    }
    return AbsoluteUtils.label(CSS.label(), s, text);
  }

  @Override
  protected HTML makeLine() {
    SafeStyles s = new StyleBuilder().size(width, LINE_HEIGHT).pos(0, LINE_POS).build();
    return new HTML(SliderPanel.makeDiv(CSS.line(), s));
  }

  @Override
  protected SafeHtml makeTick(double value) {
    int x = getPositionForValue(value);
    // Each tick is 1px wide and as tall as the track.
    SafeStyles s = new StyleBuilder().size(1, LINE_HEIGHT).pos(x, LINE_POS).build();
    return SliderPanel.makeDiv(CSS.tick(), s);
  }

  public void adjustKnobValue() {
    // The highlight starts at x = 0, so its width alone equals the knob value's pixel position
    // along the track.
    valueHighlightWidget.setPixelSize(getPositionForValue(knob.getValue()),LINE_HEIGHT);
  }
}
