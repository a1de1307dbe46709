package androidx.room;

/**
 * The page builder's string joins (not part of Room):
 * B appends three parts to a builder, r joins five parts.
 */
public final class H_2 {
    private H_2() {
    }

    public static void B(String prefix, Object value, String suffix, StringBuilder builder) {
        builder.append(prefix).append(value).append(suffix);
    }

    public static String r(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }
}
