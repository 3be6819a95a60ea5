package unnamed;

/**
 * Ends a toString() built on a StringBuilder: appends the last value and the closing text.
 */
public final class ToStringFinisher {

    private ToStringFinisher() {
    }

    public static String finish(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
