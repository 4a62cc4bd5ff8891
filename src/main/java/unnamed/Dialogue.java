package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The conversation between the pilot and the commander at the start of a story level, shown in a
 * 70 px box over the bottom of the play area. Its text comes from TranslatorDialogue, which is
 * loaded only in story mode, so it must never be started in survival mode.
 */
public class Dialogue {
	public boolean visible;

	private Stage stage;
	private BitmapFont bitmapFont;
	private UtilFont utilFont;
	// the speaker entry of the message on show, and the first entry after the conversation
	private int index;
	private int end;

	public Dialogue(Stage stage, BitmapFont bitmapFont, UtilFont utilFont) {
		this.stage = stage;
		this.bitmapFont = bitmapFont;
		this.utilFont = utilFont;
	}

	/**
	 * Starts the conversation of a story level and freezes the enemies until it ends. Each message
	 * is two entries of the dialogue file, the speaker's name and then the line. Level n (1..10,
	 * as ResourceManager.level holds it while the level plays) uses the three messages in entries
	 * 16 + (n - 1) * 6 to 21 + (n - 1) * 6: level 1 uses 16..21, level 2 22..27, ... level 10
	 * 70..75. Entry 15 is the intro text and entries 0..14 are not used.
	 */
	void start(int level) {
		// Level 3 starts at entry 28 and ends before 34.
		index = 16 + (level - 1) * 6;
		end = index + 6;
		visible = true;
		// showingMessage and freeze are set together here and cleared together in nextMessage.
		stage.showingMessage = true;
		Stage.freeze = true;
	}

	/**
	 * Moves on by step entries (callers pass 2, one message). Past the last message the box
	 * closes and the enemies move again.
	 */
	public void nextMessage(int step) {
		// A tap after the box closed changes nothing.
		if (!visible) {
			return;
		}
		index += step;
		// >= closes the box even when a step jumps past end.
		if (index >= end) {
			visible = false;
			stage.showingMessage = false;
			Stage.freeze = false;
		}
	}

	/**
	 * Draws in screen coordinates, where the play area starts 40 px down, so the box covers the
	 * same bottom 70 px that a tap needs to move on.
	 */
	public void render(Graphics g, int xOffset) {
		if (!visible) {
			return;
		}
		// The bottom of the play area in screen coordinates, less the box height.
		int y = ShooterCanvas.SCREEN_HEIGHT + 40 - 70;
		g.setColor(0x000033);
		g.fillRect(xOffset, y, ShooterCanvas.SCREEN_WIDTH, 70);
		g.setColor(0xffffff);
		// drawRect covers one pixel more than its size, so -1 keeps the border inside the box.
		g.drawRect(xOffset, y, ShooterCanvas.SCREEN_WIDTH - 1, 69);
		g.setColor(0xFFF333);
		// The speaker's name at index, then the line at index + 1 under it, wrapped 5 px from each
		// side.
		bitmapFont.drawString(g, TranslatorDialogue.get(index), xOffset + 5, y + 3, Graphics.TOP | Graphics.LEFT);
		g.setColor(0xffffff);
		utilFont.write(g, TranslatorDialogue.get(index + 1), xOffset + 5, y + 5 + bitmapFont.getHeight(),
				ShooterCanvas.SCREEN_WIDTH - 10, bitmapFont, Graphics.LEFT);
	}
}
