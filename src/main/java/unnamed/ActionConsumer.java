package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Action;

/**
 * Runs the held {@link Action} and rethrows any failure through {@link ExceptionHelper#wrap}.
 */

public final class ActionConsumer extends BaseConsumer {
    private final Action action;

    public ActionConsumer(Action action) {
        super(action);
        this.action = action;
    }

    @Override
    public void accept(Object o) {
        // accept ignores its argument and runs the Action held from the constructor.
        Action action = this.action;
        try {
            action.run();
        } catch (Throwable ex) {
            // Checked failures from run() are rethrown through ExceptionHelper.wrap, so accept
            // declares no checked exception.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
