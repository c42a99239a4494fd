package com.landetia.wx.theme.common;

import com.google.gwt.resources.client.ClientBundle;

/**
 * Bundle of a themed widget; each widget's bundle names the stylesheets of css().
 */
public interface ThemedResources extends ClientBundle {
    /**
     * Every themed bundle supplies its widget's stylesheet through this method.
     */
    ThemeBasedCss css();
}
