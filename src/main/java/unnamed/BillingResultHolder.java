package unnamed;

/**
 * Immutable pairing of a billing error info with an integer code.
 */
public final class BillingResultHolder {
    public final InAppErrorInfo result;
    public final int code;

    public BillingResultHolder(InAppErrorInfo result, int code) {
        this.result = result;
        this.code = code;
    }
}
