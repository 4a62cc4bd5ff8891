package com.lannolor.tqp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.CatalogEntry;
import unnamed.ObjectProperty;
import unnamed.RmsStore;
import unnamed.Session;
import unnamed.Store;
import unnamed.Util;

/** Primary class used by the mobile game application. */
public class TequilaPlanetApplication {
  static long startTime;
  
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides English texts. */
  public static final int LANG_ENGLISH                    = 1;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides German texts. */
  public static final int LANG_GERMAN                     = 2;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Italian texts. */
  public static final int LANG_ITALIAN                    = 3;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Spanish texts. */
  public static final int LANG_SPANISH                    = 4;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Arabic texts. */
  public static final int LANG_ARABIC                     = 5;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides French texts. */
  public static final int LANG_FRENCH                     = 6;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Dutch texts. */
  public static final int LANG_DUTCH                      = 7;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Portuguese texts. */
  public static final int LANG_PORTUGUESE                 = 8;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Vietnamese texts. */
  public static final int LANG_VIETNAMESE                 = 9;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Indonesian texts. */
  public static final int LANG_INDONESIAN                 = 10;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Malay (Malaysian) texts. */
  public static final int LANG_MALAY                      = 11;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Thai texts. */
  public static final int LANG_THAI                       = 12;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Russian texts. */
  public static final int LANG_RUSSIAN                    = 13;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Polish texts. */
  public static final int LANG_POLISH                     = 14;
  /** Use this constant as a value of the <code>language</code>
   * parameter of the <code>getInstance(MIDlet, int)</code> method
   * call. This provides Turkish texts. */
  public static final int LANG_TURKISH                    = 15;
  
  /** Map with ISO2 language codes as values and "TQP" language identifiers
   * as keys. */
  static final Hashtable languageCodes = new Hashtable();
  static {
    String[] platformTypes = new String[] {"s45", "s60", "s70", "s75"};
    languageCodes.put(String.valueOf(LANG_ENGLISH) , "en");
    languageCodes.put(String.valueOf(LANG_GERMAN), "de");
    languageCodes.put(String.valueOf(LANG_ITALIAN), "it");
    languageCodes.put(String.valueOf(LANG_SPANISH), "es");
    languageCodes.put(String.valueOf(LANG_ARABIC), "ar");
    languageCodes.put(String.valueOf(LANG_FRENCH), "fr");
    languageCodes.put(String.valueOf(LANG_DUTCH), "nl");
    languageCodes.put(String.valueOf(LANG_PORTUGUESE), "pt");
    languageCodes.put(String.valueOf(LANG_VIETNAMESE), "vi");
    languageCodes.put(String.valueOf(LANG_INDONESIAN), "id");
    languageCodes.put(String.valueOf(LANG_MALAY), "ms");
    languageCodes.put(String.valueOf(LANG_THAI), "th");
    languageCodes.put(String.valueOf(LANG_RUSSIAN), "ru");
    languageCodes.put(String.valueOf(LANG_POLISH), "pl");
    languageCodes.put(String.valueOf(LANG_TURKISH), "tr");
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  }
  
  /** Virtual key code of the up arrow. */
  public static final int KEY_ACTION_ARROW_UP             = 64;
  /** Virtual key code of the down arrow. */
  public static final int KEY_ACTION_ARROW_DOWN           = 65;
  /** Virtual key code of the left arrow. */
  public static final int KEY_ACTION_ARROW_LEFT           = 66;
  /** Virtual key code of the right arrow. */
  public static final int KEY_ACTION_ARROW_RIGHT          = 67;
  /** Virtual key code of the middle soft key. */
  public static final int KEY_ACTION_SOFTKEY_MIDDLE       = 68;
  /** Virtual key code of the left soft key. */
  public static final int KEY_ACTION_SOFTKEY_LEFT         = 69;
  /** Virtual key code of the right soft key. */
  public static final int KEY_ACTION_SOFTKEY_RIGHT        = 70;
  
  /**
   * screenState picks the dialog family passed to scheduleAction: 2 for advertisements, 3 for
   * payments, 4 for the contest announcement and 5 for the recommend dialog. paint also draws a
   * loading spinner for 10. subScreen picks the page inside that family.
   */
  private int screenState, subScreen;
  private int nextScreenState;
  private int nextSubScreen;
  private int prevScreenState, prevSubScreen;
  private MIDlet midlet;
  private EventListener eventListener;
  private int language;
  private Vector paymentListeners;
  private static TequilaPlanetApplication instance;
  
