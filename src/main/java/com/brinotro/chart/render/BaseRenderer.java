/*
 * Base for renderers that read and write a chart's axis ranges through the model's value tracker,
 * one series index at a time. The tracker is taken from the model only when the model is cartesian
 * and stays null otherwise, so getPoint and the pair setters need a cartesian model. Ranges travel
 * as arrays ordered minX, maxX, minY, maxY.
 */
package com.brinotro.chart.render;

import com.brinotro.chart.model.CartesianChartModel;
import com.brinotro.chart.model.ChartModel;
import com.brinotro.chart.settings.ValueTracker;

public abstract class BaseRenderer {
	protected ChartModel source;
	protected ValueTracker accessor;
	
	public BaseRenderer(final ChartModel model) {
		this.source = model;
		if (model instanceof CartesianChartModel) {
			this.accessor = ((CartesianChartModel) model).getAccessor();
		}
	}
	
	public final double[] getPoint(final int index) {
		return new double[] {
				accessor.getMinX(index),
				accessor.getMaxX(index),
				accessor.getMinY(index),
				accessor.getMaxY(index),
		};
	}
	
	/**
	 * The start array is changed in place. Nothing happens when the model is not cartesian or has
	 * no limits for this index. Example: start {0, 10, 0, 5} with limits {-1, 20, 0, 8} and only
	 * minX fixed becomes {0, 20, 0, 8}.
	 */
	public final void clampToLimits(final double[] start, final int index) {
		if (source instanceof CartesianChartModel) {
			double[] limits = ((CartesianChartModel) source).getLimits(index);
			if (limits != null) {
				/*
				 * every bound not fixed in the settings takes the model's limit and is written back
				 */
				if (!accessor.isMinXFixed(index)) {	start[0] = limits[0]; accessor.setMinX(start[0], index); }
				if (!accessor.isMaxXFixed(index)) { start[1] = limits[1]; accessor.setMaxX(start[1], index); }
				if (!accessor.isMinYFixed(index)) { start[2] = limits[2]; accessor.setMinY(start[2], index); }
				if (!accessor.isMaxYFixed(index)) { start[3] = limits[3]; accessor.setMaxY(start[3], index); }
			}
		}
	}
	
	protected final void setFirstPair(final double left, final double right, final int index) {
		accessor.setMinX(left, index);
		accessor.setMaxX(right, index);
	}
	
	protected final void setSecondPair(final double top, final double bottom, final int index) {
		accessor.setMinY(top, index);
		accessor.setMaxY(bottom, index);
	}
}
