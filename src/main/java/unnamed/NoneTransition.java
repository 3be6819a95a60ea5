/*
 * Hands the result to the target straight away: a success result's drawable goes to onSuccess, an
 * error result's drawable goes to onError, and any other result is ignored. Unit is returned
 * without suspending.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoneTransition implements Transition {
    public static final NoneTransition INSTANCE = new NoneTransition();

    @Override
    public Object transition(SubscriberContract target, DrawableResult result, Continuation<? super Unit> continuation) {
        if (result instanceof DrawableHost) {
            target.onSuccess(((DrawableHost) result).drawable);
        } else if (result instanceof ErrorResult) {
            target.onError(result.getDrawable());
        }
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        return "coil.transition.NoneTransition";
    }
}
