/**
 * Holds a grid cell, sub-cell offsets and a step. setCell places and activates it with zero offset
 * and step, and rndDirection draws a new step.
 */
public class Wanderer extends GameHolder {
   public int cellX;
   public int cellY;
   public int subX;
   public int subY;
   public int stepX;
   public int stepY;
   public boolean active = false;

   public final void setCell(int x, int y) {
      this.cellX = x;
      this.cellY = y;
      this.subX = 0;
      this.subY = 0;
      this.stepX = 0;
      this.stepY = 0;
      this.active = true;
   }

   public final void rndDirection(int minX, int maxX, int minY, int maxY) {
      this.stepX = 0;
      this.stepY = 0;
      this.stepX = super.app.random.nextInt(minX, maxX);
      // A vertical step is drawn only when the horizontal one is zero, so the step is never
      // diagonal.
      if (this.stepX == 0) {
         this.stepY = super.app.random.nextInt(minY, maxY);
      }

   }
}
