package unnamed;

import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

/** Mappers of top-up data. */
public final class InitTopUpMappers {

    /** An InitTopUpEmpty carrying an error fails the stream with it; any other value passes. */
    public static final Function<InitTopUp, InitTopUp> TO_INIT_TOP_UP = initTopUp -> {
        if (initTopUp instanceof InitTopUpEmpty && ((InitTopUpEmpty) initTopUp).getThrowable() != null) {
            throw Exceptions.propagate(((InitTopUpEmpty) initTopUp).getThrowable());
        }
        return initTopUp;
    };

    private InitTopUpMappers() {
    }
}