  private UpdateManager controller;
  private NewsFetcher screenRenderer;
  private int screenWidth, screenHeight;
  /**
   * Once setScreenSize has been called this stays true, and updateScreenSize no longer reads the
   * size from the display.
   */
  private boolean sizeOverridden = false;
  private boolean freeMode = true;
  private int actionCode;
  protected static int loadingPercent = 0;
  private Displayable previousDisplayable;
  private Store store;
  private RmsStore settingsStore;
  private ContentCache contentCache;
  
  // rotation angles of the loading spinner arcs
  private int angleOuter = 0, angleMiddle = 30+20, angleInner = 50+30;
  
  // parameters of the pending payment
  private Hashtable paymentParams;
  
  private Form form;
  private Session network;
  private VirtualGoodDetails selectedVirtualGood;
  private boolean adLoaded;
  private boolean purchasesEnabled;
  private boolean bannerHidden;
  private boolean repaintNeeded;
  /**
   * Starts true and only clearAdBlocked resets it, so both payment dialogs throw until that call.
   * Once cleared, nothing in this class sets it again.
   */
  private boolean adBlocked = true;
  private long adShownAt;
  private boolean contestActive;
  
  /**
   * The display must already have a current Displayable, because updateScreenSize reads its width
   * and height here.
   */
  private TequilaPlanetApplication(MIDlet midlet, int language) {
    this.midlet = midlet;
    this.language = language;
    this.paymentListeners = new Vector();
    screenWidth = 0;
    screenHeight = 0;
    updateScreenSize();
    this.controller = new UpdateManager(this);
  }
  
  /**
   * Takes the size of whatever Displayable is current. The public dialog methods call this so a
   * resized or rotated screen is picked up before drawing.
   */
  private void updateScreenSize() {
    if (!sizeOverridden) {
      Displayable current = Display.getDisplay(midlet).getCurrent();
      screenWidth = current.getWidth();
      screenHeight = current.getHeight();
    }
  }
  
  /**
   * Pins the size for the rest of this instance's life; later updateScreenSize calls leave it
   * untouched.
   */
  public void setScreenSize(int width, int height) {
    this.screenWidth = width;
    this.screenHeight = height;
    this.sizeOverridden = true;
  }
  
  final int getScreenWidth() {
    return screenWidth;
  }

  final int getScreenHeight() {
    return screenHeight;
  }
  
  /**
   * Returns the index of the largest bucket not above width. For example, 240 gives 1 (200 <= 240
   * < 300) and 480 or wider gives 3. Widths below 160 also give 0, the same as 160 to 199.
   */
  static int getScreenSizeBucket(int width) {
    int[] buckets = new int[] {
      160,
      200,
      300,
      480
    };
    
    for (int i = buckets.length - 1; i >= 0; i--) {
      if (width >= buckets[i]) {
        return i;
      }
    }
    
    return 0;
  }
  
  /**
   * Returns the controller's own array, not a copy, so callers must not modify it. changeLanguage
   * reloads the strings held by the controller.
   */
  final String[] getTextTable() {
    return controller.strings;
  }
  
  /**
   * Creates a new instance of the application or returns the previously
   * created instance.
   * @param midlet MIDlet object associated with this mobile game instance
   * @param language <code>LANG_*</code> constant specifying the language
   * of instruction screens and other texts displayed to the user.
   */
  public static TequilaPlanetApplication getInstance(MIDlet midlet, int language) {
    // Only the first call uses its arguments; later calls return the same instance and ignore
    // both. Use changeLanguage to switch texts afterwards.
    if (instance == null) {
      instance = new TequilaPlanetApplication(midlet, language);
    }
    
    return instance;
  }
  
  /** Use this to notify application object that the mobile game
   * might be terminating. */
  public void notifyQuit() {
    // Only drops the static reference, so the next getInstance builds a fresh instance with new
    // state.
    instance = null;
  }
  
  /** Sets the listener notified of application events. */
  public void setEventListener(EventListener listener) {
    this.eventListener = listener;
  }
  
  /** Adds a payment listener. */
  public void addPaymentListener(PaymentListener listener) {
    // Duplicates are kept. removePaymentListener removes only the first matching entry, so a
    // listener added twice must be removed twice.
    this.paymentListeners.addElement(listener);
  }
  
