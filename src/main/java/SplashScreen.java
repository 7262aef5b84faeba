import javax.microedition.lcdui.Graphics;

/**
 * Loads one registered image per update, in order, then shows the menu.
 */
public final class SplashScreen extends Screen {
   private int loaded = 0;

   public SplashScreen() {
      this.app.centerImage = this.app.resources.getImage("title");
   }

   public final void paint(Graphics g) {
      this.drawCenteredImage(g);
   }

   public final void update() {
      if (this.loaded < this.app.resources.count()) {
         this.app.resources.loadImage(this.loaded++);
      } else {
         this.app.navigate(2);
      }
   }
}
