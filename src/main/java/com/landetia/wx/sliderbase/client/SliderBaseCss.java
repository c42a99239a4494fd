/*
 * Theme-aware CSS resource interface exposing the sliderPanel style class name.
 */
package com.landetia.wx.sliderbase.client;

import com.landetia.wx.theme.common.ThemeBasedCss;

public interface SliderBaseCss extends ThemeBasedCss {

    // Styles
    String sliderPanel();

}
