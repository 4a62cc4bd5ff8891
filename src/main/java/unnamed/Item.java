/*
 * A falling power-up sprite whose frame decides its effect on the player. Once show is set, each
 * update moves it down one pixel until it passes the screen bottom. Touching the player in collide
 * applies the effect. Both paths park it at y -50 on a random preset column and hide it until
 * showItem is called again.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Item extends Sprite{


	private int posX,posY;

	private int velX,velY;

	public Random rand;

	public int position[] = {50 , 70, 120 , 140 , 200};

	public int stateItem = 1;

	public int randomItem;

	public boolean show;

	public int randomIntItem = 0;

	public Random randItem;

	public Item(Image image, int frameWidth,int frameHeight) {
		super(image,frameWidth,frameHeight);

		this.posX = getX();

		this.posY = getY();

		this.velX = 0;

		this.velY = 0;

		rand = new Random();

		randomItem = 0;

		randItem = new Random();

		randomIntItem = randItem.nextInt(5);

		setFrame(randomItem);

		show = false;

	}

	public void setVelX(int velocity) {

		velX = velocity;

	}

	public void setVelY(int velocity) {

		velY = velocity;

	}

	public void showItem() {

		show = true;

	}

	public void update() {

		// posX and posY only accumulate velocity; drawing follows the Sprite position moved below.
		posX += velX;

		posY += velY;

		if(show) {

			if(getY() > ShooterCanvas.SCREEN_HEIGHT) {

				setVelY(0);

				setLocation(position[rand.nextInt(position.length)], -50);

				randomIntItem = randItem.nextInt(1000) + 1;

				show = false;

			}
			else {

				move(0, 1);

			}

		}

	}

	public void setLocation(int x,int y) {

		posX = x;

		posY = y;

		setPosition(x, y);

	}

	public void collide(Player player) {

		if(player.collidesWith(this, true)) {

			switch(getFrame()) {

				case 0:

					player.stateFire = 2;

					break;

				case 1:

					player.stateFire = 3;

					break;

				case 2:

					player.stateFire = 4;

					break;

				case 3:

					player.equipGuardian();

					break;

				case 4:

					// Bombs stop increasing at 4.
					if(player.BOMB < 4)

						player.BOMB++;

					break;

			}

			setVelY(0);

			setLocation(position[rand.nextInt(position.length)], -50);

			if(ResourceManager.level == 1 || ResourceManager.level == 2) {

				randomItem = 0;

			}
			else {

				// Levels 1 and 2 always respawn as frame 0; otherwise any of frames 0 to 4, so the
				// image must hold at least five frames for setFrame.
				randomItem = rand.nextInt(5);

			}

			setFrame(randomItem);

			randomIntItem = randItem.nextInt(1000) + 1;

			show = false;

		}

	}

}
