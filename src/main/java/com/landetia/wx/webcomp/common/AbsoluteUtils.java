package com.landetia.wx.webcomp.common;

import com.google.gwt.core.client.GWT;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.client.SafeHtmlTemplates;
import com.google.gwt.safehtml.shared.SafeHtml;

/**
 * HTML for absolutely placed elements, built in bulk as markup rather than as widgets.
 */
public final class AbsoluteUtils {

    /**
     * GWT generates the implementation; {n} is filled from argument n and String arguments are
     * escaped for where they appear.
     */
    interface Templates extends SafeHtmlTemplates {
        @Template("<div class=\"{0}\" style=\"{1}\"></div>")
        SafeHtml div(String styleName, SafeStyles styles);

        /**
         * The text fills the element body; the styles go in as SafeStyles.
         */
        @Template("<div class=\"{0}\" style=\"{1}\">{2}</div>")
        SafeHtml label(String styleName, SafeStyles styles, String text);
    }

    /**
     * Generated by GWT.create; this one instance serves every call.
     */
    private static final Templates TEMPLATES = GWT.create(Templates.class);

    private AbsoluteUtils() {
    }

    /** An empty div with the style class and inline styles. */
    public static SafeHtml div(String styleName, SafeStyles styles) {
        return TEMPLATES.div(styleName, styles);
    }

    /** A div with the style class and inline styles holding the text, escaped. */
    public static SafeHtml label(String styleName, SafeStyles styles, String text) {
        return TEMPLATES.label(styleName, styles, text);
    }
}
