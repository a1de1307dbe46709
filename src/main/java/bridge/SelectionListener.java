package bridge;

/** Gets a selection made in a chapter page: its key, chapter, page count, text and memo. */
public interface SelectionListener {
    void onSelected(String key, int chapterIndex, int pageCount, String selectedText, String memoContent,
                    String memoColor, String memoNote, String extra);
}
