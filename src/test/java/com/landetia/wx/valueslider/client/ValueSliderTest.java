package com.landetia.wx.valueslider.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.user.client.ui.RootPanel;
import com.landetia.wx.sliderbase.client.SliderTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValueSliderTest extends SliderTestCase {

    private ValueSlider slider;

    // Reached through a method: a test class is also loaded outside the browser, where it fails.
    private static ValueSliderResources.Css css() {
        return ValueSliderResources.INSTANCE.css();
    }
    /** Page x of the line's start (the slider's left padding is 5 px). */
    private int lineLeft;

    /** A slider whose values are pixels along its line: 0 to its line width. */
    private void attach() {
        slider = new ValueSlider();
        RootPanel.get().add(slider);
        // The client width less the 5 px padding on each side, so each pixel is one value.
        slider.setValueRange(0, slider.getElement().getClientWidth() - 10);
        // Draws now so that positions can be read at once.
        slider.redraw();
        lineLeft = slider.getAbsoluteLeft() + 5;
    }

    public void testClickAndDragChooseValue() {
        attach();
        slider.setStepSize(10);
        final List<Double> changes = new ArrayList<Double>();
        final List<Double> stops = new ArrayList<Double>();
        slider.addValueChangeHandler(event -> changes.add(event.getValue()));
        slider.addSlideStopHandler(event -> stops.add(event.getValue()));
        Element panel = slider.getElement();

        // 203 snaps to 200 in steps of 10, and the press alone already sets and reports it.
        mouse("mousedown", panel, lineLeft + 203, NativeEvent.BUTTON_LEFT);
        assertEquals(200.0, slider.getValue());
        // 297 snaps to 300.
        mouse("mousemove", panel, lineLeft + 297, NativeEvent.BUTTON_LEFT);
        // Released at 451 with no move there: 450 is reported both as a change and as the stop.
        mouse("mouseup", panel, lineLeft + 451, NativeEvent.BUTTON_LEFT);

        assertEquals(Arrays.asList(200.0, 300.0, 450.0), changes);
        assertEquals(Arrays.asList(450.0), stops);
        // The knob's centre is the 5 px padding plus 450.
        assertEquals(5 + 450, centre(byId("knob"), slider));
        // The highlight runs from the slider's left edge to the knob, padding included.
        assertEquals(5 + 450, byClass(slider, css().valueHighlight()).get(0).getOffsetWidth());

        // Without true nothing is fired; with true one change is fired and no stop.
        slider.setValue(100.0);
        slider.setValue(120.0, true);
        assertEquals(Arrays.asList(200.0, 300.0, 450.0, 120.0), changes);
        assertEquals(5 + 120, centre(byId("knob"), slider));

        // 249 and 348 snap to 250 and 350; only the touch end fires a stop.
        touch("touchstart", panel, lineLeft + 249);
        touch("touchend", panel, lineLeft + 348);
        assertEquals(350.0, slider.getValue());
        assertEquals(Arrays.asList(450.0, 350.0), stops);
    }

    private static native void touch(String type, Element target, int clientX) /*-{
        // HtmlUnit has no touch events and does not call the handler that GWT sets on the element,
        // so this builds one with its changed touch and relays it while dispatched, as a browser
        // would.
        var event = $doc.createEvent('Event');
        event.initEvent(type, true, true);
        event.changedTouches = [{clientX: clientX, clientY: 0}];
        var relay = function(e) { target['on' + type](e); };
        target.addEventListener(type, relay, false);
        target.dispatchEvent(event);
        target.removeEventListener(type, relay, false);
    }-*/;

    public void testScale() {
        attach();
        // 0 to 200 over the line, so five ticks fall every 50.
        slider.setValueRange(0, 200);
        slider.setFormatter(value -> "v" + (int) value);
        slider.setNumTicks(5);
        List<Element> ticks = byClass(slider, css().tick());
        List<Element> labels = byClass(slider, css().label());
        assertEquals(5, ticks.size());
        int lineWidth = slider.getElement().getClientWidth() - 10;
        for (int i = 0; i < 5; i++) {
            // Tick i is i quarters of the line past the 5 px padding, rounded: with a 590 px line,
            // tick 1 is at 152.5, so 153.
            int x = (int) (0.5 + 5 + lineWidth * i / 4.0);
            assertEquals(x, ticks.get(i).getAbsoluteLeft() - slider.getAbsoluteLeft());
            assertEquals(x, centre(labels.get(i), slider));
            assertEquals("v" + 50 * i, labels.get(i).getInnerText());
        }

        // With no formatter the value shows as a plain number, so the middle of three ticks reads
        // 100.
        slider.setFormatter(null);
        slider.setNumTicks(3);
        assertEquals("100", byClass(slider, css().label()).get(1).getInnerText());

        // Zero ticks draws none and adds the noTicks class, and two ticks removes it again.
        slider.setNumTicks(0);
        assertTrue(slider.getStyleName().contains(css().noTicks()));
        assertTrue(byClass(slider, css().tick()).isEmpty());
        slider.setNumTicks(2);
        assertFalse(slider.getStyleName().contains(css().noTicks()));

        slider.setValue(100.0);
        // A new step size snaps the current value again: 100 becomes 90, the nearest multiple of
        // 30.
        slider.setStepSize(30);
        assertEquals(90.0, slider.getValue());

        slider.setKnobSize(20, 16);
        assertEquals(20, byId("knob").getOffsetWidth());
        assertEquals(16, byId("knob").getOffsetHeight());

        try {
            // A refused range leaves the old maximum of 200 in place.
            slider.setValueRange(5, 5);
            fail("a range with max <= min is refused");
        } catch (IllegalArgumentException expected) {
            assertEquals(200.0, slider.getMaxValue());
        }
    }

    /** A right button neither starts nor ends a slide. */
    public void testRightButtonIgnored() {
        attach();
        slider.setValue(50.0);
        final List<Double> stops = new ArrayList<Double>();
        slider.addSlideStopHandler(event -> stops.add(event.getValue()));
        Element panel = slider.getElement();

        // A right press moves nothing.
        mouse("mousedown", panel, lineLeft + 300, NativeEvent.BUTTON_RIGHT);
        assertEquals(50.0, slider.getValue());

        mouse("mousedown", panel, lineLeft + 100, NativeEvent.BUTTON_LEFT);
        // A right release does not end the left drag, which carries on to 200.
        mouse("mouseup", panel, lineLeft + 150, NativeEvent.BUTTON_RIGHT);
        assertTrue(stops.isEmpty());
        mouse("mousemove", panel, lineLeft + 200, NativeEvent.BUTTON_LEFT);
        mouse("mouseup", panel, lineLeft + 200, NativeEvent.BUTTON_LEFT);
        assertEquals(Arrays.asList(200.0), stops);
    }

    /** Clamped to the range, snapped to steps counted from min, never rounded past max. */
    public void testKnobClampsAndSnaps() {
        ValueSliderKnob knob = new ValueSliderKnob();
        // Steps count from the minimum of 1, so the only values are 1, 6 and 11.
        knob.setValueRange(1, 15);
        knob.setStepSize(5);
        // 14 would round up to 16, past max.
        double[][] cases = {{7, 6}, {9, 11}, {14, 11}, {20, 11}, {-4, 1}};
        for (double[] c : cases) {
            knob.setValue(c[0]);
            // A small tolerance, since snapped values are doubles.
            assertEquals("value " + c[0], c[1], knob.getValue(), 1e-9);
        }
        try {
            // Refused, and the old maximum of 15 stays.
            knob.setMaxValue(1);
            fail("max == min is refused");
        } catch (IllegalArgumentException expected) {
            assertEquals(15.0, knob.getMaxValue());
        }
    }

    public void testLineMapsValuesToPositions() {
        ValueSliderLine line = new ValueSliderLine(new ValueSliderKnob());
        line.setPaddingLeft(5);
        line.setPaddingRight(5);
        line.setValueRange(100, 200);
        // 210 px less 5 px on each side leaves 200 px for 100 values, 2 px a value, so 150 sits at
        // 5 + 100 = 105.
        line.onResize(210, 20);
        assertEquals(5, line.getPositionForValue(100));
        assertEquals(105, line.getPositionForValue(150));
        assertEquals(205, line.getPositionForValue(200));
        // The inverse mapping: pixel 105 gives back 150.
        assertEquals(150.0, line.getValueForPosition(105));
    }
}
