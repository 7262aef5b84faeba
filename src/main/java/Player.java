/**
 * A pickup: position, activity and its kind (0 more bombs, 1 more power); it has no
 * behaviour of its own.
 */
public final class Player extends GameHolder {
   public int x;
   public int y;
   public boolean active = false;
   public int kind = 0;
}
