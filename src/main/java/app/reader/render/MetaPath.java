/*
 * A reading position held in one of three forms: an XPath with an offset (type 1), a page
 * percentage (type 2) or a heading id (type 3). Type 0 means no position. It is built from a
 * "kind=value" string, from a type and a value, or from JSON, and toString gives back the stored
 * value for its type. setup runs XPath text through the instance's own XPathParser and fills in
 * defaults when the parser finds no path or no offset.
 */
package app.reader.render;

import org.json.JSONException;
import org.json.JSONObject;

import xpath.XPathParser;

public final class MetaPath {
    public String xPath;
    public String xPathOffset;
    public String headerId;
    public float pagePercent;
    public final XPathParser parser = new XPathParser();
    public int type;

    public MetaPath() {
        type = 0;
    }

    public MetaPath(String str) {
        if (str == null) {
            type = 0;
            return;
        }
        // Examples: "PERCENT=42.5" gives type 2 at 42.5. "headingid= ch1" matches regardless of
        // case and gives type 3 with headerId " ch1", because only the kind is trimmed. Only the
        // first two parts are used, so "XPATH=a=b" keeps a.
        String[] parts = str.split("=");
        String single = parts.length == 1 ? parts[0] : null;
        String kind;
        if (parts.length >= 2) {
            kind = parts[0];
            String part = parts[1];
            if (!kind.startsWith("//*[@id")) {
                str = part;
            } else {
                kind = "XPATH";
            }
        } else {
            // Text with no "=" is read as an XPath.
            str = single;
            kind = "XPATH";
        }
        String upperKind = kind.toUpperCase().trim();
        if (upperKind.equals("XPATH")) {
            setup(1, str);
            return;
        }
        if (upperKind.equals("HEADINGID")) {
            setup(3, str);
            return;
        }
        // A value that is not a number makes Float.parseFloat throw NumberFormatException out of
        // the constructor.
        if (upperKind.equals("PERCENT")) {
            // The percent value is the part after "=".
            pagePercent = Float.parseFloat(str);
            type = 2;
            return;
        }
        // A PAGE kind, like any unknown kind, leaves the type at 0.
        upperKind.equals("PAGE");
    }

    public MetaPath(String str, int i) {
        setup(i, str);
    }

    /**
     * A percentage is valid from 0 to 100 inclusive. A heading id must be non-empty and must not
     * be the text "null". A type-1 path with a non-empty xPath other than "null" is valid. Types
     * outside 1 to 3 are never valid.
     */
    public final boolean isValid() {
        int type = this.type;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return false;
                }
                String headerId = this.headerId;
                return headerId != null && headerId.length() > 0 && !this.headerId.equals("null");
            }
        } else {
            String xPath = this.xPath;
            if (xPath != null && xPath.length() > 0 && !this.xPath.equals("null")) {
                return true;
            }
        }
        float percent = this.pagePercent;
        return percent >= 0.0F && percent <= 100.0F;
    }

    /**
     * A key that is missing or JSON null resets its field: type 0, strings null, percent 0.
     * pagePercent is read as a string and then parsed, so a value that is not a number throws
     * NumberFormatException rather than JSONException.
     */
    public final void readFromJson(JSONObject jSONObject) throws JSONException {
        if (jSONObject.isNull("metaPathType")) {
            this.type = 0;
        } else {
            this.type = jSONObject.getInt("metaPathType");
        }
        if (jSONObject.isNull("xPath")) {
            this.xPath = null;
        } else {
            this.xPath = jSONObject.getString("xPath");
        }
        if (jSONObject.isNull("xPathOffset")) {
            this.xPathOffset = null;
        } else {
            this.xPathOffset = jSONObject.getString("xPathOffset");
        }
        if (jSONObject.isNull("pagePercent")) {
            this.pagePercent = 0.0F;
        } else {
            this.pagePercent = Float.parseFloat(jSONObject.getString("pagePercent"));
        }
        if (jSONObject.isNull("headerID")) {
            this.headerId = null;
            return;
        }
        this.headerId = jSONObject.getString("headerID");
    }

    /**
     * Only types 1 and 3 store the value. Any other type sets the type alone and leaves
     * pagePercent as it was.
     */
    public final void setup(int type, String str) {
        this.type = type;
        if (type != 1) {
            if (type != 3) {
                return;
            }
            headerId = str;
            return;
        }
        XPathParser parser = this.parser;
        parser.parse(str);
        String path = parser.path;
        if (path != null) {
            this.xPath = path;
        } else {
            // When the parser gives no path it falls back to /HTML/BODY, and when it gives no
            // offset it falls back to "0", so both are non-null after setup.
            this.xPath = "/HTML/BODY";
        }
        String offset = parser.offset;
        if (offset != null) {
            xPathOffset = offset;
            return;
        }
        xPathOffset = "0";
    }

    @Override
    public final String toString() {
        int type = this.type;
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    return "null";
                }
                return headerId;
            }
            // Example: 42.5 gives "42.500000 percent", with the decimal mark following the default
            // locale.
            return String.format("%f percent", Float.valueOf(pagePercent));
        }
        return xPath;
    }

    // members used by messaging/ipc/MessengerIpcClient.kt
    /** The text at the position, when the request gave one (the page finds the position by it). */
    public String text;
}
