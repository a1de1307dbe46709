package styling;

import kr.co.belrolor.epubreader.definition.FontStyle;

/**
 * Turns the font dialog's levels into the values the page's style sheet gets. A level of -1 (and,
 * for the font size, any negative level: the page is then zoomed to -level percent instead) is
 * "원본" and gives -1, which leaves the book's own value in place.
 */
public final class DrawableTintCompat {

    private DrawableTintCompat() {
    }

    /** Custom levels 0..39 (labels "1".."40") give 10..49 px; custom level 6 is the page's 16 px. */
    public static int levelToSize(int level) {
        return level < 0 ? -1 : 10 + level;
    }

    public static int toFontSize(int level) {
        return levelToSize(level);
    }

    /** Line height levels 0..9 (labels "1".."10") give 120% to 300% in steps of 20. */
    public static int toLineHeight(int level) {
        return level < 0 ? -1 : 100 + (level + 1) * 20;
    }

    /** Margin levels -3..12 (labels "원본", "1".."15") give 0..15 percent a side. */
    public static int marginOf(int level) {
        return Math.max(level + 3, FontStyle.MIN_MARGIN);
    }

    /**
     * Recomputes the values derived from the levels, by the rules the font dialog uses: margin
     * as marginOf, indent is three times its level, paragraph spacing is
     * its level.
     */
    public static void applyFontStyle(FontStyle style) {
        style.mFontSize = levelToSize(style.mFontSizeLevel);
        style.mLineHeight = toLineHeight(style.mLineHeightLevel);
        style.mMargin = marginOf(style.mMarginLevel);
        style.mTextIndent = style.mTextIndentLevel != -1 ? style.mTextIndentLevel * 3 : -1;
        style.mParagraphHeight = style.mParagraphHeightLevel;
    }
}
