/*
 * Answers the start, stop and destroy callbacks with empty bodies, doing nothing.
 */
package unnamed;

public class NoOpLifecycleObserver implements FlagObserver2 {
    @Override
    public void onStart() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}
}
