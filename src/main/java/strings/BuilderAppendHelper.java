package strings;

/** StringBuilder steps that the page builder's string joins are made of. */
public final class BuilderAppendHelper {
    private BuilderAppendHelper() {
    }

    /** A builder that starts with text. */
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder(text);
    }

    /** The builder's text followed by the number and the suffix. */
    public static String appendIntSuffix(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** startBuilder, as PageController names it. */
    public static StringBuilder copyOf(String text) {
        return startBuilder(text);
    }

    /** appendIntSuffix, as PageController names it. */
    public static String appendValue(StringBuilder builder, int value, String suffix) {
        return appendIntSuffix(builder, value, suffix);
    }
}
