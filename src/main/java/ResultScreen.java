import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends Screen {
  public int score = 0;
  public String code = "";

  /**
   * Repaints only while reDraw is set: on entry and after a key press.
   */
  public final void paint(Graphics g) {
    if(!reDraw)
    {
      return;
    }

    reDraw = false;
    clearScreen(g);
    g.setColor(65535);
    g.drawString("Битва закончена!", 5, 10, Graphics.LEFT | Graphics.TOP);
    g.drawString("Счёт: " + this.score, 5, 30, Graphics.LEFT | Graphics.TOP);
    g.drawString("Код: " + code, 5, 50, Graphics.LEFT | Graphics.TOP);
    g.drawString("Нажмите * для отправки!" + this.code, 5, 70, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Any key schedules a repaint; FIRE and * also leave the screen.
   */
  public final void handleKey(int key) {
    switch(key) {
    case Canvas.FIRE:
      this.app.screenManager.navigate(3);
      break;
    case Canvas.KEY_STAR:
      this.app.navigate(26);
      break;
    default:
      break;
    }

    this.reDraw = true;
    System.gc();
  }

 
}
