/*
 * Maps an upstream error to a Single: a ValidatePromoException with one of four known reasons
 * becomes a Single of a PromoValidationResult marked invalid, and every other throwable becomes a
 * Single that emits that same error.
 */
package unnamed;

import com.obnezo.app.payment.common.response.PromoValidationResult;

import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

public final class PromoErrorMapper implements Function {

    public static final PromoErrorMapper INSTANCE = new PromoErrorMapper();

    // known promo rejections become an invalid result instead of an error
    @Override
    public final Object apply(Object throwableObj) {

        Throwable throwable = (Throwable) throwableObj;

        if (throwable instanceof PromoValidationResult.ValidatePromoException) {

            PromoValidationResult.ValidatePromoException promo =
                (PromoValidationResult.ValidatePromoException) throwable;

            String reason = promo.reason;

            // Matching ignores case, so "EXPIRED_PROMO_CODE" also counts; a null or unlisted
            // reason passes this test and falls through to the error path below.
            if ( (! "expired_promo_code".equalsIgnoreCase(reason)) &&

                 (! "unknown_promo_code".equalsIgnoreCase(reason)) &&

                 (! "topup_below_threshold".equalsIgnoreCase(reason)) &&

                 (! "already_used_promo_code".equalsIgnoreCase(reason)) ) {

            }

            else {

                PromoValidationResult pvr = new PromoValidationResult();

                pvr.setPromoValid(false);

                JustSingle js = new JustSingle(pvr);

                return js;

            }

        }

        // A null throwable fails instanceof and reaches here, where requireNonNull throws
        // NullPointerException with "exception is null".
        Callable<Throwable> holder = Functions.justCallable(ObjectHelper.requireNonNull(throwable, "exception is null"));

        ErrorSingle es = new ErrorSingle(holder);

        return es;

    }

}
