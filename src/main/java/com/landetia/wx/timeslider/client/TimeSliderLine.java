/*
 * Draws the time axis under the knobs: a bar centred in the widget's height, ticks and time labels
 * at a step taken from STEPS, and date labels below the bar at each local midnight inside the
 * ticked span. Two panels cover the bar outside the selected range, and the current time moves the
 * bar's background. The setters store their value and reapply it at once if a bar exists. makeLine
 * reapplies both values each time it builds a new bar.
 */
package com.landetia.wx.timeslider.client;

import com.google.gwt.safecss.shared.SafeStyles;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.landetia.jx.core.time.JxDateTime;
import com.landetia.jx.core.time.JxDateTimeBuilder;
import com.landetia.wx.common.shared.SharedUtil;
import com.landetia.wx.localization.client.ClientLocalization;
import com.landetia.wx.localization.client.time.ClientTimeFormatter;
import com.landetia.wx.sliderbase.client.SliderBaseResources;
import com.landetia.wx.sliderbase.client.SliderLineBase;
import com.landetia.wx.sliderbase.client.SliderPanel;
import com.landetia.wx.webcomp.common.AbsoluteUtils;
import com.landetia.wx.webcomp.common.StyleBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeSliderLine extends SliderLineBase {

	private static final TimeSliderResources RES = TimeSliderResources.INSTANCE;
	private static final TimeSliderResources.Css CSS = RES.css();

	private static final ClientTimeFormatter TIME_FMT = ClientLocalization.getTimeFormatter();
	
	/**
	 * Minimum pixel spacing passed to the base class's aligned tick selection.
	 */
	private static final int MINIMUM_DISTANCE_BETWEEN_LABELS_PX = 45;
	
	// Tick step sizes in milliseconds, from 15 minutes up to one day
	private static final double[] STEPS = {
		900000.0, 
		1.8E06,
		3.6E06,
		7.2E06,
		1.08E07,
		1.44E07,
		1.8E07,
		4.32E07,
		8.64E07
	};

	private Widget lineWidget;
	private Widget minHighlightWidget;
	private Widget maxHighlightWidget;
	/**
	 * Epoch milliseconds. The selected bounds use the same unit.
	 */
	private double currentTimeValue;

	/**
	 * A minimum of 0, or a minimum greater than the maximum, hides both highlight panels.
	 */
	private double minSelectedValue;

	private double maxSelectedValue;

	public TimeSliderLine() {
		CSS.ensureInjected();
		SliderBaseResources.INSTANCE.css().ensureInjected();
		// Both highlight panels are built once and reused. adjustSelectedRange sizes, places and
		// shows them.
		minHighlightWidget = new SimplePanel();
		minHighlightWidget.setStyleName(CSS.rangeHighlight());
		minHighlightWidget.addStyleName(SliderBaseResources.INSTANCE.css().sliderPanel());
		maxHighlightWidget = new SimplePanel();
		maxHighlightWidget.setStyleName(CSS.rangeHighlight());
		maxHighlightWidget.addStyleName(SliderBaseResources.INSTANCE.css().sliderPanel());
	}

	@Override
	public void redraw() {
		super.redraw();
		// The date labels form one HTML widget laid over everything else at 0,0 after the base
		// redraw.
		add(makeDateChangeLabels(), 0, 0);
	}
	
	private Widget makeDateChangeLabels() {
		List<Double> ticks = getTickValues();
		if (ticks.isEmpty()) {
			// An empty panel keeps redraw's add call valid when there are no ticks.
			return new SimplePanel();
		}
		final double firstTick = ticks.get(0);
		final double lastTick = ticks.get(ticks.size() - 1);
		Set<JxDateTime> midnights = new HashSet<>();
		for (double value : ticks) {
			JxDateTime midnight = TIME_FMT.getLocalMidnight(JxDateTimeBuilder.fromMillis((long)value));
			// Many ticks share a midnight, and only midnights strictly between the first and last
			// tick are kept. Example: ticks at Mon 12:00, Tue 00:00 and Tue 12:00 keep only Tue
			// 00:00. Mon 00:00 falls before the first tick.
			if (midnight.getMillis() > firstTick && midnight.getMillis() < lastTick) {
				midnights.add(midnight);
			}
		}
		SafeHtmlBuilder sb = new SafeHtmlBuilder();
		for (JxDateTime midnight : midnights) {
			int x = getPositionForValue(midnight.getMillis());
			// The label's left edge sits at the midnight's x. Its top is 2px below the bar's
			// bottom edge, (height + sliderHeight) / 2.
			SafeStyles s = new StyleBuilder()
				.width(200)
				.pos(x, (height + CSS.sliderHeight()) / 2 + 2)
				.build();
			sb.append(AbsoluteUtils.label(CSS.dateLabel(), s, TIME_FMT.formatDate(midnight)));
		}
		return new HTML(sb.toSafeHtml());
	}
	
	public void setCurrentTimeValue(double currentTimeValue) {
		this.currentTimeValue = currentTimeValue;
		adjustCurrentTimePosition();
	}
	
	public double getCurrentTimeValue() {
		return currentTimeValue;
	}
	
	@Override
	protected SafeHtml makeLabel(double value) {
		int x = getPositionForValue(value);
		int w = 40;
		// A 40px label centred on x, with its top 12px above the bar's top. Example: height 30 and
		// slider height 10 put the bar at y 10 and the label at y -2.
		SafeStyles s = new StyleBuilder().size(w, 10).pos(x - w / 2, (height - CSS.sliderHeight()) / 2 - 12).build();
		JxDateTime dt = JxDateTimeBuilder.fromMillis((long)value);
		return AbsoluteUtils.label(CSS.label(), s, TIME_FMT.formatTime(dt));
	}
	
	@Override
	protected Widget makeLine() {
		SafeStyles s = new StyleBuilder().size(width, CSS.sliderHeight()).pos(0, (height - CSS.sliderHeight()) / 2).build();
		lineWidget = new HTML(SliderPanel.makeDiv(CSS.line(), s));
		// Both adjust methods skip their work while lineWidget is null, so a new bar must have
		// both reapplied here.
		adjustCurrentTimePosition();
		adjustSelectedRange();
		return lineWidget;
	}

	private void adjustSelectedRange() {
		if (lineWidget != null) {
			if (minSelectedValue > maxSelectedValue || SharedUtil.equalsDoubleFast(minSelectedValue, 0.0)) {
				minHighlightWidget.setVisible(false);
				maxHighlightWidget.setVisible(false);
				return;
			}
			minHighlightWidget.setVisible(true);
			maxHighlightWidget.setVisible(true);
			// Example: width 500, minX 100 and maxX 400 give a 100px panel at x 0 and a 100px
			// panel at x 400.
			int minX = getPositionForValue(minSelectedValue);
			int maxX = getPositionForValue(maxSelectedValue);
			int border = 0;
			
			minHighlightWidget.setPixelSize(minX + border, CSS.sliderHeight() + border);
			add(minHighlightWidget, border, (height - CSS.sliderHeight()) / 2);
			maxHighlightWidget.setPixelSize(width - maxX + border, CSS.sliderHeight() + border);
			add(maxHighlightWidget, maxX + border, (height - CSS.sliderHeight()) / 2);
		}
	}

	private void adjustCurrentTimePosition() {
		if (lineWidget != null) {
			int bgLeft = getPositionForValue(currentTimeValue);
			// Shifts the background of the bar's inner div so it starts at the current time's x.
			lineWidget.getElement().getFirstChildElement().getStyle().setProperty("backgroundPosition", bgLeft + "px 0px");
		}
	}
	
	@Override
	protected SafeHtml makeTick(double value) {
		int x = getPositionForValue(value);
		int tickHeight = 5;
		// The 5px tick spans x-2 to x+2, and its bottom sits on the bar's bottom edge.
		SafeStyles s = new StyleBuilder()
			.size(5, tickHeight)
			.pos(x - 2, (height + CSS.sliderHeight()) / 2 - tickHeight)
			.build();
		return SliderPanel.makeDiv(CSS.tick(), s);
	}
	
	@Override
	protected List<Double> getTickValues() {
		return getAlignedTickValues(STEPS, MINIMUM_DISTANCE_BETWEEN_LABELS_PX);
	}

	/**
	 * Passing 0, 0 hides the selection highlight.
	 */
	public void setSelectedRange(double min, double max) {
		minSelectedValue = min;
		maxSelectedValue = max;
		adjustSelectedRange();
	}



}
