package com.obnezo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class describing an error event resulted from a call to an API method.
 */

public final class ServiceError implements Parcelable {
    // ------------------------- Client related -------------------------
    /**
     * A "connection error" error code.
     */
    public static final int CONN_ERROR = -12;

    /**
     * An "internal client error" error code. This means something unexpected happened.
     */
    public static final int INTERNAL_ERROR = -13;

    /**
     * An "invalid argument client error" error code.
     */
    public static final int INVALID_ARGUMENT = -14;

    /**
     * A "functionality not supported in current version" error code.
     */
    public static final int NOT_SUPPORTED = -15;

    /**
     * An "authentication error" error code.
     */
    public static final int AUTH_ERROR = -16;

    /**
     * A "protocol error" error code.
     */
    public static final int PROTOCOL_ERROR = -17;

    /**
     * A "rate limit exceeded" error code.
     */
    public static final int RATE_LIMIT_EXCEEDED = -18;

    /**
     * Upload file error
     */
    public static final int UPLOAD_FILE_ERROR = -19;

    /**
     * Transcoding error
     */
    public static final int TRANSCODING_ERROR = -20;

    /**
     * Missing item error
     */
    public static final int MISSING = -21;

    /**
     * Storage error
     */
    public static final int STORAGE_ERROR = -22;

    // ------------------------- Server related -------------------------
    /**
     * A "server error" error code.
     */
    public static final int SERVER_ERROR = -11;

    /**
     * Holds one of the negative codes above. Client-side codes run from -12 to -22 and
     * SERVER_ERROR is -11. The HTTP status goes in statusCode, not here.
     */
    public int error;

    /**
     * The HTTP response code. Only available for network calls responding with a HTTP response code.
     */
    public int statusCode;

    /**
     * Error message.
     */
    public String message;

    /**
     * Cause of this error.
     */
    public Throwable cause;

    /**
     * The code-only and cause constructors leave statusCode at 0 and message null. The message
     * constructor also leaves statusCode at 0.
     */
    public ServiceError(int error) {
        this.error = error;
    }

    public ServiceError(int error, Throwable cause) {
        this.error = error;
        this.cause = cause;
    }

    public ServiceError(int error, String message) {
        this.error = error;
        this.message = message;
    }

    /**
     * Only this constructor sets statusCode. The factories below pass 0, in line with the field
     * comment that a status exists only for responses carrying an HTTP code.
     */
    public ServiceError(int error, int statusCode, String message) {
        this.error = error;
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * True if this is a "connection error" error and has the error code {@link ServiceError#CONN_ERROR}
     *
     * @return True if this is a "connection error" error and has the error code {@link ServiceError#CONN_ERROR},
     *         false otherwise.
     */
    public boolean isConnectionError() {
        return error == CONN_ERROR;
    }

    /**
     * True if this is a "rate limit error" error and has the error code {@link ServiceError#RATE_LIMIT_EXCEEDED}
     *
     * @return True if this is a "rate limit error" error and has the error code {@link ServiceError#RATE_LIMIT_EXCEEDED},
     *         false otherwise.
     */
    public boolean isRateLimitError() {
        return error == RATE_LIMIT_EXCEEDED;
    }

    /**
     * True if this is a "authentication error" error and has the error code {@link ServiceError#AUTH_ERROR}
     *
     * @return True if this is a "authentication error" error and has the error code {@link ServiceError#AUTH_ERROR},
     *         false otherwise.
     */
    public boolean isAuthenticationError() {
        return error == AUTH_ERROR;
    }

    /**
     * True if this error has the error code "@param err"
     *
     * @param err
     *            The error code to compare against.
     *
     * @return True if this error has the error code "@param err", false otherwise.
     */
    public boolean isError(int err) {
        // Plain int comparison, so isError(CONN_ERROR) gives the same answer as
        // isConnectionError().
        return error == err;
    }

    // ------------------ Some code for standard errors

    /**
     * Create a ServiceError object for a connection error.
     *
     * @param message
     *            Optional message for this error
     *
     * @return The ServiceError object for a connection error
     */
    public static final ServiceError createConnError(String message) {
        return new ServiceError(CONN_ERROR, 0, message);
    }

    /**
     * Create a ServiceError object for a internal error. This means something unexpected happened.
     *
     * @param cause
     *            Optional cause for this error
     *
     * @return The ServiceError object for a internal error
     */
    public static final ServiceError createInternalError(Throwable cause) {
        // Unlike the other factories, this one keeps a Throwable and no message. message stays
        // null and toString shows the cause instead.
        return new ServiceError(INTERNAL_ERROR, cause);
    }

    /**
     * Create a ServiceError object for a invalid argument error.
     *
     * @param message
     *            Optional message for this error
     *
     * @return The ServiceError object for a invalid argument error
     */
    public static final ServiceError createInvalidArgumentError(String message) {
        return new ServiceError(INVALID_ARGUMENT, 0, message);
    }

    /**
     * Create a ServiceError object for a functionality not supported in current version error.
     *
     * @param message
     *            Optional message for this error
     *
     * @return The ServiceError object for a functionality not supported in current version error
     */
    public static final ServiceError createNotSupportedError(String message) {
        return new ServiceError(NOT_SUPPORTED, 0, message);
    }

    /**
     * Create a ServiceError object for an authentication error.
     *
     * @param message
     *            Optional message for this error
     *
     * @return The ServiceError object for an authentication error
     */
    public static final ServiceError createAuthError(String message) {
        return new ServiceError(AUTH_ERROR, 0, message);
    }


    /**
     * Create a ServiceError object for a protocol error.
     *
     * @param message
     *            Optional message for this error
     *
     * @return The ServiceError object for a protocol error
     */
    public static final ServiceError createProtocolError(String message) {
        return new ServiceError(PROTOCOL_ERROR, 0, message);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ServiceError[");
        // Prints the raw values in order. For example, createConnError("timeout") prints
        // "ServiceError[-12, 0, timeout, null]".
        builder.append(error);
        builder.append(", ");
        builder.append(statusCode);
        builder.append(", ");
        builder.append(message);
        builder.append(", ");
        builder.append(cause);
        builder.append("]");
        return builder.toString();
    }

    /*************************************************************************
     * Implements Parcelable contract.
     * This is the means by which you make your object parcelable (being able to transfer the full data
     * content of this class through Intents and savedInstanceState).
     *************************************************************************/

    private ServiceError(Parcel source) {
        // This order is followed for writing variables.
        error = source.readInt();
        statusCode = source.readInt();
        message = source.readString();
        // The cause crosses the parcel by Java serialization. It and everything it references must
        // be serializable, or writing the parcel fails.
        cause = (Throwable) source.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the private Parcel constructor: error, statusCode, message,
        // cause.
        dest.writeInt(error);
        dest.writeInt(statusCode);
        dest.writeString(message);
        dest.writeSerializable(cause);
    }

    public static final Parcelable.Creator<ServiceError> CREATOR = new Parcelable.Creator<ServiceError>() {
        @Override
        public ServiceError createFromParcel(Parcel source) {
            return new ServiceError(source);
        }

        @Override
        public ServiceError[] newArray(int size) {
            return new ServiceError[size];
        }
    };
}
