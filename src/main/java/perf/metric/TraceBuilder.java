/*
 * Q0_2 subclass implementing C1_2; its only member forwards a W0_2 to the superclass.
 */
package perf.metric;

import com.google.protobuf.C1_2;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class TraceBuilder extends Q0_2 implements C1_2 {
    public TraceBuilder(W0_2 w0_2) {
        super(w0_2);
    }
}
