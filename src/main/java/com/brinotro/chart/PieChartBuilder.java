/*
 * Turns a list of labels and an array of values into a PieChart. Each pair becomes a slice in
 * PieData, and a ChartRenderer holds the title, text sizes and a fixed palette.
 */
package com.brinotro.chart;

import android.graphics.Color;

import com.brinotro.chart.model.PieChart;
import com.brinotro.chart.model.PieData;
import com.brinotro.chart.render.ChartRenderer;

import java.util.List;

/**
 * Builds a pie chart with one slice per label, valued from the same position of values.
 */
public class PieChartBuilder {
	/**
	 * ChartRenderer.getColor takes the index modulo this length, so the sixth slice reuses the
	 * first colour.
	 */
	private static final int[] COLORS = new int[] { Color.rgb(76, 175, 80), Color.rgb(33, 150, 243),
			Color.rgb(255, 193, 7), Color.rgb(255, 152, 0), Color.rgb(244, 67, 54) };
	
	public PieChart build(final String title, final List labels, final double[] values, final String valueTitle,
			final int labelsTextSize, final int legendTextSize) {
		final PieData data = new PieData(valueTitle);
		// The loop follows labels, so values needs at least labels.size() entries; any extra
		// values are ignored.
		for (int i = 0; i < labels.size(); i++) {
			data.add((String) labels.get(i), values[i]);
		}
		final ChartRenderer renderer = new ChartRenderer();
		renderer.setChartTitle(title);
		renderer.setLabelsTextSize(labelsTextSize);
		renderer.setLegendTextSize(legendTextSize);
		renderer.setColors(COLORS);
		return new PieChart(data, renderer);
	}
}
