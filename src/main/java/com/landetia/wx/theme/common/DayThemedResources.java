package com.landetia.wx.theme.common;

/**
 * Bundle of a widget drawn in the day theme, whose colours day.css defines.
 */
public interface DayThemedResources extends ThemedResources {
}
