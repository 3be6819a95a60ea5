/*
 * Holds a mutable int value; Listener declares a callback that receives the holder.
 */
package unnamed;

public class CounterHolder {
    public interface Listener {
        void onChanged(CounterHolder expressionHolder);
    }

    public int value;

    public CounterHolder(int value) {
        this.value = value;
    }
}
