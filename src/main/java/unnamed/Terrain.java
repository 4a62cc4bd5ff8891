/*
 * Keeps one Sprite per layer and reuses it across levels by swapping its image.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The two scrolling background layers of levels 1 to 7.
 */
public class Terrain {
	private Sprite[] layers = new Sprite[2];

	/**
	 * Layer is 1 or 2; later calls replace the image as one full-size frame.
	 */
	public void setTerrain(Image image, int layer) {
		if (layers[layer - 1] == null) {
			layers[layer - 1] = new Sprite(image);
		} else {
			layers[layer - 1].setImage(image, image.getWidth(), image.getHeight());
		}
	}

	public Sprite getTerrain(int layer) {
		return layers[layer - 1];
	}
}
