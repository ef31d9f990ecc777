package com.brinotro.chart.settings;

import com.brinotro.chart.render.ChartRenderer;

import java.util.Arrays;

/**
 * Settings of a Cartesian chart: the visible range { minX, maxX, minY, maxY } of each series, the
 * bounds a drag may not leave and which axes a drag moves. A bound that was never set is NaN and
 * counts as not fixed; the renderers then take the model's limit for it.
 */
public class ValueTracker extends ChartRenderer {
	/**
	 * One entry per series. An index must be below the count given to the constructor.
	 */
	private final double[] minX;
	private final double[] maxX;
	private final double[] minY;
	private final double[] maxY;
	/**
	 * { minX, maxX, minY, maxY } a drag may reach, or null for no bounds.
	 */
	private double[] bounds;
	private boolean xAdjustable = true;
	private boolean yAdjustable = true;
	/**
	 * true when the values run along the X axis and the categories along the Y axis.
	 */
	private boolean swapped = false;
	
	/**
	 * count is the number of series. Every bound starts as NaN, so the data's limits apply until a
	 * bound is set.
	 */
	public ValueTracker(final int count) {
		minX = new double[count];
		maxX = new double[count];
		minY = new double[count];
		maxY = new double[count];
		Arrays.fill(minX, Double.NaN);
		Arrays.fill(maxX, Double.NaN);
		Arrays.fill(minY, Double.NaN);
		Arrays.fill(maxY, Double.NaN);
	}
	
	public final int getCount() {
		return minX.length;
	}
	
	public final double getMinX(final int index) { return minX[index]; }
	public final double getMaxX(final int index) { return maxX[index]; }
	public final double getMinY(final int index) { return minY[index]; }
	public final double getMaxY(final int index) { return maxY[index]; }
	
	public final void setMinX(final double value, final int index) { minX[index] = value; }
	public final void setMaxX(final double value, final int index) { maxX[index] = value; }
	public final void setMinY(final double value, final int index) { minY[index] = value; }
	public final void setMaxY(final double value, final int index) { maxY[index] = value; }
	
	/**
	 * A bound counts as fixed once it holds any value other than NaN.
	 */
	public final boolean isMinXFixed(final int index) { return !Double.isNaN(minX[index]); }
	public final boolean isMaxXFixed(final int index) { return !Double.isNaN(maxX[index]); }
	public final boolean isMinYFixed(final int index) { return !Double.isNaN(minY[index]); }
	public final boolean isMaxYFixed(final int index) { return !Double.isNaN(maxY[index]); }
	
	public final double[] getBounds() {
		return bounds;
	}
	
	/**
	 * The array is kept as given and read in the order minX, maxX, minY, maxY.
	 */
	public final void setBounds(final double[] bounds) {
		this.bounds = bounds;
	}
	
	public final boolean isXAdjustable() {
		return xAdjustable;
	}
	
	public final boolean isYAdjustable() {
		return yAdjustable;
	}
	
	/**
	 * x and y say separately whether a drag may move that axis.
	 */
	public final void setAdjustable(final boolean x, final boolean y) {
		this.xAdjustable = x;
		this.yAdjustable = y;
	}
	
	public final boolean isSwapped() {
		return swapped;
	}
}
