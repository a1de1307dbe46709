/*
 * Q0_2 subclass typed as GaugeMetricOrBuilder; its constructor only forwards a W0_2.
 */
package perf.metric;

import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class GaugeMetricBuilder extends Q0_2 implements GaugeMetricOrBuilder {
    public GaugeMetricBuilder(W0_2 w0_2) {
        super(w0_2);
    }
}
