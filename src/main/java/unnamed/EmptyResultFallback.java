package unnamed;

import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

/** A failed or timed-out search gives an empty result list. */
public final class EmptyResultFallback implements Function<Throwable, List<Object>> {
    public static final EmptyResultFallback INSTANCE = new EmptyResultFallback();

    @Override
    public List<Object> apply(Throwable error) {
        Logger.rootTree.error(error);
        return Collections.emptyList();
    }
}
