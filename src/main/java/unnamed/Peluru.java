/*
 * A bullet that moves by an angle-and-speed velocity while active, and hides and deactivates
 * itself once it leaves the screen vertically.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Peluru extends Sprite {
	private float speedX = 0;
	private float speedY = 0;
	public boolean active;
	
	public Peluru(Image image, int width, int height) {
		super(image, width, height);
	}
	
	/**
	 * The angle is in degrees, with 0 along y. update subtracts the velocity, so a negative speed
	 * at angle 0 moves the bullet down.
	 */
	public void setSpeed(float angle, float speed) {
		speedY = (float) (Math.cos(0.017453292519943295D * angle) * speed);
		speedX = (float) (Math.sin(0.017453292519943295D * angle) * speed);
	}
	
	final void update(long elapsed) {
		if (active) {
			move(- (int)(speedX * elapsed), - (int)(speedY * elapsed));
			if (getY() < 0 || getY() > ShooterCanvas.SCREEN_HEIGHT) {
				setVisible(false);
				active = false;
			}
		}
	}
}
