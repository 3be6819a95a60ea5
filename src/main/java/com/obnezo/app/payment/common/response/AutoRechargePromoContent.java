/*
 * Carries promo text read from JSON: a title and body, description and bullet-list pairs for the
 * _ar_on and _ar_off cases, dialog and explainer text, and a URL. It implements Parcelable so an
 * instance can travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, since a Parcel carries no field names. Both bullet lists
 * start as empty lists, and the list setters and the Parcel constructor put a new empty list in
 * place of null.
 */
package com.obnezo.app.payment.common.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class AutoRechargePromoContent implements Parcelable {

    @Json( name = "title" )
    private String title;
    @Json( name = "body" )
    private String body;

    @Json( name = "cc_topup_success_ar_promo_description_ar_on" )
    private String ccTopUpSuccessArPromoDescriptionArOn;
    @Json( name = "cc_topup_success_ar_promo_bullets_ar_on" )
    @NonNull
    private List<String> ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();

    @Json( name = "cc_topup_success_ar_promo_description_ar_off" )
    private String ccTopUpSuccessArPromoDescriptionArOff;
    /**
     * Same empty default as the _ar_on bullets, for the same reason.
     */
    @Json( name = "cc_topup_success_ar_promo_bullets_ar_off" )
    @NonNull
    private List<String> ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();

    @Json( name = "ar_on_topup_turn_off_dialog_title" )
    private String arOnTopupTurnOffDialogTitle;
    @Json( name = "ar_on_topup_turn_off_dialog_body" )
    private String arOnTopupTurnOffDialogBody;

    @Json( name = "what_is_ar_title" )
    private String whatIsArTitle;
    @Json( name = "what_is_ar_body" )
    private String whatIsArBody;

    @Json( name = "user_not_eligible_for_promo_content_url" )
    private String userNotEligibleForPromoContentUrl;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<AutoRechargePromoContent> CREATOR =
            new Parcelable.Creator<AutoRechargePromoContent>() {

        @Override
        public AutoRechargePromoContent createFromParcel( Parcel source ) {
            return new AutoRechargePromoContent( source );
        }

        @Override
        public AutoRechargePromoContent[] newArray( int size ) {
            return new AutoRechargePromoContent[size];
        }
    };

    public String getArOnTopupTurnOffDialogBody() {
        return arOnTopupTurnOffDialogBody;
    }

    public String getArOnTopupTurnOffDialogTitle() {
        return arOnTopupTurnOffDialogTitle;
    }

    public String getBody() {
        return body;
    }

    @NonNull
    public List<String> getCcTopUpSuccessArPromoBulletsArOff() {
        return ccTopUpSuccessArPromoBulletsArOff;
    }

    @NonNull
    public List<String> getCcTopUpSuccessArPromoBulletsArOn() {
        return ccTopUpSuccessArPromoBulletsArOn;
    }

    public String getCcTopUpSuccessArPromoDescriptionArOff() {
        return ccTopUpSuccessArPromoDescriptionArOff;
    }

    public String getCcTopUpSuccessArPromoDescriptionArOn() {
        return ccTopUpSuccessArPromoDescriptionArOn;
    }

    public String getTitle() {
        return title;
    }

    public String getUserNotEligibleForPromoContentUrl() {
        return userNotEligibleForPromoContentUrl;
    }

    public String getWhatIsArBody() {
        return whatIsArBody;
    }

    public String getWhatIsArTitle() {
        return whatIsArTitle;
    }

    /**
     * True only when both title and body are null or zero-length; no other field is checked, so
     * content that has only bullets or dialog text still counts as empty. Example: title "" and
     * body null gives true, while title "" and body "x" gives false.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty( getTitle() )
               && TextUtils.isEmpty( getBody() );
    }

    public void setArOnTopupTurnOffDialogBody( String arOnTopupTurnOffDialogBody ) {
        this.arOnTopupTurnOffDialogBody = arOnTopupTurnOffDialogBody;
    }

    public void setArOnTopupTurnOffDialogTitle( String arOnTopupTurnOffDialogTitle ) {
        this.arOnTopupTurnOffDialogTitle = arOnTopupTurnOffDialogTitle;
    }

    public void setBody( String body ) {
        this.body = body;
    }

    public void setCcTopUpSuccessArPromoBulletsArOff( @Nullable List<String> ccTopUpSuccessArPromoBulletsArOff ) {
        if ( ccTopUpSuccessArPromoBulletsArOff == null ) {
            this.ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();
        } else {
            this.ccTopUpSuccessArPromoBulletsArOff = ccTopUpSuccessArPromoBulletsArOff;
        }
    }

    /**
     * Same null-to-empty rule as the _ar_off setter.
     */
    public void setCcTopUpSuccessArPromoBulletsArOn( @Nullable List<String> ccTopUpSuccessArPromoBulletsArOn ) {
        if ( ccTopUpSuccessArPromoBulletsArOn == null ) {
            this.ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();
        } else {
            this.ccTopUpSuccessArPromoBulletsArOn = ccTopUpSuccessArPromoBulletsArOn;
        }
    }

    public void setCcTopUpSuccessArPromoDescriptionArOff( String ccTopUpSuccessArPromoDescriptionArOff ) {
        this.ccTopUpSuccessArPromoDescriptionArOff = ccTopUpSuccessArPromoDescriptionArOff;
    }

    public void setCcTopUpSuccessArPromoDescriptionArOn( String ccTopUpSuccessArPromoDescriptionArOn ) {
        this.ccTopUpSuccessArPromoDescriptionArOn = ccTopUpSuccessArPromoDescriptionArOn;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setUserNotEligibleForPromoContentUrl( String userNotEligibleForPromoContentUrl ) {
        this.userNotEligibleForPromoContentUrl = userNotEligibleForPromoContentUrl;
    }

    public void setWhatIsArBody( String whatIsArBody ) {
        this.whatIsArBody = whatIsArBody;
    }

    public void setWhatIsArTitle( String whatIsArTitle ) {
        this.whatIsArTitle = whatIsArTitle;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {

        // This write order is the read order in the Parcel constructor; adding, removing or moving
        // a field means changing both places the same way, or later reads pick up the wrong
        // values.
        dest.writeString( this.title );
        dest.writeString( this.body );
        dest.writeString( this.ccTopUpSuccessArPromoDescriptionArOn );
        // writeList records the list size and then each element with a type tag, which is why the
        // reader uses readList with a class loader.
        dest.writeList( this.ccTopUpSuccessArPromoBulletsArOn );
        dest.writeString( this.ccTopUpSuccessArPromoDescriptionArOff );
        dest.writeList( this.ccTopUpSuccessArPromoBulletsArOff );
        dest.writeString( this.arOnTopupTurnOffDialogTitle );
        dest.writeString( this.arOnTopupTurnOffDialogBody );
        dest.writeString( this.whatIsArTitle );
        dest.writeString( this.whatIsArBody );
        dest.writeString( this.userNotEligibleForPromoContentUrl );
    }

    /**
     * Leaves every string null and both bullet lists as their empty defaults.
     */
    public AutoRechargePromoContent() {
    }

    public AutoRechargePromoContent( Parcel parcel ) {

        this.title = parcel.readString();
        this.body = parcel.readString();
        this.ccTopUpSuccessArPromoDescriptionArOn = parcel.readString();
        // readList adds elements to the list it is given, so a fresh empty list is assigned before
        // the read; the String class loader is enough because the elements are Strings.
        this.ccTopUpSuccessArPromoBulletsArOn = new ArrayList<>();
        parcel.readList(
                this.ccTopUpSuccessArPromoBulletsArOn
                , String.class.getClassLoader() );
        this.ccTopUpSuccessArPromoDescriptionArOff = parcel.readString();
        this.ccTopUpSuccessArPromoBulletsArOff = new ArrayList<>();
        parcel.readList(
                this.ccTopUpSuccessArPromoBulletsArOff
                , String.class.getClassLoader() );
        this.arOnTopupTurnOffDialogTitle = parcel.readString();
        this.arOnTopupTurnOffDialogBody = parcel.readString();
        this.whatIsArTitle = parcel.readString();
        this.whatIsArBody = parcel.readString();
        this.userNotEligibleForPromoContentUrl = parcel.readString();
    }
}
