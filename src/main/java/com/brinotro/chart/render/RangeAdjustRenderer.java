package com.brinotro.chart.render;

import com.brinotro.chart.model.CartesianChartModel;
import com.brinotro.chart.model.ChartModel;
import com.brinotro.chart.model.WidgetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * applies range adjustment to chart
 *
 */
public final class RangeAdjustRenderer extends BaseRenderer {
	private List items = new ArrayList();
	/**
	 * set once the X / Y range has reached its limit
	 */
	private boolean draggingX = false;
	private boolean draggingY = false;
	
	public RangeAdjustRenderer(ChartModel model) {
		super(model);
	}
	
	/**
	 * Pans every series by the drag vector. A model that is not Cartesian is treated as a
	 * WidgetModel and moved by the pixel delta, truncated to int.
	 */
	public final void applyDrag(final float startX, final float startY, final float endX, final float endY) {
		if (source instanceof CartesianChartModel) {
			final int count = accessor.getCount();
			final double[] globalLimits = accessor.getBounds();
			final boolean hasGlobalLimits = globalLimits != null && globalLimits.length == 4;
			/*
			 * adjusting both dimensions simultaneously
			 */
			final CartesianChartModel ccm = (CartesianChartModel) source;
			// The flags are shared by all series and only go from true to false. Once one series
			// would cross a global bound, that axis stops moving for the remaining series of this
			// drag.
			boolean leftLimitOk = true, bottomLimitOk = true;
			boolean rightLimitOk = true, topLimitOk = true;
			for (int index = 0; index < count; index++) {
				/*
				 * start = { minX, maxX, minY, maxY }
				 */
				final double[] start = getPoint(index);
				/*
				 * limits = { minX, maxX, minY, maxY }
				 */
				final double[] limits = ccm.getLimits(index);
				// An early return here also skips notifyItems.
				if (draggingX && draggingY) {
					/*
					 * both ranges are at their limits and one of them has collapsed to a point
					 */
					if (limits != null && ((start[0] == start[1] && limits[0] == limits[1]) || (start[2] == start[3] && limits[2] == limits[3])))
						return;
				}
				/*
				 * bounds not fixed in the settings take the model's limits
				 */
				clampToLimits(start, index);
				/*
				 * drag start and end in data coordinates
				 */
				final double[] startDrag = ccm.toDataCoords(startX, startY, index);
				final double[] endDrag = ccm.toDataCoords(endX, endY, index);
				/*
				 * dx, dy
				 */
				final double rawDx = startDrag[0] - endDrag[0];
				double dy = startDrag[1] - endDrag[1];
				/*
				 * ratio of the X span to the Y span
				 */
				final double yRatio = Math.abs(start[1] - start[0]) / Math.abs(start[3] - start[2]);
				double dx;
				// With yRatio 2, dy 3 and rawDx 4, the swapped branch gives dx -6 and dy 2.
				if (CartesianChartModel.isSwapped(accessor)) {
					/*
					 * the axes are swapped, so each shift moves the other range
					 */
					dx = -dy * yRatio;
					dy = rawDx / yRatio;
				} else {
					dx = rawDx;
				}
				if (accessor.isXAdjustable()) {
					if (globalLimits != null) {
						if (leftLimitOk) leftLimitOk = globalLimits[0] <= start[0] + dx;
						if (rightLimitOk) rightLimitOk = globalLimits[1] >= start[1] + dx;
					}
					// Without a bounds array the range always moves.
					if (!hasGlobalLimits || (leftLimitOk && rightLimitOk)) {
						/*
						 * adjust X range only if we can still move
						 */
						setFirstPair(start[0] + dx, start[1] + dx, index);
						draggingX = false;
					} else {
						/*
						 * the X range has reached its limit
						 */
						draggingX = true;
					}
				}
				if (accessor.isYAdjustable()) {
					if (globalLimits != null) {
						if (bottomLimitOk) bottomLimitOk = globalLimits[2] <= start[2] + dy;
						if (topLimitOk) topLimitOk = globalLimits[3] >= start[3] + dy;
					}
					if (!hasGlobalLimits || (bottomLimitOk && topLimitOk)) {
						setSecondPair(start[2] + dy, start[3] + dy, index);
						draggingY = false;
					} else {
						/*
						 * the Y range has reached its limit
						 */
						draggingY = true;
					}
				}
			}
		} else {
			final WidgetModel wm = (WidgetModel) source;
			wm.setX(wm.getX() + (int) (endX - startX));
			wm.setY(wm.getY() + (int) (endY - startY));
		}
		// Runs after either branch.
		notifyItems();
	}
	
	private synchronized void notifyItems() {
		for (Object item : items) {
		}
	}
}
