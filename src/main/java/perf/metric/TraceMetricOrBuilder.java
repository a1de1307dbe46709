/*
 * Interface with no members that extends C1_2 and is implemented by TraceMetricBuilder.
 */
package perf.metric;

import com.google.protobuf.C1_2;

public interface TraceMetricOrBuilder extends C1_2 {
}
