package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;
import com.lannolor.tqp.VirtualGoodDetails;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

/**
 * Draws every screen of the game from a single switch on STATE_SCREEN. The class also receives
 * payment and event callbacks.
 */
public class ShooterCanvas extends GameCanvas implements EventListener,
        PaymentListener, Runnable {

    private Graphics graphics;
    /**
     * Game framework variables
     */
    Stage stage;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * scroll and scroll2 advance by the same amount and each wraps from 320 back to -320. Starting
     * 320 apart keeps the two strips one strip-height apart on a 640-pixel cycle.
     */
    public float scroll = 0;
    public float scroll2 = -320;
    /**
     * Selects the case drawn by draw(). Values without a case draw nothing.
     */
    public static int STATE_SCREEN = 0;
    private BitmapFont bitmapFont;
    private FontFacade fontFacade;
    private UtilFont utilFont;
    private String[] itemNames;
    private String[] itemPrices;
    private int levelCursor;
    private int introY;
    /**
     * Movement is speed multiplied by elapsedTime. For example, an elapsedTime of 50 moves the
     * 0.3F scrolls by 15 pixels and the 0.1F climb by 5.
     */
    private long elapsedTime;
    private int counter;
    protected float bossY;
    private int dialogCursor;
    private int soundCursorX;
    private int coinPackIndex;
    private int upgradePlane;
    private boolean upgradeConfirm;
    private boolean buyConfirm;
    private boolean guardianConfirm;
    private boolean inputLocked;
    private int nextLevel;
    private int shopCursor;
    private int coinPackChoice;
    private int modeCursor;
    public static boolean flag_equipGuardian;
    /**
     * Index i is the shop slot i, from 0 to 5.
     */
    public static boolean[] flag_soldout = {true, true, true, true, true, true};
    protected int bombPriceMultiplier;
    protected int lifePriceMultiplier;
    private ShooterMidlet midlet;
    private int scorePage;
    /**
     * Payment
     */
    protected TequilaPlanetApplication tequilaApp;
    private VirtualGoodDetails[] virtualGoods;
    /**
     * Indexed by the menu's language index when the payment application is first created.
     */
    private int[] languageCodes;
    private int attackLevel;
    private int defenseLevel;
    private int plane5Counter;
    private int rewardAmount;
    /**
     * 0 while the menu formation climbs into place, 1 while it bobs.
     */
    protected int bossPhase;
    private float bossSpeed;
    private boolean introPending;
    /**
     * Explosion effect
     */
    private ExplodingImage explosion;
    private boolean explosionStarted;

    /**
     * Draws one frame for the current screen state. Nearly every state returns from its own case;
     * only states 10 and 14 fall through to the wind effect at the end.
     */
    public void draw() {
        switch (STATE_SCREEN) {
            case 1:
                // leaderboard
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                stage.sm.lg.render(graphics, fontFacade);
                return;
            case 2:
                // title screen
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.titleGlow, SCREEN_WIDTH / 2 - stage.source.titleGlow.getWidth() / 2, stage.source.titleImage.getWidth() / 2 - stage.source.titleGlow.getWidth() / 2, Graphics.TOP
                        | Graphics.LEFT);
                graphics.setColor(0xffffff);
                drawStars(graphics);
                graphics.drawImage(stage.source.titleImage, SCREEN_WIDTH / 2 - stage.source.titleImage.getWidth() / 2, stage.source.titleImage.getWidth() / 2, Graphics.TOP
                        | Graphics.LEFT);
                return;
            case 3:
                // main menu with the plane formation
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().clouds[0] != null) {
                    Source.getInstance().clouds[0].paint(graphics);
                    Source.getInstance().clouds[1].paint(graphics);
                    Source.getInstance().clouds[2].paint(graphics);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.sideDecor != null) {
                    graphics.drawImage(stage.source.sideDecor, -35, 60, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                // This runs every frame, before planeImages is read below.
                Source.getInstance().initPlaneArray();
                // the formation flies in, then bobs up and down
                if (bossY > -SCREEN_HEIGHT / 2 - stage.source.planeImages[0].getHeight() / 2 && bossPhase == 0) {
                    bossY -= 0.1F * elapsedTime;
                } else {
                    bossPhase = 1;
                }
                // After the climb the formation bobs. The direction flips whenever bossY moves
                // outside 175 to 195 in magnitude, so it swings between about -195 and -175.
                if (bossPhase == 1) {
                    bossY += bossSpeed * elapsedTime;
                    if (Math.abs(bossY) < 175) {
                        bossSpeed = -bossSpeed;
                    } else if (Math.abs(bossY) > 195) {
                        bossSpeed = -bossSpeed;
                    }
                }
                if (stage.source.planeImages[0] != null) {
                    // bossY is an offset from the bottom edge, and every plane adds it to
                    // SCREEN_HEIGHT. The two wingmen sit about 40 pixels to each side and 20 to 23
                    // pixels lower, and the outer pair sit 80 pixels out and 50 lower.
                    graphics.drawImage(stage.source.planeImages[0], SCREEN_WIDTH / 2 - stage.source.planeImages[0].getWidth() / 2, (int) (SCREEN_HEIGHT + bossY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[1], SCREEN_WIDTH / 2 - stage.source.planeImages[1].getWidth() / 2 - 40, (int) (SCREEN_HEIGHT + 20 + bossY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[2], SCREEN_WIDTH / 2 - stage.source.planeImages[2].getWidth() / 2 + 43, (int) (SCREEN_HEIGHT + 23 + bossY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[3], SCREEN_WIDTH / 2 - stage.source.planeImages[3].getWidth() / 2 - 80, (int) (SCREEN_HEIGHT + 50 + bossY), Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawImage(stage.source.planeImages[4], SCREEN_WIDTH / 2 - stage.source.planeImages[4].getWidth() / 2 + 80, (int) (SCREEN_HEIGHT + 50 + bossY), Graphics.TOP
                            | Graphics.LEFT);
                }
                Source.getInstance().menuLabel.setFont(bitmapFont);
                Source.getInstance().menuLabel.update();
                Source.getInstance().menuLabel.render(graphics);
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().buttons[0] != null) {
                    Source.getInstance().buttons[0].setText(Translator.get(6));
                    Source.getInstance().buttons[1].setText(Translator.get(5));
                    Source.getInstance().buttons[2].setText(Translator.get(4));
                    Source.getInstance().buttons[3].setText(Translator.get(7));
                    Source.getInstance().buttons[4].setText(Translator.get(8));
                    Source.getInstance().buttons[5].setText(Translator.get(9));
                    // All buttons get the font, but the last one is neither updated nor rendered
                    // here, even though its text was just set.
                    for (int i = 0; i < Source.getInstance().buttons.length; i++) {
                        Source.getInstance().buttons[i].setFont(bitmapFont);
                        if (i < Source.getInstance().buttons.length - 1) {
                            Source.getInstance().buttons[i].update();
                            Source.getInstance().buttons[i].render(graphics);
                        }
                    }
                }
                // The explosion is painted last so it covers everything else on the screen. Every
                // menu state ends the same way.
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 4:
                // sound on / off choice
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    // Transform 4 is Sprite.TRANS_MIRROR_ROT270, so the background is drawn
                    // transposed, with its width and height swapped on screen.
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.cursorImage != null) {
                    graphics.drawImage(stage.source.cursorImage, soundCursorX, SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(0), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(1), SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(2), SCREEN_WIDTH / 2 + 40, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 5:
                // credits
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.aboutImage != null) {
                    graphics.drawImage(stage.source.aboutImage, SCREEN_WIDTH / 2 - stage.source.aboutImage.getWidth() / 2, 115, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.creditsLogoRight != null) {
                    graphics.drawImage(stage.source.creditsLogoRight, SCREEN_WIDTH / 2 - 10, SCREEN_HEIGHT - 65, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.creditsLogoLeft != null) {
                    graphics.drawImage(stage.source.creditsLogoLeft, SCREEN_WIDTH / 2 - 88, SCREEN_HEIGHT - 72, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(64), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 98, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(17), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 83, Graphics.TOP
                        | Graphics.HCENTER);
                // getAppProperty yields null when MIDlet-Version is missing, and the concatenation
                // then shows "null".
                bitmapFont.drawString(graphics, Translator.get(16) + midlet.getAppProperty("MIDlet-Version"), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 65, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Dana Wiley", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Robin Hart", SCREEN_WIDTH / 2 - 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Casey Moore", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 32, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Jordan Pike", SCREEN_WIDTH / 2 + 60, SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "www.gamemaker.example", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, "Thanks to", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 73, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 6:
                // in game
                if (ResourceManager.level > 0 && ResourceManager.level < 8) {
                    scrollTerrain(ResourceManager.level);
                    stage.terrain.getTerrain(1).paint(graphics);
                    stage.terrain.getTerrain(2).paint(graphics);
                    // Positions are set after painting, so the new scroll values only show on the
                    // next frame.
                    stage.terrain.getTerrain(1).setPosition(0, (int) (scroll));
                    stage.terrain.getTerrain(2).setPosition(0, (int) (scroll2));
                } else {
                    graphics.setColor(0x3393);
                    graphics.fillRect(0, 0, (SCREEN_WIDTH + 100), SCREEN_HEIGHT);
                    if (ResourceManager.level == 10) {
                        drawGreenRadarSideL(graphics);
                        drawGreenRadarSideR(graphics);
                    } else {
                        drawTile(graphics);
                    }
                    drawStars(graphics);
                }

                if (stage.scenery != null) {
                    stage.scenery.render(graphics);
                }
                stage.drawWindEffect(graphics, elapsedTime);
                // The size is read once, so enemies must not gain or lose entries while they are
                // being painted.
                int enemyCount = stage.enemies.size();
                for (int i = 0; i < enemyCount; i++) {
                    Musuh musuh = (Musuh) stage.enemies.elementAt(i);
                    musuh.paint(graphics);
                    musuh.render(graphics);
                }
                // The HP bar is 23 pixels wide, and hp is used directly as the green width. hp
                // therefore counts pixels from 0 to 23, and 12 fills about half.
                if (stage.gameMode == 0 && ResourceManager.level == 5 && stage.followSprite != null) {
                    stage.followSprite.render(graphics);
                    graphics.drawImage(Source.getInstance().hpBarFrame, stage.followSprite.getX() + 45, stage.followSprite.getY() - 10, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xFF0D29);
                    graphics.fillRect(stage.followSprite.getX() + 49, stage.followSprite.getY() - 11, 23, 4);
                    graphics.setColor(0x4ADE00);
                    graphics.fillRect(stage.followSprite.getX() + 49, stage.followSprite.getY() - 11, stage.followSprite.hp, 4);
                }
                int particleCount = stage.particles.size();
                for (int j = 0; j < particleCount; j++) {
                    Particle particle = (Particle) stage.particles.elementAt(j);
                    particle.render(graphics);
                }
                stage.items.paint(graphics);
                // white flash while a bomb goes off
                if (stage.player.isBomb && stage.flashCounter < 10) {
                    stage.flashCounter++;
                    graphics.setColor(0xFFFFFF);
                    graphics.fillRect(0, 0, 400, 400);
                }
                stage.player.paint(graphics);
                stage.player.render(graphics);
                // gameMode 0 returns from inside this block, so the bosses and banner below are
                // only for the other modes.
                if (stage.gameMode == 0) {
                    if (ResourceManager.level == 8) {
                        stage.rock.render(graphics);
                        stage.rock2.render(graphics);
                        for (int j = 0; j < stage.bomb.length; j++) {
                            stage.bomb[j].render(graphics);
                        }
                    }
                    for (int i = 0; i < stage.bosses.size(); i++) {
                        Sprite boss = (Sprite) stage.bosses.elementAt(i);
                        boss.paint(graphics);
                    }
                    // The banner shows for 80 frames and then bannerTimer is pinned at 85. Showing
                    // it again needs bannerTimer set below 80 somewhere else.
                    if (stage.bannerTimer < 80) {
                        stage.bannerTimer++;
                        graphics.setColor(0xED0202);
                        graphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                        graphics.setColor(0xffffff);
                        // The level name comes from levelNames[level - 1], so the level must be at
                        // least 1 in this mode.
                        bitmapFont.drawString(graphics, stage.levelNames[ResourceManager.level - 1], SCREEN_WIDTH / 2 - fontFacade.stringWidth(stage.levelNames[ResourceManager.level - 1]) / 2, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                                | Graphics.LEFT);
                        return;
                    }
                    stage.bannerTimer = 85;
                    return;
                }
                for (int i = 0; i < stage.bosses.size(); i++) {
                    Sprite boss = (Sprite) stage.bosses.elementAt(i);
                    boss.paint(graphics);
                }
                if (stage.bannerTimer < 80) {
                    stage.bannerTimer++;
                    graphics.setColor(0xED0202);
                    graphics.fillRect(0, SCREEN_HEIGHT / 2 - 11, SCREEN_WIDTH, 20);
                    graphics.setColor(0xffffff);
                    // Outside gameMode 0 the banner shows text 70 and the current wave number.
                    bitmapFont.drawString(graphics, Translator.get(70) + ": " + stage.wave, SCREEN_WIDTH / 2 - 25, SCREEN_HEIGHT / 2 - 10, Graphics.TOP
                            | Graphics.LEFT);
                    return;
                }
                stage.bannerTimer = 85;
                return;
            case 7:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                fontFacade.drawString(graphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                fontFacade.drawString(graphics, Translator.get(33), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 30, Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case 8:
                // ship selection
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                if (ResourceManager.jetPlayer == ResourceManager.isUnlockPlane.length - 1
                        && !ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                    // The panel offsets cancel, -w / 2 + w / 2 is 0 for any width, so this text is
                    // centred on SCREEN_WIDTH / 2.
                    bitmapFont.drawString(graphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                            SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 60, Graphics.TOP
                            | Graphics.LEFT);
                }

                /*
                 * Ship Table
                 */
                drawStars(graphics);
                if (Source.getInstance().buttons != null) {
                    for (int i = 0; i < Source.getInstance().buttons.length; i++) {
                        // Locked planes show text 47 instead of their name. isUnlockPlane must be
                        // at least as long as buttons.
                        if (!ResourceManager.isUnlockPlane[i]) {
                            Source.getInstance().buttons[i].setText(Translator.get(47));
                        } else {
                            Source.getInstance().buttons[i].setText(Source.getInstance().planeNames[i]);
                        }
                        Source.getInstance().buttons[i].update();
                        Source.getInstance().buttons[i].render(graphics);
                    }
                }
                graphics.setColor(0x00ff00);
                for (int i = 0; i < 12; i++) {
                    int x = i % 4;
                    int y = i % 3;
                    int col = (i - x) / 3;
                    int row = (i - y) / 3;
                    graphics.fillRect(38 + x * 20, 130 + col * 20, 1, 21);
                    graphics.fillRect(38 + y * 20, 130 + row * 20, 20, 1);
                }
                graphics.setColor(0xffffff);
                // Plane descriptions are consecutive texts starting at 71, one per plane index.
                utilFont.write(graphics, Translator.get(71 + ResourceManager.jetPlayer), SCREEN_WIDTH / 2 - 80, SCREEN_HEIGHT / 2 + 40, 170, bitmapFont, Graphics.TOP
                        | Graphics.LEFT);

                /*
                 * Position
                 */
                if (stage.source.statIcons != null) {
                    // The icon cells are 16 pixels wide. The cells at x 0, 32 and 16 sit on the
                    // attack, defense and speed rows respectively.
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 25, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 15, Graphics.TOP
                            | Graphics.LEFT);
                }

                // Stats are looked up with a 1-based plane number and the plane's current level.
                stage.stats.getStatsInformation(ResourceManager.jetPlayer + 1, ResourceManager.shipLevel[ResourceManager.jetPlayer]);
                // Each bar has ten 5-pixel segments on a 7-pixel pitch. The stat minus 2 are green
                // and the rest yellow, so a stat of 6 gives 4 green and 6 yellow, while 2 gives
                // none and 12 fills all ten.
                attackLevel = ((int) stage.stats.getAttack() - 2);
                defenseLevel = ((int) stage.stats.getdefense() - 2);
                plane5Counter = ((int) stage.stats.getSpeed() - 2);

                //draw attack level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 - 23, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2 - 23, 5, 13);
                }

                //draw def level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 - 4, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + defenseLevel) * 7, SCREEN_HEIGHT / 2 - 4, 5, 13);
                }

                //draw speed level
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < plane5Counter; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 15, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - plane5Counter; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + plane5Counter) * 7, SCREEN_HEIGHT / 2 + 15, 5, 13);
                }
                if (Source.getInstance().shipFrame != null) {
                    graphics.drawImage(Source.getInstance().shipFrame, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 10, 20, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().planeImages != null) {
                    graphics.drawImage(Source.getInstance().planeImages[ResourceManager.jetPlayer], SCREEN_WIDTH / 2 - 52 - (stage.source.planeImages[ResourceManager.jetPlayer].getWidth()) / 2, SCREEN_HEIGHT / 2 - (stage.source.planeImages[ResourceManager.jetPlayer].getHeight()) / 2, Graphics.TOP
                            | Graphics.LEFT);
                }

                if (Source.getInstance().softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 9:
                // level list with best scores
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawImage(Source.getInstance().panelImage, SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.setColor(0xffffff);
                // The highlight steps 25 pixels per levelCursor, the same pitch as the rows, and
                // starts 3 pixels above them.
                graphics.fillRect(SCREEN_WIDTH / 2 - 100, SCREEN_HEIGHT / 2 - 123 + levelCursor * 25, 200, 20);
                graphics.setColor(0xffffff);
                // levelUnlock, levelNames and ScoreLevels are all indexed up to levelSlots.length,
                // so each must be at least that long. Only a value of 1 counts as unlocked.
                for (int i = 0; i < stage.levelSlots.length; i++) {
                    if (ResourceManager.levelUnlock[i] == 1) {
                        fontFacade.drawOutlinedString(graphics, 0, stage.levelNames[i], SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 20, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                                | Graphics.LEFT);
                    } else {
                        fontFacade.drawOutlinedString(graphics, 0, "????", SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 50, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                    fontFacade.drawOutlinedString(graphics, 0, ResourceManager.ScoreLevels[i] + "", SCREEN_WIDTH / 2 - Source.getInstance().panelImage.getWidth() / 2 + 150, SCREEN_HEIGHT / 2 - 120 + i * 25, Graphics.TOP
                            | Graphics.HCENTER);
                }
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 10:
                if (!stage.tweenDone) {
                    ((Player) null).updateMovement(elapsedTime);
                    stage.player.setVisibleBullets();
                    stage.items.randomIntItem = stage.items.randItem.nextInt(2);
                    int targetX = ((Random) null).nextInt(SCREEN_WIDTH - ((Player) null).getWidth());
                    ((Player) null).TweenTo(targetX, ((Random) null).nextInt(SCREEN_HEIGHT - ((Player) null).getHeight()), 10);
                    if (stage.flashCounter < 100) {
                        stage.flashCounter++;
                    } else {
                        stage.tweenDone = true;
                    }
                } else {
                    ((Player) null).updateMovement(elapsedTime);
                    ((Player) null).TweenTo(stage.player.getX(), stage.player.getY(), 10);
                    stage.flashCounter = 0;
                }
                if (scroll < 320) {
                    scroll += 0.3F * elapsedTime;
                } else {
                    scroll = -320;
                }
                if (scroll2 < 320) {
                    scroll2 += 0.3F * elapsedTime;
                } else {
                    scroll2 = -320;
                }
                graphics.drawImage(Source.getInstance().itemImages[stage.items.randomIntItem], SCREEN_WIDTH / 2, 40, Graphics.TOP
                        | Graphics.LEFT);
                stage.player.paint(graphics);
                stage.player.render(graphics);
                ((Player) null).paint(graphics);
                ((Rocket) null).paint(graphics);
                break;
            case 13:
                // game mode selection
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                graphics.setColor(0xffffff);
                drawStars(graphics);
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.modeTitle != null) {
                    graphics.drawImage(stage.source.modeTitle, SCREEN_WIDTH / 2 - stage.source.modeTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null && stage.source.panelImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                // The modes form a two-column grid, so modeCursor 3 is column 1, row 1. The
                // highlight, labels and tiles all share the tile width + 20 and tile height + 32
                // pitch.
                int col = modeCursor % 2;
                int row = (modeCursor - col) / 2;
                graphics.setColor(0xff0000);
                if (stage.source.panelImage != null && stage.source.tileImages != null) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 38 + col * (stage.source.tileImages[0].getWidth() + 20), 165 + row * (stage.source.tileImages[0].getHeight() + 32), 60, 20);
                }
                for (int i = 0; i < 4; i++) {
                    col = i % 2;
                    row = (i - col) / 2;
                    graphics.setColor(0xffffff);
                    if (stage.source.panelImage != null && stage.source.tileImages != null) {
                        bitmapFont.drawString(graphics, itemNames[i], SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 43 + col * (stage.source.tileImages[0].getWidth() + 20) + 25 - bitmapFont.stringWidth(itemNames[i]) / 2, 168 + row * (stage.source.tileImages[0].getHeight() + 32), Graphics.TOP
                                | Graphics.LEFT);
                    }
                }

                // Tiles are laid out two per row for the whole array, so any entries beyond four
                // continue downward.
                for (int i = 0; i < Source.getInstance().tileImages.length; i++) {
                    col = i % 2;
                    row = (i - col) / 2;
                    if (stage.source.tileImages != null && stage.source.tileImages != null) {
                        graphics.drawImage(stage.source.tileImages[i], SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 38 + col * (stage.source.tileImages[0].getWidth() + 20), 100 + row * (stage.source.tileImages[0].getHeight() + 32), Graphics.LEFT
                                | Graphics.TOP);
                    }
                }
                if (stage.source.ribbonImage != null) {
                    // The mirrored ribbon at the fixed x of 180 pairs with the plain one at panel
                    // left + 20.
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 14:
                graphics.setColor(0x397BBF);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // The same 640-pixel wrap as state 10, compared on the floored value.
                if (Math.floor(scroll) < 320.0) {
                    scroll += 0.3F * elapsedTime;
                } else {
                    scroll = -320;
                }
                if (Math.floor(scroll2) < 320.0) {
                    scroll2 += 0.3F * elapsedTime;
                } else {
                    scroll2 = -320;
                }
                // The player and bomb flash are drawn only when scenery is set.
                if (stage.scenery != null) {
                    stage.scenery.render(graphics);
                    if (stage.player.isBomb && stage.flashCounter < 10) {
                        stage.flashCounter++;
                        graphics.setColor(0xffffff);
                        graphics.fillRect(0, 0, 400, 400);
                    }
                    stage.player.paint(graphics);
                    stage.player.render(graphics);
                }
                break;
            case 15:
                // level results
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawGreenRadar(graphics);
                graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                // The panel terms cancel here too, so every line on this screen is centred on
                // SCREEN_WIDTH / 2.
                graphics.drawImage(stage.source.resultImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - stage.source.resultImage.getWidth() / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 100, Graphics.TOP
                        | Graphics.LEFT);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(35), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(35)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 40, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.destroyedCount + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.destroyedCount + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 20, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Translator.get(34), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(34)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.earnedCoins + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.earnedCoins + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 20, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Translator.get(39), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(39)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 40, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, Player.SCORE + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Player.SCORE + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 60, Graphics.TOP
                        | Graphics.LEFT);

                // The total-score lines appear only in gameMode 0, the same mode whose submit text
                // uses getTotalScore().
                if (stage.gameMode == 0) {
                    bitmapFont.drawString(graphics, Translator.get(65), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(65)) / 2,
                            SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 80, Graphics.TOP
                            | Graphics.LEFT);
                    bitmapFont.drawString(graphics, stage.getTotalScore() + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.getTotalScore() + "") / 2,
                            SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 100, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);

                if (stage.showSubmitDialog) {
                    // Text 42 is split at '#', and the score goes between the halves. For example,
                    // "A#B" with a score of 1200 reads "A 1200 B", and a text without '#' leaves
                    // temp[1] out of range.
                    String[] temp = ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    if (stage.gameMode == 0) {
                        utilFont.write(graphics, temp[0] + " " + stage.getTotalScore() + " " + temp[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        utilFont.write(graphics, temp[0] + " " + Player.SCORE + " " + temp[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setColor(0xc90000);
                    // The highlight steps 20 pixels per dialogCursor value. It sits at +60 and
                    // +80, just behind the two option lines at +65 and +85, so only 0 and 1 land
                    // on an option.
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + dialogCursor * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                // Both dialogs can be up in the same frame. The notice is drawn second, so it
                // covers the submit dialog.
                if (stage.showNoticeDialog) {
                    ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + dialogCursor * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 16:
                // help
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.backgroundImage, -40, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.helpImage != null) {
                    graphics.drawImage(stage.source.helpImage, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, SCREEN_HEIGHT / 2 + 50, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xff0000);
                graphics.fillRect(0, SCREEN_HEIGHT - 41, SCREEN_WIDTH, 15);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(3), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 40, Graphics.TOP
                        | Graphics.HCENTER);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 17:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(32), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 18:
                // top scores
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.topFrame != null) {
                    graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.headerImage != null) {
                    graphics.drawImage(stage.source.headerImage, SCREEN_WIDTH / 2 - stage.source.headerImage.getWidth() / 2, 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(7), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 85, Graphics.TOP
                        | Graphics.HCENTER);
                showTopScore(null, graphics, scorePage);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 19:
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(63), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(38), SCREEN_WIDTH - bitmapFont.stringWidth(Translator.get(39)) + 5, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.TOP
                        | Graphics.HCENTER);
                bitmapFont.drawString(graphics, Translator.get(37), 15, SCREEN_HEIGHT - bitmapFont.getHeight(), Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case 20:
                // scrolling story text, then on to the shop or the first level
                if (introY > -300) {
                    introY -= 2;
                } else {
                    introY = 300;
                    introPending = false;
                    // A score on the first level sends the player to the shop, and only a first
                    // run goes straight into the game. introPending is cleared either way.
                    if (ResourceManager.ScoreLevels[0] > 0) {
                        // Menu music is reset and restarted only when soundCursorX differs from
                        // SCREEN_WIDTH / 2 - 10. A load or play failure is only printed, and the
                        // shop still opens.
                        if (soundCursorX != SCREEN_WIDTH / 2 - 10) {
                            stage.ResetMusic();
                            try {
                                Source.getInstance().initializeMusicMenu("/sound/menu.mid");
                                stage.playMusicMenu();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (MediaException e) {
                                e.printStackTrace();
                            }
                        }
                        stage.sm.showShop();
                    } else {
                        stage.sm.loadingIngame(new ShooterCanvas$13(this));
                    }
                }
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                // The text is still drawn in the frame that starts the transition.
                utilFont.write(graphics, TranslatorDialogue.get(15), SCREEN_WIDTH / 2, introY, 240, bitmapFont, Graphics.TOP
                        | Graphics.HCENTER);
                graphics.setColor(0xFFF333);
                graphics.fillRect(0, SCREEN_HEIGHT - 24, SCREEN_WIDTH, 24);
                graphics.setColor(0x000000);
                bitmapFont.drawString(graphics, Translator.get(31), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 20, Graphics.TOP
                        | Graphics.HCENTER);
                return;
            case 21:
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawGreenRadar(graphics);
                graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.topFrame, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
                drawStars(graphics);
                graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(stage.source.resultImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + SCREEN_WIDTH / 2 - stage.source.resultImage.getWidth() / 2 - 15,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 100, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(78), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(78)) / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, stage.earnedCoins + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(stage.earnedCoins + "") / 2,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 + 20, Graphics.TOP
                        | Graphics.LEFT);
                utilFont.write(graphics, Translator.get(36), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + SCREEN_WIDTH / 2 - 100,
                        SCREEN_HEIGHT / 2 - stage.source.resultImage.getHeight() / 2 - 50, 180, bitmapFont, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.showSubmitDialog) {
                    String[] temp = ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    if (stage.gameMode == 0) {
                        utilFont.write(graphics, temp[0] + " " + stage.getTotalScore() + " " + temp[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        utilFont.write(graphics, temp[0] + " " + Player.SCORE + " " + temp[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + dialogCursor * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(43), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (stage.showNoticeDialog) {
                    ResourceManager.split(Translator.get(42), "#");
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(79), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + dialogCursor * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(80), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(81), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 22: {
                // ship upgrade
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (ResourceManager.isUnlockPlane[upgradePlane]) {
                    if (stage.source.coinIcon != null) {
                        graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 53, Graphics.TOP
                                | Graphics.LEFT);
                    }
                    graphics.setColor(0xffffff);
                    // This runs before this frame's stats lookups below, so getPoint() reads
                    // whatever the last getStatsInformation call left in stage.stats.
                    bitmapFont.drawString(graphics, stage.stats.getPoint() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 53, Graphics.TOP
                            | Graphics.LEFT);
                } else {
                    graphics.setColor(0xffffff);
                    if (upgradePlane == ResourceManager.isUnlockPlane.length - 1) {
                        bitmapFont.drawString(graphics, Translator.get(82), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + stage.source.panelImage.getWidth() / 2 - bitmapFont.stringWidth(Translator.get(82)) / 2,
                                SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 50, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                drawStars(graphics);
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 2, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 18, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 38, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0x00ff00);
                for (int i = 0; i < 12; i++) {
                    int x = i % 4;
                    int y = i % 3;
                    int gridCol = (i - x) / 3;
                    int gridRow = (i - y) / 3;
                    graphics.fillRect(38 + x * 20, 155 + gridCol * 20, 1, 21);
                    graphics.fillRect(38 + y * 20, 155 + gridRow * 20, 20, 1);
                }
                graphics.setColor(0xffffff);
                // nextLevel is the level an upgrade would reach. Its label is shown only up to 4,
                // because a ship at level 4 has nothing further.
                nextLevel = ResourceManager.shipLevel[upgradePlane] + 1;
                bitmapFont.drawString(graphics, Translator.get(66), SCREEN_WIDTH / 2, 18, Graphics.TOP
                        | Graphics.HCENTER);
                if (nextLevel < 5) {
                    bitmapFont.drawString(graphics, Translator.get(28) + " " + nextLevel, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 60, Graphics.TOP
                            | Graphics.HCENTER);
                }
                // current stats, then the gain of the next level
                stage.stats.getStatsInformation(upgradePlane + 1, ResourceManager.shipLevel[upgradePlane] + 1 - 1);
                attackLevel = (int) stage.stats.getAttack() - 2;
                defenseLevel = (int) stage.stats.getdefense() - 2;
                plane5Counter = (int) stage.stats.getSpeed() - 2;
                stage.stats.getStatsInformation(upgradePlane + 1, ResourceManager.shipLevel[upgradePlane] + 1);
                int attackBonus = (int) stage.stats.getAttack() - (attackLevel + 2);
                int defenseBonus = (int) stage.stats.getdefense() - (defenseLevel + 2);
                int speedBonus = (int) stage.stats.getSpeed() - (plane5Counter + 2);
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < attackBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (attackLevel + attackBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (attackLevel + attackBonus)) * 7, SCREEN_HEIGHT / 2, 5, 13);
                }
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < defenseLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < defenseBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + defenseLevel) * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (defenseLevel + defenseBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (defenseLevel + defenseBonus)) * 7, SCREEN_HEIGHT / 2 + 20, 5, 13);
                }
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < plane5Counter; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + i * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < speedBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + plane5Counter) * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 10 - (plane5Counter + speedBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 + 20 + (i + (plane5Counter + speedBonus)) * 7, SCREEN_HEIGHT / 2 + 40, 5, 13);
                }
                if (Source.getInstance().planeImages != null) {
                    graphics.drawImage(Source.getInstance().planeImages[upgradePlane], SCREEN_WIDTH / 2 - 52 - stage.source.planeImages[upgradePlane].getWidth() / 2, SCREEN_HEIGHT / 2 + 28 - stage.source.planeImages[upgradePlane].getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (Source.getInstance().statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 32, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 - 8, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 - 64, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                    graphics.drawRegion(stage.source.statIcons, 16, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 8 + 48, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, "+" + attackBonus, SCREEN_WIDTH / 2 - 8 - 48 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "+" + defenseBonus, SCREEN_WIDTH / 2 + 8 - 8 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "+" + speedBonus, SCREEN_WIDTH / 2 - 8 + 64 + 5, SCREEN_HEIGHT / 2 + 77, Graphics.TOP
                        | Graphics.LEFT);
                // Ship levels run from 1 to 4. Level - 1 stars are filled from the left at +80,
                // and the rest of the three are empty stars placed leftward from +118. For
                // example, level 2 shows one filled star and two empty ones.
                for (int i = 0; i < ResourceManager.shipLevel[upgradePlane] - 1; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + i * (stage.source.starImage.getWidth() + 5), 35, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < 3 - (ResourceManager.shipLevel[upgradePlane] - 1); i++) {
                    if (stage.source.emptyStarImage != null) {
                        graphics.drawImage(stage.source.emptyStarImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 118 - i * (stage.source.starImage.getWidth() + 5), 35, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (Source.getInstance().shipFrame != null) {
                    graphics.drawImage(Source.getInstance().shipFrame, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 10, 60, Graphics.TOP
                            | Graphics.LEFT);
                }
                // At level 4 all three stars are filled, and the badge is placed just past them.
                if (ResourceManager.shipLevel[upgradePlane] - 1 == 3 && stage.source.maxBadge != null) {
                    graphics.drawImage(stage.source.maxBadge, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + 5 * (stage.source.starImage.getWidth() + 4), 23, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (Source.getInstance().buttons != null) {
                    // Only the button of the plane under the cursor gets new text: 47 if locked,
                    // 52 at level 4, otherwise 50. The fixed count of 7 requires buttons to hold
                    // at least seven entries.
                    for (int i = 0; i < 7; i++) {
                        if (upgradePlane == i) {
                            if (!ResourceManager.isUnlockPlane[i]) {
                                Source.getInstance().buttons[i].setText(Translator.get(47));
                            } else if (ResourceManager.shipLevel[i] == 4) {
                                Source.getInstance().buttons[i].setText(Translator.get(52));
                            } else {
                                Source.getInstance().buttons[i].setText(Translator.get(50));
                            }
                        }
                    }
                    for (int i = 0; i < Source.getInstance().buttons.length; i++) {
                        Source.getInstance().buttons[i].setFont(bitmapFont);
                        Source.getInstance().buttons[i].update();
                        Source.getInstance().buttons[i].render(graphics);
                    }
                }
                // The confirm dialog takes precedence, and the inputLocked notice is drawn only
                // without it. coinPackIndex moves the 20-pixel highlight between the two option
                // lines.
                if (upgradeConfirm) {
                    if (ResourceManager.isUnlockPlane[nextLevel]) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                        utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(29), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                        utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (inputLocked) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case 23: {
                // item shop
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawStars(graphics);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.backgroundImage != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(57), SCREEN_WIDTH / 2, 100, Graphics.TOP
                        | Graphics.HCENTER);
                // shopCursor from 0 to 5 spreads over three columns. The highlight and prices step
                // by the tile width minus 3 or 4 pixels.
                int shopCol = shopCursor % 3;
                int shopRow = (shopCursor - shopCol) / 2;
                graphics.setColor(0xff0000);
                graphics.fillRect(SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20 + shopCol * (stage.source.tileImages[0].getWidth() - 3), 150 + shopRow * (stage.source.tileImages[0].getHeight() - 9), 60, 19);
                for (int i = 0; i < 3; i++) {
                    if (stage.source.loadedSprite != null) {
                        stage.source.loadedSprite = null;
                        stage.source.loadedSprite = stage.source.cari("/sprite/item.png");
                        // Shop slots 0 to 2 show frames 0 to 2 of the same five-column item strip.
                        graphics.drawRegion(stage.source.loadedSprite, stage.source.loadedSprite.getWidth() / 5 * i, 0, stage.source.loadedSprite.getWidth() / 5, stage.source.loadedSprite.getHeight(), 0, SCREEN_WIDTH / 2 - 70 + i * 55, SCREEN_HEIGHT / 2 - 30, Graphics.TOP
                                | Graphics.LEFT);
                    }
                    if (stage.source.equipIcons != null) {
                        graphics.drawImage(stage.source.equipIcons[i], SCREEN_WIDTH / 2 - 54 + i * 55, SCREEN_HEIGHT / 2 + 15, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                    graphics.setColor(0xffffff);
                }
                for (int i = 0; i < 6; i++) {
                    int itemCol = i % 3;
                    int itemRow = (i - itemCol) / 2;
                    graphics.setColor(0xffffff);
                    // A false entry shows text 51 in place of a price. All six entries start true,
                    // so every price shows until a slot is set to false.
                    if (!flag_soldout[i]) {
                        bitmapFont.drawString(graphics, Translator.get(51), SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 18 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(itemPrices[i]) / 2, 153 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                | Graphics.LEFT);
                    } else {
                        // Integer.parseInt throws NumberFormatException on non-numeric text, so
                        // every itemPrices entry that is on sale must hold a plain integer.
                        int price = Integer.parseInt(itemPrices[i]);
                        // Only slots 3 and 4 are scaled. For example, a price of "100" with
                        // bombPriceMultiplier 3 shows 300, while the other slots show the base
                        // price.
                        if (i == 3) {
                            price *= bombPriceMultiplier;
                        } else if (i == 4) {
                            price *= lifePriceMultiplier;
                        }
                        bitmapFont.drawString(graphics, price + "", SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 32 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(itemPrices[i]) / 2, 153 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                | Graphics.LEFT);
                        if (stage.source.priceIcon != null) {
                            graphics.drawImage(stage.source.priceIcon, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 23 + itemCol * (stage.source.tileImages[0].getWidth() - 4) + 23 - bitmapFont.stringWidth(itemPrices[i]) / 2, 155 + itemRow * (stage.source.tileImages[0].getHeight() - 9), Graphics.TOP
                                    | Graphics.LEFT);
                        }
                    }
                }
                if (stage.source.priceIcon != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.shopTitle != null) {
                    graphics.drawImage(stage.source.shopTitle, SCREEN_WIDTH / 2 - stage.source.shopTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                // equipped items
                graphics.setColor(0xff0000);
                // The strip lists the equipment currently held: bomb and life counts, the current
                // fire item, and the guardian once flag_equipGuardian is set.
                graphics.fillRect(20, SCREEN_HEIGHT - 85, 201, 50);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(58), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 80, Graphics.TOP
                        | Graphics.HCENTER);
                // Shift binds looser than addition, so this offset is (width + 6) * 2. With a
                // 20-pixel icon the life count sits 52 pixels right of SCREEN_WIDTH / 2 - 70.
                bitmapFont.drawString(graphics, "x" + Player.BOMB, SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 7), SCREEN_HEIGHT - 55, Graphics.TOP
                        | Graphics.LEFT);
                bitmapFont.drawString(graphics, "x" + Player.LIFE, SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 6 << 1), SCREEN_HEIGHT - 55, Graphics.TOP
                        | Graphics.LEFT);
                if (Player.stateFire >= 2) {
                    // The item sprite is cut into five equal columns and Player.stateFire picks
                    // one, starting at 2. With a 100-pixel strip and stateFire 3, the 20-pixel
                    // frame at x = 20 is drawn.
                    graphics.drawRegion(stage.source.loadedSprite, stage.source.loadedSprite.getWidth() / 5 * (Player.stateFire - 2), 0, stage.source.loadedSprite.getWidth() / 5, stage.source.loadedSprite.getHeight(), 0, SCREEN_WIDTH / 2 - 70 + 0 * (stage.source.equipIcons[2].getWidth() + 5), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                }
                if (stage.source.equipIcons != null) {
                    graphics.drawImage(stage.source.equipIcons[0], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() - 2), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                    // width << 1 is twice the icon width, so a 20-pixel icon puts this slot at
                    // SCREEN_WIDTH / 2 - 30.
                    graphics.drawImage(stage.source.equipIcons[1], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() << 1), SCREEN_HEIGHT - 62, Graphics.TOP
                            | Graphics.HCENTER);
                    if (flag_equipGuardian) {
                        graphics.drawImage(stage.source.equipIcons[2], SCREEN_WIDTH / 2 - 70 + (stage.source.equipIcons[2].getWidth() + 5) * 3, SCREEN_HEIGHT - 62, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                }
                if (buyConfirm) {
                    // Text 30 must contain a '#'. It is split into two halves that wrap the item
                    // name and price, and temp[1] does not exist without it.
                    String[] temp = ResourceManager.split(Translator.get(30), "#");
                    // Slots 0 to 2 quote itemPrices unscaled. Slots 3 and 4 quote the same
                    // multiplied price the grid shows, and slot 5 quotes itemPrices[5] as is.
                    if (shopCursor >= 0 && shopCursor <= 2) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, temp[0] + " " + Translator.get(67) + " " + temp[1] + " " + itemPrices[shopCursor] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                        graphics.setColor(0xffffff);
                    } else if (shopCursor == 3) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, temp[0] + " " + temp[1] + " " + Translator.get(67) + " " + Integer.parseInt(itemPrices[3]) * bombPriceMultiplier + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    } else if (shopCursor == 4) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, temp[0] + " " + temp[1] + " " + Translator.get(69) + " " + Integer.parseInt(itemPrices[4]) * lifePriceMultiplier + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    } else if (shopCursor == 5) {
                        graphics.setColor(0xffffff);
                        graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                        utilFont.write(graphics, temp[0] + " " + temp[1] + " " + Translator.get(55) + " " + itemPrices[5] + " " + Translator.get(78) + "?", SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                        graphics.setColor(0xc90000);
                        graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    }
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                } else if (inputLocked) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (Source.getInstance().softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case 24:
                // coin packs bought through the payment service
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawStars(graphics);
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                // The payment application is created the first time the coin screen is drawn, with
                // the code for the current language. The goods list is fetched only at that point.
                if (tequilaApp == null) {
                    tequilaApp = TequilaPlanetApplication.getInstance(midlet, languageCodes[stage.sm.getIndexLanguage()]);
                    virtualGoods = tequilaApp.getVirtualGoodDetails();
                }
                // When checkCountryCode() holds, only the first pack button is set up and drawn.
                // Otherwise three labels are set and every button in coinPackButtons is drawn, so
                // that array needs at least three entries.
                if (checkCountryCode()) {
                    Source.getInstance().coinPackButtons[0].setText(Translator.get(62) + " I");
                    Source.getInstance().coinPackButtons[0].setFont(bitmapFont);
                    Source.getInstance().coinPackButtons[0].update();
                    Source.getInstance().coinPackButtons[0].render(graphics);
                } else {
                    Source.getInstance().coinPackButtons[0].setText(Translator.get(62) + " I");
                    Source.getInstance().coinPackButtons[1].setText(Translator.get(62) + " II");
                    Source.getInstance().coinPackButtons[2].setText(Translator.get(62) + " III");
                    for (int i = 0; i < Source.getInstance().coinPackButtons.length; i++) {
                        Source.getInstance().coinPackButtons[i].setFont(bitmapFont);
                        Source.getInstance().coinPackButtons[i].update();
                        Source.getInstance().coinPackButtons[i].render(graphics);
                    }
                }
                if (stage.source.coinPackImage != null) {
                    graphics.drawImage(stage.source.coinPackImage, SCREEN_WIDTH / 2 - stage.source.coinPackImage.getWidth() / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.coinShopTitle != null) {
                    graphics.drawImage(stage.source.coinShopTitle, SCREEN_WIDTH / 2 - stage.source.coinShopTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (coinPackChoice != 0 && coinPackChoice != -1 && coinPackChoice == -2 && stage.source.loadedSprite != null) {
                    stage.source.loadedSprite = null;
                    stage.source.loadedSprite = stage.source.cari("/sprite/hero07.png");
                    if (!ResourceManager.isUnlockPlane[ResourceManager.isUnlockPlane.length - 1]) {
                        graphics.setColor(0xffffff);
                        bitmapFont.drawString(graphics, Translator.get(61), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP
                                | Graphics.HCENTER);
                        graphics.drawImage(stage.source.loadedSprite, SCREEN_WIDTH / 2 - 45 + stage.source.loadedSprite.getWidth(), SCREEN_HEIGHT / 2 + 20, Graphics.TOP
                                | Graphics.HCENTER);
                    }
                }
                graphics.setColor(0xff0000);
                graphics.fillRect(20, SCREEN_HEIGHT / 2 + 70, 201, 13);
                graphics.setColor(0xffffff);
                // The tariff shown depends on coinPackChoice: 0 reads goods[5], -1 reads goods[4]
                // and -2 reads goods[6]. Any other value draws no tariff line.
                if (virtualGoods != null) {
                    try {
                        if (coinPackChoice == 0) {
                            bitmapFont.drawString(graphics, virtualGoods[5].getCurrency() + " " + virtualGoods[5].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (coinPackChoice == -1) {
                            bitmapFont.drawString(graphics, virtualGoods[4].getCurrency() + " " + virtualGoods[4].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (coinPackChoice == -2) {
                            bitmapFont.drawString(graphics, virtualGoods[6].getCurrency() + " " + virtualGoods[6].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // fewer goods offered: fall back to the first one
                        if (coinPackChoice == 0) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (coinPackChoice == -1) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        } else if (coinPackChoice == -2) {
                            bitmapFont.drawString(graphics, virtualGoods[0].getCurrency() + " " + virtualGoods[0].getTariff(), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 90, Graphics.TOP
                                    | Graphics.HCENTER);
                        }
                    }
                }
                bitmapFont.drawString(graphics, Translator.get(60), SCREEN_WIDTH / 2, SCREEN_HEIGHT - 75, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 25: {
                // guardian upgrade
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.backgroundImage != null) {
                    graphics.drawRegion(stage.source.backgroundImage, 0, 0, stage.source.backgroundImage.getWidth(), stage.source.backgroundImage.getHeight(), 4, 0, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                drawGreenRadar(graphics);
                if (stage.source.panelImage != null) {
                    graphics.drawImage(stage.source.panelImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2, 0, Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.coinBar != null) {
                    graphics.drawImage(stage.source.coinBar, 0, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Player.COIN + "", SCREEN_WIDTH / 2 + 3, 3, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.coinIcon != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), 3, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.bottomFrame != null) {
                    graphics.drawImage(stage.source.bottomFrame, 0, SCREEN_HEIGHT - stage.source.bottomFrame.getHeight() - 45, Graphics.TOP
                            | Graphics.LEFT);
                }
                drawStars(graphics);
                if (stage.source.ribbonImage != null) {
                    graphics.drawImage(stage.source.ribbonImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 20, 95 - stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                for (int i = 0; i < 6; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 50 + i * (stage.source.starImage.getWidth() + 5), 80, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.guardianTitle != null) {
                    graphics.drawImage(stage.source.guardianTitle, SCREEN_WIDTH / 2 - stage.source.guardianTitle.getWidth() / 2, stage.source.ribbonImage.getHeight(), Graphics.TOP
                            | Graphics.LEFT);
                }
                if (stage.source.ribbonImage != null) {
                    graphics.drawRegion(stage.source.ribbonImage, 0, 0, stage.source.ribbonImage.getWidth(), stage.source.ribbonImage.getHeight(), Sprite.TRANS_MIRROR, 180, 95 - stage.source.ribbonImage.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 26, SCREEN_HEIGHT / 2 + 13, Graphics.TOP
                            | Graphics.LEFT);
                }
                // Guardian stats are offset by 4 and drawn as a four-segment bar. For example,
                // getAttackG() of 6 now and 7 at the next level gives 2 green, 1 red and 1 yellow
                // segments.
                stage.stats.getStatsInformationGuardian(ResourceManager.guardLevel);
                attackLevel = (int) stage.stats.getAttackG() - 4;
                stage.stats.getStatsInformationGuardian(ResourceManager.guardLevel + 1);
                int attackBonus = (int) stage.stats.getAttackG() - (attackLevel + 4);
                graphics.setColor(0x1BFA0F);
                for (int i = 0; i < attackLevel; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + i * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xF50509);
                for (int i = 0; i < attackBonus; i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i + attackLevel) * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xF2FF00);
                for (int i = 0; i < 4 - (attackLevel + attackBonus); i++) {
                    graphics.fillRect(SCREEN_WIDTH / 2 - 6 + (i + (attackLevel + attackBonus)) * 7, SCREEN_HEIGHT / 2 + 13, 5, 13);
                }
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(66), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 20, Graphics.TOP
                        | Graphics.HCENTER);
                graphics.setColor(0xff0000);
                graphics.fillRect(20, SCREEN_HEIGHT / 2 + 40, 201, 58);
                graphics.setColor(0xffffff);
                bitmapFont.drawString(graphics, Translator.get(59), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 42, Graphics.TOP
                        | Graphics.HCENTER);
                if (stage.source.statIcons != null) {
                    graphics.drawRegion(stage.source.statIcons, 0, 0, 16, 16, 0, SCREEN_WIDTH / 2 - 17, SCREEN_HEIGHT / 2 + 63, Graphics.TOP
                            | Graphics.LEFT);
                }
                bitmapFont.drawString(graphics, "+" + attackBonus, SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 63, Graphics.TOP
                        | Graphics.LEFT);
                if (stage.source.statIcons != null) {
                    graphics.drawImage(stage.source.coinIcon, SCREEN_WIDTH / 2 - stage.source.coinIcon.getWidth(), SCREEN_HEIGHT / 2 + 83, Graphics.TOP
                            | Graphics.LEFT);
                }
                // This is drawn after the guardLevel + 1 lookup, so the point value shown belongs
                // to that lookup.
                bitmapFont.drawString(graphics, stage.stats.getPointG() + "", SCREEN_WIDTH / 2 + 3, SCREEN_HEIGHT / 2 + 83, Graphics.TOP
                        | Graphics.LEFT);
                for (int i = 0; i < ResourceManager.guardLevel - 1; i++) {
                    if (stage.source.starImage != null) {
                        graphics.drawImage(stage.source.starImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 80 + i * (stage.source.starImage.getWidth() + 5), SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                for (int i = 0; i < 3 - (ResourceManager.guardLevel - 1); i++) {
                    if (stage.source.emptyStarImage != null) {
                        graphics.drawImage(stage.source.emptyStarImage, SCREEN_WIDTH / 2 - stage.source.panelImage.getWidth() / 2 + 118 - i * (stage.source.starImage.getWidth() + 5), SCREEN_HEIGHT / 2 - 5, Graphics.TOP
                                | Graphics.LEFT);
                    }
                }
                if (stage.source.softkeyBar != null) {
                    graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                            | Graphics.TOP);
                }
                if (Source.getInstance().upgradeButton != null) {
                    if (ResourceManager.guardLevel == 4) {
                        Source.getInstance().upgradeButton.setText(Translator.get(52));
                    } else {
                        Source.getInstance().upgradeButton.setText(Translator.get(50));
                    }
                    Source.getInstance().upgradeButton.setFont(bitmapFont);
                    Source.getInstance().upgradeButton.update();
                    Source.getInstance().upgradeButton.render(graphics);
                }
                if (stage.source.guardianImage != null) {
                    graphics.drawImage(stage.source.guardianImage, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 45, Graphics.TOP
                            | Graphics.HCENTER);
                }
                if (guardianConfirm) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(29) + " " + Translator.get(55), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 180, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                } else if (inputLocked) {
                    graphics.setColor(0xffffff);
                    graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(40), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 20, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(0xc90000);
                    graphics.fillRect(SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 60 + coinPackIndex * 20, 175, 20);
                    graphics.setColor(0xffffff);
                    utilFont.write(graphics, Translator.get(53), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 65, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                    utilFont.write(graphics, Translator.get(44), SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 85, 190, bitmapFont, Graphics.TOP | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            }
            case 26:
            case 27:
            case 28:
            case 29:
                // payment service screens
                tequilaApp.paint(graphics);
                return;
            case 30: {
                graphics.setColor(0x4281C2);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                graphics.setColor(0xffffff);
                String[] temp = ResourceManager.split(Translator.get(45), "#");
                graphics.drawImage(Source.getInstance().dialogImage, SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                // Text 45 is split at '#' around rewardAmount, so it needs at least one '#'.
                utilFont.write(graphics, temp[0] + " " + rewardAmount + " " + temp[1], SCREEN_WIDTH / 2 - Source.getInstance().dialogImage.getWidth() / 2 + 10, SCREEN_HEIGHT / 2 - Source.getInstance().dialogImage.getHeight() / 2 + 40, 170, bitmapFont, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(Source.getInstance().softkeyBar, 0, SCREEN_HEIGHT - Source.getInstance().softkeyBar.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                return;
            }
            case 31:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.splashImage != null) {
                    graphics.drawImage(stage.source.splashImage, 0, SCREEN_HEIGHT / 2 - stage.source.splashImage.getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            case 32:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                if (stage.source.splashImage != null) {
                    graphics.drawImage(stage.source.splashImage, 0, SCREEN_HEIGHT / 2 - stage.source.splashImage.getHeight() / 2, Graphics.TOP
                            | Graphics.LEFT);
                }
                if (explosionStarted) {
                    explosion.paint(graphics, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
                    return;
                }
                return;
            default:
                return;
        }

        // only reached from states 10 and 14
        stage.drawWindEffect(graphics, elapsedTime);
    }
}
