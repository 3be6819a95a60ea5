package unnamed;

/**
 * kind picks the action, and target must have the type that action casts to, or run throws a
 * ClassCastException. (Kinds 0 and 1 were library lambdas the shrinker had merged in here, a
 * ContentLoadingProgressBar show/hide task and an ad SDK's task; their libraries run their own
 * copies, and no app code posts them.)
 */
public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Any kind treats target as a HomeLandingFragment and turns its transition
            // animations off (HomeActivity posts kind 2 when its landing ends).
            default:
                {
                    HomeLandingFragment fragment = (HomeLandingFragment) this.target;
                    fragment.setAnimateTransitions(false);
                    return;
                }
        }
    }
}
