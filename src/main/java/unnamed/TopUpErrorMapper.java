package unnamed;

import com.obnezo.app.payment.common.response.GenericStatus;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Turns a failed top-up request whose error body carries a status into a MobileTopUpException with
 * that status and the HTTP code, so the screens can tell the reason. Every other error passes on
 * unchanged.
 */
public final class TopUpErrorMapper implements Function<Throwable, SingleSource<MobileTopUpResponse>> {
    public static final JsonAdapter<GenericStatus> STATUS_ADAPTER = new Moshi.Builder().build().adapter(GenericStatus.class);

    public final MobileTopUpViewModel controller;

    public TopUpErrorMapper(MobileTopUpViewModel controller) {
        this.controller = controller;
    }

    @Override
    public SingleSource<MobileTopUpResponse> apply(Throwable error) throws IOException {
        if (error instanceof HttpException && ((HttpException) error).response() != null) {
            HttpException httpError = (HttpException) error;
            ResponseBody body = httpError.response().errorBody();
            if (body != null) {
                GenericStatus status;
                try {
                    status = STATUS_ADAPTER.fromJson(body.source());
                } catch (IOException | JsonDataException e) {
                    return Single.error(error);
                }
                if (status != null && status.getStatus() != null) {
                    return Single.error(new MobileTopUpResponse.MobileTopUpException(status.getStatus(), httpError.code()));
                }
            }
        }
        return Single.error(error);
    }
}
