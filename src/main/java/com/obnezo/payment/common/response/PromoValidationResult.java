/*
 * Moshi-mapped outcome of a promo check: a validity flag, a reason string, and the promo detail,
 * which has no annotation and so maps from the key "promo".
 */
package com.obnezo.payment.common.response;

import com.obnezo.payment.common.response.topup.PromotionDetail;
import com.squareup.moshi.Json;

public class PromoValidationResult {

    @Json(name = "is_promo_valid")
    private boolean promoValid;

    @Json(name = "invalid_promo_reason")
    private String invalidPromoReason;

    private PromotionDetail promo;

    public boolean isPromoValid() {
        return promoValid;
    }

    public void setPromoValid(boolean promoValid) {
        this.promoValid = promoValid;
    }

    public PromotionDetail getPromo() {
        return promo;
    }

    public void setPromo(PromotionDetail promo) {
        this.promo = promo;
    }

    public String getInvalidPromoReason() {
        return invalidPromoReason;
    }

    public void setInvalidPromoReason(String invalidPromoReason) {
        this.invalidPromoReason = invalidPromoReason;
    }

    /**
     * Keeps its text in a public field instead of passing it to Exception, so getMessage() returns
     * null and callers must read message directly.
     */
    public static class ValidatePromoException extends Exception {
        public String message;

        public ValidatePromoException(String message) {
            this.message = message;
        }
    }
}
