/*
 * An ImageView base class that shows its drawable cut by a mask that subclasses supply through
 * createMask. onDraw paints the drawable into an offscreen ARGB bitmap and blends the mask onto it
 * with DST_IN, so the image keeps only the alpha the mask allows; it then draws the result into a
 * saved layer. The result bitmap is held by a weak reference that invalidate clears. The mask is
 * built once and reused until it is recycled.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.util.ErrorReporter;

import java.lang.ref.WeakReference;

/**
 * 遮罩图像
 */
public abstract class MaskedImage extends ImageView {

	private final static PorterDuff.Mode FILTER_MODE = PorterDuff.Mode.DST_IN;

	private final static Xfermode XFERMODE = new PorterDuffXfermode(FILTER_MODE);

	private Bitmap maskBitmap;

	private Paint paint;

	/**
	 * 缓存bitmap
	 */
	private WeakReference cachedBitmap;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Dropping the cached bitmap makes the next onDraw build a new one at the current size.
	 */
	@Override
	public void invalidate() {
		cachedBitmap = null;
		super.invalidate();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();

		// Every exit below, error paths included, restores to this count so the canvas save stack
		// stays balanced.
		final int sc = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		if (paint == null)
			paint = new Paint();

		Bitmap bitmap = cachedBitmap != null ? (Bitmap) cachedBitmap.get() : null;
		Drawable drawable = getDrawable();

		if ((bitmap == null || bitmap.isRecycled()) && drawable == null) {
			canvas.restoreToCount(sc);
			return;
		}

		try {
			if (bitmap == null || bitmap.isRecycled()) {
				if (cachedBitmap != null)
					cachedBitmap.clear();

				// The bitmap is sized to the view, so the drawable is stretched to fill it.
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
			if (bitmap != null) {
				final Canvas cacheCanvas = new Canvas(bitmap);

				if (drawable != null) {
					drawable.setBounds(0, 0, width, height);
					drawable.draw(cacheCanvas);
				}

				paint.setFilterBitmap(false);
				paint.setXfermode(XFERMODE);

				// 如果mask为空，新建
				if (maskBitmap == null || maskBitmap.isRecycled()) {
					maskBitmap = createMask();
					// The saved layer is restored before the early return so the canvas stays
					// balanced.
					if (maskBitmap == null) {
						canvas.restoreToCount(sc);
						return;
					}
				}
				// The mask is drawn unscaled at the origin, and with DST_IN any pixel it does not
				// cover becomes transparent.
				cacheCanvas.drawBitmap(maskBitmap, 0, 0, paint);

				cachedBitmap = new WeakReference(bitmap);
				paint.setXfermode(null);
				canvas.drawBitmap(bitmap, 0, 0, paint);

				canvas.restoreToCount(sc);
			}

		} catch (OutOfMemoryError e) {
			System.gc();
			ErrorReporter.reportException(e);
			canvas.restoreToCount(sc);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			canvas.restoreToCount(sc);
		}
	}

	public abstract Bitmap createMask();
}
