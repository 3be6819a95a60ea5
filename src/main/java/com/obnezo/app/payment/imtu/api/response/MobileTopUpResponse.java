/*
 * Models the reply to a top-up request: a status string, an info string, an optional transaction,
 * repeat info, and a 3ds redirect URL and 3ds transaction id. The constants list the known status
 * and info strings, grouped by blank lines: success and in-progress states, card failures,
 * recipient and carrier failures, system failures and client-side timeouts. The object moves
 * between Android components as a Parcelable with six fields in a fixed order, while a cvv set on
 * it stays only on that in-memory object. MobileTopUpException carries a failed status as its
 * message, with an optional numeric code.
 */
package com.obnezo.app.payment.imtu.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Response of a mobile top-up request.
 * The response looks like:
 * ["status": status, "info": info, ["mobile_topup_transaction": transaction] ]
 */
@Keep
public class MobileTopUpResponse implements Parcelable
{
    /**
     * STATUS_SUCCESS and INFO_SUCCESS hold the same text, "success", so an equals check gives the
     * same result with either constant; only the field being compared tells them apart.
     */
    public static final String MOBILE_TOPUP_STATUS_SUCCESS = "success";
    public static final String MOBILE_TOPUP_INFO_SUCCESS = "success";
    public static final String MOBILE_TOPUP_INFO_QUEUED = "queued";
    public static final String MOBILE_TOPUP_SCHEDULED = "scheduled";
    public static final String MOBILE_TOPUP_STATUS_UNKNOWN = "unknown";
    public static final String MOBILE_TOPUP_STATUS_PROCESSING_REQUEST = "processing_request";
    public static final String MOBILE_TOPUP_STATUS_PENDING_THREEDS = "pending_3ds";

    /**
     * Every value from here through failed_contact_customer_support starts with "failed", as does
     * failed_to_transfer_balance further down. The recipient and carrier values from
     * msisdn_not_active on do not, so a prefix test alone misses them.
     */
    public static final String MOBILE_TOPUP_STATUS_FAILED = "failed";
    public static final String MOBILE_TOPUP_STATUS_INVALID_CARD_INFO = "failed_invalid_card_info";
    public static final String MOBILE_TOPUP_STATUS_LOST_OR_STOLEN_CC = "failed_lost_or_stolen_cc";
    public static final String MOBILE_TOPUP_STATUS_NO_CARD = "failed_no_card";
    public static final String MOBILE_TOPUP_STATUS_NO_CREDIT = "failed_no_credit";

    public static final String MOBILE_TOPUP_STATUS_CARD_DECLINED = "failed_card_declined";
    public static final String MOBILE_TOPUP_STATUS_CARD_EXPIRED = "failed_card_expired";
    public static final String MOBILE_TOPUP_STATUS_INVALID_CARD_NUMBER = "failed_invalid_card_number";
    public static final String MOBILE_TOPUP_STATUS_FAILED_TRY_AGAIN = "failed_try_again";
    public static final String MOBILE_TOPUP_STATUS_CARD_RESTRICTED = "failed_card_restricted";
    public static final String MOBILE_TOPUP_STATUS_FAILED_CONTACT_CS = "failed_contact_customer_support";

    /**
     * These values concern the recipient number, its plan, timing, limits, and the product or
     * carrier; none of them begins with "failed".
     */
    public static final String MOBILE_TOPUP_STATUS_MSISDN_NOT_ACTIVE = "msisdn_not_active";
    public static final String MOBILE_TOPUP_STATUS_MSISDN_NOT_PREPAID = "msisdn_not_prepaid";
    public static final String MOBILE_TOPUP_STATUS_TOPUP_TOO_SOON = "topup_too_soon";
    public static final String MOBILE_TOPUP_STATUS_INELIGIBLE_PLAN = "ineligible_plan";
    public static final String MOBILE_TOPUP_STATUS_INVALID_ACCOUNT_TYPE = "invalid_account_type";
    public static final String MOBILE_TOPUP_STATUS_INVALID_MSISDN = "invalid_msisdn";
    public static final String MOBILE_TOPUP_STATUS_INVALID_MSISDN_OR_WRONG_CARRIER = "invalid_msisdn_or_wrong_carrier";
    public static final String MOBILE_TOPUP_STATUS_NOT_ALLOWED = "not_allowed";
    public static final String MOBILE_TOPUP_STATUS_LIMIT_EXCEEDED = "limit_exceeded";
    public static final String MOBILE_TOPUP_STATUS_CONTACT_CARRIER = "carrier_problem_contact_carrier";
    public static final String MOBILE_TOPUP_STATUS_INVALID_AMOUNT_CONTACT_CARRIER = "invalid_recharge_amount_contact_carrier";
    public static final String MOBILE_TOPUP_STATUS_PRODUCT_UNAVAILABLE = "product_unavailable";
    public static final String MOBILE_TOPUP_STATUS_INVALID_PRODUCT = "invalid_product";

