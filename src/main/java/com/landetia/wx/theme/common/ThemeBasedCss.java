package com.landetia.wx.theme.common;

import com.google.gwt.resources.client.CssResource;

/**
 * Base of every widget stylesheet; ThemeBasedCss.css comes first in each widget's sources and
 * holds the definitions the widget rules share.
 */
public interface ThemeBasedCss extends CssResource {
}
