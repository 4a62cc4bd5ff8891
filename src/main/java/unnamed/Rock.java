/*
 * Sprite that falls a fixed distance per update from a random spot above the screen and can be
 * redrawn rotated each frame. set places it, update advances its angle and position, and render
 * paints it, rotating first when rotate was called.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Rock extends Sprite
{

	private Random random;
	private int fallSpeed;
	private Image image;
	private int startX;
	private int startY;
	private int angle=0;
	private boolean rotating;

	public Rock(Image image, int fallSpeed, int frameCount)
	{
		// The sheet holds frameCount equal-width frames side by side, so each frame is the sheet
		// width divided by frameCount; frameCount must be non-zero.
		super(image, image.getWidth() / frameCount, image.getHeight());
		random = new Random();
		this.fallSpeed = fallSpeed;
		this.image = image;
	}

	public void speed(int fallSpeed)
	{
		this.fallSpeed = fallSpeed;
	}
	
	public void rotate()
	{
		rotating = true;
	}
	
	public void set()
	{
		// x is a random frame-width value times 5, and y is a random frame-height value times 4
		// (the shift by 2). For example, a width of 20 gives x in 0..95 in steps of 5.
		this.startX = random.nextInt(this.getWidth())*5;
		this.startY = (random.nextInt(this.getHeight())<<2);	
	
		// The y offset is negated so the rock starts above the top edge and falls into view.
		setPosition(startX, -startY);
	
	}

	public void TweenTo(int doneX, int doneY, int step)
	{

	}

	public void update()
	{
		// Stepping by 4 reaches exactly 360 after 90 updates, and the angle then wraps to 0.
		angle +=4;
		if (angle == 360)
		{
			angle = 0;
		}
		// Falling stops once the sprite's top edge reaches the screen height, so a rock that has
		// left the screen stays where it is.
		if(this.getY()<ShooterCanvas.SCREEN_HEIGHT)
		{
			this.move(0,fallSpeed);
		}

	}

	public void render(Graphics g)
	{
		if(rotating)
		{
			this.setImage(Helper.getInstance().rotateImage(this.image,angle,g),this.image.getWidth(),this.image.getHeight());
		}
		this.paint(g);

	}
}
