/*
 * Puts a ChartModel in an Android view. Each draw gives the chart the content area inside the
 * padding. Each touch move passes the finger's last step to a RangeAdjustRenderer built on the
 * same chart, then asks for a redraw.
 */
package com.brinotro.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.brinotro.chart.model.ChartModel;
import com.brinotro.chart.render.RangeAdjustRenderer;

/**
 * Draws the chart it is given over its whole area; a drag moves the chart's range (or a pie).
 */
public class ChartView extends View {
	private final ChartModel chart;
	private final RangeAdjustRenderer dragRenderer;
	private final Paint paint = new Paint();
	private float lastX;
	private float lastY;
	
	public ChartView(final Context context, final ChartModel chart) {
		super(context);
		this.chart = chart;
		this.dragRenderer = new RangeAdjustRenderer(chart);
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		chart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom(), paint);
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				// Returning true on ACTION_DOWN claims the gesture, so the MOVE events that follow
				// come to this view.
				return true;
			case MotionEvent.ACTION_MOVE:
				dragRenderer.applyDrag(lastX, lastY, event.getX(), event.getY());
				// Moving lastX and lastY after each call makes every applyDrag cover only the step
				// since the previous event.
				lastX = event.getX();
				lastY = event.getY();
				invalidate();
				return true;
		}
		// Other actions, such as UP and CANCEL, get View's default handling.
		return super.onTouchEvent(event);
	}
}
