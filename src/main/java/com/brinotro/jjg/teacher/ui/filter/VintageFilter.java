/*
 * Draws the image's bitmap, through a colour matrix, into a new bitmap of equal size and config,
 * which then replaces the bitmap in the PixelImage.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class VintageFilter implements ImageFilter {

	public VintageFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), src.getConfig());
		// Each output channel is a weighted sum of R, G and B; mid-grey (100,100,100) becomes
		// about (91,98,85), with alpha unchanged.
		ColorMatrix cm = new ColorMatrix(new float[] { 
				.402597f, .207792f, .298701f, .0f, 0.0f, 
				.279221f, .480519f, .220779f, .0f, 0.0f, 
				.110390f, .201299f, .538961f, .0f, 0.0f,
				.0f, .0f, .0f, 1f, 0.0f });
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, new Matrix(), paint);
		pixelImage.setBitmap(bitmap);
		return pixelImage;
	}
}
