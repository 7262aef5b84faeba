/*
 * Gives each screen the display size, copied once from the shared GameApp at construction, along
 * with a reDraw flag, a tick counter and overridable reset, key, paint and update hooks. It also
 * provides static and final drawing helpers.
 */
import javax.microedition.lcdui.Graphics;

public class Screen {
   public int width;
   public int height;
   public int ticks = 0;
   public GameApp app = GameApp.getInstance();
   public GameApp game;
   /**
    * Paint methods that check it skip drawing while this is false; setting it forces a repaint.
    */
   public boolean reDraw = true;

   public Screen() {
      this.width = this.app.screenWidth;
      this.height = this.app.screenHeight;
      // game and app refer to the same GameApp instance.
      this.game = this.app;
   }

   public void reset() {
      this.reDraw = true;
      this.ticks = 0;
   }

   public void handleKey(int keycode) {
   }

   public void handleKeyRelease(int keycode) {
   }

   public void paint(Graphics g) {
      // The default paint fills the screen green (0x00FF00) and shows placeholder text; MenuScreen
      // and TextScreen override it.
      g.setColor(65280);
      g.fillRect(0, 0, this.width, this.height);
      g.setColor(0);
      g.drawString("Gfx Mode", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.TOP);
   }

   public void update() {
      ++this.ticks;
   }

   public final void clearScreen(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, this.width, this.height);
   }

   public final void drawCenteredImage(Graphics g) {
      this.clearScreen(g);
      if (this.game.centerImage != null) {
         int x = (this.width - this.game.centerImage.getWidth()) / 2;
         int y = (this.height - this.game.centerImage.getHeight()) / 2;
         g.drawImage(this.game.centerImage, x, y, Graphics.LEFT | Graphics.TOP);
         g.setColor(0);
         // The frame sits one pixel outside the image: a width of width+1 starting at x-1 covers
         // x-1 through x+width.
         g.drawRect(x - 1, y - 1, this.game.centerImage.getWidth() + 1, this.game.centerImage.getHeight() + 1);
      }

   }

   public static void drawOutlinedText(Graphics g, String s, int x, int y, int color) {
      // Eight black copies offset by one pixel in every direction, with the colored copy drawn on
      // top, give a one-pixel outline; x is the horizontal center.
      g.setColor(0);
      g.drawString(s, x - 1, y, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x + 1, y, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x - 1, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x + 1, y - 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x - 1, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.drawString(s, x + 1, y + 1, Graphics.HCENTER | Graphics.TOP);
      g.setColor(color);
      g.drawString(s, x, y, Graphics.HCENTER | Graphics.TOP);
   }

   public static int getFontHeight(Graphics g) {
      return g.getFont().getHeight();
   }
}
