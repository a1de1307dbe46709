/*
 * Q0_2 subclass typed as TraceMetricOrBuilder; its constructor only forwards a W0_2.
 */
package perf.metric;

import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class TraceMetricBuilder extends Q0_2 implements TraceMetricOrBuilder {
    public TraceMetricBuilder(W0_2 w0_2) {
        super(w0_2);
    }
}
