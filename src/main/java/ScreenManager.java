/**
 * Switches the current screen by numeric command. initialize registers this manager on the app and
 * starts on the splash screen. navigate creates each other screen lazily on first use, keeps it
 * for reuse, and resets it through switchScreen before making it current. Codes not listed in
 * navigate are ignored.
 */
public final class ScreenManager extends Initializable {
   private SplashScreen splashScreen = null;
   private SettingsScreen settingsScreen = null;
   private MenuScreen menuScreen = null;
   private TextScreen textScreen = null;
   private GameScreen gameScreen = null;
   private ResultScreen resultScreen = null;
   private NameScreen nameScreen = null;

   public final void initialize() {
      super.app.screenManager = this;
      this.splashScreen = new SplashScreen();
      this.currentScreen = this.splashScreen;
   }

   /**
    * This is the same as navigate(3), so it has no effect while settings or splash is current.
    */
   public final void showMenu() {
      this.navigate(3);
   }

   public final void exitGame() {
      this.navigate(0);
   }

   private void switchScreen(Screen s) {
      // The reset runs before the swap, so the incoming screen redraws on its next paint.
      s.reset();
      this.currentScreen = s;
   }

   public final void navigate(int cmd) {
      switch(cmd) {
      case 0:
         // Code 0 ends the MIDlet and changes no screen.
         super.app.midlet.notifyDestroyed();
         return;
      case 1:
         if (this.settingsScreen == null) {
            this.settingsScreen = new SettingsScreen();
         }

         this.switchScreen(this.settingsScreen);
         break;
      case 2:
         if (this.menuScreen == null) {
            this.menuScreen = new MenuScreen();
         }

         this.switchScreen(this.menuScreen);
         break;
      case 3:
         // Code 3 returns to the menu only from screens other than settings and splash; from those
         // two it does nothing.
         if (this.currentScreen != this.settingsScreen && this.currentScreen != this.splashScreen) {
            if (this.menuScreen == null) {
               this.menuScreen = new MenuScreen();
            }

            this.switchScreen(this.menuScreen);
            break;
         }
         break;
      case 11:
         if (this.gameScreen == null) {
            this.gameScreen = new GameScreen();
         }

         this.switchScreen(this.gameScreen);
         break;
      case 15:
         if (this.textScreen == null) {
            this.textScreen = new TextScreen();
         }

         // Codes 15, 16 and 97 share one TextScreen, so each setText replaces whatever text it
         // held and starts rewrapping.
         this.textScreen.setText(super.app.infoText);
         this.switchScreen(this.textScreen);
         break;
      case 16:
         if (this.textScreen == null) {
            this.textScreen = new TextScreen();
         }

         // The fixed text uses '#' as a line break, which wrapText honours.
         this.textScreen.setText("Разработчик игры:#Компания Nordlight##Другие игры смотрите на сайте компании:#wap.nordlight.example##Гонки на машинах и мотоциклах, Карточные игры, Шахматы, Шашки, Нарды, Морской бой и другие игры для Вашего телефона можно скачать с сайта#wap.nordlight.example.##Пробные версии предоставляются бесплатно.");
         this.switchScreen(this.textScreen);
         break;
      case 25:
         if (this.resultScreen == null) {
            this.resultScreen = new ResultScreen();
         }

         this.switchScreen(this.resultScreen);
         break;
      case 26:
         if (this.nameScreen == null) {
            this.nameScreen = new NameScreen();
         }

         this.switchScreen(this.nameScreen);
         break;
      case 97:
         if (this.textScreen == null) {
            this.textScreen = new TextScreen();
         }

         this.textScreen.showPaymentPrompt();
         this.switchScreen(this.textScreen);
      }

   }
}