  public void removePaymentListener(PaymentListener listener) {
    this.paymentListeners.removeElement(listener);
  }
  
  /** Use this when you need to change displayed language by code */
  public void changeLanguage(int language) {
    this.language = language;
    controller.reloadStrings();
  }
  
  /** Gets the user's nickname. */
  public String getTQPNick() {
    return UpdateManager.nicknameOf(controller);
  }
  
  /** Sets the user's nickname. */
  public void setTQPNick(String nick) {
    // A null or blank nick is ignored: nothing is stored, sent or saved.
    if (nick == null || nick.trim().length() <= 0) {
      return;
    }
    
    String trimmed = nick.trim();
    int index = trimmed.indexOf("\n");
    StringBuffer sb = new StringBuffer(trimmed);
    
    // line breaks become spaces
    while (index >= 0) {
      sb.setCharAt(index, ' ');
      index = trimmed.indexOf("\n", index + 1);
    }
    
    // Truncation runs after the line-break replacement, so a nick of 20 characters keeps its first
    // 15.
    if (trimmed.length() > 15) {
      sb.setLength(15);
    }
    
    String name = sb.toString();
    // The nick is stored before the send, so it is kept even if sending fails.
    UpdateManager.setNickname(controller, name);
    
    // Any exception from encoding, encrypting or sending is only printed, including one from a
    // network not yet set through setNetwork. The user data is saved either way.
    try {
      network.sendData(Util.encrypt(UpdateManager.settingsXml(
          controller).getBytes("UTF-8"),
          Util.defaultKey()), 0);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    UpdateManager.storeUserData(controller);
  }
  
  /** Returns tariff required to send high score. */
  public String getTariffForScore() {
    // Returns null when the store, its catalog or the catalog's tariff is not available yet.
    if (store != null) {
      if (store.getCatalog() != null) {
        if (store.getCatalog().getTariff() != null) {
          return store.getCatalog().getTariff().getName();
        }
      }
    }
    
    return null;
  }
  
  /** Gets currency used for price displaying purposes. */
  public String getCurrency() {
    if (store != null) {
      if (store.getPriceInfo() != null) {
        return store.getPriceInfo().getCurrency();
      }
    }
    
    return null;
  }
  
  /**
   * Requires the store to be set, and assumes price info exists whenever the catalog does. Returns
   * null without a catalog, and an empty array when no offer has a matching catalog property.
   */
  public VirtualGoodDetails[] getVirtualGoodDetails() {
    if (store.getCatalog() != null) {
      Enumeration en = store.getPriceInfo().getOffers();
      Vector v = new Vector();
      while (en.hasMoreElements()) {
        CatalogEntry ce = (CatalogEntry)en.nextElement();
        ObjectProperty op = null;
        // Offers whose key has no property in the catalog are skipped.
        if ((op = store.getCatalog().getProperty(ce.getKey())) != null) {
          v.addElement(new VirtualGoodDetails(ce.getId(), op.getTariff(),
              store.getPriceInfo().getCurrency(),
              String.valueOf(ce.getQuantity()),
              store.getPriceInfo().getTaxInfo()));
        }
      }
      
      VirtualGoodDetails[] virtualGoods = new VirtualGoodDetails[v.size()];
      
      for (int i = 0; i < virtualGoods.length; ++i) {
        virtualGoods[i] = (VirtualGoodDetails)v.elementAt(i);
      }
      
      // The result is ordered by QuantityComparator, not in the order the offers were listed.
      Util.sort(virtualGoods, new QuantityComparator());
      
      return virtualGoods;
    }
    
    return null;
  }
  
  /** Returns information about market leaderboards. */
  public Leaderboard[] getLeaderboards() {
    // Requires setLeaderboards to have been called first; there is no null check.
    return contentCache.toLeaderboards();
  }
  
  /** Shows score payment dialog. */
  public void showScorePaymentDialog(int highScore, int rank) {
    if (adBlocked) {
      throw new IllegalStateException("Method showScorePaymentDialog()" +
          " is blocked, because Advertisement screen was shown for less than" +
          " 3000 ms");
    }
    
    updateScreenSize();
    // Each request gets a fresh table, so HS/RK from a score payment and VG/VQ from a good
    // purchase never mix.
    paymentParams = new Hashtable();
    paymentParams.put("HS", String.valueOf(highScore));
    paymentParams.put("RK", String.valueOf(rank));
    // Cleared so that a score payment does not carry a good left over from an earlier purchase
    // dialog.
    selectedVirtualGood = null;
    controller.scheduleAction(3, 25, 0, true);
    // Requires setEventListener to have been called; there is no null check.
    eventListener.loseFocus();
  }
  
  /** Shows dialog that allows purchasing of a particular virtual good. */
  public void showVirtualGoodPaymentDialog(VirtualGoodDetails vgood) {
    if (adBlocked) {
      throw new IllegalStateException("Method showVirtualGoodPaymentDialog()" +
          " is blocked, because Advertisement screen was shown for less than" +
          " 3000 ms");
    }
    
    updateScreenSize();
    selectedVirtualGood = vgood;
    paymentParams = new Hashtable();
    // vgood must not be null.
    paymentParams.put("VG", vgood.getId());
    paymentParams.put("VQ", vgood.getQuantity());
    controller.scheduleAction(3, 25, 0, true);
    eventListener.loseFocus();
  }
  
  /** Shows dialog that allows the user to participate in the mobile game
   * contest. */
  public void showContestAnnouncementDialog() {
    updateScreenSize();
    
    // Subscreen 21 is used while a contest is active, and 32 otherwise.
    if (contestActive) {
      controller.scheduleAction(4, 21, 0, true);
    } else {
      controller.scheduleAction(4, 32, 0, true);
    }
  }
  
  /** Shows the dialog that displays activity advertisements. */
  public void showAdvertisementDialog() {
    adShownAt = System.currentTimeMillis();
    // Cleared here, and paint sets it whenever screenState is 2, so isRepaintNeeded reports
    // whether the advertisement screen has been drawn since it was shown.
    repaintNeeded = false;
    
    // Fixed at show time to the opposite of freeMode. Calling clearFreeMode later does not change
    // it until the next call.
    if ( freeMode ){
      bannerHidden = false;
    } else {
      bannerHidden = true;
    }
    
    updateScreenSize();
    
    // Priority order: free mode first (29), then a loaded ad (23), then an active contest (21),
    // and subscreen 32 as the fallback.
    if (freeMode) {
      controller.scheduleAction(2, 29, 0, true);
    } else if (adLoaded) {
      controller.scheduleAction(2, 23, 0, true);
    } else if (contestActive) {
      controller.scheduleAction(2, 21, 0, true);
    } else {
      controller.scheduleAction(2, 32, 0, true);
    }
  }
  
  /** Shows recommend program dialog. */
  public void showRecommendDialog() {
    controller.scheduleAction(5, 24, 0, false);
  }
  
  /**
   * Builds the e-mail and password form with a pre-checked option. The controller is its command
   * listener and reads the fields back through getForm.
   */
  private void showLoginForm() {
    Display display = Display.getDisplay(midlet);
    Form form = new Form("");
    form.append(new TextField(controller.strings[82], "", 50, TextField.EMAILADDR));
    form.append(new TextField(controller.strings[26], "", 50, TextField.PASSWORD));
    ChoiceGroup checkbox = new ChoiceGroup(null, ChoiceGroup.MULTIPLE);
    checkbox.append(controller.strings[84], null);
    checkbox.setSelectedIndex(0, true);
    form.append(checkbox);
    form.addCommand(new Command(controller.strings[83] + "/" + controller.strings[15], Command.OK, 0));
    // Subscreen 23 uses a different cancel label from the other pages that open this form.
    if (subScreen == 23) {
      form.addCommand(new Command(controller.strings[97], Command.CANCEL, 1));
    } else {
      form.addCommand(new Command(controller.strings[101], Command.CANCEL, 1));
    }
    form.setCommandListener(controller);
    this.form = form;
    // Must be read before setCurrent; otherwise the form itself would be recorded as the previous
    // screen.
    previousDisplayable = display.getCurrent();
    display.setCurrent(form);
    // Keeps the current screenState and moves to subscreen 34 while the form is on screen.
    controller.scheduleAction(screenState, 34, 0, false);
  }
  
  public void notifyGameStarted(int gameIdentifier, int score) {
    UpdateManager.incrementStage(controller);
    // Unlike setTQPNick, nothing here catches a failure, so setNetwork must have been called
    // first.
    network.sendData(String.valueOf(UpdateManager.stageOf(controller)), 7);
  }
  
/*** Drawing and input handling ***/
  
  /** Invoke this method when you want to draw the current state of
   * the mobile game. */
  public void paint(Graphics g) {
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, screenWidth, screenHeight);
    switch (screenState) {
      // Sets repaintNeeded even for subscreens it does not draw. Those subscreens, such as 29, get
      // only the white fill.
      case 2: {
        repaintNeeded = true;
        switch (subScreen) {
          case 21:
          case 22:
          case 23:
          case 32:
          case 33:
          case 35:
          case 36:
          case 37:
          case 38:
          case 40:
            screenRenderer.paint(g);
            break;
        }
        return;
      }
      case 3:
      case 4: {
        screenRenderer.paint(g);
        break;
      }
      // All four circles share the screen centre. On a 240x320 screen the outer box starts at
      // (70,110) and the centre is (120,160). Each ring draws two opposite 90-degree arcs, and the
      // white 60-pixel disc covers the middle.
      case 10: {
        // loading spinner
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int outerX = (screenWidth - 100) >> 1;
        int outerY = (screenHeight - 100) >> 1;
        int middleX = (screenWidth - 85) >> 1;
        int middleY = (screenHeight - 85) >> 1;
        int innerX = (screenWidth - 70) >> 1;
        int innerY = (screenHeight - 70) >> 1;
        int discX = (screenWidth - 60) >> 1;
        int discY = (screenHeight - 60) >> 1;
        
        g.setColor(0x025568);
        g.fillArc(outerX, outerY, 100, 100, angleOuter, 90);
        g.fillArc(outerX, outerY, 100, 100, angleOuter + 180, 90);
        g.setColor(0x02CBFD);
        g.fillArc(middleX, middleY, 85, 85, angleMiddle, 90);
        g.fillArc(middleX, middleY, 85, 85, angleMiddle + 180, 90);
        g.setColor(0xFF910D);
        g.fillArc(innerX, innerY, 70, 70, angleInner, 90);
        g.fillArc(innerX, innerY, 70, 70, angleInner + 180, 90);
        g.setColor(0xFFFFFF);
        g.fillArc(discX, discY, 60, 60, 0, 360);
        g.setColor(0x000000);
        
        g.setFont(Font.getDefaultFont());
        g.setStrokeStyle(Graphics.SOLID);
        // Reseeded on every paint, so two paints in the same millisecond give the same draw.
        // nextInt may be negative, and % keeps the sign, so the test passes for about one value in
        // five.
        Random r = new Random(System.currentTimeMillis());
        
        // advance the displayed percentage now and then, never past 99
        if (r.nextInt() % 5 == 0 && loadingPercent < 99) {
          loadingPercent++;
        }
        
        // The text x is discX + 30, the disc's horizontal centre. The text top is 10 pixels above
        // the disc's centre.
        g.drawString(loadingPercent + " %", discX + 30, discY + 20,
            Graphics.TOP | Graphics.HCENTER);
        
        // The angles change once per paint, so spin speed depends on how often the caller
        // repaints.
        angleOuter++;
        angleMiddle--;
        angleInner += 2;
        return;
      }
    }
  }
  
