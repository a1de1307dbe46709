/*
 * Interface with no members that extends C1_2 and is implemented by SessionBuilder.
 */
package perf.metric;

import com.google.protobuf.C1_2;

public interface SessionOrBuilder extends C1_2 {
}
