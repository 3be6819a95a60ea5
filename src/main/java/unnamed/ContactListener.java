package unnamed;

/**
 * The work a {@link CallActions} runs for each subscriber: it gets the subscriber's emitter and
 * signals completion or an error on it.
 */
public interface ContactListener {
    void subscribe(Emitter emitter) throws Exception;
}
