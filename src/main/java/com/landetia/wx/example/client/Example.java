/*
 * Builds the demo page: a ValueSlider over 0 to 100 and a TimeSlider over the 48 hours around the
 * load time, each followed by labels showing the last value their handlers received. report()
 * makes each label with a debug id so it can be found in the page, and reportKnob() does this for
 * each of the TimeSlider's three knobs. The TimeSlider also gets a Band layer shading the six
 * hours after load, a line-click handler that a checkbox can remove, and a wheel handler. Every
 * time is built from one clock reading, so span, selections and band line up exactly.
 */
package com.landetia.wx.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.dom.client.Style.Unit;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.wx.common.client.formatters.ValueFormatter;
import com.landetia.wx.localization.client.ClientLocalization;
import com.landetia.wx.localization.client.time.ClientTimeFormatter;
import com.landetia.wx.sliderbase.client.LineClickHandler;
import com.landetia.wx.sliderbase.client.LineWheelHandler;
import com.landetia.wx.sliderbase.client.SlideStopEvent;
import com.landetia.wx.sliderbase.client.SlideStopHandler;
import com.landetia.wx.sliderbase.client.SliderCustomLayer;
import com.landetia.wx.sliderbase.client.SliderLine;
import com.landetia.wx.timeslider.client.TimeKnob;
import com.landetia.wx.timeslider.client.TimeSlider;
import com.landetia.wx.valueslider.client.ValueSlider;

/**
 * The example page: a ValueSlider and a TimeSlider set up as a caller would, with labels showing
 * what their handlers receive.
 */
public class Example implements EntryPoint {
    /**
     * One hour in milliseconds, the unit JxDateTime counts in; 24 * HOUR is 86,400,000 ms.
     */
    private static final long HOUR = 3600000L;
    /**
     * The one shared formatter from ClientLocalization, used by format() for every time label.
     */
    private static final ClientTimeFormatter TIME_FMT = ClientLocalization.getTimeFormatter();

