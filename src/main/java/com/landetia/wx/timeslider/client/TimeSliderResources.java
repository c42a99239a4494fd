/*
 * Declares the GWT client bundle for the time slider: three images and a CSS resource built from
 * the shared theme sheet, the day sheet and TimeSlider.css, combined in that order. The Css
 * accessors return the class names that the slider widgets apply, and sliderHeight returns an
 * integer value defined in that CSS.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.landetia.wx.theme.common.DayThemedResources;
import com.landetia.wx.theme.common.ThemeBasedCss;

public interface TimeSliderResources extends DayThemedResources
{

    public static final TimeSliderResources INSTANCE = GWT
            .create(TimeSliderResources.class);

    /**
     * The time slider CSS resource.
     */
    public interface Css extends ThemeBasedCss
    {
        int sliderHeight();
        String tick();
        String line();
        String label();
        String dateLabel();
        String knob();
        String knobTime();
        String knobDate();
        String rangeKnob();
        String rangeHighlight();
    }

    /**
     * Repeated vertically so the image tiles along the element's height.
     */
    @Source("slider-line.png")
    @ImageResource.ImageOptions(repeatStyle = ImageResource.RepeatStyle.Vertical)
    ImageResource line();

    @Source("slider-range-knob.png")
    ImageResource rangeKnob();

    @Source("slider-knob-sprite.png")
    ImageResource knob();

    @Override
    @Source({"com/landetia/wx/theme/common/ThemeBasedCss.css",
             "com/landetia/wx/theme/common/day.css", "TimeSlider.css"})
    public Css css();

}
