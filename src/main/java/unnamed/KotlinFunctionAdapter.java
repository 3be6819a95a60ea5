package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to an RxJava Function. The mapper must return an ObservableSource, or
 * the cast throws.
 */
public final class KotlinFunctionAdapter implements Function {
    public final Function1 mapper;

    public KotlinFunctionAdapter(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object input) {
        return (ObservableSource) LambdaUtils.checkAndInvoke(this.mapper, "$tmp0", input, "p0", input);
    }
}
