/*
 * Mapping function for reactive chains, with two shared instances. unwrapInstance passes InitTopUp
 * values through or raises the error an InitTopUpEmpty carries, and listInstance casts its input
 * to List.
 */
package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import io.reactivex.functions.Function;

import java.util.List;

public final class InitTopUpFunction implements Function {
    public static final InitTopUpFunction unwrapInstance = new InitTopUpFunction(0);
    public static final InitTopUpFunction listInstance = new InitTopUpFunction(1);
    public final int type;

    public InitTopUpFunction(int type) {
        this.type = type;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        int type = this.type;
        if (type == 0) {
            InitTopUp initTopUp = (InitTopUp) obj;
            // An InitTopUpEmpty with a null throwable is still returned as a normal value.
            if (!(initTopUp instanceof InitTopUpEmpty) || ((InitTopUpEmpty) initTopUp).getThrowable() == null) {
                return initTopUp;
            }
            // wrapOrThrow throws an Error directly and wraps a checked exception in a
            // RuntimeException, so the stream fails with it.
            throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(((InitTopUpEmpty) initTopUp).getThrowable());
        } else {
            return (List) obj;
        }
    }
}
