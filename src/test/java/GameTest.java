/*
 * Starts the game once in MicroEmulator's headless mode, waits for its menu, then drives the
 * running ScreenManager through navigation codes, synthetic key events and direct update ticks.
 * Private fields are read and set by reflection, and each paint goes into a Graphics that keeps
 * only drawn strings, so checks search the painted text. All tests share one MIDlet, one
 * ScreenManager and the GameApp singleton with its random generator. Tests therefore run in name
 * order, and each one first puts the game into the state it needs by navigating or calling
 * startLevel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts BM in MicroEmulator's Headless and drives its ScreenManager. Every test holds the canvas's
 * lock, which the game loop, paints and keys also take, so the loop never runs inside a test.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
   // device key codes: the arrows and select carry game actions, '*' and '#' do not
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, POUND = 35;

   /**
    * This is the same singleton the game uses. Reading it here, and casting the displayable to
    * ScreenManager below, work only because the emulator loads the game classes through the test's
    * own class loader.
    */
   static GameApp app = GameApp.getInstance();
   static MIDlet midlet;
   static DisplayAccess display;
   static ScreenManager sm;
   /**
    * Looked up once in startMidlet. job03 fires it through the emulator as though the user had
    * chosen it.
    */
   static Command menuCommand;

   /** Keeps the strings a screen draws and drops the rest of the drawing. */
   static class Recorder extends Graphics {
      /**
       * Each drawn string is followed by a newline, so startsWith(line + "\n") checks exactly the
       * first string a screen drew.
       */
      StringBuffer text = new StringBuffer();
      public void drawString(String s, int x, int y, int anchor) { this.text.append(s).append('\n'); }
      /**
       * Hands back a real font, so a screen that measures text through this Graphics gets true
       * widths. The wrapping checks measure with the same default font.
       */
      public Font getFont() { return Font.getDefaultFont(); }
      /**
       * The remaining overrides throw the drawing away, since only text is checked.
       */
      public void setColor(int rgb) {}
      public void setColor(int r, int g, int b) {}
      public void fillRect(int x, int y, int w, int h) {}
      public void drawRect(int x, int y, int w, int h) {}
      public void drawImage(Image img, int x, int y, int anchor) {}
   }

   @BeforeClass
   public static void startMidlet() throws Exception {
      // The last argument names the MIDlet class to launch.
      Headless.main(new String[] {"--appclassloader", "system", "BM"});
      midlet = MIDletBridge.getCurrentMIDlet();
      display = MIDletBridge.getMIDletAccess().getDisplayAccess();
      // setCurrent shows the canvas through the event queue
      for (int i = 0; i < 600 && display.getCurrent() == null; i++) {
         // Gives up after 600 waits of 50 ms, about 30 seconds.
         Thread.sleep(50);
      }
      // The game's displayable is the ScreenManager canvas, which also serves as the lock object
      // for every test.
      sm = (ScreenManager) display.getCurrent();
      // The menu command is taken from the first command the emulator shows for the canvas.
      menuCommand = ((CommandUI) display.getCurrentUI().getCommandsUI().elementAt(0)).getCommand();
      // the splash loads one image a tick, then the menu shows
      for (int i = 0; i < 600 && !(screen() instanceof MenuScreen); i++) {
         // Also bounded at about 30 seconds. How long it takes depends on how many images are
         // registered.
         Thread.sleep(50);
      }
   }

   static Screen screen() {
      // Takes the same lock as the loop, paint and keys. A read from outside a test's lock
      // therefore sees the screen between loop steps, and synchronized also makes the loop
      // thread's writes visible.
      synchronized (sm) {
         return sm.currentScreen;
      }
   }

   static Object get(Object o, String name) throws Exception {
      // getDeclaredField looks only at the object's runtime class, so a field declared in a
      // superclass would not be found here.
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }

   static void set(Object o, String name, int value) throws Exception {
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      // The field must be an int; setInt does not convert other field types.
      f.setInt(o, value);
   }

   static int getInt(Object o, String name) throws Exception {
      // Field.get boxes a primitive int as an Integer, which this unboxes.
      return ((Integer) get(o, name)).intValue();
   }

   static void tick(int n) {
      for (int i = 0; i < n; i++) {
         // sm.currentScreen is read again on each pass. If a tick navigates, later ticks update
         // the new screen. The caller must hold sm's lock so the loop thread cannot update in
         // between.
         sm.currentScreen.update();
      }
   }

   static void press(int key) {
      // Goes through toKey, so the negative arrow codes arrive as game actions. Because the
      // release follows before any update, use keyPressed with tick when a key must stay held
      // across updates.
      sm.keyPressed(key);
      sm.keyReleased(key);
   }

   /** Holds a key for n ticks; 6 ticks walk the hero one 12-pixel cell. */
   static void hold(int key, int n) {
      sm.keyPressed(key);
      tick(n);
      sm.keyReleased(key);
   }

   static String paint() {
      Recorder g = new Recorder();
      // paint and the key handlers are protected, and the test reaches them by sharing the default
      // package with the game.
      sm.paint(g);
      return g.text.toString();
   }

   static GameScreen startLevel(int level, long seed) {
      // Level and seed are set before navigate(11) builds the room, so walker and pickup placement
      // repeat from run to run. The cast expects command 11 to open a GameScreen.
      app.level = level;
      app.random.setSeed(seed);
      sm.navigate(11);
      return (GameScreen) sm.currentScreen;
   }

   static Wanderer hero(GameScreen game) throws Exception {
      // "player", "map" and the other names used below are private fields of GameScreen and
      // LevelMap, reached through get.
      return (Wanderer) get(game, "player");
   }

   static int[][] grid(GameScreen game) throws Exception {
      return ((LevelMap) get(game, "map")).grid;
   }

   @Test
   public void job01Start() throws Exception {
      synchronized (sm) {
         assertTrue(screen() instanceof MenuScreen);
         // The menu command's label is checked while the menu is showing.
         assertEquals("Меню", menuCommand.getLabel());
         // a 176x176 canvas takes the s09 set, every image loaded
         String[] names = {"bs", "bb", "gnd", "bnf", "bnb", "x", "w", "bl", "h0", "h7"};
         for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], app.resources.getImage(names[i]) != null);
         }
         // The "x" image is checked at 9 pixels wide.
         assertEquals(9, app.resources.getImage("x").getWidth());
         // Opens a text screen and then releases the lock, so only the loop thread can advance it.
         sm.navigate(16);
      }
      // the loop goes on updating and repainting the current screen
      for (int i = 0; i < 200 && (screen().ticks < 3 || screen().reDraw); i++) {
         Thread.sleep(50);
      }
      // At least three updates must have come from the loop thread, and reDraw must be cleared
      // after the last of them. The wait allows up to 200 × 50 ms.
      assertTrue(screen().ticks >= 3);
      assertFalse(screen().reDraw);
   }

   @Test
   public void job02Menu() throws Exception {
      synchronized (sm) {
         sm.navigate(2);
         press(UP);
         press(UP);
         // After two UP presses the painted menu includes "новая игра", and FIRE on it opens a
         // GameScreen.
         assertTrue(paint().indexOf("новая игра") >= 0);
         press(FIRE);
         assertTrue(sm.currentScreen instanceof GameScreen);
         sm.navigate(2);
         press(DOWN);
         // From a fresh menu, one DOWN and FIRE opens a text screen.
         press(FIRE);
         assertTrue(sm.currentScreen instanceof TextScreen);
         sm.navigate(2);
         // '*' and '#' reach the menu as raw codes 42 and 35, and leave it on the menu.
         press(STAR);
         press(POUND);
         assertTrue(sm.currentScreen instanceof MenuScreen);
         // after 100 idle ticks only the title stays, and the next key only brings the items back
         tick(100);
         assertEquals(-1, paint().indexOf("о компании"));
         press(UP);
         assertTrue(paint().indexOf("о компании") >= 0);
         press(FIRE);
         assertTrue(sm.currentScreen instanceof TextScreen);
      }
   }

   @Test
   public void job03MenuCommand() throws Exception {
      synchronized (sm) {
         // Each of these screens gives way to the menu when the menu command fires.
         int[] shown = {11, 16, 25, 26};
         for (int i = 0; i < shown.length; i++) {
            sm.navigate(shown[i]);
            display.commandAction(menuCommand, sm);
            assertTrue(sm.currentScreen instanceof MenuScreen);
         }
         // The settings screen ignores the menu command, so it stays.
         sm.navigate(1);
         display.commandAction(menuCommand, sm);
         assertTrue(sm.currentScreen instanceof SettingsScreen);
      }
   }

   @Test
   public void job04Walk() throws Exception {
      synchronized (sm) {
         Wanderer hero = hero(startLevel(1, 1));
         // Drops a bomb on the start cell (1, 1). The walk back below depends on it.
         press(FIRE);
         sm.keyPressed(RIGHT);
         tick(1);
         // The hero moves 2 pixels a tick, so 6 ticks cover one 12-pixel cell.
         assertEquals(2, hero.subX);
         // rock at (3, 1) stops the hero on the centre of (2, 1)
         tick(20);
         sm.keyReleased(RIGHT);
         assertEquals(2, hero.cellX);
         assertEquals(0, hero.subX);
         // the bomb left at (1, 1) blocks the way back
         hold(LEFT, 10);
         assertEquals(2, hero.cellX);
         assertEquals(0, hero.subX);
         // the block at (2, 3) stops the hero on (2, 2)
         hold(DOWN, 20);
         assertEquals(2, hero.cellY);
         assertEquals(0, hero.subY);
      }
   }

   @Test
   public void job05Bombs() throws Exception {
      synchronized (sm) {
         GameScreen game = startLevel(1, 1);
         set(game, "bombLimit", 2);
         Bomb[] bombs = (Bomb[]) get(game, "bombs");
         hold(DOWN, 6);
         press(FIRE);
         // A second FIRE on the same cell places nothing, and the bomb cell is marked 50 in the
         // grid.
         press(FIRE);
         assertTrue(bombs[0].active);
         assertFalse(bombs[1].active);
         assertEquals(50, bombs[0].timer);
         assertEquals(50, grid(game)[1][2]);
         hold(UP, 6);
         press(FIRE);
         hold(RIGHT, 6);
         press(FIRE);
         assertFalse(bombs[2].active);
         // Runs ticks until the first fuse is down to 11, so the next tick starts its blast.
         while (bombs[0].timer > 11) {
            tick(1);
         }
         Wanderer walker = ((Wanderer[]) get(game, "walkers"))[0];
         // Placed at (2, 2), beside the bomb at (1, 2), so the blast's right arm reaches it.
         walker.setCell(2, 2);
         tick(1);
         // the cross reaches the block below and the second bomb above, whose fuse it cuts to 12
         // before that bomb's own tick
         assertEquals(1, bombs[0].rangeDown);
         assertEquals(1, bombs[0].rangeUp);
         assertEquals(11, bombs[1].timer);
         assertFalse(walker.active);
         // The hero at (2, 1) is outside the first cross.
         assertEquals(0, getInt(game, "deathTimer"));
         tick(10);
         assertFalse(bombs[0].active);
         // The blast cleared the block at (1, 3) and the bomb's own cell.
         assertEquals(0, grid(game)[1][3]);
         assertEquals(0, grid(game)[1][2]);
         // the second blast reaches the hero on (2, 1)
         tick(2);
         assertTrue(getInt(game, "deathTimer") > 0);
      }
   }

   @Test
   public void job06Pickups() throws Exception {
      synchronized (sm) {
         boolean[] seen = new boolean[2];
         // Tries up to 50 seeds until both pickup kinds have shown up under the block at (1, 3).
         for (int seed = 0; seed < 50 && !(seen[0] && seen[1]); seed++) {
            GameScreen game = startLevel(1, seed);
            Player[] pickups = (Player[]) get(game, "pickups");
            hold(DOWN, 6);
            // Bomb at (1, 2). The hero then hides at (2, 1), and 50 ticks cover the fuse and the
            // blast.
            press(FIRE);
            hold(UP, 6);
            hold(RIGHT, 6);
            tick(50);
            // A seed whose block hides no pickup is skipped.
            if (!pickups[0].active) {
               continue;
            }
            assertEquals(1, pickups[0].x);
            assertEquals(3, pickups[0].y);
            int kind = pickups[0].kind;
            if (seen[kind]) {
               // a second blast destroys the pickup in its cross
               hold(LEFT, 6);
               hold(DOWN, 6);
               press(FIRE);
               hold(UP, 6);
               hold(RIGHT, 6);
               tick(50);
               assertFalse(pickups[0].active);
               continue;
            }
            seen[kind] = true;
            hold(LEFT, 6);
            // The 12-tick walk down passes (1, 2) and ends on (1, 3), collecting the pickup. Kind
            // 0 raises bombLimit to 2, and kind 1 raises bombPower to 2.
            hold(DOWN, 12);
            assertFalse(pickups[0].active);
            assertEquals(kind == 0 ? 2 : 1, getInt(game, "bombLimit"));
            assertEquals(kind == 1 ? 2 : 1, getInt(game, "bombPower"));
         }
         assertTrue(seen[0] && seen[1]);
      }
   }

   @Test
   public void job07Walkers() throws Exception {
      synchronized (sm) {
         GameScreen game = startLevel(0, 7);
         Wanderer[] walkers = (Wanderer[]) get(game, "walkers");
         int[][] grid = grid(game);
         int[] start = new int[10];
         for (int i = 0; i < 10; i++) {
            // All ten walkers start active on free cells with cellX + cellY > 6, away from the
            // hero's corner at (1, 1).
            assertTrue(walkers[i].active);
            assertEquals(0, grid[walkers[i].cellX][walkers[i].cellY]);
            assertTrue(walkers[i].cellX + walkers[i].cellY > 6);
            start[i] = walkers[i].cellX * 1000 + walkers[i].cellY;
         }
         int moved = 0;
         for (int t = 0; t < 40; t++) {
            int[] before = new int[10];
            for (int i = 0; i < 10; i++) {
               // Adds the x and y pixel positions together. A one-pixel step along either axis
               // changes the sum by exactly 1.
               before[i] = walkers[i].cellX * 12 + walkers[i].subX + walkers[i].cellY * 12 + walkers[i].subY;
            }
            tick(1);
            for (int i = 0; i < 10; i++) {
               int now = walkers[i].cellX * 12 + walkers[i].subX + walkers[i].cellY * 12 + walkers[i].subY;
               // one pixel on every other tick, and only onto free cells
               assertTrue(Math.abs(now - before[i]) <= (t % 2 == 1 ? 1 : 0));
               assertEquals(0, grid[walkers[i].cellX][walkers[i].cellY]);
               moved += now != before[i] ? 1 : 0;
            }
         }
         assertTrue(moved > 0);
         // Putting a walker on the hero's cell starts the death curtain within two ticks.
         walkers[0].setCell(1, 1);
         tick(2);
         assertTrue(getInt(game, "deathTimer") > 0);
      }
   }

   @Test
   public void job08Death() throws Exception {
      synchronized (sm) {
         GameScreen game = startLevel(1, 1);
         ((Wanderer[]) get(game, "walkers"))[0].setCell(1, 1);
         tick(2);
         int ticks = 0;
         while (sm.currentScreen == game && ticks < 100) {
            int curtain = getInt(game, "deathTimer");
            tick(1);
            assertEquals(curtain + 4, getInt(game, "deathTimer"));
            // Paints each curtain frame as well, so drawing the curtain runs too.
            paint();
            ticks++;
         }
         // 176 pixels at 4 a tick
         assertTrue(sm.currentScreen instanceof MenuScreen);
         // The curtain grows 4 a tick. 176 / 4 = 44 ticks, with one tick of slack either way.
         assertTrue(ticks >= 43 && ticks <= 45);
         press(UP);
         press(UP);
         // From this menu, UP, UP and FIRE give back the same GameScreen, keeping the level and
         // resetting the curtain and the hero to (1, 1).
         press(FIRE);
         assertSame(game, sm.currentScreen);
         assertEquals(1, app.level);
         assertEquals(0, getInt(game, "deathTimer"));
         assertEquals(1, hero(game).cellX);
         assertEquals(1, hero(game).cellY);
      }
   }

   @Test
   public void job09Levels() throws Exception {
      synchronized (sm) {
         GameScreen game = startLevel(14, 1);
         // The level banner shows at the start and is gone after 30 ticks.
         assertTrue(paint().indexOf("УРОВЕНЬ 14") >= 0);
         tick(30);
         assertEquals(-1, paint().indexOf("УРОВЕНЬ"));
         Wanderer[] walkers = (Wanderer[]) get(game, "walkers");
         for (int i = 0; i < 10; i++) {
            // An empty room counts as cleared. Within 60 ticks "ПОБЕДА!" is painted and the level
            // wraps from 14 to 0, whose walkers are active again.
            walkers[i].active = false;
         }
         boolean won = false;
         for (int t = 0; t < 60 && app.level == 14; t++) {
            tick(1);
            won |= paint().indexOf("ПОБЕДА!") >= 0;
         }
         assertTrue(won);
         assertEquals(0, app.level);
         assertTrue(paint().indexOf("УРОВЕНЬ 0") >= 0);
         assertTrue(walkers[0].active);
      }
   }

   @Test
   public void job10Pause() throws Exception {
      synchronized (sm) {
         GameScreen game = startLevel(0, 1);
         Wanderer walker = ((Wanderer[]) get(game, "walkers"))[0];
         // '#' toggles pause. While paused, neither the hero nor the walker moves, and
         // levelStartTimer stays at 30.
         press(POUND);
         assertTrue(paint().indexOf("ПАУЗА") >= 0);
         sm.keyPressed(RIGHT);
         tick(20);
         assertEquals(0, hero(game).subX);
         // The sum is 0 only while the walker is still on its cell centre.
         assertEquals(0, walker.subX + walker.subY);
         assertEquals(30, getInt(game, "levelStartTimer"));
         press(POUND);
         assertEquals(-1, paint().indexOf("ПАУЗА"));
         tick(1);
         sm.keyReleased(RIGHT);
         // One unpaused tick moves the hero 2 pixels and lowers the start timer by 1.
         assertEquals(2, hero(game).subX);
         assertEquals(29, getInt(game, "levelStartTimer"));
      }
   }

   @Test
   public void job11TextScreens() throws Exception {
      synchronized (sm) {
         // Commands 15, 16 and 97 each open a TextScreen.
         int[] cmds = {15, 16, 97};
         for (int c = 0; c < cmds.length; c++) {
            sm.navigate(cmds[c]);
            TextScreen ts = (TextScreen) sm.currentScreen;
            // The first paint shows "подождите...", and the lines are ready from the next paint
            // on.
            assertTrue(paint().indexOf("подождите...") >= 0);
            String first = paint();
            String[] lines = (String[]) get(ts, "lines");
            StringBuffer all = new StringBuffer();
            for (int i = 0; i < lines.length; i++) {
               // Every wrapped line fits between the margins.
               assertTrue(Font.getDefaultFont().stringWidth(lines[i]) <= ts.width - 2 * ts.marginWidth);
               all.append(lines[i]);
            }
            String text = (String) get(ts, "text");
            if (cmds[c] == 15) {
               assertEquals(app.infoText, text);
            }
            // '#' marks a break and is dropped. Joining the lines must give back every other
            // character.
            assertEquals(text.replace("#", ""), all.toString());
            assertTrue(first.startsWith(lines[0] + "\n"));
            press(DOWN);
            assertTrue(paint().startsWith(lines[1] + "\n"));
            press(UP);
            // The second UP stops at the top, so the view matches the first paint again.
            press(UP);
            assertEquals(first, paint());
            press(FIRE);
            assertTrue(sm.currentScreen instanceof MenuScreen);
         }
      }
   }

   @Test
   public void job12Result() throws Exception {
      synchronized (sm) {
         sm.navigate(25);
         String shown = paint();
         // Result screen 25 shows a score of 0 and a code. FIRE leaves for the menu, and '*' opens
         // name entry.
         assertTrue(shown.indexOf("Битва закончена!") >= 0);
         assertTrue(shown.indexOf("Счёт: 0") >= 0);
         assertTrue(shown.indexOf("Код: ") >= 0);
         press(FIRE);
         assertTrue(sm.currentScreen instanceof MenuScreen);
         sm.navigate(25);
         press(STAR);
         assertTrue(sm.currentScreen instanceof NameScreen);
      }
   }

   @Test
   public void job13NameEntry() throws Exception {
      synchronized (sm) {
         sm.navigate(26);
         NameScreen names = (NameScreen) sm.currentScreen;
         // The cursor starts on A. FIRE appends the letter under it, so A then RIGHT to B gives
         // "AB".
         press(FIRE);
         press(RIGHT);
         press(FIRE);
         assertEquals("AB", names.name);
         // from B, left wraps past A to "del"; the cell before it is "ok"
         press(LEFT);
         press(LEFT);
         press(FIRE);
         assertEquals("A", names.name);
         assertSame(names, sm.currentScreen);
         // "del" on "A" empties the name. Pressing it again on an empty name leaves "".
         press(FIRE);
         press(FIRE);
         assertEquals("", names.name);
         press(LEFT);
         press(FIRE);
         // "ok" with an empty name fills in "Anonym" and stays on name entry, whose prompt draws
         // the name followed by '_'.
         assertEquals("Anonym", names.name);
         assertSame(names, sm.currentScreen);
         assertTrue(paint().indexOf("Ваше имя: Anonym_") >= 0);
      }
   }

   @Test
   public void job14Settings() throws Exception {
      synchronized (sm) {
         sm.navigate(1);
         // Any key leaves settings for the menu.
         assertTrue(paint().indexOf("Gfx Mode") >= 0);
         press(FIRE);
         assertTrue(sm.currentScreen instanceof MenuScreen);
      }
   }

   @Test
   public void job15Exit() throws Exception {
      synchronized (sm) {
         sm.navigate(2);
         press(DOWN);
         press(DOWN);
         // FIRE on the fourth menu item ends the MIDlet.
         press(DOWN);
         press(FIRE);
         // the emulator hands over to its launcher once the MIDlet is destroyed
         assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
      }
   }

   @Test
   public void ruleLevelMap() {
      // Each loaded level is a 15 by 13 grid.
      LevelMap map = new LevelMap();
      int[] levels = {0, 1, 5, 15, -1};
      for (int l = 0; l < levels.length; l++) {
         map.loadLevel(levels[l]);
         for (int x = 0; x < 15; x++) {
            // The AND equals 20 only when both cells carry all the bits of 20, so one check covers
            // two opposite edges.
            assertEquals(20, map.grid[x][0] & map.grid[x][12]);
         }
         for (int y = 0; y < 13; y++) {
            assertEquals(20, map.grid[0][y] & map.grid[14][y]);
         }
         // The OR is 0 only if the hero's start cell and both of its neighbours are empty.
         assertEquals(0, map.grid[1][1] | map.grid[1][2] | map.grid[2][1]);
      }
      // outside 0..14 the room inside the wall is empty
      for (int x = 1; x < 14; x++) {
         for (int y = 1; y < 12; y++) {
            assertEquals(0, map.grid[x][y]);
         }
      }
      // the second layout row "..xo..." lands on grid row 2; level 5 keeps its block at (2, 2)
      map.loadLevel(1);
      assertEquals(0, map.grid[2][2]);
      assertEquals(20, map.grid[3][2]);
      assertEquals(10, map.grid[4][2]);
      map.loadLevel(5);
      assertEquals(10, map.grid[2][2]);
      map.loadLevel(0);
      assertEquals(20, map.grid[2][2] & map.grid[12][10]);
   }

   @Test
   public void ruleBombSpan() {
      LevelMap map = new LevelMap();
      map.loadLevel(15);
      map.grid[5][6] = 20;
      map.grid[9][6] = 10;
      map.grid[10][6] = 50;
      map.grid[7][7] = 10;
      Bomb bomb = new Bomb();
      bomb.fireRange = 3;
      bomb.activate(7, 6, 1);
      bomb.createSpan(map);
      assertEquals(10, bomb.timer);
      // stops before rock, counts a block and the bomb behind it, capped by the power
      assertEquals(1, bomb.rangeLeft);
      assertEquals(3, bomb.rangeRight);
      assertEquals(3, bomb.rangeUp);
      assertEquals(1, bomb.rangeDown);
      // computed once per bomb
      map.grid[5][6] = 0;
      bomb.update();
      bomb.createSpan(map);
      assertEquals(9, bomb.timer);
      assertEquals(1, bomb.rangeLeft);
   }

   @Test
   public void ruleTextWrapping() throws Exception {
      synchronized (sm) {
         // Screen 16 is reused with new text. The second paint builds the lines.
         sm.navigate(16);
         TextScreen ts = (TextScreen) sm.currentScreen;
         String word = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
         ts.setText("a#b##c " + word);
         paint();
         paint();
         String[] lines = (String[]) get(ts, "lines");
         assertEquals("a", lines[0]);
         assertEquals("b", lines[1]);
         assertEquals("", lines[2]);
         // One '#' ends a line and "##" leaves an empty one. "c " keeps its space, and the long
         // word begins a new line.
         assertEquals("c ", lines[3]);
         // a word wider than the screen breaks where it overflows
         assertTrue(lines.length > 5);
         StringBuffer rest = new StringBuffer();
         for (int i = 4; i < lines.length; i++) {
            assertTrue(Font.getDefaultFont().stringWidth(lines[i]) <= ts.width - 2 * ts.marginWidth);
            rest.append(lines[i]);
         }
         assertEquals(word, rest.toString());
      }
   }

   @Test
   public void ruleNameCursor() throws Exception {
      synchronized (sm) {
         sm.navigate(26);
         NameScreen names = (NameScreen) sm.currentScreen;
         press(UP);
         // The cursor runs over 28 cells, 0 to 27. UP stays on the top row, and LEFT and RIGHT
         // wrap between the ends.
         assertEquals(0, getInt(names, "cursor"));
         press(LEFT);
         assertEquals(27, getInt(names, "cursor"));
         press(RIGHT);
         assertEquals(0, getInt(names, "cursor"));
         press(DOWN);
         press(DOWN);
         press(DOWN);
         // Rows are 7 wide, so three DOWNs go 0, 7, 14, 21 and the fourth wraps back to 0.
         assertEquals(21, getInt(names, "cursor"));
         press(DOWN);
         assertEquals(0, getInt(names, "cursor"));
      }
   }

   @Test
   public void ruleHeroMovement() throws Exception {
      synchronized (sm) {
         Wanderer hero = hero(startLevel(2, 1));
         // down is pressed off the centre: the hero turns only on the next centre, at (2, 1)
         sm.keyPressed(RIGHT);
         tick(2);
         sm.keyPressed(DOWN);
         // After five ticks subX is 10, off centre, so the held DOWN has no effect yet.
         tick(3);
         assertEquals(0, hero.subY);
         // The sixth tick reaches 12 pixels, the centre of (2, 1), and the seventh moves down 2.
         tick(2);
         assertEquals(2, hero.cellX);
         assertEquals(0, hero.subX);
         assertEquals(2, hero.subY);
         // released, it stops between cells
         sm.keyReleased(DOWN);
         sm.keyReleased(RIGHT);
         tick(3);
         assertEquals(2, hero.subY);
         // a side step off the row centre first steers back onto it
         sm.keyPressed(LEFT);
         // At subY 2, the first LEFT tick steers back to the row centre. Only the next tick moves
         // left, giving a negative offset of -2.
         tick(1);
         assertEquals(0, hero.subY);
         assertEquals(0, hero.subX);
         tick(1);
         sm.keyReleased(LEFT);
         assertEquals(-2, hero.subX);
      }
   }
}