    @Override
    public void onModuleLoad() {
        RootPanel root = RootPanel.get();

        final Label valueChange = report("value-change");
        final Label valueStop = report("value-stop");
        ValueSlider valueSlider = new ValueSlider();
        valueSlider.addStyleName("slider");
        valueSlider.setValueRange(0, 100);
        // Steps of 5 counted from 0 give the knob 21 stops: 0, 5, ..., 100.
        valueSlider.setStepSize(5);
        // Five ticks spread evenly from end to end, here at 0, 25, 50, 75 and 100.
        valueSlider.setNumTicks(5);
        valueSlider.setFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(double value) {
                // Tick labels get no decimals and a percent sign, so 25.0 reads "25 %".
                return NumberFormat.getFormat("0").format(value) + " %";
            }
        });
        // The one-argument setValue fires no change event, as ValueSliderTest shows, so this start
        // value is never reported.
        valueSlider.setValue(50.0);
        valueSlider.addValueChangeHandler(new ValueChangeHandler<Double>() {
            @Override
            public void onValueChange(ValueChangeEvent<Double> event) {
                // Shows the raw Double, not the formatter's text; a drag reports each step
                // reached, while a slide stop comes only at release.
                valueChange.setText("ValueSlider change: " + event.getValue());
            }
        });
        valueSlider.addSlideStopHandler(new SlideStopHandler<Double>() {
            @Override
            public void onSlideStop(SlideStopEvent<Double> event) {
                valueStop.setText("ValueSlider slide stop: " + event.getValue());
            }
        });
        root.add(valueSlider);
        root.add(valueChange);
        root.add(valueStop);

        // One clock reading anchors every time below, so span, selections and band refer to the
        // same instant.
        long now = System.currentTimeMillis();
        final TimeSlider timeSlider = new TimeSlider();
        timeSlider.addStyleName("slider");
        // A 48-hour span centred on now; the selections and band below all fall inside it.
        timeSlider.setTimeSpan(time(now - 24 * HOUR), time(now + 24 * HOUR));
        timeSlider.setCurrentTime(time(now));
        // Enabled before a time is given; while the main selector is off, its getter throws
        // IllegalStateException, as TimeSliderTest checks.
        timeSlider.setMainSelectorEnabled(true);
        timeSlider.setSelectedTime(time(now));
        timeSlider.setRangeSelectorsEnabled(true);
        // A 24-hour range centred on now, so the main knob starts halfway between the two range
        // knobs.
        timeSlider.setSelectedRange(time(now - 12 * HOUR), time(now + 12 * HOUR));
        root.add(timeSlider);
        reportKnob(timeSlider.getMainKnob(), "main knob");
        reportKnob(timeSlider.getRangeKnob1(), "range knob 1");
        reportKnob(timeSlider.getRangeKnob2(), "range knob 2");
        // Long millis widen to the doubles Band keeps; epoch millis of this size fit exactly in a
        // double.
        timeSlider.addCustomLayer(new Band(now, now + 6 * HOUR));

        final Label click = report("line-click");
        final LineClickHandler clickHandler = new LineClickHandler() {
            @Override
            public void onClick(double value) {
                // The clicked value arrives as a double of epoch millis; the cast drops any
                // fraction before formatting.
                click.setText("line click: " + format(time((long) value)));
            }
        };
        // Installed from the start, matching the checkbox's checked state set below.
        timeSlider.setLineClickHandler(clickHandler);
        // Unchecked, a click on the line moves the main knob instead of being reported.
        CheckBox reportClicks = new CheckBox("Report line clicks");
        reportClicks.setValue(true);
        reportClicks.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
            @Override
            public void onValueChange(ValueChangeEvent<Boolean> event) {
                // Null removes the handler; checking again reinstalls the same instance.
                timeSlider.setLineClickHandler(event.getValue() ? clickHandler : null);
            }
        });
        final Label wheel = report("line-wheel");
        timeSlider.setLineWheelHandler(new LineWheelHandler() {
            @Override
            public void mouseWheelMoved(int velocity) {
                // Reports the velocity as received; a downward wheel delta of 120 arrives as 1.
                wheel.setText("wheel velocity: " + velocity);
            }
        });
        root.add(reportClicks);
        root.add(click);
        root.add(wheel);
    }

    /**
     * Spaces in the name become hyphens in the debug ids, so "range knob 1" yields
     * range-knob-1-change and range-knob-1-stop.
     */
    private void reportKnob(TimeKnob knob, final String name) {
        final Label change = report(name.replace(' ', '-') + "-change");
        final Label stop = report(name.replace(' ', '-') + "-stop");
        knob.addValueChangeHandler(new ValueChangeHandler<JxDateTime>() {
            @Override
            public void onValueChange(ValueChangeEvent<JxDateTime> event) {
                change.setText(name + " change: " + format(event.getValue()));
            }
        });
        knob.addSlideStopHandler(new SlideStopHandler<JxDateTime>() {
            @Override
            public void onSlideStop(SlideStopEvent<JxDateTime> event) {
                stop.setText(name + " slide stop: " + format(event.getValue()));
            }
        });
        // Added straight to the root panel, after whatever was added before this call.
        RootPanel.get().add(change);
        RootPanel.get().add(stop);
    }

    /**
     * Shows "-" until the first event; ensureDebugId sets the element id to gwt-debug- plus the
     * name when debug ids are enabled.
     */
    private static Label report(String debugId) {
        Label label = new Label("-");
        label.ensureDebugId(debugId);
        return label;
    }

    private static JxDateTime time(long millis) {
        return JxDateTimeBuilder.fromMillis(millis);
    }

    /**
     * Medium date, a space, then 24-hour hours and minutes, both in the browser's time zone.
     */
    private static String format(JxDateTime time) {
        return TIME_FMT.formatDate(time) + " " + TIME_FMT.formatTime(time);
    }

    /** A caller's own layer: a shaded band over part of the span. */
    private static final class Band implements SliderCustomLayer {
        /**
         * Band ends in epoch millis, the same unit as the TimeSlider line's values.
         */
        private final double start;
        private final double end;

        private Band(double start, double end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public boolean shouldRender() {
            // Always drawn; a layer returning false here is skipped without render being called.
            return true;
        }

        @Override
        public Widget render(SliderLine line) {
            // Positions are pixels from the line's left edge; start at 300 px and end at 337 px
            // give a band 37 px wide.
            int left = line.getPositionForValue(start);
            SimplePanel band = new SimplePanel();
            // The band takes the line's full height, so it shades the line top to bottom.
            band.setPixelSize(line.getPositionForValue(end) - left, line.getHeight());
            // A left margin shifts the band to start's position instead of absolute placement.
            band.getElement().getStyle().setMarginLeft(left, Unit.PX);
            band.getElement().getStyle().setBackgroundColor("rgba(255, 190, 0, 0.35)");
            return band;
        }
    }
}
