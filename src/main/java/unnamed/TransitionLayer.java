/*
 * Animates a two-phase transition of red and white bars. showTransition starts it, and each update
 * call moves varUp and barY by 40 pixels in opposite directions. In stage 0 varUp grows until it
 * reaches the screen height; stage then becomes 1, and varUp shrinks back to 0, after which the
 * layer is flagged finished and inactive. render draws four red bars whose bottom edge sits at
 * varUp and four white bars whose top edge sits at barY = height - varUp. Once finished, update
 * does nothing until reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TransitionLayer {

    public int varUp = 0;
    private int barY = ShooterCanvas.SCREEN_HEIGHT;
    private int stage = 0;
    public boolean isTransitionFinish = false;
    public boolean isTransition = false;
    public int time;
    /**
     * Counts switches into stage 1 since the last reset; each full run adds one.
     */
    public int stageOneEntries = 0;
    public void showTransition() {
        isTransition = true;
    }

    public void update() {
        if (isTransition == false || isTransitionFinish == true) {
            return;
        }

        // Giai đoạn 0: Đổ vào
        if (stage == 0) {
            // For a height of 320, updates 1 to 8 raise varUp to 320, the ninth switches stage,
            // updates 10 to 17 bring it back to 0 and the eighteenth finishes. A height that is
            // not a multiple of 40 overshoots on the last step.
            if (varUp >= ShooterCanvas.SCREEN_HEIGHT) {
                stage = 1;
                stageOneEntries++;
            } else {
                varUp += 40;
                barY -= 40;
            }
        } // Giai đoạn 1: Mở ra
        else if (stage == 1) {
            if (varUp <= 0) {
                isTransitionFinish = true;
                isTransition = false;
            } else {
                varUp -= 40;
                barY += 40;
            }
        }
    }

    public boolean isTransitionFinish() {
        return isTransitionFinish;
    }
    
    public int getStage(){
        return stage;
    }

    /**
     * Must be called before another run, because the finished flag makes update return at once.
     */
    public void reset() {
        isTransition = false;
        isTransitionFinish = false;
        stage = 0;
        varUp = 0;
        barY = ShooterCanvas.SCREEN_HEIGHT;
        stageOneEntries = 0;
    }

    public void render(Graphics g) {

        g.setColor(0xFF0000); // Màu đỏ
        // Red bars sit at x 0, 60, 120 and 180, and the white bars at 30, 90, 150 and 210, each
        // SCREEN_WIDTH/8 wide, so the two colours alternate in 30-pixel steps.
        g.fillRect(0, varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(60, varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(120, varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(180, varUp - ShooterCanvas.SCREEN_HEIGHT, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT); // Thanh đỏ đổ vào

        g.setColor(0xFFFFFF); // Màu trắng
        g.fillRect(30, barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(90, barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(150, barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);
        g.fillRect(210, barY, ShooterCanvas.SCREEN_WIDTH / 8, ShooterCanvas.SCREEN_HEIGHT);// Thanh trắng lùi lại

    }
}
