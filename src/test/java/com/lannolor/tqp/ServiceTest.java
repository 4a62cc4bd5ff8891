/*
 * Drives the SDK through its ad, contest, login, nick and update flows against a local AdServer
 * that answers from a service XML file, and checks screens, stored settings and the requests the
 * server logged. startService runs the SDK once to capture its first-run settings and rewrites
 * their port to the one the server was given. Each test's start writes those settings back into
 * the tqp_set record store before the SDK starts. A second AdServer reads its answer from a
 * temporary file, which serve fills and then points the settings at, so a test can feed its own
 * update. Tests wait on sub-screen numbers and focus callbacks because the SDK answers
 * asynchronously.
 */
package com.lannolor.tqp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdServer;
import unnamed.ObjectDefinition;
import unnamed.ObjectGroup;
import unnamed.RmsStore;

/**
 * The SDK as the game drives it, with the service stand-in answering at its updatelink from
 * stubs/server/service.xml.
 */
public class ServiceTest extends GameSide {
	private static final int LEFT = TequilaPlanetApplication.KEY_ACTION_SOFTKEY_LEFT, RIGHT = TequilaPlanetApplication.KEY_ACTION_SOFTKEY_RIGHT;
	/**
	 * Both servers bind port 0, so each gets a free port, which is read back from their http
	 * address. server answers from service.xml; other answers from otherData, which serve rewrites
	 * for each test that needs it.
	 */
	private static AdServer server, other;
	private static Path otherData;
	/**
	 * Shared by every test as the base settings that start writes back into record 0.
	 */
	private static String settings;

	@BeforeClass
	public static void startService() throws Exception {
		server = new AdServer(0, Paths.get("stubs/server/service.xml"));
		// the settings of the SDK's first run, on the stand-in configuration, with the updatelink on the
		// port the stand-in got
		TequilaPlanetApplication.getInstance(midlet, 1).notifyQuit();
		// Record 0 holds the settings as the first run left them; notifyQuit on the line above
		// ends that run first. If the server got port 51234, ':8765/' becomes ':51234/', so later
		// runs send their requests to this server.
		settings = new RmsStore("tqp_set").readString(0).replace(":8765/", ":" + server.http.getAddress().getPort() + "/");
		// otherData starts empty; serve fills it before any test lets other answer.
		otherData = Files.createTempFile("service", ".xml");
		other = new AdServer(0, otherData);
	}

	@Before
	@Override
	public void start() {
		// Every test begins from the captured settings with empty user data.
		start(settings, "");
	}

	// a later run of the SDK on these settings and user data, with no news, ranking or contest yet
	private void start(String settings, String user) {
		// All six records are written before the SDK instance is created, so one test's saved
		// state cannot carry into the next; record 3 takes the user data.
		RmsStore store = new RmsStore("tqp_set");
		store.write(settings, 0);
		store.write("", 1);
		store.write("", 2);
		store.write(user, 3);
		store.write("0", 6);
		store.write("0", 7);
		// super is required here: this class's no-argument start calls back into this method, so
		// calling it would recurse without end.
		super.start();
	}

