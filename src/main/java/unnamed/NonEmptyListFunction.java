package unnamed;

import android.os.Bundle;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Both static instances behave identically.
 */
public final class NonEmptyListFunction implements Function, com.applovin.impl.r2.a {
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

    @Override // com.applovin.impl.r2.a
    public final com.applovin.impl.r2 a(Bundle bundle) {
        return new com.applovin.impl.rh(bundle);
    }
}
