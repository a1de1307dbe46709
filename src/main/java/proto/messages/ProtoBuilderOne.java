package proto.messages;

import com.google.protobuf.C1_2;
import com.google.protobuf.Q0_2;
import com.google.protobuf.W0_2;

/**
 * Adds no members; the constructor only forwards its argument to Q0_2.
 */
public final class ProtoBuilderOne extends Q0_2 implements C1_2 {

    public ProtoBuilderOne(W0_2 builder) {
        super(builder);
    }
}
