/*
 * Holds a label text, copied from a builder when constructed.
 */
package unnamed;

public final class Label2 {
    public final String value;

    public Label2(Label2.Builder builder) {
        // Copied at construction, so later changes to the builder do not affect this label.
        this.value = builder.text;
    }

    public static class Builder {
        public String text;
    }
}
