package com.obnezo.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * Response POJO and constants for generic mobile top-up.
 */
public class MobileTopUpResponse implements Parcelable {
    /**
     * These two values are separate from the status and info codes below and match none of them.
     */
    static public final String MOBILE_TOPUP_CLIENT_CONNECT_TIMEOUT = "connect_timeout";
    static public final String MOBILE_TOPUP_CLIENT_READ_TIMEOUT = "read_timeout";

    /**
     * Successful status response.
     */
    static public final String MOBILE_TOPUP_STATUS_SUCCESS = "success";
    /**
     * Successful status in-process information response.
     */
    static public final String MOBILE_TOPUP_INFO_SUCCESS = "success";
    /**
     * Successful status queued information response.
     */
    static public final String MOBILE_TOPUP_INFO_QUEUED = "queued";

    /**
     * Status when topup is still processing.
     */
    static public final String MOBILE_TOPUP_STATUS_PROCESSING_REQUEST = "processing_request";

    /**
     * Generic failure status response.
     */
    static public final String MOBILE_TOPUP_STATUS_FAILED = "failed";

    /**
     * Unknown response status.
     */
    static public final String MOBILE_TOPUP_STATUS_UNKNOWN = "unknown";
    /**
     * Generic failure response code.
     */
    static public final String MOBILE_TOPUP_STATUS_GENERAL_FAILURE = "general_failure";
    /**
     * Top-Up feature is not allowed.
     */
    static public final String MOBILE_TOPUP_STATUS_NOT_ALLOWED = "not_allowed";
    /**
     * Limit exceeded for the current top-up.
     */
    static public final String MOBILE_TOPUP_STATUS_LIMIT_EXCEEDED = "limit_exceeded";
    /**
     * Invalid product for the current top-up.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_PRODUCT = "invalid_product";
    /**
     * Invalid MSISDN for the current top-up
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_MSISDN = "invalid_msisdn";
    /**
     * The provided number is either invalid or on a wrong carrier.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_MSISDN_OR_WRONG_CARRIER = "invalid_msisdn_or_wrong_carrier";
    /**
     * The product for the top-up is unavailable at the moment.
     */
    static public final String MOBILE_TOPUP_STATUS_PRODUCT_UNAVAILABLE = "product_unavailable";
    /**
     * Invalid account type for the Top-Up.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_ACCOUNT_TYPE = "invalid_account_type";
    /**
     * The phone number is not a prepaid number.
     */
    static public final String MOBILE_TOPUP_STATUS_MSISDN_NOT_PREPAID = "msisdn_not_prepaid";
    /**
     * Can't proceed with the top-up. Provide appropriate information to the user.
     */
    static public final String MOBILE_TOPUP_STATUS_FAILED_TRY_AGAIN = "failed_try_again";
    /**
     * Communication failure with the Payment Server.
     */
    static public final String MOBILE_TOPUP_STATUS_COMM_FAILURE = "payment_communication_failure";
    /**
     * The card has insufficient funds to complete the top-up.
     */
    static public final String MOBILE_TOPUP_STATUS_NO_CREDIT = "failed_no_credit";
    /**
     * Inform the user their card has been declined.
     */
    static public final String MOBILE_TOPUP_STATUS_CARD_DECLINED = "failed_card_declined";
    /**
     * Payment card is restricted.
     */
    static public final String MOBILE_TOPUP_STATUS_CARD_RESTRICTED = "failed_card_restricted";
    /**
     * Invalid card number.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_CARD_NUMBER = "failed_invalid_card_number";
    /**
     * Card has expired.
     */
    static public final String MOBILE_TOPUP_STATUS_CARD_EXPIRED = "failed_card_expired";
    /**
     * Invalid card information.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_CARD_INFO = "failed_invalid_card_info";
    /**
     * Card has been reported lost or stolen.
     */
    static public final String MOBILE_TOPUP_STATUS_LOST_OR_STOLEN_CC = "failed_lost_or_stolen_cc";
    /**
     * No card provided.
     */
    static public final String MOBILE_TOPUP_STATUS_NO_CARD = "failed_no_card";
    /**
     * User already performed top-up for this product recently.
     */
    static public final String MOBILE_TOPUP_STATUS_TOPUP_TOO_SOON = "topup_too_soon";
    /**
     * The carrier encountered a transient error. The top-up should be retried later.
     */
    static public final String MOBILE_TOPUP_STATUS_CARRIER_PROBLEM_TRY_AGAIN = "carrier_problem_try_again";
    /**
     * This transaction could not be completed at the moment. Try another one.
     */
    static public final String MOBILE_TOPUP_STATUS_CONTACT_CARRIER = "carrier_problem_contact_carrier";
    /**
     * The recharge amount is not supported by the carrier.
     */
    static public final String MOBILE_TOPUP_STATUS_INVALID_AMOUNT_CONTACT_CARRIER = "invalid_recharge_amount_contact_carrier";
    /**
     * The client should get the recipient's instructions to verify the recharge with the carrier.
     */
    static public final String MOBILE_TOPUP_STATUS_VERIFY_WITH_RECIPIENT = "verify_with_recipient";
    /**
     * I/O failure while processing the top-up.
     */
    static public final String MOBILE_TOPUP_STATUS_IOEXCEPTION = "io_failure";
    /**
     * The subscriber is not active.
     */
    static public final String MOBILE_TOPUP_STATUS_MSISDN_NOT_ACTIVE = "msisdn_not_active";
    /**
     * The selected plan is not eligible for a top-up.
     */
    static public final String MOBILE_TOPUP_STATUS_INELIGIBLE_PLAN = "ineligible_plan";
    /**
     * Unable to transfer balance.
     */
    static public final String MOBILE_TOPUP_STATUS_FAILED_TO_XFER_BALANCE = "failed_to_transfer_balance";
    /**
     * Error during top-up processing in the backend. Contact customer support for info.
     */
    static public final String MOBILE_TOPUP_STATUS_FAILED_CONTACT_CS = "failed_contact_customer_support";

