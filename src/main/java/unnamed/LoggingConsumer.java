package unnamed;

import io.reactivex.functions.Consumer;

/** A {@link Consumer} that either ignores values or prints errors. */
public final class LoggingConsumer implements Consumer {

    /** A {@link LoggingConsumer} instance that simply ignores values. */
    public static final LoggingConsumer IGNORE = new LoggingConsumer(0);

    /** A {@link LoggingConsumer} instance that logs errors. */
    public static final LoggingConsumer LOG_ERRORS = new LoggingConsumer(1);

    public final int mode;

    /**
     * Mode 0 ignores values; any other mode prints errors.
     */
    public LoggingConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object object) {
        // Mode 0 still casts the value to Boolean, so a non-Boolean throws ClassCastException.
        // Other modes cast to Throwable.
        switch (mode) {
            case 0:
                Boolean value = (Boolean) object;
                break;
            default:
                ((Throwable) object).printStackTrace();
                break;
        }
    }
}
