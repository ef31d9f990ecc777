package com.brinotro.chart.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A chart that draws itself into the given area of a canvas.
 */
public abstract class ChartModel {
	
	/**
	 * x and y are the top-left corner of the area, and width and height are its size in pixels.
	 * The paint is shared and keeps whatever state the chart leaves on it.
	 */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
