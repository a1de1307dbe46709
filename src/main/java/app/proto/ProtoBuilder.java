package app.proto;

import com.google.protobuf.C1_2;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

/**
 * Adds nothing of its own; all behavior comes from Q0_2 and C1_2.
 */
public final class ProtoBuilder extends Q0_2 implements C1_2 {
    public ProtoBuilder(W0_2 defaultInstance) {
        super(defaultInstance);
    }
}
