package unnamed;

/**
 * The outcome of one live-chat SDK request: on success {@link #value} is the answer, on failure
 * it is the {@link ResultFailure} that says why.
 */
public final class Result2 {
    public final Object value;
    private final boolean success;

    private Result2(Object value, boolean success) {
        this.value = value;
        this.success = success;
    }

    public static Result2 success(Object value) {
        return new Result2(value, true);
    }

    public static Result2 failure(int code, String message) {
        return new Result2(new ResultFailure(code, message), false);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public Object getValue() {
        return value;
    }
}
