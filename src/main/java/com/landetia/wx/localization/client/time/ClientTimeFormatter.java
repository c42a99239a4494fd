package com.landetia.wx.localization.client.time;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.DateTimeFormat.PredefinedFormat;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;

import java.util.Date;

/**
 * Formats date-times in the browser's time zone and locale.
 */
public class ClientTimeFormatter {
    /**
     * Built once; the predefined formats choose their pattern for the page's locale.
     */
    private static final DateTimeFormat TIME = DateTimeFormat.getFormat(PredefinedFormat.HOUR24_MINUTE);
    private static final DateTimeFormat DATE = DateTimeFormat.getFormat(PredefinedFormat.DATE_MEDIUM);

    /** Time of day, hours and minutes. */
    public String formatTime(JxDateTime dateTime) {
        // Hours on a 24-hour clock, so a quarter past two in the afternoon reads 14:15.
        return TIME.format(new Date(dateTime.getMillis()));
    }

    /** The day. */
    public String formatDate(JxDateTime dateTime) {
        return DATE.format(new Date(dateTime.getMillis()));
    }

    /** The start of the instant's day in the browser's time zone. */
    @SuppressWarnings("deprecation")
    public JxDateTime getLocalMidnight(JxDateTime dateTime) {
        // The deprecated Date getters and constructor work in local time, so the time of day
        // becomes 0:00 in the browser's zone, daylight saving included.
        Date date = new Date(dateTime.getMillis());
        Date midnight = new Date(date.getYear(), date.getMonth(), date.getDate());
        return JxDateTimeBuilder.fromMillis(midnight.getTime());
    }
}
