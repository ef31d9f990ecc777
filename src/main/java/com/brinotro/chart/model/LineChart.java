/*
 * Draws a line chart into a given area of a canvas. draw takes the visible range of series 0 from
 * getRange and derives the Y ticks from it. It sizes the margins from the widest tick label and
 * the text sizes, then stores the plot area in the inherited left, top, right and bottom fields.
 * toScreenX and toScreenY use those fields here, and toDataCoords uses them later to map touches
 * back. The grid, axes, X labels, clipped series and one-row legend are drawn in that order.
 */
package com.brinotro.chart.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.brinotro.chart.settings.ValueTracker;
import com.brinotro.chart.ticks.StepTrackingMap;
import com.brinotro.chart.ticks.TickGenerator;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

/**
 * Lines through the points of each series (X = position of the point, Y = its value), with the
 * value above each point, the X labels under the axis and the Y ticks beside it. Only the range the
 * settings show now is drawn.
 */
public class LineChart extends CartesianChartModel {
	/**
	 * one StepTrackingMap of Double x to Double y per series
	 */
	private final List series;
	/**
	 * the names shown under the X axis, one per position
	 */
	private final List xLabels;
	/**
	 * the name of each series, shown as its legend
	 */
	private final List titles;
	private final NumberFormat format = NumberFormat.getNumberInstance();
	
	public LineChart(final ValueTracker accessor, final List series, final List xLabels, final List titles) {
		super(accessor);
		this.series = series;
		this.xLabels = xLabels;
		this.titles = titles;
		// Every number drawn shows at most two fraction digits, e.g. 3.14159 becomes 3.14.
		format.setMaximumFractionDigits(2);
	}
	
	@Override
	public double[] getLimits(final int index) {
		final StepTrackingMap points = (StepTrackingMap) series.get(index);
		// A series with no points gives null, so getRange keeps its unfixed bounds as NaN.
		if (points.isEmpty()) {
			return null;
		}
		double minY = Double.MAX_VALUE;
		// Double.MIN_VALUE is positive, so the negated MAX_VALUE is the start that lets the first
		// value become the maximum.
		double maxY = -Double.MAX_VALUE;
		final Iterator values = points.values().iterator();
		while (values.hasNext()) {
			final double value = ((Double) values.next()).doubleValue();
			minY = Math.min(minY, value);
			maxY = Math.max(maxY, value);
		}
		// The X limits are the map's first and last keys; the Y limits are the smallest and
		// largest values.
		return new double[] { ((Double) points.firstKey()).doubleValue(), ((Double) points.lastKey()).doubleValue(), minY, maxY };
	}
	
	@Override
	public void draw(final Canvas canvas, final int x, final int y, final int width, final int height, final Paint paint) {
		paint.setAntiAlias(true);
		final float labelSize = accessor.getLabelsTextSize();
		final float legendSize = accessor.getLegendTextSize();
		// The ticks, grid and X labels follow series 0 only; each series is plotted below in its
		// own range.
		final double[] range = getRange(0);
		final List ticks = TickGenerator.computeTicks(range[2], range[3], 5);
		
		paint.setTextSize(labelSize);
		float tickWidth = 0;
		// The widest tick label sets the left margin, so the Y labels fit left of the axis.
		for (int i = 0; i < ticks.size(); i++) {
			tickWidth = Math.max(tickWidth, paint.measureText(format.format(ticks.get(i))));
		}
		// With labelSize 10, legendSize 12, a title and legend names, the plot runs from
		// x+tickWidth+10 to x+width-20 and from y+48 to y+height-54.
		left = x + tickWidth + labelSize;
		right = x + width - labelSize * 2;
		top = y + legendSize * 2 + (accessor.getChartTitle() != null ? legendSize * 2 : 0);
		bottom = y + height - labelSize * 3 - (titles.isEmpty() ? 0 : legendSize * 2);
		
		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLACK);
		if (accessor.getChartTitle() != null) {
			paint.setTextSize(legendSize);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(accessor.getChartTitle(), x + width / 2f, y + legendSize * 2, paint);
		}
		
