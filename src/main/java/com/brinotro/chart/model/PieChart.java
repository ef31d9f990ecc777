/*
 * Draws a pie into a canvas area. The title sits at the top and the legend is anchored to the
 * bottom. The pie is centred in the space between them and moved by the WidgetModel offset. Each
 * slice's sweep is its share of the data's total times 360 degrees. The first slice starts at -90,
 * which on Android's canvas is straight up.
 */
package com.brinotro.chart.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

import com.brinotro.chart.render.ChartRenderer;

import java.text.NumberFormat;

/**
 * A pie of the data's values: the title on top, one slice per value from twelve o'clock clockwise
 * and a legend of every label with its value below.
 */
public class PieChart extends WidgetModel {
	private final PieData data;
	private final ChartRenderer renderer;
	private final NumberFormat format = NumberFormat.getNumberInstance();
	
	public PieChart(final PieData data, final ChartRenderer renderer) {
		this.data = data;
		this.renderer = renderer;
	}
	
	public final PieData getData() {
		return data;
	}
	
	public final ChartRenderer getRenderer() {
		return renderer;
	}
	
	@Override
	public void draw(final Canvas canvas, final int x, final int y, final int width, final int height, final Paint paint) {
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		float top = y;
		final String title = renderer.getChartTitle();
		if (title != null) {
			paint.setColor(Color.BLACK);
			paint.setTextSize(renderer.getLegendTextSize());
			// top moves down two text heights, and the title's baseline sits half a height above
			// it.
			top += paint.getTextSize() * 2;
			canvas.drawText(title, x + width / 2f, top - paint.getTextSize() / 2, paint);
		}
		
		// legend: the data's title, then one row per slice
		final float lineHeight = renderer.getLegendTextSize() * 1.6f;
		// The legend has count+1 rows of 1.6 text sizes; the extra row is for the data title, even
		// when that title is null. For example, 3 slices at size 12 take 76.8 pixels above the
		// bottom.
		final float legendTop = y + height - lineHeight * (data.getCount() + 1);
		paint.setTextSize(renderer.getLegendTextSize());
		paint.setTextAlign(Align.LEFT);
		final float legendLeft = x + width / 4f;
		if (data.getTitle() != null) {
			paint.setColor(Color.BLACK);
			canvas.drawText(data.getTitle(), legendLeft, legendTop + lineHeight / 2, paint);
		}
		for (int i = 0; i < data.getCount(); i++) {
			final float rowTop = legendTop + lineHeight * (i + 1);
			final float box = renderer.getLegendTextSize();
			paint.setColor(renderer.getColor(i));
			canvas.drawRect(legendLeft, rowTop, legendLeft + box, rowTop + box, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(data.getLabel(i) + ": " + format.format(data.getValue(i)),
					legendLeft + box * 1.5f, rowTop + box, paint);
		}
		
		// the pie fills the space between the title and the legend
		final float space = Math.min(width, legendTop - top);
		final float radius = space * 0.35f;
		final float centerX = x + width / 2f + getX();
		final float centerY = top + (legendTop - top) / 2f + getY();
		final RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		final double total = data.getTotal();
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setTextAlign(Align.CENTER);
		// With a total of zero or below no sweep can be formed, so only a grey outline is drawn.
		if (total <= 0) {
			paint.setStyle(Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawOval(oval, paint);
			paint.setStyle(Style.FILL);
			return;
		}
		float start = -90;
		for (int i = 0; i < data.getCount(); i++) {
			// Values 1, 1 and 2 give a total of 4, so the sweeps are 90, 90 and 180 degrees.
			final float sweep = (float) (data.getValue(i) / total * 360);
			// Slices with zero or negative values are skipped without moving start, so they leave
			// no gap.
			if (sweep <= 0) continue;
			paint.setColor(renderer.getColor(i));
			canvas.drawArc(oval, start, sweep, true, paint);
			// the label stands just outside the middle of its slice
			final double angle = Math.toRadians(start + sweep / 2);
			paint.setColor(Color.BLACK);
			// The label sits at 1.2 radii along the slice's middle angle, and half a text size
			// lower so it is centred on that point.
			canvas.drawText(data.getLabel(i), (float) (centerX + Math.cos(angle) * radius * 1.2f),
					(float) (centerY + Math.sin(angle) * radius * 1.2f) + paint.getTextSize() / 2, paint);
			start += sweep;
		}
	}
}