    /**
     * Constant names here differ from their strings. For example, MOBILE_TOPUP_STATUS_IOEXCEPTION
     * holds "io_failure" and FAILED_TO_XFER_BALANCE holds "failed_to_transfer_balance", so search
     * by the string when matching server data.
     */
    public static final String MOBILE_TOPUP_STATUS_COMM_FAILURE = "payment_communication_failure";
    public static final String MOBILE_TOPUP_STATUS_IOEXCEPTION = "io_failure";
    public static final String MOBILE_TOPUP_STATUS_FAILED_TO_XFER_BALANCE = "failed_to_transfer_balance";
    public static final String MOBILE_TOPUP_STATUS_VERIFY_WITH_RECIPIENT = "verify_with_recipient";
    public static final String MOBILE_TOPUP_STATUS_GENERAL_FAILURE = "general_failure";
    public static final String MOBILE_TOPUP_STATUS_CARRIER_PROBLEM_TRY_AGAIN = "carrier_problem_try_again";

    // Client-side timeout statuses
    public static final String MOBILE_TOPUP_CLIENT_READ_TIMEOUT = "read_timeout";
    public static final String MOBILE_TOPUP_CLIENT_CONNECT_TIMEOUT = "connect_timeout";

    /**
     * Rebuilds instances through the Parcel constructor, so a cvv set before parceling comes back
     * null.
     */
    public static final Creator<MobileTopUpResponse> CREATOR = new Creator()
    {
        @Override
        public Object createFromParcel(Parcel in)
        {
            return new MobileTopUpResponse(in);
        }

        @Override
        public Object[] newArray(int size)
        {
            return new MobileTopUpResponse[size];
        }
    };
    /**
     * This is a plain string, not an enum, so any value the JSON holds is kept as it is, including
     * ones not named above.
     */
    @Json(name = "status")
    private String status;
    @Json(name = "info")
    private String info;
    /**
     * Stays null if the JSON omits mobile_topup_transaction, so callers of getTransaction must
     * check it before use.
     */
    @Json(name = "mobile_topup_transaction")
    private MobileTopUpTransaction transaction;
    @Json(name = "repeat_info")
    private IMTURepeatInfoResponse repeatInfo;
    @Json(name = "redirect_url_3ds")
    @Nullable
    private String redirectUrl3ds;
    @Json(name = "transaction_id_3ds")
    @Nullable
    private String transactionId3ds;
    @Nullable
    private String cvv;

    public MobileTopUpResponse()
    {
    }

    /**
     * Retrieves the cvv code.
     *
     * @return The cvv code set for this response; it is not written to a parcel.
     */
    @Nullable
    public String getCvv()
    {
        return cvv;
    }

    public String getInfo()
    {
        return info;
    }

    @Nullable
    public String getRedirectUrl3ds()
    {
        return redirectUrl3ds;
    }

    public IMTURepeatInfoResponse getRepeatInfo()
    {
        return repeatInfo;
    }

    public String getStatus()
    {
        return status;
    }

    public MobileTopUpTransaction getTransaction()
    {
        return transaction;
    }

    @Nullable
    public String getTransactionId3ds()
    {
        return transactionId3ds;
    }

    public void setCvv(@Nullable String cvv)
    {
        this.cvv = cvv;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public void setRedirectUrl3ds(@Nullable String redirectUrl3ds)
    {
        this.redirectUrl3ds = redirectUrl3ds;
    }

    public void setRepeatInfo(IMTURepeatInfoResponse repeatInfo)
    {
        this.repeatInfo = repeatInfo;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTransaction(MobileTopUpTransaction transaction)
    {
        this.transaction = transaction;
    }

    public void setTransactionId3ds(@Nullable String transactionId3ds)
    {
        this.transactionId3ds = transactionId3ds;
    }

    /**
     * The write order must match the Parcel constructor exactly. writeParcelable records a null
     * transaction or repeatInfo as a null marker, and it is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(status);
        dest.writeString(info);
        dest.writeParcelable(transaction, flags);
        dest.writeParcelable(repeatInfo, flags);
        dest.writeString(redirectUrl3ds);
        dest.writeString(transactionId3ds);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Reads the six fields back in write order. cvv is not read, so an unparceled response has a
     * null cvv until setCvv is called on it.
     */
    public MobileTopUpResponse(Parcel in)
    {
        status = in.readString();
        info = in.readString();
        transaction = in.readParcelable(MobileTopUpTransaction.class.getClassLoader());
        repeatInfo = in.readParcelable(IMTURepeatInfoResponse.class.getClassLoader());
        redirectUrl3ds = in.readString();
        transactionId3ds = in.readString();
    }

    /**
     * Checked exception for a failed top-up. code may be null when no numeric code is given, and
     * it is final, while message stays assignable after construction.
     */
    public static class MobileTopUpException extends Exception
    {
        public final Integer code;
        public String message;

        /**
         * Stores message in this class's own public field rather than passing it to Exception, so
         * the text is read through message or getFailureStatus.
         */
        public MobileTopUpException(String message, @Nullable Integer code)
        {
            this.message = message;
            this.code = code;
        }

        /** The status of the failed top-up, as the server gave it; it is kept in message. */
        public String getFailureStatus() {
            return message;
        }
    }
}