		// Y ticks and grid lines
		paint.setTextSize(labelSize);
		paint.setTextAlign(Align.RIGHT);
		for (int i = 0; i < ticks.size(); i++) {
			final double tick = ((Double) ticks.get(i)).doubleValue();
			final float ty = toScreenY(tick, range);
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(left, ty, right, ty, paint);
			paint.setColor(Color.BLACK);
			// drawText places the baseline, so adding a third of the label size roughly centres
			// the text on its grid line.
			canvas.drawText(format.format(tick), left - labelSize / 2, ty + labelSize / 3, paint);
		}
		paint.setColor(Color.BLACK);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		
		// X labels at the whole positions in view
		paint.setTextAlign(Align.CENTER);
		// Starts at the first whole position at or after the range's left edge and skips negative
		// ones; a range of -0.5 to 5.5 labels positions 0 to 5.
		for (int i = (int) Math.ceil(range[0]); i <= range[1] && i < xLabels.size(); i++) {
			if (i < 0) continue;
			canvas.drawText(String.valueOf(xLabels.get(i)), toScreenX(i, range), bottom + labelSize * 1.5f, paint);
		}
		
		// the series, clipped to the plot area
		canvas.save();
		// The clip reaches two label heights above the plot so that value text over the highest
		// points still shows; points outside the X range are cut at the edges.
		canvas.clipRect(left, top - labelSize * 2, right, bottom);
		for (int s = 0; s < series.size(); s++) {
			final StepTrackingMap points = (StepTrackingMap) series.get(s);
			final double[] seriesRange = getRange(s);
			final Path path = new Path();
			paint.setColor(accessor.getColor(s));
			for (int i = 0; i < points.size(); i++) {
				final double px = ((Double) points.getKey(i)).doubleValue();
				final double py = ((Double) points.getValueAt(i)).doubleValue();
				final float sx = toScreenX(px, seriesRange);
				final float sy = toScreenY(py, seriesRange);
				// The first point starts the path; each later point extends the line to it.
				if (i == 0) path.moveTo(sx, sy);
				else path.lineTo(sx, sy);
				paint.setStyle(Style.FILL);
				canvas.drawCircle(sx, sy, labelSize / 3, paint);
				canvas.drawText(format.format(py), sx, sy - labelSize / 2, paint);
			}
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(labelSize / 8);
			canvas.drawPath(path, paint);
			// The stroke width returns to 0 and the style to FILL, so the next series' dots and
			// the legend boxes are drawn filled.
			paint.setStrokeWidth(0);
			paint.setStyle(Style.FILL);
		}
		canvas.restore();
		
		// legend: one row of series names under the X labels
		paint.setTextSize(legendSize);
		paint.setTextAlign(Align.LEFT);
		float lx = left;
		for (int s = 0; s < titles.size(); s++) {
			paint.setColor(accessor.getColor(s));
			canvas.drawRect(lx, y + height - legendSize * 1.5f, lx + legendSize, y + height - legendSize / 2, paint);
			paint.setColor(Color.BLACK);
			final String title = String.valueOf(titles.get(s));
			canvas.drawText(title, lx + legendSize * 1.5f, y + height - legendSize / 2, paint);
			// Each legend entry moves right by its box, a gap and the width of its title.
			lx += legendSize * 3 + paint.measureText(title);
		}
	}
	
	private float toScreenX(final double value, final double[] range) {
		// Example: with range 0 to 5, left 40 and right 240, the value 2.5 maps to 140.
		return (float) (left + (value - range[0]) * (right - left) / (range[1] - range[0]));
	}
	
	private float toScreenY(final double value, final double[] range) {
		// Screen Y grows downward, so range[2] maps to bottom and range[3] maps to top.
		return (float) (bottom - (value - range[2]) * (bottom - top) / (range[3] - range[2]));
	}
}
