package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view of a gallery page. A bitmap is fitted into the view and centred; with MATRIX scaling
 * it can then be zoomed with two fingers and, while zoomed, moved with one. Zooming out below the
 * fitted size snaps back to it.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private final Matrix matrix = new Matrix();
	private final Matrix savedMatrix = new Matrix();
	private final PointF start = new PointF();
	private final PointF mid = new PointF();
	/**
	 * Scratch array for matrix.getValues, reused on every check.
	 */
	private final float[] values = new float[9];
	private Bitmap bitmap;
	/**
	 * Scale at which the whole bitmap fits the view.
	 */
	private float fitScale = 1f;
	private float startSpacing;
	private int mode = NONE;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** True while the image is shown larger than its fitted size. */
	final boolean isZoomed() {
		matrix.getValues(values);
		// The 1% margin keeps rounding at the fitted size from counting as zoomed. With fitScale
		// 0.5, zoomed means a scale above 0.505.
		return values[Matrix.MSCALE_X] > fitScale * 1.01f;
	}

	private void fitImage() {
		// Before layout the view has no size; onSizeChanged fits the image later.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// For example, a 1080x1920 view and a 2160x1440 bitmap give min(0.5, 1.33) = 0.5. The
		// image is 1080x720, shifted down 600 px.
		fitScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2, (getHeight() - bitmap.getHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// loadUrl sets CENTER_INSIDE for the default image, so touches only zoom once the scale
		// type is MATRIX.
		if (bitmap == null || getScaleType() != ScaleType.MATRIX) {
			return super.onTouchEvent(ev);
		}
		MotionEventWrapper event = MotionEventWrapper.wrap(ev);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Moves apply to the matrix saved here rather than adding up.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			// Fingers closer than 10 px give no usable ratio, so no zoom starts.
			if (startSpacing > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// An image at its fitted size does not move.
			if (mode == DRAG && isZoomed()) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				float spacing = spacing(event);
				if (spacing > 10f) {
					// The scale is relative to the start spacing: fingers going from 100 to 200 px
					// apart double the saved scale about their midpoint.
					float scale = spacing / startSpacing;
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; the finger still down moves nothing until a new
			// down.
			mode = NONE;
			matrix.getValues(values);
			if (values[Matrix.MSCALE_X] < fitScale) {
				fitImage();
			}
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	/**
	 * Distance between pointers 0 and 1; the event must carry both.
	 */
	private static float spacing(MotionEventWrapper event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
