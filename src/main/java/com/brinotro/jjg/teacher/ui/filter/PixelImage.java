/*
 * Keeps a Bitmap together with an int copy of its pixels taken at construction, stored row by row
 * at y * width + x; at width 100, (5, 2) is 205. The colour getters read only that copy, and
 * setPixel writes both the copy and the bitmap. setBitmap swaps the bitmap but leaves the copy,
 * width and height as they were.
 */
package com.brinotro.jjg.teacher.ui.filter;

import android.graphics.Bitmap;

public final class PixelImage {
	
	private Bitmap bitmap;
	private String format;
	private int width;
	private int height;
	
	protected int[] pixels;
	
	public PixelImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		format = "jpg";
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		toArgb();
	}
	
	// Copies the bitmap's pixels and makes every one of them fully opaque
	private void toArgb() {
		pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				int a = 0xff;
				int r = (pixels[y*width+x] >> 16) & 0xff;
				int g = (pixels[y*width+x] >> 8) & 0xff;
				int b = pixels[y*width+x] & 0xff;
				// For example, 0x80112233 becomes 0xff112233.
				pixels[y*width+x] = (a << 24) | (r << 16) | (g<<8) | b;
			}
		}
	}

	/**
	 * Channels are added, not masked, so each must be 0 to 255; r 1, g 2, b 3 gives 0xff010203.
	 * The row length comes from the current bitmap.
	 */
	public void setPixel(int x, int y, int r, int g, int b) {
		pixels[y*bitmap.getWidth()+x] = 0xff000000 + (r<<16) + (g<<8) + b;
		bitmap.setPixel(x,y,pixels[y*bitmap.getWidth()+x]);
	}

	public int getRed(int x, int y) {
		return ((pixels[y*width+x] & 0x00ff0000) >>> 16);
	}

	public int getGreen(int x, int y) {
		return ((pixels[y*width+x] & 0x0000ff00) >>> 8);
	}

	public int getBlue(int x, int y) {
		return (pixels[y*width+x] & 0x000000ff);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
