package com.landetia.jx.core.time;

/**
 * Two date-times, such as the ends of a selected range.
 */
public class JxDateTimePair {
    private final JxDateTime first;
    private final JxDateTime last;

    /**
     * Both ends are stored as given; neither their order nor null is checked here.
     */
    public JxDateTimePair(JxDateTime first, JxDateTime last) {
        this.first = first;
        this.last = last;
    }

    public JxDateTime getFirst() {
        return first;
    }

    public JxDateTime getLast() {
        return last;
    }
}
