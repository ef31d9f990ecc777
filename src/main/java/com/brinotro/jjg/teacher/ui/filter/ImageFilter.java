/*
 * Contract for one image filter: applyFilter takes a PixelImage and returns the filtered image.
 */
package com.brinotro.jjg.teacher.ui.filter;

public interface ImageFilter {

	public PixelImage applyFilter(PixelImage pixelImage);
}
