/*
 * Draws text in a BitmapFont as word-wrapped lines and returns the y just below the last line.
 * write stores the text and its length in fields that nextBreak reads, so nextBreak is valid only
 * during write. Each pass grows a candidate line word by word while it fits maxWidth, remembering
 * the last space or newline as the wrap point. It then takes the text from consumed to the new
 * start, trims it, draws it with TOP combined with anchor, and moves down by the font height plus
 * one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class UtilFont {

    private BitmapFont font;
    private String text;
    private int textLength;
    private int maxWidth;
    private int start;
    private int consumed;
    public int fontHeight;
    public FontFacade facade;

    public int write(Graphics g, String text, int x, int y, int maxWidth, BitmapFont font, int anchor) {
        facade = new FontFacade(font);
        this.font = font;
        this.text = text;
        textLength = text.length();
        this.maxWidth = maxWidth;
        start = 0;
        consumed = 0;
        fontHeight = this.font.getHeight() + 1;

        while (start < textLength) {
            int length = text.length();

            int lineEnd = nextBreak(start);
            int wrapIndex = -1;
            String word = text.substring(start, lineEnd);
            int strWidth = font.stringWidth(word);

            // until our width is greater, find the next word in the line.
            while (lineEnd < textLength && strWidth <= maxWidth) {
                if (text.charAt(lineEnd) == ' ') {
                    wrapIndex = lineEnd;
                } else {
                    if (text.charAt(lineEnd) == '\n') {
                        wrapIndex = lineEnd;
                        break;
                    }
                }

                lineEnd++;

                // update the width until the next word.
                if (lineEnd < textLength) {
                    lineEnd = nextBreak(lineEnd);
                    word = text.substring(start, lineEnd);
                    strWidth = font.stringWidth(word);
                }
            }

            // wrap the word.
            if (lineEnd == textLength && strWidth <= maxWidth) {
                start = lineEnd;
            } else if (wrapIndex == start) {
                start++;
            } else if (wrapIndex < start) {
                start = lineEnd;
            } else {
                start = wrapIndex;
            }

            String lineToDraw = null;
            int rIndex = start;

            if ((consumed < length) && (rIndex <= length)) {
                lineToDraw = text.substring(consumed, rIndex);
                consumed = rIndex;

                // Steps past one space or newline after the line, unless it is the last character.
                if ((((text.length() - 1) > consumed) && ((text.charAt(consumed)) == '\n'))|| ((((text.length() - 1) > consumed) && ((text.charAt(consumed)) == ' '))) ) {
                    start ++;
                    consumed++;
                }
            }

            font.drawString(g, lineToDraw.trim(), x, y, Graphics.TOP | anchor );
            y += fontHeight;
        }
        return y;
    }

    /**
     * Returns the nearest space or newline at or after index, or textLength; for "ab cd" from 0 it
     * returns 2.
     */
    private int nextBreak(int index) {

        int i = text.indexOf(' ', index);
        int j = text.indexOf('\n', index);


        if (i == -1) {
            i = textLength;
        }

        if (j == -1) {
            j = textLength;
        }

        return i < j ? i : j;
    }
}
