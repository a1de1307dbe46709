/*
 * Static helpers for string concatenation, StringBuilder assembly, hash mixing, integer and float
 * arithmetic, protobuf size sums, map filling and class-cast checks. Each is a single expression
 * or a few statements, and none keeps state.
 */
package compat;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Iterator;

public abstract class Util {
    /** The number with the padding in front (e.g. 7 and "0" give "07"). */
    public static String padLeft(int value, String pad) {
        return pad + value;
    }

    public static String concat(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String joinStrings(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    /**
     * Adds i to the value's hash and multiplies by i2, one step of a running hashCode; the product
     * wraps on int overflow.
     */
    public static int hashFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * Long.hashCode(5) is 5, so hashLong(5, 0, 31) gives 155.
     */
    public static int hashLong(long j, int i, int i2) {
        return (Long.hashCode(j) + i) * i2;
    }

    /**
     * Offsets f by f2, scales by f3 and adds f4: lerpScaled(5, 2, 10, 1) is 31.
     */
    public static float lerpScaled(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Advances the iterator once, where getClass() throws NullPointerException for a null element,
     * and returns the exception for the caller to throw.
     */
    public static ClassCastException unexpectedElement(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * Integer division truncates before i4 is added: scaleDivide(7, 3, 4, 1) is 21/4 = 5, plus 1 =
     * 6; an i3 of 0 throws ArithmeticException.
     */
    public static int scaleDivide(int i, int i2, int i3, int i4) {
        return ((i * i2) / i3) + i4;
    }

    /**
     * Adds the varint byte length of i to the rest: 300 takes 2 bytes, so sumInts(300, 1, 1, 1) is
     * 5.
     */
    public static int sumInts(int i, int i2, int i3, int i4) {
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4;
    }

    /**
     * computeTagSize(i) is the varint length of field number i shifted into a tag: field 15 takes
     * 1 byte, field 16 takes 2.
     */
    public static int sumWithDp(int i, int i2, int i3) {
        return CodedOutputStream.computeTagSize(i) + i2 + i3;
    }

    /**
     * Cuts i2 characters from the front and i from the end: substringTrimmed(1, 2, "abcdef") is
     * "cde"; out-of-range counts throw.
     */
    public static String substringTrimmed(int i, int i2, String str) {
        return str.substring(i2, str.length() - i);
    }

    /**
     * joinIntPair(3, 4, "w=", ",h=") gives "w=3,h=4".
     */
    public static String joinIntPair(int i, int i2, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String appendInt(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String wrapInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    /**
     * A null Fragment is appended as "null", any other through its toString().
     */
    public static String wrapHost(String str, Fragment value, String str2) {
        return new StringBuilder(str).append(value).append(str2).toString();
    }

    public static String concatPlain(String str, String str2) {
        return str + str2;
    }

    public static String concatBuilder3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concat4(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    /**
     * Appends to the caller's builder, so sb keeps the added text after the call.
     */
    public static String appendLong(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newBuilderWithInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderWithLong(long j, String str, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }

    public static StringBuilder newBuilderWithInts(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder newBuilderFrom2(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderFrom3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * Appends the named system property to sb (a missing one appends "null"), copies sb's whole
     * text into stringBuffer and returns a fresh builder that starts with str2.
     */
    public static StringBuilder appendSystemProperty(String str, StringBuilder sb, StringBuffer stringBuffer, String str2) {
        sb.append(System.getProperty(str));
        stringBuffer.append(sb.toString());
        return new StringBuilder(str2);
    }

    /**
     * Maps str to i and str2 to i2; when the keys are equal, the second value wins.
     */
    public static void putPair(int i, androidx.collection.ArrayMap map, String str, int i2, String str2) {
        map.put(str, i);
        map.put(str2, i2);
    }

    public static void putPairMap(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, Integer.valueOf(i));
        hashMap.put(str2, Integer.valueOf(i2));
    }

    /**
     * Throws ClassCastException for any non-null argument and returns normally for null.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /** Three strings joined (BoldStyleChangeListener's script). */
    public static String concat(String str, String str2, String str3) {
        // Goes through concat3, so a null part shows as "null".
        return concat3(str, str2, str3);
    }

    /** A page position for the chapter loader: the page number behind the marker (e.g. "^3"), not an XPath. */
    public static String formatPageKey(int page, String marker) {
        return marker + page;
    }
}
