/*
 * Static text helpers for TTS reading. They gather text-bearing elements from a jsoup tree, find
 * sentence delimiters, count Latin against Hangul letters, and clean text by removing bracketed
 * parts, footnote digits or the first symbol. TextSegmenter calls the two delimiter helpers, so
 * both share SENTENCE_DELIMITERS.
 */
package kr.co.belrolor.ebook.tts;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.background.AppConstants;
import app.background.DeviceModel;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class TextUtils2 {
    /**
     * Each delimiter is two characters long, which is why callers step next + 2 past a match.
     */
    public static final String[] SENTENCE_DELIMITERS = {". ", "! ", "? "};

    public static final String[] SYMBOLS = {"*", "-", "_", "~", "#", "^", "{", "}", "<", ">", "/"};
    /**
     * Depth-first walk that skips elements without text and their subtrees. Leaf elements and p or
     * h1 to h6 elements are added whole; other containers with text are descended into.
     */
    public static void collectTextElements(ArrayList output, Element element) {
        Elements children = element.children();
        if (children == null) {
            return;
        }
        for (int childIndex = 0; childIndex < children.size(); childIndex++) {
            Element child = children.get(childIndex);
            String tagName = child.tagName();
            Elements nestedChildren = child.children();
            if (child.hasText()) {
                // A p or heading element is kept whole even when it has nested tags, so its inline
                // children are not added separately.
                if (nestedChildren.size() == 0) {
                    output.add(child);
                } else if (tagName.equals("p") || isHeadingTag(tagName)) {
                    output.add(child);
                } else {
                    collectTextElements(output, child);
                }
            }
        }
    }

    /**
     * Returns the earliest index of any delimiter, or -1 if there is none; "Wow! Ok. " gives 3,
     * the position of the '!'.
     */
    public static int indexOfSentenceEnd(String text) {
        int bestIndex = -1;
        for (int i = 0; i < SENTENCE_DELIMITERS.length; i++) {
            String delimiter = SENTENCE_DELIMITERS[i];
            if (!text.contains(delimiter)) {
                continue;
            }
            if (bestIndex == -1) {
                bestIndex = text.indexOf(delimiter);
            } else if (bestIndex > text.indexOf(delimiter)) {
                bestIndex = text.indexOf(delimiter);
            }
        }
        return bestIndex;
    }
    /** The names the EPUB reader calls these by. */
    public static boolean isParagraphTag(String tagName) {
        // Only h1 to h6 count, so "p" returns false.
        return isHeadingTag(tagName);
    }

    public static void addTextChildren(ArrayList output, Element element) {
        collectTextElements(output, element);
    }

    public static void prepareUtterance(String text) {
        // Only runs the script-ratio count; the text is not changed and nothing is returned.
        logScriptRatio(text);
    }

    public static boolean isHeadingTag(String str) {
        // The match is exact and case-sensitive, so "H1" returns false.
        return false || str.equals("h1") || str.equals("h2") || str.equals("h3") || str.equals("h4") || str.equals("h5") || str.equals("h6");
    }
    public static boolean containsSentenceEnd(String text) {
        for (int i = 0; i < SENTENCE_DELIMITERS.length; i++) {
            if (text.contains(SENTENCE_DELIMITERS[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns at once on models that DeviceModel.isSupportedModel accepts. Otherwise it counts
     * ASCII letters and Hangul characters and compares Hangul per Latin against 2/3. Every branch
     * only reads AppConstants.BASE_CODE, so no result leaves the method.
     */
    public static void logScriptRatio(String text) {
        if (DeviceModel.isSupportedModel()) {
            return;
        }
        int latinCount = 0;
        int hangulCount = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The ranges are 'A' to 'Z' and 'a' to 'z', that is, ASCII letters only.
            if ((c > '@' && c < '[') || (c > '`' && c < '{')) {
                latinCount++;
            } else if ((c >= 0xAC00 && c <= 0xD7FF)                          // 한글 소리마디
                    || (c >= 0x1100 && c <= 0x11FF)                      // 한글 글자꼴
                    || (c >= 0x3130 && c <= 0x318F)                      // 한글 호환자모
                    || (c >= 0xFFA0 && c <= 0xFFDF)) {                   // 반각 한글
                hangulCount++;
            }
        }
        // Guards the division; 4 Hangul against 6 Latin gives 0.6666667 as a float, which falls on
        // the greater-or-equal side.
        if (latinCount > 0) {
            float ratio = (float) hangulCount / (float) latinCount;
            if (ratio >= 0.6666667F) {
                int baseCode = AppConstants.BASE_CODE;
            } else {
                int baseCode = AppConstants.BASE_CODE;
            }
        } else {
            int baseCode = AppConstants.BASE_CODE;
        }
    }

    public static boolean isSymbolsOnly(String text) {
        // True for non-empty text that has no ASCII letter, digit or Hangul syllable; "...!" and "
        // " are true, "a!" is false.
        return text != null && !text.isEmpty() && text.matches("^[^a-zA-Z0-9가-힣]+$");
    }

    /**
     * Removes text inside round and square brackets, tracked by separate depth counters so nesting
     * works. An unclosed bracket drops everything after it, and an unmatched closing bracket
     * discards everything gathered so far. Examples: "a(b)c" gives "ac" and "x) y" gives "y".
     */
    public static String stripBrackets(String text) {
        StringBuilder result = new StringBuilder();
        int roundOpen = 0;
        int squareOpen = 0;
        boolean hasNonWhitespace = false;

        for (int position = 0; position < text.length(); position++) {
            char current = text.charAt(position);
            switch (current) {
                case '(':
                    roundOpen++;
                    break;
                case ')':
                    if (roundOpen > 0) {
                        roundOpen--;
                    } else {
                        result.setLength(0);
                    }
                    break;
                case '[':
                    squareOpen++;
                    break;
                case ']':
                    if (squareOpen > 0) {
                        squareOpen--;
                    } else {
                        result.setLength(0);
                    }
                    break;
                default:
                    if (roundOpen == 0 && squareOpen == 0) {
                        result.append(current);
                        if (!Character.isWhitespace(current)) {
                            hasNonWhitespace = true;
                        }
                    }
                    break;
            }
        }

        return hasNonWhitespace ? result.toString().trim() : "";
    }

    // Removes footnote numbers and their closing bracket that follow a letter.
    public static String removeFootnoteMarkers(String text) {
        // When c_2.y() is false, the text is returned unchanged, even if it is null.
        if (androidx.media3.session.legacy.c_2.y()) {
            if (text != null) {
                String pattern =   "[가-힣ㄱ-ㅎa-zA-Z](\\d{1,3})([)\\]])";

                Pattern pattern1 = Pattern.compile(pattern);

                Matcher matcher = pattern1.matcher(text);
                matcher.matches();
                matcher.find();

                boolean found;
                do {
                    // Each pass rescans from the start with a fresh matcher, and the loop ends
                    // when no match remains.
                    Matcher current = pattern1.matcher(text);
                    current.matches();
                    found = current.find();
                    if (!found) break;

                    int start = current.start();
                    int end = current.end();

                    // Keeps the leading letter and cuts out the digits and the bracket; "word12)
                    // next" becomes "word next".
                    text = text.substring(0, start + 1) + text.substring(end);
                } while (found);
            } else {
                text = null;
            }
        }
        int baseCode = AppConstants.BASE_CODE;
        return text;
    }

    /**
     * Replaces the earliest occurrence of any SYMBOLS character with one space, so "a-b*c" becomes
     * "a b*c". The text must contain a symbol: otherwise idx stays -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String insertSpaceAfterSymbol(String text) {
        if (text == null) {
            return null;
        }
        int idx = -1;
        // 11 is SYMBOLS.length; the loop keeps the smallest first-occurrence index among the
        // symbols.
        for (int i1 = 0; i1 < 11; i1++) {
            if (text.contains(SYMBOLS[i1])) {
                if (idx == -1) {
                    idx = text.indexOf(SYMBOLS[i1]);
                } else {
                    if (text.indexOf(SYMBOLS[i1]) < idx) {
                        idx = text.indexOf(SYMBOLS[i1]);
                    }
                }
            }
        }
        String sub1 = text.substring(0, idx);
        String sub2 = text.substring(idx + 1);
        text = sub1 + " " + sub2;
        int baseCode = AppConstants.BASE_CODE;
        return text;
    }
}
