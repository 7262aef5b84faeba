/*
 * Draws a three-item menu over the centered background image and maps UP, DOWN and FIRE to
 * selection and to the game's navigate method. update counts idle ticks, and after 100 ticks
 * without a key the menu is hidden. paint draws only when reDraw is set, and while the menu is
 * hidden it shows just the image until a key brings the menu back.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen {
   private String[] items = new String[]{"новая игра", "о компании", "выход"};
   private int selected = 0;
   private int idleTicks = 0;

   public final void reset() {
      this.reDraw = true;
      this.idleTicks = 0;
   }

   public final void paint(Graphics g) {
      if (!this.reDraw) {
         return;
      } else {
         this.reDraw = false;
         Font f = g.getFont();
         // Rows are centered vertically when they all fit; otherwise the list shifts so the
         // selected row starts at mid-screen. For example, font height 12 gives rows of 16 and
         // three rows take 48, so a 160-pixel screen starts them at 56.
         int rowHeight = f.getHeight() + 4;
         int rowY = this.items.length * rowHeight;
         if (rowY < this.height) {
            rowY = (this.height - rowY) / 2;
         } else {
            rowY = this.height / 2 - this.selected * rowHeight;
         }

         this.drawCenteredImage(g);
         if (this.idleTicks >= 100) {
            return;
         } else {
            for(int i = 0; i < this.items.length; ++i) {
               g.setColor(0);
               // The selected row is drawn red with a yellow frame and white text, and the other
               // rows black with a red frame and yellow text.
               if (this.selected == i) {
                  g.setColor(16711680);
               }

               g.fillRect(10, rowY, this.width - 20, rowHeight - 2);
               g.setColor(16711680);
               if (this.selected == i) {
                  g.setColor(16776960);
               }

               g.drawRect(10, rowY, this.width - 20, rowHeight - 2);
               g.setColor(16776960);
               if (this.selected == i) {
                  g.setColor(16777215);
               }

               g.drawString(this.items[i], this.width / 2, rowY + 1, Graphics.HCENTER | Graphics.TOP);
               rowY += rowHeight;
            }

         }
      }
   }

   public final void handleKey(int key) {
      // While the menu is hidden, a key only wakes it and has no other effect.
      if (this.idleTicks >= 100) {
         this.idleTicks = 0;
         this.reDraw = true;
         System.gc();
      } else {
         switch(key) {
         case Canvas.UP:
            if (this.selected > 0) {
               --this.selected;
            }
            break;
         case Canvas.DOWN:
            if (this.selected < this.items.length - 1) {
               ++this.selected;
            }
            break;
         case Canvas.FIRE:
            switch(this.selected) {
            case 0:
               super.game.navigate(11);
               this.idleTicks = 0;
               this.reDraw = true;
               System.gc();
               return;
            case 1:
               super.game.navigate(16);
               this.idleTicks = 0;
               this.reDraw = true;
               System.gc();
               return;
            case 2:
               super.game.navigate(0);
            }

            this.idleTicks = 0;
            this.reDraw = true;
            System.gc();
            return;
         case Canvas.KEY_POUND:
         case Canvas.KEY_STAR:
            super.game.navigate(911);
         }

         this.idleTicks = 0;
         this.reDraw = true;
         System.gc();
      }
   }

   public final void update() {
      ++this.idleTicks;
      // The equality test, rather than >=, requests a single repaint at the moment the menu hides;
      // later ticks keep counting without redrawing.
      if (this.idleTicks == 100) {
         this.reDraw = true;
      }

   }
}
