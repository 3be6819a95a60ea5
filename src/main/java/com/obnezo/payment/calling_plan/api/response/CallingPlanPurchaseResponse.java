/*
 * Holds the server's reply to a calling-plan purchase: a status string plus the transaction
 * details, both filled in by Moshi from the JSON keys "status" and "transaction". Callers compare
 * the status against the constants below, and the nested checked exception carries an error
 * message for purchase failures.
 */
package com.obnezo.payment.calling_plan.api.response;

import com.squareup.moshi.Json;

public class CallingPlanPurchaseResponse {
    /**
     * Known values of the status field; compare them with equals, because status is a plain String
     * and stays null when the reply has no "status" key.
     */
    public static final String PLAN_PURCHASE_STATUS_SUCCESS = "success";
    public static final String PLAN_PURCHASE_STATUS_NO_CARD = "failed_no_card";
    public static final String PLAN_PURCHASE_STATUS_CARD_DECLINED = "failed_card_declined";
    public static final String PLAN_PURCHASE_STATUS_NO_CREDIT = "failed_no_credit";
    public static final String PLAN_PURCHASE_STATUS_NOT_ALLOWED = "not_allowed";
    public static final String PLAN_PURCHASE_STATUS_GENERAL_FAILURE = "general_failure";
    public static final String PLAN_PURCHASE_STATUS_UNKNOWN_CALLING_PLAN = "unknown_calling_plan";
    public static final String PLAN_PURCHASE_STATUS_INCOMPATIBLE = "incompatible_calling_plan";
    public static final String PLAN_PURCHASE_STATUS_BALANCE_EXEEDED = "account_balance_exeeded";
    public static final String PLAN_PURCHASE_STATUS_INVALID_CARD_INFO = "failed_invalid_card_info";
    public static final String PLAN_PURCHASE_STATUS_INVALID_CARD_NUMBER = "failed_invalid_card_number";
    public static final String PLAN_PURCHASE_STATUS_CARD_EXPIRED = "failed_card_expired";
    public static final String PLAN_PURCHASE_STATUS_CARD_RESTRICTED = "failed_card_restricted";
    public static final String PLAN_PURCHASE_STATUS_LOST_OR_STOLEN_CC = "failed_lost_or_stolen_cc";
    public static final String PLAN_PURCHASE_STATUS_COM_FAILURE = "payment_communication_failure";
    @Json(name = "status")
    private String status;
    /**
     * Transaction details; stays null when the reply has no "transaction" key.
     */
    @Json(name = "transaction")
    private CallingPlanPurchaseTransaction transaction;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CallingPlanPurchaseTransaction getTransaction() {
        return this.transaction;
    }

    public void setTransaction(CallingPlanPurchaseTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Checked exception for a failed purchase; the text is kept in the public message field and is
     * not passed to the Exception constructor, so read that field to get it.
     */
    public static class CallingPlanPurchaseException extends Exception {
        public String message;

        public CallingPlanPurchaseException(String errorMessage) {
            this.message = errorMessage;
        }
    }
}
