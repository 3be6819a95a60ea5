package unnamed;

/**
 * The code verification screen's resend countdown: createTicker makes the tick source that the
 * countdown observer listens to; it is made again when a countdown has run out.
 */
public interface VerificationListener {
    void createTicker();
}
