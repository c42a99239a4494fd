package com.landetia.jx.core.time;

/**
 * An instant in epoch milliseconds. Equal by instant, so date-times can be collected in sets.
 */
public class JxDateTime {
    private final long millis;

    /**
     * Package-private, so code outside this package gets instances from JxDateTimeBuilder.
     */
    JxDateTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }

    /**
     * other must not be null, or reading its millis throws NullPointerException.
     */
    public boolean isBefore(JxDateTime other) {
        return millis < other.millis;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof JxDateTime && ((JxDateTime) o).millis == millis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(millis);
    }
}
