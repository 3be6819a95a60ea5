package unnamed;

/**
 * A {@link ValueSubject} that may start with a value: subscribers get the latest value first, then
 * every later one (CallingRateCalculator keeps its rates in one, ConversationListViewModel its query).
 */
public class ValueRelay<T> extends ValueSubject<T> {

    public ValueRelay() {
    }

    /** A relay whose first value is the given one. */
    public static <T> ValueRelay<T> withDefault(T value) {
        ValueRelay<T> relay = new ValueRelay<>();
        relay.onNext(value);
        return relay;
    }
}
