package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from an image of white glyphs. The descriptor is a text file of lines
 * "image <path>", "height <line height>" and, per character, "char <code> <x> <y> <w> <h> <advance>"
 * (code in Latin-1, the glyph's cell in the image, the pen's move after it). Text takes the
 * colour set on the Graphics; a character without a glyph is drawn as '?'.
 */
public class BitmapFont
{

	private Image image;
	private int height;
	private int spacing;
	/**
	 * Indexed by character code, so descriptor codes must be 0..255.
	 */
	private int[][] glyphs = new int[256][];
	private Hashtable tints = new Hashtable();
	private String text;
	private int position;

	/**
	 * spacing: pixels added after every character. A descriptor that can't be read is reported.
	 */
	public BitmapFont(String path, int spacing)
	{
		this.spacing = spacing;
		try
		{
			InputStream is = getClass().getResourceAsStream(path);
			StringBuffer buffer = new StringBuffer();
			int c;
			while ((c = is.read()) != -1)
			{
				// Each byte becomes one char, so the descriptor is read as Latin-1.
				buffer.append((char) c);
			}
			is.close();
			text = buffer.toString();
			position = 0;
			String key;
			// An empty token means the end of the text.
			while ((key = nextToken()).length() > 0)
			{
				if (key.equals("image"))
				{
					image = Image.createImage(nextToken());
				}
				else if (key.equals("height"))
				{
					height = Integer.parseInt(nextToken());
				}
				else if (key.equals("char"))
				{
					int code = Integer.parseInt(nextToken());
					// x, y, width and height of the cell, then the advance.
					int[] glyph = new int[5];
					for (int i = 0; i < glyph.length; i++)
					{
						glyph[i] = Integer.parseInt(nextToken());
					}
					glyphs[code] = glyph;
				}
			}
			text = null;
		}
		catch (IOException e)
		{
			System.out.println("cannot load " + path + ": " + e);
		}
	}

	private String nextToken()
	{
		// Every char at or below space separates tokens, so tabs and line ends count as spaces.
		while (position < text.length() && text.charAt(position) <= ' ')
		{
			position++;
		}
		int start = position;
		while (position < text.length() && text.charAt(position) > ' ')
		{
			position++;
		}
		return text.substring(start, position);
	}

	/**
	 * The descriptor holds one size, so this font serves every size asked for.
	 */
	public BitmapFont getFont(int size)
	{
		return this;
	}

	public int getHeight()
	{
		return height;
	}

	public int stringWidth(String s)
	{
		int width = 0;
		for (int i = 0; i < s.length(); i++)
		{
			// Advance plus spacing for every character: advance 6 and spacing 1 make "ab" 14 px
			// wide.
			width += glyph(s.charAt(i))[4] + spacing;
		}
		return width;
	}

	/**
	 * anchor: TOP with LEFT or HCENTER; 0 counts as TOP | LEFT.
	 */
	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		if ((anchor & Graphics.HCENTER) != 0)
		{
			x -= stringWidth(s) / 2;
		}
		Image glyphImage = tinted(g.getColor());
		for (int i = 0; i < s.length(); i++)
		{
			int[] glyph = glyph(s.charAt(i));
			g.drawRegion(glyphImage, glyph[0], glyph[1], glyph[2], glyph[3], Sprite.TRANS_NONE, x, y,
					Graphics.TOP | Graphics.LEFT);
			x += glyph[4] + spacing;
		}
	}

	private int[] glyph(char c)
	{
		int[] glyph = c < glyphs.length ? glyphs[c] : null;
		// Falls back to '?', so the descriptor must define '?' or glyph returns null.
		return glyph != null ? glyph : glyphs['?'];
	}

	/**
	 * The glyph image in the given colour, made once per colour from the white one.
	 */
	private Image tinted(int colour)
	{
		// White needs no copy: the glyphs are white already.
		if (colour == 0xffffff)
		{
			return image;
		}
		Integer key = new Integer(colour);
		Image tinted = (Image) tints.get(key);
		if (tinted == null)
		{
			int width = image.getWidth();
			int[] rgb = new int[width * image.getHeight()];
			image.getRGB(rgb, 0, width, 0, 0, width, image.getHeight());
			for (int i = 0; i < rgb.length; i++)
			{
				// Keeps each pixel's alpha and puts in the colour: 0x80FFFFFF with 0xFF0000
				// becomes 0x80FF0000.
				rgb[i] = (rgb[i] & 0xff000000) | colour;
			}
			// Alpha is processed so the glyph edges stay see-through.
			tinted = Image.createRGBImage(rgb, width, image.getHeight(), true);
			tints.put(key, tinted);
		}
		return tinted;
	}
}
