package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu button: an icon with a label centred on it, which slides to a place with TweenTo as a
 * Rocket does.
 */
public class Button extends Rocket
{

	private String text;
	private BitmapFont font;

	public Button(Image icon)
	{
		super(icon, icon.getWidth(), icon.getHeight(), null);
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setFont(BitmapFont font)
	{
		this.font = font;
	}

	/** One step of the tween. */
	public void update()
	{
		update(0);
	}

	/**
	 * True when (x, y) lies on the icon where render draws it; callers pass back-buffer
	 * coordinates, the touch y less the 40 pixels of the upper border.
	 */
	public boolean onClick(int x, int y)
	{
		// Right and bottom edges are outside, so two buttons side by side never both match.
		return x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight();
	}

	public void render(Graphics graphics)
	{
		this.paint(graphics);
		// The label is drawn only when both text and font are set.
		if (text != null && font != null)
		{
			// Centred on the icon: a 40 px icon with a 10 px font puts the label 15 px down.
			font.drawString(graphics, text, getX() + getWidth() / 2, getY() + (getHeight() - font.getHeight()) / 2,
					Graphics.TOP | Graphics.HCENTER);
		}
	}
}
