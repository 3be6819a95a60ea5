package unnamed;

/**
 * Two countdown callbacks: onTick receives an int, onFinish takes no arguments.
 */
public interface CountdownListener {
    void onFinish();
    void onTick(int i);
}
