package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.Leaderboard;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import com.lannolor.tqp.VirtualGoodDetails;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;

/**
 * STATE_SCREEN is static, so every instance and every callback shares one screen state. The
 * payment and focus callbacks move it between the dialog screens 28 and 29 and returnState.
 */
public class ShooterCanvas extends GameCanvas implements EventListener,PaymentListener, Runnable
{
    private Graphics graphics;
    Stage stage;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public float scroll = 0f;
    /**
     * The second layer starts one 320 px screen above the first. hideNotify restores this pair.
     */
    public float scroll2 = -320f;
    static public int STATE_SCREEN = 0;
    private BitmapFont bitmapFont;
    private FontFacade fontFacade;
    private UtilFont utilFont;
    private String[] textLines;
    private String[] menuLabels;
    private String[] dialogLines;
    private int currentFrame;
    private int textIndex;
    private int lastIndex;
    private int introCount;
    private int animCounter;
    private int centerX2;
    private int counter;
    private int coinPackIndex;
    boolean isRightHeld;
    private int shopScroll;
    private ShooterMidlet midlet;
    private int returnState;
    private int continueTokens;
    protected TequilaPlanetApplication tequilaApp;
    private VirtualGoodDetails[] virtualGoods;
    private int[] languageCodes;
    private int afterBuyState;
    private int plane1Counter;
    private int itemIndex;
    private int plane6Counter;

    public void hideNotify() {
        // Music stops in every state. During play (screen 6) the game also pauses and both scroll
        // layers go back to their start offsets.
        if (ShooterCanvas.STATE_SCREEN != 6) {
            this.stage.stopMusicMenu();
        }
        else {
            this.stage.stopMusicMenu();
            this.stage.sm.showPause();
            this.scroll = 0.0f;
            this.scroll2 = -320.0f;
        }
    }

