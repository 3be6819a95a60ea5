package unnamed;

/** Joins a path: the prefix built so far, then the part, then the suffix, with no separators added. */
public final class PathBuilder2 {
    private PathBuilder2() {
    }

    public static String build(StringBuilder prefix, String part, String suffix) {
        return prefix.append(part).append(suffix).toString();
    }
}
