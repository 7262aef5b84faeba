import java.util.Random;

/**
 * nextInt(min, max) returns a value from min to max with both ends included, so equal bounds give
 * that bound.
 */
public final class GameRandom extends Random {
   public final int nextInt(int min, int max) {
      return min + this.nextInt(max - min + 1);
   }
}
