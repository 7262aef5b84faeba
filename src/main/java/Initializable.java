import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The canvas behind ScreenManager. initialize(MIDlet) fills in the shared app, then a loop thread
 * updates the current screen and repaints about every 50 ms. Updates, paints and keys all hold the
 * canvas's lock, so a screen never sees two of them at once.
 */
public abstract class Initializable extends Canvas implements Runnable {
   public GameApp app = GameApp.getInstance();
   public Screen currentScreen;

   public abstract void initialize();

   public final void initialize(MIDlet midlet) {
      this.app.midlet = midlet;
      this.app.screenWidth = this.getWidth();
      this.app.screenHeight = this.getHeight();
      this.app.resources = new ResourceLoader();
      this.app.resources.screenInfo = this.app;
      this.app.resources.registerResources();
      this.initialize();
      new Thread(this).start();
   }

   public final void run() {
      while (true) {
         synchronized (this) {
            this.currentScreen.update();
         }

         this.repaint();
         try {
            Thread.sleep(50);
         } catch (InterruptedException ex) {
            return;
         }
      }
   }

   protected final synchronized void paint(Graphics g) {
      this.currentScreen.paint(g);
   }

   /**
    * Keys with a game action arrive as that action (UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8), all
    * others as their key code, e.g. 42 for '*' and 35 for '#'.
    */
   protected final synchronized void keyPressed(int keyCode) {
      this.currentScreen.handleKey(this.toKey(keyCode));
   }

   protected final synchronized void keyReleased(int keyCode) {
      this.currentScreen.handleKeyRelease(this.toKey(keyCode));
   }

   private int toKey(int keyCode) {
      int action = this.getGameAction(keyCode);
      return action != 0 ? action : keyCode;
   }
}
