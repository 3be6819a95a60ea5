package unnamed;

/**
 * Starts a StringBuilder with the given text, so that a message or SQL statement can be built by
 * appending to it. Passing null appends the text "null".
 */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder getStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder().append(text);
    }

    /** A builder holding first and then second. */
    public static StringBuilder create(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
