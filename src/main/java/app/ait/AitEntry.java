/*
 * Immutable Item that pairs a control code with a URL. toString writes "Ait(controlCode=", the
 * code and ",url=", then passes the builder, the url and ")" to Util.finishString.
 */
package app.ait;

import metadata.Item;
import compat.Util;

public final class AitEntry implements Item {
    public final int controlCode;
    public final String url;

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Ait(controlCode=");
        sb.append(this.controlCode);
        sb.append(",url=");
        return Util.finishString(sb, this.url, ")");
    }
}
