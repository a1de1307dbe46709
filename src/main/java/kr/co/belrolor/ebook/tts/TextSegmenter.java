/*
 * Splits text into sentence chunks at ". ", "! " or "? ", keeping each delimiter with its
 * sentence. It also maps a character offset in the whole text to a chunk index and an offset
 * inside that chunk. When c_2.y() is true, a delimiter inside the first parenthesis pair is
 * skipped, and a delimiter preceded by an uppercase letter extends the cut to a later delimiter.
 * All the work happens in the constructor; the getters return its results.
 */
package kr.co.belrolor.ebook.tts;

import java.util.ArrayList;

public final class TextSegmenter {

    public final String label;
    public final ArrayList<String> chunks;

    /**
     * After construction, a nonzero offset is relative to chunk chunkIndex rather than to the
     * whole text.
     */
    public int offset;
    /**
     * Stays -1 when the offset is 0 or when the text has no delimiter; an offset of -1 selects
     * chunk 0.
     */
    public int chunkIndex = -1;

    public TextSegmenter(String text, String label, int offset) {
        this.label = label;
        this.offset = offset;

        if (TextUtils2.containsSentenceEnd(text)) {
            ArrayList<String> chunks = new ArrayList<>();
            // Stops once only whitespace is left, so a space after the last delimiter adds no
            // empty chunk.
            while (!text.trim().isEmpty()) {
                if (!TextUtils2.containsSentenceEnd(text)) {
                    chunks.add(text);
                    break;
                }
                int next = TextUtils2.indexOfSentenceEnd(text);
                if (next > 0) {
                    if (androidx.media3.session.legacy.c_2.y()) {

                        int opIdx = text.indexOf("(");
                        // 닫는 표시
                        int clIdx = text.indexOf(")");

                        // (가 next 보다 작고 )는 next 보다 큰 경우만 체크
                        if (opIdx != -1 && clIdx != -1 && opIdx < next && clIdx > next) {
                            // Searches past the first closing parenthesis; in "A (b. c) d. e" the
                            // cut moves to after "d. ", giving "A (b. c) d. " and then "e".
                            int afterClose = clIdx + 1;
                            if (!TextUtils2.containsSentenceEnd(text.substring(afterClose))) {
                                chunks.add(text);
                                break;
                            }
                            int nextAfterClose = TextUtils2.indexOfSentenceEnd(text.substring(afterClose));
                            if (nextAfterClose <= -1) {
                                chunks.add(text);
                                break;
                            }
                            next = nextAfterClose + clIdx + 1;
                        }
                    }

                    if (Character.isUpperCase(text.charAt(next - 1))) {
                        // an uppercase letter before the delimiter may be an abbreviation, so the cut is extended
                        int extra = 0;
                        int base;
                        int found;
                        // Example "U.S. army left. Then": the first delimiter is at 3 after 'S',
                        // so base is 5 and the next delimiter is found 9 further on, after the
                        // lowercase 't'. The loop stops and the cut falls at 16, giving "U.S. army
                        // left. ".
                        do {
                            base = next + 2;
                            int start = extra > 0 ? base + extra + 2 : base;
                            found = TextUtils2.indexOfSentenceEnd(text.substring(start));
                            if (found != -1) {
                                extra = start + found - base;
                            }
                        } while (found > 0 && Character.isUpperCase(text.charAt(base + extra - 1)));
                        // When extra is 0, next stays at the delimiter itself, so the chunk ends
                        // before it and the next pass drops the delimiter.
                        if (extra > 0) {
                            next = base + extra + 2;
                        }
                        if (found >= 0) {
                            chunks.add(text.substring(0, next));
                            text = text.substring(next);
                            continue;
                        }
                        // With no later delimiter, the whole remainder becomes the last chunk.
                        chunks.add(text);
                        break;
                    }
                    // The chunk keeps the two-character delimiter: "Hi. Bye" gives "Hi. " and then
                    // "Bye".
                    next += 2;
                    chunks.add(text.substring(0, next));
                    text = text.substring(next);
                    continue;
                }
                if (next != 0) {
                    chunks.add(text);
                    break;
                }
                // A delimiter at position 0 is dropped without producing a chunk.
                next += 2;
                text = text.substring(next);
            }
            this.chunks = chunks;
            if (this.offset != 0) {
                if (this.offset == -1) {
                    chunkIndex = 0;
                    return;
                }
                int cursor = 0;
                int index = 0;
                try {
                    // Sums chunk lengths until they reach the offset. With chunks "Hi. " and
                    // "Bye", offset 5 gives chunk 1 and inner offset 3 - (7 - 5) = 1. Offset 4
                    // maps to the end of chunk 0, not the start of chunk 1.
                    while (cursor < this.offset) {
                        cursor += ((String) this.chunks.get(index)).length();
                        if (cursor >= this.offset) {
                            break;
                        }
                        index++;
                    }
                } catch (Exception e) {
                    // An offset past the total length makes get throw, and the index is clamped to
                    // the last chunk; the inner offset then exceeds that chunk's length by the
                    // overshoot.
                    if (this.chunks.size() <= index) {
                        index = this.chunks.size() - 1;
                    }
                }
                chunkIndex = index;
                this.offset = ((String) this.chunks.get(index)).length() - (cursor - this.offset);
                // A negative offset other than -1 keeps index 0; offset -10 on a 4-character chunk
                // gives -6, which is clamped to 0.
                if (this.offset < 0) {
                    this.offset = 0;
                }
            }
        } else {
            // With no delimiter, the whole text, even if empty, is a single chunk and the offset
            // is left as given.
            ArrayList<String> chunks2 = new ArrayList<>();
            chunks2.add(text);
            this.chunks = chunks2;
        }
    }

    /** The sentence chunks, as the TTS cursor and the reader read them. */
    public ArrayList<String> getSplitString() {
        return chunks;
    }

    /**
     * Returns the same list object as getSplitString, so changes made through either getter are
     * visible through both.
     */
    public ArrayList<String> getSentences() {
        return chunks;
    }

    /** The chunk the start offset falls in, as the text-list receiver reads it. */
    public int getEmSize() {
        return chunkIndex;
    }
}
