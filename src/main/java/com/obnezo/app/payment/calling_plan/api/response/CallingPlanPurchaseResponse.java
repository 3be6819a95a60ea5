/*
 * Holds the server's answer to a calling plan purchase: a status string, an optional 3-D Secure
 * transaction id and redirect URL, and the transaction record. The PLAN_PURCHASE_STATUS constants
 * are the status strings that callers compare with getStatus. Nothing in this class reads or
 * checks them. Every field stays null when its JSON key is missing. The nested exception carries a
 * failure text in its own public field.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class CallingPlanPurchaseResponse {
    /**
     * These values are compared as raw text with the "status" value, so each literal must match
     * the JSON letter for letter.
     */
    public static final String PLAN_PURCHASE_STATUS_SUCCESS = "success";
    /**
     * This status shares its name with the 3-D Secure fields transaction_id_3ds and
     * redirect_url_3ds. The class does not check whether those fields are set.
     */
    public static final String PLAN_PURCHASE_STATUS_PENDING3DS = "pending_3ds";
    public static final String PLAN_PURCHASE_STATUS_UNKNOWN_CALLING_PLAN = "unknown_calling_plan";
    public static final String PLAN_PURCHASE_STATUS_COM_FAILURE = "payment_communication_failure";
    public static final String PLAN_PURCHASE_STATUS_GENERAL_FAILURE = "general_failure";
    public static final String PLAN_PURCHASE_STATUS_CARD_EXPIRED = "failed_card_expired";
    public static final String PLAN_PURCHASE_STATUS_NO_CARD = "failed_no_card";
    public static final String PLAN_PURCHASE_STATUS_CARD_DECLINED = "failed_card_declined";
    public static final String PLAN_PURCHASE_STATUS_CARD_RESTRICTED = "failed_card_restricted";
    public static final String PLAN_PURCHASE_STATUS_NOT_ALLOWED = "not_allowed";
    public static final String PLAN_PURCHASE_STATUS_INVALID_CARD_INFO =
            "failed_invalid_card_info";
    public static final String PLAN_PURCHASE_STATUS_INVALID_CARD_NUMBER =
            "failed_invalid_card_number";
    public static final String PLAN_PURCHASE_STATUS_LOST_OR_STOLEN_CC =
            "failed_lost_or_stolen_cc";
    public static final String PLAN_PURCHASE_STATUS_NO_CREDIT = "failed_no_credit";
    /**
     * The literal is kept exactly as it appears in "status". Any change to its spelling would stop
     * it from matching.
     */
    public static final String PLAN_PURCHASE_STATUS_BALANCE_EXEEDED =
            "account_balance_exeeded";
    public static final String PLAN_PURCHASE_STATUS_INCOMPATIBLE =
            "incompatible_calling_plan";

    @Json(name = "status")
    private String status;

    @Json(name = "transaction_id_3ds")
    private String transactionId3ds;

    @Json(name = "redirect_url_3ds")
    private String redirectUrl3ds;

    /**
     * This is null when the JSON has no "transaction" object. Unlike the array getters in this
     * package, getTransaction returns the field unchanged.
     */
    @Json(name = "transaction")
    private CallingPlanPurchaseTransaction transaction;

    public String getRedirectUrl3ds() {
        return redirectUrl3ds;
    }

    public String getStatus() {
        return status;
    }

    public CallingPlanPurchaseTransaction getTransaction() {
        return transaction;
    }

    public String getTransactionId3ds() {
        return transactionId3ds;
    }

    public void setRedirectUrl3ds(String redirectUrl3ds) {
        this.redirectUrl3ds = redirectUrl3ds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransaction(CallingPlanPurchaseTransaction transaction) {
        this.transaction = transaction;
    }

    public void setTransactionId3ds(String transactionId3ds) {
        this.transactionId3ds = transactionId3ds;
    }

    /**
     * The constructor stores the text only in the public message field and never passes it to
     * Exception, so getMessage() returns null. Read the message field instead.
     */
    public static class CallingPlanPurchaseException extends Exception {

        public String message;

        public CallingPlanPurchaseException(String message) {
            this.message = message;
        }
    }
}
