/*
 * Groups compiled regexes used on text before speech. Some find body, heading, strong, bold and
 * sub tags so they can be removed or unwrapped. Others find quoted spans, single quote characters
 * and runs of non-Hangul text.
 */
package kr.co.belrolor.core.tts.prepocess.nlp;

import kotlin.text.Regex;

public abstract class MarkupPatterns {
    public static final Regex doubleQuotePattern = new Regex("(([\"\"\uFF02])(.*?)([\"\uFF02\"]))");
    public static final Regex singleQuotePattern = new Regex("(([''])(.*?)(['']))");
    public static final Regex bodyTagPattern = new Regex("</?body[^>]*>");
    public static final Regex headingPattern = new Regex("<h[1-6][^>]*>(.*?)</h\\d+>");
    public static final Regex openHeadingPattern = new Regex("<h\\d+[^>]*>");
    public static final Regex strongPattern = new Regex("<strong\\d?[^>]*>(.*?)</strong\\d?>");
    public static final Regex boldPattern = new Regex("<b\\d?[^>]*>(.*?)</b\\d?>");
    public static final Regex subPattern = new Regex("<sub.*?>(.*?)</sub>");
    /**
     * Matches each maximal run of characters outside the precomposed syllable range 가–힣, including
     * spaces, digits and jamo.
     */
    public static final Regex nonHangulPattern = new Regex("[^가-힣]+");
    public static final Regex quoteCharPattern = new Regex("[\u201C\uFF02\"\u2018'\u201D\uFF02\"\u2019]");
}