	@Test
	public void adDialogShowsTheServiceAdsOneByOneAndClosesToTheGame() throws Exception {
		toConnectMessage();
		// Past the connect message, the server's answer brings the SDK to sub-screen 23, whose
		// selection shown() reads.
		app.keyActionPressed(RIGHT);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 23);
		assertDrawn();
		assertEquals("Sky Raiders", shown());
		// Arrow right moves the selection on to the next ad.
		app.keyActionPressed(TequilaPlanetApplication.KEY_ACTION_ARROW_RIGHT);
		assertEquals("Star Miner", shown());
		// the plan taken on the way prices a score
		assertEquals("1000", app.getTariffForScore());
		// The right soft key closes the dialog, and gainFocus counts the return to the game.
		app.keyActionPressed(RIGHT);
		await(() -> focusGained == 1);
	}

	@Test
	public void contestDialogShowsTheServiceNewsAndTheLeaderboardsItsRanking() throws Exception {
		app.showContestAnnouncementDialog();
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 32);
		app.keyActionPressed(RIGHT);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 23);
		assertEquals("Weekly contest", shown());
		app.keyActionPressed(RIGHT);
		await(() -> focusGained == 1);
		// Read only once focus is back, so the ranking fetched during the dialog is already in
		// place.
		Leaderboard[] boards = app.getLeaderboards();
		assertEquals(1, boards.length);
		assertEquals("Top pilots", boards[0].getTitle());
		assertArrayEquals(new String[] {"1", "2", "3", "4", "5"}, boards[0].getRanks());
		assertArrayEquals(new String[] {"Ace", "Maverick", "Goose", "Iceman", "Viper"}, boards[0].getNicknames());
		assertArrayEquals(new String[] {"98000", "87500", "76200", "64100", "52000"}, boards[0].getScores());
	}

	@Test
	public void refusedLoginOpensTheLoginFormWhoseCredentialsLogInThenANewVersionIsOffered() throws Exception {
		// an older game whose stored password the service refuses with error 101
		app.notifyQuit();
		// The version replace only takes effect if the settings hold exactly '<version>1.0<'. The
		// user-data XML puts a stored login and password into record 3.
		start(settings.replace("<version>1.0<", "<version>0.9<"), "<shdata><tqplog>player@example.com</tqplog><tqpp>old</tqpp></shdata>");
		toConnectMessage();
		app.keyActionPressed(RIGHT);
		// The refusal opens a MIDP Form whose first two items are the login and password fields.
		await(() -> display.getCurrent() instanceof Form);
		Form login = (Form) display.getCurrent();
		((TextField) login.get(0)).setString("player@example.com");
		((TextField) login.get(1)).setString("secret");
		// Only the command type, OK, matters here; the label is empty and the priority is zero.
		display.commandAction(new Command("", Command.OK, 0), login);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 32);
		app.keyActionPressed(RIGHT);
		// the account has changed, and the service gave its user id
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 36);
		// The id is the one the service returned for the new credentials.
		assertEquals("u1", TequilaPlanetApplication.getController(app).getUserIdOrTimestamp());
		app.keyActionPressed(LEFT);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 38);
		assertDrawn();
	}

	@Test
	public void nickAndStageGoToTheServiceAndTheNickIsKept() throws Exception {
		// The leading and trailing spaces are expected to be trimmed and the newline turned into a
		// space, giving 'Ace Pilot' as the await below checks.
		app.setTQPNick(" Ace\nPilot ");
		app.notifyGameStarted(1, 0);
		// sent reads the server's request log, so this waits until both the type-0 data carrying
		// the nick and the type-7 data carrying stage 1 have arrived.
		await(() -> sent("0").contains("<nick>Ace Pilot</nick>") && sent("7").equals("1"));
		app.notifyQuit();
		TequilaPlanetApplication next = TequilaPlanetApplication.getInstance(midlet, 1);
		// A fresh instance proves that the nick below is read back from storage, not kept in
		// memory.
		assertNotSame(app, next);
		assertEquals("Ace Pilot", next.getTQPNick());
	}

	@Test
	public void anUpdateShorterThanAnErrorReportIsAppliedAndOffersTheNewVersion() throws Exception {
		// A minimal update whose only setting is version 2.0; once it is applied, the SDK ends on
		// sub-screen 38.
		serve("<update><settings><version>2.0</version></settings></update>");
		toConnectMessage();
		app.keyActionPressed(RIGHT);
		await(() -> TequilaPlanetApplication.getSubScreen(app) == 38);
	}

	@Test
	public void aTranslationOfOneLanguageAndAPlanWithAmpersandsAreReadBackOnTheNextRun() throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("stubs/res/config.cfg")), UTF_8);
		int en = config.indexOf("<lang sig=\"en\">");
		// The English block's first line that is only '-' becomes 'Terms &amp; conditions', so the
		// translation must survive being stored with an escaped entity.
		String english = config.substring(en, config.indexOf("</lang>", en) + "</lang>".length()).replaceFirst("\n-\n", "\nTerms &amp; conditions\n");
		// The names, the tag list and the summary carry &amp;, &quot;, &lt; and &gt;, and each
		// must decode exactly once after being stored and read back.
		String plan = "<bd><op code=\"00101\" cur=\"IDR\"/><g id=\"1\" n=\"Coins &amp; gems\"><o id=\"11\" n=\"Coin &amp; gem packs\""
				+ " mn=\"coins,&quot;gems&quot;\"><sm>For planes &lt;and&gt; upgrades</sm><s id=\"p0\" k=\"SC\" sc=\"1\" pr=\"1000\" bt=\"1\"/></o></g></bd>";
		serve("<update><settings><translation>" + english + "</translation>" + plan + "</settings></update>");
		toConnectMessage();
		app.keyActionPressed(RIGHT);
		// Waits until record 0 holds the updated settings, which the 'Terms' text marks.
		await(() -> new RmsStore("tqp_set").readString(0).contains("Terms"));
		app.notifyQuit();
		// super.start runs on the stored records as they are; start() would overwrite record 0
		// with the original settings.
		super.start();
		assertEquals("Terms & conditions", app.getTextTable()[2]);
		ObjectDefinition packs = ((ObjectGroup) TequilaPlanetApplication.getStore(app).getGroups().get("1")).find("11");
		assertEquals("Coin & gem packs", packs.toString());
		assertEquals("For planes <and> upgrades", packs.getSummaries().nextElement());
		// The quotes in '"gems"' show that &quot; in the mn attribute came back as a literal quote
		// character.
		assertTrue(packs.hasTag("\"gems\""));
	}

	// a later run whose update requests the other stand-in answers with this update
	private void serve(String update) throws Exception {
		// The update is wrapped in a <service> element and written before the next run asks for
		// it.
		Files.write(otherData, ("<service>" + update + "</service>").getBytes(UTF_8));
		app.notifyQuit();
		// Swapping server's port for other's in the updatelink sends this run's update request to
		// other.
		start(settings.replace(":" + server.http.getAddress().getPort() + "/", ":" + other.http.getAddress().getPort() + "/"), "");
	}

	private String shown() {
		// The title of the entry that the screen renderer has selected, meaning the item currently
		// shown.
		return TequilaPlanetApplication.getScreenRenderer(app).getSelection().title;
	}

	// the data of the last Session.sendData of this type that the service took
	private static String sent(String type) {
		// Keeps the last match, since later requests of the same type overwrite data; an empty
		// string means none has arrived yet.
		String data = "";
		// The copy keeps the loop from iterating a list the server may add to at the same time.
		for (Map<String, String> request : new ArrayList<>(server.requests))
			if ("data".equals(request.get("req")) && type.equals(request.get("type"))) data = request.get("enc");
		return data;
	}
}
