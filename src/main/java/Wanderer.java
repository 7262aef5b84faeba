public class Wanderer extends GameHolder {
   public int posX;
   public int posY;
   public int dirX;
   public int dirY;
   public int rndX;
   public int rndY;
   public boolean init = false;

   public final void initCoords(int x, int y) {
      this.posX = x;
      this.posY = y;
      this.dirX = 0;
      this.dirY = 0;
      this.rndX = 0;
      this.rndY = 0;
      this.init = true;
   }

   /**
    * An X step is picked first, and a Y step is drawn only when X came out 0, so both are never
    * nonzero together.
    */
   public final void rndDirection(int minX, int maxX, int minY, int maxY) {
      this.rndX = 0;
      this.rndY = 0;
      this.rndX = super.app.random.nextInt(minX, maxX);
      if (this.rndX == 0) {
         this.rndY = super.app.random.nextInt(minY, maxY);
      }

   }
}
