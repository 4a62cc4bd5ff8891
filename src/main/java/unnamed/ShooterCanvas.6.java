package unnamed;

import com.lannolor.tqp.EventListener;
import com.lannolor.tqp.PaymentListener;
import com.lannolor.tqp.TequilaPlanetApplication;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class ShooterCanvas extends GameCanvas implements EventListener, PaymentListener, Runnable {
    private Graphics graphics;
    Stage stage;
    private Image backImage;

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public String ORIENTATION = "0";

    public int speedScroll = 1;

    /**
     * Static, so the screen state is shared by every instance.
     */
    public static int STATE_SCREEN = 0;

    private BitmapFont bitmapFont;
    private UtilFont utilFont;
    private int pendingCount;
    private int phase1Time;
    private int counter;
    private int phase3Time;
    private int phase4Time;
    private int lastX;
    private int phase6Time;
    private int phase7Time;
    private int phase8Time;
    private int bonusCounter2;
    private int animCounter;
    private int[] radarTopX;
    private int[] gridOffsets;
    protected TequilaPlanetApplication tequilaApp;

    /**
     * Key releases reach tequilaApp only in screen states 26 to 29; every other state drops them.
     */
    public void keyReleased(int key) {
        switch (STATE_SCREEN) {
        case 26:
        case 27:
        case 28:
        case 29:
            tequilaApp.keyActionReleased(mapKeyToCode(key));
            break;
        default:
            break;
        }
    }

    /**
     * Limits are tested before the step, so scrollX can pass them by up to speedScroll - 1; at
     * speed 3, -35 becomes -38 and -1 becomes 2.
     */
    public void moveScreen(int direction) {
        if (ResourceManager.jetPlayer < 2) {
            this.speedScroll = 2;
        } else {
            this.speedScroll = 3;
        }

        switch (direction) {
        case 1:
            if (this.stage.scrollX < 0)
                this.stage.scrollX += this.speedScroll;
            break;
        case 2:
            // Moving left is allowed only once the player is at least 15 px right of the screen
            // centre.
            if ((this.stage.player.getX() >= SCREEN_WIDTH / 2 + 15) && (this.stage.scrollX >= -35)) {
                this.stage.scrollX -= this.speedScroll;
            }
            break;
        }
    }

    /**
     * Does nothing, not even advancing positions, while tileImage is null.
     */
    public void drawTile(Graphics graphics) {
        if (Source.getInstance().tileImage != null) {
            for (int i = 0; i < this.stage.innerTileY.length; i++) {
                // The inner column moves 1 px per frame and the outer one 2 px; both wrap at a
                // fixed 320 back to -38, one tile height above the top.
                this.stage.innerTileY[i] += 1;
                if (this.stage.innerTileY[i] >= 320) {
                    this.stage.innerTileY[i] = -38;
                }
                graphics.drawRegion(Source.getInstance().tileImage, 40, 0, 40, 40, 0, 0, this.stage.innerTileY[i], 20);
                // Transform 2 is Sprite.TRANS_MIRROR, so the right-hand column is the left one
                // flipped; anchor 20 is TOP|LEFT.
                graphics.drawRegion(Source.getInstance().tileImage, 40, 0, 40, 40, 2, SCREEN_WIDTH,
                        this.stage.innerTileY[i], 20);
            }

            // The bound is innerTileY.length, so outerTileY must have at least as many entries.
            for (int i = 0; i < this.stage.innerTileY.length; i++) {
                this.stage.outerTileY[i] += 2;
                if (this.stage.outerTileY[i] >= 320) {
                    this.stage.outerTileY[i] = -38;
                }
                graphics.drawRegion(Source.getInstance().tileImage, 0, 0, 40, 40, 0, -20, this.stage.outerTileY[i], 20);
                graphics.drawRegion(Source.getInstance().tileImage, 0, 0, 40, 40, 2, SCREEN_WIDTH + 20,
                        this.stage.outerTileY[i], 20);
            }
        }
    }

    public void drawGreenRadar(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect(0, SCREEN_HEIGHT - 60, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 55, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 35, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 25, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 20, SCREEN_WIDTH, 1);

        g.fillRect(0, SCREEN_HEIGHT - 17, SCREEN_WIDTH, 1);

        // radarTopX needs at least 20 entries; each bar is drawn before the wrap test, so it is
        // drawn once at SCREEN_WIDTH before jumping to -15.
        for (int i = 0; i < 20; i++) {
            this.radarTopX[i] += 1;

            g.fillRect(this.radarTopX[i], SCREEN_HEIGHT - 55, 1, 38);
            if (this.radarTopX[i] >= SCREEN_WIDTH) {
                this.radarTopX[i] = -15;
            }
        }
    }

    public void drawGreenRadarSideL(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect(15, 0, 1, SCREEN_HEIGHT);

        g.fillRect(25, 0, 1, SCREEN_HEIGHT);

        g.fillRect(32, 0, 1, SCREEN_HEIGHT);

        g.fillRect(38, 0, 1, SCREEN_HEIGHT);

        // gridOffsets needs at least 22 entries.
        for (int i = 0; i < 22; i++) {
            this.gridOffsets[i] += 1;

            g.fillRect(0, this.gridOffsets[i], 38, 1);
            if (this.gridOffsets[i] >= SCREEN_HEIGHT) {
                this.gridOffsets[i] = -15;
            }
        }
    }

    public void drawGreenRadarSideR(Graphics g) {
        g.setColor(0x00ff00);
        g.fillRect((SCREEN_WIDTH + 35) - 15, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 25, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 32, 0, 1, SCREEN_HEIGHT);

        g.fillRect((SCREEN_WIDTH + 35) - 38, 0, 1, SCREEN_HEIGHT);

        // This shares gridOffsets with drawGreenRadarSideL, so when both run in one frame the
        // horizontal lines move 2 px instead of 1.
        for (int i = 0; i < 22; i++) {
            this.gridOffsets[i] += 1;

            g.fillRect((SCREEN_WIDTH + 35) - 38, this.gridOffsets[i], 38, 1);
            if (this.gridOffsets[i] >= SCREEN_HEIGHT) {
                this.gridOffsets[i] = -15;
            }
        }
    }

    /**
     * Nine dots at fixed x, falling 1 or 2 px per frame and wrapping to 0 after being drawn at or
     * past SCREEN_HEIGHT.
     */
    public void drawStars(Graphics g) {
        g.setColor(0xffffff);

        this.bonusCounter2 += 1;
        this.pendingCount += 1;
        this.phase1Time += 2;
        this.counter += 2;
        this.phase3Time += 1;
        this.phase4Time += 1;
        this.lastX += 2;

        this.phase6Time += 1;
        this.phase7Time += 1;
        this.phase8Time += 2;

        this.bitmapFont.drawString(g, ".", 50, this.pendingCount, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 190, this.phase1Time, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 10, this.counter, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 80, this.phase3Time, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 160, this.phase4Time, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 210, this.lastX, Graphics.HCENTER | Graphics.TOP);

        this.bitmapFont.drawString(g, ".", 30, this.phase6Time, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 70, this.phase7Time, Graphics.HCENTER | Graphics.TOP);
        this.bitmapFont.drawString(g, ".", 130, this.phase8Time, Graphics.HCENTER | Graphics.TOP);

        if (this.pendingCount >= SCREEN_HEIGHT) {
            this.pendingCount = 0;
        }
        if (this.phase1Time >= SCREEN_HEIGHT) {
            this.phase1Time = 0;
        }
        if (this.counter >= SCREEN_HEIGHT) {
            this.counter = 0;
        }
        if (this.phase3Time >= SCREEN_HEIGHT) {
            this.phase3Time = 0;
        }
        if (this.phase4Time >= SCREEN_HEIGHT) {
            this.phase4Time = 0;
        }
        if (this.lastX >= SCREEN_HEIGHT) {
            this.lastX = 0;
        }

        if (this.phase6Time >= SCREEN_HEIGHT) {
            this.phase6Time = 0;
        }
        if (this.phase7Time >= SCREEN_HEIGHT) {
            this.phase7Time = 0;
        }
        if (this.phase8Time >= SCREEN_HEIGHT) {
            this.phase8Time = 0;
        }
    }

    public void paint(Graphics g) {
        // drawGR runs before draw, so whatever draw paints lands over the background and HUD.
        drawGR(g);
        draw();
    }

    public void drawGR(Graphics g) {
        if (this.ORIENTATION.equals("0")) {
            if (this.stage.resources.borderLow == null) {
                // Border images are loaded on the first portrait paint and reused afterwards.
                this.stage.resources.borderLow = this.stage.resources.cari("/ui/border-low.png");
            }
            if (this.stage.resources.borderUp == null) {
                this.stage.resources.borderUp = this.stage.resources.cari("/ui/border-up.png");
            }

            g.drawImage(this.backImage, this.stage.scrollX, 40, Graphics.LEFT | Graphics.TOP);

            g.drawImage(this.stage.resources.borderUp, 0, 0, Graphics.LEFT | Graphics.TOP);
            // The lower border sits at SCREEN_HEIGHT + 40 because the play area starts 40 px down,
            // below the upper border.
            g.drawImage(this.stage.resources.borderLow, 0, SCREEN_HEIGHT + 40, Graphics.LEFT | Graphics.TOP);

            // The HUD is drawn only in screen state 6.
            if (STATE_SCREEN == 6) {
                if (this.stage.showReviveDialog) {
                    this.stage.drawReviveDialog(g, 0, this.utilFont, this.animCounter,
                            this.bitmapFont);
                }

                this.stage.gaugeBar(g, 0);

                g.drawImage(Source.getInstance().hudImage, 0, 40, Graphics.LEFT | Graphics.TOP);

                g.setColor(0x000000);
                this.bitmapFont.drawString(g, "x" + Player.LIFE, 5, 42, 0);
                g.setColor(0xf2ff00);
                for (int i = 0; i < 10; i++) {
                    // i << 2 spaces the 3-px segments 4 px apart, so the 10 slots span x 20 to 59.
                    g.fillRect(20 + (i << 2), 46, 3, 5);
                }
                g.setColor(0x1bfa0f);
                // Integer division makes one green segment per full 10 HP; HP 73 gives 7, and HP
                // above 100 draws past the 10 yellow slots.
                int hp = Player.HP / 10;
                for (int i = 0; i < hp; i++) {
                    g.fillRect(20 + (i << 2), 46, 3, 5);
                }
                g.setColor(0xffffff);
                this.bitmapFont.drawString(g, "x" + Player.BOMB, 120, 42, 0);
                g.drawImage(Source.getInstance().bombIcon, 105, 44, Graphics.LEFT | Graphics.TOP);

                // Centres the score on x 210; a 24-px-wide score starts at 180 + 30 - 12 = 198.
                this.bitmapFont.drawString(g, Player.SCORE + "",
                        180
                                + (30 - this.bitmapFont.stringWidth(Player.SCORE + "") / 2),
                        42, 0);

                if (!this.stage.dialogActive) // dialog
                {
                    // The bomb button appears only while at least one bomb is left.
                    if (Player.BOMB > 0) {
                        g.drawImage(this.stage.resources.bombButton, 0, SCREEN_HEIGHT
                                - this.stage.resources.bombButton.getHeight() + 40, Graphics.LEFT
                                | Graphics.TOP);
                    }
                    g.drawImage(this.stage.resources.pauseButton, SCREEN_WIDTH
                            - this.stage.resources.pauseButton.getWidth(), SCREEN_HEIGHT
                            - this.stage.resources.pauseButton.getHeight() + 40, Graphics.LEFT
                            | Graphics.TOP);
                } else {
                    this.stage.dialog.render(g, 0);
                }
            }
        } else {
            // Landscape: the HUD goes to the off-screen graphics, the background is drawn rotated
            if (STATE_SCREEN == 6) {
                if (this.stage.showReviveDialog) // tampil dialog revive
                {
                    this.stage.drawReviveDialog(this.graphics, -this.stage.scrollX,
                            this.utilFont, this.animCounter, this.bitmapFont);
                }

                // Each landscape HUD x gets -scrollX, the negation of the offset used for the
                // background drawn below.
                this.stage.gaugeBar(this.graphics, -this.stage.scrollX);

                this.graphics.drawImage(Source.getInstance().hudImage, -this.stage.scrollX, 0,
                        Graphics.LEFT | Graphics.TOP);

                this.graphics.setColor(0x000000);
                this.bitmapFont.drawString(this.graphics, "x" + Player.LIFE,
                        5 - this.stage.scrollX, 2, 0);
                this.graphics.setColor(0xf2ff00);
                for (int i = 0; i < 10; i++) {
                    this.graphics.fillRect(20 + (i << 2) - this.stage.scrollX, 6, 3, 5);
                }
                this.graphics.setColor(0x1bfa0f);
                int hp = Player.HP / 10;
                for (int i = 0; i < hp; i++) {
                    this.graphics.fillRect(20 + (i << 2) - this.stage.scrollX, 6, 3, 5);
                }
                this.graphics.setColor(0xffffff);
                this.bitmapFont.drawString(this.graphics, "x" + Player.BOMB,
                        120 - this.stage.scrollX, 2,
                        0);

                this.graphics.drawImage(Source.getInstance().bombIcon,
                        105 - this.stage.scrollX, 4, Graphics.LEFT | Graphics.TOP);

                this.bitmapFont.drawString(
                        this.graphics,
                        Player.SCORE + "",
                        180
                                + (30 - this.bitmapFont.stringWidth(Player.SCORE + "") / 2)
                                - this.stage.scrollX, 2, 0);
                if (this.stage.dialogActive) {
                    this.stage.dialog.render(this.graphics, -this.stage.scrollX);
                } else {
                    this.graphics.setColor(0xffffff);
                    this.graphics.fillRect(SCREEN_WIDTH - 3 - this.stage.scrollX, SCREEN_HEIGHT - 3, 3, 10);
                    this.graphics.fillRect(SCREEN_WIDTH - 8 - this.stage.scrollX, SCREEN_HEIGHT - 3, 3, 10);
                }
            }

            // Transform 5 is Sprite.TRANS_ROT90 and anchor 20 is TOP|LEFT; the rotated background
            // gets scrollX on the y axis at x -80.
            g.drawRegion(this.backImage, 0, 0, this.backImage.getWidth(),
                    this.backImage.getHeight(), 5, -80, this.stage.scrollX, 20);
        }
    }
}
