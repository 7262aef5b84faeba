/*
 * Shows scrollable wrapped text in three paint stages kept in state: stage 0 draws a wait message,
 * stage 1 wraps the text into lines, and stage 2 draws from scrollY down. setText resets the state
 * and the scroll, so each new text is rewrapped on the following paints. handleKey scrolls by one
 * line, and FIRE goes back to the menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextScreen extends Screen {
   private int scrollY = 0;
   private String[] lines = null;
   private int state = 0;
   public int marginWidth = 2;
   private String text = "NO TEXT";

   public TextScreen() {
      this.initText();
   }

   public final void setText(String txt) {
      this.text = txt;
      this.state = 0;
      // lines is not cleared here, so until the next wrap it still holds the previous text's
      // lines.
      this.scrollY = 0;
   }

   private void initText() {
      this.setText(super.app.infoText);
   }

   public final void showPaymentPrompt() {
      String number = super.game.midlet.getAppProperty("Short-Number");
      String paymentCode = super.game.midlet.getAppProperty("Code");
      String paymentText = super.game.midlet.getAppProperty("Payment-Text");
      this.setText((new StringBuffer()).append("Хотите пройти ещё 10 уровней? Отправьте SMS с кодом ").append("SMS_CODE").append(" на номер ").append("5555").append("#").append("Стоимость SMS = 2,5 у.е.").append("#Только для России.").toString());
   }

   // splits the text into lines that fit the screen width; '#' forces a line break
   private void wrapText(Graphics g) {
      Vector v = new Vector();
      Font f = g.getFont();
      String ts = this.text;

      while(ts.length() > 0) {
         int size;
         for(size = 0; size < ts.length(); ++size) {
            // The inner loop grows the prefix until it is wider than the screen less both margins,
            // or until it reaches '#'. On overflow it backs up to just after the last space,
            // keeping that space on this line. With no space, it cuts before the overflowing
            // character.
            if (f.stringWidth(ts.substring(0, size + 1)) > this.width - this.marginWidth * 2) {
               int ls;
               for(ls = size; ls > 1 && ts.charAt(ls - 1) != ' '; --ls) {
               }

               if (ls > 1) {
                  size = ls;
               }
               break;
            }

            if (ts.charAt(size) == '#') {
               break;
            }
         }

         String line = ts.substring(0, size);
         ts = ts.substring(size);
         // The '#' is dropped, so "ab#cd" wraps to "ab" and "cd", and "##" yields an empty line.
         if (ts.length() > 0 && ts.charAt(0) == '#') {
            ts = ts.substring(1);
         }
         v.addElement(line);
      }

      this.lines = new String[v.size()];
      v.copyInto(this.lines);
   }

   public final void paint(Graphics g) {
      int y;
      if (this.state == 0) {
         // The margin is one percent of the width, so 176 pixels gives 1.
         this.marginWidth = this.width / 100;
         y = 20;
         Font f = g.getFont();
         this.clearScreen(g);
         g.setColor(16776960);
         g.drawString("Пожалуйста,", this.width / 2, y, Graphics.HCENTER | Graphics.TOP);
         y += f.getHeight() + 2;
         g.drawString("подождите...", this.width / 2, y, Graphics.HCENTER | Graphics.TOP);
         this.state = 1;
         return;
      } else {
         // Wrapping needs the Graphics font, so it happens here, on the paint after the wait
         // message has been shown.
         if (this.state == 1) {
            this.wrapText(g);
            this.state = 2;
         }

         if (!this.reDraw) {
            return;
         } else {
            this.reDraw = false;
            Font f = g.getFont();
            this.clearScreen(g);
            g.setColor(16776960);
            y = 2;
            int i = this.scrollY;

            // Lines are drawn down to the bottom of the screen, and rows past the end of lines
            // draw as empty strings.
            do {
               String txt = "";
               if (i < this.lines.length) {
                  txt = this.lines[i];
               }

               g.drawString(txt, this.marginWidth, y, Graphics.LEFT | Graphics.TOP);
               y += f.getHeight() + 2;
               ++i;
            } while(y < this.height);

         }
      }
   }

   public final void handleKey(int key) {
      switch(key) {
      case Canvas.UP:
         if (this.scrollY > 0) {
            --this.scrollY;
         }
         break;
      case Canvas.DOWN:
         // Scrolling stops with the last line at the top.
         if (this.lines != null && this.scrollY < this.lines.length - 1) {
            ++this.scrollY;
         }
         break;
      case Canvas.FIRE:
         super.app.screenManager.navigate(3);
      }

      this.reDraw = true;
      System.gc();
   }
}
