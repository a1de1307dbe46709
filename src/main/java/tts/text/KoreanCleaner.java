package tts.text;

import java.util.ArrayList;
import java.util.List;

/**
 * All instances compare equal to one another, so hashCode returns a constant to stay consistent
 * with equals.
 */
public final class KoreanCleaner {
  public static final KoreanCleaner INSTANCE = new KoreanCleaner(7);

  /**
   * The voice model's symbols; a symbol's id is its index. Index 0 is the pad that G2p puts
   * between ids. Then the pause mark, punctuation, the space and the conjoining jamo: leads
   * U+1100..U+1112, vowels U+1161..U+1175, tails U+11A8..U+11C2.
   */
  public static final List<String> rules = new ArrayList<>();

  static {
    for (String s : new String[] {"_", "\u2776", "!", "'", ",", "-", ".", "?", "~", "\u2026", " "}) {
      rules.add(s);
    }
    for (char c = '\u1100'; c <= '\u1112'; c++) rules.add(String.valueOf(c));
    for (char c = '\u1161'; c <= '\u1175'; c++) rules.add(String.valueOf(c));
    for (char c = '\u11A8'; c <= '\u11C2'; c++) rules.add(String.valueOf(c));
  }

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

  public KoreanCleaner(int i) {}
}
