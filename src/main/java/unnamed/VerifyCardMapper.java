package unnamed;

import com.obnezo.app.payment.common.response.VerifyCardResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * One stateless class serves several interfaces. Each shared instance is named for the role it is
 * used in. (An AppLovin bundle-creator lambda, a Tink MAC-parameters supplier lambda and a Firebase
 * Remote Config continuation lambda that the shrinker had merged in here stay with their SDKs.)
 */
public final class VerifyCardMapper implements Function {
    public static final VerifyCardMapper bundleCreator = new VerifyCardMapper();
    public static final VerifyCardMapper macParametersSupplier = new VerifyCardMapper();
    public static final VerifyCardMapper configContinuation = new VerifyCardMapper();
    public static final VerifyCardMapper verifyCardMapper = new VerifyCardMapper();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        VerifyCardResponse response = (VerifyCardResponse) obj;
        // A null response fails here with "item is null" rather than deeper in the chain.
        Objects.requireNonNull(response, "item is null");
        // Wraps the response in a single-value source and maps it through responseMapper.
        return Single.just(response).map(VerifyCardResponseMapper.INSTANCE)
                .observeOn(MainThreadSchedulers.mainThread()).subscribeOn(RxSchedulers.io);
    }

    /**
     * For example, concat("id", 7) gives "id7".
     */
    public static String concat(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Names codes 1 to 3. Any other value, including 0, gives the four-letter text "null", not a
     * null reference.
     */
    public static String reasonName(int reason) {
        if (reason == 1) {
            return "INITIALIZE";
        }
        if (reason == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (reason == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }
}
