package unnamed;

import io.reactivex.functions.BiFunction;

import kotlin.Pair;

/**
 * Zips the refresh token and the profile id of a session refresh into one pair (first the token,
 * then the id), which SessionFunction turns into the refresh call.
 */
public final class ResultCombiner implements BiFunction<Object, Object, Object> {
    public static final ResultCombiner combiner = new ResultCombiner();

    @Override
    public Object apply(Object first, Object second) {
        return new Pair<>(first, second);
    }
}
