/*
 * Represents an address-book user: names, number, avatar, color, blocked and favorite flags, and a
 * set of capabilities, passed between Android components as a Parcelable. Display name, short name
 * and initials are computed on first use and cached, and every update method clears those caches.
 * The favorite and blocked flags each carry an UpdateState: the public setters mark it PENDING,
 * while the Internal setters set it to a given value. Equality and hashing rest on userId, with
 * fallbacks when it is null. The capabilities set is final and owned by the instance; constructors
 * copy the given set, and updates clear and refill it in place.
 */
package com.obnezo.sdk.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import unnamed.CommonUtils3;

public final class Contact implements Parcelable {


    public enum Status {
        UNKNOWN("unknown"),
        NEW("new"),
        CONFIRMED("confirmed"),
        AUTO_CREATED("auto_created"),
        DELETED("deleted");

        private final String value;

        Status(String value) {
            this.value = value;
        }

        /**
         * Unlike the lookups in the other classes here, an unknown or null string falls back to
         * UNKNOWN instead of null, so this never returns null.
         */
        public static final Status getStatus(String value) {
            for (Status status: EnumSet.allOf(Status.class)) {
                if (status.getValue().equals(value)) {
                    return status;
                }
            }
            return UNKNOWN;
        }

        public String getValue() {
            return value;
        }
    }

    @ColorInt public static final int DEFAULT_COLOR = 0;

    public String userId;
    public Status status = Status.UNKNOWN;
    public String firstName;
    public String lastName;
    public String mobileNumber;
    public Uri avatarUri;
    public long modifiedOn;
    /**
     * Filled on first use by getDisplayName, getShortName and getInitials, where null means not
     * yet computed. Assigning the name or number fields directly leaves these values in place
     * until an update method resets them.
     */
    private String cachedDisplayName;
    private String cachedInitials;
    private String cachedShortName;
    public boolean blocked;
    public String country;
    public String language;
    public String email;
    public @ColorInt int color = DEFAULT_COLOR;
    public boolean isFavorite;
    /**
     * Tracks whether the matching flag change is settled; updateIsFavorite and updateBlocked set
     * PENDING, and the Internal setters store whatever state they are given.
     */
    public UpdateState favoriteState = UpdateState.UNKNOWN;
    public UpdateState blockedState = UpdateState.UNKNOWN;
    /**
     * Final and never null; the update methods clear and refill it rather than replacing it.
     */
    public final @NonNull Set<Capability> capabilities;

    public Contact(String userId) {
        this.userId = userId;
        this.capabilities = new HashSet<>();
    }

    /**
     * Copies capabilities into a new set, so later changes to the caller's set do not reach this
     * contact; isFavorite and both UpdateStates keep their defaults.
     */
    public Contact(String userId, Status status, String firstName, String lastName, String mobileNumber, Uri avatarUri,
                   long modifiedOn, boolean blocked, String country, String language, String email,
                   @ColorInt int color, @NonNull Set<Capability> capabilities) {
        this.userId = userId;
        this.status = status;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNumber = mobileNumber;
        this.avatarUri = avatarUri;
        this.modifiedOn = modifiedOn;
        this.blocked = blocked;
        this.country = country;
        this.language = language;
        this.email = email;
        this.color = color;
        this.capabilities = new HashSet<>(capabilities);
    }

