/*
 * Interface with no members that extends C1_2 and is implemented by GaugeMetricBuilder.
 */
package perf.metric;

import com.google.protobuf.C1_2;

public interface GaugeMetricOrBuilder extends C1_2 {
}
