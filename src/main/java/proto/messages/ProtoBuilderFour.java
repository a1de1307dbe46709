/*
 * Lite protobuf builder that adds no members; its constructor passes the given message to the base
 * Builder.
 */
package proto.messages;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoBuilderFour extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ProtoBuilderFour(GeneratedMessageLite builder) {
        super(builder);
    }
}
