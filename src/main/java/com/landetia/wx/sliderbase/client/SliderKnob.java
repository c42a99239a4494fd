package com.landetia.wx.sliderbase.client;

import com.google.gwt.user.client.ui.HasValue;
import com.google.gwt.user.client.ui.IsWidget;

/**
 * An interface a widget must implement in order to be used in a slider panel.
 * Note that before use the {@link HasValue#setValue} method must be called
 * with a non-null value to set the initial position of the knob.
 */
public interface SliderKnob extends HasValue<Double>, IsWidget,
        HasSlideHandlers<Double>
{
    /**
     * The interface for the value change listener that must be set in
     * {@link #setValueListener} in order to update the position of the knob.
     */
    public interface ValueListener
    {
        /**
         * Called when the value of the slider changes.
         * 
         * @param newValue
         *            the new value
         */
        void onValueChanged(double newValue);
    }


    /**
     * @return {@code true} if the slider can slide the widget in case the
     *         bubble is clicked; otherwise {@code false}
     */
    boolean isDirectMovementAllowed();

    /**
     * Sets the value change listener.
     * <p>
     * Note: The listener must be called when the value changes.
     * 
     * @param listener
     *            the listener
     */
    void setValueListener(ValueListener listener);

    /**
     * Gets the minimum allowed value the knob can set.
     * 
     * @return the minimum value the knob can set
     */
    double getMinValue();

    /**
     * Gets the maximum allowed value the knob can set.
     * 
     * @return the maximum value the knob can set
     */
    double getMaxValue();

    /**
     * Gets the perpendicular position of the knob center calculated from the
     * sliders zero point (left for horizontal, top for vertical).
     * <p>
     * Note: This offset is added to the slider range coordinates by the slider.
     * 
     * @param sliderThickness
     *            the slider cross-axis dimension (height for horizontal sliders,
     *            width for vertical sliders)
     * @return the position of the knob center perpendicular to the main sliding
     *         axis
     */
    int getPerpendicularPosition(int sliderThickness);

    /**
     * Updates the CSS style name.
     * 
     * @param newStyleName the new style name to be used
     */
    void updateStyleName(String newStyleName);
}
