/*
 * Declares the GWT client bundle for the value slider, whose CSS combines the shared theme sheet,
 * the day sheet and ValueSlider.css; Css names the classes its widgets apply.
 */
package com.landetia.wx.valueslider.client;

import com.google.gwt.core.client.GWT;
import com.landetia.wx.theme.common.DayThemedResources;
import com.landetia.wx.theme.common.ThemeBasedCss;

public interface ValueSliderResources extends DayThemedResources
{

    ValueSliderResources INSTANCE = GWT.create(ValueSliderResources.class);

    @Override
    @Source({"com/landetia/wx/theme/common/ThemeBasedCss.css",
             "com/landetia/wx/theme/common/day.css", "ValueSlider.css"})
    Css css();


    public interface Css extends ThemeBasedCss
    {
        String tick();
        String line();
        String label();
        String knob();
        String noTicks();
        String valueHighlight();
    }

}
