import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The one shared game state. Initializable fills in the MIDlet, the canvas size and the resources
 * before the first screen is created.
 */
public final class GameApp {
   private static GameApp instance = null;

   public MIDlet midlet;
   public ScreenManager screenManager;
   public ResourceLoader resources;
   public int screenWidth;
   public int screenHeight;
   public Image centerImage;
   public GameRandom random = new GameRandom();
   public int level = 0;
   public String infoText = "Bomberman Nordlight.##Тебе предстоит пройти 15 комнат.##Взорви всех врагов, но не подорвись на бомбе сам!##Другие игры смотрите на сайте:#wap.nordlight.example";

   public static GameApp getInstance() {
      if (instance == null) {
         instance = new GameApp();
      }

      return instance;
   }

   public final void navigate(int cmd) {
      this.screenManager.navigate(cmd);
   }
}
