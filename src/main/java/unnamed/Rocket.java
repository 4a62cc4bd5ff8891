package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Rocket extends Sprite
{

	private float velocityX;
	private float velocityY;
	public boolean isDoneMove;
	private boolean tracking;
	private int destinationX;
	private int destinationY;
	private int distanceX;
	private int distanceY;
	private int step;
	private int stepCountX;
	private int stepCountY;
	private Image glowImage;

	public Rocket(Image spriteImage, int spriteImageFrameWidth, int spriteImageFrameHeight, Image glowImage)
	{
		super(spriteImage, spriteImageFrameWidth, spriteImageFrameHeight);
		this.glowImage = glowImage;
	}

	public void setTargetEnemy(Musuh m)
	{
	}

	public void setSpeed(int velocityX, float velocityY)
	{
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	public void setDirection(float degree, float speed)
	{
		velocityY = (float) (Math.cos(Math.PI / 180 * degree) * speed);
		velocityX = (float) (Math.sin(Math.PI / 180 * degree) * speed);
	}

	public void update(long deltaTimeMillis)
	{
		// setDirection measures the heading from the y axis, so heading 0 moves along y only (the
		// cosine goes to velocityY, the sine to velocityX).
		this.move((int) (velocityX * deltaTimeMillis), (int) (velocityY * deltaTimeMillis));
		if (tracking)
		{
			// Each frame moves one step-th of the remaining distance, so the approach slows
			// geometrically; step must be non-zero while tracking.
			stepCountX = (destinationX - this.getX()) / step;
			stepCountY = (destinationY - this.getY()) / step;
			distanceX = Math.abs(destinationX - this.getX());
			distanceY = Math.abs(destinationY - this.getY());
			// Once within 9 pixels, step counts truncate toward zero, so the 9-pixel window lets
			// tracking end instead of stalling short of the target.
			if (!isDoneMove)
			{
				// stop once within 9 pixels of the destination on both axes
				if (distanceX >= 0 && distanceX <= 9 && distanceY >= 0 && distanceY <= 9)
				{
					isDoneMove = true;
					tracking = false;
				}
				else
				{
					move(stepCountX, stepCountY);
					isDoneMove = false;
				}
			}
		}
	}

	public void TweenTo(int doneX, int doneY, int step)
	{
		// Resets the per-target state so a new tween starts fresh even if the previous one never
		// finished.
		tracking = true;
		isDoneMove = false;
		this.destinationX = doneX;
		this.destinationY = doneY;
		this.step = step;
		stepCountX = 0;
		stepCountY = 0;
		distanceX = 0;
		distanceY = 0;
	}

	public void render(Graphics graphics)
	{
		// The glow image is drawn before the sprite, so the sprite paints over it, offset 5 right
		// and 8 down.
		graphics.drawImage(glowImage, (this.getX() + 5), (this.getY() + 8), Graphics.TOP | Graphics.LEFT);
		this.paint(graphics);
	}

}
