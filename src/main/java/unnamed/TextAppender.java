/*
 * Appends two number-text pairs in order; for example, 3, "x", 4, "y" appends "3x4y".
 */
package unnamed;

public final class TextAppender {
    public static void appendFields(StringBuilder builder, int field1, String append1, int field2, String append2) {
        builder.append(field1).append(append1).append(field2).append(append2);
    }
}