    /**
     * "status" field in the response.
     */
    @Json(name = "status")
    private String status;

    /**
     * "info" field in the response.
     */
    @Json(name = "info")
    private String info;


    /**
     * "mobile_topup_transaction" field in the response.
     */
    @Json(name = "mobile_topup_transaction")
    private MobileTopUpTransaction transaction;

    /**
     * Android looks up this static field by name to rebuild a response through the Parcel
     * constructor.
     */
    public static final Creator<MobileTopUpResponse> CREATOR = new Creator<MobileTopUpResponse>() {
        @Override
        public MobileTopUpResponse createFromParcel(Parcel in) {
            return new MobileTopUpResponse(in);
        }

        @Override
        public MobileTopUpResponse[] newArray(int size) {
            return new MobileTopUpResponse[size];
        }
    };

    /**
     * Leaves status, info and transaction null until they are set, so callers must handle a null
     * status.
     */
    public MobileTopUpResponse() {}

    /**
     * Gets the response status field.
     *
     * @return The status of the request
     */
    public String getStatus() {
        // Null when no status was set. The value is a raw string, and MOBILE_TOPUP_STATUS_SUCCESS
        // and MOBILE_TOPUP_INFO_SUCCESS are both "success", so which field it came from decides
        // its meaning.
        return status;
    }

    /**
     * @param status Sets the status field for mobile top-up response
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The info text for the mobile top-up.
     */
    public String getInfo() {
        return info;
    }

    /**
     * @param info Sets the info field for the mobile top-up request.
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * @return The transaction object containing information about the processed top-up.
     */
    public MobileTopUpTransaction getTransaction() {
        // Null when the response carries no transaction object.
        return transaction;
    }

    /**
     * @param transaction Transaction associated with the response.
     */
    public void setTransaction(MobileTopUpTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Exception for mobile top-ups.
     */
    public static class MobileTopUpException extends Exception {
        /**
         * The text is kept in this public field and is not passed to Exception, so getMessage()
         * does not return it; read this field instead.
         */
        public String message;
        /**
         * Boxed, so the code may be null.
         */
        public final Integer code;

        /**
         * Construct the top-up exception.
         *
         * @param message Exception message
         * @param code    Response code
         */
        public MobileTopUpException(String message, Integer code) {
            this.message = message;
            this.code = code;
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them: status, info, transaction.
     * Changing one order without the other shifts every later value.
     */
    protected MobileTopUpResponse(Parcel in) {
        status = in.readString();
        info = in.readString();
        // The nested transaction needs its own class's loader to be found. A null transaction
        // written by writeParcelable reads back as null.
        transaction = in.readParcelable(MobileTopUpTransaction.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor. A null status or info is
        // written and read back as null.
        dest.writeString(status);
        dest.writeString(info);
        dest.writeParcelable(transaction, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flag mask is zero.
        return 0;
    }

}
