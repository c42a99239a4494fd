/*
 * Abstract slider line that maps values in a min to max range to horizontal pixel offsets between
 * left and right padding, and draws itself as stacked absolute layers. onResize stores the size
 * and calls redraw, which clears the panel and adds the subclass line, then each custom layer that
 * wants rendering, then ticks and labels, all at (0,0) so later layers sit on top. Subclasses
 * supply makeLine, makeTick and makeLabel, and tick values come from getTickValues, ten evenly
 * spaced by default. While the range is still the default zero to zero, the mappings divide by
 * zero, so setValueRange belongs before the first resize.
 */
package com.landetia.wx.sliderbase.client;

import com.google.gwt.dom.client.Style;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

public abstract class SliderLineBase extends AbsolutePanel implements SliderLine {
    private int paddingLeft;
    private int paddingRight;

    private double minValue;
    private double maxValue;

    /**
     * Set only by onResize; width feeds getLineWidth and stays 0 until the first resize.
     */
    protected int width, height;

    private List<SliderCustomLayer> customLayers = new ArrayList<SliderCustomLayer>();

    public SliderLineBase() {
        SliderBaseResources.INSTANCE.css().ensureInjected();
        addStyleName(SliderBaseResources.INSTANCE.css().sliderPanel());
        getElement().getStyle().setOverflow(Style.Overflow.VISIBLE);
    }

    public void setValueRange(double minValue, double maxValue) {
        ensureValueRangeValid(minValue, maxValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Equal bounds are rejected too, since every mapping divides by max minus min; e.g. min=5,
     * max=5 throws.
     */
    protected void ensureValueRangeValid(double minValue, double maxValue) {
        if(maxValue <= minValue) {
            throw new IllegalArgumentException("Invalid value range: min=" + minValue + " >= max=" + maxValue);
        }
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    @Override
    public void onResize(int width, int height) {
        // The size is stored before redrawing because layers built during redraw read width
        // through the mapping methods.
        setPixelSize(width, height);
        this.width = width;
        this.height = height;

        redraw();
    }


    public void redraw() {
        // Clearing first means each redraw rebuilds every layer from scratch; the order of the
        // adds sets stacking, so ticks and labels paint over custom layers.
        clear();
        add(makeLine(), 0, 0);
        for(SliderCustomLayer customLayer : customLayers) {
            if(customLayer.shouldRender()) {
                add(customLayer.render(this), 0, 0);
            }
        }
        add(makeTicks(), 0, 0);
        add(makeLabels(), 0, 0);
    }

    public void addCustomLayer(SliderCustomLayer layer) {
        // Takes effect on the next redraw; adding the same layer twice renders it twice, and
        // removeCustomLayer returns false for a layer never added.
        customLayers.add(layer);
    }

    public boolean removeCustomLayer(SliderCustomLayer layer) {
        return customLayers.remove(layer);
    }

    protected Widget makeLabels() {
        SafeHtmlBuilder sb = new SafeHtmlBuilder();
        for(double value : getTickValues()) {
            sb.append(makeLabel(value));
        }
        return new HTML(sb.toSafeHtml());
    }

    /**
     * Creates a single label for the specified value.
     * This may be implemented by classes to e.g., format the time properly inside of visualizations.
     * @param value the data
     * @return A complete label suitable for rendering/measurement (including div/html). 
     */
    protected abstract SafeHtml makeLabel(double value);

    protected Widget makeTicks() {
        SafeHtmlBuilder sb = new SafeHtmlBuilder();
        for(double value : getTickValues()) {
            sb.append(makeTick(value));
        }
        return new HTML(sb.toSafeHtml());
    }

    protected abstract Widget makeLine();
    
    protected abstract SafeHtml makeTick(double value);

    /**
     * Default of ten evenly spaced ticks; subclasses may override, e.g. with getAlignedTickValues.
     */
    protected List<Double> getTickValues() {
        return getFixedTickValues(10);
    }

    protected List<Double> getFixedTickValues(int tickCount) {
        List<Double> result = new ArrayList<Double>();
        for(int i=0; i<tickCount; ++i) {
            // t runs from 0 to 1 inclusive, so both ends get a tick; e.g. range 0..90 with 10
            // ticks gives 0, 10, ..., 90, and a count of 0 gives an empty list.
            double t = i / (tickCount-1.0);
            result.add(minValue + (maxValue - minValue) * t);
        }
        return result;
    }


    protected List<Double> getAlignedTickValues(double[] steps, int minimumDistancePx ) {
        // Pick which tick interval to use
        double bestStep = steps[steps.length-1];
        // Scanning from the last step to the first, each step wide enough overwrites bestStep, so
        // the qualifying step with the lowest index wins, and the last step is kept if none
        // qualifies. E.g. steps {1, 5, 10} over 0..100 on a 200px line give 2px, 10px and 20px;
        // with a minimum of 8px the pick is 5.
        for(int i=steps.length-1; i>=0; --i) {
            double step = steps[i];
            if(getPixelsForStep(step) >= minimumDistancePx)
                bestStep = step;
        }
        // Add values on that grid
        List<Double> result = new ArrayList<Double>();
        // Starts at the first multiple of the step at or above min and stops before max, so max
        // itself never becomes a tick; e.g. min 3 with step 5 gives 5, 10, 15 and onward.
        double v = Math.ceil(getMinValue() / bestStep) * bestStep; // round up to clean step
        while(v < getMaxValue()) {
            result.add(v);
            v += bestStep;
        }
        return result;
    }

    @Override
    public int getPositionForValue(double value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative results;
        // e.g. padding 10, line width 200, range 0..100 and value 25 give 10 + 50.5, truncated to
        // 60.
        return (int) (0.5 + paddingLeft +
                ((value - minValue) / (maxValue - minValue) * getLineWidth()));
    }

    private double getPixelsForStep(double step) {
        return (step / (maxValue - minValue)) * getLineWidth();
    }

    @Override
    public double getValueForPosition(int position) {
        // Inverse of getPositionForValue without rounding or clamping, so positions inside the
        // left padding give values below min; position 60 in the example above maps back to 25.
        return minValue + (maxValue - minValue) * (position - paddingLeft) / getLineWidth();
    }

    @Override
    public int getHeight() {
        return height;
    }

    /**
     * Drawing width left between the paddings; zero or negative once the paddings reach the panel
     * width.
     */
    private int getLineWidth() {
        return width - (paddingLeft + paddingRight);
    }
}
