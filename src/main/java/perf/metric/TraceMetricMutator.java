/*
 * Writes into the TraceMetric held in the inherited w0. Each method calls the inherited d() first,
 * then sets the name, client start time or duration, puts a counter, or appends a subtrace.
 */
package perf.metric;

import com.google.firebase.perf.v1.TraceMetric;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class TraceMetricMutator extends Q0_2 implements TraceOrBuilder {
    public final void addSubtrace(TraceMetric traceMetric) {
        d();
        ((TraceMetric) this.w0).addSubtraces(traceMetric);
    }

    /**
     * A null name throws NullPointerException at getClass() before d() runs; putting a name that
     * already exists replaces its count.
     */
    public final void putCounter(long j, String str) {
        str.getClass();
        d();
        ((TraceMetric) this.w0).getMutableCountersMap().put(str, Long.valueOf(j));
    }

    public final void setClientStartTimeUs2(long j) {
        d();
        ((TraceMetric) this.w0).setClientStartTimeUs(j);
    }

    public final void setDurationUs2(long j) {
        d();
        ((TraceMetric) this.w0).setDurationUs(j);
    }

    public final void setTraceName(String str) {
        d();
        ((TraceMetric) this.w0).setName(str);
    }

    public TraceMetricMutator(W0_2 w0_2) {
        super(w0_2);
    }
}
