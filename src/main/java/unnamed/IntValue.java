/*
 * Fixed progress value: getProgress always returns the number given at construction, and cancel
 * does nothing.
 */
package unnamed;

public final class IntValue implements Cancellable {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }

    @Override // unnamed.Cancellable
    public void cancel() {
    }

    @Override // unnamed.Cancellable
    public int getProgress() {
        return this.value;
    }
}
