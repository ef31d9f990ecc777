package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;

/**
 * Softens the image: every pixel becomes the average of itself and its direct neighbours (3x3),
 * fewer at the edges. The result goes to a new bitmap; the source is kept.
 */
public final class SoftFilter implements ImageFilter {

	public SoftFilter() {}

	public final PixelImage applyFilter(PixelImage pixelImage) {
		int width = pixelImage.getWidth();
		int height = pixelImage.getHeight();
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int r = 0, g = 0, b = 0, count = 0;
				// The bounds clip the 3x3 window at the borders: a corner pixel averages 4 pixels,
				// an edge pixel 6 and an inner pixel 9.
				for (int ny = Math.max(0, y - 1); ny <= Math.min(height - 1, y + 1); ny++) {
					for (int nx = Math.max(0, x - 1); nx <= Math.min(width - 1, x + 1); nx++) {
						r += pixelImage.getRed(nx, ny);
						g += pixelImage.getGreen(nx, ny);
						b += pixelImage.getBlue(nx, ny);
						count++;
					}
				}
				// Integer division truncates, so 10, 11 and 12 give 11 and 10, 10 and 11 give 10.
				// An average never exceeds 255, so no clamp is needed.
				out[y * width + x] = 0xff000000 | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
		pixelImage.setBitmap(Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888));
		return pixelImage;
	}
}
