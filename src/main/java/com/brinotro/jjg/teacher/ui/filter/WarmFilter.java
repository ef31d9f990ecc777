/*
 * Replaces the PixelImage's bitmap with a same-sized bitmap of the same config, drawn from the old
 * one through a colour matrix.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class WarmFilter implements ImageFilter {

	public WarmFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), src.getConfig());
		// Rows give red, green, blue and alpha in that order; pure blue (0,0,255) becomes about
		// (51,0,86), and alpha stays as it was.
		ColorMatrix cm = new ColorMatrix(new float[] { 
				.720779f, .207792f, .201299f, .0f, 0.0f, 
				.240260f, .850649f, .0f, .0f, 0.0f,
				.149351f, .870130f, .337662f, .0f, 0.0f,
				.0f, .0f, .0f, 1.0f, 0.0f });
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, new Matrix(), paint);
		pixelImage.setBitmap(bitmap);
		return pixelImage;
	}
}
