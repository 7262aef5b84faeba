/**
 * Keeps the Screen default drawing. The menu command is ignored here, so any key goes on to the
 * menu.
 */
public final class SettingsScreen extends Screen {
   public final void handleKey(int key) {
      this.app.navigate(2);
   }
}
