/*
 * Shares one static w1_2 built from wire types STRING and INT64 with Long value 0.
 */
package perf.metric;

import com.google.protobuf.WireFormat;
import com.google.protobuf.w1_2;

public abstract class DefaultCounterHolder {
    public static final w1_2 DEFAULT_COUNTER_FIELD = new w1_2(WireFormat.FieldType.STRING, WireFormat.FieldType.INT64, Long.valueOf(0L));
}
