/*
 * Draws the current bitmap through a colour matrix onto a fresh bitmap of the same width, height
 * and config, and stores that bitmap in the PixelImage.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class MutedFilter implements ImageFilter {

	public MutedFilter() {}
	
	public final PixelImage applyFilter(PixelImage pixelImage) {
		Bitmap src = pixelImage.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        // Each row mixes R, G and B into one output channel; pure green (0,255,0) becomes about
        // (99,65,73), with alpha passed through.
        ColorMatrix cm = new ColorMatrix(new float[] { 
        		.525971f, .389610f, .350649f, .0f, 0.0f,    
        		.409091f, .253247f, .577922f, .0f, 0.0f,     
        		.0f, .285714f, .818820f, .0f, 0.0f,
        		.0f, .0f, .0f, 1.0f, 0.0f });
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(src, new Matrix(), paint);
        pixelImage.setBitmap(bitmap);
        return pixelImage;

	}
}
