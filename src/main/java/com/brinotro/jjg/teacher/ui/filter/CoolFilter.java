/*
 * Draws the PixelImage's bitmap through a colour matrix into a new bitmap of the same size and
 * config, then sets that on the PixelImage. The source bitmap is only read.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class CoolFilter implements ImageFilter {

	public CoolFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), src.getConfig());
		// Each row gives one output channel from R, G, B and alpha; pure blue (0,0,255) comes out
		// near (58,23,151), with alpha kept.
		ColorMatrix cm = new ColorMatrix(new float[] { 
				.766234f, .194805f, .227273f, .0f, 0.0f, 
				.194805f, .701299f, .090909f, .0f, 0.0f, 
				.0f, .214286f, .590909f, .0f, 0.0f,
				.0f, .0f, .0f, 1.0f, 0.0f });
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(src, new Matrix(), paint);
		pixelImage.setBitmap(bitmap);
		return pixelImage;
	}
}
