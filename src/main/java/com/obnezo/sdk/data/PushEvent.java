/*
 * PushEvent carries one push notification as an int type code from the TYPE_ constants, an
 * optional id, info text, error text and priority flag, plus a Bundle of extra values keyed by the
 * VAL_ strings. The String constructor builds an error event with type TYPE_ERROR, and the int
 * constructors build ordinary events. Every constructor gives a new, empty Bundle, so the typed
 * getters can read from data on a freshly built event without a null check. Parceling writes type,
 * error, id, info, priority and data in a fixed order, and the private Parcel constructor reads
 * them back in that same order.
 */
package com.obnezo.sdk.data;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class describing the kind and content of a push event.
 */
@SuppressWarnings({ "JavadocReference", "unused" })
public final class PushEvent implements Parcelable {

    // Internal Error type
    public static final int TYPE_ERROR = 0;

    /*
     * Push Types
     */
    public static final int TYPE_NEW_MESSAGE = 1;
    public static final int TYPE_DELETE_MESSAGE = 2;
    public static final int TYPE_LEAVE_CONVERSATION = 3;
    public static final int TYPE_JOIN_CONVERSATION = 4;
    public static final int TYPE_CONVERSATION_MODIFIED = 5;
    public static final int TYPE_MESSAGE_DELIVERED = 6;
    public static final int TYPE_CONVERSATION_CREATED = 7;
    public static final int TYPE_MESSAGE_CREATED = 8;
    public static final int TYPE_PROFILE_DELETED = 9;
    public static final int TYPE_CONVERSATION_DELETED = 10;
    public static final int TYPE_MESSAGE_STATUS_CHANGED = 11;
    public static final int TYPE_MESSAGE_MODIFIED = 12;
    public static final int TYPE_PROFILE_MODIFIED = 13;
    public static final int TYPE_VIDEO_TRANSCODING_STATUS = 14;
    public static final int TYPE_INITIATECALL = 15;
    // No constant here has the value 16; the codes jump from 15 to 17.
    public static final int TYPE_REGISTRATION_ID = 17;
    public static final int TYPE_CONVERSATION_UNREADCOUNT_CHANGED = 18;
    public static final int TYPE_CONVERSATION_READUPTO_CHANGED = 19;
    public static final int TYPE_CONVERSATION_USER_IS_TYPING = 20;
    public static final int TYPE_FULL_REFRESH_REQUIRED = 21;
    public static final int TYPE_INBOX_REFRESH_REQUIRED = 22;
    public static final int TYPE_REFRESH_CONTACTS = 23;
    public static final int TYPE_UPDATE_BADGE_COUNT = 24;

    // New Message specifics
    public static final String VAL_MESSAGE_ID = "messageid";
    public static final String VAL_USER_ID = "userid";
    public static final String VAL_CONVERSATION_ID = "conversationid";
    public static final String VAL_CONVERSATION_TOPIC = "conversationtopic";
    public static final String VAL_MESSAGE_STATUS = "msgstatus";
    public static final String VAL_CONTENT_TYPE = "contenttype";
    public static final String VAL_SENDER_ID = "senderid";
    public static final String VAL_URI = "uri";
    public static final String VAL_THUMBNAIL_URI = "thumbnailuri";
    public static final String VAL_CREATED_AT = "createdat";
    public static final String VAL_MESSAGE_BODY = "messagebody";
    public static final String VAL_IS_MESSAGE_BODY_ABBREVIATED = "ismessagebodyabbr";

    // Conversation specifics
    public static final String VAL_MODIFIED_AT = "modifiedat";
    public static final String VAL_UNREAD_COUNT = "unreadcount";
    public static final String VAL_READUPTO = "readupto";
    public static final String VAL_CAPABILITIES = "capabilities";

    // Profile specifics
    public static final String VAL_FIRSTNAME = "firstname";
    public static final String VAL_LASTNAME = "lastname";
    public static final String VAL_AVATAR_URI = "avataruri";
    public static final String VAL_MSISDN = "msisdn";
    public static final String VAL_LANGUAGE = "language";
    public static final String VAL_COUNTRY = "country";
    public static final String VAL_CONTACT_STATUS = "contactstatus";
    public static final String VAL_DOB = "dob";
    public static final String VAL_B2B_ACCOUNT_ID = "b2baccountid";
    public static final String VAL_COLOR = "color";
    public static final String VAL_CALLER_ID_BLOCKED = "calleridblocked";

