/*
 * Renders a slider knob whose double value is read as epoch milliseconds and shown as a time label
 * and a date label inside an inner flow panel. Each setValue call refreshes both labels after the
 * base class has clamped and snapped the value. The constructor fills the labels once from the
 * starting value of zero. Styling sits on the inner panel, so updateStyleName swaps only its class
 * while the outer panel keeps the base slider class.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.wx.localization.client.ClientLocalization;
import com.landetia.wx.localization.client.time.ClientTimeFormatter;
import com.landetia.wx.sliderbase.client.SliderKnobBase;

public class TimeSliderMainKnob extends SliderKnobBase
{

    private static final TimeSliderResources RES =
            TimeSliderResources.INSTANCE;

    private static final TimeSliderResources.Css CSS = RES.css();

    private static final ClientTimeFormatter TIME_FMT =
            ClientLocalization.getTimeFormatter();


    private final FlowPanel flow;
    private final Label knobTime;
    private final Label knobDate;


    public TimeSliderMainKnob()
    {
        flow = GWT.create(FlowPanel.class);
        knobTime = GWT.create(Label.class);
        knobDate = GWT.create(Label.class);

        CSS.ensureInjected();

        flow.setStyleName(CSS.knob());
        setWidget(flow);

        getElement().getStyle().setZIndex(3);

        knobTime.setStyleName(CSS.knobTime());
        flow.add(knobTime);

        knobDate.setStyleName(CSS.knobDate());
        flow.add(knobDate);

        updateText();
    }


    @Override
    protected void onEnsureDebugId(String id)
    {
        super.onEnsureDebugId(id);
        knobTime.ensureDebugId(id + "-time");
        knobDate.ensureDebugId(id + "-date");
    }


    @Override
    public int getPerpendicularPosition(int sliderThickness)
    {
        // Subtracts the knob image height from half the thickness, then adds 11: a thickness of 40
        // with a 30 pixel image gives 20 - 30 + 11 = 1.
        return sliderThickness / 2 - RES.knob().getHeight() + 11;
    }


    @Override
    public void setValue(Double newValue, boolean fireEvents)
    {
        super.setValue(newValue, fireEvents);
        updateText();
    }


    @Override
    public void updateStyleName(String newStyleName)
    {
        // Null restores the default knob class instead of clearing the style.
        if (newStyleName == null) {
            flow.setStyleName(CSS.knob());
        }
        else {
            flow.setStyleName(newStyleName);
        }
    }


    public void updateText()
    {
        // The long cast truncates any fractional milliseconds.
        JxDateTime dt = JxDateTimeBuilder.fromMillis((long)getValue().doubleValue());
        knobTime.setText(TIME_FMT.formatTime(dt));
        knobDate.setText(TIME_FMT.formatDate(dt));
    }

}
