/*
 * Shares one static w1_2 built from two STRING wire types and an empty string.
 */
package perf.metric;

import com.google.protobuf.WireFormat;
import com.google.protobuf.w1_2;

public abstract class DefaultTextHolder {
    public static final w1_2 DEFAULT_TEXT_FIELD = new w1_2(WireFormat.FieldType.STRING, WireFormat.FieldType.STRING, "");
}
