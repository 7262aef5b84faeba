/**
 * Models one bomb on the level grid. activate places it and starts a countdown, and update lowers
 * the countdown each tick until it reaches zero. createSpan measures the four blast arms against a
 * LevelMap once per activation. It then resets the timer to 10 and sets alreadyGotSpan, which only
 * activate clears again.
 */
public final class Bomb extends GameHolder {
   public int x;
   public int y;
   public boolean active = false;
   public int timer = 0;
   public int rangeLeft;
   public int rangeRight;
   public int rangeUp;
   public int rangeDown;
   public int fireRange = 1;
   public boolean alreadyGotSpan = false;

   public final void activate(int posX, int posY, int time) {
      this.x = posX;
      this.y = posY;
      this.active = true;
      // The countdown is measured in update ticks, 50 per unit of time, so time 3 gives 150.
      this.timer = 50 * time;
      this.alreadyGotSpan = false;
   }

   public final void update() {
      // The timer stays at zero once it gets there and never goes negative.
      if (this.timer == 0) {
         return;
      }

      --this.timer;
   }

   // measures how far the blast reaches in each direction, capped at fireRange
   public final void createSpan(LevelMap map) {
      if (this.alreadyGotSpan) {
         return;
      }

      this.timer = 10;
      // Each arm counts empty (0) cells, adds one for a following 10 cell, then one more if the
      // next cell is 50, and is then capped. With fireRange 2 and cells 0,10,0 to the left, this
      // gives 1, then 2, and stays 2. The loops stop only at a non-zero cell, so the bomb must sit
      // inside the solid border that LevelMap writes.
      this.rangeLeft = 0;

      while(map.grid[this.x - this.rangeLeft - 1][this.y] == 0) {
         ++this.rangeLeft;
      }

      if (map.grid[this.x - this.rangeLeft - 1][this.y] == 10) {
         ++this.rangeLeft;
      }

      if (map.grid[this.x - this.rangeLeft - 1][this.y] == 50) {
         ++this.rangeLeft;
      }

      if (this.rangeLeft > this.fireRange) {
         this.rangeLeft = this.fireRange;
      }

      this.rangeRight = 0;

      while(map.grid[this.x + this.rangeRight + 1][this.y] == 0) {
         ++this.rangeRight;
      }

      if (map.grid[this.x + this.rangeRight + 1][this.y] == 10) {
         ++this.rangeRight;
      }

      if (map.grid[this.x + this.rangeRight + 1][this.y] == 50) {
         ++this.rangeRight;
      }

      if (this.rangeRight > this.fireRange) {
         this.rangeRight = this.fireRange;
      }

      this.rangeUp = 0;

      while(map.grid[this.x][this.y - this.rangeUp - 1] == 0) {
         ++this.rangeUp;
      }

      if (map.grid[this.x][this.y - this.rangeUp - 1] == 10) {
         ++this.rangeUp;
      }

      if (map.grid[this.x][this.y - this.rangeUp - 1] == 50) {
         ++this.rangeUp;
      }

      if (this.rangeUp > this.fireRange) {
         this.rangeUp = this.fireRange;
      }

      this.rangeDown = 0;

      while(map.grid[this.x][this.y + this.rangeDown + 1] == 0) {
         ++this.rangeDown;
      }

      if (map.grid[this.x][this.y + this.rangeDown + 1] == 10) {
         ++this.rangeDown;
      }

      if (map.grid[this.x][this.y + this.rangeDown + 1] == 50) {
         ++this.rangeDown;
      }

      if (this.rangeDown > this.fireRange) {
         this.rangeDown = this.fireRange;
      }

      this.alreadyGotSpan = true;
   }
}
