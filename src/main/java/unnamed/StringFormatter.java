package unnamed;

/**
 * Joins its parts into one string, each written as String.valueOf writes it (null as "null").
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
