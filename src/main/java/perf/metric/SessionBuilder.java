/*
 * Q0_2 subclass typed as SessionOrBuilder; its constructor only forwards a W0_2.
 */
package perf.metric;

import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

public final class SessionBuilder extends Q0_2 implements SessionOrBuilder {
    public SessionBuilder(W0_2 w0_2) {
        super(w0_2);
    }
}
