package unnamed;

/**
 * A holder for a string value, built from an {@link Input}.
 */
public final class StringHolder {

    /**
     * Builder for the {@link StringHolder}.
     */
    public static class Input {
        public String value;
    }

    public final String value;

    /**
     * Reads builder.value once, so later changes to the builder do not reach this holder.
     */
    public StringHolder(Input builder) {
        this.value = builder.value;
    }
}
