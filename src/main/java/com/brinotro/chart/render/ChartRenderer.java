package com.brinotro.chart.render;

import android.graphics.Color;

/**
 * Drawing settings shared by every chart: title, text sizes and the colours handed out to the
 * series or slices in turn.
 */
public class ChartRenderer {
	private String chartTitle;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	/**
	 * Until setColors is called, every entry is drawn blue.
	 */
	private int[] colors = new int[] { Color.BLUE };
	
	public final String getChartTitle() {
		return chartTitle;
	}
	
	public final void setChartTitle(final String title) {
		this.chartTitle = title;
	}
	
	public final float getLabelsTextSize() {
		return labelsTextSize;
	}
	
	public final void setLabelsTextSize(final float size) {
		this.labelsTextSize = size;
	}
	
	public final float getLegendTextSize() {
		return legendTextSize;
	}
	
	public final void setLegendTextSize(final float size) {
		this.legendTextSize = size;
	}
	
	public final void setColors(final int[] colors) {
		// The array is kept as given, so later changes to it show in the chart.
		this.colors = colors;
	}
	
	/**
	 * The colours repeat when there are more entries than colours.
	 */
	public final int getColor(final int index) {
		// colors must not be empty. With 5 colours, index 7 takes colors[2].
		return colors[index % colors.length];
	}
}
