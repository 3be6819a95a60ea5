package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.internal.TinkBugException;
import com.google.crypto.tink.mac.PredefinedMacParameters;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.obnezo.app.payment.common.response.VerifyCardResponse;

import io.reactivex.functions.Function;

import java.util.Objects;

/**
 * One stateless class serves several interfaces. Each shared instance is named for the role it is
 * used in.
 */
public final class VerifyCardMapper implements com.applovin.impl.r2.a, TinkBugException.ThrowingSupplier, SuccessContinuation, Function {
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
        return new ValueSingle<>(response).o(CardResponseFunctions.responseMapper)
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

    @Override
    public final com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.u.a.b(bundle);
    }

    @Override // com.google.crypto.tink.internal.TinkBugException.ThrowingSupplier
    public final Object get() {
        return PredefinedMacParameters.b();
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        return FirebaseRemoteConfig.e((ConfigContainer) obj);
    }
}
