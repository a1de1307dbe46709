package proto.messages;

import com.google.protobuf.C1_2;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

/**
 * Adds no members; the constructor only forwards its argument to Q0_2.
 */
public final class ProtoBuilderTwo extends Q0_2 implements C1_2 {

    public ProtoBuilderTwo(W0_2 builder) {
        super(builder);
    }
}
