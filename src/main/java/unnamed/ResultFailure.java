package unnamed;

/** Why a live-chat SDK request failed: its error code and message. */
public final class ResultFailure {
    public final int code;
    public final String message;

    public ResultFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
