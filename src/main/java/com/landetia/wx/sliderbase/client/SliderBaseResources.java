/*
 * Bundles the slider base stylesheet with the shared theme stylesheet; SliderKnobBase injects it
 * through the single INSTANCE made by GWT deferred binding.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.core.client.GWT;
import com.landetia.wx.theme.common.ThemedResources;

public interface SliderBaseResources extends ThemedResources
{

    public static final SliderBaseResources INSTANCE = GWT.create(SliderBaseResources.class);


    @Override
    @Source({"com/landetia/wx/theme/common/ThemeBasedCss.css", "SliderBase.css"})
    public SliderBaseCss css();
}
