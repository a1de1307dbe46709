package page;

/** The layout and style a chapter page is rendered with (the page script's pagePreference). */
public class PageConfig {
    public int pageWidth;
    public int pageHeight;
    public int topInset;
    public boolean twoPage;
    public boolean verticalView;
    public boolean landscape;
    public String fontFamily = "";
    public String fontUrl = "";
    public String fontSize = "-1";
    public String lineHeight = "-1";
    public String textAlign = "";
    public String backgroundColor = "default";
    public String textColor = "default";
    public int marginPercent;
    public int indentPercent;
    public int paragraphSpacing = -1;
    public boolean bold;
    public boolean underline;
    public boolean pending = true;
    public boolean valid;

    public float getTopInset() {
        return topInset;
    }

    /** The height left for the text below the top inset. */
    public float getViewHeight() {
        return pageHeight - topInset;
    }
}
