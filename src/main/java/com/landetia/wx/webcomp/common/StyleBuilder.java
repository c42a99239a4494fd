package com.landetia.wx.webcomp.common;

import com.google.gwt.dom.client.Style.Position;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safecss.shared.SafeStylesBuilder;

/**
 * Fluent builder of inline styles for absolutely placed elements, in pixels.
 */
public class StyleBuilder {
    /**
     * Each call appends to this builder, so calling width twice emits two widths and CSS applies
     * the later one.
     */
    private final SafeStylesBuilder styles = new SafeStylesBuilder();

    public StyleBuilder width(int width) {
        styles.width(width, Unit.PX);
        return this;
    }

    public StyleBuilder size(int width, int height) {
        styles.width(width, Unit.PX).height(height, Unit.PX);
        return this;
    }

    /** Places the element absolutely, its left and top at x and y. */
    public StyleBuilder pos(int x, int y) {
        // With position absolute, left and top count from the nearest positioned ancestor.
        styles.position(Position.ABSOLUTE).left(x, Unit.PX).top(y, Unit.PX);
        return this;
    }

    public SafeStyles build() {
        return styles.toSafeStyles();
    }
}
