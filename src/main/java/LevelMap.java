/**
 * Holds the 15 by 13 tile grid, indexed [x][y], that loadLevel rebuilds. It clears the field,
 * walls in the edge, and then fills it either at random or from one of fourteen fixed layouts.
 * Finally it empties three top-left cells. Tile values written here are 0 for empty, 10 for
 * breakable and 20 for solid, and randomizeBlocks and loadLayout are reached only through
 * loadLevel.
 */
public final class LevelMap extends GameHolder {
   /**
    * These dimensions match lvlW and lvlH, though the loops below use the literals 15, 13, 14 and
    * 12.
    */
   public int[][] grid = new int[15][13];
   public int lvlW = 15;
   public int lvlH = 13;

   public final void loadLevel(int num) {
      int x;
      int y;
      for(x = 0; x < 15; ++x) {
         for(y = 0; y < 13; ++y) {
            this.grid[x][y] = 0;
            // loadLayout never overwrites this outer ring of solid 20 tiles, because it only
            // writes x 1..13 and y 1..11. As a result, grid walks that stop at a non-zero tile
            // stay inside the array.
            if (x == 0 || y == 0 || x == 14 || y == 12) {
               this.grid[x][y] = 20;
            }
         }
      }

      // A num outside 0..14 matches no case and leaves the walled, empty field.
      switch(num) {
      case 0:
         this.randomizeBlocks();
         break;
      case 1:
         this.loadLevel1();
         break;
      case 2:
         this.loadLevel2();
         break;
      case 3:
         this.loadLevel3();
         break;
      case 4:
         this.loadLevel4();
         break;
      case 5:
         this.loadLevel5();
         break;
      case 6:
         this.loadLevel6();
         break;
      case 7:
         this.loadLevel7();
         break;
      case 8:
         this.loadLevel8();
         break;
      case 9:
         this.loadLevel9();
         break;
      case 10:
         this.loadLevel10();
         break;
      case 11:
         this.loadLevel11();
         break;
      case 12:
         this.loadLevel12();
         break;
      case 13:
         this.loadLevel13();
         break;
      case 14:
         this.loadLevel14();
      }

      // This runs after every layout, random or fixed, so cells (1,1), (1,2) and (2,1) are always
      // empty.
      this.grid[1][1] = 0;
      this.grid[1][2] = 0;
      this.grid[2][1] = 0;

   }

   /**
    * Rewrites the whole grid, border included. Each cell becomes 10 when the draw from app.random
    * exceeds its threshold, which is 60 where x and y are both odd and 40 otherwise. Edge cells
    * and cells with both coordinates even are then forced to 20 whatever the draw was. For
    * example, (2,4) is always solid, while (3,5) uses threshold 60.
    */
   private void randomizeBlocks() {
      for(int x = 0; x < 15; ++x) {
         for(int y = 0; y < 13; ++y) {
            this.grid[x][y] = 0;
            int p = 60;
            if (x % 2 == 0 || y % 2 == 0) {
               p = 40;
            }

            if (super.app.random.nextInt(0, 100) > p) {
               this.grid[x][y] = 10;
            }

            if (x == 0 || y == 0 || x == 14 || y == 12) {
               this.grid[x][y] = 20;
            }

            if (x % 2 == 0 && y % 2 == 0) {
               this.grid[x][y] = 20;
            }
         }
      }

   }

   // 'o' marks a breakable block (10), 'x' a solid wall (20), anything else is empty
   private void loadLayout(String s) {
      // The string is read row by row, 13 characters per row for 11 rows, so it needs at least 143
      // characters. Character x + 13*y lands at grid[1+x][1+y], so index 14 fills grid[2][2].
      for(int y = 0; y < 11; ++y) {
         for(int x = 0; x < 13; ++x) {
            this.grid[1 + x][1 + y] = 0;
            char c = s.charAt(x + y * 13);
            switch(c) {
            case 'o':
               this.grid[1 + x][1 + y] = 10;
               break;
            case 'x':
               this.grid[1 + x][1 + y] = 20;
            }
         }
      }

   }

   /**
    * Each fixed level passes one 143-character row-major layout to loadLayout.
    */
   private void loadLevel1() {
      this.loadLayout("..xoooooooooo..xo........oooxo........oooxo........oooxo........oooxo........oooxo........oooxo........oooxo........oooxo........oooooooooooooo");
   }

   private void loadLevel2() {
      this.loadLayout("......x........oo..o..oo....oo..x..oo....oo..x..oo........x......xoxxxxxxxxxox......x........oo..x..oo....oo..x..oo....oo..o..oo........x......");
   }

   private void loadLevel3() {
      this.loadLayout("..x.....x......ox..x..x...xxoox..x..x....xoox..x..x....xoox..x....x..xoox..x....x..xoox..x....x..xoox..x....xooooox.......xxxxxxx..............");
   }

   private void loadLevel4() {
      this.loadLayout("..ooooooooo....xxxxxxxxx...............xxxxx...xxxxxooooooooooooo..xxxxxxxxx..oooooooooooooxxxxx...xxxxx...............xxxxxxxxx....ooooooooo..");
   }

   private void loadLevel5() {
      this.loadLayout("ooooooooooooooooooooooooooooo.oo.oo.oooooooooooooooooooooooooooooooo.oo.oo.oooooooooooooooooooooooooooooooo.oo.oo.ooooooooooooooooooooooooooooo");
   }

   private void loadLevel6() {
      this.loadLayout("..........................................ooooooo......ooooooo......ooooooo......ooooooo......ooooooo..........................................");
   }

   private void loadLevel7() {
      this.loadLayout("....ooooo.........ooo...........o.........o.....o.....ooo...ooo...ooooo.ooooo...ooo...ooo.....o.....o.........o...........ooo.........ooooo....");
   }

   private void loadLevel8() {
      this.loadLayout("..ooooooooo....ooooooooo.........oooo....ooooooooo....ooooooooo..xxxxxxxxxxxx..................................................................");
   }

   private void loadLevel9() {
      this.loadLayout("..ooooooooo...xxxxxxxxxxx.oxooooooooox.oxoooooooo...oxooooooo....oxoooooo.....oxooooo......oxoooo.......oxooo.........xxxx.....................");
   }

   private void loadLevel10() {
      this.loadLayout("..xxxxxxxxxxx...x..xoox.oxxo.........oxxx..x.x.x..xxxo.ox.x.xo.oxxxxxxoxoxxxxxxo.ox.x.xo.oxxx.ox.x.xo.xxxo.........oxxo.x..xoox.oxxxxxxxxxxxxxx");
   }

   private void loadLevel11() {
      this.loadLayout("..............o.o.o.o.o.o...............o.o.o.o.o.o...............o.o.o.o.o.o...............o.o.o.o.o.o...............o.o.o.o.o.o..............");
   }

   private void loadLevel12() {
      this.loadLayout("..............oxo.oxo.oxo..xxx.xxx.xxx..oxo.oxo.oxo.o.o.o.o.o.o.oxoxoxoxoxoxoxo.o.o.o.o.o.o.oxo.oxo.oxo..xxx.xxx.xxx..oxo.oxo.oxo..............");
   }

   private void loadLevel13() {
      this.loadLayout("..xxxxxxxxxxx.ooooooxxxxxxxxxxxxoxxxxxxxxxxxxoxxxxxxxxxxxxoxxxxxxxxxxxxoxxxxxxxxxxxxo......xxxxxxx......xxxxxxx......xxxxxxx......xxxxxxx......");
   }

   private void loadLevel14() {
      this.loadLayout("..............ooooooooooo..............xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
   }
}
