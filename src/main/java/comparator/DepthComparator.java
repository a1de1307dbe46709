package comparator;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.Comparator;

/**
 * Orders audiobook annotations. Kind 12 sorts bookmarks by chapter and then by offset; kind 13
 * sorts by last update, so the newest row of a chapter comes last.
 */
public final class DepthComparator implements Comparator<BookAnnotation> {
    public final int kind;

    public DepthComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(BookAnnotation a, BookAnnotation b) {
        if (kind == 12) {
            int byChapter = Long.compare(number(a.chapterNo), number(b.chapterNo));
            return byChapter != 0 ? byChapter : Long.compare(number(a.startOffset), number(b.startOffset));
        }
        return String.valueOf(a.lastUpdateDate).compareTo(String.valueOf(b.lastUpdateDate));
    }

    private static long number(String value) {
        try {
            return (long) Float.parseFloat(value);
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
