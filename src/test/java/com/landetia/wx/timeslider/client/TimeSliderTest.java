/*
 * Exercises TimeSlider in the page through its setters and through mouse, wheel and resize events
 * dispatched on its elements. Most tests attach a slider whose span maps one minute to one pixel,
 * so at() turns a pixel offset into the instant drawn there and x() turns it into the page
 * coordinate events carry. Checks cover the getters, values recorded by handlers, and the
 * positions, sizes and texts of elements found by debug id or style class. The base class clears
 * the page after each test.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.UIObject;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.jx.core.time.JxDateTimePair;
import com.landetia.wx.localization.client.ClientLocalization;
import com.landetia.wx.localization.client.time.ClientTimeFormatter;
import com.landetia.wx.sliderbase.client.SliderCustomLayer;
import com.landetia.wx.sliderbase.client.SliderLine;
import com.landetia.wx.sliderbase.client.SliderTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeSliderTest extends SliderTestCase {
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * Start of every attach() span, a whole number of minutes.
     */
    private static final long T0 = 28333333L * MINUTE;

    /**
     * Set by attach() or testTimeline.
     */
    private TimeSlider slider;

    // Reached through methods: a test class is also loaded outside the browser, where they fail.
    private static TimeSliderResources.Css css() {
        return TimeSliderResources.INSTANCE.css();
    }

    /**
     * Expected texts come from the same shared formatter ClientLocalization hands out.
     */
    private static ClientTimeFormatter fmt() {
        return ClientLocalization.getTimeFormatter();
    }

    /** A slider whose span starts at T0 and moves one minute a pixel. */
    private void attach() {
        slider = new TimeSlider();
        RootPanel.get().add(slider);
        // With a client width of 800 px the span is 800 minutes, so at(p) lies p pixels from the
        // left end.
        slider.setTimeSpan(at(0), at(slider.getElement().getClientWidth()));
    }

    private static JxDateTime at(int pixel) {
        // MINUTE is long, so pixel * MINUTE is computed in long and cannot overflow int.
        return JxDateTimeBuilder.fromMillis(T0 + pixel * MINUTE);
    }

    /**
     * Turns a line offset into the page x that mouse events carry.
     */
    private int x(int pixel) {
        return slider.getAbsoluteLeft() + pixel;
    }

    public void testPickTime() {
        attach();
        try {
            // Until enabled, both the getter and the knob style setter throw
            // IllegalStateException.
            slider.getSelectedTime();
            fail("main selector not enabled");
        } catch (IllegalStateException expected) {
        }
        try {
            slider.setMainKnobStyleName("custom");
            fail("main selector not enabled");
        } catch (IllegalStateException expected) {
        }
        slider.setMainSelectorEnabled(true);
        // Redraws right after enabling, before the knob's elements are looked up by debug id.
        slider.redraw();
        final List<JxDateTime> changes = new ArrayList<JxDateTime>();
        final List<JxDateTime> stops = new ArrayList<JxDateTime>();
        slider.getMainKnob().addValueChangeHandler(event -> changes.add(event.getValue()));
        slider.getMainKnob().addSlideStopHandler(event -> stops.add(event.getValue()));

        // Setting the time in code moves the knob and its texts but fires no event: the lists
        // below hold only the drag's values.
        slider.setSelectedTime(at(100));
        assertEquals(at(100), slider.getSelectedTime());
        assertEquals(fmt().formatTime(at(100)), byId("mainKnob-time").getInnerText());
        assertEquals(fmt().formatDate(at(100)), byId("mainKnob-date").getInnerText());
        assertEquals(100, centre(byId("mainKnob"), slider));

        // Pressing on the knob's date label, inside the knob, starts the drag; move and release go
        // to the slider element.
        mouse("mousedown", byId("mainKnob-date"), x(100), NativeEvent.BUTTON_LEFT);
        mouse("mousemove", slider.getElement(), x(300), NativeEvent.BUTTON_LEFT);
        mouse("mouseup", slider.getElement(), x(300), NativeEvent.BUTTON_LEFT);
        // One change and one stop: releasing where the last move ended adds no second change.
        assertEquals(Arrays.asList(at(300)), changes);
        assertEquals(Arrays.asList(at(300)), stops);
        assertEquals(300, centre(byId("mainKnob"), slider));

        // No line-click handler is set, so a click on the line moves the main knob there.
        click(slider.getElement(), x(500));
        assertEquals(at(500), slider.getSelectedTime());
        assertEquals(fmt().formatTime(at(500)), byId("mainKnob-time").getInnerText());

        slider.setMainKnobStyleName("custom");
        assertEquals("custom", byId("mainKnob").getFirstChildElement().getClassName());
        // Null restores the default knob style class.
        slider.setMainKnobStyleName(null);
        assertEquals(css().knob(), byId("mainKnob").getFirstChildElement().getClassName());
    }

    public void testSelectRange() {
        attach();
        try {
            slider.getSelectedRange();
            fail("range selectors not enabled");
        } catch (IllegalStateException expected) {
        }
        slider.setRangeSelectorsEnabled(true);
        slider.redraw();
        int width = slider.getElement().getClientWidth();
        // Before any range is set, it covers the whole line, 0 to its width.
        assertRange(0, width);

        final List<JxDateTime> stops = new ArrayList<JxDateTime>();
        slider.getRangeKnob2().addSlideStopHandler(event -> stops.add(event.getValue()));
        slider.setSelectedRange(at(200), at(600));
        assertRange(200, 600);

        // Dragged past the first knob: the range is still returned earliest first.
        mouse("mousedown", byId("rangeKnob2"), x(600), NativeEvent.BUTTON_LEFT);
        // Released at 100 with no move there; the stop reports the release position, not the last
        // move at 400.
        mouse("mousemove", slider.getElement(), x(400), NativeEvent.BUTTON_LEFT);
        mouse("mouseup", slider.getElement(), x(100), NativeEvent.BUTTON_LEFT);
        assertEquals(Arrays.asList(at(100)), stops);
        assertRange(100, 200);

        // With only range selectors on, a line click inside the range moves neither end.
        click(slider.getElement(), x(150));
        assertRange(100, 200);

        // Two dimmed regions lie outside the range: 0 to 100, then 200 to the line's end.
        List<Element> dimmed = byClass(slider, css().rangeHighlight());
        assertEquals(100, dimmed.get(0).getOffsetWidth());
        assertEquals(200, dimmed.get(1).getAbsoluteLeft() - slider.getAbsoluteLeft());
        assertEquals(width - 200, dimmed.get(1).getOffsetWidth());

        // Disabling keeps the regions in the page but hides them.
        slider.setRangeSelectorsEnabled(false);
        assertFalse(UIObject.isVisible(dimmed.get(0)));
        assertFalse(UIObject.isVisible(dimmed.get(1)));
    }

    private void assertRange(int first, int last) {
        JxDateTimePair range = slider.getSelectedRange();
        assertEquals(at(first), range.getFirst());
        assertEquals(at(last), range.getLast());
    }

    public void testTimeline() {
        slider = new TimeSlider();
        RootPanel.get().add(slider);
        // One hour after local midnight, so the next two midnights fall about 23 and 47 hours into
        // the 60-hour span.
        long start = fmt().getLocalMidnight(at(0)).getMillis() + HOUR;
        slider.setTimeSpan(JxDateTimeBuilder.fromMillis(start), JxDateTimeBuilder.fromMillis(start + 60 * HOUR));
        // Ten of sixty hours in, one sixth of the width, which the line's background position
        // below reflects.
        slider.setCurrentTime(JxDateTimeBuilder.fromMillis(start + 10 * HOUR));
        slider.redraw();
        final int width = slider.getElement().getClientWidth();

        // 3 hours is the shortest step at least 45 px wide on 60 hours.
        List<Element> labels = byClass(slider, css().label());
        assertEquals(20, labels.size());
        // Rounds start up to a multiple of 3 hours in epoch time: with start at 10 h, (10 + 3 - 1)
        // / 3 = 4, times 3 gives 12 h.
        long firstTick = (start + 3 * HOUR - 1) / (3 * HOUR) * (3 * HOUR);
        assertEquals(fmt().formatTime(JxDateTimeBuilder.fromMillis(firstTick)), labels.get(0).getInnerText());
        assertEquals(fmt().formatTime(JxDateTimeBuilder.fromMillis(firstTick + 3 * HOUR)), labels.get(1).getInnerText());
        assertTrue(centre(labels.get(1), slider) - centre(labels.get(0), slider) >= 45);

        List<Element> dates = byClass(slider, css().dateLabel());
        assertEquals(2, dates.size());
        List<String> texts = new ArrayList<String>();
        // Collected as text, so the checks below do not depend on label order.
        for (Element date : dates) {
            texts.add(date.getInnerText());
        }
        for (long day = 1; day <= 2; day++) {
            // Each midnight is taken from a moment one or two days after start, so its date text
            // is the one a date label shows.
            JxDateTime midnight = fmt().getLocalMidnight(JxDateTimeBuilder.fromMillis(start + day * 24 * HOUR));
            assertTrue(texts.contains(fmt().formatDate(midnight)));
        }

        Element line = byClass(slider, css().line()).get(0);
        // One sixth of the width rounded half up: at 601 px, 100.17 + 0.5 truncates to 100, giving
        // "100px 0px".
        assertEquals((int) (0.5 + width / 6.0) + "px 0px", line.getStyle().getProperty("backgroundPosition"));

        // Once the redraw that attaching scheduled is done, a resized window redraws the slider
        // at its new width.
        delayTestFinish(5000);
        Scheduler.get().scheduleDeferred(() -> {
            slider.setWidth("600px");
            resizeWindow();
            // A second deferral lets the resize-triggered redraw run before the width is read.
            Scheduler.get().scheduleDeferred(() -> {
                assertEquals(600, byClass(slider, css().line()).get(0).getOffsetWidth());
                finishTest();
            });
        });
    }

    /**
     * Fires a plain resize event on the window that neither bubbles nor can be cancelled.
     */
    private static native void resizeWindow() /*-{
        var event = $doc.createEvent('HTMLEvents');
        event.initEvent('resize', false, false);
        $wnd.dispatchEvent(event);
    }-*/;

    public void testLineClickAndWheel() {
        attach();
        slider.setMainSelectorEnabled(true);
        slider.setSelectedTime(at(100));
        slider.redraw();
        final List<Double> clicks = new ArrayList<Double>();
        final List<Integer> wheel = new ArrayList<Integer>();
        // With a click handler set, line clicks go to it instead of moving the main knob.
        slider.setLineClickHandler(value -> clicks.add(value));
        slider.setLineWheelHandler(velocity -> wheel.add(velocity));

        click(slider.getElement(), x(700));
        // The handler gets the clicked time as double epoch millis, and the selected time stays at
        // 100.
        assertEquals(Arrays.asList((double) at(700).getMillis()), clicks);
        assertEquals(at(100), slider.getSelectedTime());

        // A downward delta of 120 is reported as a velocity of 1.
        turnWheel(slider.getElement(), 120);
        assertEquals(Arrays.asList(1), wheel);
    }

    /**
     * The relay listener is removed after dispatch so it does not stay on the element for later
     * events.
     */
    private static native void turnWheel(Element target, int down) /*-{
        // HtmlUnit neither fills deltaY nor calls the onwheel handler that GWT sets on the
        // element, so this does both while the event is dispatched, as a browser would.
        var event = new $wnd.WheelEvent('wheel', {bubbles: true, cancelable: true});
        event.deltaY = down;
        var relay = function(e) { target.onwheel(e); };
        target.addEventListener('wheel', relay, false);
        target.dispatchEvent(event);
        target.removeEventListener('wheel', relay, false);
    }-*/;

    public void testCustomLayers() {
        attach();
        final Label band = new Label("band");
        SliderCustomLayer shown = new SliderCustomLayer() {
            public boolean shouldRender() {
                return true;
            }

            public Widget render(SliderLine line) {
                // On this one-minute-a-pixel line, at(50) maps to 50 px.
                band.setWidth(line.getPositionForValue(at(50).getMillis()) + "px");
                return band;
            }
        };
        SliderCustomLayer empty = new SliderCustomLayer() {
            public boolean shouldRender() {
                return false;
            }

            public Widget render(SliderLine line) {
                // Fails the test if a layer whose shouldRender returns false is rendered.
                throw new AssertionError("a layer with nothing to render is skipped");
            }
        };
        slider.addCustomLayer(shown);
        slider.addCustomLayer(empty);
        slider.redraw();
        assertEquals(50, band.getOffsetWidth());
        Element before = band.getElement().getPreviousSiblingElement();
        Element after = band.getElement().getNextSiblingElement();
        // The layer sits between the line and the ticks: its previous sibling holds the line, its
        // next the ticks.
        assertTrue(before.getFirstChildElement().hasClassName(css().line()));
        assertTrue(after.getFirstChildElement().hasClassName(css().tick()));

        // True for a registered layer; the next redraw detaches its widget.
        assertTrue(slider.removeCustomLayer(shown));
        slider.redraw();
        assertFalse(band.isAttached());
    }
}
