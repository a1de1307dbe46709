/*
 * Reports which metric the wrapped PerfMetric carries and returns it. Each accessor casts the
 * inherited field w0 to PerfMetric and calls the method of the same name, so w0 must hold a
 * PerfMetric. The has methods tell whether the gauge, network request or trace field is set, and
 * the get methods return that field.
 */
package perf.metric;

import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class PerfMetricBuilder extends Q0_2 implements PayloadTypeToken {

    @Override
    public final GaugeMetric getGaugeMetric() {
        return ((PerfMetric) this.w0).getGaugeMetric();
    }

    @Override
    public final NetworkRequestMetric getNetworkRequestMetric() {
        return ((PerfMetric) this.w0).getNetworkRequestMetric();
    }

    @Override
    public final TraceMetric getTraceMetric() {
        return ((PerfMetric) this.w0).getTraceMetric();
    }

    @Override
    public final boolean hasGaugeMetric() {
        return ((PerfMetric) this.w0).hasGaugeMetric();
    }

    @Override
    public final boolean hasNetworkRequestMetric() {
        return ((PerfMetric) this.w0).hasNetworkRequestMetric();
    }

    @Override
    public final boolean hasTraceMetric() {
        return ((PerfMetric) this.w0).hasTraceMetric();
    }

    public PerfMetricBuilder(W0_2 w0_2) {
        super(w0_2);
    }
}
