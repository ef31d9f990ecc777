package com.brinotro.chart.model;

import com.brinotro.chart.settings.ValueTracker;

/**
 * A chart on X and Y axes. Its settings keep the visible range of each series; the plot area of
 * the last draw maps screen points back to data values.
 */
public abstract class CartesianChartModel extends ChartModel {
	protected final ValueTracker accessor;
	/**
	 * plot area of the last draw: left, top, right, bottom in pixels
	 */
	protected float left, top, right, bottom;
	
	protected CartesianChartModel(final ValueTracker accessor) {
		this.accessor = accessor;
	}
	
	public final ValueTracker getAccessor() {
		return accessor;
	}
	
	/**
	 * @return { minX, maxX, minY, maxY } of the data of series index, or null when it has none
	 */
	public abstract double[] getLimits(int index);
	
	/**
	 * The visible range of series index: each bound not fixed in the settings takes the data's
	 * limit.
	 */
	protected final double[] getRange(final int index) {
		// A bound that is still NaN in the settings takes the data's limit. If the series has no
		// data, it stays NaN.
		final double[] range = new double[] { accessor.getMinX(index), accessor.getMaxX(index),
				accessor.getMinY(index), accessor.getMaxY(index) };
		final double[] limits = getLimits(index);
		if (limits != null) {
			for (int i = 0; i < 4; i++) {
				if (Double.isNaN(range[i])) range[i] = limits[i];
			}
		}
		return range;
	}
	
	/**
	 * @return { x, y } in data values for the screen point, in the range series index shows now
	 */
	public final double[] toDataCoords(final float screenX, final float screenY, final int index) {
		final double[] range = getRange(index);
		// This is a linear map from the plot area to the range. With range 0 to 10, left 100 and
		// right 300, screenX 200 gives x = 5. Y is taken from the bottom because screen Y grows
		// downward.
		double x = range[0] + (screenX - left) * (range[1] - range[0]) / (right - left);
		double y = range[2] + (bottom - screenY) * (range[3] - range[2]) / (bottom - top);
		// When swapped, the vertical screen position gives x and the horizontal one gives y.
		if (isSwapped(accessor)) {
			x = range[0] + (bottom - screenY) * (range[1] - range[0]) / (bottom - top);
			y = range[2] + (screenX - left) * (range[3] - range[2]) / (right - left);
		}
		return new double[] { x, y };
	}
	
	public static boolean isSwapped(final ValueTracker tracker) {
		return tracker.isSwapped();
	}
}
