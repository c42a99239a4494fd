package com.landetia.wx.common.client.formatters;

/**
 * Turns a value into the text shown for it, handed in by the caller.
 */
public interface ValueFormatter {
    /**
     * Returns the text displayed for the value it is given.
     */
    String getFormattedValue(double value);
}
