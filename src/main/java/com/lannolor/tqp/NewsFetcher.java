package com.lannolor.tqp;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the dialog screens: a status, a message, pages of text or an entry of the content cache,
 * with the soft-key labels on a bar along the bottom. Arrows up and down scroll the text, left and
 * right turn the page. A press on the bar is a soft key, on the left or right third above it an
 * arrow.
 */
final class NewsFetcher {
	private TequilaPlanetApplication app;
	private ContentCache cache;
	private String[] pages;
	// the text on show, wrapped to the screen width
	private Vector lines = new Vector();
	private String leftLabel, rightLabel;
	private RewardOffer offer;
	private int page, pageCount, scroll, pressY;

	NewsFetcher(TequilaPlanetApplication app, ContentCache cache) {
		this.app = app;
		this.cache = cache;
	}

	/**
	 * Empties the screen and goes back to the first page with no scroll, so nothing from an
	 * earlier dialog shows on the next paint.
	 */
	final void init() {
		clear();
		reset();
	}

	/**
	 * Keeps pageCount, so a count set with setPageCount survives; clear also zeroes it.
	 */
	final void hide() {
		pages = null;
		offer = null;
		leftLabel = rightLabel = null;
		lines.removeAllElements();
	}

	final void clear() {
		hide();
		pageCount = 0;
	}

	final void reset() {
		page = 0;
		scroll = 0;
	}

	final void refresh() {
		layout();
	}

	final void setPageCount(int count) {
		pageCount = count;
	}

	final void showStatus(String text, int leftKey) {
		showPages(new String[] {text}, leftKey, -1);
	}

	final void showMessage(String text, int leftKey, int rightKey) {
		showPages(new String[] {text}, leftKey, rightKey);
	}

	/** The soft keys are indexes of their labels in the text table, -1 for none. */
	final void showPages(String[] texts, int leftKey, int rightKey) {
		String[] strings = app.getTextTable();
		offer = null;
		pages = texts;
		pageCount = texts.length;
		// A key below 0 leaves that label null and paint skips it.
		leftLabel = leftKey < 0 ? null : strings[leftKey];
		rightLabel = rightKey < 0 ? null : strings[rightKey];
		reset();
		layout();
	}

	/** Shows entry index of the cache; its link text labels the left soft key, which opens it. */
	final void showOffer(RewardOffer reward, int index) {
		offer = reward;
		pages = null;
		// In offer mode page holds the cache index, so left and right walk the cache entries.
		page = index;
		scroll = 0;
		leftLabel = reward.urlText;
		rightLabel = app.getTextTable()[1];
		layout();
	}

	final RewardOffer getSelection() {
		return offer;
	}

	final void moveSelection(int key) {
		switch(key) {
		case TequilaPlanetApplication.KEY_ACTION_ARROW_UP:
			if(scroll > 0) scroll--;
			break;
		case TequilaPlanetApplication.KEY_ACTION_ARROW_DOWN:
			if(scroll < lines.size() - 1) scroll++;
			break;
		case TequilaPlanetApplication.KEY_ACTION_ARROW_LEFT:
			turnTo(page - 1);
			break;
		case TequilaPlanetApplication.KEY_ACTION_ARROW_RIGHT:
			turnTo(page + 1);
			break;
		}
	}

	private void turnTo(int index) {
		// pageCount bounds both modes; showOffer never sets it, so in offer mode it must come from
		// setPageCount.
		if(index < 0 || index >= pageCount) return;
		if(offer == null) {
			page = index;
			scroll = 0;
			layout();
		} else if(cache.getEntry(index) != null) {
			showOffer(cache.getEntry(index), index);
		}
	}

	private int barTop() {
		// The bar is one default-font line plus 4 px, so everything above it is text area.
		return app.getScreenHeight() - Font.getDefaultFont().getHeight() - 4;
	}

	final void paint(Graphics g) {
		int w = app.getScreenWidth(), h = app.getScreenHeight();
		Font font = Font.getDefaultFont();
		g.setFont(font);
		int y = 4;
		if(offer != null && offer.image != null) {
			g.drawImage(offer.image, w / 2, y, Graphics.TOP | Graphics.HCENTER);
			y += offer.image.getHeight() + 4;
		}
		g.setColor(0x000000);
		// Lines start at scroll and stop before the first one that would reach the bar.
		for(int i = scroll; i < lines.size() && y + font.getHeight() <= barTop(); i++, y += font.getHeight())
			g.drawString((String)lines.elementAt(i), 4, y, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x025568);
		g.fillRect(0, barTop(), w, h - barTop());
		g.setColor(0xFFFFFF);
		if(leftLabel != null) g.drawString(leftLabel, 4, h - 2, Graphics.BOTTOM | Graphics.LEFT);
		if(rightLabel != null) g.drawString(rightLabel, w - 4, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
		if(pageCount > 1) g.drawString((page + 1) + "/" + pageCount, w / 2, h - 2, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/** Returns the key a press at x, y stands for, or 0 for none. */
	final int getKeyActionAt(int x, int y) {
		int w = app.getScreenWidth();
		// On the bar only the halves count, so the middle of the bar is still a soft key.
		if(y >= barTop())
			return x < w / 2 ? TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT : TequilaPlanetApplication.KEY_ACTION_SOFTKEY_RIGHT;
		if(x < w / 3) return TequilaPlanetApplication.KEY_ACTION_ARROW_LEFT;
		if(x > w * 2 / 3) return TequilaPlanetApplication.KEY_ACTION_ARROW_RIGHT;
		return 0;
	}

	final void pressAt(int x, int y) {
		pressY = y;
	}

	/** Dragging scrolls the text a line for each line height moved. */
	final void dragTo(int x, int y) {
		// Moving up gives a positive step and scrolls down. With a 12 px line, pressY 100 and y 70
		// give step 2.
		int step = (pressY - y) / Font.getDefaultFont().getHeight();
		// Under one line of movement pressY stays, so a slow drag adds up until it covers a line.
		if(step == 0) return;
		// Clamped to 0..size-1; with no lines the min gives -1 and the max turns it back to 0.
		scroll = Math.max(0, Math.min(lines.size() - 1, scroll + step));
		pressY = y;
	}

	/** A drag needs nothing at its end. */
	final void releaseAt(int x, int y) {
	}

	// wraps the text on show at spaces, or inside a word longer than the screen is wide
	private void layout() {
		lines.removeAllElements();
		String text = pages == null ? null : pages[page];
		if(offer != null)
			text = (offer.title == null ? "" : offer.title + "\n") + (offer.getContent() == null ? "" : offer.getContent());
		if(text == null) return;
		Font font = Font.getDefaultFont();
		// 4 px margin on each side, matching the x of 4 that paint draws at.
		int width = app.getScreenWidth() - 8;
		int start = 0, space = -1;
		// Runs to length inclusive so the last line is always added; empty text gives one empty
		// line.
		for(int i = 0; i <= text.length(); i++) {
			if(i == text.length() || text.charAt(i) == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				space = -1;
			} else if(i > start && font.substringWidth(text, start, i - start + 1) > width) {
				// Breaks at the last space after start, otherwise before character i; a space at
				// start is not used as a break.
				int cut = space > start ? space : i;
				lines.addElement(text.substring(start, cut));
				// A cut at a space drops the space from the next line.
				start = cut == space ? cut + 1 : cut;
				space = -1;
				// The loop's i++ resumes at start and measures the new line from there.
				i = start - 1;
			} else if(text.charAt(i) == ' ') {
				space = i;
			}
		}
	}
}
