package com.obnezo.sdk.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import unnamed.CommonUtils3;
import unnamed.PhoneFormatter;

/**
 * A User/Profile model.
 */
public final class User implements Parcelable {
    /**
     * All ARGB bits zero, i.e. fully transparent. It is also the starting value of chatColor.
     */
    public static final @ColorInt int DEFAULT_COLOR = 0x00000000;

    /**
     * User id.
     */
    public String id;
    public String firstName;
    public String lastName;
    public Uri avatarUri;

    /**
     * Client generated mobile number with country code prepended.
     */
    public String mobileNumber;
    public String country;
    public String language;

    /**
     * Date of birth.
     */
    public long dob;

    /**
     * Chat color.
     */
    public int chatColor = User.DEFAULT_COLOR;

    /**
     * Email not yet verified.
     */
    public String unverifiedEmail;
    /**
     * Email verified.
     */
    public String verifiedEmail;

    /**
     * Date created at.
     */
    public long createdAt;

    /**
     * Date modified at.
     */
    public long modifiedAt;

    /**
     * Indicates if the user has blocked caller id.
     */
    public boolean isCallerIdBlocked;

    /**
     * A Set of {@link Capability} objects.
     */
    public @NonNull Set<Capability> capabilities;

    /**
     * The account id of the B2BUA.
     */
    public String b2bAccountId;

    /**
     * Defines if the data is synced with the server.
     */
    public UpdateState updateState;

    /**
     * The cache is neither parceled nor passed through copy, so an unparceled or copied User looks
     * the country code up again.
     */
    private String countryCodeCache = null;
    private boolean hasCountryCodeCache = false;

    /**
     * Constructs a new User with an {@link UpdateState#UNKNOWN} update state.
     */
    public User() {
        // Long.MIN_VALUE keeps an unset birth date apart from 0, which is itself a valid
        // timestamp. The full constructor takes dob as given instead.
        dob = Long.MIN_VALUE;
        // An empty set keeps capabilities non-null, which writeToParcel and toString rely on.
        capabilities = new HashSet<>();
        updateState = UpdateState.UNKNOWN;
    }

