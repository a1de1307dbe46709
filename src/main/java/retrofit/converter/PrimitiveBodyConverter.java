/*
 * Reads the whole text of an HttpResponseBody and turns it into a String or a boxed primitive. The
 * target type is chosen by the kind fixed in each of nine shared instances.
 */
package retrofit.converter;

import http.HttpResponseBody;

import java.io.IOException;

import retrofit2.l_2;

public final class PrimitiveBodyConverter implements l_2 {

    public static final PrimitiveBodyConverter BOOLEAN = new PrimitiveBodyConverter(0);
    public static final PrimitiveBodyConverter BYTE = new PrimitiveBodyConverter(1);
    public static final PrimitiveBodyConverter CHARACTER = new PrimitiveBodyConverter(2);
    public static final PrimitiveBodyConverter DOUBLE = new PrimitiveBodyConverter(3);
    public static final PrimitiveBodyConverter FLOAT = new PrimitiveBodyConverter(4);
    public static final PrimitiveBodyConverter INTEGER = new PrimitiveBodyConverter(5);
    public static final PrimitiveBodyConverter LONG = new PrimitiveBodyConverter(6);
    public static final PrimitiveBodyConverter SHORT = new PrimitiveBodyConverter(7);

    public static final PrimitiveBodyConverter STRING = new PrimitiveBodyConverter(8);

    /**
     * Values 0 to 7 match the constants from BOOLEAN to SHORT. 8 (STRING) and any other value fall
     * to the default and return the text unchanged.
     */
    public final int kind;

    public PrimitiveBodyConverter(int i) {
        this.kind = i;
    }

    @Override // retrofit2.l_2
    public final Object convert(Object obj) throws IOException {
        switch (this.kind) {
            // Boolean.valueOf does not throw: "true" in any letter case gives true, and any other
            // text gives false.
            case 0: return Boolean.valueOf(((HttpResponseBody) obj).string());
            // Text that is not a number or lies outside -128 to 127, such as "300", throws
            // NumberFormatException.
            case 1: return Byte.valueOf(((HttpResponseBody) obj).string());
            case 2: {
                String body = ((HttpResponseBody) obj).string();
                // The body must be exactly one char: "ab" throws an IOException reporting length
                // 2, and an empty body reports length 0.
                if (body.length() == 1) {
                    return Character.valueOf(body.charAt(0));
                }

                throw new IOException("Expected body of length 1 for Character conversion but was " + body.length());
            }
            case 3: return Double.valueOf(((HttpResponseBody) obj).string());
            case 4: return Float.valueOf(((HttpResponseBody) obj).string());
            // Integer, Long and Short parsing do not trim, so "42" followed by a newline throws
            // NumberFormatException. Double and Float parsing skip surrounding whitespace.
            case 5: return Integer.valueOf(((HttpResponseBody) obj).string());
            case 6: return Long.valueOf(((HttpResponseBody) obj).string());
            case 7: return Short.valueOf(((HttpResponseBody) obj).string());
            default: return ((HttpResponseBody) obj).string();
        }
    }
}
