/*
 * A slider knob whose pixel size can be set and whose vertical offset centres it on the track
 * drawn by ValueSliderLine.
 */
package com.landetia.wx.valueslider.client;

import com.landetia.wx.sliderbase.client.SliderKnobBase;

public class ValueSliderKnob extends SliderKnobBase {
  private static final ValueSliderResources RES = ValueSliderResources.INSTANCE;
  private static final ValueSliderResources.Css CSS = RES.css();

  private static final int DEFAULT_KNOB_SIZE = 10;
  private int knobHeight = DEFAULT_KNOB_SIZE;

  public ValueSliderKnob() {
    addStyleName(CSS.knob());
  }

  public void setKnobSize(int width, int height) {
    // The height is kept because getPerpendicularPosition needs it to centre the knob.
    knobHeight = height;
    setPixelSize(width, height);
  }

  /**
   * With the default height of 10, the top is 12 - (10 - 8) / 2 = 11.
   */
  @Override
  public int getPerpendicularPosition(int sliderThickness) {
    // centre the knob vertically on the line
    return ValueSliderLine.LINE_POS - (knobHeight - ValueSliderLine.LINE_HEIGHT)/2;
  }

}
