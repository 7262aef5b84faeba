/*
 * Lets the user build a name by moving a cursor over a 7-column picture of 26 letters plus "ok"
 * and "del", which are listed in the same order in letters. FIRE appends the chosen letter,
 * deletes the last character, or on "ok" stores the name and navigates to screen 27. The screen
 * repaints only when reDraw is set, which reset and every key press do.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NameScreen extends Screen {
  private int cursor = 0;
  public String name;
  private int letterCount;
  private Image alphabetImage = this.app.resources.getImage("abc");
  private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "ok", "del"};

  public final void reset() {
    this.reDraw = true;
    this.cursor = 0;
    this.name = "";
    // letterCount is set only here, so the key handling relies on reset having run first.
    this.letterCount = this.letters.length;
  }

  public final void paint(Graphics g) {
    if(!reDraw)
    {
      return;
    }

    this.reDraw = false;
    clearScreen(g);
    g.setColor(16777215);
    g.drawString("Ваше имя: " + this.name + "_", 2, 10, Graphics.LEFT | Graphics.TOP);
    int x = (this.width - this.alphabetImage.getWidth()) / 2;
    int y = this.height - this.alphabetImage.getHeight() - this.height / 15;
    g.drawImage(this.alphabetImage, x, y, Graphics.LEFT | Graphics.TOP);
    g.setColor(16711680);
    // Each cell of the alphabet image is 11x12 pixels. For example, cursor 9 is column 2, row 1,
    // so its frame starts at x + 22, y + 12, and the two rectangles give a two-pixel red border.
    int col = this.cursor % 7;
    int row = this.cursor / 7;
    g.drawRect(x - 1 + col * 11, y - 1 + row * 12, 11, 12);
    g.drawRect(x + col * 11, y + row * 12, 9, 10);
  }

  public final void handleKey(int key) {
    switch(key) {
    case Canvas.UP:
      this.cursor -= 7;
      // Moving up from the top row leaves the cursor where it was.
      if(this.cursor < 0) {
        this.cursor += 7;
      }
      break;
    case Canvas.DOWN:
      this.cursor += 7;
      // Moving down wraps modulo 28, so cursor 24 goes to 3.
      this.cursor %= this.letterCount;
      break;
    case Canvas.LEFT:
      this.cursor--;
      if(this.cursor < 0) {
        this.cursor += this.letterCount;
      }
      break;
    case Canvas.RIGHT:
      this.cursor += 1;
      this.cursor %= this.letterCount;
      break;
    case Canvas.FIRE:
      // The last two entries are "ok" and "del".
      if(this.cursor == this.letterCount - 2)
      {
        if(this.name.length() == 0)
        {
          // An empty name is stored as "Anonym".
          this.name = "Anonym";
        }
        this.app.navigate(27);
      }

      int length;
      // After "ok" the checks below fail because the cursor is 26, so the name is left as it is.
      if((this.cursor == this.letterCount - 1) && ((length = this.name.length()) > 0)) {
        this.name = this.name.substring(0, length - 1);
      }

      if(this.cursor < this.letterCount - 2) {
        this.name = this.name + this.letters[this.cursor];
      }
      break;
    default:
      break;
    }

    this.reDraw = true;
    System.gc();
  }
}
