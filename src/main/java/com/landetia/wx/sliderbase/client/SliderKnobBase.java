package com.landetia.wx.sliderbase.client;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Base knob that clamps its value to [minValue, maxValue] and snaps it to multiples of stepSize
 * counted from minValue. The range starts at 0..0, so setValueRange must be called before values
 * are meaningful.
 */
public abstract class SliderKnobBase extends SimplePanel implements SliderKnob
{
    private double value;
    private double minValue;
    private double maxValue;
    private double stepSize = 1.0;
    private ValueListener valueListener;


    protected SliderKnobBase()
    {
        SliderBaseResources.INSTANCE.css().ensureInjected();
        addStyleName(SliderBaseResources.INSTANCE.css().sliderPanel());
    }


    @Override
    public boolean isDirectMovementAllowed()
    {
        return true;
    }


    /**
     * Sets the value listener.
     * 
     * @param handler
     *            value change handler
     */
    @Override
    public void setValueListener(ValueListener handler)
    {
        valueListener = handler;
    }


    /**
     * Returns the slider step size.
     * 
     * @return slider step size
     */
    public double getStepSize()
    {
        return stepSize;
    }


    /**
     * Sets the step size. Any current slider value will be changed to match the
     * new values.
     * 
     * @param step
     *            new step size
     */
    public void setStepSize(double step)
    {
        // Re-applying the current value makes it snap to the new step immediately.
        stepSize = step;
        setValue(value);
    }


    /**
     * Sets the valid value range. Any current slider value will be changed to
     * be within the new range.
     * 
     * @param min
     *            minimum value
     * @param max
     *            maximum value
     */
    public void setValueRange(double min, double max)
    {
        // Checked before either field is assigned, so a rejected range leaves the old one intact.
        ensureValueRangeValid(min, max);
        minValue = min;
        maxValue = max;
        setValue(value);
    }


    /**
     * Sets the minimum valid value. Any current slider value will be changed to
     * be within the new range.
     * 
     * @param min
     *            minimum value
     */
    public void setMinValue(double min)
    {
        ensureValueRangeValid(min, maxValue);
        minValue = min;
        setValue(value);
    }


    /**
     * Sets the maximum valid value. Any current slider value will be changed to
     * be within the new range.
     * 
     * @param max
     *            maximum value
     */
    public void setMaxValue(double max)
    {
        ensureValueRangeValid(minValue, max);
        maxValue = max;
        setValue(value);
    }


    /**
     * Equal bounds are rejected as well, so the range always has positive width.
     */
    protected void ensureValueRangeValid(double min, double max)
            throws IllegalArgumentException
    {
        if (max <= min) {
            throw new IllegalArgumentException("Invalid value range: min="
                    + min + " >= max=" + max);
        }
    }


    /**
     * Gets the minimum allowed value the knob can set.
     * 
     * @return the minimum value the knob can set
     */
    @Override
    public double getMinValue()
    {
        return minValue;
    }


    /**
     * Gets the maximum allowed value the knob can set.
     * 
     * @return the maximum value the knob can set
     */
    @Override
    public double getMaxValue()
    {
        return maxValue;
    }


    /**
     * Gets the perpendicular position of the knob center calculated from the
     * sliders zero point (left for horizontal, top for vertical). By default
     * zero is returned as the position. Override if needed.
     * 
     * @param sliderThickness
     *            the slider cross-axis dimension (height for horizontal
     *            sliders, width for vertical sliders)
     * @return the position of the knob center perpendicular to the main sliding
     *         axis
     */
    @Override
    public int getPerpendicularPosition(int sliderThickness)
    {
        return 0;
    }


    @Override
    public Double getValue()
    {
        return value;
    }


    @Override
    public void setValue(Double newValue)
    {
        setValue(newValue, false);
    }


    @Override
    public void setValue(Double newValue, boolean fireEvents)
    {
        // Clamps first; unboxing fails with a NullPointerException on a null value.
        double snappedValue = Math.max(minValue, Math.min(maxValue, newValue));
        // Example: min 0, step 5, value 13 gives overStep 3, so 10 is rounded up to 15 because 3 >
        // 2.5.
        double overStep = (snappedValue - minValue) % stepSize;
        snappedValue -= overStep;
        // Rounds up only if the next step still fits under max; otherwise the value stays on the
        // lower step, so max is reachable only when it lies on the step grid.
        if (overStep > stepSize / 2 && snappedValue + stepSize <= maxValue) {
            snappedValue += stepSize;
        }
        // Double.compare treats NaN as equal to itself and -0.0 as distinct from 0.0, unlike ==.
        if (Double.compare(value, snappedValue) != 0) {
            value = snappedValue;
            if (fireEvents) {
                ValueChangeEvent.fire(this, value);
            }
        }
        // The listener is notified even when the value did not change, so the knob position is
        // refreshed on every call.
        if (valueListener != null) {
            valueListener.onValueChanged(value);
        }
    }


    @Override
    public HandlerRegistration addValueChangeHandler(
            ValueChangeHandler<Double> handler)
    {
        return addHandler(handler, ValueChangeEvent.getType());
    }


    @Override
    public HandlerRegistration addSlideStopHandler(
            SlideStopHandler<Double> handler)
    {
        return addHandler(handler, SlideStopEvent.TYPE);
    }


    @Override
    public void updateStyleName(String newStyleName)
    {
        setStyleName(newStyleName);
    }

}
