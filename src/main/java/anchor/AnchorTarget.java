package anchor;

/**
 * The place in a chapter a page is opened at, from "XPath:offset": the path and the character
 * offset (0 when none or not a number).
 */
public final class AnchorTarget {
    public String xPath;
    public int offset;

    public void parse(String text) {
        xPath = text;
        offset = 0;
        if (text == null) {
            return;
        }
        int colon = text.lastIndexOf(':');
        if (colon >= 0) {
            xPath = text.substring(0, colon);
            try {
                offset = Integer.parseInt(text.substring(colon + 1).trim());
            } catch (NumberFormatException e) {
                offset = 0;
            }
        }
    }
}