    /**
     * Starts the contact as NEW, whereas the single-id constructor leaves status UNKNOWN.
     */
    public Contact(String userId, String firstName, String lastName, String mobileNumber) {
        this.userId = userId;
        this.status = Status.NEW;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNumber = mobileNumber;
        this.capabilities = new HashSet<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans come back from ints,
     * where 1 means true, and capabilities arrive as an array of value strings mapped back through
     * Capability.getCapability.
     */
    private Contact(Parcel in) {
        userId = in.readString();
        status = Status.getStatus(in.readString());
        firstName = in.readString();
        lastName = in.readString();
        mobileNumber = in.readString();
        avatarUri = in.readParcelable(Uri.class.getClassLoader());
        modifiedOn = in.readLong();
        blocked = in.readInt() == 1;
        country = in.readString();
        language = in.readString();
        email = in.readString();
        color = in.readInt();
        isFavorite = in.readInt() == 1;
        favoriteState = UpdateState.getUpdateState(in.readString());
        blockedState = UpdateState.getUpdateState(in.readString());
        String[] capabilitiesArray = in.createStringArray();
        capabilities = new HashSet<>();
        for (int i = 0; i < capabilitiesArray.length; i++) {
            Capability capability = Capability.getCapability(capabilitiesArray[i]);
            capabilities.add(capability);
        }
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(userId);
        // status is written by its wire string and read back through Status.getStatus, so it must
        // not be null here; the two UpdateStates are handled the same way.
        dest.writeString(status.getValue());
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(mobileNumber);
        dest.writeParcelable(avatarUri, flags);
        dest.writeLong(modifiedOn);
        dest.writeInt(blocked ? 1 : 0);
        dest.writeString(country);
        dest.writeString(language);
        dest.writeString(email);
        dest.writeInt(color);
        dest.writeInt(isFavorite ? 1 : 0);
        dest.writeString(favoriteState.getValue());
        dest.writeString(blockedState.getValue());
        // Flattens the set into value strings in its iteration order, which carries no meaning
        // because the read side rebuilds a set.
        String[] capabilitiesArray = new String[capabilities.size()];
        int propertiesIndex = 0;
        for (Capability capability : capabilities) {
            capabilitiesArray[propertiesIndex] = capability.getValue();
            propertiesIndex++;
        }
        dest.writeStringArray(capabilitiesArray);
    }

    /**
     * Copies every field from other and resets the caches so names are recomputed from the new
     * values; capabilities are copied into this instance's own set.
     */
    public void update(Contact other) {
        this.userId = other.userId;
        this.status = other.status;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.mobileNumber = other.mobileNumber;
        this.avatarUri = other.avatarUri;
        this.modifiedOn = other.modifiedOn;
        this.blocked = other.blocked;
        this.blockedState = other.blockedState;
        this.country = other.country;
        this.language = other.language;
        this.email = other.email;
        this.color = other.color;
        this.isFavorite = other.isFavorite;
        this.favoriteState = other.favoriteState;
        this.cachedDisplayName = this.cachedShortName = this.cachedInitials = null;
        this.capabilities.clear();
        this.capabilities.addAll(other.capabilities);
    }

    /**
     * A null or empty first name keeps the current one, while last name and photo are always
     * replaced, even by null. For example, update("", "Lee", null, null, caps) keeps firstName,
     * sets lastName to Lee and clears the avatar. A null or empty color keeps the current color;
     * otherwise the current color is passed to parseColorOrDefault as the fallback.
     */
    public void update(String first, String last, Uri photo, @Nullable String color, @NonNull Set<Capability> capabilities) {
        if (!TextUtils.isEmpty(first)) {
            firstName = first;
        }
        lastName = last;
        avatarUri = photo;
        cachedDisplayName = cachedShortName = cachedInitials = null;
        if (!TextUtils.isEmpty(color)) {
            this.color = CommonUtils3.parseColorOrDefault(color, this.color);
        }
        this.capabilities.clear();
        this.capabilities.addAll(capabilities);
    }

    /**
     * Joins the non-empty first and last names with one space: "Ann" and "Lee" give "Ann Lee", a
     * lone last name gives "Lee" with no leading space, and no names give an empty string, which
     * is cached like any other result.
     */
    public String getDisplayName() {
        if (cachedDisplayName != null) {
            return cachedDisplayName;
        }
        StringBuilder displayName = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            displayName.append(firstName);
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (displayName.length() > 0) {
                displayName.append(" ");
            }
            displayName.append(lastName);
        }
        cachedDisplayName = displayName.toString();
        return cachedDisplayName;
    }

    public boolean containsMobileNumber() {
        return !TextUtils.isEmpty(mobileNumber);
    }

    /**
     * Plain substring match on the number as stored, so pattern "555" matches "+15551234"; an
     * empty or null pattern or number gives false.
     */
    public boolean containsNormalizedNumber(String pattern) {
        if (!TextUtils.isEmpty(pattern)
                && !TextUtils.isEmpty(mobileNumber)
                && mobileNumber.contains(pattern)) {
            return true;
        }
        return false;
    }

    public boolean hasFirstName() {
        return !TextUtils.isEmpty(firstName);
    }

    /*
        A user's profile picture URL is not part of the signature.
     */
    public String getSignatureString() {
        // Appends first then last name with no separator, skipping only null parts: "Ann" and
        // "Lee" give "AnnLee", and empty names add nothing.
        StringBuilder signature = new StringBuilder();
        if (null != firstName) {
            signature.append(firstName);
        }
        if (null != lastName) {
            signature.append(lastName);
        }
        return signature.toString();
    }

