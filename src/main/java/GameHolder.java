/**
 * Gives each subclass the shared GameApp instance, fetched at construction.
 */
public class GameHolder {
   public GameApp app = GameApp.getInstance();
}
