package unnamed;

/**
 * Wraps one int that is fixed at construction.
 */
public class ValueHolder4 {
    public final int value;

    public ValueHolder4(int value) {
        this.value = value;
    }
}
