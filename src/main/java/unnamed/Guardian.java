package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One of the two escorts that fly beside the player's plane; it tweens like a rocket.
 */
public class Guardian extends Rocket {

	public Guardian(Image image) {
		super(image, image.getWidth(), image.getHeight(), null);
	}

	public void render(Graphics graphics) {
		// Draws the sprite alone, with no label as Button has.
		paint(graphics);
	}
}
