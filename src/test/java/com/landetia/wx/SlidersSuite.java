package com.landetia.wx;

import com.google.gwt.junit.tools.GWTTestSuite;
import com.landetia.wx.timeslider.client.TimeSliderTest;
import com.landetia.wx.valueslider.client.ValueSliderTest;

import junit.framework.Test;

/**
 * All GWT tests, so that the module is compiled once with every test class in it.
 */
public class SlidersSuite extends GWTTestSuite {
    public static Test suite() {
        // A test class runs here only if added, and every one shares the module's single compile.
        GWTTestSuite suite = new GWTTestSuite("Slider widgets");
        suite.addTestSuite(ValueSliderTest.class);
        suite.addTestSuite(TimeSliderTest.class);
        return suite;
    }
}
