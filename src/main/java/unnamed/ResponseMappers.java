package unnamed;

import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/** Error mappers of the payment server's answers. */
public final class ResponseMappers {

    /**
     * Mobile top-up products: an HTTP error whose body says "bad_phone_number" becomes an
     * IMTUProductsException, "landline_or_voip" when its data says so and "invalid_number"
     * otherwise, with the HTTP status. Any other error passes unchanged.
     */
    public static final Function<Throwable, SingleSource<IMTUProductsResponse>> PRODUCTS = throwable -> {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            ResponseBody errorBody = httpException.response() == null ? null : httpException.response().errorBody();
            if (errorBody != null) {
                Map<?, ?> body;
                try {
                    body = new Moshi.Builder().build().adapter(Map.class).fromJson(errorBody.source());
                } catch (IOException | JsonDataException e) {
                    body = null;
                }
                if (body != null && "bad_phone_number".equals(body.get("error"))) {
                    Object data = body.get("data");
                    String code = data instanceof Map && "landline_or_voip".equals(((Map<?, ?>) data).get("info"))
                            ? IMTUProductsResponse.ERROR_INVALID_NUMBER_LANDLINE_OR_VOIP
                            : IMTUProductsResponse.ERROR_INVALID_NUMBER;
                    return Single.error(new IMTUProductsResponse.IMTUProductsException(code, httpException.code()));
                }
            }
        }
        return Single.error(throwable);
    };

    private ResponseMappers() {
    }
}