    public void showNotify() {
        // Menu music resumes only off screen 19, and only while centerX2 sits at SCREEN_WIDTH / 2
        // - 90.
        if (ShooterCanvas.STATE_SCREEN != 19 && this.centerX2 == ShooterCanvas.SCREEN_WIDTH / 2 - 90) {
            try {
                this.stage.playMusicMenu();
            }
            catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The app is created on first use with the code of the current language. The result is true
     * only when its currency matches an entry in ResourceManager.country.
     */
    public boolean checkCountryCode() {
        boolean useFullVersion = false;
        if (this.tequilaApp == null) {
            this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
            for (int i = 0; i < ResourceManager.country.length; ++i) {
                if (this.tequilaApp.getCurrency().equals(ResourceManager.country[i])) {
                    useFullVersion = true;
                    break;
                }
            }
        }
        else {
            for (int i = 0; i < ResourceManager.country.length; ++i) {
                if (this.tequilaApp.getCurrency().equals(ResourceManager.country[i])) {
                    useFullVersion = true;
                    break;
                }
            }
        }
        return useFullVersion;
    }

    public void sendScoreAfterSetNickName() {
        // Nothing happens until a nickname exists.
        if (this.tequilaApp.getTQPNick() != null) {
            // The dialog gets a fixed 240x320 size, whatever SCREEN_WIDTH and SCREEN_HEIGHT are.
            this.tequilaApp.setScreenSize(240, 320);
            // Mode 0 submits the stage total, and other modes submit the player's own score.
            if (this.stage.gameMode == 0) {
                this.tequilaApp.showScorePaymentDialog(this.stage.getTotalScore(), 0);
            }
            else {
                this.tequilaApp.showScorePaymentDialog(Player.SCORE, 0);
            }
            ShooterCanvas.STATE_SCREEN = 29;
            this.afterBuyState = 2;
        }
    }

    /**
     * The argument is replaced by the app's own leaderboards whenever the app exists. A
     * non-negative index is a page of 10 rows, so index 1 shows entries 10 to 19, drawn 13 px
     * apart.
     */
    public void showTopScore(Leaderboard[] leaderboards, Graphics g, int index) {
        if (this.tequilaApp != null) {
            leaderboards = this.tequilaApp.getLeaderboards();
        }
        int i = 0;
        if (index >= 0) {
            i = index * 10;
            final int i2 = i + 10;
            if (leaderboards == null) {
                g.setColor(16777215);
                this.utilFont.write(g, Translator.get(48), ShooterCanvas.SCREEN_WIDTH / 2 - this.stage.source.boardImage.getWidth() / 2 + this.stage.source.boardImage.getWidth() / 2 - this.bitmapFont.stringWidth(Translator.get(48)) / 2, ShooterCanvas.SCREEN_HEIGHT / 2, 150, this.bitmapFont, 20);
                this.fontFacade.drawString(g, Translator.get(13), 10, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
            }
            else {
                for (int i3 = 0; i3 < leaderboards.length; ++i3) {
                    for (int j = i; j < i2; ++j) {
                        if (j < leaderboards[i3].getRanks().length) {
                            this.fontFacade.drawString(g, String.valueOf(leaderboards[i3].getRanks()[j]) + ". " + leaderboards[i3].getNicknames()[j], ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 15, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 100 + 13 * (j - i), 20);
                            this.fontFacade.drawString(g, new StringBuffer().append(leaderboards[i3].getScores()[j]).toString(), ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 150, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 100 + 13 * (j - i), 20);
                        }
                        else if (j < 25) {
                            this.fontFacade.drawString(g, String.valueOf(j + 1) + ". " + "------ ", ShooterCanvas.SCREEN_WIDTH / 2 - Source.getInstance().boardImage.getWidth() / 2 + 15, ShooterCanvas.SCREEN_HEIGHT / 2 - Source.getInstance().boardImage.getHeight() / 2 + 10 + 13 * (j - i), 20);
                        }
                    }
                }
                g.setColor(16777215);
                // The first page shows footer text 13, and every later page shows 14.
                if (index == 0) {
                    this.fontFacade.drawString(g, Translator.get(13), 5, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                }
                else {
                    this.fontFacade.drawString(g, Translator.get(14), 5, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                }
                this.fontFacade.drawString(g, Translator.get(15), ShooterCanvas.SCREEN_WIDTH - this.fontFacade.stringWidth(Translator.get(15)), ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
            }
        }
        else {
            // A negative index draws only the no-data message, or resets continueTokens when data
            // exists.
            if (leaderboards == null) {
                g.setColor(16777215);
                this.utilFont.write(g, Translator.get(48), ShooterCanvas.SCREEN_WIDTH / 2 - this.stage.source.boardImage.getWidth() / 2 + this.stage.source.boardImage.getWidth() / 2 - this.bitmapFont.stringWidth(Translator.get(48)) / 2, ShooterCanvas.SCREEN_HEIGHT / 2, 150, this.bitmapFont, 20);
                this.fontFacade.drawString(g, Translator.get(13), 10, ShooterCanvas.SCREEN_HEIGHT - this.fontFacade.getFontHeight(), 20);
                return;
            }
            this.continueTokens = 0;
        }
    }

    /**
     * The item's sign is dropped, so -1 and 1 pick the same good. afterBuyState must be set before
     * the call and chooses the catalogue: 3 for planes, 1 for coin packs, 4 for a continue. Any
     * other value shows no dialog and leaves STATE_SCREEN as it was.
     */
    public void buyItem(final int item) {
        final int plane = 6;
        final int itemPos = Math.abs(item);
        if (this.tequilaApp == null) {
            this.tequilaApp = TequilaPlanetApplication.getInstance(this.midlet, this.languageCodes[this.stage.sm.getIndexLanguage()]);
        }
        this.virtualGoods = this.tequilaApp.getVirtualGoodDetails();
        this.itemIndex = itemPos;
        try {
            if (this.afterBuyState == 3) {
                switch (itemPos) {
                    case 0: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[2]);
                        this.plane1Counter = 3;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 1: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[1]);
                        this.plane1Counter = 4;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 2: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[0]);
                        this.plane1Counter = 5;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 3: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[plane]);
                        this.plane1Counter = plane;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if (this.afterBuyState == 1) {
                switch (itemPos) {
                    case 0: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[5]);
                            ShooterCanvas.STATE_SCREEN = 28;
                        }
                        break;
                    }
                    case 1: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[4]);
                            ShooterCanvas.STATE_SCREEN = 28;
                        }
                        break;
                    }
                    case 2: {
                        if (this.virtualGoods.length > 0) {
                            this.afterBuyState = 1;
                            this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[plane]);
                            this.plane1Counter = plane;
                            ShooterCanvas.STATE_SCREEN = 28;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if (this.afterBuyState == 4) {
                this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[0]);
                ShooterCanvas.STATE_SCREEN = 28;
            }
        }
        catch (ArrayIndexOutOfBoundsException ex) {
            // Fewer goods than expected: fall back to the last one offered
            if (this.afterBuyState == 3) {
                switch (itemPos) {
                    case 0: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 3;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 1: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 4;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 2: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = 5;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    case 3: {
                        this.afterBuyState = 3;
                        this.tequilaApp.showVirtualGoodPaymentDialog(this.virtualGoods[this.virtualGoods.length - 1]);
                        this.plane1Counter = plane;
                        ShooterCanvas.STATE_SCREEN = 28;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only a result of 1 changes anything. afterBuyState and itemIndex must still hold what
     * buyItem left in them, because they decide the reward. afterBuyState 2, set after a score
     * dialog, has no branch here, so it grants nothing.
     */
    public void notifyPaymentStatus(final int result) {
        if (result == 1) {
            if (this.afterBuyState == 1) {
                switch (this.itemIndex) {
                    case 0: {
                        Player.COIN += 5000;
                        break;
                    }
                    case 1: {
                        Player.COIN += 15000;
                        break;
                    }
                    case 2: {
                        // plane1Counter is 6 here, as set by buyItem for pack 2. The first
                        // purchase unlocks that plane and adds 30000 coins. Once it is unlocked,
                        // the same pack adds 50000 coins instead.
                        if (!ResourceManager.isUnlockPlane[this.plane1Counter]) {
                            ResourceManager.isUnlockPlane[this.plane1Counter] = true;
                            Player.COIN += 30000;
                            break;
                        }
                        Player.COIN += 50000;
                        break;
                    }
                    default: {
                        // An unknown itemIndex returns before saveGame, so nothing is written.
                        return;
                    }
                }
                this.stage.saveGame(this.stage.saveRecord);
            }
            else if (this.afterBuyState == 3) {
                // Plane 6 also carries 30000 coins, matching what coin pack 2 gives on its first
                // purchase.
                ResourceManager.isUnlockPlane[this.plane1Counter] = true;
                if (this.plane1Counter == 6) {
                    Player.COIN += 30000;
                }
                this.stage.saveGame(this.stage.saveRecord);
            }
            else if (this.afterBuyState == 4) {
                if (ResourceManager.gameCompleted == 0) {
                    Player.LIFE = 3;
                    Player.BOMB = 1;
                }
                else {
                    Player.LIFE = 5;
                    Player.BOMB = 5;
                }
                // A continue refills lives and bombs but is not saved.
                this.stage.continuePending = false;
            }
        }
    }

    public void requestQuit() {
    }

    public void gainFocus() {
        switch (ShooterCanvas.STATE_SCREEN) {
            case 26: {
                Source.getInstance().initDailyReward();
                // A reward granted by dailyReward before focus returned sends the flow to screen
                // 30 instead of the logo.
                if (this.plane6Counter > 0) {
                    ShooterCanvas.STATE_SCREEN = 30;
                    break;
                }
                this.stage.sm.showLogo();
                break;
            }
            case 27: {
                this.stage.sm.showHighscore();
                break;
            }
            case 12: {
                this.stage.sm.showHighscore();
                break;
            }
            case 28: {
                if (this.returnState == 24) {
                    this.isRightHeld = false;
                    this.shopScroll = 0;
                    this.coinPackIndex = 0;
                    // The first coin pack image is reloaded only if one was loaded before.
                    if (Source.getInstance().coinPackImage != null) {
                        Source.getInstance().coinPackImage = null;
                        Source.getInstance().coinPackImage = Source.getInstance().cari("/ui/coin_pack" + this.coinPackIndex + ".png");
                    }
                    for (int i = 0; i < Source.getInstance().shopButtons.length; ++i) {
                        // With shopScroll 0, the buttons slide back to their first slots at x =
                        // w/2 + 30 + i*(w + 27). For a button width of 40 that gives 50, 117 and
                        // 184.
                        Source.getInstance().shopButtons[i].TweenTo(Source.getInstance().shopButtons[0].getWidth() / 2 + 30 + (i + this.shopScroll) * (Source.getInstance().shopButtons[0].getWidth() + 27), ShooterCanvas.SCREEN_HEIGHT - this.stage.source.bottomBarImage.getHeight() - 10, 10);
                    }
                }
                ShooterCanvas.STATE_SCREEN = this.returnState;
                break;
            }
            case 29: {
                if (this.returnState == 6) {
                    // Returning to the running game restores the gameplay state saved before the
                    // dialog opened.
                    this.stage.gameState = this.stage.lastGameState;
                }
                ShooterCanvas.STATE_SCREEN = this.returnState;
                break;
            }
        }
    }

    public void loseFocus() {
    }

    public boolean isAcceptingImages() {
        return false;
    }

    public boolean isAcceptingDailyReward() {
        return true;
    }

    /**
     * Weekly days are folded back to a small index: 7 gives 0 and 14 gives 1. Smaller days are
     * used as given. The reward is (day + 1) * 50, so day 3 pays 200 and day 7 pays 50.
     * plane6Counter keeps the amount, and gainFocus reads it.
     */
    public void dailyReward(int day) {
        if (day >= 7) {
            day = day / 7 - 1;
        }
        this.plane6Counter = (day + 1) * 50;
        Player.COIN += this.plane6Counter;
        this.stage.saveGame(this.stage.saveRecord);
    }

    // Maps device soft key codes -1..-7 to internal codes 64..70; anything else gives -1
    private static int mapKeyToCode(final int keyCode) {
        switch (keyCode) {
            case -1: {
                return 64;
            }
            case -2: {
                return 65;
            }
            case -3: {
                return 66;
            }
            case -4: {
                return 67;
            }
            case -5: {
                return 68;
            }
            case -6: {
                return 69;
            }
            case -7: {
                return 70;
            }
            default: {
                return -1;
            }
        }
    }
}
