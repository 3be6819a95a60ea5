package unnamed;

/**
 * A StringBuilder holding a first value followed by a separator or second text, for the caller to
 * append the rest to.
 */
public final class StringJoin {

    private StringJoin() {
    }

    public static StringBuilder builderOf(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder create(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder join(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinWith(Object first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
