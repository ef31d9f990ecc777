package com.brinotro.chart;

import com.brinotro.chart.model.LineChart;
import com.brinotro.chart.settings.ValueTracker;
import com.brinotro.chart.ticks.StepTrackingMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a one-series line chart of values from 0 to maxValue, one point per X label.
 */
public class LineChartBuilder {
	/**
	 * points in view at once; a drag moves along the others
	 */
	private static final int VISIBLE_POINTS = 6;
	
	/**
	 * Value i becomes point x = i, so xLabels needs one label per value. maxValue is the top of
	 * the Y axis.
	 */
	public LineChart build(final float maxValue, final String title, final List xLabels, final List titles, final double[] values) {
		final StepTrackingMap points = new StepTrackingMap();
		for (int i = 0; i < values.length; i++) {
			points.put(Double.valueOf(i), Double.valueOf(values[i]));
		}
		final List series = new ArrayList();
		series.add(points);
		
		final ValueTracker tracker = new ValueTracker(1);
		tracker.setChartTitle(title);
		tracker.setMinX(-0.5, 0);
		// Points sit half a step inside each edge. With 10 values the view shows -0.5 to 5.5,
		// which is points 0 to 5. With 3 values it shows -0.5 to 2.5.
		tracker.setMaxX(Math.min(values.length, VISIBLE_POINTS) - 0.5, 0);
		tracker.setMinY(0, 0);
		tracker.setMaxY(maxValue, 0);
		// only X moves, and not past the first or last point
		tracker.setAdjustable(true, false);
		// A drag can reach from half a step before the first point to half a step after the last.
		tracker.setBounds(new double[] { -0.5, values.length - 0.5, 0, maxValue });
		return new LineChart(tracker, series, xLabels, titles);
	}
}
