/*
 * Focusable slider widget that stacks a SliderLine and any number of knobs in an absolute panel
 * and turns mouse, touch and wheel input into knob values. A press picks the knob under the
 * pointer, or else the nearest directly movable knob, captures the pointer and moves that knob on
 * each move. A release sets the final value and fires a SlideStopEvent on the knob. When a line
 * click handler is set, presses off the knobs go to it instead. Layout runs in a coalesced
 * deferred redraw that sizes the line to the panel's client area and centres each knob on its
 * value, rescheduled by a window resize handler that lives between load and unload.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.core.client.JsArray;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.Style;
import com.google.gwt.dom.client.Touch;
import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.event.logical.shared.ResizeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.wx.webcomp.common.AbsoluteUtils;

import java.util.ArrayList;
import java.util.List;

public class SliderPanel extends FocusPanel {
    private AbsolutePanel panel = new AbsolutePanel();
    /**
     * True from a press that found a knob until the matching release; it gates both move and
     * release handling.
     */
    private boolean slidingMouse;
    private HandlerRegistration resizeHandlerRegistration;

    private final List<SliderKnob> knobs = new ArrayList<SliderKnob>();

    /**
     * Knob being dragged, read by slideKnob and the release branch; it is only meaningful while
     * slidingMouse is set.
     */
    private SliderKnob currentKnob;
    /**
     * Collapses many scheduleRedraw calls into a single deferred redraw.
     */
    private boolean scheduledRedraw;

    private SliderLine sliderLine;

    private LineClickHandler lineClickHandler;
    private LineWheelHandler lineWheelHandler;

    /**
     * Appends the panel's own style class to the given one, separated by a space.
     */
    public static SafeHtml makeDiv(String styleName, SafeStyles safeStyles) {
        return AbsoluteUtils.div(styleName + " " + SliderBaseResources.INSTANCE.css().sliderPanel(), safeStyles);
    }
    public SliderPanel(SliderLine sliderLine) {
        this.sliderLine = sliderLine;

        setWidget(panel);
        panel.getElement().getStyle().setOverflow(Style.Overflow.VISIBLE);
        // The line goes in first so that knobs added later stack above it.
        panel.add(sliderLine, 0, 0);

        // Sinking these event types routes them to onBrowserEvent; without it no press, drag or
        // wheel input would arrive.
        sinkEvents(Event.MOUSEEVENTS | Event.TOUCHEVENTS | Event.ONMOUSEWHEEL);
        SliderBaseResources.INSTANCE.css().ensureInjected();
        addStyleName(SliderBaseResources.INSTANCE.css().sliderPanel());
    }

    public void addKnob(final SliderKnob knob) {
        // The listener repositions this knob whenever the knob reports a new value.
        knob.setValueListener(new SliderKnob.ValueListener() {
            @Override
            public void onValueChanged(double newValue) {
                updateKnob(knob);
            }
        });
        knobs.add(knob);
        panel.add(knob, 0, 0);
        scheduleRedraw();
    }

    public void removeKnob(SliderKnob knob) {
        // Unknown knobs are ignored; clearing the listener stops the removed knob from
        // repositioning itself in this panel.
        if(knobs.contains(knob)) {
            knob.setValueListener(null);
            knobs.remove(knob);
            panel.remove(knob);
            scheduleRedraw();
        }
    }

    protected void onLoad() {
        // This guard keeps a re-attach from registering a second window resize handler.
        if(resizeHandlerRegistration == null) {
            resizeHandlerRegistration = Window.addResizeHandler(new ResizeHandler() {
                public void onResize(ResizeEvent event) {
                    scheduleRedraw();
                }
            });
        }
        // Initially hidden while the panel isn't rendered - avoid flashing
        getElement().getStyle().setProperty("visibility", "hidden");
        // Do initial layout. Might not work properly if not in a correctly set up dom, but then again relies on these values so we want a browser render first
        scheduleRedraw();
    }

    public void scheduleRedraw() {
        if(scheduledRedraw)
            return;

        scheduledRedraw = true;
        Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
            public void execute() {
                // Cleared first so later calls can queue a fresh redraw. The panel is made visible
                // even when redraw returned early for a zero size, undoing the hidden style set in
                // onLoad.
                scheduledRedraw = false;
                redraw();
                getElement().getStyle().setProperty("visibility", "visible");
            }
        });
    }

    protected void onUnload() {
        if(resizeHandlerRegistration != null) {
            resizeHandlerRegistration.removeHandler();
            resizeHandlerRegistration = null;
        }
    }

    public void redraw() {
        // Detached or zero-sized panels are skipped, since the line's mapping needs a positive
        // width.
        if(!isAttached())
            return;

        Element e = getElement();
        int width = e.getClientWidth();
        int height = e.getClientHeight();
        if(width <= 0 || height <= 0)
            return;

        onResize(width, height);
    }

    private void onResize(int width, int height) {
        // The line is resized before the knobs because updateKnob reads positions from the line's
        // new mapping.
        sliderLine.onResize(width, height);
        for(SliderKnob knob : knobs) {
            updateKnob(knob);
        }
    }

    public void onBrowserEvent(Event event) {
        switch(DOM.eventGetType(event)) {
            case Event.ONMOUSEDOWN:
            case Event.ONTOUCHSTART:
                // Right-button presses are ignored entirely, so they neither take focus nor start
                // a drag.
                if(event.getButton() == Event.BUTTON_RIGHT)
                    return;

                setFocus(true);
                // Stops the browser's default handling of the press, such as text selection, while
                // the drag runs.
                event.preventDefault();

                slidingMouse = true;
                currentKnob = findKnobByElement(DOM.eventGetTarget(event));
                if (currentKnob == null && lineClickHandler != null) {
                    // if the click was somewhere else on the slider (not on a knob),
                    // notify the line click handler with the clicked value
                    lineClickHandler.onClick(getMouseValue(event));
                    slidingMouse = false;
                    break;
                }
                // Without a line click handler, a press off the knobs grabs the nearest movable
                // knob and jumps it to the pointer.
                if (currentKnob == null) {
                    currentKnob = findClosestKnob(getMouseValue(event));
                }
                if(currentKnob == null) {
                    // no knob can be moved, so there is nothing to slide
                    slidingMouse = false;
                    break;
                }
                // Capture keeps move and up events coming here even after the pointer leaves the
                // panel.
                DOM.setCapture(getElement());
                slideKnob(event);
                break;
            case Event.ONMOUSEUP:
            case Event.ONTOUCHEND:
            case Event.ONTOUCHCANCEL:
                if(event.getButton() == Event.BUTTON_RIGHT)
                    return;

                if(slidingMouse) {
                    DOM.releaseCapture(getElement());
                    slidingMouse = false;
                    // The release position becomes the final value before the SlideStopEvent
                    // reports it.
                    slideKnob(event);
                    currentKnob.fireEvent(new SlideStopEvent<Double>(currentKnob.getValue()));
                }
                break;
            case Event.ONMOUSEMOVE:
            case Event.ONTOUCHMOVE:
                if(slidingMouse) {
                    slideKnob(event);
                }
                break;
            case Event.ONMOUSEWHEEL:
                if (lineWheelHandler != null) {
                    // Wheel input only goes to the wheel handler; no knob is moved here.
                    lineWheelHandler.mouseWheelMoved(event.getMouseWheelVelocityY());
                }
                break;
        }
    }

    private SliderKnob findKnobByElement(Element element) {
        for (SliderKnob knob : knobs) {
            Widget knobWidget = knob.asWidget();
            // isOrHasChild lets a press on any inner element of a knob select it; where knobs
            // overlap, the one added earliest wins.
            if (knobWidget.getElement().isOrHasChild(element)) {
                return knob;
            }
        }
        return null;
    }

    /**
     * Find the knob whose value is closest to the given value.
     * Useful to easily associate a mouse click on the slider to the knob that
     * is most likely to be moved (e.g. left vs. right knob in a 2-way slider).
     * Only knobs that allow direct movement are considered.
     */
    private SliderKnob findClosestKnob(double value) {
        // Strict less-than keeps the earliest added knob on ties; null comes back when no knob
        // allows direct movement, which cancels the drag.
        double minDiff = Double.MAX_VALUE;
        SliderKnob closestKnob = null;
        for (SliderKnob knob : knobs) {
            if (knob.isDirectMovementAllowed()) {
                double diff = Math.abs(knob.getValue() - value);
                if (diff < minDiff) {
                    minDiff = diff;
                    closestKnob = knob;
                }
            }
        }
        return closestKnob;
    }

    private void slideKnob(Event event) {
        setCurrentKnobValue(getMouseValue(event), true);
    }

    private double getMouseValue(Event event) {
        // Touch events carry their coordinates on their touches (on touch end, only the changed
        // ones).
        JsArray<Touch> touches = event.getChangedTouches();
        int x = touches != null && touches.length() > 0 ? touches.get(0).getClientX() : event.getClientX();
        // Converts the viewport X coordinate to a coordinate relative to the panel, as the line
        // expects; the page's scroll turns it into a page X first.
        return sliderLine.getValueForPosition(x + Window.getScrollLeft() - getElement().getAbsoluteLeft());
    }

    private void setCurrentKnobValue(double newValue, boolean fireEvent) {
        // Every step of a slide passes fireEvent as true.
        currentKnob.setValue(newValue, fireEvent);
    }

    public void updateKnob(SliderKnob knob) {
        // Detached panels skip positioning because their offset sizes read as zero until attached.
        if(!isAttached())
            return;

        Widget knobWidget = knob.asWidget();
        int knobWidth = knobWidget.getOffsetWidth();
        // Centres the knob on its value's x offset; e.g. position 60 with a 12px wide knob gives a
        // left offset of 54.
        int knobLeftOffset = sliderLine.getPositionForValue(knob.getValue()) - (knobWidth/2);
        // The panel's full offset height is handed to the knob to compute its vertical placement.
        int sliderThickness = getOffsetHeight();
        panel.setWidgetPosition(knobWidget,
                knobLeftOffset,
                knob.getPerpendicularPosition(sliderThickness));
    }

    public void setLineClickHandler(LineClickHandler lineClickHandler) {
        // A non-null handler changes what a press does: off-knob presses report a value instead of
        // dragging, while null restores dragging the nearest knob.
        this.lineClickHandler = lineClickHandler;
    }

    public void setLineWheelHandler(LineWheelHandler lineWheelHandler) {
        this.lineWheelHandler = lineWheelHandler;
    }
}
