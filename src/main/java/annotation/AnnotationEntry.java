package annotation;

/**
 * A bookmark or highlight on a chapter's pages: its XPath range ("start!end", or the start alone
 * for a bookmark), where it starts and ends in the chapter (fractions, -1 when unknown), its colour,
 * whether it has a memo, its note and the selected text.
 */
public final class AnnotationEntry {
    public String xPathRange;
    public float start = -1.0F;
    public float end = -1.0F;
    public String color;
    public boolean isMemo;
    public String note;
    public String selectedText;

    public AnnotationEntry() {
    }

    public AnnotationEntry(String xPathRange, float start, float end, String color, boolean isMemo) {
        this.xPathRange = xPathRange;
        this.start = start;
        this.end = end;
        this.color = color;
        this.isMemo = isMemo;
    }
}
