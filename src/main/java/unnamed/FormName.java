package unnamed;

import com.lannolor.tqp.TequilaPlanetApplication;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * The form that asks for the player's nickname before a score is sent: OK keeps the nick with the
 * SDK and goes back to the game, Back returns to the canvas.
 */
public class FormName extends Form implements CommandListener {
	private ShooterMidlet midlet;
	private TequilaPlanetApplication tequilaApp;
	/**
	 * Up to 20 characters of any kind.
	 */
	private TextField nick = new TextField("Nick", "", 20, TextField.ANY);
	private Command ok = new Command("OK", Command.OK, 1);
	private Command back = new Command("Back", Command.BACK, 1);

	public FormName(String title, ShooterMidlet midlet, TequilaPlanetApplication tequilaApp, ScreenManagement sm) {
		super(title);
		this.midlet = midlet;
		this.tequilaApp = tequilaApp;
		append(nick);
		addCommand(ok);
		addCommand(back);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == ok) {
			// The nick is passed on as typed, even when empty.
			tequilaApp.setTQPNick(nick.getString());
			midlet.backToGame();
		} else {
			midlet.backToShop();
		}
	}
}
