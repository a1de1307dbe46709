/*
 * Holds fixed regexes and lookup tables for tagged text. They cover whitespace runs, back-to-back
 * numbered pause tags and tag characters. There is a table of values for each pause tag and
 * ellipsis form, and a table of tag fragments that all map to empty strings, whose keys also build
 * TAG_PATTERN. Everything is built once in the static initializer, and the class has no instance
 * members.
 */
package tts.text;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;

import kr.co.belrolor.ebook.tts.ValueMapper;

public abstract class TextPatterns {
  public static final Regex WHITESPACE_REGEX = new Regex("\\s+");
  /**
   * Both tags need a digit after "ps" and exactly one space between them, so "<ps1> <ps2>" matches
   * while "<ps> <ps1>" does not.
   */
  public static final Regex DOUBLE_PS_REGEX = new Regex("<ps\\d> <ps\\d>");
  /**
   * This matches a single character: '<', '>' or an ASCII letter.
   */
  public static final Regex TAG_REGEX = new Regex("[<>a-zA-Z]");
  public static final LinkedHashMap<String, Regex> cachedTags = new LinkedHashMap<>();
  public static final LinkedHashMap<String, Regex> cachedTexts = new LinkedHashMap<>();
  public static final Object PAUSE_TIMES;
  public static final Object TAG_REPLACEMENTS;
  public static final Regex TAG_PATTERN;
  public static final List KNOWN_TAGS;

  static {
    // The bare "<ps>" gets the smallest value, 4, and both ellipsis forms share 35. mapOf keeps
    // the listed order.
    PAUSE_TIMES =
        MapsKt.mapOf(
            new Pair[] {
              new Pair("<ps>", 4),
              new Pair("<ps1>", 10),
              new Pair("<ps2>", 14),
              new Pair("<ps3>", 16),
              new Pair("<ps4>", 18),
              new Pair("<ps5>", 20),
              new Pair("…", 35),
              new Pair("...", 35)
            });
    // Every value is empty, so each key that is found is removed. The keys, in listed order,
    // become the alternatives of TAG_PATTERN with no prefix, postfix or limit, each passed first
    // through ValueMapper(21).
    TAG_REPLACEMENTS =
        MapsKt.mapOf(
            new Pair[] {
              new Pair("d1>", ""),
              new Pair("d2>", ""),
              new Pair("d3>", ""),
              new Pair("d4>", ""),
              new Pair("u>", ""),
              new Pair("</dtd1>", ""),
              new Pair("</dtd2>", ""),
              new Pair("</dtd3>", ""),
              new Pair("</dtd4>", ""),
              new Pair("</dtu>", "")
            });
    // alternation built from the replacement keys, joined with "|"
    TAG_PATTERN =
        new Regex(
            CollectionsKt.joinToString(
                ((Map) TAG_REPLACEMENTS).keySet(),
                "|",
                "",
                "",
                -1,
                "...",
                (kotlin.jvm.functions.Function1) new ValueMapper(21)));
    KNOWN_TAGS =
        CollectionsKt.listOf(
            new String[] {
              "</dtd1>", "</dtd2>", "</dtd3>", "<dtd4>", "<dtu>", "<dtd1>", "<dtd2>", "<dtd3>",
              "<dtd4>", "<dtu>", "<ps>", "<ps1>", "<ps2>", "<ps3>", "<ps4>", "<ps5>", "…"
            });
  }
}
