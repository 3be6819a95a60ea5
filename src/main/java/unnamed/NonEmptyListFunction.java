package unnamed;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Both static instances behave identically. (An ad SDK's bundle factory was merged into this class
 * by the shrinker; the SDK keeps its own copy, so only the list check stays here.)
 */
public final class NonEmptyListFunction implements Function {
    public static final NonEmptyListFunction nonEmpty = new NonEmptyListFunction();
    public static final NonEmptyListFunction fromBundle = new NonEmptyListFunction();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        List list = (List) obj;
        // An empty list fails the stream with a RuntimeException. A null input throws
        // NullPointerException.
        if (list.isEmpty()) {
            throw new RuntimeException("empty");
        }
        return list;
    }
}
