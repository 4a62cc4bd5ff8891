/*
 * Runs the app's screen-state machine and its server update cycle. The constructor restores the
 * RMS settings store, or seeds it from the bundled encrypted config on first run; slots 0-7 hold
 * settings, news, ranking, user XML, record list, a fixed value, the contest flag and the stage.
 * scheduleAction records the previous and next screen state and subscreen, then applies the change
 * directly or on a new thread, which waits for the previous worker. applyStateChange calls
 * dispatchAction to hide, clean up and show each affected id. Dispatching id 21 sends an encrypted
 * request, and onResponse parses the reply through applyConfig, saves user data and schedules the
 * next screen.
 */
package com.lannolor.tqp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.ObjectDefinition;
import unnamed.ObjectGroup;
import unnamed.PaymentStatusListener;
import unnamed.HttpRequest;
import unnamed.RmsStore;
import unnamed.ResponseListener;
import unnamed.SessionInfo;
import unnamed.Session;
import unnamed.Store;
import unnamed.Util;
import unnamed.XmlAttribute;
import unnamed.XmlReader;
import unnamed.XmlToken;

/**
 * One object acts as the HTTP response listener, the worker Runnable, the command listener for its
 * lists and forms, the session info source and the store's payment listener, so all these
 * callbacks share the fields below.
 */
final class UpdateManager implements ResponseListener, Runnable, CommandListener, SessionInfo, PaymentStatusListener {
	/**
	 * Index 0 is an empty placeholder and index i holds the text for language key
	 * String.valueOf(i) in TequilaPlanetApplication.languageCodes; buildSettingsXml depends on
	 * this offset when it writes element i+1 under key i+1.
	 */
	private final String[] facebookTexts = new String[] {
		/* English   */ 	"", "Visit Nova Hub Facebook page to get our latest news, updates and offers.",
		/* German    */ 	"Besuche Nova Hub bei Facebook, um Informationen über neue Spiele und Updates zu bekommen.",
		/* Italian   */	"Visita Nova Hub sul portale Facebook per ottenere informazioni sui nuovi giochi e sugli aggiornamenti.",
		/* Spanish   */ 	"Visita Nova Hub en el portal de Facebook para obtener informaciones sobre nuevos juegos y actualizaciones.",
		/* Arabic	 */	"قم بزيارة صفحة Nova Hub على الفيس بوك للحصول على معلومات عن الالعاب الجديدة والتحديثات.",
		/* French	 */	"Visitez Nova Hub sur le portail Facebook pour obtenir plus d'informations à propos de nouveaux jeux et de leurs mises à jour.",
		/* Dutch	 */	"Bezoek Nova Hub op Facebook om meer informaties te krijgen omtrent nieuwe spelen en nieuwe updates.",
		/* Portuguese*/	"Visite Nova Hub no Facebook para obter mais informações sobre novos jogos e atualizações.",
		/* Vietnam	 */	"Câu trả lời của Nova Hub có trong mạng Facebook, để mà nhận được thông tin về đề tài các trò chơi mới và sự làm mới khác.",
		/* Indonesian*/	"Kunjungi halaman Facebook Nova Hub untuk mendapatkan kabar terbaru, pembaruan,dan penawaran kami.",
		/* Malaysian */	"Lawati halaman Nova Hub Facebook untuk mendapatkan berita, kemas kin i dan tawaran terkini kami.",
		/* Thai		 */ 	"เยี่ยมชมหน้า Nova Hub Facebook เพื่อรับข่าวล่าสุด อีพเดตและข้อเสนอต่างๆของเรา",
		/* Russian	 */	"Посети Nova Hub на портале Facebook, чтобы получить информации по новым играм а также актуализации.",
		/* Polish    */ 	"Odwiedź Nova Hub na portalu Facbook aby uzyskać informacje na temat nowych gier oraz aktualizacji."
	};
	
	/**
	 * Same layout as facebookTexts: an empty entry at index 0, then one text per language key from
	 * 1 up, 15 entries in all.
	 */
	private final String[] joinTexts = new String[] {
		/* English   */	"", "Join Nova Hub community (register or login) and benefit as our official user.",
		/* German    */ 	"Werde Mitglied im Netzwerk Nova Hub (Registrieren oder Einloggen), um alle Vorteile des Services zu nutzen.",
		/* Italian   */	"Unisciti alla comunità Nova Hub (registrati o effettua il login) per godere dei massimi vantaggi.",
		/* Spanish   */ 	"Unete a la comunidad Nova Hub (regístrate o entra) para aprovechar el servicio al máximo.",
		/* Arabic	 */	"انضم الى مجتمع Nova Hub (قم بالتسجيل أو تسجيل الدخول) من أجل الاستفادة القصوى من هذه الخدمة.",
		/* French	 */	"Connectez-vous au réseau social de Nova Hub (inscrivez-vous ou identifiez-vous) pour profiter au maximum de ce service.",
		/* Dutch	 */	"Word  lid van de Nova-Hub- gemeenschap (log in of schrijf je in) om  maximaal gebruik te kunnen maken van onze diensten.",
		/* Portuguese*/ 	"Participe na comunidade Nova Hub (registe-se ou inicie a sessão) para aproveitar o serviço no máximo.",
		/* Vietnam	 */	" Bạn hãy nối với mạng xã hội Nova Hub (hãy đăng ký hay là hãy nhập mạng) để thoải mái vui chơi có lợi nhuận cao nhất từ dịch vụ này",
		/* Indonesian*/	"Bergabunglah dengan komunitas Nova Hub (dengan cara mendaftar maupun masuk) dan dapatkan manfaat sebagai pengguna resmi kami.",
		/* Malaysian */	"Sertai komuniti Nova Hub (daftar atau log masuk) dan terima manfaat sebagai pengguna rasmi kami.",
		/* Thai		 */	"เข้าร่วมชุมชน Nova Hub  (ลงทะเบียนหรือล็อกอิน) และรับผลประโยชน์ในฐานะผู้ใช้งานอย่างเป็นทางการของเรา",
		/* Russian   */	"Присоединись к обществу Nova Hub (зарегистрируйся или логируйся) чтобы получать максимальные пользы по услуге.",	
		/* Polish	 */	"Przyłącz się do społeczności Nova Hub (zarejestruj lub zaloguj) aby czerpać z usługi maksymalne korzyści."
	};
	
	/**
	 * Charset used by applyConfig and applyErrorCode to decode XML bytes; if it were null they
	 * would fall back to the platform default encoding.
	 */
	private String charset = "UTF-8";

	// if a background thread is running, all threads will wait until
	// it finishes in order to organize them for being executed in a certain sequence
	private Thread worker;
	/**
	 * Thread started by scheduleAction when execute is true; its run() becomes the new worker only
	 * after the previous worker has died.
	 */
	private Thread pendingThread;

	/**
	 * Filled from the attributes of an fbcontent element in readSettings, where each is reset to
	 * null first, so an attribute missing from a newer config clears the old value.
	 */
	private String fbUrl, fbName;
	/**
	 * fbWeight comes from fbcontent and joinWeight from tqpjoin; joinWeight is not reset, so it
	 * keeps its previous value when the weight attribute is absent.
	 */
	private String fbWeight, joinWeight;
	/**
	 * Point at the built-in text tables from the constructor on; buildSettingsXml writes the
	 * fbcontent and tqpjoin sections only while these are non-null.
	 */
	private String[] facebookMessages;
	private String[] joinMessages;

	/**
	 * Parallel arrays rebuilt from each translation element: langCodes[i] is a sig attribute and
	 * langTexts[i] its text, in Hashtable enumeration order, so an index only has meaning across
	 * these two arrays and recommendTexts.
	 */
	private String[] langCodes;
	private String[] langTexts;

	/**
	 * Strings of the current language, filled by reloadStrings; commandAction and dispatchAction
	 * index it directly (18, 65, 94 and so on), so those screens rely on reloadStrings having
	 * succeeded at least once.
	 */
	String[] strings;

	/**
	 * Stored login name, password and nickname: readUserData loads them, buildUserXml writes them,
	 * and onResponse overwrites the first two with the entered values after a successful login
	 * request.
	 */
	private String tqpLog, tqpPassword, nickname;
	private boolean subscribed;
	/**
	 * Server-assigned identity; readSettings clears deviceUuid when a new usid arrives, unless a
	 * uuid comes in the same settings block, which is applied afterwards.
	 */
	private String userId, deviceUuid;

	/**
	 * Flat map of configuration tags such as sid, handset, version, updatelink, secretkey,
	 * timestamp, lastlaunch and dailyspin; buildSettingsXml writes every entry back, so any key
	 * put here is persisted on the next settings save.
	 */
	private Hashtable settings;
	/**
	 * NamedList entries that name the record stores holding copies of the user data;
	 * readRecordList replaces an entry in place when indexOf finds an equal NamedList and
	 * otherwise appends it.
	 */
	private Vector records;

	private final TequilaPlanetApplication app;

