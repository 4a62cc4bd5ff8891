/*
 * MIDP entry point that builds the game canvas once, swaps the display between the canvas and a
 * nickname form, and on shutdown stores the music setting and progress before closing Floggy
 * persistence.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.PersistableManager;

public class ShooterMidlet extends MIDlet {
   private ShooterCanvas canvas;
   private FormName formName;

   protected void destroyApp(boolean unconditional) {
      // The music switch is saved with the progress before persistence shuts down.
      this.canvas.stage.saveRecord.music = this.canvas.soundCursorX != ShooterCanvas.SCREEN_WIDTH / 2 - 10;
      this.canvas.stage.saveGame(this.canvas.stage.saveRecord);
      try {
         // Shutdown comes after saveGame so the save is made while persistence is still open.
         PersistableManager.getInstance().shutdown();
      } catch (FloggyException e) {
         e.printStackTrace();
      }

   }

   public void setNickName() {
      // Creating the form only when none exists means repeated calls do not replace a form already
      // on screen.
      if(this.formName == null) {
         this.formName = new FormName("Insert Your Nick Name", this, this.canvas.tequilaApp, this.canvas.stage.sm);
         Display.getDisplay(this).setCurrent(this.formName);
      }

   }

   public void backToShop() {
      this.formName = null;
      Display.getDisplay(this).setCurrent(this.canvas);
   }

   public void backToGame() {
      this.canvas.sendScoreAfterSetNickName();
      if(this.formName != null) {
         this.formName = null;
      }

      Display.getDisplay(this).setCurrent(this.canvas);
   }

   protected void pauseApp() {
   }

   protected final void exitMidlet() {
      try {
         this.destroyApp(true);
         this.notifyDestroyed();
      } catch (Exception e) {
         System.out.println("error exit midlet");
      }

   }

   protected void startApp() {
      // startApp can run again after a pause, so the null check keeps the existing canvas and its
      // state.
      if(this.canvas == null) {
         this.canvas = new ShooterCanvas(this);
         this.canvas.init();
         Display.getDisplay(this).setCurrent(this.canvas);
      }

   }
}
