/*
 * Runs a small burst of sprites that explode launches from one point. On each update, every sprite
 * rises by an upward speed that shrinks by 1, then falls 1 px per update, with sideways steps set
 * at construction or by reset. update also switches all sprites between the particle image and a
 * recolored copy on a shared counter, and resets the whole burst once any sprite drops below the
 * screen. collide hides each touched sprite and adds 30 to the stage score per hit. The cursor
 * field is the loop index for every method except update.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Particle {
	private Sprite[] sprites;
	private int[] velocityX;
	private int[] velocityY;
	private Random random;
	private boolean exploded = false;
	
	private int cursor = 0;
	private int frame = 0;
	private Image image;
	private Image coloredImage;
	
	private Helper helper;
	
	private int colorTimer;
	
	public int count = 0;
	protected boolean outOfBounds = false;
	protected int particleCount;
	
	private Stage stage;
	
	/** Particle constructor. */
	public Particle(int particleCount, Stage stage) {
		helper = Helper.getInstance();
		
		random = new Random();
		image = Source.getInstance().particleImage;
		this.particleCount = particleCount;
		
		// initiate particles
		sprites = new Sprite[particleCount];
		frame = random.nextInt(9);
		velocityX = new int[particleCount];
		velocityY = new int[particleCount];
		this.stage = stage;
		
		// add sprites
		cursor = 0;
		while (cursor < sprites.length) {
			sprites[cursor] = new Sprite(Source.getInstance().particleImage,
					Source.getInstance().particleImage.getWidth(), Source.getInstance().particleImage.getHeight());
			
			// Even-indexed sprites drift left and odd ones right; the upward speed is 8 to 12.
			if (cursor % 2 == 0) {
				velocityX[cursor] = -1;
			} else {
				velocityX[cursor] = 1;
			}
			
			velocityY[cursor] = random.nextInt(5) + 8;

			sprites[cursor].setPosition(-10, -10);
			
			cursor++;
		}
	}
	
	/**
	 * Two-sprite variant drawn from spriteImage. setColor and setDefaultImage still swap in the
	 * shared particle image.
	 */
	public Particle(Image spriteImage) {
		helper = Helper.getInstance();
		
		// initiate particles
		random = new Random();
		image = Source.getInstance().particleImage;
		sprites = new Sprite[2];
		velocityX = new int[2];
		velocityY = new int[2];
		sprites[0] = new Sprite(spriteImage, spriteImage.getWidth(), spriteImage.getHeight());
		sprites[1] = new Sprite(spriteImage, spriteImage.getWidth(), spriteImage.getHeight());
		
		frame = random.nextInt(9);
		
		// add sprites
		cursor = 0;
		while (cursor < sprites.length) {
			if (cursor % 2 == 0) {
				velocityX[cursor] = -1;
			} else {
				velocityX[cursor] = 1;
			}
			
			velocityY[cursor] = random.nextInt(5) + 8;

			sprites[cursor].setPosition(-10, -10);
			
			cursor++;
		}
	}
	
	/**
	 * exploded is never cleared, even by reset, so only the first call launches. Every sprite
	 * starts at x plus half the width of sprite 0.
	 */
	public void explode(int x, int y) {
		if (!exploded) {
			// shoot sprites
			cursor = 0;
			while (cursor < sprites.length) {
				sprites[cursor].setPosition(x + sprites[0].getWidth()/2, y);
				sprites[cursor].setVisible(true);
				cursor++;
			}
			
			exploded = true;
		}
	}
	
	public void update() {
		if (exploded) {
			for (int i = 0; i < sprites.length; i++) {
				// The speed drops before each move. From 8, the sprite rises 7, 6 and so on down
				// to 0 px, then falls 1 px per update once the speed reaches -1.
				if (velocityY[i] < 0) {
					sprites[i].move(0, 1);
				} else {
					velocityY[i]--;
					sprites[i].move(velocityX[i], -velocityY[i]);
				}

				// A single sprite passing the bottom resets and hides the whole burst.
				if (sprites[i].getY() > ShooterCanvas.SCREEN_HEIGHT) {
					outOfBounds = true;
					reset();
				}
				
				// color timer
				if (colorTimer < 20) {
					colorTimer++;
					if (colorTimer < 10) {
						setDefaultImage();
					}
				} else {
					colorTimer = 0;
					setColor();
				}
			}
		}
	}
	
	/**
	 * collidesWith ignores hidden sprites, so each particle scores 30 at most once until it is
	 * shown again.
	 */
	public boolean collide(Sprite s) {
		boolean hit = false;
		cursor = 0;
		while (cursor < sprites.length) {
			if (sprites[cursor].collidesWith(s, true)) {
				stage.score += 30;
				sprites[cursor].setVisible(false);
				count++;
				hit = true;
			}
			cursor++;
		}
		
		return hit;
	}
	
	public void add() {
		cursor = 0;
		while (cursor < sprites.length) {
			frame = random.nextInt(4);
			sprites[cursor].setFrame(frame);
			cursor++;
		}
	}
	
	/**
	 * Replaces the constructor's speeds with rightward steps of 1 to 4 and upward speeds of 5 to
	 * 14 for the next launch.
	 */
	public void reset() {
		cursor = 0;
		while (cursor < sprites.length) {
			sprites[cursor].setPosition(-10, -10);
			velocityX[cursor] = random.nextInt(4) + 1;
			velocityY[cursor] = random.nextInt(10) + 5;
			sprites[cursor].setVisible(false);
			cursor++;
		}
	}
	
	public void setColor() {
		if (coloredImage == null) {
			// Built once and then cached.
			coloredImage = helper.changeColor(image, 0xFFFFFF, 0xFFFFFF);
		}
		
		cursor = 0;
		while (cursor < sprites.length) {
			sprites[cursor].setImage(coloredImage, coloredImage.getWidth(), coloredImage.getHeight());
			cursor++;
		}
	}
	
	public void setDefaultImage() {
		cursor = 0;
		while (cursor < sprites.length) {
			sprites[cursor].setImage(image, image.getWidth(), image.getHeight());
			cursor++;
		}
	}
	
	public void render(Graphics g) {
		if (exploded) {
			cursor = 0;
			while (cursor < sprites.length) {
				sprites[cursor].paint(g);
				cursor++;
			}
		}
	}
}
