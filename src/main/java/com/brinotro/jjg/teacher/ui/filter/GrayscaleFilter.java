/*
 * Replaces the PixelImage's bitmap with a same-sized copy drawn through a colour matrix that
 * averages the channels.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class GrayscaleFilter implements ImageFilter {

	public GrayscaleFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), src.getConfig());
		// Every output channel is a third of R+G+B, so (90,120,150) becomes about 120 in each
		// channel, with alpha kept.
		ColorMatrix cm = new ColorMatrix(new float[] { 
				.3333f, .3333f, .3333f, .0f, 0.0f, 
				.3333f, .3333f, .3333f, .0f, 0.0f, 
				.3333f, .3333f, .3333f, .0f, 0.0f,
				.0f, .0f, .0f, 1.0f, 0.0f });
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, new Matrix(), paint);
		pixelImage.setBitmap(bitmap);
		return pixelImage;
	}
}
