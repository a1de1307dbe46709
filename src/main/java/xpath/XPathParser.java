package xpath;

/**
 * Splits a position in a chapter as the page script writes it, "XPath:offset" (e.g.
 * "/HTML[1]/BODY[1]/P[3]:12"), into its path and its character offset.
 */
public final class XPathParser {
    public String path;
    public String offset;

    public void parse(String text) {
        path = null;
        offset = null;
        if (text == null) {
            return;
        }
        int colon = text.lastIndexOf(':');
        if (colon < 0) {
            path = text;
            return;
        }
        path = text.substring(0, colon);
        offset = text.substring(colon + 1);
    }
}
