package unnamed;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Action;

/**
 * Runs the held {@link Action} and rethrows any failure through {@link ExceptionHelper#wrap}.
 */

public final class ActionConsumer extends BaseConsumer {
    public ActionConsumer(Action action) {
        super(action);
    }

    @Override
    public void accept(Object o) {
        // accept casts its own argument to Action, so a non-Action argument throws
        // ClassCastException.
        Action action = (Action) o;
        try {
            action.run();
        } catch (Throwable ex) {
            // Checked failures from run() are rethrown through ExceptionHelper.wrap, so accept
            // declares no checked exception.
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }
}
