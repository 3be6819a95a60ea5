/*
 * A Parcelable request that crosses into the messaging service inside an Intent. Its int type
 * holds a category in the high byte and an index in the low byte, and its arguments go in a Bundle
 * keyed by the KEY_ constants. A counter shared across the process gives each request an id, and
 * equals and hashCode use only that id, so requests work as keys in AppManager's pending map.
 * writeToParcel and the Parcel constructor must read and write the fields in the same order.
 */
package com.obnezo.sdk.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

/**
 * Request sent to the messaging service.
 *
 * To construct a custom request, use the {@link #AppRequest(int)} constructor.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AppRequest implements Parcelable {
    /* CONSTANTS */
    // Int ranges for categories of requests
    public static final int CATEGORY_MASK = 0xFF00;
    // The category sits in bits 8 to 15: type & CATEGORY_MASK gives it, e.g.
    // REQ_CREATE_CONVERSATION 0x0302 & 0xFF00 = 0x0300.
    public static final int CATEGORY_APP = 0x0000;
    public static final int CATEGORY_USER = 0x0100;
    public static final int CATEGORY_CONTACT = 0x0200;
    public static final int CATEGORY_CONVERSATION = 0x0300;
    public static final int CATEGORY_CHAT = 0x0400;
    public static final int CATEGORY_EXTERNALDATA = 0x0500;

    // Numerically 0, the lowest type code.
    public static final int REQ_INITIALIZE = CATEGORY_APP | 0x00;
    public static final int REQ_REGISTER_VISIBLE_CONVERSATION = CATEGORY_APP | 0x01;
    public static final int REQ_UNREGISTER_VISIBLE_CONVERSATION = CATEGORY_APP | 0x02;
    public static final int REQ_REGISTER_FOREGROUND = CATEGORY_APP | 0x03;

    /* USER REQUESTS */
    public static final int REQ_LOGIN = CATEGORY_USER | 0x00;
    public static final int REQ_LOGOUT = CATEGORY_USER | 0x01;
    public static final int REQ_SIGNUP_REQUEST_CODE = CATEGORY_USER | 0x02;
    public static final int REQ_SIGNUP_VERIFY_CODE = CATEGORY_USER | 0x03;
    public static final int REQ_DELETE_USER = CATEGORY_USER | 0x04;
    public static final int REQ_RESET_PASSWORD_REQUEST = CATEGORY_USER | 0x05;
    public static final int REQ_RESET_PASSWORD_VERIFY_CODE = CATEGORY_USER | 0x06;
    public static final int REQ_CHANGE_PASSWORD = CATEGORY_USER | 0x07;
    public static final int REQ_UPDATE_USER_DETAILS = CATEGORY_USER | 0x08;
    public static final int REQ_UPDATE_USER_AVATAR = CATEGORY_USER | 0x09;
    public static final int REQ_UPDATE_CHAT_COLOR = CATEGORY_USER | 0x0A;
    public static final int REQ_USER_EXISTS = CATEGORY_USER | 0x0B;

    // These keys name entries in the request's data Bundle; values are put and read under the same
    // strings.
    public static final String KEY_MOBILENUMBER = "mobilenumber";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_VERIFICATION_CODE = "verificationcode";
    public static final String KEY_FIRSTNAME = "firstname";
    public static final String KEY_LASTNAME = "lastname";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_CHATCOLOR = "chatcolor";

    public static final String KEY_ASSET = "asset";

    /* CONTACT REQUESTS */
    public static final int REQ_REFRESH_MESSAGE_DELIVERIES = CATEGORY_CONTACT | 0x00;
    // Contact codes run 0x0200 to 0x0204.
    public static final int REQ_BLOCK_CONTACT = CATEGORY_CONTACT | 0x01;
    public static final int REQ_REFRESH_CONTACTS = CATEGORY_CONTACT | 0x02;
    public static final int REQ_UPDATE_CONTACT_FAVORITE_STATE = CATEGORY_CONTACT | 0x03;
    public static final int REQ_UPDATE_CONTACT_FAVORITE_STATES = CATEGORY_CONTACT | 0x04;

    public static final String KEY_BLOCK = "block";
    public static final String KEY_MOBILENUMBER_LIST = "mobilenumberlist";

    public static final String KEY_CONTACT = "contact";

    /* CONVERSATION REQUESTS */
    public static final int REQ_UPDATE_CONVERSATION_TOPIC = CATEGORY_CONVERSATION | 0x00;
    public static final int REQ_UPDATE_CONVERSATION_AVATAR = CATEGORY_CONVERSATION | 0x01;
    public static final int REQ_CREATE_CONVERSATION = CATEGORY_CONVERSATION | 0x02;
    public static final int REQ_DELETE_CONVERSATION = CATEGORY_CONVERSATION | 0x03;
    public static final int REQ_LEAVE_CONVERSATION = CATEGORY_CONVERSATION | 0x04;
    public static final int REQ_ADD_CONTACTS_TO_CONVERSATION = CATEGORY_CONVERSATION | 0x05;
    public static final int REQ_UPDATE_CONVERSATION_NOTIFICATION = CATEGORY_CONVERSATION | 0x06;
    public static final int REQ_ADD_CONVERSATION_TO_FAVORITES = CATEGORY_CONVERSATION | 0x07;
    public static final int REQ_REMOVE_CONVERSATION_FROM_FAVORITES = CATEGORY_CONVERSATION | 0x08;
    // Index 0x09 in this category is taken by REQ_SET_TYPING, declared further down.
    public static final int REQ_LOAD_EARLIER_MESSAGES = CATEGORY_CONVERSATION | 0x0A;

    public static final String KEY_CONVERSATION_ID = "conversationid";
    public static final String KEY_CONVERSATION_MUTE = "convnmute";
    public static final String KEY_CONVERSATION_AVATAR = "convavatar";
    public static final String KEY_CONVERSATION_TOPIC = "convtopic";
    public static final String KEY_USER_AVATAR = "useravatar";
    public static final String KEY_CONTACT_LIST = "contactlist";
    public static final String KEY_EARLIER_MESSAGES_SIZE = "earliermsgsize";

    /* CHAT REQUESTS */
    public static final int REQ_SEND_TEXT_MESSAGE = CATEGORY_CHAT | 0x00;
    public static final int REQ_SEND_ATTACHMENT_MESSAGE = CATEGORY_CHAT | 0x01;
    public static final int REQ_RESEND_MESSAGE = CATEGORY_CHAT | 0x02;
    public static final int REQ_SEND_CONTROL_MESSAGE = CATEGORY_CHAT | 0x03;
    // Gives 0x0409, so chat codes use indices 0x00 to 0x07 plus 0x09.
    public static final int REQ_RETRIEVE_MESSAGE = CATEGORY_CHAT | 0x09;

    public static final int REQ_CREATE_PLACEHOLDER_MESSAGE = CATEGORY_CHAT | 0x04;
    public static final int REQ_CREATE_PLACEHOLDER_ATTACHMENT = CATEGORY_CHAT | 0x05;
    public static final int REQ_UPDATE_MSG_BODY = CATEGORY_CHAT | 0x06;
    public static final int REQ_DELETE_MESSAGE = CATEGORY_CHAT | 0x07;
    // Despite sitting among the chat requests, it uses CATEGORY_CONVERSATION, giving 0x0309, so
    // masking yields the conversation category.
    public static final int REQ_SET_TYPING = CATEGORY_CONVERSATION | 0x09;

    public static final String KEY_MESSAGE_ID = "msgid";
    public static final String KEY_MESSAGE_BODY = "msgbody";
    public static final String KEY_ATTACHMENT_TYPE = "atttype";
    public static final String KEY_ATTACHMENT_URL = "atturl";
    public static final String KEY_ATTACHMENT_THUMBNAIL_URL = "attthumbnailurl";
    public static final String KEY_ATTACHMENT_REFERENCE = "attreference";
    public static final String KEY_MESSAGE_SOUND = "msgsound";
    public static final String KEY_CONVERSATION_IS_TYPING = "convistyping";

    // External Data
    public static final int REQ_REFRESH_EXTERNALDATA = CATEGORY_EXTERNALDATA | 0x00;

    public static final String KEY_PREPROCESSOR = "preprocessor";
    public static final String KEY_PLACE_ID = "placeid";
    public static final String KEY_MIMETYPE = "mimetype";

    // Read with the boolean that AppManager.registerForeground puts in the bundle.
    public static final String KEY_REGISTER_FOREGROUND = "regforeground";

    public static final String KEY_EXTERNAL_AUTH_TOKEN = "extauthtoken";

    /* FIELDS */
    private static int nextId;

    // These fields are public and mutable; after either constructor, data is never null.
    public int type;
    public Bundle data;
    public int id;
    // Null unless the caller sets it; writeValue and readValue carry null through the parcel.
    public ResultReceiver receiver;

    /**
     * Create a new request of given type
     *
     * @param type Type of request
     */
    public  AppRequest(int type) {
        this.type = type;
        this.data = new Bundle();
        // The id is fixed at construction and is also restored from the parcel, so the service
        // side sees the sender's id.
        this.id = getNextId();
    }

    /**
     * Compare request based on ID
     *
     * @param obj Object to compare with
     * @return true if obj is a request with the same ID
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only the id: two requests with one id but different types are equal, and
        // an object of any other type is compared by identity.
        return obj != null && obj instanceof AppRequest ? ((AppRequest) obj).id == this.id :
                super.equals(obj);
    }

    /**
     * Get hashcode of request
     *
     * @return Request ID as hash code
     */
    @Override
    public int hashCode() {
        // Using the id keeps hashCode consistent with equals for map lookups.
        return id;
    }


    /**
     * Return string representation of the request type
     *
     * @return Hex representation of request type
     */
    public String getTypeAsString() {
        // Lowercase hex without leading zeros, e.g. REQ_UPDATE_CHAT_COLOR 0x010A gives "0x10a".
        return "0x" + Integer.toHexString(type);
    }

    /**
     * Build default string representation, containing the ID and the type
     *
     * @return Request as String
     */
    @Override
    public String toString() {
        // E.g. a request with id 5 of type 0x010A prints "AppRequest[5, 0x10a]".
        return "AppRequest[" + id + ", " + getTypeAsString() + "]";
    }

    /* STATIC METHODS */
    private static synchronized int getNextId() {
        // Static and synchronized, so concurrent constructors get distinct ids; ids start at 0,
        // and past Integer.MAX_VALUE the counter wraps to negative values.
        return nextId++;
    }

    /* Parcelable implementation */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: receiver, type, id, data; the Parcel constructor reads them back in exactly
        // this order.
        dest.writeValue(receiver);
        dest.writeInt(type);
        dest.writeInt(id);
        dest.writeBundle(data);
    }

    private AppRequest(Parcel source) {
        // The loader passed lets readValue rebuild an AppResultReceiver that was written here.
        receiver = (ResultReceiver) source.readValue(
            AppResultReceiver.class.getClassLoader());
        type = source.readInt();
        id = source.readInt();
        // This class's loader lets Parcelable values inside the bundle be rebuilt.
        data = source.readBundle(AppRequest.class.getClassLoader());
    }

    /** Creator variable for AppRequest */
    public static final Creator<AppRequest> CREATOR = new Creator<AppRequest>() {
        @Override
        public AppRequest createFromParcel(Parcel source) {
            // Delegates to the private Parcel constructor, which is the only way a request is
            // rebuilt from a parcel.
            return new AppRequest(source);
        }

        @Override
        public AppRequest[] newArray(int size) {
            return new AppRequest[size];
        }
    };
}
