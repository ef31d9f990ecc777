/*
 * Scatters pixels by copying into each inner pixel the colour of a random neighbour, writing
 * through PixelImage.setPixel.
 */
package com.brinotro.jjg.teacher.ui.filter;

import java.util.Random;

public final class NoiseFilter implements ImageFilter {

	public NoiseFilter() {}

	private int width;
	private int height;
	
	// Gives every inner pixel the colour of a randomly chosen direct neighbour
	public PixelImage applyFilter(PixelImage pixelImage) {
		width = pixelImage.getWidth();
		height = pixelImage.getHeight();
		Random rnd = new Random();
		
		int amount, posX, posY, rgb[];
		int x = width; 
		int y = height;
		
		// Border rows and columns are skipped so neighbours stay in range; an image under 3 pixels
		// wide or high comes back unchanged.
		for(int i=1;i<y-1;i++) {
			for(int j=1;j<x-1;j++) {
				posX = j;
				posY = i;
				amount = 3;
				// Draws offsets from -1 to 1 again until they differ from (0,0), so a pixel never
				// copies itself.
				while ((posX == j) && (posY == i)) {
					posX = (j - 1) + rnd.nextInt(amount);
					posY = (i - 1) + rnd.nextInt(amount);
				}
				// Pixels go row by row into the same data, so the neighbours above and to the left
				// already hold their new colour.
				rgb = new int[] {pixelImage.getRed(posX,posY), 
					    pixelImage.getGreen(posX,posY), 
					    pixelImage.getBlue(posX,posY)};
				pixelImage.setPixel(j, i, rgb[0], rgb[1], rgb[2]);
			}
			 
		}
		return pixelImage;
	}
}