	/**
	 * Sets the idle screen (state 1, subscreen 20), installs the collaborators on app, restores or
	 * seeds the settings store, then loads user data; any exception is printed and the object is
	 * left as far as construction got.
	 */
	UpdateManager(TequilaPlanetApplication app) {
		this.app = app;

		try {
			// Stage starts at 0 and is then overwritten from slot 7 once the settings store
			// exists.
			stage = 0;

			// set initial state and action
			TequilaPlanetApplication.setScreenState(app, 1);
			TequilaPlanetApplication.setSubScreen(app, 20);

			// No state change is queued yet; -1 marks pendingState and pendingAction as unset
			// until setStates fills them.
			pending = false;

			// reset update states
			pendingState = -1;
			pendingAction = -1;
			counter = 0;

			// Settings and records must exist before applyConfig runs, because readSettings and
			// readRecordList fill them.
			settings = new Hashtable();

			records = new Vector();

			// The session receives this object, which implements SessionInfo through getSid,
			// getHandset, getLocale, getStage and the other getters below.
			TequilaPlanetApplication.setNetwork(app, new Session(this));

			TequilaPlanetApplication.setStore(app, new Store());

			TequilaPlanetApplication.setLeaderboards(app, new ContentCache(this));

			TequilaPlanetApplication.setSettingsStore(app, new RmsStore("tqp_set"));

			// create the record store that keeps the advertising content
			new RmsStore("tqp_adv");

			facebookMessages = facebookTexts;
			joinMessages = joinTexts;
			
			// User-data store opened with no list name or item; when it is empty, an empty string
			// is written at record 0.
			RmsStore db = new RmsStore("tqmusid", false);
			if (db.isEmpty()) db.write("", 0);

			// An empty settings store means first launch: the default keys are seeded, slots 0-7
			// are written, and the bundled config is applied with save=true, so slots 0, 1, 2 and
			// 4 are overwritten with the parsed content.
			if (TequilaPlanetApplication.getSettingsStore(app).isEmpty()) {
				// create new record
				settings.put("lastupdate", "");
				settings.put("countrycode", "");
				settings.put("operatorid", "");
				// The install time in milliseconds serves as the identity in getUserIdOrTimestamp
				// and in request parameters until the server assigns a usid.
				settings.put("timestamp", String.valueOf(System.currentTimeMillis()));

				TequilaPlanetApplication.getSettingsStore(app).write("", 0);
				TequilaPlanetApplication.getSettingsStore(app).write("", 1);
				TequilaPlanetApplication.getSettingsStore(app).write("", 2);
				TequilaPlanetApplication.getSettingsStore(app).write("", 3);
				// records is still empty here, so buildRecordListXml returns an empty string and
				// slot 4 starts empty.
				TequilaPlanetApplication.getSettingsStore(app).write(buildRecordListXml(), 4);
				TequilaPlanetApplication.getSettingsStore(app).write("1.2", 5);
				// Slot 6 holds the contest flag as "0" or "1" and slot 7 the stage, which is read
				// back as an int below.
				TequilaPlanetApplication.getSettingsStore(app).write("0", 6);
				TequilaPlanetApplication.getSettingsStore(app).write("0", 7);

				// The bundled config is decrypted with the default key; save=true stores each
				// section in its slot as it is parsed.
				applyConfig(Util.decrypt(Util.readResource("/config.cfg"),
								   Util.defaultKey()),
							true);

				TequilaPlanetApplication.enablePurchases(app);

			} else {
				// On later launches slot 0 holds settings XML encrypted with the default key,
				// written by applyConfig or dispatchAction; save is false because the data already
				// comes from the store.
				applyConfig(Util.decrypt(TequilaPlanetApplication.getSettingsStore(app).readBytes(0),
								   Util.defaultKey()),
							false);
				// Slot 4 holds the concatenated NamedList XML; parsing it refills records before
				// loadUserData opens the stores it names.
				byte[] recordList = TequilaPlanetApplication.getSettingsStore(app).readBytes(4);
				if (recordList != null)
					readRecordList(new XmlReader(new InputStreamReader(new ByteArrayInputStream(recordList), "UTF-8")));
				// The contest flag is true only when slot 6 reads exactly "1".
				TequilaPlanetApplication.setContestActive(app, TequilaPlanetApplication.getSettingsStore(app).readString(6).equals("1"));
			}

			// Runs in both branches, so the stage always reflects slot 7 after construction.
			stage = TequilaPlanetApplication.getSettingsStore(app).readInt(7);

			// Reads user data from the first record store in records that has a non-empty record
			// 0, so it must follow the record list parsing above.
			loadUserData();

			// A usid from a record store is mirrored into slot 3; otherwise slot 3 is read and
			// then copied to every record store by saveUserData.
			if ((userId != null) && (userId.length() > 0))
				TequilaPlanetApplication.getSettingsStore(app).write(buildUserXml(), 3);
			else {
				byte[] userData = TequilaPlanetApplication.getSettingsStore(app).readBytes(3);
				try {
					if ((userData != null) && (userData.length > 0))
						readUserData(userData);
					saveUserData();
				} catch (Exception ie) {
					ie.printStackTrace();
				}
			}


			// Created last because the renderer takes the leaderboard source that was installed
			// above.
			TequilaPlanetApplication.setScreenRenderer(app, new NewsFetcher(app, TequilaPlanetApplication.getLeaderboardSource(app)));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// loads the strings of the current language
	final void reloadStrings() {
		try {
			// Maps the numeric language to a code through languageCodes, then to an index with
			// findLangIndex; an unknown code gives -1, the array access throws, and the catch
			// leaves the previous strings in place.
			strings = Util.parseStrings(langTexts[findLangIndex((String) TequilaPlanetApplication.languageCodes.get(String.valueOf(TequilaPlanetApplication.getLanguage(app))))]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final String getFbUrl() {
		return fbUrl;
	}

	final String[] getFacebookMessages() {
		return facebookMessages;
	}

	final String getFbWeight() {
		return fbWeight;
	}

	final String getJoinWeight() {
		return joinWeight;
	}

	final String[] getJoinMessages() {
		return joinMessages;
	}

	/**
	 * Walks the top-level start tags and hands each section to a reader that consumes tokens up to
	 * its own end tag. With save true, sections go to their slots: settings to 0 (encrypted), news
	 * to 1, ranking to 2 and rmslist to 4. An error element sets the action code and returns at
	 * once, skipping the sections after it and the cache clear at the end.
	 */
	private void applyConfig(byte[] data, boolean save) throws IOException {
		boolean gotGames = false;

		// hasChanges is reset on every parse; only a path element read in request mode 2 can set
		// it again.
		hasChanges = false;

		ByteArrayInputStream bas = new ByteArrayInputStream(data);
		InputStreamReader isr = null;
		// A null charset decodes with the platform default; here it is always UTF-8 unless
		// changed.
		if (charset == null) isr = new InputStreamReader(bas);
		else isr = new InputStreamReader(bas, charset);

		XmlReader xr = new XmlReader(isr);

		// root tag; token type 8 ends the document, 16 is an end tag
		XmlToken root;
		while ((root = xr.nextToken()).getType() != 8) {
			String tag = root.getName();
			// Tokens without a name, such as text, are skipped at this level.
			if (tag == null) continue;

			// End tags of sections already handled by a reader are ignored here.
			if (root.getType() == 16) continue;


			if (tag.equals("settings")) {
				readSettings(xr);

				if (save) {
					// The stored settings are rebuilt from the parsed state rather than taken from
					// the input, so keys removed during parsing (usid, uuid) are not persisted.
					byte[] setting = Util.encrypt(buildSettingsXml().getBytes("UTF-8"), Util.defaultKey());
					TequilaPlanetApplication.getSettingsStore(app).write(setting, 0);
				}
			} else if (tag.equals("news")) {
				TequilaPlanetApplication.getLeaderboardSource(app).readItems(xr, tag);

				if (save) {
					TequilaPlanetApplication.getSettingsStore(app).write(TequilaPlanetApplication.getLeaderboardSource(app).toNewsXml(), 1);
				}
			} else if (tag.equals("games")) {
				// Games have no slot of their own; gotGames only triggers saveAds after the loop.
				gotGames = true;
				TequilaPlanetApplication.getLeaderboardSource(app).readItems(xr, tag);
			} else if (tag.equals("ranking")) {
				TequilaPlanetApplication.getLeaderboardSource(app).readRankings(xr);

				if (save) {
					TequilaPlanetApplication.getSettingsStore(app).write(TequilaPlanetApplication.getLeaderboardSource(app).rankingToXml(), 2);
				}
			} else if (tag.equals("rmslist")) {
				readRecordList(xr);

				if (save) {
					TequilaPlanetApplication.getSettingsStore(app).write(buildRecordListXml(), 4);
				}
			} else if (tag.equals("error")) {
				// The code attribute must be numeric; a non-numeric value throws
				// NumberFormatException out of applyConfig to the caller.
				XmlAttribute errId = root.getAttribute("code");

				TequilaPlanetApplication.setActionCode(app, Integer.parseInt(errId.getValue()));
				return;
			} else if (tag.equals("path")) {
				// The sequence is upper-cased, so markers match regardless of case; for example
				// seq "g6,m6" becomes "G6,M6", which resets the stage and, in mode 2, sets
				// hasChanges.
				String seq = root.getAttribute("seq").getValue();
				if ((seq == null) || (seq.length() < 1)) continue;
				seq = seq.toUpperCase();

				// reset the stage when the path contains M6
				if (seq.indexOf("M6") >= 0) {
					// The reset is written to slot 7 at once, independent of the save flag.
					stage = 0;
					TequilaPlanetApplication.getSettingsStore(app).write(stage, 7);
				}

				if (requestMode == 2) {
					// E4 is tested first, so a sequence that contains both E4 and G6 leaves
					// hasChanges false.
					if (seq.indexOf("E4") >= 0) {
						hasChanges = false;
					} else if (seq.indexOf("G6") >= 0 || seq.indexOf("S11") >= 0) {
						hasChanges = true;
					}
				}

			}

		}

		isr.close();

		// Ads are saved only when the parse is persistent and a games section was actually read.
		if (save && gotGames)
			TequilaPlanetApplication.getLeaderboardSource(app).saveAds();
		// The cache is cleared after every full parse so that entries are rebuilt from the new
		// content.
		TequilaPlanetApplication.getLeaderboardSource(app).clearCache();
	}
	
	/**
	 * Consumes tokens until the closing settings tag or end of document. Known elements update the
	 * store, translations, recommendation texts and the two promo sections; any other element's
	 * text is stored in settings under its tag name. Afterwards usid and uuid are moved out of
	 * settings into the user fields.
	 */
	private void readSettings(XmlReader xr) {

		// settings tag
		XmlToken st;
		// Stays null unless a recommendcontent element appears or translations arrive while older
		// recommendation texts exist.
		Hashtable recommendMap = null;
		while ((st = xr.nextToken()).getType() != 8) {
			String tag = st.getName();
			if (tag == null) continue;

			// Only the closing settings tag ends this reader; other end tags are skipped below.
			if (tag.equals("settings") && st.getType() == 16) {
				break;
			}

			if (st.getType() == 16) continue;

			if (tag.equals("bd")) {
				// The store's parser consumes the bd section's tokens itself.
				TequilaPlanetApplication.getStore(app).parseConfig(xr);
			} else if (tag.equals("recommendcontent")) {
				recommendMap = readLangMap(xr, tag);
			} else if (tag.equals("translation")) {
				Hashtable transMap = new Hashtable();


				XmlToken lang;
				// Same loop as readLangMap but keyed on the sig attribute, and it ends at the
				// closing translation tag.
				while ((lang = xr.nextToken()).getType() != 8) {
					String t = lang.getName();
					if (t == null) continue;

					if (lang.getType() == 16 && lang.getName().equals(tag))
						break;

					// token type 64 is a start tag
					if (lang.getName().equals("lang") && lang.getType() == 64) {
						String sig = lang.getAttribute("sig").getValue();

						// get the translation; token type 128 is text
						lang = xr.nextToken();
						// When the token after a lang start tag is not text, as for an empty
						// element, that code maps to an empty string and the consumed token is
						// discarded.
						String text = "";
						if (lang.getType() == 128)
							text = lang.getText();

						transMap.put(sig, text);
					}
				}

				// the recommendation texts keep their languages when no new ones come
				if (recommendMap == null && recommendTexts != null) {
					// recommendTexts is aligned with the old langCodes, so it is turned back into
					// a code-keyed map before langCodes is replaced; otherwise the texts would be
					// matched to the new code order by position.
					recommendMap = new Hashtable();
					for (int i = 0; i < recommendTexts.length; i++)
						if (recommendTexts[i] != null) recommendMap.put(langCodes[i], recommendTexts[i]);
				}

				// transform to arrays
				langCodes = new String[transMap.size()];
				langTexts = new String[transMap.size()];
				Enumeration langKeys = transMap.keys();
				for (int i = 0; langKeys.hasMoreElements(); i++) {
					langCodes[i] = (String) langKeys.nextElement();
					langTexts[i] = (String) transMap.get(langCodes[i]);
				}
			} else if (tag.equals("fbcontent")) {
				// Each attribute is cleared first, so a missing one ends up null rather than
				// keeping the previous config's value.
				fbName = null;
				fbWeight = null;
				fbUrl = null;

				XmlAttribute fbNameAttr = st.getAttribute("name");
				if (fbNameAttr != null) fbName = fbNameAttr.getValue();

				XmlAttribute fbWeightAttr = st.getAttribute("weight");
				if (fbWeightAttr != null) fbWeight = fbWeightAttr.getValue();

				XmlAttribute fbUrlAttr = st.getAttribute("url");
				if (fbUrlAttr != null) fbUrl = fbUrlAttr.getValue();

			} else if (tag.equals("tqpjoin")) {
				// Only the weight is taken from tqpjoin; the join texts stay the built-in ones.
				XmlAttribute weightAttr = st.getAttribute("weight");
				if (weightAttr != null) joinWeight = weightAttr.getValue();
			} else {
				// configuration tag
				XmlToken valueToken;
				// The next token is consumed whether or not it is text; an empty text leaves any
				// earlier value for this key unchanged.
				if ((valueToken = xr.nextToken()).getType() == 128) {
					String str = valueToken.getText();
					if (str.length() > 0)
						settings.put(tag, valueToken.getText());
				}
			}
		}

		// associate recommendation messages with their languages, if any
		if (recommendMap != null) {
			// Realigns the texts with the current langCodes, which this or an earlier translation
			// element must already have set; codes missing from the map get null entries.
			recommendTexts = new String[langCodes.length];
			for (int i = 0; i < recommendTexts.length; i++) {
				recommendTexts[i] = (String) recommendMap.get(langCodes[i]);
			}
		}

		// get user ID from the incoming message
		String usid = (String) settings.get("usid");
		String uuid = (String) settings.get("uuid");
		// Example: usid "42" with no uuid sets userId to "42" and deviceUuid to null; with uuid
		// "u1" in the same block, deviceUuid ends up "u1".
		if ((usid != null) && usid.length() > 0) {
			settings.remove("usid");
			userId = usid;
			deviceUuid = null;
		}
		if ((uuid != null) && uuid.length() > 0) {
			settings.remove("uuid");
			deviceUuid = uuid;
		}

		// User data is written out only when a new usid arrived; a uuid alone is kept in memory
		// until the next saveUserData.
		if ((usid != null) && (usid.length() > 0))
			saveUserData();
	}
	
	/**
	 * Reads lang elements keyed by their name attribute until the closing parentTag; an element
	 * with no text maps to an empty string, and later duplicates overwrite earlier ones.
	 */
	public static Hashtable readLangMap(XmlReader xr, String parentTag) {
		Hashtable map = new Hashtable();
		XmlToken lang;
		while ((lang = xr.nextToken()).getType() != 8) {
			String t = lang.getName();
			if (t == null) continue;

			if (lang.getType() == 16 &&
				lang.getName().equals(parentTag))
				break;

			if (lang.getName().equals("lang") &&
				lang.getType() == 64) {
				String name = lang.getAttribute("name").getValue();

				// get the translation
				lang = xr.nextToken();
				String text = "";
				if (lang.getType() == 128)
					text = lang.getText();

				map.put(name, text);
			}
		}

		return map;
	}

	/**
	 * Searches from the end, so with duplicate codes the highest index wins; returns -1 when the
	 * code is absent.
	 */
	final int findLangIndex(String lang) {
		for (int i = langCodes.length - 1; i >= 0; i--)
			if (langCodes[i].equals(lang))
				return i;
		return -1;
	}

	final String getLanguageName() {
		// Throws if the current language number has no entry in languageCodes, because toString is
		// called on the lookup result.
		return TequilaPlanetApplication.languageCodes.get(String.valueOf(TequilaPlanetApplication.getLanguage(app))).toString();
	}
	
	/**
	 * Expects v elements whose n attribute names a list, each containing g elements whose n
	 * attributes are its items; for example v n="a" with g n="x" and g n="y" becomes
	 * NamedList("a", {"x", "y"}).
	 */
	private void readRecordList(XmlReader xr) {
		// record list tag
		XmlToken vt;
		while ((vt = xr.nextToken()).getType() != 8) {
			String t = vt.getName();
			if (t == null) continue;

			// buildRecordListXml adds no rmslist wrapper of its own, so when slot 4 is parsed this
			// loop may run until end of document.
			if (vt.getName().equals("rmslist") && vt.getType() == 16)
				break;

			if (vt.getType() == 16) continue;

			if (vt.getName().equals("v")) {
				String optName = vt.getAttribute("n").getValue();
				Vector vItems = new Vector();

				// options tag level
				XmlToken gt;
				while ((gt = xr.nextToken()).getType() != 8) {
					String tx = gt.getName();
					if (tx == null) continue;

					// Only the closing v tag ends the item loop; other end tags are skipped.
					if (gt.getName().equals("v") && gt.getType() == 16)
						break;

					if (gt.getType() == 16) continue;

					if (gt.getName().equals("g")) {
						vItems.addElement(gt.getAttribute("n").getValue());
					}
				}

				String[] recordItems;
				// copy items
				recordItems = new String[vItems.size()];
				for (int i = 0; i < recordItems.length; i++)
					recordItems[i] = vItems.elementAt(i).toString();

				// A new list replaces the whole old one, so stale items are dropped rather than
				// merged.
				NamedList newList = new NamedList(optName, recordItems);
				int index;

				// see if this option exists
				if ((index = records.indexOf(newList)) >= 0) {	// already exists, but new items must replace the old ones
					records.setElementAt(newList, index);
				} else {
					records.addElement(newList);
				}
			}
		}
	}
	
	/**
	 * Serializes the identity and credentials; an empty field becomes a self-closing element,
	 * which readUserData reads back as null. Only the nickname is XML-escaped, and subscribed is
	 * always written as true or false.
	 */
	private String buildUserXml() {
		StringBuffer xml = new StringBuffer("");
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<shdata><usid");
		if ((userId != null) && (userId.length() > 0)) {
			xml.append(">");
			xml.append(userId);
			xml.append("</usid>");
		} else {
			xml.append("/>");
		}

		xml.append("<uuid");
		if ((deviceUuid != null) && (deviceUuid.length() > 0)) {
			xml.append(">");
			xml.append(deviceUuid);
			xml.append("</uuid>");
		} else {
			xml.append("/>");
		}

		xml.append("<tqplog");
		if ((tqpLog != null) && (tqpLog.length() > 0)) {
			xml.append(">");
			xml.append(tqpLog);
			xml.append("</tqplog>");
		} else {
			xml.append("/>");
		}

		xml.append("<tqpp");
		if ((tqpPassword != null) && (tqpPassword.length() > 0)) {
			xml.append(">");
			xml.append(tqpPassword);
			xml.append("</tqpp>");
		} else {
			xml.append("/>");
		}
		
		xml.append("<tqpnick");
		if ((nickname != null) && (nickname.length() > 0)) {
			xml.append(">");
			xml.append(Util.escapeXml(nickname));
			xml.append("</tqpnick>");
		} else {
			xml.append("/>");
		}

		xml.append("<tqpsubscribe>");
		xml.append(String.valueOf(subscribed));
		xml.append("</tqpsubscribe>");
		xml.append("</shdata>");

		return xml.toString();		
	}
	
	/**
	 * Each known tag reads the next token: non-empty text sets the field, and anything else sets
	 * it to null, or false for the subscribe flag. A nickname is also put into settings under nick
	 * so getNick sees it. Errors are printed and fields already read stay set.
	 */
	private void readUserData(byte[] userData) {
		// read user data
		try {
			ByteArrayInputStream bas = new ByteArrayInputStream(userData);
			InputStreamReader isr = new InputStreamReader(bas, "UTF-8");
			XmlReader xr = new XmlReader(isr);

			XmlToken root;
			while ((root = xr.nextToken()).getType() != 8) {
				String tag = root.getName();
				if (tag == null) continue;

				if (root.getType() == 16) continue;

				if (tag.equals("usid")) {
					XmlToken usid;
					if ((usid = xr.nextToken()).getType() == 128 &&
						usid.getText().length() > 0)
						userId = usid.getText();
					else
						userId = null;
				} else if (tag.equals("uuid")) {
					XmlToken uuid;
					if ((uuid = xr.nextToken()).getType() == 128 &&
						uuid.getText().length() > 0)
						deviceUuid = uuid.getText();
					else
						deviceUuid = null;
				} else if (tag.equals("tqplog")) {
					XmlToken log;
					if ((log = xr.nextToken()).getType() == 128 &&
						log.getText().length() > 0)
						tqpLog = log.getText();
					else
						tqpLog = null;
				} else if (tag.equals("tqpp")) {
					XmlToken p;
					if ((p = xr.nextToken()).getType() == 128 &&
							p.getText().length() > 0)
						tqpPassword = p.getText();
					else
						tqpPassword = null;
				} else if (tag.equals("tqpnick")) {
					XmlToken p;
					if ((p = xr.nextToken()).getType() == 128 &&
							p.getText().length() > 0) {
						nickname = p.getText();
						settings.put("nick", nickname);
					} else
						nickname = null;
				} else if (tag.equals("tqpsubscribe")) {
					XmlToken p;
					if ((p = xr.nextToken()).getType() == 128 &&
							p.getText().length() > 0) {
						subscribed = p.getText().equals("true");
					} else
						subscribed = false;
				}
			}

		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * Opens a tqmusid store for each list name and item pair, in records order; the first store
	 * whose record 0 is non-empty is decoded with Util.decode and read, and the search stops
	 * there.
	 */
	private void loadUserData() {
		// read the user data from the first record store that keeps it
		Enumeration dbIter = records.elements();
		while (dbIter.hasMoreElements()) {
			NamedList aList = (NamedList) dbIter.nextElement();
			// go through each item in this list
			for (int itemId = 0; itemId < aList.items.length; itemId++) {
				RmsStore recordStore = new RmsStore("tqmusid", aList.name, aList.items[itemId]);
				byte[] userData = null;
				if (recordStore.isOpen()) // is open
					userData = recordStore.readBytes(0);

				if (userData == null || userData.length <= 0) continue;

				// get the decrypted data
				byte[] decrypted = Util.decode(userData);

				readUserData(decrypted);
				return;
			}
		}
	}
	
	/**
	 * Encodes the user XML once and writes it to record 0 of every store that opens, then writes
	 * the unencoded XML to slot 3; stores that fail to open are skipped, and exceptions from the
	 * stores still let the slot 3 write happen.
	 */
	private void saveUserData() {
		// open and update all of the persistence storages
		String encStr = Util.encode(buildUserXml());
		try {
			Enumeration dbIter = records.elements();
			while (dbIter.hasMoreElements()) {
				NamedList aList = (NamedList) dbIter.nextElement();
				for (int itemId = 0; itemId < aList.items.length; itemId++) {
					RmsStore recordStore = new RmsStore("tqmusid", aList.name, aList.items[itemId]);
					if (!recordStore.isOpen())
						continue;

					recordStore.setCharset("UTF-8");
					recordStore.write(encStr, 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		TequilaPlanetApplication.getSettingsStore(app).write(buildUserXml(), 3);
	}
	
	/**
	 * Wraps the state in update and settings elements, the same shape applyConfig reads back from
	 * slot 0. Settings values are escaped but keys are written as tag names unchanged;
	 * recommendation texts are paired with langCodes by index.
	 */
	private String buildSettingsXml() {
		StringBuffer xml = new StringBuffer("");
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<update>");

		xml.append("<settings>");

		Enumeration keys = settings.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = Util.escapeXml((String) settings.get(key));
			xml.append("<").append(key).append(">");
			xml.append(value);
			xml.append("</").append(key).append(">");
		}

		xml.append("<bd>");
		xml.append(TequilaPlanetApplication.getStore(app).toXml());
		xml.append("</bd>");

		xml.append("<recommendcontent>");
		for (int i = 0; i < recommendTexts.length; i++)
			xml.append("<lang name=\"").append(langCodes[i]).append("\">").append(Util.escapeXml(recommendTexts[i])).append("</lang>");
		xml.append("</recommendcontent>");

		// facebook
		if (facebookMessages != null) {
			// facebook section
			xml.append("<fbcontent name=\"").append(fbName).append("\" weight=\"").append(fbWeight).append("\" url=\"").append(fbUrl).append("\">");
			// With 15 messages, i runs from 0 to 13 and writes messages 1 to 14 under language
			// keys "1" to "14", skipping the empty entry at index 0.
			for (int i = 0; i < facebookMessages.length - 1; i++)
				xml.append("<lang name=\"").append(TequilaPlanetApplication.languageCodes.get(String.valueOf(i + 1))).append("\">").append(facebookMessages[i+1]).append("</lang>");
			xml.append("</fbcontent>");
		}

		// join			
		if (joinMessages != null) {
			// join section
			xml.append("<tqpjoin weight=\"").append(joinWeight).append("\">");
			// Same offset as the fbcontent loop above.
			for (int i = 0; i < joinMessages.length - 1; i++)
				xml.append("<lang name=\"").append(TequilaPlanetApplication.languageCodes.get(String.valueOf(i + 1))).append("\">").append(joinMessages[i+1]).append("</lang>");
			xml.append("</tqpjoin>");
		}

		// localized texts
		xml.append("<translation>");
		// Written back in the sig form that the translation reader expects.
		for (int i = 0; i < langCodes.length; i++) {
			xml.append("<lang sig=\"").append(langCodes[i]).append("\">").append(Util.escapeXml(langTexts[i])).append("</lang>");
		}
		xml.append("</translation>");

		xml.append("</settings>");

		xml.append("</update>");

		return xml.toString();

	}
	
	/**
	 * Concatenates each NamedList's XML in records order, with no enclosing element.
	 */
	private String buildRecordListXml() {
		StringBuffer data = new StringBuffer("");
		Enumeration paths = records.elements();
		while (paths.hasMoreElements())
			data.append(((NamedList) paths.nextElement()).toXml());
		return data.toString();
	}
	
	/**
	 * Only in state 3, subscreen 26 is the status turned into a screen change: accepted schedules
	 * 27 and rejected schedules 28, both applied synchronously. Other statuses and states only
	 * notify the registered listeners, which happens in every case.
	 */
	public final void onPaymentStatus(int status) {
		switch (TequilaPlanetApplication.getScreenState(app)) {
		case 3:
			switch (TequilaPlanetApplication.getSubScreen(app)) {
			case 26:
				switch (status) {
				case PaymentListener.PAYMENT_STATUS_ACCEPTED: // payment succeeded
					TequilaPlanetApplication.getController(app).scheduleAction(3, 27, 0, false);
					break;
				case PaymentListener.PAYMENT_STATUS_REJECTED: // payment failed
					TequilaPlanetApplication.getController(app).scheduleAction(3, 28, 0, false);
					break;
				}
			}
			break;
		}

		// notify all registered listeners
		for (Enumeration listeners = TequilaPlanetApplication.getPaymentListeners(app).elements(); listeners.hasMoreElements(); ) {
			PaymentListener listener = (PaymentListener) listeners.nextElement();
			listener.notifyPaymentStatus(status);
		}
	}

	// recommendation messages for the Join dialog
	private String[] recommendTexts;
	/**
	 * Target of a queued state change, read by applyStateChange only while pending is true.
	 */
	private int pendingState, pendingAction;
	private int counter;
	/**
	 * Group picked in list 30 and used by the offer list 31 and its selection.
	 */
	private ObjectGroup selectedItem;
	/**
	 * Parallel to the rows of the group and offer lists, so getSelectedIndex maps straight to an
	 * id.
	 */
	private String[] itemIds, offerIds;

	/**
	 * Routes commands by the current screen state and subscreen: group and offer selection, the
	 * login form (34) and the communication form (state 5). Commands arriving in any other state
	 * are ignored.
	 */
	public final void commandAction(Command c, Displayable d) {
		// take action according to the selected command
		if (c == null || d == null) return;

		switch (TequilaPlanetApplication.getScreenState(app)) {
		case 2:
			switch (TequilaPlanetApplication.getSubScreen(app)) {
			case 30:
				// list selection
				if (c.equals(List.SELECT_COMMAND)) {
					List list = (List) d;
					if(list == null) return;

					// A selection index of -1 would make this array access throw.
					selectedItem = (ObjectGroup) TequilaPlanetApplication.getStore(app).getGroups().get(itemIds[list.getSelectedIndex()]);
					// A group with several offers opens the offer list synchronously instead of
					// choosing one.
					if (selectedItem.size() > 1) {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 31, 0, false);
						return;
					}

					// just proceed to execution and don't wait for user's choice
					Enumeration offerIter = selectedItem.elements();
					ObjectDefinition item = (ObjectDefinition) offerIter.nextElement();
					// With a single offer it is selected without asking, and the previous screen
					// is restored.
					TequilaPlanetApplication.getStore(app).select(selectedItem, item);
					Display.getDisplay(TequilaPlanetApplication.getMidlet(app)).setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));
					// Follow-up order used after every selection: a loaded ad shows the ready
					// screen 23, else an active contest triggers the server request 21, else the
					// loading message 32.
					if (TequilaPlanetApplication.isAdLoaded(app)) {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 23, 0, true);
					} else if (TequilaPlanetApplication.isContestActive(app)) {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 21, 0, true);
					} else {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 32, 0, true);
					}
				}
				break;

			case 31:
				// offer selected
				if (c.equals(List.SELECT_COMMAND)) {
					List list = (List) d;
					if(list == null) return;

					TequilaPlanetApplication.getStore(app).select(selectedItem, selectedItem.find(offerIds[list.getSelectedIndex()]));
					Display.getDisplay(TequilaPlanetApplication.getMidlet(app)).setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));
					if (TequilaPlanetApplication.isAdLoaded(app)) {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 23, 0, true);
					} else if (TequilaPlanetApplication.isContestActive(app)) {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 21, 0, true);
					} else {
						scheduleAction(TequilaPlanetApplication.getScreenState(app), 32, 0, true);
					}
				} else if (c.getCommandType() == Command.CANCEL) {
					scheduleAction(TequilaPlanetApplication.getScreenState(app), 30, 0, false);
				}
				break;

			case 34:
				if(c.getCommandType() == Command.CANCEL) {
					// Clearing awaitingInput makes a following request 21 use mode 1 instead of a
					// login.
					awaitingInput = false;

					if (TequilaPlanetApplication.isAdLoaded(app))
						TequilaPlanetApplication.getController(app).scheduleAction(TequilaPlanetApplication.getScreenState(app), 23, 0, true);
					else if (TequilaPlanetApplication.isContestActive(app))
						TequilaPlanetApplication.getController(app).scheduleAction(TequilaPlanetApplication.getScreenState(app), 21, 0, true);
					else
						TequilaPlanetApplication.getController(app).scheduleAction(TequilaPlanetApplication.getScreenState(app), 32, 0, true);

				} else if (c.getCommandType() == Command.OK) {

					// The login form items are expected in order: name field, password field, then
					// a choice group whose first item gives the subscribe choice as "true" or
					// "false".
					enteredName = ((TextField) TequilaPlanetApplication.getForm(app).get(0)).getString();
					enteredPassword = ((TextField) TequilaPlanetApplication.getForm(app).get(1)).getString();
					subscribeChoice = String.valueOf(((ChoiceGroup) TequilaPlanetApplication.getForm(app).get(2)).isSelected(0));
					// A blank name is ignored and the form stays open.
					if (enteredName == null || enteredName.trim().length() <= 0) return;

					// Invalid input shows the strings[65] warning until dismissed, then returns to
					// the form.
					if (!TequilaPlanetApplication.isValidEmail(enteredName)) {
						Display dspl = Display.getDisplay(TequilaPlanetApplication.getMidlet(app));
						Displayable activeScreen = dspl.getCurrent();

						// create an alert for displaying a content
						Alert alert = new Alert(null, strings[65], null, AlertType.WARNING);
						alert.setTimeout(Alert.FOREVER);

						dspl.setCurrent(alert, activeScreen);
						return;
					}

					if (!TequilaPlanetApplication.isNotEmpty(enteredPassword)) {
						Display dspl = Display.getDisplay(TequilaPlanetApplication.getMidlet(app));
						Displayable activeScreen = dspl.getCurrent();

						// create an alert for displaying a content
						Alert alert = new Alert(null, strings[65], null, AlertType.WARNING);
						alert.setTimeout(Alert.FOREVER);

						dspl.setCurrent(alert, activeScreen);
						return;
					}

					// Setting awaitingInput makes dispatch 21 send request mode 2 with the entered
					// credentials; without an active contest only the loading message 32 follows.
					awaitingInput = true;
					if (TequilaPlanetApplication.isContestActive(app)) {
						TequilaPlanetApplication.getController(app).scheduleAction(TequilaPlanetApplication.getScreenState(app), 21, 0, true);
					} else {
						TequilaPlanetApplication.getController(app).scheduleAction(TequilaPlanetApplication.getScreenState(app), 32, 0, true);
					}

				}
				break;
			}
			break;

		// State 5 is the communication form built by dispatch 5: Cancel restores the previous
		// screen and goes idle, and OK sends the recommendation text to the entered number.
		case 5:
			switch (c.getCommandType()) {
			case Command.CANCEL:
				Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app)).setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));
				TequilaPlanetApplication.getController(app).scheduleAction(1,
							   20,
							   0,
							   false);
				break;
			case Command.OK:
				String numberInput = ((TextField) TequilaPlanetApplication.getForm(app).get(0)).getString();
				StringItem aboutText = (StringItem) TequilaPlanetApplication.getForm(app).get(1);
				if (numberInput == null || numberInput.trim().length() <= 0) break;

				Util.sendMessage(aboutText.getText(), numberInput, TequilaPlanetApplication.getController(app));

				break;
			}
			break;
		}
	}

	/**
	 * Returns null when the sid is missing or only whitespace.
	 */
	public final String getSid() {
		Object value;
		String text;
		if (((value = settings.get("sid")) != null) &&
			((text = value.toString()) != null) &&
			(text.trim().length() > 0))
			return text;

		return null;
	}

	/**
	 * The server-assigned userId wins; otherwise the install timestamp is returned, or null if
	 * that is empty too.
	 */
	public final String getUserIdOrTimestamp() {
		if ((userId != null) && (userId.length() > 0)) return userId;
		Object value;
		String text;
		if (((value = settings.get("timestamp")) != null) &&
			((text = value.toString()) != null) &&
			(text.length() > 0)) return text;

		return null;
	}

	/**
	 * Same rule as getSid, for the handset key.
	 */
	public final String getHandset()   {
		Object value;
		String text;
		if (((value = settings.get("handset")) != null) &&
			((text = value.toString()) != null) &&
			(text.trim().length() > 0))
			return text;

		return null;
	}

	public final String getLocale() {
		return getLanguageName();
	}

	public final String getStage() {
		return String.valueOf(stage);
	}

	/**
	 * Reads the nick key, which readUserData and setNickname keep in sync with the nickname field.
	 */
	public final String getNick() {
		Object value;
		String text;
		if (((value = settings.get("nick")) != null) &&
			((text = value.toString()) != null) &&
			(text.trim().length() > 0))
			return text;

		return null;
	}

	/**
	 * Returns null when no updatelink setting has been read.
	 */
	public final String getUpdateLink() {
		return (String) settings.get("updatelink");
	}

	public final String[] getLangCodes() {
		return langCodes;
	}

	// remembers a state change to be scheduled after the current one
	private void setStates(int state, int action) {
		pending = true;
		pendingState = state;
		pendingAction = action;
		counter = 0;
	}

	/**
	 * Records the current state as previous and stores the next one, then applies the change on a
	 * new max-priority thread when execute is true, or synchronously otherwise. While a worker is
	 * alive, it first yields until the screen state leaves the transition value 10, so the
	 * previous and next fields are not overwritten mid-transition.
	 */
	public final void scheduleAction(int state, int action,
								  int waittime, boolean execute)  {
		if ((worker != null) && (worker.isAlive()))
			while (TequilaPlanetApplication.getScreenState(app) == 10) Thread.yield();

		// remember the current state and action
		TequilaPlanetApplication.echoInt(app, waittime);
		TequilaPlanetApplication.setPrevScreenState(app, TequilaPlanetApplication.getScreenState(app));
		TequilaPlanetApplication.setPrevSubScreen(app, TequilaPlanetApplication.getSubScreen(app));

		// set new action
		TequilaPlanetApplication.setNextScreenState(app, state);
		TequilaPlanetApplication.setNextSubScreen(app, action);
		// Example: from 1/20, scheduling 2/21 with execute sets the state to 10 and the subscreen
		// to 40 until the worker applies 2/21; within the same state only the subscreen becomes
		// 40.
		if (execute) {
			if (TequilaPlanetApplication.getNextScreenState(app) != TequilaPlanetApplication.getScreenState(app))
				TequilaPlanetApplication.setScreenState(app, 10);
			TequilaPlanetApplication.setSubScreen(app, 40);
			pendingThread = new Thread(this);
			pendingThread.setPriority(Thread.MAX_PRIORITY);
			pendingThread.start();
		} else {
			// Applied synchronously, on the caller's thread.
			applyStateChange();
		}
	}

	/**
	 * Within the same state, and when the old subscreen is not 20, only the subscreens change:
	 * hide old, clean up old, show new. Otherwise both levels are cycled; for example 1/20 to 2/21
	 * hides 20, hides and cleans up 1, then shows 2 and 21. The new ids are set afterwards, and
	 * any queued change follows on a new thread.
	 */
	private void applyStateChange() {
		if (TequilaPlanetApplication.getPrevSubScreen(app) != 20
				&& TequilaPlanetApplication.getPrevScreenState(app) == TequilaPlanetApplication.getNextScreenState(app)) {
			dispatchAction(TequilaPlanetApplication.getPrevSubScreen(app), 1);
			dispatchAction(TequilaPlanetApplication.getPrevSubScreen(app), 2);
			dispatchAction(TequilaPlanetApplication.getNextSubScreen(app), 0);
		} else {
			dispatchAction(TequilaPlanetApplication.getPrevSubScreen(app), 1);
			dispatchAction(TequilaPlanetApplication.getPrevScreenState(app), 1);
			dispatchAction(TequilaPlanetApplication.getPrevScreenState(app), 2);
			dispatchAction(TequilaPlanetApplication.getNextScreenState(app), 0);
			dispatchAction(TequilaPlanetApplication.getNextSubScreen(app), 0);
		}

		// switch to the new state and action
		TequilaPlanetApplication.setScreenState(app, TequilaPlanetApplication.getNextScreenState(app));
		TequilaPlanetApplication.setSubScreen(app, TequilaPlanetApplication.getNextSubScreen(app));

		// Subscreens 26 and 21 are not refreshed here.
		if (!(TequilaPlanetApplication.getSubScreen(app) == 26 || TequilaPlanetApplication.getSubScreen(app) == 21))
			TequilaPlanetApplication.getScreenRenderer(app).refresh();

		// Returning to the idle pair 1/20 hides the renderer.
		if (TequilaPlanetApplication.getScreenState(app) == 1 &&
			TequilaPlanetApplication.getSubScreen(app) == 20) {
			TequilaPlanetApplication.getScreenRenderer(app).hide();
		}

		// pending is cleared before scheduling, so the queued change runs once; it always runs
		// with execute true.
		if (pending) {
			pending = false;
			scheduleAction(pendingState, pendingAction, 0, true);
		}

	}

	/**
	 * Synchronized on this, so worker threads enter one at a time; each also yields until the
	 * previous worker has died before taking over.
	 */
	public final synchronized void run() {
		if ((worker != null) && (worker.isAlive())) {
			// as long as the latest worker is alive, yield!
			while (worker.isAlive()) {
				Thread.yield();
			}
		}

		worker = Thread.currentThread();

		applyStateChange();
	}

	/**
	 * Performs all necessary operations for displaying or hiding dialogs
	 *
	 * @param dialogType State or action identifier
	 * @param direction 0 to show, 1 to hide, 2 to clean up
	 */
	private void dispatchAction(int dialogType, int direction) {
		// Ids for screen states and subscreens share one switch, so an id such as 2 or 5 is
		// handled the same whichever level it comes from.
		switch (dialogType) {
		case 1:
			// State 1 only regains focus when shown.
			if (direction != 0)
				return;

			TequilaPlanetApplication.getEventListener(app).gainFocus();
			break;

		case 2:
			// Showing state 2 loads the ads unless in free mode, and shows strings[18] as the
			// loading message.
			if (direction == 0) {
				// reset all dialog variables
				awaitingInput = false;

				TequilaPlanetApplication.getScreenRenderer(app).init();

				reloadStrings();

				if (!TequilaPlanetApplication.isFreeMode(app))
					TequilaPlanetApplication.getLeaderboardSource(app).loadAdvertisements();

				// display the loading message
				TequilaPlanetApplication.getScreenRenderer(app).showStatus(strings[18], -1);

				TequilaPlanetApplication.getEventListener(app).loseFocus();
			} else if (direction == 1) {
				TequilaPlanetApplication.clearFreeMode(app);
				TequilaPlanetApplication.getLeaderboardSource(app).clearCache();
				TequilaPlanetApplication.getScreenRenderer(app).clear();
				// The ad block is cleared only when more than 3000 ms have passed since the ad was
				// shown and a repaint is needed.
				if (System.currentTimeMillis() - TequilaPlanetApplication.getAdShownAt(app) > 3000L
						&& TequilaPlanetApplication.isRepaintNeeded(app))
					TequilaPlanetApplication.clearAdBlocked(app);
			}
			break;

		case 3:
			if (direction == 0) {
				// load strings and screen elements
				TequilaPlanetApplication.getScreenRenderer(app).init();
				reloadStrings();

				TequilaPlanetApplication.getScreenRenderer(app).showStatus(strings[18], -1);

				int noteCount = 0;
				String[] pages;
				// The pages array holds two pages, or three when the operator has a note, which
				// goes in the middle.
				if (TequilaPlanetApplication.getStore(app).getOperator().getNote() != null) {
					pages = new String[3];
					noteCount = 1;
				} else
					pages = new String[2];

				// strings[100] has its [price] and [currency] placeholders filled; the price comes
				// from the selected virtual good when there is one, else from the store's selected
				// offer.
				pages[0] = strings[100];
				if (TequilaPlanetApplication.getSelectedVirtualGood(app) == null)
					pages[0] = Util.replace(pages[0], "[price]", TequilaPlanetApplication.getStore(app).getSelection().getOffer().getPrice());
				else {
					pages[0] = Util.replace(pages[0], "[price]", TequilaPlanetApplication.getSelectedVirtualGood(app).getTariff());
				}
				// A currency suffix is appended after a space; for example currency "EUR" with
				// suffix "incl. VAT" gives "EUR incl. VAT".
				String currency = TequilaPlanetApplication.getStore(app).getOperator().getCurrency();
				if (TequilaPlanetApplication.getStore(app).getOperator().getCurrencySuffix() != null) {
					currency = currency + " " + TequilaPlanetApplication.getStore(app).getOperator().getCurrencySuffix();
				}
				pages[0] = Util.replace(pages[0], "[currency]", currency);

				if (noteCount == 1) pages[1] = TequilaPlanetApplication.getStore(app).getOperator().getNote();
				// The last page is always the fixed terms-of-service text, at index 1 or 2.
				pages[1 + noteCount] = "Terms of Service:\nhttp://terms.example/tc/";
				TequilaPlanetApplication.getScreenRenderer(app).showPages(pages, 3, 1);
			}
			else if (direction == 1)
				TequilaPlanetApplication.getScreenRenderer(app).hide();
			break;

		case 4:
			if (direction == 0) {
				// display elements
				awaitingInput = false;
				TequilaPlanetApplication.getScreenRenderer(app).init();
				reloadStrings();

				// State 4 loads news instead of ads, and likewise shows the loading message.
				TequilaPlanetApplication.getLeaderboardSource(app).loadNews();

				// display the loading message
				TequilaPlanetApplication.getScreenRenderer(app).showStatus(strings[18], -1);

				TequilaPlanetApplication.getEventListener(app).loseFocus();
			} else if (direction == 1) {
				TequilaPlanetApplication.getLeaderboardSource(app).clearCache();
			}
			break;

		case 5:
			switch (direction) {
			case 0: {
				// display the communication form
				reloadStrings();

				// The form pairs a decimal field of up to 20 characters for the number with the
				// recommendation text of the current language; its commands go to the controller,
				// which handles them in state 5.
				Display dspl = Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app));

				Form communicationForm = new Form("");

				TextField numberInput = new TextField(strings[29],
												   "", 20, TextField.DECIMAL);
				StringItem aboutText = new StringItem("",
													  recommendTexts[findLangIndex(getLanguageName())]);
				communicationForm.append(numberInput);
				communicationForm.append(aboutText);

				// set screen commands
				communicationForm.addCommand(new Command(strings[73], Command.OK, 0));
				communicationForm.addCommand(new Command(strings[97], Command.CANCEL, 1));

				communicationForm.setCommandListener(TequilaPlanetApplication.getController(app));

				// display an active screen
				TequilaPlanetApplication.setForm(app, communicationForm);
				TequilaPlanetApplication.setPreviousDisplayable(app, dspl.getCurrent());
				dspl.setCurrent(communicationForm);

				TequilaPlanetApplication.getEventListener(app).loseFocus();
				break;
			}
			// Dismissal restores the screen saved when the form was shown and drops the form
			// reference.
			case 1: {
				// dismiss communication form
				Display dspl = Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app));
				dspl.setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));

				TequilaPlanetApplication.setForm(app, null);
				break;
			}
			}
			break;

		case 21: {
			if (direction == 0) {
				TequilaPlanetApplication.getScreenRenderer(app).showStatus(strings[18], -1);

				// Showing 21 sends the update request; mode 2 is the login request when the login
				// form set awaitingInput.
				if (awaitingInput) {
					requestMode = 2;
				} else {
					requestMode = 1;
				}
				System.currentTimeMillis();

				// send request to the server
				sendRequest(settings.get("updatelink").toString(),
							buildRequestParams(requestMode));
				return;
			}

			if (direction != 1)
				return;

			// Hiding 21 computes the daily reward. First launch: reward 0. Same day as lastlaunch:
			// none. One day later: the reward type is the number of days since dailyspin. Two or
			// more days: dailyspin restarts and the reward is 0.
			long today = System.currentTimeMillis();
			if (settings.get("lastlaunch") == null) {
				TequilaPlanetApplication.getEventListener(app).dailyReward(0);
				settings.put("dailyspin", String.valueOf(today));
			} else {
				long lastLaunchTime = Long.parseLong(settings.get("lastlaunch").toString());
				int daysPassed = Util.daysBetween(lastLaunchTime, today);
				int rewardType;
				switch (daysPassed) {
				case 0:
					break;
				// Example: dailyspin three days ago and lastlaunch yesterday gives daysPassed 1
				// and rewardType 3; dailyspin is not updated in this case.
				case 1: // once a day
					long lastSpinTime = Long.parseLong(settings.get("dailyspin").toString());

					rewardType = Util.daysBetween(lastSpinTime, today);

					TequilaPlanetApplication.getEventListener(app).dailyReward(rewardType);
					break;
				default:
					settings.put("dailyspin", String.valueOf(today));
					TequilaPlanetApplication.getEventListener(app).dailyReward(0);
				}
			}
			// lastlaunch is always updated, then the settings are encrypted with the default key
			// into slot 0.
			settings.put("lastlaunch", String.valueOf(today));

			// store the settings
			try {
				TequilaPlanetApplication.getSettingsStore(app).write(Util.encrypt(buildSettingsXml().
									  getBytes("UTF-8"),
								Util.defaultKey()),
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		case 22: // loading
			if (direction != 0)
				return;
			TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[102]
										   + "\n" + strings[92], 3, 7);
			break;

		case 23: // ready
			switch (direction) {
			case 0: {
				// When nothing is cached, the source is loaded for state 2 (ads) or 4 (news)
				// before the page count is set.
				if (TequilaPlanetApplication.getLeaderboardSource(app).count() == 0)
					switch (TequilaPlanetApplication.getScreenState(app)) {
					case 2:
						TequilaPlanetApplication.getLeaderboardSource(app).loadAdvertisements();
						break;
					case 4:
						TequilaPlanetApplication.getLeaderboardSource(app).loadNews();
						break;
					}
				TequilaPlanetApplication.getScreenRenderer(app).setPageCount(
						TequilaPlanetApplication.getLeaderboardSource(app).count());
				RewardOffer reward;
				// Without a first entry the idle state 1/20 is queued and runs once this change
				// completes.
				if ((reward = TequilaPlanetApplication.getLeaderboardSource(app).getEntry(0)) != null)
					TequilaPlanetApplication.getScreenRenderer(app).showOffer(reward, 0);
				else
					setStates(1, 20);

				TequilaPlanetApplication.getScreenRenderer(app).refresh();
				break;
			}
			}
			break;

		// error
		case 25:
			if (direction == 0)
				TequilaPlanetApplication.getScreenRenderer(app).refresh();
			break;

			// purchase reward
		case 26: // loading
			if (direction != 0)
				return;
			TequilaPlanetApplication.getScreenRenderer(app).showStatus(strings[94], -1);
			// This object becomes the store listener, so the payment result reaches
			// onPaymentStatus.
			TequilaPlanetApplication.getStore(app).setListener(this);
			TequilaPlanetApplication.getStore(app).start(TequilaPlanetApplication.getPaymentParams(app));
			break;

		case 27: { // payment successful
			if (direction != 0)
				return;
			// reset the stage
			stage = 0;
			TequilaPlanetApplication.getSettingsStore(app).write(stage, 7);

			// get the content of the Purchase dialog
			String text = strings[96];

			// Same [price] and [currency] filling as the price page of state 3, applied to
			// strings[96].
			String messageText;
			if (TequilaPlanetApplication.getSelectedVirtualGood(app) == null)
				messageText = Util.replace(text, "[price]", TequilaPlanetApplication.getStore(app).getSelection().getOffer().getPrice());
			else {
				messageText = Util.replace(text, "[price]", TequilaPlanetApplication.getSelectedVirtualGood(app).getTariff());
			}

			String currency = TequilaPlanetApplication.getStore(app).getOperator().getCurrency();
			if (TequilaPlanetApplication.getStore(app).getOperator().getCurrencySuffix() != null) {
				currency = currency + " " + TequilaPlanetApplication.getStore(app).getOperator().getCurrencySuffix();
			}
			// set currency text
			messageText = Util.replace(messageText,
								 "[currency]",
								 currency);

			// display alert
			TequilaPlanetApplication.getScreenRenderer(app).showMessage(messageText, 3, -1);

			break;
		}

			// payment failed
		case 28: // failed
			if (direction == 0)
				TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[95],
											   3, -1);
			break;

		case 29:
			if (direction != 0)
				return;

			// Once prepared, a paid store queues the same follow-up order as commandAction (23, 21
			// or 32 in state 2); otherwise the group list 30 is queued in the next state.
			TequilaPlanetApplication.getStore(app).prepare();

			if (TequilaPlanetApplication.getStore(app).isPaid()) {
				if (TequilaPlanetApplication.isAdLoaded(app))
					setStates(2, 23);
				else if (TequilaPlanetApplication.isContestActive(app))
					setStates(2, 21);
				else
					setStates(2, 32);
			} else
				setStates(TequilaPlanetApplication.getNextScreenState(app), 30);
			break;

		case 30: {
			if (direction != 0) return;

			Display display = Display.getDisplay(TequilaPlanetApplication.getMidlet(app));
			Enumeration enumer = TequilaPlanetApplication.getStore(app).getGroups().elements();
			ObjectGroup[] elements = new ObjectGroup[TequilaPlanetApplication.getStore(app).getGroups().size()];
			int count = 0;
			while (enumer.hasMoreElements()) {
				elements[count] = (ObjectGroup) enumer.nextElement();
				count++;
			}
			// Groups are sorted with ReverseStringComparator before itemIds is built, so ids stay
			// aligned with the list rows.
			Util.sort(elements, new ReverseStringComparator());
			itemIds = new String[elements.length];
			String[] items = new String[elements.length];
			for (int i = 0; i < elements.length; i++) {
				items[i] = elements[i].toString();
				itemIds[i] = elements[i].getId();
			}
			List activeList = new List(strings[61],
									  List.IMPLICIT, items, null);

			activeList.setCommandListener(TequilaPlanetApplication.getController(app));

			// display the selection list
			TequilaPlanetApplication.setPreviousDisplayable(app, display.getCurrent());

			display.setCurrent(activeList);

			TequilaPlanetApplication.getEventListener(app).loseFocus();

			break;
		}

		case 31: { // select item
			if (direction != 0) return;
			Display display = Display.getDisplay(
					TequilaPlanetApplication.getMidlet(app));
			// Offers of the selected group are sorted the same way and aligned with offerIds.
			ObjectDefinition[] offers = new ObjectDefinition[selectedItem.size()];
			Enumeration enumer = selectedItem.elements();
			int count = 0;
			while (enumer.hasMoreElements()) {
				offers[count] = (ObjectDefinition) enumer.nextElement();
				count++;
			}
			Util.sort(offers, new ReverseStringComparator());
			offerIds = new String[offers.length];
			String[] items = new String[offers.length];
			for (int i = 0; i < offers.length; i++) {
				items[i] = offers[i].toString();
				offerIds[i] = offers[i].getId();
			}
			List offerList = new List(strings[52],
									  List.IMPLICIT, items,
									  null);
			// set screen commands
			offerList.addCommand(new Command(strings[97],
											 Command.CANCEL, 1));

			// specify screen listener
			offerList.setCommandListener(TequilaPlanetApplication.getController(app));

			// display the offer list
			display.setCurrent(offerList);

			TequilaPlanetApplication.getEventListener(app).loseFocus();

			break;
		}

		case 32: // loading
			if (direction != 0) return;
			TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[98], -1, 7);
			break;

		case 33: { // error
			if (direction != 0) return;
			// Shows strings[62] followed by the action code in parentheses; code 101 uses
			// strings[103] instead.
			String logMessage = strings[62] + " ("
				+ TequilaPlanetApplication.getActionCode(app) + ")";
			if (TequilaPlanetApplication.getActionCode(app) == 101)
				logMessage = strings[103];
			TequilaPlanetApplication.getScreenRenderer(app).showMessage(logMessage, 3, -1);

			break;
		}

			// login form with username and password
		case 34: // display
			// Showing 34 clears the previously entered login values; hiding it restores the
			// previous screen.
			if (direction == 0) {
				enteredName = null;
				enteredPassword = null;
				subscribeChoice = null;
			} else if (direction == 1) {
				Display display = Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app));

				display.setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));
			}
			break;

		case 35: // succeed
			// Showing 35 restores the previous screen with strings[103]; hiding it puts the form
			// held by app back on screen and remembers the current one.
			if (direction == 0) {
				Display display = Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app));
				display.setCurrent(TequilaPlanetApplication.getPreviousDisplayable(app));
				TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[103],
											   3, -1);

			} else if (direction == 1) {
				// display the login form
				Display display = Display.getDisplay(
						TequilaPlanetApplication.getMidlet(app));

				TequilaPlanetApplication.setPreviousDisplayable(app, display.getCurrent());

				display.setCurrent(TequilaPlanetApplication.getForm(app));
			}
			break;

		case 36: // loading
			if (direction != 0)
				return;

			TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[91],
										   3, -1);

			break;

		case 37: { // updated
			if (direction != 0) return;

			String logMessage = strings[81];

			// detect the nickname flag
			int nickPos;
			// Example: "Hi [nick]" with nickname "Ann" keeps "Hi " and gives "Hi Ann."; without a
			// nickname it gives "Hi.". Any text after the placeholder is dropped.
			if ((nickPos = logMessage.indexOf(" [nick]")) >= 0)
				if (nickname != null && nickname.length() > 0)
					logMessage = logMessage.substring(0, nickPos + 1)
					+ nickname + ".";
				else
					logMessage = logMessage.substring(0, nickPos) + ".";

			TequilaPlanetApplication.getScreenRenderer(app).showMessage(logMessage, 3, -1);
			break;
		}

		case 38: // update detected
			TequilaPlanetApplication.getScreenRenderer(app).showMessage(strings[45], 3, 1);
			break;

		case 39: { // launch link
			// store the settings
			settings.put("readdefaults", "yes");
			// readdefaults and notupdate are set before the settings are saved, so they are
			// persisted before the app quits.
			settings.put("notupdate", "0");
			try {
				TequilaPlanetApplication.getSettingsStore(app).write(Util.encrypt(TequilaPlanetApplication.getController(app).buildSettingsXml().
									  getBytes("UTF-8"),
								Util.defaultKey()),
						0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// build the update link
			String updateLink = settings.get("updatelink").toString();

			// Example: updatelink U gives U?si=S&cf=H&usid=ID&req=update; without a userId the
			// usid pair is left out.
			String linkStruct;

			// automatically redirect the user to the URL
			if (userId != null && userId.length() > 0)
				linkStruct = updateLink + "?" +
				"si" + "=" + (String) settings.get("sid") + "&" +
					"cf" + "=" + (String) settings.get("handset") + "&" +
					"usid" + "=" + userId + "&" +
					"req" + "=" + "update";
			else
				linkStruct = updateLink + "?" +
					"si" + "=" + (String) settings.get("sid") + "&" +
					"cf" + "=" + (String) settings.get("handset") + "&" +
					"req" + "=" + "update";

			// openUrl already requests quit after the platform request; the calls below regain
			// focus and request quit again.
			openUrl(linkStruct);

			TequilaPlanetApplication.getEventListener(app).gainFocus();
			TequilaPlanetApplication.getEventListener(app).requestQuit();
			break;
		}
		}

	}

	/**
	 * Moves si, req and ver from the parameters into the headers, serializes the rest as a flat
	 * JSON object of strings, encrypts it with the key from the secretkey setting and sends it
	 * base64-encoded under enc. If encryption fails, the body goes out empty.
	 */
	private void sendRequest(String url, Hashtable params) {
		// create HTTP connection
		HttpRequest request = new HttpRequest(url, 1);
		request.setListener(this);

		// These three keys must be present; a missing one throws on toString.
		String sessionId = params.get("si").toString();
		String mode = params.get("req").toString();
		String version = params.get("ver").toString();
		params.remove("si");
		params.remove("req");
		params.remove("ver");

		Hashtable headers = new Hashtable();
		// save session ID and current mode
		headers.put("si", sessionId);
		headers.put("req", mode);
		headers.put("ver", version);

		Hashtable body = new Hashtable();

		// build encrypted body
		byte[] encryptedData = null;
		Enumeration keys = params.keys();
		StringBuffer jsonTree = new StringBuffer("{");
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			jsonTree.append("\"").append(key).append("\":").append("\"").
				append(escapeJson(params.get(key).toString())).append("\"");
			// The comma goes only between entries; for example {"a":"x","b":"y"}.
			if (keys.hasMoreElements())
				jsonTree.append(",");
		}
		jsonTree.append("}");

		// encrypt the body with the secret key
		try {
			// The key is derived from the server-supplied secretkey, unlike the default key used
			// for the settings slots.
			encryptedData = Util.encrypt(jsonTree.toString().getBytes("UTF-8"),
								   Util.keyFrom(settings.get("secretkey").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (encryptedData != null && encryptedData.length > 0)
			body.put("enc", Util.toBase64(encryptedData));

		request.setHeader("Content-Type", "application/x-www-form-urlencoded");

		request.send(headers, body);

	}

	// escapes quotes and backslashes inside a JSON string value
	private static String escapeJson(String value) {
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			// Only quotes and backslashes are escaped; for example a"b becomes a\"b, and control
			// characters pass through unchanged.
			if (ch == '"' || ch == '\\')
				escaped.append('\\');
			escaped.append(ch);
		}
		return escaped.toString();
	}

	// collects the parameters of the update request
	private Hashtable buildRequestParams(int mode) {
		// Builds the request parameters for mode 1 (update) or 2 (login). Hashtable rejects null
		// values, so a missing sid, handset or other needed setting makes put throw, and the
		// method returns null.
		try {
			Hashtable params = new Hashtable();

			// private identifiers
			String sessionId = (String) settings.get("sid");
			String timestamp = (String) settings.get("timestamp");
			String handsetData = (String) settings.get("handset");
			String version = (String) settings.get("version");

			params.put("si", sessionId);
			params.put("cf", handsetData);

			// pendingTimestamp is set only when another user logs in, and onResponse commits it
			// only after a successful reply.
			pendingTimestamp = null;

			if (mode == 2) {
				// Login sends the entered credentials encoded as name:password together with the
				// subscribe choice.
				params.put("ud", Util.encode(
									enteredName + ":" + enteredPassword));
				params.put("tqpsubscribe", subscribeChoice);

				// if another user logs in
				if (tqpLog != null && userId != null && !enteredName.equals(tqpLog)) {
					// A different login name than the stored one gets a fresh identity: the
					// timestamp plus one, for example "1000" becomes "1001", sent as ts with the
					// version.
					timestamp = String.valueOf(Long.parseLong(timestamp) + 1l);
					pendingTimestamp = timestamp;
					params.put("ts", timestamp);
					params.put("gv", version);
				} else if (deviceUuid != null && deviceUuid.length() > 0) {
					params.put("uuid", deviceUuid);
				} else if (userId != null && userId.length() > 0) {
					params.put("usid", userId);
				} else {
					params.put("ts", timestamp);
					params.put("gv", version);
				}
			} else {
				// send the stored credentials, if any
				if (tqpLog != null && tqpLog.length() > 0 &&
					tqpPassword != null && tqpPassword.length() > 0)
					params.put("ud", Util.encode(
										tqpLog + ":" + tqpPassword));
				// Identity priority: uuid, then usid, then timestamp with version; stored
				// credentials are sent only when both name and password are non-empty.
				if (deviceUuid != null && deviceUuid.length() > 0) {
					params.put("uuid", deviceUuid);
				} else if (userId != null && userId.length() > 0) {
					params.put("usid", userId);
				} else {
					params.put("ts", timestamp);
					params.put("gv", version);
				}
			}

			if ((nickname != null) && (nickname.length() > 0)) {
				String encodedNick;
				// An encoded nickname goes as eni; if encoding yields nothing, the plain nickname
				// is sent as ni.
				if ((encodedNick = Util.encodeNick(nickname)) != null && encodedNick.length() > 0)
					params.put("eni", encodedNick);
				else
					params.put("ni", nickname);
			}

			// All known language codes are joined with commas, for example "en,de,it".
			StringBuffer sendLangCodes = new StringBuffer("");
			for (int i = 0; i < langCodes.length; i++) {
				sendLangCodes.append(langCodes[i]);
				if (i < langCodes.length - 1)
					sendLangCodes.append(",");
			}

			// request preferences
			params.put("req", "news");
			params.put("lang", sendLangCodes.toString());

			params.put("img", String.valueOf(TequilaPlanetApplication.getEventListener(app).isAcceptingImages()));

			// The operator code is sent only when the store has an operator with a code.
			if (TequilaPlanetApplication.getStore(app).getOperator() != null)
				if (TequilaPlanetApplication.getStore(app).getOperator().getCode() != null)
					params.put("mc", TequilaPlanetApplication.getStore(app).getOperator().getCode());

			// include phone number, if accessible
			String phone = getPhoneNumber();

			if (phone != null && phone.length() > 0) {
				params.put("phone", phone);
			}

			// ver is always "1.5", whatever the version setting holds; the setting is sent only as
			// gv.
			version = "1.5";
			params.put("ver", version);

			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Tries a vendor-specific property, then the generic MSISDN property; returns the first
	 * non-empty value, or null.
	 */
	private static String getPhoneNumber() {
		// try the Nokia property
		String result = null;
		try {
			result = System.getProperty("com.nokia.mid.msisdn");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && result.length() > 0)
			return result;
		else result = null;

		// try the generic property
		try {
			result = System.getProperty("MSISDN");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result != null && result.length() > 0)
			return result;
		else result = null;

		return result;
	}

	/**
	 * Handles the server reply. Byte arrays are checked for a plain error first, then decrypted
	 * and applied as config; strings are applied as plain XML. On success the next screen is
	 * scheduled by request mode. Failures set action code 10 (unsupported type), 14 (no data) or
	 * 13 (exception) and continue after the ad.
	 */
	public final void onResponse(int code, Object data) {
		// remember the time of the latest server response
		TequilaPlanetApplication.startTime = System.currentTimeMillis();
		try {
			// The action code is cleared so that only this response's error can stop processing.
			TequilaPlanetApplication.setActionCode(app, 0);
			if (data != null) {
				if (data instanceof byte[]) {
					// decode the content and update the app accordingly
					byte[] respData = (byte[]) data;

					// short responses are first read as plain XML error reports; one without an error
					// is an update
					if ((respData != null) &&
						(respData.length < 1000)) try {
						String strRespData = new String(respData, "UTF-8");
						// Replies under 1000 bytes are first scanned as plain XML for an error
						// element; any other content is expected to be encrypted.
						applyErrorCode(respData);

						if (TequilaPlanetApplication.getActionCode(app) > 0) {
							TequilaPlanetApplication.continueAfterAd(app);
							return;
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}

					// decrypt the content with the secret key
					byte[] config = Util.decrypt(respData,
										   Util.keyFrom(settings.get("secretkey").toString()));
					// The version is read before the config replaces it, so it can be compared
					// with the server's version below.
					String prevVer = settings.get("version").toString();
					applyConfig(config, true);

					long responseTime = System.currentTimeMillis();

					if (TequilaPlanetApplication.getActionCode(app) > 0) {
						TequilaPlanetApplication.continueAfterAd(app);
						return;
					}

					// refresh settings
					String serverVer = (String) settings.get("version");

					// A successful login commits the entered credentials and any new timestamp
					// identity.
					if (requestMode == 2) {
						tqpLog = enteredName;
						tqpPassword = enteredPassword;
						subscribed = subscribeChoice.equals("true");

						if (pendingTimestamp != null) {
							settings.put("timestamp", pendingTimestamp);
						}

					}

					// Persisted after every successful update, so the record stores and slot 3
					// follow the latest identity.
					saveUserData();

					String verMessage = "prev= " + prevVer;

					verMessage = "server= " + serverVer;

					// Any difference between the stored and the server version sets
					// versionChanged, which leads to the update screen 38 in mode 1.
					if (!prevVer.equals(serverVer))
						versionChanged = true;
					else
						versionChanged = false;

					TequilaPlanetApplication.markAdLoaded(app);

					// The first successful response activates the contest and writes "1" to slot
					// 6.
					if (!TequilaPlanetApplication.isContestActive(app)) {
						TequilaPlanetApplication.getSettingsStore(app).write("1",
								6);
						TequilaPlanetApplication.setContestActive(app, true);
					}

					switch (requestMode) {
					case 1:
						if (versionChanged) {
							scheduleAction(TequilaPlanetApplication.getScreenState(app), 38, 0, true);
						} else {
							// In state 2 with payments enabled, free mode and the banner shown,
							// the app goes idle synchronously instead of showing the ready screen.
							if (TequilaPlanetApplication.getScreenState(app) == 2 &&
								TequilaPlanetApplication.isPaymentEnabled(app) &&
								TequilaPlanetApplication.isFreeMode(app) && !TequilaPlanetApplication.isBannerHidden(app))
								scheduleAction(1, 20, 0, false);
							else
								scheduleAction(TequilaPlanetApplication.getScreenState(app), 23, 0, true);
						}
						break;
					case 2:
						// A login reply whose path marked changes shows 36; otherwise it shows the
						// updated message 37.
						if (hasChanges) {
							scheduleAction(TequilaPlanetApplication.getScreenState(app), 36, 0, true);
						} else {
							scheduleAction(TequilaPlanetApplication.getScreenState(app), 37, 0, true);
						}
						break;
					}
					responseTime = System.currentTimeMillis();

					return;
				} else if (data instanceof String) {
					// String data is taken as unencrypted config XML and saved like a decrypted
					// reply.
					applyConfig(data.toString().getBytes("UTF-8"), true);

					if (TequilaPlanetApplication.getActionCode(app) > 0) {
						TequilaPlanetApplication.continueAfterAd(app);
						return;
					}

					// While the login form is waiting, every response code leads to
					// continueAfterAd.
					if (awaitingInput) {
						switch (code) {
						case 2:
							TequilaPlanetApplication.continueAfterAd(app);
							break;
						default:
							TequilaPlanetApplication.continueAfterAd(app);
						}
						return;
					}
					else {
						// A first cached entry without content sends the app to idle instead of
						// the ready screen.
						RewardOffer reward = null;

						if (TequilaPlanetApplication.getLeaderboardSource(app).count() > 0)
							reward = TequilaPlanetApplication.getLeaderboardSource(app).getEntry(0);

						if (reward != null && reward.getContent() == null) {
							scheduleAction(1, 20, 0, false);
							return;
						}
					}

					if (TequilaPlanetApplication.getScreenState(app) == 2 &&
						TequilaPlanetApplication.isPaymentEnabled(app) &&
						TequilaPlanetApplication.isFreeMode(app) && !TequilaPlanetApplication.isBannerHidden(app)) {
						scheduleAction(1, 20, 0, false);
						return;
					}

					scheduleAction(TequilaPlanetApplication.getScreenState(app), 23, 0, true);
					return;
				}

				// unsupported response type
				TequilaPlanetApplication.setActionCode(app, 10);
				TequilaPlanetApplication.continueAfterAd(app);
				return;
			} else {
				// no response
				TequilaPlanetApplication.setActionCode(app, 14);
				TequilaPlanetApplication.continueAfterAd(app);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			TequilaPlanetApplication.setActionCode(app, 13);
			TequilaPlanetApplication.continueAfterAd(app);
		}
	}

	// reads only the error code of a plain XML response
	private void applyErrorCode(byte[] data) throws IOException {
		// Stops at the first error element anywhere in the document and sets the action code from
		// its code attribute; without one, the action code is left unchanged.
		ByteArrayInputStream bas = new ByteArrayInputStream(data);
		InputStreamReader isr = null;
		if (charset == null) isr = new InputStreamReader(bas);
		else isr = new InputStreamReader(bas, charset);

		XmlReader xr = new XmlReader(isr);
		XmlToken token;
		while ((token = xr.nextToken()).getType() != 8) {
			String tag = token.getName();
			if (tag == null || token.getType() == 16) continue;

			if (tag.equals("error")) {
				XmlAttribute errId = token.getAttribute("code");
				TequilaPlanetApplication.setActionCode(app, Integer.parseInt(errId.getValue()));
				return;
			}
		}

		isr.close();
	}

	/**
	 * Any event while the communication form (state 5) is open returns synchronously to the idle
	 * state.
	 */
	public final void onEvent(int eventType) {
		if (TequilaPlanetApplication.getScreenState(app) == 5)
			TequilaPlanetApplication.getController(app).scheduleAction(1, 20, 0, false);
	}

	/**
	 * Returns true once the platform accepted the request and quit was requested; any exception is
	 * printed and gives false.
	 */
	public final boolean openUrl(String url) {
		try {
			TequilaPlanetApplication.getMidlet(app).platformRequest(url);
			TequilaPlanetApplication.getEventListener(app).requestQuit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	static String nicknameOf(UpdateManager manager) {
		return manager.nickname;
	}

	/**
	 * Also updates the nick setting, so getNick and the next settings save see the new name.
	 */
	static void setNickname(UpdateManager manager, String nickname) {
		manager.settings.put("nick", nickname);
		manager.nickname = nickname;
	}

	static String settingsXml(UpdateManager manager) {
		return manager.buildSettingsXml();
	}

	static void storeUserData(UpdateManager manager) {
		manager.saveUserData();
	}

	/**
	 * Returns the value before incrementing, for example 2 while the stage becomes 3; slot 7 is
	 * not written here.
	 */
	static int incrementStage(UpdateManager manager) {
		return manager.stage++;
	}

	static int stageOf(UpdateManager manager) {
		return manager.stage;
	}

	static boolean isVersionChanged(UpdateManager manager) {
		return manager.versionChanged;
	}

	/**
	 * Set only by the byte-array path of onResponse.
	 */
	private boolean versionChanged;
	/**
	 * Persisted in slot 7 and reset by path M6 and by a successful payment.
	 */
	private int stage;
	// 1 for a regular update request, 2 for a login request
	private int requestMode;
	/**
	 * pending marks a queued change, hasChanges comes from the path sequence in login replies, and
	 * awaitingInput selects login mode for the next request.
	 */
	private boolean pending, hasChanges, awaitingInput;
	/**
	 * Values from the login form, cleared when it is shown; pendingTimestamp holds a new identity
	 * until a login reply succeeds.
	 */
	private String enteredName, enteredPassword, subscribeChoice, pendingTimestamp;
}
