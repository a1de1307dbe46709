package tts.text;

import player.ExoPlayerInstance;

/**
 * All instances compare equal to one another, so hashCode returns a constant to stay consistent
 * with equals.
 */
public final class KoreanCleaner extends ExoPlayerInstance {
  public static final KoreanCleaner INSTANCE = new KoreanCleaner(7);

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof KoreanCleaner)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return -348431182;
  }

  @Override
  public final String toString() {
    return "KoreanCleaner";
  }

  public KoreanCleaner(int i) {
    super(i);
  }
}
