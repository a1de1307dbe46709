/*
 * Declares element-by-element reads of a structured value, the type returned by
 * Decoder.beginStructure. Each read names the structure by a descriptor, either SerialDescriptor
 * or BottomBar, plus the element's index. endStructure closes the structure.
 */
package app.decoding;

import kotlinx.serialization.modules.d_2;

import serializer.Serializer;
import serialdescriptor.SerialDescriptor;
import descriptor.BottomBar;

public interface CompositeDecoder {
    Decoder decodeInlineElement(BottomBar bottomBar, int index);

    boolean decodeBooleanElement(SerialDescriptor serialDescriptor, int index);

    byte decodeByteElement(BottomBar bottomBar, int index);

    char decodeCharElement(BottomBar bottomBar, int index);

    double decodeDoubleElement(BottomBar bottomBar, int index);

    /**
     * The caller learns which element comes next from this result, then reads it with the matching
     * typed method.
     */
    int decodeElementIndex(SerialDescriptor serialDescriptor);

    float decodeFloatElement(BottomBar bottomBar, int index);

    int decodeIntElement(SerialDescriptor serialDescriptor, int index);

    long decodeLongElement(SerialDescriptor serialDescriptor, int index);

    /**
     * Both serializable reads take the element's serializer and a previous value obj, which
     * implementations may use or ignore.
     */
    Object decodeNullableSerializableElement(SerialDescriptor serialDescriptor, int index, Serializer serializer, Object obj);

    Object decodeSerializableElement(SerialDescriptor serialDescriptor, int index, Serializer serializer, Object obj);

    short decodeShortElement(BottomBar bottomBar, int index);

    String decodeStringElement(SerialDescriptor serialDescriptor, int index);

    void endStructure(SerialDescriptor serialDescriptor);

    d_2 getSerializersModule();
}
