// Stand-in for wakelock's creativemaybeno.wakelock.NoActivityException.
package creativemaybeno.wakelock;

/** Thrown when the wakelock is asked for while no activity is attached. */
public class NoActivityException extends Exception {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
