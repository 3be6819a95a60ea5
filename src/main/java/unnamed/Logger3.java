/*
 * Declares a logging sink that takes a tag, priority, message and throwable, and reports its own
 * priority.
 */
package unnamed;

public interface Logger3 {
    void log(String tag, int priority, String message, Throwable t);

    int getPriority();
}
