package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;

/**
 * Relief effect: every channel becomes 128 plus the difference to the upper-left neighbour, so flat
 * areas turn grey and edges stand out. The result goes to a new bitmap; the source is kept.
 */
public final class EmbossFilter implements ImageFilter {

	public EmbossFilter() {}

	public final PixelImage applyFilter(PixelImage pixelImage) {
		int width = pixelImage.getWidth();
		int height = pixelImage.getHeight();
		int[] out = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The first row and column compare with themselves and so stay mid grey.
				int px = x > 0 ? x - 1 : x;
				int py = y > 0 ? y - 1 : y;
				// Example: a red of 200 under an upper-left red of 150 gives 178; a drop from 250
				// to 50 gives -72, clamped to 0.
				int r = clamp(128 + pixelImage.getRed(x, y) - pixelImage.getRed(px, py));
				int g = clamp(128 + pixelImage.getGreen(x, y) - pixelImage.getGreen(px, py));
				int b = clamp(128 + pixelImage.getBlue(x, y) - pixelImage.getBlue(px, py));
				// Alpha is always 0xff, so any transparency in the source is lost.
				out[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		pixelImage.setBitmap(Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888));
		return pixelImage;
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
