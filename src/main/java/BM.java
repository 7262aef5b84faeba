/*
 * Entry point of the program: on start it builds a ScreenManager, puts the menu and exit commands
 * on it, registers itself as their listener and makes it the current display. Each command is
 * passed on to the manager. On destroy it clears the display.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class BM extends MIDlet implements CommandListener {
  private Command menuCommand = new Command("Меню", Command.SCREEN, 3);
  private Command exitCommand = new Command("Выход", Command.SCREEN, 3);

  private ScreenManager screenManager;

  public final void startApp() {
    screenManager = new ScreenManager();

    Display.getDisplay(this).isColor();

    // The manager is initialised with this MIDlet before the commands and listener are attached
    // and before it is shown.
    screenManager.initialize(this);
    screenManager.addCommand(menuCommand);
    screenManager.addCommand(exitCommand);
    screenManager.setCommandListener(this);
    Display.getDisplay(this).setCurrent(screenManager);
  }

  public final void pauseApp() {}

  public final void destroyApp(boolean unconditional) {
    // Setting the current displayable to null releases the game screen before the collector is
    // asked to run.
    Display.getDisplay(this).setCurrent(null);
    System.gc();
  }

  /**
   * Commands are matched by identity, which works because the same Command objects created in the
   * fields were added to the manager in startApp.
   */
  public final void commandAction(Command command, Displayable displayable) {
    if(command == menuCommand) {
      screenManager.showMenu();
    }
    else
    if(command == exitCommand) {
      screenManager.exitGame();
    }
  }

 
}