    // Registration specifics
    public static final String VAL_VERIFIED_EMAIL = "verified_email";
    public static final String VAL_REGISTRATION_ID = "registrationid";

    public static final String VAL_MISSED_CALLS_COUNT = "missedcallscount";
    public static final String VAL_VIDEO_TRANSCODE_DATA = "videotranscodedata";

    // Holds one of the TYPE_ codes; TYPE_ERROR (0) marks an event made by the String constructor.
    public int type;

    // Error specifics
    public String error;

    // Set to -1 by PushEvent(int). The error constructor never assigns it, so it stays at the Java
    // default of 0.
    public int id;

    public String info;

    // False until setHighPriority is called; no constructor sets it.
    public boolean priority;

    // Each constructor starts this as an empty Bundle. After unparceling it holds whatever
    // readBundle returned.
    public Bundle data;

    /*
     * Errors
     */
    public PushEvent(String error) {
        // Unlike PushEvent(int), this leaves id at 0 and info null.
        type = TYPE_ERROR;
        this.error = error;
        this.data = new Bundle();
    }

    public PushEvent(int type) {
        this.type = type;
        this.id = -1;
        this.info = null;
        this.data = new Bundle();
    }

    public PushEvent(int type, int id, String info) {
        this.type = type;
        this.id = id;
        this.info = info;
        this.data = new Bundle();
    }

    public void setHighPriority(boolean highPriority) {
        priority = highPriority;
    }

    // The value under the key must have been stored as a Uri; anything else fails with a
    // ClassCastException at this return.
    public Uri getUri(String key) {
        return data.getParcelable(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return data.getStringArrayList(key);
    }

    // These getters pass straight to the Bundle. A missing key yields false, 0 or 0L here, and
    // null from getString and getStringArrayList.
    public boolean getBoolean(String key) {
        return data.getBoolean(key);
    }

    public int getInt(String key) {
        return data.getInt(key);
    }

    public String getString(String key) {
        return data.getString(key);
    }

    public long getLong(String key) {
        return data.getLong(key);
    }

    @Override
    public String toString() {
        // The output holds type, info and priority, but never id.
        StringBuilder builder = new StringBuilder();
        builder.append("PushEvent[type=");
        builder.append(type);
        builder.append(", info=");
        builder.append(info);
        builder.append(", priority=");
        builder.append(priority);
        // Error and data are appended only when set, so a normal event shows no error field.
        if (error != null) {
            builder.append(", error=");
            builder.append(error);
        }
        if (data != null) {
            builder.append(", data=");
            builder.append(data.toString());
        }
        builder.append("]");
        return builder.toString();
    }

    /*************************************************************************
     * Implements Parcelable contract.
     * This is the means by which you make your object parcelable (being able to transfer the full data
     * content of this class through Intents and savedInstanceState).
     *************************************************************************/
    private PushEvent(Parcel source) {
        // This order is followed for writing variables.
        type = source.readInt();
        // Read order must match writeToParcel exactly: type, error, id, info, priority, data. A
        // field read out of place shifts every later value.
        error = source.readString();
        id = source.readInt();
        info = source.readString();
        // Priority travels as an int; only the value 1 maps back to true.
        priority = source.readInt() == 1;
        data = source.readBundle();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(error);
        dest.writeInt(id);
        dest.writeString(info);
        // Encodes the boolean as 1 or 0, which the Parcel constructor turns back into a boolean.
        dest.writeInt(priority ? 1 : 0);
        dest.writeBundle(data);
    }

    // Android calls createFromParcel to rebuild an event through the private Parcel constructor,
    // and newArray when it needs a typed array of events.
    public static final Parcelable.Creator<PushEvent> CREATOR = new Parcelable.Creator<PushEvent>() {
        @Override
        public PushEvent createFromParcel(Parcel source) {
            return new PushEvent(source);
        }

        @Override
        public PushEvent[] newArray(int size) {
            return new PushEvent[size];
        }
    };
}