  /** Invoke this method in response to virtual key press
   * event call from <code>EventListener</code> implementation.
   * @param actionCode one of the <code>KEY_ACTION_*</code> constants. */
  public void keyActionPressed(int actionCode) {
    // States 2 and 4 share one subscreen table. Every path in that block returns; otherwise
    // control would fall into case 3. Key codes that match no case are ignored.
    switch (screenState) {
      case 2:
      case 4: {
        switch (subScreen) {
          case 22: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
                screenRenderer.moveSelection(actionCode);
                break;
              case KEY_ACTION_SOFTKEY_LEFT:
                showLoginForm();
                return;
              case KEY_ACTION_SOFTKEY_RIGHT:
                // A loaded ad is offered only from the advertisement state (2), not from the
                // contest state (4).
                if (adLoaded && screenState == 2) {
                  controller.scheduleAction(2, 23, 0, true);
                  return;
                }
                if (contestActive) {
                  controller.scheduleAction(screenState, 21, 0, false);
                  return;
                }
                controller.scheduleAction(screenState, 32, 0, false);
                return;
            }
            return;
          }
          case 23: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
              case KEY_ACTION_ARROW_LEFT:
              case KEY_ACTION_ARROW_RIGHT:
                screenRenderer.moveSelection(actionCode);
                break;
              case KEY_ACTION_SOFTKEY_LEFT:
                // entries of type 0 and 2 open their value as a link, type 1 opens the form
                switch (screenRenderer.getSelection().getType()) {
                  case 0:
                  case 2:
                    // The value must not be null. An empty value does nothing.
                    if (!screenRenderer.getSelection().getValue().equals("")) {
                      controller.openUrl(screenRenderer.getSelection().getValue());
                      return;
                    }
                    break;
                  case 1:
                    showLoginForm();
                    break;
                }
                return;
              case KEY_ACTION_SOFTKEY_RIGHT:
                screenRenderer.reset();
                controller.scheduleAction(1, 20, 0, false);
                return;
            }
            return;
          }
          case 32: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
              case KEY_ACTION_ARROW_LEFT:
              case KEY_ACTION_ARROW_RIGHT:
                screenRenderer.moveSelection(actionCode);
                break;
              case KEY_ACTION_SOFTKEY_RIGHT:
                controller.scheduleAction(screenState, 21, 0, true);
                return;
            }
            return;
          }
          case 33: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
              case KEY_ACTION_ARROW_LEFT:
              case KEY_ACTION_ARROW_RIGHT:
                screenRenderer.moveSelection(actionCode);
                return;
              case KEY_ACTION_SOFTKEY_LEFT:
                // this.actionCode is the field set through setActionCode, not the key code
                // parameter that shadows it.
                if (this.actionCode == 101) {
                  showLoginForm();
                  return;
                }
                // This is the same decision as continueAfterAd and the 36/37 branch, and they
                // should be kept in step.
                if (freeMode && purchasesEnabled && !bannerHidden) {
                  controller.scheduleAction(1, 20, 0, false);
                  return;
                }
                controller.scheduleAction(screenState, 23, 0, true);
                return;
              default:
                return;
            }
          }
          case 35: {
            if (actionCode == KEY_ACTION_SOFTKEY_LEFT) {
              controller.scheduleAction(screenState, 34, 0, false);
            }
            return;
          }
          case 36:
          case 37: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
              case KEY_ACTION_ARROW_LEFT:
              case KEY_ACTION_ARROW_RIGHT:
                screenRenderer.moveSelection(actionCode);
                break;
              case KEY_ACTION_SOFTKEY_LEFT:
                // A changed version takes precedence and routes to subscreen 38 before the usual
                // exit.
                if (UpdateManager.isVersionChanged(controller)) {
                  controller.scheduleAction(screenState, 38, 0, true);
                  return;
                }
                if (purchasesEnabled && freeMode && !bannerHidden) {
                  controller.scheduleAction(1, 20, 0, false);
                  return;
                }
                controller.scheduleAction(screenState, 23, 0, true);
                return;
            }
            return;
          }
          case 38: {
            switch (actionCode) {
              case KEY_ACTION_SOFTKEY_LEFT:
                controller.scheduleAction(screenState, 39, 0, false);
                return;
              case KEY_ACTION_SOFTKEY_RIGHT:
                // Unlike the other branches, this one also requires screenState 2 before leaving
                // to state 1.
                if (screenState == 2 && freeMode && purchasesEnabled && !bannerHidden) {
                  controller.scheduleAction(1, 20, 0, false);
                  return;
                }
                controller.scheduleAction(screenState, 23, 0, true);
                break;
            }
            return;
          }
          default:
            return;
        }
      }
      // Payment pages: on 25 the left soft key moves to 26 and the right one resets and leaves. On
      // 27 and 28 the left soft key leaves.
      case 3: {
        switch (subScreen) {
          case 25: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
              case KEY_ACTION_ARROW_LEFT:
              case KEY_ACTION_ARROW_RIGHT:
                screenRenderer.moveSelection(actionCode);
                return;
              case KEY_ACTION_SOFTKEY_LEFT:
                controller.scheduleAction(3, 26, 0, false);
                return;
              case KEY_ACTION_SOFTKEY_RIGHT:
                screenRenderer.reset();
                controller.scheduleAction(1, 20, 0, false);
                return;
              default:
                return;
            }
          }
          case 27:
          case 28: {
            switch (actionCode) {
              case KEY_ACTION_ARROW_UP:
              case KEY_ACTION_ARROW_DOWN:
                screenRenderer.moveSelection(actionCode);
                break;
              case KEY_ACTION_SOFTKEY_LEFT:
                controller.scheduleAction(1, 20, 0, false);
                return;
            }
            return;
          }
        }
        return;
      }
    }
  }
  
  /** Virtual key releases are ignored. */
  public void keyActionReleased(int actionCode) {
  }
  
  /** Invoke this method when a pointer press on the screen has been
   * detected. */
  public void pointerPressed(int x, int y) {
    switch (screenState) {
      case 2:
      case 3:
      case 4: {
        // The press is passed to the renderer first, then mapped to a virtual key and handled like
        // a key press.
        screenRenderer.pressAt(x, y);
        keyActionPressed(screenRenderer.getKeyActionAt(x, y));
      }
    }
  }
  
  /** Invoke this method when a pointer drag on the screen has been
   * detected. */
  public void pointerDragged(int x, int y) {
    switch (screenState) {
      case 2:
      case 3:
      case 4: {
        screenRenderer.dragTo(x, y);
      }
    }
  }
  
  /** Invoke this method when a pointer release on the screen has been
   * detected. */
  public void pointerReleased(int x, int y) {
    switch (screenState) {
      case 2:
      case 3:
      case 4: {
        screenRenderer.releaseAt(x, y);
      }
    }
  }

