package unnamed;

import com.obnezo.common.network.DtcApiException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

/**
 * Error mapping of the sign-in calls: an HTTP error answer of the auth server becomes a
 * DtcApiException (status code and payload readable by the screens); other errors pass unchanged.
 */
public final class AuthErrorMappers implements Function<Throwable, SingleSource<Object>> {
    public static final AuthErrorMappers DEFAULT = new AuthErrorMappers();

    @Override
    public SingleSource<Object> apply(Throwable error) {
        if (error instanceof HttpException) {
            return Single.error(new DtcApiException((HttpException) error));
        }
        return Single.error(error);
    }
}
