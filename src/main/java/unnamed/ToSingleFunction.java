/*
 * Stateless function that wraps each input value in Single.just, shared through INSTANCE.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public final class ToSingleFunction implements Function {
    public static final ToSingleFunction INSTANCE = new ToSingleFunction();

    @Override
    public Object apply(Object obj) {
        return Single.just(obj);
    }
}
