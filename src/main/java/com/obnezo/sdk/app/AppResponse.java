package com.obnezo.sdk.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.sdk.data.ServiceError;

/**
 * Response to an {@link AppRequest}, holding result data or an error.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class AppResponse implements Parcelable {
    /* CONSTANTS */
    public static final String KEY_USER = "key_user";
    public static final String KEY_CONFIRM_DATA = "key_confirmdata";
    public static final String KEY_USER_EXISTS = "key_userexists";
    public static final String KEY_CONVERSATION_ID = "key_conversationid";
    public static final String KEY_CLIENT_REF_ID = "key_client_ref_id";

    /* FIELDS */
    public ServiceError error;
    // Holds the id of the AppRequest this answers. isRequest compares against it.
    public final int requestId;
    public Bundle data;

    /**
     * Build response for specific request
     *
     * @param requestId ID of request
     */
    public AppResponse(int requestId) {
        this.requestId = requestId;
        this.data = new Bundle();
    }

    /**
     * Build response for specific request with associated error
     *
     * @param requestId ID of request
     * @param error Request processing error
     */
    public AppResponse(int requestId, ServiceError error) {
        this(requestId);
        // A null error means success, for every check below.
        this.error = error;
    }

    /**
     * Put string in response parameters
     *
     * @param key Key of string
     * @param value String value
     */
    public void putString(String key, String value) {
        data.putString(key, value);
    }

    /**
     * Put parcelable in response parameters
     *
     * @param key Key of parcelable
     * @param value Parcelable value
     */
    public void putParcelable(String key, Parcelable value) {
        data.putParcelable(key, value);
    }

    /**
     * Return true if response is for given request
     *
     * @param requestId ID of request
     * @return true if response for request, false if not
     */
    public boolean isRequest(int requestId) {
        return this.requestId == requestId;
    }

    /**
     * Is success, i.e. no error
     *
     * @return true for success, false for error
     */
    public boolean isSuccess() {
        return error == null;
    }

    /**
     * Has error, i.e. error not null
     *
     * @return true for error, false for success
     */
    public boolean hasError() {
        return error != null;
    }

    /**
     * Has connection error
     *
     * @return true if there is a connection error, false if not
     */
    public boolean hasConnectionError() {
        // Both error-code checks return false on success, because error is null.
        return error != null && error.isError(-12);
    }

    /**
     * Has authentication error
     *
     * @return true if there is an authentication error, false if not
     */
    public boolean hasAuthenticationError() {
        return error != null && error.isError(-16);
    }

    /**
     * Default implementation of toString gives OK or ERROR when there is an error.
     *
     * @return String representation of the AppResponse
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppResponse[");
        if (error == null) {
            sb.append("OK");
        } else {
            sb.append("ERROR: ");
            sb.append(error);
        }
        sb.append("]");
        return sb.toString();
    }

    /* Parcelable implementation */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (error, requestId, data) must match the read order in the Parcel
        // constructor.
        dest.writeValue(error);
        dest.writeInt(requestId);
        dest.writeBundle(data);
    }

    private AppResponse(Parcel source) {
        // A null error is written as null and read back as null, so a success stays a success
        // after parceling.
        error = (ServiceError) source.readValue(
            ServiceError.class.getClassLoader());
        // The final field is assigned exactly once here.
        requestId = source.readInt();
        data = source.readBundle(AppResponse.class.getClassLoader());
    }

    /** Creator variable for AppResponse */
    public static final Creator<AppResponse> CREATOR = new Creator<AppResponse>() {
        @Override
        public AppResponse createFromParcel(Parcel source) {
            return new AppResponse(source);
        }

        @Override
        public AppResponse[] newArray(int size) {
            return new AppResponse[size];
        }
    };
}
