package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and measures text with a BitmapFont, and adds text with a one-pixel outline.
 */
public class FontFacade
{

	private BitmapFont font;

	public FontFacade(BitmapFont font)
	{
		this.font = font;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		font.drawString(g, s, x, y, anchor);
	}

	/**
	 * The text in the Graphics' colour over copies of it in outlineColour, one pixel off on each
	 * side.
	 */
	public void drawOutlinedString(Graphics g, int outlineColour, String s, int x, int y, int anchor)
	{
		// The caller's colour is put back before the last draw, so the text lies on top of the
		// outline.
		int colour = g.getColor();
		g.setColor(outlineColour);
		// Each new outline colour makes one tinted copy in BitmapFont, kept for later calls.
		font.drawString(g, s, x - 1, y, anchor);
		font.drawString(g, s, x + 1, y, anchor);
		font.drawString(g, s, x, y - 1, anchor);
		font.drawString(g, s, x, y + 1, anchor);
		g.setColor(colour);
		font.drawString(g, s, x, y, anchor);
	}

	public int stringWidth(String s)
	{
		return font.stringWidth(s);
	}

	public int getFontHeight()
	{
		return font.getHeight();
	}
}
