/*
 * Static factory that wraps epoch milliseconds in a JxDateTime, whose constructor is
 * package-private.
 */
package com.landetia.jx.core.time;

/**
 * Creates date-times.
 */
public final class JxDateTimeBuilder {
    private JxDateTimeBuilder() {
    }

    public static JxDateTime fromMillis(long millis) {
        return new JxDateTime(millis);
    }
}
