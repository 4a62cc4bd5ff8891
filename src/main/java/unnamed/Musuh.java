/*
 * Drives one scripted foe sprite. spawn picks a start point and a movement code, and both must be
 * set before update runs. update is called each frame with the elapsed milliseconds: unless
 * Stage.freeze is set, it advances this sprite's own bullets and then moves the sprite along the
 * path that movement code selects. shoot fires from a fixed pool of three Peluru sprites in the
 * pattern chosen at construction, gated by shotClock. setColor swaps in a recolored image, and
 * update puts the base image back shortly after. render draws an optional badge, the sprite, its
 * bullets, and the explosion sprite once the sprite is hidden.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Musuh extends Sprite {
	/**
	 * Movement code set by spawn. It selects both the start position in spawn and the per-frame
	 * path in update. A code outside 0 to 27 leaves the sprite at the origin and never moves it.
	 */
	protected int movement;
	/**
	 * Per-path state shared by spawn and update. For paths 1, 2, 23 and 27 it is a horizontal sign
	 * of -1 or 1. For the other paths it is a phase marker of 0, 1 or 2, switched when the sprite
	 * crosses a bound.
	 */
	private int direction;
	private Image badge;
	/**
	 * Paths 10 and 11 steer toward the player only while this stays above zero; otherwise they
	 * drift diagonally down-right.
	 */
	public int hp;
	/**
	 * Fixed pool of three bullets, created hidden. shoot reuses them instead of allocating, so
	 * this sprite never has more than three shots at once.
	 */
	protected Peluru[] bullets;
	/**
	 * Cooldown for shoot, which fires only while this is negative and then resets it to 100, or to
	 * 30 for pattern 2. Nothing in this class lowers it.
	 */
	public int shotClock = 15;
	/**
	 * Bullet index passed to the last shoot call that actually fired.
	 */
	public int index;
	
	/**
	 * Velocity in pixels per millisecond, set by setDirection and read only by the chasing paths
	 * 10, 11 and 24.
	 */
	private float velocityX;
	private float velocityY;
	
	private Player player;
	private Helper helper;
	
	/**
	 * Pixels per millisecond for most paths. Each step is (int)(speed * elapsed), so at 0.07 an
	 * elapsed time of 14 ms truncates to 0 px and the sprite stays put that frame, while 15 ms
	 * gives 1 px.
	 */
	public float speed = 0.07f;
	/**
	 * Only path 27 reads it. With an elapsed time of 30 ms it moves 1 px on each axis.
	 */
	public float speedD = 0.04f; // for diagonal movement
	
	private Image baseImage;
	private Image colorImage;
	private boolean colored = false;
	/**
	 * Countdown before a recolored sprite reverts. update lowers it from 1 to 0 and restores the
	 * base image on the following update, so the recolor lasts two updates; setDefaultImage rearms
	 * it to 1.
	 */
	private int colorTimer = 1;

	/**
	 * Strip whose frames are one sixth of the explosion image wide. render paints it only while
	 * this sprite is hidden; this class never moves it or changes its frame.
	 */
	protected Sprite explosion;
	
	/**
	 * When false, patterns 0 and 2 ignore the angle given to shoot and fire straight down.
	 */
	private boolean tracksPlayer;
	/**
	 * Counts completed swings for paths 13, 14 and 15; past a set count they leave diagonally
	 * upward.
	 */
	private int phase;
	
	// shot pattern used by shoot()
	// 0 - single shot
	// 1 - three-way spread
	// 2 - single shot from the bullet at the given index
	private int pattern;
	
	/**
	 * Uses the whole image as a single frame. This sprite has no player, pattern 0 and
	 * tracksPlayer false, so spawn it only with codes other than 10, 11 and 24, which read the
	 * player.
	 */
	public Musuh(Image image, Image badge, int hp) {
		super(image, image.getWidth(), image.getHeight());
		
		this.baseImage = image;
		this.badge = badge;
		
		this.hp = hp;
		
		// init bullets
		bullets = new Peluru[3];
		for (int i = 0; i < bullets.length; i++) {
			// Bullet frames are half the bullet image wide.
			bullets[i] = new Peluru(Source.getInstance().bulletImage, Source.getInstance().bulletImage.getWidth() / 2,
					Source.getInstance().bulletImage.getHeight());
			// Hidden until shoot fires it; update skips hidden bullets.
			bullets[i].setVisible(false);
		}
		
		helper = Helper.getInstance();
		
		explosion = new Sprite(Source.getInstance().explosionImage, Source.getInstance().explosionImage.getWidth()/6, Source.getInstance().explosionImage.getHeight());
	}
	
	/**
	 * Same setup as the other constructor, plus the player that paths 10, 11 and 24 steer toward
	 * and the shot pattern.
	 */
	public Musuh(Image image, Image badge, int hp, Player player, boolean tracksPlayer, int pattern) {
		super(image, image.getWidth(), image.getHeight());
		
		this.baseImage = image;
		this.badge = badge;
		
		this.hp = hp;
		this.player = player;
		
		this.tracksPlayer = tracksPlayer;
		
		this.pattern = pattern;
		
		// init bullets
		bullets = new Peluru[3];
		for (int i = 0; i < bullets.length; i++) {
			bullets[i] = new Peluru(Source.getInstance().bulletImage, Source.getInstance().bulletImage.getWidth() / 2,
					Source.getInstance().bulletImage.getHeight());
			bullets[i].setVisible(false);
		}
		
		helper = Helper.getInstance();
		
		explosion = new Sprite(Source.getInstance().explosionImage, Source.getInstance().explosionImage.getWidth()/6, Source.getInstance().explosionImage.getHeight());
	}
	
	public void setDefaultSpeed() {
		speed = speed;
	}
	
	/**
	 * Places the sprite at or just off a screen edge for the given path and seeds direction. It
	 * draws from Random only for codes 1, 2, 23 and 27. Code 2 picks a random column, which needs
	 * the sprite to be narrower than the screen, because nextInt rejects a bound of zero or less.
	 */
	final void spawn(int movement) {
		int x = 0;
		int y = 0;
		this.movement = movement;
		
		Random rand = new Random();
		
		switch (this.movement) {
			case 0: 
				x = -getWidth();
				y = -getHeight();
				break;
				
			case 1:
				// Starts centered above the top edge. The random sign decides whether the zigzag
				// in update starts leftward or rightward.
				x = (ShooterCanvas.SCREEN_WIDTH - getWidth()) / 2;
				y = -getHeight();
				direction = rand.nextInt(2);
				if (direction == 0) {
					direction = -1;
				}
				break;
				
			case 2:
				x = rand.nextInt(ShooterCanvas.SCREEN_WIDTH - getWidth());
				y = - getHeight();
				direction = rand.nextInt(2);
				if (direction == 0) {
					direction = -1;
				}
				break;
				
			case 3:
				// upper right corner
				x = ShooterCanvas.SCREEN_WIDTH;
				y = -20;
				break;
				
			case 4:
				// left horizontal (up)
				x = -getWidth();
				direction = 0;
				y = ShooterCanvas.SCREEN_HEIGHT/2;
				break;
				
			case 5:
				// right horizontal (up)
				x = ShooterCanvas.SCREEN_WIDTH + 50 + getWidth();
				direction = 0;
				y = -getHeight() * 3;
				break;
			case 6:
				// left horizontal (down)
				x = -getWidth();
				direction = 0;
				y = 30;
				break;
				
				
			case 7:
				// upright (straights then diagonal)
				x = 20;
				direction = 0;
				y = -getHeight();
				break;
			case 8:
				// upright (down then left diagonal)
				x = ShooterCanvas.SCREEN_WIDTH - (getWidth() + 30);
				direction = 0;
				y = -getHeight();
				break;
			case 9:
				// right horizontal (left then down)
				x = ShooterCanvas.SCREEN_WIDTH + 50 - getWidth();
				direction = 0;
				y = 30;
				break;
			case 10:
				// horizontal (left)
				x = -getWidth();
				direction = 0;
				y = 50;
				break;
				
			case 11:
				// horizontal (right)
				x = ShooterCanvas.SCREEN_WIDTH + 50 - getWidth();
				direction = 0;
				y = 50;
				break;
			case 12:
				x = ShooterCanvas.SCREEN_WIDTH + 50 - getWidth();
				direction = 0;
				y = -getHeight();
				break;
			
			case 13:
				x = ShooterCanvas.SCREEN_WIDTH/2 + getWidth();
				// Paths 13, 14, 15 and 19 start with direction 1. For 13 and 14 that means moving
				// down in update, so they descend first.
				direction = 1;
				y = -getHeight();
				break;
				
			case 14:
				x = ShooterCanvas.SCREEN_WIDTH/2 - (getWidth() << 1);
				direction = 1;
				y = -getHeight();
				break;
				
			case 15:
				x = ShooterCanvas.SCREEN_WIDTH/2 - 40;
				direction = 1;
				y = -getHeight();
				break;
			case 16:
				x = -getWidth();
				direction = 0;
				y = ShooterCanvas.SCREEN_HEIGHT/2;
				break;
			case 17:
				x = -getWidth();
				direction = 0;
				y = -getHeight();
				break;
			case 18:
				x = -getWidth();
				direction = 0;
				y = -getHeight();
				break;	
				
			case 19:
				x = ShooterCanvas.SCREEN_WIDTH/2 + getWidth()/2;
				direction = 1;
				y = 20;
				break;
				
			case 20:
				// left horizontal (up)
				x = -getWidth();
				direction = 0;
				y = ShooterCanvas.SCREEN_HEIGHT;
				break;
			case 21:
				// right horizontal (up)
				x = ShooterCanvas.SCREEN_WIDTH + 50  + getWidth();
				direction = 0;
				y = ShooterCanvas.SCREEN_HEIGHT;
				break;
				
			case 22:
				// horizontal left (up/zigzag)
				x = ShooterCanvas.SCREEN_WIDTH + getWidth();
				direction = 0;
				y = ShooterCanvas.SCREEN_HEIGHT/2;
				break;
				
			case 23:
				// upright (hovers left to right)
				x = ShooterCanvas.SCREEN_WIDTH + 50 - getWidth();
				y = - getHeight();
				direction = rand.nextInt(2);
				if (direction == 0) {
					direction = -1;
				}
				break;
				
			case 24:
				// upright (diagonal, then chases the player)
				x = 0;
				direction = 0;
				y = -getHeight();
				break;
				
			case 25:
				// upper left corner
				x = -getWidth();
				direction = 0;
				y = getHeight() + 10;
				break;
				
			case 26:
				// upper right corner
				x = ShooterCanvas.SCREEN_WIDTH + getWidth();
				direction = 0;
				y = getHeight() + 10;
				break;
				
			case 27:
				// random left/right vertical
				y = ShooterCanvas.SCREEN_HEIGHT - getHeight();
				// A draw of 0 starts at the left edge heading right (sign 1); a draw of 1 starts
				// at the right edge heading left. Starting on the bottom row, path 27 then climbs.
				direction = rand.nextInt(2);
				if (direction == 0) {
					x = 0;
					direction = 1;
				} else {
					direction = -1;
					x = ShooterCanvas.SCREEN_WIDTH;
				}
				
				break;
		}
		
		setPosition(x, y);
	}
	
	/**
	 * Rebuilds the recolored image on every call, and sets colored so that update reverts it.
	 */
	public void setColor() {
		colorImage = helper.changeColor(baseImage, 0xFFFFFF, 0xFFFFFF);
		setImage(colorImage, colorImage.getWidth(), colorImage.getHeight());
		colored = true;
	}
	
	/**
	 * Restores the base image and rearms the one-step countdown for the next setColor.
	 */
	public void setDefaultImage() {
		setImage(baseImage, baseImage.getWidth(), baseImage.getHeight());
		colorTimer = 1;
		colored = false;
	}

	/**
	 * Does nothing unless shotClock is negative. Angles are in degrees, as Peluru.setSpeed takes
	 * them. Speed is negated so that at angle 0 the bullet moves down: with speed 0.25 and 40 ms
	 * elapsed, Peluru.update moves it 10 px down.
	 */
	public void shoot(float angle, int index, int player, float speed) {
		switch (pattern) {
		case 0: // single shot
			if (!tracksPlayer) {
				angle = 0;
			}
			
			if (shotClock < 0) {
				this.index = index;
				shotClock = 100;
				// Pattern 0 always reuses bullet 0 and fires from a fixed offset of 15 and 50 px
				// from the sprite's top-left corner.
				bullets[0].setPosition(getX() + 15, getY() + 50);
				bullets[0].active = true;
				bullets[0].setVisible(true);
				bullets[0].setSpeed(angle, -speed);
			}
			break;
			
		case 1: // three-way spread
			if (shotClock < 0) {
				this.index = index;
				
				shotClock = 100;
				
				// All three bullets leave from one point, 27 px in at the bottom edge of the base
				// image. Only their angles of -20, 0 and 20 degrees differ, which fans them out.
				bullets[0].setPosition(getX() + 27, getY() + baseImage.getHeight());
				bullets[1].setPosition(getX() + 27, getY() + baseImage.getHeight());
				bullets[2].setPosition(getX() + 27, getY() + baseImage.getHeight());
	
				bullets[0].active = true;
				bullets[1].active = true;
				bullets[2].active = true;
	
				bullets[0].setVisible(true);
				bullets[1].setVisible(true);
				bullets[2].setVisible(true);
	
				bullets[0].setSpeed(-20, -speed);
				bullets[1].setSpeed(0, -speed);
				bullets[2].setSpeed(20, -speed);
			}
			break;
		case 2: // single shot from the given bullet
			if (!tracksPlayer) {
				angle = 0;
			}
			
			if (shotClock < 0) {
				this.index = index;
				shotClock = 30;
				// The caller chooses which pooled bullet fires, so index must be 0, 1 or 2. The
				// shorter cooldown of 30 lets several of these shots be in flight at once.
				bullets[index].setPosition(getX() + 15, getY() + 50);
				bullets[index].active = true;
				bullets[index].setVisible(true);
				bullets[index].setSpeed(angle, -speed);
			}
			break;
		}
	}
	
	public void showCoin() {
		Particle coin = null;
		coin.explode(getX(), getY());
	}
	
	/**
	 * Stage.freeze stops both bullets and movement, but the recolor countdown at the end still
	 * runs. Most paths step (int)(speed * elapsed) px per axis and latch direction when the sprite
	 * crosses a bound.
	 */
	final void update(long elapsed) {
		// bullets
		if (!Stage.freeze) {
			for (int i = 0; i < bullets.length; i++) {
				if (bullets[i].isVisible()) {
					bullets[i].update(elapsed);
				}
			}
			
			switch (movement) {
				case 0:
					// diagonal right and down
					move((int)(speed * elapsed), (int)(speed * elapsed));
					break;
		
				case 1:
					// horizontal (zigzag)
					move(direction << 1, 1);
					// reverse the direction
					if (getX() < 40 || (getX() + getWidth() > 200)){
						direction = - direction;
					}
					// continues with the upright movement
				case 2: // upright
					// Falls straight down until y passes 90, then also drifts 1 px per frame
					// toward the side chosen in spawn.
					if (getY() > 90) {
						move(direction, (int)(speed * elapsed));
					} else {
						move(0, (int)(speed * elapsed));
					}
					break;
				
				case 3:
					// top corner; across; right to left
					move(- (int)(speed * elapsed), (int)(speed * elapsed));
					break;
				
				case 4:
					// horizontal, then up
					// reverse the direction
					if (getX() > ShooterCanvas.SCREEN_WIDTH - getWidth()) {
						direction = 1;
					}
		
					if (direction == 0) {
						move((int) (speed * elapsed), 0);
					} else {
						move(0, - (int) (speed * elapsed));
					}
					break;
					
				case 5:
					// diagonal left and down, then up
					// reverse the direction
					if (getY() > ShooterCanvas.SCREEN_HEIGHT/2) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(- (int) (speed * elapsed), (int) (speed * elapsed));
					} else {
						move(0, - (int) (speed * elapsed));
					}
					break;
				case 6:
					// horizontal, then down
					// reverse the direction
					if (getX() > ShooterCanvas.SCREEN_WIDTH - getWidth()) {
						direction = 1;
					}
		
					if (direction == 0) {
						move((int) (speed * elapsed), 0);
					} else {
						move(0, (int) (speed * elapsed));
					}
					break;
				case 7:
					// upright (straights then diagonal)
					// reverse the direction
					if (getY() > (ShooterCanvas.SCREEN_HEIGHT - 120)/2) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(0, (int) (speed * elapsed));
					} else {
						// diagonal right
						move((int) (speed * elapsed), (int) (speed * elapsed));
					}
					break;
				case 8:
					// upright (down then left diagonal)
					// reverse the direction
					if (getY() > ShooterCanvas.SCREEN_HEIGHT/2) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(0, (int) (speed * elapsed));
					} else {
						move(- (int) (speed * elapsed), (int) (speed * elapsed));
					}
					break;
				case 9:
					// horizontal left, then down
					// reverse the direction
					if (getX() < ((ShooterCanvas.SCREEN_WIDTH + 50)/ 2) - getHeight()) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(- (int) (speed * elapsed), 0);
					} else {
						move(0, (int) (speed * elapsed));
					}
					break;
				case 10:
				    // horizontal (left chasing)
					float angle = helper.getAngle(player.getX(), player.getY(), this.getX(), this.getY());
					if (hp > 0) { //if not dead
						this.setDirection(angle, 0.1f);
						move((int) (velocityX * elapsed), (int) (velocityY * elapsed));
					} else {
						move((int) (0.05f * elapsed), (int) (0.05f * elapsed));
					}
					break;
				case 11:
				    // horizontal (right chasing)
					float angle2 = helper.getAngle(player.getX(), player.getY(), this.getX(), this.getY());
					if (hp > 0) { //if not dead
						this.setDirection(angle2, 0.1f);
						move((int) (velocityX * elapsed), (int) (velocityY * elapsed));
					} else {
						move((int) (0.05f * elapsed), (int) (0.05f * elapsed));
					}
					break;
				case 12:
					// diagonal left and down, then horizontal left
					// reverse the direction
					if (getX() < ShooterCanvas.SCREEN_WIDTH/2) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(- (int) (speed * elapsed), (int) (speed * elapsed));
					} else if (direction == 1){
						move(- (int) (speed * elapsed), 0);
					}
					break;
				case 13: // up and down three times, then leaves up right
					// Passing SCREEN_HEIGHT/2 plus the sprite's height sends the sprite up and
					// adds a phase; passing y 0 sends it down again. After three phases it moves a
					// fixed 2 px per frame up and right, whatever the elapsed time.
					if (phase >= 3) {
						move(2, -2);
					} else {
						if (getY() > ShooterCanvas.SCREEN_HEIGHT/2 + getHeight()) {
							direction = 0;
							phase++;
						} else if (getY() < 0){
							direction = 1;
						}
						
						if (direction == 0) {
							move(0, - (int)(speed * elapsed));
						} else {
							move(0, (int)(speed * elapsed));
						}
					}
					break;
				case 14: // up and down three times, then leaves up left
					// Mirror of path 13 that leaves up and to the left.
					if (phase >= 3) {
						move(-2, -2);
					} else {
						if (getY() > ShooterCanvas.SCREEN_HEIGHT/2 + getHeight()) {
							direction = 0;
							phase++;
						} else if (getY() < 0){
							direction = 1;
						}
						
						if (direction == 0) {
							move(0, - (int)(speed * elapsed));
						} else {
							move(0, (int)(speed * elapsed));
						}
					}
					break;
				case 15: // loops twice, then leaves up right
					// direction 0 moves left, 1 moves down-right, and 2 moves up-right. Each
					// switch to 2 at the left edge counts one phase, and at two phases the sprite
					// leaves at 2 px per frame up and right.
					if (phase >= 2) {
						move(2, -2);
					} else {
						if (getY() > (ShooterCanvas.SCREEN_HEIGHT - 50)/2 && getX() > 0) {
							direction = 0;
						} else if (getY() < 0){
							direction = 1;
						} else if ((direction == 0) && (getX() <= 0)) {
							direction = 2;
							phase++;
						}
						
						if (direction == 0) {
							move(-(int)(speed * elapsed), 0);
						} else if (direction == 2) {
							move((int)(speed * elapsed), -(int)(speed * elapsed));
						} else {
							move((int)(speed * elapsed), (int)(speed * elapsed));
						}
					}
					break;
				case 16:
					// horizontal zigzag
					if (getY() < ShooterCanvas.SCREEN_HEIGHT/2 - 20) {
						direction = 0;
					}
					
					if (getY() > ShooterCanvas.SCREEN_HEIGHT/2 + 20) {
						direction = 1;
					}
					
					if (direction == 1) {
						move((int)(speed * elapsed), - (int)(speed * elapsed));
					} else {
						move((int)(speed * elapsed), (int)(speed * elapsed));
					}
					break;
				case 17:
					// horizontal zigzag
					if (getY() > ShooterCanvas.SCREEN_HEIGHT/2) {
						direction = 1;
					}
					
					if (direction == 1) {
						move((int)(speed * elapsed), - (int)(speed * elapsed));
					} else {
						move((int)(speed * elapsed), (int)(speed * elapsed));
					}
					break;
				case 18:
					// diagonal right, then diagonal left
					if (getY() > ShooterCanvas.SCREEN_HEIGHT/2 - (getWidth() << 1)) {
						direction = 1;
					}
					
					if (direction == 1) {
						move(- (int)(speed * elapsed), (int)(speed * elapsed));
					} else {
						move((int)(speed * elapsed), (int)(speed * elapsed));
					}
					break;
				case 19:
					// leans left and right in intervals
					// reverse the direction
					if (getX() > ShooterCanvas.SCREEN_WIDTH / 2) {
						direction = 1;
					} else if (getX() < (ShooterCanvas.SCREEN_WIDTH / 2) - (getWidth()/2)) {
						direction = 2;
					}
		
					if (direction == 1) {
						move(- (int)(speed * elapsed), 0);
					} else {
						move((int)(speed * elapsed), 0);
					}
					
					break;
				case 20:
					// left, across, up and out the screen
					if (direction == 0) {
						move((int)(speed * elapsed), - (int)(speed * elapsed));
					}
					break;
				case 21:
					// right, across, up and out the screen
					if (direction == 0) {
						move(- (int)(speed * elapsed), - (int)(speed * elapsed));
					}
					break;
				case 22:
					// horizontal left (up/zigzag)
					// reverse the direction
					if (getX() < ShooterCanvas.SCREEN_WIDTH / 2 - (getWidth() << 1)) {
						direction = 1;
					}
		
					if (direction == 0) {
						move(- (int) (speed * elapsed), 0);
					} else {
						move(0, - (int) (speed * elapsed));
					}
					break;
				case 23: // hovers left to right
					// Moves 2 px sideways and 1 px down each frame, whatever the elapsed time. It
					// reverses when x leaves the band from (SCREEN_WIDTH + 50)/2 up to
					// SCREEN_WIDTH + 50, measured at the right edge.
					move(direction << 1, 1);
					// reverse the direction
					if ((getX() < (ShooterCanvas.SCREEN_WIDTH + 50)/2) || (getX() + getWidth() > ShooterCanvas.SCREEN_WIDTH + 50)){
						direction = - direction;
					}
					break;
				case 24: // diagonal, then chases the player
					// Descends diagonally down-right until y passes SCREEN_WIDTH / 2, then latches
					// into steering toward the player at speed px/ms.
					if (getY() > ShooterCanvas.SCREEN_WIDTH / 2) { // top to bottom
						direction = 1;
					}
					
					
					if (direction == 0) {
						move((int) (speed * elapsed), (int) (speed * elapsed));
					} else if (direction == 1) { // horizontals chasing player
						
						float angle3 = helper.getAngle(player.getX(), player.getY(), this.getX(), this.getY());
						
						this.setDirection(angle3, speed);
						move((int) (velocityX * elapsed), (int) (velocityY * elapsed));
					}
					break;
				case 25: // horizontal right
					move((int) (speed * elapsed), 0);
					break;
				case 26: // horizontal left
					move(- (int) (speed * elapsed), 0);
					break;
				case 27: // left and right verticals
					// direction is the sign picked in spawn, so the sprite climbs from the bottom
					// row diagonally toward the far side.
					move(direction * (int) (speedD * elapsed), - (int) (speedD * elapsed));
					break;
				default:
					break;
			}

		}

		// color timer
		if (colored) {
			// The base image returns on the update after the countdown reaches 0, even while
			// Stage.freeze is set.
			if (colorTimer > 0) {
				colorTimer--;
			} else {
				setDefaultImage();
			}
		}
	}
	
	/**
	 * Converts degrees to radians and splits speed with 0 degrees along +y. For example, angle 90
	 * and speed 0.1 give velocityX 0.1 and velocityY about 0. update adds these values, whereas
	 * Peluru subtracts its own.
	 */
	public void setDirection(float angle, float speed) {	
		velocityY = (float) (Math.cos(0.017453292519943295D * angle) * speed);
		velocityX = (float) (Math.sin(0.017453292519943295D * angle) * speed);
	}
	
	// -Render
	public void render(Graphics g) {

		if (isVisible()) { 
			// Drawn only while ResourceManager.level is 1 to 7, offset 10 px into the sprite, and
			// before paint, so the sprite is painted over it.
			if (ResourceManager.level > 0 && ResourceManager.level < 8) {
				g.drawImage(badge, getX() + 10, getY() + 10, Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Sprite.paint draws nothing while the sprite is hidden, so the sprite and its bullets can
		// be painted without checks.
		paint(g);
		// bullets
		for (int i = 0; i < bullets.length; i++) {
			bullets[i].paint(g);
		}
		
		if (!isVisible()) {
			//show explosion
			explosion.paint(g);
		}
	}
	
	public void followPlayer(Player player) {
		// Steps 2 px toward the player's horizontal center, with a 1 px dead zone on one side. It
		// climbs 2 px when the player is in the upper half and this sprite is at least 60 px plus
		// the player's height below. Otherwise it descends 2 px while its top is within 30 px plus
		// the player's height below the player's top and above the bottom edge.
		if (player.getX() + player.getWidth() / 2 > this.getX() + 1 + getWidth() / 2) {
			move(2, 0);
		} else if (player.getX() + player.getWidth() / 2 < this.getX() + getWidth() / 2) {
			move(-2, 0);
		}

		if (player.getY() <= ShooterCanvas.SCREEN_HEIGHT / 2 - player.getHeight()
				&& this.getY() >= player.getY() + (player.getHeight() + 60)) {
			move(0, -2);
		} else if (player.getY() > this.getY() - (player.getHeight() + 30)
				&& this.getY() < ShooterCanvas.SCREEN_HEIGHT - this.getHeight()) {
			move(0, 2);
		}
	}
}
