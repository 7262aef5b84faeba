/**
 * Holds position, activity and a respawn delay; it has no behaviour of its own.
 */
public final class Player extends GameHolder {
   public int x;
   public int y;
   public boolean active = false;
   public int respawnDelay = 0;
}