    /**
     * Uses the first name, or the mobile number when there is no first name; with neither, an
     * empty string is cached. The last name is never used.
     */
    public String getShortName() {
        if (cachedShortName != null) {
            return cachedShortName;
        }

        StringBuilder displayName = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            displayName.append(firstName);
        }

        if (displayName.length() == 0 && mobileNumber != null) {
            displayName.append(mobileNumber);
        }

        cachedShortName = displayName.toString();
        return cachedShortName;
    }

    @NonNull
    public String getInitials() {
        // Derived from getDisplayName, so the same name fields drive both caches.
        if (cachedInitials != null) {
            return cachedInitials;
        }
        cachedInitials = CommonUtils3.getInitials(getDisplayName());
        return cachedInitials;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Contact[");
        sb.append("userId=");
        sb.append(userId);
        sb.append(", status=");
        sb.append(status);
        sb.append(", firstName=");
        sb.append(firstName);
        sb.append(", lastName=");
        sb.append(lastName);
        sb.append(", mobileNumber=");
        sb.append(mobileNumber);
        sb.append(", modifiedOn=");
        sb.append(modifiedOn);
        sb.append(", ");
        sb.append(", blocked=");
        sb.append(blocked);
        sb.append(", blockedState=");
        sb.append(blockedState);
        sb.append(", country=");
        sb.append(country);
        sb.append(", language=");
        sb.append(language);
        sb.append(", email=");
        sb.append(email);
        sb.append(", color=");
        sb.append(color);
        sb.append(", isFavorite=");
        sb.append(isFavorite);
        sb.append(", favoriteState=");
        sb.append(favoriteState);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Two contacts with non-null userIds are equal when their ids match; if either id is null,
     * equality falls back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof Contact) {
            String otherUserId = ((Contact) o).userId;
            if (otherUserId != null && userId != null) {
                return otherUserId.equals(userId);
            }
        }
        return super.equals(o);
    }

    /**
     * Uses userId, else a non-empty mobile number, else the identity hash. This stays consistent
     * with equals, because a contact without a userId only equals itself.
     */
    @Override
    public int hashCode() {
        if (userId != null) {
            return userId.hashCode();
        } else if (!TextUtils.isEmpty(mobileNumber)) {
            return mobileNumber.hashCode();
        }
        return super.hashCode();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /** Sets the names and the avatar (a URL string) that a profile push carries. */
    public void update(String first, String last, String avatarUrl) {
        // Unlike the five-argument update, both names are replaced even when null or empty, and
        // color and capabilities are left alone.
        firstName = first;
        lastName = last;
        avatarUri = CommonUtils3.parseUriOrNull(avatarUrl);
        cachedDisplayName = cachedShortName = cachedInitials = null;
    }

    /** The avatar as a URL string (null without one). */
    public String getAvatarUrl() {
        return avatarUri == null ? null : avatarUri.toString();
    }

    /**
     * Changes the flag at once and marks it PENDING; setFavoriteStateInternal is the path that
     * sets a specific state.
     */
    public void updateIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
        this.favoriteState = UpdateState.PENDING;
    }

    public UpdateState getFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteStateInternal(boolean isFavorite, UpdateState state) {
        this.isFavorite = isFavorite;
        this.favoriteState = state;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void updateBlocked(boolean blocked) {
        this.blocked = blocked;
        this.blockedState = UpdateState.PENDING;
    }

    public UpdateState getBlockedStated() {
        return blockedState;
    }

    public void setBlockedStatedInternal(boolean blocked, UpdateState state) {
        this.blocked = blocked;
        this.blockedState = state;
    }

    /**
     * Goes through the full constructor, so the copy gets its own capabilities set. The three
     * fields that constructor does not take are copied afterwards, and the copy's caches start
     * empty.
     */
    public Contact copy() {
        Contact copy = new Contact(userId, status, firstName, lastName, mobileNumber,
        avatarUri, modifiedOn, blocked, country,language, email, color, capabilities);
        copy.isFavorite = isFavorite;
        copy.favoriteState = favoriteState;
        copy.blockedState = blockedState;
        return copy;
    }

    public int getColor() {
        return color;
    }

    public long getModifiedOn() {
        return modifiedOn;
    }

}
