package com.brinotro.chart.model;

/**
 * A chart drawn round a centre point, such as a pie. x and y move the centre, in pixels, away from
 * the middle of the drawing area.
 */
public abstract class WidgetModel extends ChartModel {
	/**
	 * Both start at 0, so by default the centre is the middle of the area.
	 */
	private int x = 0;
	private int y = 0;
	
	public final int getX() {
		return x;
	}
	
	public final void setX(final int x) {
		this.x = x;
	}
	
	public final int getY() {
		return y;
	}
	
	public final void setY(final int y) {
		this.y = y;
	}
}
