/*
 * Makes a new bitmap of the same size and config, draws the current one into it through a colour
 * matrix, and sets the result back on the PixelImage.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class FadeFilter implements ImageFilter {

	public FadeFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), src.getConfig());
		// Rows are output red, green, blue and alpha; pure red (255,0,0) comes out near
		// (139,53,218), with alpha unchanged.
		ColorMatrix cm = new ColorMatrix(new float[] {
			    .545455f, .194805f, .532468f, .0f, 0.0f, 
				.207792f, .909091f, .396104f, .0f, 0.0f, 
				.856049f, .435065f, .954545f, .0f, 0.0f,
				.0f, .0f, .0f, 1.0f, 0.0f });
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, new Matrix(), paint);
		pixelImage.setBitmap(bitmap);
		return pixelImage;
	}
}
