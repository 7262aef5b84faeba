/*
 * Runs one level of a grid-based bomb game: it loads a LevelMap, pre-renders the static tiles into
 * an off-screen buffer, and each paint copies that buffer and then draws pickups, bombs, walkers
 * and the player over it. update() moves walkers on every other tick, then moves the player,
 * collects pickups and advances bombs and the death, level-start and win timers. Key presses only
 * set moveX and moveY, and movePlayer reads them on each update. Walkers, bombs and pickups live
 * in fixed pools of 10, 20 and 20 objects that are reused through their active flags.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Screen {
  private int offsetX;
  private int offsetY;
  /**
   * Cells are square and measured in pixels; cellWidth and cellHeight always hold the same value
   * after the constructor.
   */
  private int cellWidth;
  private int cellHeight;
  /**
   * Pixel inset that centres a sprite inside its cell, computed from the rock image's size.
   */
  private int spriteOffsetX;
  private int spriteOffsetY;

  private LevelMap map = new LevelMap();
  private Image buffer;

  private Image rockImage = this.app.resources.getImage("x");
  private Image wallImage = this.app.resources.getImage("w");
  private Image groundImage = this.app.resources.getImage("gnd");
  private Image walkerImage = this.app.resources.getImage("bl");

  private Image bombPickupImage = this.app.resources.getImage("bnb");
  private Image powerPickupImage = this.app.resources.getImage("bnf");

  private Image[] bombImages = new Image[2];
  private Image[] heroImages = new Image[8];

  private Wanderer[] walkers = new Wanderer[10];
  private Bomb[] bombs = new Bomb[20];
  private Player[] pickups = new Player[20];

  private Wanderer player = new Wanderer();

  /**
   * Held direction on each axis, -1, 0 or 1, set by key presses and releases and read by
   * movePlayer.
   */
  private int moveX;
  private int moveY;
  
  /**
   * True when the horizontal key was pressed last, so horizontal input is applied second and wins
   * over vertical input.
   */
  public boolean horizontalFirst = false;

  /**
   * Base index into heroImages per facing direction (0 down, 2 up, 4 left, 6 right); animTick % 2
   * picks one of its two frames.
   */
  private int playerFrame;
  private int animTick;
  private int bombPower;
  private int bombLimit;

  /**
   * deathTimer is 0 while the player is alive and otherwise grows by 4 per update; levelStartTimer
   * and bannerTimer count down to 0.
   */
  private int deathTimer = 0;
  private int levelStartTimer = 0;
  private int bannerTimer = 0;

  public boolean paused = false;

  public GameScreen() {
    this.cellWidth = this.app.screenWidth / 14;
    this.cellHeight = this.app.screenHeight / 12;
    // The smaller of the two sizes is used for both axes. Example: a 176x208 screen gives 176/14 =
    // 12 and 208/12 = 17, so cells are 12x12.
    if(this.cellWidth < this.cellHeight) {
      this.cellHeight = this.cellWidth;
    }
    else {
      this.cellWidth = this.cellHeight;
    }

    // 13 cells are centred on the screen and the origin is moved back one more cell, so map
    // indices 1..13 fill the centred span. With 12-pixel cells on a 176x208 screen, offsetX =
    // (176-156)/2 - 12 = -2 and offsetY = (208-132)/2 - 12 = 26.
    this.offsetX = (this.app.screenWidth - 13 * this.cellWidth) / 2 - this.cellWidth;
    this.offsetY = (this.app.screenHeight - 11 * this.cellHeight) / 2 - this.cellHeight;

    for (int i = 0; i < 10; i++) {
      this.walkers[i] = new Wanderer();
    }

    for (int i = 0; i < 20; i++) {
      this.bombs[i] = new Bomb();
    }

    for (int i = 0; i < 20; i++) {
      this.pickups[i] = new Player();
    }

    this.bombImages[0] = this.app.resources.getImage("bs");
    this.bombImages[1] = this.app.resources.getImage("bb");

    this.spriteOffsetX = (this.cellWidth - this.rockImage.getWidth()) / 2;
    this.spriteOffsetY = (this.cellHeight - this.rockImage.getHeight()) / 2;

    for (int i = 0; i < 8; i++) {
      this.heroImages[i] = this.app.resources.getImage("h" + i);
    }

    this.buffer = Image.createImage(this.app.screenWidth, this.app.screenHeight);
  }

  public final void reset() {
    super.reset();
    this.resetLevel();
  }

  /**
   * The level must be loaded first, because drawMap and placeWalkers both read the new grid. The
   * player always starts at cell (1,1).
   */
  private void resetLevel() {
    this.map.loadLevel(this.app.level);
    drawMap(this.buffer.getGraphics());
    placeWalkers();
    this.player.setCell(1, 1);
    
	this.moveX = 0;
	this.moveY = 0;
	
	this.bombLimit = 1;
    this.bombPower = 1;
    
    this.deathTimer = 0;
    this.playerFrame = 0;
    this.animTick = 0;
    this.levelStartTimer = 30;
    this.bannerTimer = 0;

    for (int i = 0; i < 20; i++) {
      this.bombs[i].active = false;
    }

    for (int i = 0; i < 20; i++) {
      this.pickups[i].active = false;
    }

  }

  private void nextLevel() {
    this.app.level++;
    // Levels run from 0 to 14, and finishing level 14 wraps back to 0.
    if(this.app.level > 14) {
      this.app.level = 0;
    }
    resetLevel();
  }

  // Each walker is placed a random number of free cells further along the map, away from the start corner.
  private void placeWalkers() {
    // The scan position carries over from one walker to the next. Each walker is therefore placed
    // after the previous one in x-fastest order, wrapping from the last row back to row 0.
    int ax = 0;
    int ay = 0;
    int i = 0;
	int count;
	do
    {
      count = this.app.random.nextInt(7, 30);
	  do
      {
        ax++;
        if(ax == this.map.lvlW)
        {
          ax = 0;
          ay++;
          if(ay == this.map.lvlH)
          {
            ay = 0;
          }
        }
        // Only free cells (code 0) with ax + ay > 6 are counted, which keeps walkers away from the
        // player's start at (1,1). A count of 7 puts the walker on the 7th such cell past the
        // previous position.
        if(ax + ay > 6 && this.map.grid[ax][ay] == 0)
        {
          count--;
        }
      }while(count > 0);
      this.walkers[i].setCell(ax, ay);
    }
	while(++i < 10);

  }

  private void drawBombs(Graphics g) {
    int i = 0;
	int frame;
    do
    {
      Bomb b;
      if((b = this.bombs[i]).active)
      {
        int px = this.offsetX + b.x * this.cellWidth;
        int py = this.offsetY + b.y * this.cellHeight;
        // Timers above 9 are the fuse phase and 9 down to 0 are the explosion phase.
        if(b.timer > 9)
        {
          // The two bomb sprites alternate every two ticks, and every tick once the timer falls
          // below 25. Frame 0 is drawn one pixel further right and down than frame 1.
          frame = b.timer / 2 % 2;
          if(b.timer < 25)
          {
            frame = b.timer % 2;
          }
          g.drawImage(this.bombImages[frame], px + this.spriteOffsetX + 1 - frame, py + this.spriteOffsetY + 1 - frame, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
          // The flame fades from (255,255,0) at timer 9 to (255,165,0) at timer 0.
          g.setColor(255, 255 - 10 * (9 - b.timer), 0);
          // The explosion is drawn as a horizontal and a vertical bar, inset 2 pixels, that
          // together cover the bomb's cell and its range in each direction.
          g.fillRect(px + 2 - b.rangeLeft * this.cellWidth, py + 2, this.cellWidth - 4 + this.cellWidth * (b.rangeLeft + b.rangeRight), this.cellHeight - 4);
          g.fillRect(px + 2, py + 2 - b.rangeUp * this.cellHeight, this.cellWidth - 4, this.cellHeight - 4 + this.cellHeight * (b.rangeUp + b.rangeDown));
        }
      }
    }
	while(++i < 20);

  }

  private void drawWalkers(Graphics g) {
    int i = 0;
	do
    {
      if(this.walkers[i].active)
      {
        // Screen position is the cell origin plus the sub-cell pixel offset, which runs about from
        // -cellWidth/2 to cellWidth/2.
        int px = this.offsetX + this.walkers[i].cellX * this.cellWidth + this.walkers[i].subX;
        int py = this.offsetY + this.walkers[i].cellY * this.cellHeight + this.walkers[i].subY;
        g.drawImage(this.walkerImage, px + this.spriteOffsetX, py + this.spriteOffsetY, Graphics.LEFT | Graphics.TOP);
      }
    }
	while(++i < 10);

  }

  private void drawPickups(Graphics g) {
    int i = 0;
	do
    {
      Player p;
      if((p = this.pickups[i]).active)
      {
        // A pickup of kind 0 gives an extra bomb and kind 1 more power, each with its own image.
        Image image = this.bombPickupImage;
        int px = this.offsetX + p.x * this.cellWidth;
        int py = this.offsetY + p.y * this.cellHeight;
        if(p.kind == 0)
        {
          image = this.bombPickupImage;
        }
        if(p.kind == 1)
        {
          image = this.powerPickupImage;
        }
        g.drawImage(image, px + this.spriteOffsetX, py + this.spriteOffsetY, Graphics.LEFT | Graphics.TOP);
      }
    }
	while(++i < 20);

  }

  private void drawPlayer(Graphics g) {
    int px = this.offsetX + this.player.cellX * this.cellWidth + this.player.subX;
    int py = this.offsetY + this.player.cellY * this.cellHeight + this.player.subY;
    // Adding animTick % 2 alternates between the two frames of the current direction, using all 8
    // hero images.
    int frame = this.playerFrame + this.animTick % 2;
    g.drawImage(this.heroImages[frame], px + this.spriteOffsetX, py + this.spriteOffsetY, Graphics.LEFT | Graphics.TOP);
  }

  private void drawBuffer(Graphics g) {
    g.drawImage(this.buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
  }

  private void drawBackground(Graphics g) {
    int tileWidth = this.groundImage.getWidth();
    int tileHeight = this.groundImage.getHeight();

    // Tiles start at the top-left, and the last column and row may run past the screen edge.
    for (int y = 0; y < this.app.screenHeight; y += tileHeight) {
      for (int x = 0; x < this.app.screenWidth; x += tileWidth) {
        g.drawImage(this.groundImage, x, y, Graphics.LEFT | Graphics.TOP);
      }
    }
  }

  /**
   * Only the 15x13 static layer is drawn into the buffer: code 10 gets the wall image, and code 20
   * gets a filled cell under the rock image. The buffer must be redrawn whenever grid cells
   * change.
   */
  private void drawMap(Graphics g) {
    int color;
	
	this.drawBackground(g);
    for (int x = 0; x < 15; x++) {
      for (int y = 0; y < 13; y++) {
        color = 0;

        switch(this.map.grid[x][y]) {
        case 20:
          color = 13421772;
          break;
        default:
            break;
        }
        
        if(color != 0) {
          g.setColor(color);
          g.fillRect(this.offsetX + x * this.cellWidth, this.offsetY + y * this.cellHeight, this.cellWidth, this.cellHeight);
        }
    
        switch(this.map.grid[x][y]) {
        case 10:
          g.drawImage(this.wallImage, this.offsetX + x * this.cellWidth + this.spriteOffsetX, this.offsetY + y * this.cellHeight + this.spriteOffsetY, Graphics.LEFT | Graphics.TOP);
          break;
        case 20:
          g.drawImage(this.rockImage, this.offsetX + x * this.cellWidth + this.spriteOffsetX, this.offsetY + y * this.cellHeight + this.spriteOffsetY, Graphics.LEFT | Graphics.TOP);
          break;
        default:
          break;
        }
      }

    }

  }

  private void drawDeath(Graphics g) {
    // The red curtain is drawn deathTimer pixels tall. Starting at 1 and growing by 4 per update,
    // it covers a 208-pixel screen after 52 updates, and then the app navigates to screen 3.
    if(this.deathTimer == 0) {
      return;
    }
    
    g.setColor(16711680);
    g.fillRect(0, 0, this.app.screenWidth, this.deathTimer);
    if(this.deathTimer >= this.app.screenHeight) {
      this.app.navigate(3);
    }
  }

  private void drawBanner(Graphics g, String text, int color, int textColor) {
    int h = getFontHeight(g) + 2;
    g.setColor(color);
    g.fillRect(0, this.height / 2 - h / 2, this.width, h);
    drawOutlinedText(g, text, this.width / 2, this.height / 2 - h / 2, textColor);
  }

  public final void paint(Graphics g) {
    // The drawing order sets the layering: the static map goes under pickups, then bombs, walkers
    // and the player, with the death curtain and banners on top.
    drawBuffer(g);
    drawPickups(g);
    drawBombs(g);
    drawWalkers(g);
    drawPlayer(g);
    drawDeath(g);
    if(paused) {
      drawBanner(g, "ПАУЗА", 65535, 16777215);
    }
    if(levelStartTimer > 0) {
      drawBanner(g, "УРОВЕНЬ " + this.app.level, 255, 16776960);
    }
    // bannerTimer starts at 50 when the last walker dies, so the victory banner appears only for
    // its final values from 19 down to 1.
    if(bannerTimer > 0 && bannerTimer < 20) {
      drawBanner(g, "ПОБЕДА!", 65280, 16777215);
    }
  }

  private void applyHorizontalInput() {
    if(this.moveX == 0) {
      return;
    }

    // A turn is only allowed when the player is centred on the row. At a cell centre the neighbour
    // must be free; in mid-cell the move can continue or reverse freely.
    if(this.player.subY == 0) {
      if(this.player.subX == 0) {
        if(isWalkable(this.moveX, 0)) {
          this.player.stepX = this.moveX;
        }
      }
      else {
        this.player.stepX = this.moveX;
      }
    }
    else {
      // Slide back onto the row centre before turning.
      if(this.moveY == 0 && isWalkable(this.moveX, 0)) {
        // Nudges the player vertically toward the row centre, only while no vertical key is held
        // and the side cell is free.
        this.player.stepY = 1;
        if(this.player.subY > 0) {
          this.player.stepY = -1;
        }
      }
    }

    // Keeps movement to one axis per tick.
    if(this.player.stepX != 0) {
      this.player.stepY = 0;
    }
  }

  private void applyVerticalInput() {
    if(this.moveY == 0) {
      return;
    }

    // Mirrors applyHorizontalInput with the axes swapped.
    if(this.player.subX == 0) {
      if(this.player.subY == 0) {
        if(isWalkable(0, this.moveY)) {
          this.player.stepY = this.moveY;
        }
      }
      else {
        this.player.stepY = this.moveY;
      }
    }
    else if(this.moveX == 0 && isWalkable(0, this.moveY)) {
      this.player.stepX = 1;
      if(this.player.subX > 0) {
        this.player.stepX = -1;
      }
    }

    if(this.player.stepY != 0) {
      this.player.stepX = 0;
    }
  }

  private void movePlayer() {
    // Steps are cleared on every tick, so the player stops as soon as no input applies.
    this.player.stepX = 0;
    this.player.stepY = 0;

    // The axis whose key was pressed last is applied second, and its step clears the other axis.
    if(this.horizontalFirst) {
      applyVerticalInput();
      applyHorizontalInput();
    }
    else {
      applyHorizontalInput();
      applyVerticalInput();
    }

    // Once dying, the player cannot move.
    if(this.deathTimer > 0) {
      this.player.stepX = 0;
      this.player.stepY = 0;
    }

    if(this.player.stepY > 0) {
      this.playerFrame = 0;
    }
    if(this.player.stepY < 0) {
      this.playerFrame = 2;
    }
    if(this.player.stepX < 0) {
      this.playerFrame = 4;
    }
    if(this.player.stepX > 0) {
      this.playerFrame = 6;
    }
    if(this.player.stepX != 0 || this.player.stepY != 0) {
      this.animTick++;
    }

    // The player moves 2 pixels per tick.
    this.player.subX += this.player.stepX * 2;
    this.player.subY += this.player.stepY * 2;

    if(this.player.stepX > 0) {
      // Crossing the cell centre snaps the offset to 0, so the next tick can test walkability at
      // the centre. For example, -1 plus 2 gives 1, and since 1 - 2 < 0 the offset becomes 0.
      if(this.player.subX > 0 && this.player.subX - this.player.stepX * 2 < 0) {
        this.player.subX = 0;
      }
      // Passing half a cell moves the player into the next cell. With 12-pixel cells, an offset of
      // 7 becomes cellX + 1 with an offset of -5.
      if(this.player.subX > this.cellWidth / 2) {
        this.player.cellX++;
        this.player.subX -= this.cellWidth;
      }
    }
    else if(this.player.stepX < 0) {
      if(this.player.subX < 0 && this.player.subX - this.player.stepX * 2 > 0) {
        this.player.subX = 0;
      }
      if(this.player.subX < -this.cellWidth / 2) {
        this.player.cellX--;
        this.player.subX += this.cellWidth;
      }
    }

    if(this.player.stepY > 0) {
      if(this.player.subY > 0 && this.player.subY - this.player.stepY * 2 < 0) {
        this.player.subY = 0;
      }
      if(this.player.subY > this.cellHeight / 2) {
        this.player.cellY++;
        this.player.subY -= this.cellHeight;
      }
    }
    else if(this.player.stepY < 0) {
      if(this.player.subY < 0 && this.player.subY - this.player.stepY * 2 > 0) {
        this.player.subY = 0;
      }
      if(this.player.subY < -this.cellHeight / 2) {
        this.player.cellY--;
        this.player.subY += this.cellHeight;
      }
    }

  }

  private boolean isWalkable(int dx, int dy) {
    // Only free cells (code 0) are walkable, so walls, rock and bombs (code 50) all block. The
    // test is made from the player's current cell even in mid-cell.
    if(this.map.grid[this.player.cellX + dx][this.player.cellY + dy] == 0) {
      return true;
    }
    return false;
  }

  /**
   * A non-zero direction marks horizontal as the most recent axis.
   */
  private void setHorizontalInput(int direction) {
    this.moveX = direction;
    if(direction != 0) {
      this.horizontalFirst = true;
    }
  }

  private void setVerticalInput(int direction) {
    this.moveY = direction;
    if(direction != 0) {
      this.horizontalFirst = false;
    }
  }

  /**
   * Each free neighbour is passed as its direction, -1 or 1, and a blocked one as 0. This is
   * called only at a cell centre.
   */
  private void chooseWalkerDirection(Wanderer w) {
    int xl = 0;
	int xr = 0;
	int yu = 0;
	int yd = 0;
    if(this.map.grid[w.cellX - 1][w.cellY] == 0) xl = -1;
    if(this.map.grid[w.cellX + 1][w.cellY] == 0) xr = 1;
    if(this.map.grid[w.cellX][w.cellY - 1] == 0) yu = -1;
    if(this.map.grid[w.cellX][w.cellY + 1] == 0) yd = 1;
    w.rndDirection(xl, xr, yu, yd);
  }

  private void moveWalkers() {
    int count = 0;
    for (int i = 0; i < 10; i++) {
      Wanderer w;
      // Walkers move 1 pixel per call on one axis, with x taking precedence when stepX is
      // non-zero. moveWalkers runs every other tick, so they move at a quarter of the player's
      // speed.
      if((w = this.walkers[i]).active) {
        count++;
        // Contact is tested by shared cell only.
        if(w.cellX == this.player.cellX && w.cellY == this.player.cellY && this.deathTimer == 0) {
          this.deathTimer = 1;
        }
        if(w.stepX != 0) {
          w.subX += w.stepX;
          if(w.subX > this.cellWidth / 2) {
            w.cellX++;
            w.subX -= this.cellWidth;
          }
          if(w.subX < -this.cellWidth / 2) {
            w.cellX--;
            w.subX += this.cellWidth;
          }
        }
        else {
          w.subY += w.stepY;
          if(w.subY > this.cellHeight / 2) {
            w.cellY++;
            w.subY -= this.cellHeight;
          }
          if(w.subY < -this.cellHeight / 2) {
            w.cellY--;
            w.subY += this.cellHeight;
          }
        }
        if(w.subX == 0 && w.subY == 0) {
          chooseWalkerDirection(w);
        }
      }

    }

    // When no walker is left, a 50-tick win countdown starts, and update calls nextLevel when it
    // reaches 1.
    if(count == 0 && this.bannerTimer == 0) {
      this.bannerTimer = 50;
    }
  }

  private void moveBombs() {
    for (int i = 0; i < 20; i++) {
      Bomb b;
      if((b = this.bombs[i]).active) {
        b.update();
        // The blast span is fixed once, at timer 10, from the map at that moment.
        if(b.timer == 10) {
          b.createSpan(this.map);
        }
        // While the explosion lasts, blast runs on every update, so anything that enters the span
        // is still hit.
        if(b.timer < 11) {
          blast(b);
        }
        // At 0 the bomb slot is freed and its cell unblocked. Walls at the ends of the arms are
        // then destroyed and the buffer is redrawn.
        if(b.timer == 0) {
          b.active = false;
          this.map.grid[b.x][b.y] = 0;
          destroyWalls(b);
        }
      }
    }

  }

  private void collectPickups() {
    for (int i = 0; i < 20; i++) {
      Player p;
      if(((p = this.pickups[i]).active) && p.x == this.player.cellX && p.y == this.player.cellY) {
        p.active = false;
        // Kind 0 raises the bomb limit and kind 1 raises the blast range for bombs dropped
        // afterward.
        switch(p.kind) {
        case 0:
          this.bombLimit++;
          break;
        case 1:
          this.bombPower++;
          break;
        default:
          break;
        }
      }
    }

  }

  public final void update() {
    super.update();
    // While paused, neither movement nor timers advance.
    if(!this.paused) {
      if(this.ticks % 2 == 0) {
        moveWalkers();
      }

      movePlayer();
      collectPickups();
      moveBombs();

      // The check comes before the decrement, so nextLevel runs on the last countdown tick. It
      // resets bannerTimer to 0, and the decrement below is then skipped.
      if(this.bannerTimer == 1) {
        nextLevel();
      }

      if(this.deathTimer > 0) {
        this.deathTimer += 4;

      }

      if(this.levelStartTimer > 0) {
        this.levelStartTimer--;

      }

      if(this.bannerTimer > 0) {
        this.bannerTimer--;
      }
    }
  }

  private void dropBomb() {
    int count = 0;
	int j;
	for (j = 0; j < 20; j++) {
      Bomb b;
      if((b = this.bombs[j]).active) {
        // Only bombs still in their fuse phase count toward the limit; exploding ones do not.
        if(b.timer > 9) {
          count++;
        }

        // No second bomb may be placed on a cell that already holds one.
        if(this.player.cellX == b.x && this.player.cellY == b.y) {
          return;
        }
      }
    }

    if(count >= this.bombLimit) {
      return;
    }

    for (j = 0; j < 20; j++) {
      Bomb b;
      if(!(b = this.bombs[j]).active) {
        // The new bomb takes the current bombPower. Its third argument is 2 when cells are wider
        // than 15 pixels and 1 otherwise.
        b.fireRange = this.bombPower;
        b.activate(this.player.cellX, this.player.cellY, this.cellWidth > 15 ? 2 : 1);
        // Code 50 blocks movement and lets blasts find the bomb for chain reactions. If all 20
        // slots are active, nothing is dropped.
        this.map.grid[b.x][b.y] = 50;
        return;
      }
    }
  }

  private void explodeCell(int x, int y) {
    if(x == this.player.cellX && y == this.player.cellY && this.deathTimer == 0) {
      this.deathTimer = 1;
    }

    for (int i = 0; i < 10; i++) {
      if(this.walkers[i].active && this.walkers[i].cellX == x && this.walkers[i].cellY == y) {
        this.walkers[i].active = false;
      }
    }

    // A blast reaching another bomb shortens its fuse.
    if(this.map.grid[x][y] == 50) {
      for (int i = 0; i < 20; i++) {
        Bomb b;
        // Only bombs whose span is not yet set and whose timer is above 12 are shortened, so a
        // bomb's fuse is never lengthened.
        if((b = this.bombs[i]).active && b.x == x && b.y == y && !b.alreadyGotSpan && b.timer > 12) {
          b.timer = 12;
        }
      }
    }
  }

  private void blast(Bomb bomb) {
    int left = bomb.x - bomb.rangeLeft;
    int right = bomb.x + bomb.rangeRight;
    int up = bomb.y - bomb.rangeUp;
    int down = bomb.y + bomb.rangeDown;

    // The row and column arms both include the bomb's own cell, so that cell is hit twice.
    for (int i = left; i <= right; i++) {
      explodeCell(i, bomb.y);
    }
    for (int i = up; i <= down; i++) {
      explodeCell(bomb.x, i);
    }
    // Pickups lying in either arm are destroyed.
    for (int i = 0; i < 20; i++) {
      Player p;
      if(((p = this.pickups[i]).active) && p.x >= left && p.x <= right && p.y == bomb.y) {
        p.active = false;
      }
      if(p.active && p.x == bomb.x && p.y >= up && p.y <= down) {
        p.active = false;
      }
    }
  }

  private void destroyWall(int x, int y) {
    // Only breakable walls (code 10) are cleared. About half of them, when the random value
    // exceeds 50, leave a pickup.
    if(this.map.grid[x][y] == 10) {
      this.map.grid[x][y] = 0;
      if(this.app.random.nextInt(0, 100) > 50) {
        spawnPickup(x, y);
      }
    }
  }

  private void destroyWalls(Bomb bomb) {
    // Only the cell at the far end of each arm is tested for a wall.
    destroyWall(bomb.x - bomb.rangeLeft, bomb.y);
    destroyWall(bomb.x + bomb.rangeRight, bomb.y);
    destroyWall(bomb.x, bomb.y - bomb.rangeUp);
    destroyWall(bomb.x, bomb.y + bomb.rangeDown);
    drawMap(this.buffer.getGraphics());
  }

  private void spawnPickup(int cellX, int cellY) {
    for (int i = 0; i < 20; i++) {
      // The pickup goes into the first free slot, and none appears if all 20 are active.
      if(!this.pickups[i].active) {
        this.pickups[i].x = cellX;
        this.pickups[i].y = cellY;
        this.pickups[i].kind = this.app.random.nextInt(0, 1);
        this.pickups[i].active = true;
        return;
      }
    }
  }

  /**
   * FIRE and * both drop a bomb, and # toggles pause.
   */
  public final void handleKey(int key) {
    // Arrow keys set a held direction that stays in effect until handleKeyRelease clears it.
    switch(key) {
    case Canvas.UP:
      setVerticalInput(-1);
      break;
    case Canvas.DOWN:
      setVerticalInput(1);
      break;
    case Canvas.LEFT:
      setHorizontalInput(-1);
      break;
    case Canvas.RIGHT:
      setHorizontalInput(1);
      break;
    case Canvas.KEY_POUND:
      this.paused = !this.paused;
      break;
    case Canvas.FIRE:
    case Canvas.KEY_STAR:
      dropBomb();
      break;
    default:
      break;
    }
  }

  public final void handleKeyRelease(int key) {
    switch(key)
    {
      case Canvas.DOWN:
        // Releasing a key clears its axis only when the opposite key is not the held one. For
        // example, if RIGHT is pressed while LEFT is held, moveX becomes 1, and releasing LEFT
        // leaves it at 1.
        if(this.moveY != -1)
        {
          setVerticalInput(0);
        }
        break;
      case Canvas.UP:
        if(this.moveY != 1)
        {
          setVerticalInput(0);
        }
        break;
      case Canvas.RIGHT:
        if(this.moveX != -1)
        {
          setHorizontalInput(0);
        }
        break;
      case Canvas.LEFT:
        if(this.moveX != 1)
        {
          setHorizontalInput(0);
        }
        break;
      case Canvas.KEY_STAR: break;
      case Canvas.KEY_POUND: break;
      default:
        break;
    }
  }
}
