package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The screen transition: an image cut into a grid of pieces that fly apart from its centre. It runs
 * on the clock, so each paint draws the pieces where they are by then, and ended turns true once
 * the duration has passed.
 */
public class ExplodingImage {
	/**
	 * Set only by paint, so it turns true on the first paint after the duration.
	 */
	public boolean ended;
	private Image image;
	private int columns;
	private int rows;
	private int speed;
	private long start;
	private long duration;

	public ExplodingImage(Image image, int columns, int rows, int speed) {
		this.image = image;
		this.columns = columns;
		this.rows = rows;
		this.speed = speed;
	}

	public void explode(long duration) {
		this.duration = duration;
		// Restarting clears ended and times the pieces from now.
		start = System.currentTimeMillis();
		ended = false;
	}

	public void paint(Graphics g, int x, int y, int anchor) {
		long elapsed = System.currentTimeMillis() - start;
		// With a duration of 0 the first paint ends it, so range is never 0 below.
		if (elapsed >= duration) {
			ended = true;
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		// Integer sizes: a 100 px image in 3 columns gives 33 px pieces covering 99 px.
		int pieceWidth = width / columns;
		int pieceHeight = height / rows;
		// each piece moves away from the centre, up to speed / 4 times its own distance from it
		long spread = elapsed * speed;
		long range = duration * 4;
		for (int c = 0; c < columns; c++) {
			for (int r = 0; r < rows; r++) {
				int px = c * pieceWidth;
				int py = r * pieceHeight;
				int dx = (int) ((px + pieceWidth / 2 - width / 2) * spread / range);
				int dy = (int) ((py + pieceHeight / 2 - height / 2) * spread / range);
				g.drawRegion(image, px, py, pieceWidth, pieceHeight, Sprite.TRANS_NONE, x + px + dx, y + py + dy,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
