/*
 * A touch- and key-driven picker over five language names, drawn as rows 40 pixels apart with a
 * white bar behind the selected row. Pressing a row selects it. Releasing inside that row's bar,
 * or pressing a confirm key, passes the index to screens.setLanguage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LanguageDialog {
	private String[] languages = { "Bahasa", "English", "Deutsch", "Español", "Portuguese" };

	private int selectedIndex = 0;
	private ScreenManagement screens;

	public LanguageDialog(ScreenManagement screens) {
		this.screens = screens;

	}

	public void pointerPressed(int x,int y) {

		if(y > (ShooterCanvas.SCREEN_HEIGHT / 2) - 70 && y < ((ShooterCanvas.SCREEN_HEIGHT / 2) - 110) + 220 ) {

			if(x > (ShooterCanvas.SCREEN_WIDTH / 2) - 100 && x < ((ShooterCanvas.SCREEN_WIDTH / 2) - 100) + 200) {


					int i = 0;

					// Row index from the press height, with rows starting at H/2 - 80: with H =
					// 320, y = 135 gives (135 - 80) / 40 = 1, English.
					i = (y - ((ShooterCanvas.SCREEN_HEIGHT / 2) - 80)) / 40;

					if(i < languages.length) {

						selectedIndex = i;

					}

			}

		}

	}

	public void pointerReleased(int x,int y) {

		// Confirms only if the release lands inside the 200 by 30 bar of the currently selected
		// row.
		if(y > (ShooterCanvas.SCREEN_HEIGHT / 2) - 80 + (selectedIndex*40) && y < ((ShooterCanvas.SCREEN_HEIGHT / 2) - 80 + (selectedIndex*40)) + 30 ) {

			if(x > (ShooterCanvas.SCREEN_WIDTH / 2) - 100 && x < ((ShooterCanvas.SCREEN_WIDTH / 2) - 100) + 200) {


					if(selectedIndex <  languages.length) {

						screens.setLanguage(selectedIndex);

					}

			}

		}

	}
	public void keyPressed(int keyCode) {

	}

	// Raw device key codes
	public void keyReleased(int keyCode) {

		// Codes -1 and -4 move up and -2 and -3 move down, clamped to 0..4; the four codes in the
		// last branch confirm.
		if(keyCode == -2) {

			if(selectedIndex < languages.length-1) {

				selectedIndex++;

			}

		}
		else if(keyCode == -1){

			if(selectedIndex > 0)

				selectedIndex--;

		}
		else if(keyCode == -3) {

			if(selectedIndex < languages.length-1) {

				selectedIndex++;

			}

		}
		else if(keyCode == -4) {

			if(selectedIndex > 0)

				selectedIndex--;

		}
		else if(keyCode == -5 || keyCode == 53 || keyCode == 103 || keyCode == -8) {

			screens.setLanguage(selectedIndex);

		}

	}

	public void render(Graphics graphic,FontFacade facade) {

		graphic.setColor(0x397BBF);

		graphic.fillRect(0,0,ShooterCanvas.SCREEN_WIDTH,ShooterCanvas.SCREEN_HEIGHT);

		graphic.drawImage(Source.getInstance().languageTopImage,(ShooterCanvas.SCREEN_WIDTH/2) - (Source.getInstance().languageTopImage.getWidth()/2),0,Graphics.TOP | Graphics.LEFT);

		graphic.setColor(0xFFFFFF);

		graphic.fillRect((ShooterCanvas.SCREEN_WIDTH / 2) - 100,(ShooterCanvas.SCREEN_HEIGHT / 2) - 80 + (selectedIndex*40), 200, 30);

		graphic.setColor(0xffffff);

		facade.drawOutlinedString(graphic, 0, "Choose Language", (ShooterCanvas.SCREEN_WIDTH / 2) - 40, (ShooterCanvas.SCREEN_HEIGHT / 2) - 100, Graphics.TOP | Graphics.LEFT );


		for(int i = 0; i < languages.length; i++) {

			// Labels sit 10 pixels below the top of the 30-pixel bar drawn above.
			facade.drawOutlinedString(graphic, 0, languages[i], (ShooterCanvas.SCREEN_WIDTH / 2) - 25, (ShooterCanvas.SCREEN_HEIGHT / 2) - 70 + (i * 40), Graphics.TOP | Graphics.LEFT );

		}

	}

}
