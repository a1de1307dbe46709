/*
 * Declares single-value reads from an input. beginStructure hands off to a CompositeDecoder for
 * structured values, and decodeInline returns a Decoder for an inline value.
 */
package app.decoding;

import kotlinx.serialization.modules.d_2;

import serializer.Serializer;
import serialdescriptor.SerialDescriptor;

public interface Decoder {
    CompositeDecoder beginStructure(SerialDescriptor serialDescriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    int decodeEnum(SerialDescriptor serialDescriptor);

    float decodeFloat();

    Decoder decodeInline(SerialDescriptor serialDescriptor);

    int decodeInt();

    long decodeLong();

    /**
     * A caller checks this before reading a value that may be null.
     */
    boolean decodeNotNullMark();

    Object decodeSerializableValue(Serializer serializer);

    short decodeShort();

    String decodeString();

    d_2 getSerializersModule();
}
