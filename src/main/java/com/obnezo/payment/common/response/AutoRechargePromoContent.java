/*
 * Carries the promo text for auto-recharge screens. Moshi fills it from JSON keys, and it moves
 * between Android components as a Parcelable. writeToParcel writes eleven values in a fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two bullet lists travel with writeList/readList and are rebuilt as fresh ArrayLists.
 * The field initializers and the list setters keep both bullet lists non-null, even when a key is
 * absent or a setter receives null.
 */
package com.obnezo.payment.common.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class AutoRechargePromoContent implements Parcelable {
    @Json(name = "title")
    private String title;

    @Json(name = "body")
    private String body;

    @Json(name = "cc_topup_success_ar_promo_description_ar_on")
    private String ccTopUpSuccessArPromoDescriptionArOn;

    /**
     * Starts as an empty list, so a JSON without this key still yields a usable list when the
     * no-arg constructor is used.
     */
    @Json(name = "cc_topup_success_ar_promo_bullets_ar_on")
    private List<String> ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();

    @Json(name = "cc_topup_success_ar_promo_description_ar_off")
    private String ccTopUpSuccessArPromoDescriptionArOff;

    @Json(name = "cc_topup_success_ar_promo_bullets_ar_off")
    private List<String> ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();

    @Json(name = "ar_on_topup_turn_off_dialog_title")
    private String arOnTopupTurnOffDialogTitle;

    @Json(name = "ar_on_topup_turn_off_dialog_body")
    private String arOnTopupTurnOffDialogBody;

    @Json(name = "what_is_ar_title")
    private String whatIsArTitle;

    @Json(name = "what_is_ar_body")
    private String whatIsArBody;

    @Json(name = "user_not_eligible_for_promo_content_url")
    private String userNotEligibleForPromoContentUrl;

    /**
     * Leaves all strings null and both bullet lists empty until parsing or the setters fill them.
     */
    public AutoRechargePromoContent() {

    }

    /**
     * Each read must match the position of the corresponding write in writeToParcel. Moving or
     * adding a field on one side only shifts every later value into the wrong field.
     */
    protected AutoRechargePromoContent(Parcel in) {
        title = in.readString();
        body = in.readString();
        ccTopUpSuccessArPromoDescriptionArOn = in.readString();
        // readList appends into the list it is given, so a new empty list is created first rather
        // than reusing one that may already hold items.
        ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();
        in.readList(ccTopUpSuccessArPromoBulletsArOn, String.class.getClassLoader());
        ccTopUpSuccessArPromoDescriptionArOff = in.readString();
        ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();
        in.readList(ccTopUpSuccessArPromoBulletsArOff, String.class.getClassLoader());
        arOnTopupTurnOffDialogTitle = in.readString();
        arOnTopupTurnOffDialogBody = in.readString();
        whatIsArTitle = in.readString();
        whatIsArBody = in.readString();
        userNotEligibleForPromoContentUrl = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel, and newArray to
     * allocate arrays of them.
     */
    public static final Creator<AutoRechargePromoContent> CREATOR = new Creator<AutoRechargePromoContent>() {
        @Override
        public AutoRechargePromoContent createFromParcel(Parcel in) {
            return new AutoRechargePromoContent(in);
        }

        @Override
        public AutoRechargePromoContent[] newArray(int size) {
            return new AutoRechargePromoContent[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Checks only the title and body, treating null and "" alike. For example, a null title with
     * body "x" gives false, and a null title with an empty body gives true, whatever the other
     * fields hold.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getBody());
    }

    public String getCcTopUpSuccessArPromoDescriptionArOn() {
        return ccTopUpSuccessArPromoDescriptionArOn;
    }

    public void setCcTopUpSuccessArPromoDescriptionArOn(String ccTopUpSuccessArPromoDescriptionArOn) {
        this.ccTopUpSuccessArPromoDescriptionArOn = ccTopUpSuccessArPromoDescriptionArOn;
    }

    public List<String> getCcTopUpSuccessArPromoBulletsArOn() {
        return ccTopUpSuccessArPromoBulletsArOn;
    }

    /**
     * Null is replaced by a new empty list. Any other list is stored by reference, so later
     * changes the caller makes to it show through the getter.
     */
    public void setCcTopUpSuccessArPromoBulletsArOn(List<String> ccTopUpSuccessArPromoBulletsArOn) {
        if (ccTopUpSuccessArPromoBulletsArOn == null) {
            this.ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();
        } else {
            this.ccTopUpSuccessArPromoBulletsArOn = ccTopUpSuccessArPromoBulletsArOn;
        }
    }

    public String getCcTopUpSuccessArPromoDescriptionArOff() {
        return ccTopUpSuccessArPromoDescriptionArOff;
    }

    public void setCcTopUpSuccessArPromoDescriptionArOff(String ccTopUpSuccessArPromoDescriptionArOff) {
        this.ccTopUpSuccessArPromoDescriptionArOff = ccTopUpSuccessArPromoDescriptionArOff;
    }

    public List<String> getCcTopUpSuccessArPromoBulletsArOff() {
        return ccTopUpSuccessArPromoBulletsArOff;
    }

    /**
     * Same null rule as the "on" bullet setter: null becomes an empty list and any other list is
     * kept by reference.
     */
    public void setCcTopUpSuccessArPromoBulletsArOff(List<String> ccTopUpSuccessArPromoBulletsArOff) {
        if (ccTopUpSuccessArPromoBulletsArOff == null) {
            this.ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();
        } else {
            this.ccTopUpSuccessArPromoBulletsArOff = ccTopUpSuccessArPromoBulletsArOff;
        }
    }

    public String getArOnTopupTurnOffDialogTitle() {
        return arOnTopupTurnOffDialogTitle;
    }

    public void setArOnTopupTurnOffDialogTitle(String arOnTopupTurnOffDialogTitle) {
        this.arOnTopupTurnOffDialogTitle = arOnTopupTurnOffDialogTitle;
    }

    public String getArOnTopupTurnOffDialogBody() {
        return arOnTopupTurnOffDialogBody;
    }

    public void setArOnTopupTurnOffDialogBody(String arOnTopupTurnOffDialogBody) {
        this.arOnTopupTurnOffDialogBody = arOnTopupTurnOffDialogBody;
    }

    public String getWhatIsArTitle() {
        return whatIsArTitle;
    }

    public void setWhatIsArTitle(String whatIsArTitle) {
        this.whatIsArTitle = whatIsArTitle;
    }

    public String getWhatIsArBody() {
        return whatIsArBody;
    }

    public void setWhatIsArBody(String whatIsArBody) {
        this.whatIsArBody = whatIsArBody;
    }

    public String getUserNotEligibleForPromoContentUrl() {
        return userNotEligibleForPromoContentUrl;
    }

    public void setUserNotEligibleForPromoContentUrl(String userNotEligibleForPromoContentUrl) {
        this.userNotEligibleForPromoContentUrl = userNotEligibleForPromoContentUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor and must be kept in
        // step with it.
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(ccTopUpSuccessArPromoDescriptionArOn);
        // writeList writes each element, so the String items come back as Strings when readList is
        // called with the String class loader.
        dest.writeList(ccTopUpSuccessArPromoBulletsArOn);
        dest.writeString(ccTopUpSuccessArPromoDescriptionArOff);
        dest.writeList(ccTopUpSuccessArPromoBulletsArOff);
        dest.writeString(arOnTopupTurnOffDialogTitle);
        dest.writeString(arOnTopupTurnOffDialogBody);
        dest.writeString(whatIsArTitle);
        dest.writeString(whatIsArBody);
        dest.writeString(userNotEligibleForPromoContentUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }
}
