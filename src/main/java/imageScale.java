/*
 * Rescales images and integer coordinate tables for different screen sizes. The static
 * rescaleImageProportional builds a new image by nearest-neighbour sampling. The instance helpers
 * resize arrays in place, using a fixed-point factor from calculateScale that is scaled by
 * MULTIPLY.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class imageScale {

	int MULTIPLY = 1000; // to avoid invalid scale_h= 0

	public static Image rescaleImageProportional(Image image, int designWidth,
			int designHeight, int screenWidth, int screenHeight, int type) {

		// Variables for resultant Image
		int finalH = 0, finalW = 0;

		if (2 == type) { // Equal height and width
			finalH = screenHeight;
			finalW = screenWidth;
		}

		// For example, a screen height of 320, a design height of 160 and a 40x50 image give
		// finalH 100 and finalW 80. Types other than 0, 1, 2, 3 and 5 leave both sizes at 0, which
		// createImage rejects.
		if (0 == type) { // Fix height and load width related to it
			finalH = screenHeight * image.getHeight() / designHeight;
			finalW = finalH * image.getWidth() / image.getHeight();
		}

		if (1 == type) { // Fix width and load height related to it
			finalW = screenWidth * image.getWidth() / designWidth;
			finalH = finalW * image.getHeight() / image.getWidth();
		}

		if (3 == type) {
			finalW = screenWidth * image.getWidth() / designWidth;
			finalH = finalW * image.getHeight() / image.getWidth();
		}

		if (5 == type) {
			finalW = screenWidth * image.getWidth() / designWidth;
			finalH = screenHeight * image.getHeight() / designHeight;
		}

		int sourceWidth = image.getWidth();
		int sourceHeight = image.getHeight();
		Image newImage = Image.createImage(finalW, finalH);
		Graphics g = newImage.getGraphics();

		for (int y = 0; y < finalH; y++) {
			for (int x = 0; x < finalW; x++) {
				// The 1x1 clip lets only source pixel (dx, dy) land at (x, y); for example,
				// scaling 40 pixels wide to 80 maps x 10 to dx 5.
				g.setClip(x, y, 1, 1);
				int dx = x * sourceWidth / finalW;
				int dy = y * sourceHeight / finalH;
				g.drawImage(image, x - dx, y - dy,
						Graphics.LEFT | Graphics.TOP);
			}
		}

		return newImage;
	}

	/**
	 * An h of 0 throws ArithmeticException. For example, h 200 and h1 300 give 1500, which scales
	 * a value of 40 to 60.
	 */
	int calculateScale(int h, int h1) {
		return h1 * MULTIPLY / h;// formula for scaling height
	}

	int[][] scaleArray2Diminsion_w(int[][] a, int scale_w) {

		// Entries are overwritten in place and the same array is returned; the integer division
		// rounds positive results down.
		for (int i = 0; i < a.length; i++) {

			for (int j = 0; j < a[i].length; j++) {

				a[i][j] = a[i][j] * scale_w / MULTIPLY;

			}
		}
		return a;
	}

	int[][] scaleArray2Diminsion_h(int[][] a, int scale_h) {

		for (int i = 0; i < a.length; i++) {

			for (int j = 0; j < a[i].length; j++) {

				a[i][j] = a[i][j] * scale_h / MULTIPLY;

			}
		}
		return a;
	}

}
