/*
 * A player ship sprite that fires from four bullet pools handed in by the caller, launches a
 * volley of eight rockets, escorts two guardians and plays death, respawn, flash and shield
 * effects. Each frame, update2 advances the visible bullets, the guardians, any tween, the white
 * flash and the death and respawn countdowns. render paints the ship, bullets, rockets, shield,
 * guardians and explosion, and it also steps the rocket volley and the shield animation. Lives,
 * HP, bombs, score and fire mode are static, so all Player instances share them. Only the
 * eleven-argument constructor sets the bullet arrays, and update2 skips bullet and guardian work
 * while they are null.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Player extends Sprite {

	public Peluru[] bullet;
	public Peluru[] bulLeft;
	public Peluru[] bulRight;
	public Peluru[] bulLaser;
	public static boolean autoFire = true;
	/**
	 * Fire mode read by shoot: 1 is a single shot, 2 a faster single shot, 3 a three-way spread
	 * and 4 the laser; any other value fires nothing. update2 sets it back to 1 on death.
	 */
	public static int stateFire = 1;
	/**
	 * Pixels per unit of frameDelta for the move methods. With MOVE 3.0 and a frameDelta of 2,
	 * each call moves 6 pixels; the product is truncated to int.
	 */
	public static float MOVE = 3.0f;

	/**
	 * Set once the guardians have arrived. update2 then pins them beside the ship every frame, and
	 * resetGuardian only acts while it is set.
	 */
	public boolean equip;
	public boolean flag;
	/**
	 * Set by equipGuardian and cleared when guardian 0 finishes its approach. While it is set,
	 * update2 re-aims both guardians at the ship every frame.
	 */
	public static boolean initGuardian;
	/**
	 * True while a rocket volley runs; render only updates and paints the rockets and the shield
	 * while it is set.
	 */
	public boolean isBomb;
	/**
	 * Lives left. update2 spends one after each death; at 0 it keeps the ship hidden and the
	 * explosion showing.
	 */
	public static int LIFE = 3;
	public static int BOMB = 1;
	public static float ATT = 0;
	public static float DEF = 0;
	public static int COIN = 0;
	public static int LEVEL = 1;
	public static int SCORE = 0;
	/**
	 * At 0 or below, update2 starts the death sequence; reset and a finished respawn both restore
	 * it to 100.
	 */
	public static int HP = 100;

	/**
	 * shoot fires only while this is negative, then sets it to the mode's cooldown of 10, 7, 13 or
	 * 20.
	 */
	public int shotClock = 0;
	public float speedBullet = 0.2f;
	public float newSpeedBullet = 0.4f;
	public float oldSpeedBullet = 0.2f;

	/**
	 * Created as a pair by initGuardian; the code tests only guard[0] for null and assumes
	 * guard[1] exists with it.
	 */
	public Guardian[] guard = new Guardian[2];
	/**
	 * Set by the tween in update2 when the ship is within tweenDuration pixels of its target on
	 * both axes.
	 */
	public boolean isDoneMove;

	private Image glowImage;
	private Image defaultImage;
	private Image flashImage;

	/**
	 * Tween state written by TweenTo and used once per update2 call.
	 */
	private boolean isTweening;
	private int targetX, targetY;
	private int distX, distY;
	private int tweenDuration;
	private int stepX, stepY;

	/**
	 * Eight hidden rockets, built by the two constructors that take frame sizes; rocket 7 is
	 * launched last and ends the volley in render.
	 */
	public Rocket[] bombs = new Rocket[8];
	private int bombIndex;
	private boolean isFlashing;
	/**
	 * update2 counts this down to 0 and restores the normal image on the next call, so a flash
	 * lasts two updates.
	 */
	private int flashTimer = 1;
	protected Sprite deathSprite;
	/**
	 * Counts dead frames; a life is spent on the 21st update, after 20 increments.
	 */
	private int deathTimer = 0;
	private boolean isRespawning;
	/**
	 * Each remaining frame flips visibility so the ship blinks; the update after it reaches 0
	 * restores HP and visibility.
	 */
	private int respawnTimer = 30;
	private boolean blinkVisible;

	/**
	 * Launch order of rocket indices; the k-th launch uses rocketAngles[k].
	 */
	private int[] rocketOrder = { 3, 1, 0, 2, 4, 6, 5, 7 };
	private float[] rocketAngles = { 10, 7, 6, 5, 360, 355, 350, 345 };
	/**
	 * Starts positive so the first moveRocket call launches at once; after that it alternates
	 * between 0 and 1.
	 */
	private int rocketDelay = 60;
	private int rocketIndex = -1;

	/**
	 * Counts calls between shield animation steps; the frame advances on every third count. render
	 * and shield share it.
	 */
	private int shieldTimer = 0;
	private Sprite shieldSprite;
	/**
	 * Last delta passed to update2 while the bullet arrays exist. The move methods and the rocket
	 * updates in render scale by it, so it stays 0 until then.
	 */
	private long frameDelta = 0;
	public float ATT_GUARDIAN = 0f;

	protected boolean isDying;

	private Stage stage;

	/**
	 * Sets only the sprite image; rockets, death and shield sprites and bullet pools are left
	 * unset.
	 */
	public Player(Image image) {
		super(image);
		defaultImage = image;
	}

	/**
	 * Builds the rockets and effect sprites without bullet pools. Each rocket frame is half the
	 * rocket image's width, the explosion strip has six frames and the shield strip seven.
	 */
	public Player(Image image, int frameWidth, int frameHeight, Image imgG) {
		super(image, frameWidth, frameHeight);
		glowImage = imgG;
		defaultImage = image;
		// The bombIndex field serves as the loop counter here, as it does in bomb and render.
		for (bombIndex = 0; bombIndex < bombs.length; bombIndex++) {
			bombs[bombIndex] = new Rocket(Source.getInstance().rocketImage,
					(Source.getInstance().rocketImage.getWidth() / 2),
					Source.getInstance().rocketImage.getHeight(), Source.getInstance().rocketGlowImage);
			bombs[bombIndex].setVisible(false);
		}

		deathSprite = new Sprite(Source.getInstance().explosionImage,
				Source.getInstance().explosionImage.getWidth() / 6,
				Source.getInstance().explosionImage.getHeight());
		shieldSprite = new Sprite(Source.getInstance().shieldImage,
				Source.getInstance().shieldImage.getWidth() / 7,
				Source.getInstance().shieldImage.getHeight());
	}

	public Image getImage() {
		return defaultImage;
	}

	/**
	 * Stores the caller's bullet arrays by reference, so shoot and update2 work on the same bullet
	 * objects the caller holds.
	 */
	public Player(Image image, int frameWidth, int frameHeight, Image imgG, int W, int H,
			Peluru[] bullet, Peluru[] bulLeft, Peluru[] bulRight,
			Peluru[] bulLaser, Stage stage) {
		super(image, frameWidth, frameHeight);

		this.bullet = bullet;
		this.bulLeft = bulLeft;
		this.bulRight = bulRight;
		this.bulLaser = bulLaser;
		this.stage = stage;

		for (bombIndex = 0; bombIndex < bombs.length; bombIndex++) {
			bombs[bombIndex] = new Rocket(Source.getInstance().rocketImage,
					Source.getInstance().rocketImage.getWidth() / 2,
					Source.getInstance().rocketImage.getHeight(), Source.getInstance().rocketGlowImage);
			bombs[bombIndex].setVisible(false);
		}

		glowImage = imgG;
		defaultImage = image;
		setFrame(0);
		deathSprite = new Sprite(Source.getInstance().explosionImage,
				Source.getInstance().explosionImage.getWidth() / 6,
				Source.getInstance().explosionImage.getHeight());
		shieldSprite = new Sprite(Source.getInstance().shieldImage,
				Source.getInstance().shieldImage.getWidth() / 7,
				Source.getInstance().shieldImage.getHeight());
	}

	/**
	 * Centres the ship horizontally, 5 pixels above the bottom; with a 240-wide screen and a
	 * 30-wide ship, x is 105. Lives are left unchanged.
	 */
	final void reset() {
		HP = 100;
		respawnTimer = 30;
		isRespawning = false;
		setVisible(true);
		setPosition((ShooterCanvas.SCREEN_WIDTH - getWidth()) / 2,
				ShooterCanvas.SCREEN_HEIGHT - getHeight() - 5);
	}

	/**
	 * Hides every bullet in all four pools.
	 */
	public void setVisibleBullets() {
		for (int i = 0; i < bullet.length; i++)
			bullet[i].setVisible(false);
		for (int i = 0; i < bulLeft.length; i++)
			bulLeft[i].setVisible(false);
		for (int i = 0; i < bulRight.length; i++)
			bulRight[i].setVisible(false);
		for (int i = 0; i < bulLaser.length; i++)
			bulLaser[i].setVisible(false);
	}

	/**
	 * Per-frame step in a fixed order: bullets and guardians, then the ship's own tween, the
	 * flash, death and respawn. The death block repeats on every frame while HP is at most 0 and
	 * no respawn is running.
	 */
	final void update2(long frameDelta) {
		// bullet update
		if (bullet != null) {
			// Stored only in this branch, so frameDelta keeps its last value while the bullet
			// pools are missing.
			this.frameDelta = frameDelta;

			for (int i = 0; i < bullet.length; i++) {
				if (bullet[i].isVisible())
					bullet[i].update(frameDelta);
			}

			for (int i = 0; i < bulLeft.length; i++) {
				if (bulLeft[i].isVisible())
					bulLeft[i].update(frameDelta);
			}

			for (int i = 0; i < bulRight.length; i++) {
				if (bulRight[i].isVisible())
					bulRight[i].update(frameDelta);
			}

			for (int i = 0; i < bulLaser.length; i++) {
				if (bulLaser[i].isVisible())
					bulLaser[i].update(frameDelta);
			}

			// guard update
			if (guard[0] != null) {
				guard[0].update(frameDelta);
				guard[1].update(frameDelta);

				// A finished tween above the top edge means resetGuardian sent the guardians away.
				// Both are parked just below the screen beside the ship, ready for the next
				// approach.
				if (guard[0].getY() < 0 && guard[0].isDoneMove) {
					guard[0].isDoneMove = false;
					guard[1].isDoneMove = false;
					guard[0].setPosition(getX() + getWidth(),
							ShooterCanvas.SCREEN_HEIGHT
									+ guard[0].getHeight());
					guard[1].setPosition(getX() - getWidth(),
							ShooterCanvas.SCREEN_HEIGHT
									+ guard[0].getHeight());
				} else if (guard[0].isDoneMove) {
					// Any other finished tween is an arrival, so the guardians lock onto the ship.
					equip = true;
					initGuardian = false;
				}

				if (equip) {
					guard[0].setPosition(getX() + getWidth(), getY() + 5);
					guard[1].setPosition(getX() - getWidth() / 2, getY() + 5);
				}
				// Called every frame while the flag is set, so the target follows the ship's
				// current position.
				if (initGuardian) {
					guard[0].TweenTo(getX() + getWidth(), getY() + 5, 3);
					guard[1].TweenTo(getX() - getWidth() / 2, getY() + 5, 3);
				}
			}
		}

		if (isTweening) {
			// Integer division: with a 3-frame duration and 7 pixels left the steps are 2, 1, 1
			// and 1; it stops once a step would be 0 on both axes.
			stepX = (targetX - getX()) / tweenDuration;
			stepY = (targetY - getY()) / tweenDuration;
			distX = Math.abs(targetX - getX());
			distY = Math.abs(targetY - getY());
			// Only a tween that has not yet arrived moves the ship.
			if (!isDoneMove) {
				if ((distX >= 0 && distX < tweenDuration) && (distY >= 0 && distY < tweenDuration)) {
					isDoneMove = true;
					isTweening = false;
				} else {
					move(stepX, stepY);
					isDoneMove = false;
				}
			}
		}
		if (isFlashing) {
			if (flashTimer > 0)
				flashTimer--;
			else
				setDefaultImage();
		}

		// resetGuardian clears equip, so repeating this block on later dead frames does not send
		// the guardians again.
		if (HP <= 0 && !isRespawning) {
			resetGuardian();
			setVisible(false);
			stateFire = 1;
			deathSprite.setVisible(true);
			deathSprite.setPosition(getX(), getY());
			// Sprite.nextFrame wraps, so the six-frame explosion loops for as long as the ship
			// stays dead.
			deathSprite.nextFrame();
			isDying = true;
			ShooterCanvas.flag_equipGuardian = false;
			// Puts the first six shop entries of ShooterCanvas.flag_soldout back on sale on every
			// frame the ship is dead.
			for (int i = 0; i < 6; i++)
				ShooterCanvas.flag_soldout[i] = true;

			// At 0 lives, no life is spent and isRespawning is never set, so this block runs every
			// frame from then on.
			if (LIFE > 0) {
				if (deathTimer < 20) {
					deathTimer++;
				} else {
					LIFE--;
					deathTimer = 0;
					isRespawning = true;
					deathSprite.setVisible(false);
					respawnTimer = 30;
					isDying = false;
				}
			}
		}

		if (LIFE > 0) {
			// HP stays at or below 0 during the blink, but the death block is skipped because
			// isRespawning is set.
			if (isRespawning) {
				if (respawnTimer > 0) {
					respawnTimer--;
					blinkVisible = !blinkVisible;
					setVisible(blinkVisible);
				} else {
					HP = 100;
					respawnTimer = 30;
					setVisible(true);
					isRespawning = false;
				}
			}
		} else {
			// Out of lives, the ship stays hidden and the explosion keeps looping in place.
			setVisible(false);
			deathSprite.setVisible(true);
			deathSprite.setPosition(getX(), getY());
			deathSprite.nextFrame();
		}

	}

	/**
	 * Step size scales with the last frameDelta; nothing here limits the ship to the screen.
	 */
	public void moveLeft() {
		this.move((int) (-MOVE * frameDelta), 0);
	}

	public void moveRight() {
		this.move((int) (MOVE * frameDelta), 0);
	}

	public void moveUp() {
		this.move(0, (int) (-MOVE * frameDelta));
	}

	public void moveDown() {
		this.move(0, (int) (MOVE * frameDelta));
	}

	/**
	 * All eight rockets appear at the ship's upper right and tween over 5 frames into a row at the
	 * ship's y, with 0-3 to the left and 4-7 to the right. For a rocket 10 wide, index 5 moves
	 * right 5*17=85 pixels and index 1 moves left 1*17+30=47.
	 */
	public void bomb() {
		isBomb = true;
		shieldSprite.setVisible(true);
		shieldSprite.setFrame(0);

		for (bombIndex = 0; bombIndex < bombs.length; bombIndex++) {
			if (bombIndex > 3) {
				bombs[bombIndex].setPosition(getX() + 15, getY() - 15);
				bombs[bombIndex].setVisible(true);
				bombs[bombIndex].TweenTo(bombs[bombIndex].getX()
						+ (bombIndex * (bombs[bombIndex].getWidth() + 7)),
						getY(), 5);
			} else {
				bombs[bombIndex].setPosition(getX() + 15, getY() - 15);
				bombs[bombIndex].setVisible(true);
				bombs[bombIndex].TweenTo(bombs[bombIndex].getX()
						- ((bombIndex * (bombs[bombIndex].getWidth() + 7) + 30)),
						getY(), 5);
			}
		}
	}

	// launches the next rocket on every other call
	public void moveRocket() {
		if (rocketDelay <= 0) {
			rocketDelay++;
		} else {
			rocketDelay = 0;

			// The index is capped at the last entry, so calls after the eighth launch re-aim
			// rocket 7 again.
			if (rocketIndex < rocketOrder.length - 1) {
				rocketIndex++;
			}
			bombs[rocketOrder[rocketIndex]].setDirection(
					rocketAngles[rocketIndex], -0.5f);
		}
	}

	/**
	 * Creates both guardians only once, just below the bottom edge, one on each side of the ship.
	 */
	public void initGuardian() {
		if (guard[0] == null) {
			guard[0] = new Guardian(Source.getInstance().guardianImage);
			guard[1] = new Guardian(Source.getInstance().guardianImage);
			guard[0].setPosition(getX() + getWidth(),
					ShooterCanvas.SCREEN_HEIGHT + guard[0].getHeight());
			guard[1].setPosition(getX() - getWidth(),
					ShooterCanvas.SCREEN_HEIGHT + guard[0].getHeight());
		}
	}

	/**
	 * Sends the equipped guardians off the top corners over 3 frames; update2 then sees the
	 * finished tween above the screen and parks them below it.
	 */
	public void resetGuardian() {
		if (equip) {
			equip = false;
			initGuardian = false;
			guard[0].TweenTo(-30, -20, 3);
			guard[1].TweenTo(ShooterCanvas.SCREEN_WIDTH, -20, 3);
		}
	}

	/**
	 * Creates the guardians if needed and starts their approach; update2 does the actual tweening.
	 */
	public void equipGuardian() {
		initGuardian();
		initGuardian = true;
	}

	public void hideLaser() {
		for (int i = 0; i < bulLaser.length; i++) {
			bulLaser[i].setVisible(false);
		}
	}

	/**
	 * Fires from pool slot index according to stateFire. Bullets start centred on the ship just
	 * above it. Modes 1-3 hide any laser first. Mode 3 also fires the left and right pools from
	 * the same point, passing 20 and 338 to setSpeed.
	 */
	public void shoot(int index, int MAX, float speedBullet) {

		switch (stateFire) {
		case 1:
			hideLaser();
			if (shotClock < 0) {
				shotClock = 10;
				bullet[index].setPosition(
						getX() + getWidth() / 2 - bullet[index].getWidth() / 2,
						getY() - 10);
				bullet[index].active = true;
				bullet[index].setVisible(true);

				bullet[index].setSpeed(0, speedBullet);
			}
			break;

		case 2:
			hideLaser();
			if (shotClock < 0) {
				shotClock = 7;
				bullet[index].setPosition(
						getX() + getWidth() / 2 - bullet[index].getWidth() / 2,
						getY() - 10);
				bullet[index].active = true;
				bullet[index].setVisible(true);

				// Mode 2 has a shorter cooldown of 7 and adds 0.05 to the speed.
				bullet[index].setSpeed(0, speedBullet + 0.05f);
			}
			break;

		case 3:
			hideLaser();
			if (shotClock < 0) {
				shotClock = 13;
				bullet[index].setPosition(
						getX() + getWidth() / 2 - bullet[index].getWidth() / 2,
						getY() - 15);
				bulLeft[index]
						.setPosition(
								getX() + getWidth() / 2
										- bullet[index].getWidth() / 2,
								getY() - 15);
				bulRight[index]
						.setPosition(
								getX() + getWidth() / 2
										- bullet[index].getWidth() / 2,
								getY() - 15);

				bullet[index].active = true;
				bullet[index].setVisible(true);

				bulLeft[index].active = true;
				bulLeft[index].setVisible(true);

				bulRight[index].active = true;
				bulRight[index].setVisible(true);

				bullet[index].setSpeed(0, speedBullet);
				bulLeft[index].setSpeed(20, speedBullet);
				bulRight[index].setSpeed(338, speedBullet);
			}
			break;

		case 4:
			if (shotClock < 0) {
				shotClock = 20;
				// The laser's bottom edge sits 10 pixels above the ship's top.
				bulLaser[index].setPosition(
						getX() + getWidth() / 2
								- bulLaser[index].getWidth() / 2,
						getY() - 10 - bulLaser[index].getHeight());
				bulLaser[index].active = true;
				bulLaser[index].setVisible(true);
				bulLaser[index].setSpeed(0, speedBullet + 0.2f);
			}
			break;

		default:
			break;

		}

	}

	/**
	 * A visible bullet that hits the enemy costs it one HP.
	 */
	public boolean checkBulletWithEnemy(Musuh musuh, int index) {
		// Only the centre pool slot is tested, using pixel-level collision.
		boolean hit = false;
		if (bullet[index].isVisible() && bullet[index].collidesWith(musuh, true)) {
			musuh.hp--;
			hit = true;
		}

		return hit;
	}

	/**
	 * Sprite.collidesWith ignores hidden sprites, so only rockets in flight can hit s.
	 */
	public boolean collideBomb(Sprite s) {
		boolean hit = false;
		for (int i = 0; i < bombs.length; i++) {
			if (bombs[i].collidesWith(s, true)) {
				hit = true;
				break;
			} else {
				hit = false;
			}
		}
		return hit;
	}

	/**
	 * Only records the target. Each update2 call then moves the ship by the remaining distance
	 * divided by duration.
	 */
	public void TweenTo(int targetX, int targetY, int duration) {
		isTweening = true;
		isDoneMove = false;
		this.targetX = targetX;
		this.targetY = targetY;
		this.tweenDuration = duration;

	}

	public void setLineArr(int a, int b) {
	}

	/**
	 * The image from Helper.changeColor is built once and cached. Both this image and the default
	 * are set as a single full-size frame.
	 */
	public void setColor() {
		if (flashImage == null) {
			flashImage = Helper.getInstance().changeColor(defaultImage,
					0xffffff, 0xffffff);
		}
		setImage(flashImage, flashImage.getWidth(), flashImage.getHeight());
		isFlashing = true;
	}

	public void setDefaultImage() {
		setImage(defaultImage, defaultImage.getWidth(),
				defaultImage.getHeight());
		flashTimer = 1;
		isFlashing = false;
	}

	/**
	 * While the stage bar is full, the shield steps one frame every third call and hides after its
	 * last frame; otherwise it rests hidden at frame 1. Its position is set after painting, so it
	 * draws where the ship was on the previous call.
	 */
	public void shield(Graphics g) {
		if (stage.fullbar) {
			shieldSprite.paint(g);
			if (shieldTimer < 2) {
				shieldTimer++;
			} else {
				shieldTimer = 0;
				if (shieldSprite.getFrame() < shieldSprite
						.getFrameSequenceLength() - 1) {
					shieldSprite.setVisible(true);
					shieldSprite.nextFrame();
				} else {
					shieldSprite.setVisible(false);
				}
			}
			shieldSprite.setPosition(getX() - 10, getY() - 20);
		} else {
			shieldSprite.setFrame(1); // animation shield
			shieldSprite.setVisible(false);

		}
	}

	/**
	 * Glow is drawn only while alive on levels 1-7. Rockets, the volley and the shield animation
	 * advance here, so each call changes state as well as drawing.
	 */
	public void render(Graphics g) {

		if (HP > 0 && ResourceManager.level > 0 && ResourceManager.level < 8)
			g.drawImage(glowImage, getX() + 10, getY() + 10, Graphics.TOP | Graphics.LEFT);

		paint(g);// jet

		for (int i = 0; i < bullet.length; i++) {
			bullet[i].paint(g);
		}

		for (int i = 0; i < bulRight.length; i++) {
			bulRight[i].paint(g);
		}

		for (int i = 0; i < bulLeft.length; i++) {
			bulLeft[i].paint(g);
		}

		for (int i = 0; i < bulLaser.length; i++)
			bulLaser[i].paint(g);

		if (isBomb) {
			for (bombIndex = 0; bombIndex < bombs.length; bombIndex++) {
				bombs[bombIndex].update(frameDelta);
				bombs[bombIndex].render(g);
			}

			if (bombs[rocketOrder.length - 1].isDoneMove) { // for when rocket
															// out of range Y
				moveRocket();
				// The volley ends once rocket 7 is wholly above the top edge; then every rocket
				// stops and hides, and the launch index resets.
				if (bombs[rocketOrder.length - 1].getY() < -bombs[rocketOrder.length - 1]
						.getHeight()) {
					for (bombIndex = 0; bombIndex < bombs.length; bombIndex++) {
						rocketIndex = -1;
						bombs[bombIndex].setSpeed(0, 0f);
						bombs[bombIndex].setVisible(false);
					}
					isBomb = false;

				}
			}

			// Shares shieldTimer with shield(), which runs next, so a volley can advance the
			// shield twice in one frame.
			shieldSprite.paint(g);
			if (shieldTimer < 2) {
				shieldTimer++;
			} else {
				shieldTimer = 0;
				if (shieldSprite.getFrame() < shieldSprite
						.getFrameSequenceLength() - 1) {
					shieldSprite.nextFrame();
				} else {
					shieldSprite.setVisible(false);
				}
			}
			shieldSprite.setPosition(getX() - 10, getY() - 20);

		}

		shield(g);

		if (guard[0] != null) {
			guard[0].render(g);
			guard[1].render(g);
		}

		// The explosion is painted only while the ship is hidden and dead.
		if (!isVisible() && HP <= 0)
			deathSprite.paint(g);
	}
}