/*** Package-wide accessors and mutators ***/

  static int setScreenState(TequilaPlanetApplication tequilaPlanetApplication, int state) {
    // These package-level helpers act on the given instance, and each setter returns the value it
    // stored.
    tequilaPlanetApplication.screenState = state;
    return state;
  }

  static int setSubScreen(TequilaPlanetApplication tequilaPlanetApplication, int subScreen) {
    tequilaPlanetApplication.subScreen = subScreen;
    return subScreen;
  }

  static Store setStore(TequilaPlanetApplication tequilaPlanetApplication, Store store) {
    tequilaPlanetApplication.store = store;
    return store;
  }

  static RmsStore setSettingsStore(TequilaPlanetApplication tequilaPlanetApplication, RmsStore settingsStore) {
    tequilaPlanetApplication.settingsStore = settingsStore;
    return settingsStore;
  }

  static RmsStore getSettingsStore(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.settingsStore;
  }

  static ContentCache setLeaderboards(TequilaPlanetApplication tequilaPlanetApplication, ContentCache contentCache) {
    tequilaPlanetApplication.contentCache = contentCache;
    return contentCache;
  }

  static Session setNetwork(TequilaPlanetApplication tequilaPlanetApplication, Session network) {
    tequilaPlanetApplication.network = network;
    return network;
  }

  static Session getNetwork(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.network;
  }

  static boolean enablePurchases(TequilaPlanetApplication tequilaPlanetApplication) {
    tequilaPlanetApplication.purchasesEnabled = true;
    return true;
  }

  static boolean setContestActive(TequilaPlanetApplication tequilaPlanetApplication, boolean contestActive) {
    tequilaPlanetApplication.contestActive = contestActive;
    return contestActive;
  }

  static NewsFetcher setScreenRenderer(TequilaPlanetApplication tequilaPlanetApplication, NewsFetcher screenRenderer) {
    tequilaPlanetApplication.screenRenderer = screenRenderer;
    return screenRenderer;
  }

  static ContentCache getLeaderboardSource(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.contentCache;
  }

  static int getLanguage(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.language;
  }

  static int setActionCode(TequilaPlanetApplication tequilaPlanetApplication, int actionCode) {
    tequilaPlanetApplication.actionCode = actionCode;
    return actionCode;
  }

  static Store getStore(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.store;
  }

  static int getScreenState(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.screenState;
  }

  static int getSubScreen(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.subScreen;
  }

  static UpdateManager getController(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.controller;
  }

  static Vector getPaymentListeners(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.paymentListeners;
  }

  static Form getForm(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.form;
  }

  static MIDlet getMidlet(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.midlet;
  }

  static Displayable getPreviousDisplayable(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.previousDisplayable;
  }

  static boolean isAdLoaded(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.adLoaded;
  }

  static boolean isContestActive(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.contestActive;
  }

  static boolean isValidEmail(String string) {
    boolean hasAt = false;
    boolean hasDot = false;
    
    for (int i = 0; i < string.length(); ++i) {
      if ((string.charAt(i) < '-' || string.charAt(i) > '9')
          && (string.charAt(i) < '^' || string.charAt(i) > '~')
          && (string.charAt(i) < '?' || string.charAt(i) > 'Z')
          && (string.charAt(i) < '*' || string.charAt(i) > '+')
          && (string.charAt(i) < '#' || string.charAt(i) > '\'')
          && string.charAt(i) != '='
          && string.charAt(i) != '!') {
        return false;
      }
      if (string.charAt(i) == '@') {
        if (hasAt) {
          return false;
        } else {
          hasAt = true;
        }
      } else {
        if (hasAt) {
          if (string.charAt(i) == '.') {
            hasDot = true;
          }
        }
      }
    }
    // Non-short-circuit & on booleans gives the same result as && here.
    return hasAt & hasDot;
  }

  static boolean isNotEmpty(String string) {
    return string != null && string.length() != 0;
  }

  static int echoInt(TequilaPlanetApplication tequilaPlanetApplication, int value) {
    return value;
  }

  static int setPrevScreenState(TequilaPlanetApplication tequilaPlanetApplication, int state) {
    tequilaPlanetApplication.prevScreenState = state;
    return state;
  }

  static int setPrevSubScreen(TequilaPlanetApplication tequilaPlanetApplication, int subScreen) {
    tequilaPlanetApplication.prevSubScreen = subScreen;
    return subScreen;
  }

  static int setNextScreenState(TequilaPlanetApplication tequilaPlanetApplication, int state) {
    tequilaPlanetApplication.nextScreenState = state;
    return state;
  }

  static int setNextSubScreen(TequilaPlanetApplication tequilaPlanetApplication, int subScreen) {
    tequilaPlanetApplication.nextSubScreen = subScreen;
    return subScreen;
  }

  static int getNextScreenState(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.nextScreenState;
  }

  static int getPrevSubScreen(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.prevSubScreen;
  }

  static int getPrevScreenState(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.prevScreenState;
  }

  static int getNextSubScreen(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.nextSubScreen;
  }

  static NewsFetcher getScreenRenderer(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.screenRenderer;
  }

  static EventListener getEventListener(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.eventListener;
  }

  static boolean isFreeMode(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.freeMode;
  }

  /**
   * freeMode starts true, and this is the only place that sets it false; nothing here sets it
   * back.
   */
  static boolean clearFreeMode(TequilaPlanetApplication tequilaPlanetApplication) {
    tequilaPlanetApplication.freeMode = false;
    return false;
  }

  static long getAdShownAt(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.adShownAt;
  }

  static boolean isRepaintNeeded(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.repaintNeeded;
  }

  static boolean clearAdBlocked(TequilaPlanetApplication tequilaPlanetApplication) {
    tequilaPlanetApplication.adBlocked = false;
    return false;
  }

  static VirtualGoodDetails getSelectedVirtualGood(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.selectedVirtualGood;
  }

  static Displayable setPreviousDisplayable(TequilaPlanetApplication tequilaPlanetApplication, Displayable displayable) {
    tequilaPlanetApplication.previousDisplayable = displayable;
    return displayable;
  }

  static Hashtable getPaymentParams(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.paymentParams;
  }

  static Form setForm(TequilaPlanetApplication tequilaPlanetApplication, Form form) {
    tequilaPlanetApplication.form = form;
    return form;
  }

  static int getActionCode(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.actionCode;
  }

  /**
   * Same three-way exit as the left soft key on subscreen 33: the form when actionCode is 101,
   * otherwise state 1 when free and purchasable with the banner shown, otherwise subscreen 23.
   */
  static void continueAfterAd(TequilaPlanetApplication tequilaPlanetApplication) {
    if (tequilaPlanetApplication.actionCode == 101) {
      tequilaPlanetApplication.showLoginForm();
    } else if (tequilaPlanetApplication.freeMode && tequilaPlanetApplication.purchasesEnabled && !tequilaPlanetApplication.bannerHidden) {
      tequilaPlanetApplication.controller.scheduleAction(1, 20, 0, false);
    } else {
      tequilaPlanetApplication.controller.scheduleAction(tequilaPlanetApplication.screenState, 23, 0, true);
    }
  }

  /**
   * One-way flag: nothing in this class clears it again.
   */
  static boolean markAdLoaded(TequilaPlanetApplication tequilaPlanetApplication) {
    tequilaPlanetApplication.adLoaded = true;
    return true;
  }

  static boolean isPaymentEnabled(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.purchasesEnabled;
  }

  static boolean isBannerHidden(TequilaPlanetApplication tequilaPlanetApplication) {
    return tequilaPlanetApplication.bannerHidden;
  }
  
}