    /**
     * Constructor.
     *
     * @param id The profile id.
     * @param firstName The first name.
     * @param lastName The last name.
     * @param avatarUri The URI of the avatar image.
     * @param mobileNumber The profile mobile number.
     * @param country The country.
     * @param language The language.
     * @param dob The date of birth.
     * @param chatColor The chat color.
     * @param unverifiedEmail The unverified email.
     * @param verifiedEmail The verified email.
     * @param createdAt The date created at.
     * @param modifiedAt The date modified at.
     * @param isCallerIdBlocked Set to true if caller id is blocked.
     * @param capabilities A {@link Set} of {@link Capability} objects
     * @param b2bAccountId The account id of the B2BUA
     * @param updateState The update state.
     */
    public User(String id, String firstName, String lastName, Uri avatarUri, String mobileNumber, String country, //
            String language, long dob, @ColorInt int chatColor, String unverifiedEmail, //
            String verifiedEmail, long createdAt, long modifiedAt, boolean isCallerIdBlocked, //
            Set<Capability> capabilities, String b2bAccountId, UpdateState updateState) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.avatarUri = avatarUri;
        this.mobileNumber = mobileNumber;
        this.country = country;
        this.language = language;
        this.dob = dob;
        this.chatColor = chatColor;
        this.unverifiedEmail = unverifiedEmail;
        this.verifiedEmail = verifiedEmail;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.isCallerIdBlocked = isCallerIdBlocked;
        // The set is copied so that the caller and this User never share it. A null set throws
        // NullPointerException here.
        this.capabilities = new HashSet<>(capabilities);
        this.b2bAccountId = b2bAccountId;
        this.updateState = updateState;
    }

    /**
     * Creates a copy of the current {@link User} object.
     *
     * @return The copied {@link User} object.
     */
    public User copy() {
        // A shallow copy except for capabilities, which the constructor copies. avatarUri is
        // shared, and the country code cache starts empty.
        return new User(id, firstName, lastName, avatarUri, mobileNumber, country, //
                language, dob, chatColor, unverifiedEmail, verifiedEmail, //
                createdAt, modifiedAt, isCallerIdBlocked, capabilities, //
                b2bAccountId, updateState);
    }

    /**
     * Returns the country code to used based on the current mobile number. The result is cached for later calls.
     *
     * @return The country code to be used with current mobile number.
     */
    public String getCountryCode() {
        if (hasCountryCodeCache) {
            return countryCodeCache;
        }

        countryCodeCache = PhoneFormatter.getCountryCodeForNumber(mobileNumber);
        // Only a non-empty result is cached, so a null or empty lookup is retried on every call.
        if (!TextUtils.isEmpty(countryCodeCache)) {
            hasCountryCodeCache = true;
        }

        return countryCodeCache;
    }

    /**
     * Returns what should be shown as the display name of this User object: the first and last name divided by a
     * space character when both are available, only one of them when the other is missing, and the mobile number
     * (or "" if there is none) when neither is available.
     *
     * @return The String value of the display name of this user.
     */
    public String getDisplayName() {
        // "Ann" and "Lee" give "Ann Lee", only "Lee" gives "Lee" with no leading space, and
        // neither gives the mobile number or "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            sb.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(lastName);
        }
        // Checked after both names, so the number is used only when the names yield nothing.
        if (sb.length() == 0 && mobileNumber != null) {
            sb.append(mobileNumber);
        }
        return sb.toString();
    }

    /**
     * String value of the current users's initials, taken from the display name.
     *
     * @return The String value of the current users's initials.
     */
    public String getInitials() {
        return CommonUtils3.getInitials(getDisplayName());
    }

    /**
     * Gets whether or not this user has a first name.
     *
     * @return true if the user has a first name, and false otherwise.
     */
    public boolean hasFirstName() {
        return !TextUtils.isEmpty(firstName);
    }

    /**
     * Gets whether or not this user has a last name.
     *
     * @return true if the user has a last name, and false otherwise.
     */
    public boolean hasLastName() {
        return !TextUtils.isEmpty(lastName);
    }

    /**
     * Sets a new value to mobile number.
     *
     * @param mobileNumber The new mobile number value.
     */
    public void setMobileNumber(String mobileNumber) {
        // Assigning mobileNumber directly skips this reset, and getCountryCode can then return the
        // country code of the old number.
        this.mobileNumber = mobileNumber;
        // Reset them to redo the country lookup.
        hasCountryCodeCache = false;
    }

    /** The avatar as a URL string (null without one). */
    public String getAvatarUrl() {
        return avatarUri == null ? null : avatarUri.toString();
    }

    /** Sets the names and the avatar (a URL string) that a profile change or a push carries. */
    public void update(String first, String last, String avatarUrl) {
        firstName = first;
        lastName = last;
        avatarUri = CommonUtils3.parseUriOrNull(avatarUrl);
    }

    public boolean showAvatar() {
        boolean hasAvatar = (avatarUri != null);
        boolean hasInitials = !TextUtils.isEmpty(getInitials());
        // Show the avatar when there is one, or when there are no initials to draw in its place.
        return (hasAvatar || !hasInitials);
    }

    @Override
    public String toString() {
        return new StringBuilder() //
                .append("User[id=") //
                .append(id) //
                .append(", firstName=") //
                .append(firstName) //
                .append(", lastName=") //
                .append(lastName) //
                .append(", avatarUri=") //
                .append(avatarUri) //
                .append(", mobileNumber=") //
                .append(mobileNumber) //
                .append(", country=") //
                .append(country) //
                .append(", language=") //
                .append(language) //
                .append(", unverifiedEmail=") //
                .append(unverifiedEmail) //
                .append(", verifiedEmail=") //
                .append(verifiedEmail) //
                .append(", b2bAccountId=") //
                .append(b2bAccountId) //
                .append(", isCallerIdBlocked=") //
                .append(isCallerIdBlocked) //
                .append(", updateState=") //
                .append(updateState) //
                .append(", capabilities=") //
                .append(Capability.toCommaSeparatedString(capabilities)) //
                .append("]") //
                .toString();
    }

    /*************************************************************************
     * Implements Parcelable contract.
     * This is the means by which you make your object parcelable (being able to transfer the full data
     * content of this class through Intents and savedInstanceState).
     *************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the private Parcel constructor field by field. Moving or adding a
        // field on one side shifts every later read.
        dest.writeString(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeParcelable(avatarUri, flags);
        dest.writeString(mobileNumber);
        dest.writeString(country);
        dest.writeString(language);
        dest.writeLong(dob);
        dest.writeInt(chatColor);
        dest.writeString(unverifiedEmail);
        dest.writeString(verifiedEmail);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeInt(isCallerIdBlocked ? 1 : 0);
        // Capabilities go out as their string values. The set's iteration order is used, which is
        // harmless because they are read back into a set.
        String[] stringArray = new String[capabilities.size()];
        Iterator<Capability> iterator = capabilities.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            stringArray[i++] = iterator.next().getValue();
        }
        dest.writeStringArray(stringArray);
        dest.writeString(b2bAccountId);
        // updateState must be non-null here, since getValue is called on it.
        dest.writeString(updateState.getValue());
    }

    private User(Parcel source) {
        id = source.readString();
        firstName = source.readString();
        lastName = source.readString();
        // Uri's class loader is passed to recreate the parcelable Uri. A null avatarUri comes back
        // as null.
        avatarUri = source.readParcelable(Uri.class.getClassLoader());
        mobileNumber = source.readString();
        country = source.readString();
        language = source.readString();
        dob = source.readLong();
        chatColor = source.readInt();
        unverifiedEmail = source.readString();
        verifiedEmail = source.readString();
        createdAt = source.readLong();
        modifiedAt = source.readLong();
        // Only 1 reads as true, matching the 1 or 0 that writeToParcel writes.
        isCallerIdBlocked = source.readInt() == 1 ? true : false;
        String[] stringArray = source.createStringArray();
        capabilities = new HashSet<>();
        // Each string is mapped back through Capability.getCapability, and duplicates collapse in
        // the set.
        for (String value : stringArray) {
            capabilities.add(Capability.getCapability(value));
        }
        b2bAccountId = source.readString();
        // An unrecognized value reads back as UNKNOWN rather than failing.
        updateState = UpdateState.getUpdateState(source.readString());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
