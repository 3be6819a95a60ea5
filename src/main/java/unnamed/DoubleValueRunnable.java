/*
 * Hands one captured double to the owner's callback when run, so the delivery can be passed to any
 * executor or handler.
 */
package unnamed;

public class DoubleValueRunnable implements Runnable {
    public final CallbackHolder owner;
    public final double value;

    public DoubleValueRunnable(CallbackHolder owner, double value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        owner.callback.onValue(value);
    }
}
