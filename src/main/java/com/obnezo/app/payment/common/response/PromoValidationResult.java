/*
 * The outcome of checking a promo. It holds a valid flag, which defaults to false when absent, the
 * promo details and a reason string for rejection.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.obnezo.app.payment.common.response.topup.PromotionDetail;
import com.squareup.moshi.Json;

@Keep
public class PromoValidationResult {

    @Json(name = "invalid_promo_reason") private String invalidPromoReason;
    @Json(name = "is_promo_valid") private boolean promoValid;
    private PromotionDetail promo;

    public String getInvalidPromoReason() {
        return invalidPromoReason;
    }

    public PromotionDetail getPromo() {
        return promo;
    }

    public boolean isPromoValid() {
        return promoValid;
    }

    public void setInvalidPromoReason(String invalidPromoReason) {
        this.invalidPromoReason = invalidPromoReason;
    }

    public void setPromo(PromotionDetail promo) {
        this.promo = promo;
    }

    public void setPromoValid(boolean promoValid) {
        this.promoValid = promoValid;
    }

    /**
     * The reason is stored only in the public field and is not passed to the Exception
     * constructor, so getMessage() returns null.
     */
    public static class ValidatePromoException extends Exception {
        public String reason;

        public ValidatePromoException(String reason) {
            this.reason = reason;
        }
    }
}
