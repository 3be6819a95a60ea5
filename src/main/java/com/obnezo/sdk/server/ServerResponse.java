package com.obnezo.sdk.server;

import com.obnezo.sdk.data.ServiceError;

import java.util.HashMap;

/**
 * General server response which provides access to an internal HashMap of data.
 */
public final class ServerResponse {
	public static final String KEY_ACCESS_TOKEN = "accesstoken";
	public static final String KEY_EXTERNALDATA = "externaldata";
	public static final String KEY_CONFIRM_DATA = "confirmdata";
	public static final String KEY_CONFIRMATION_VIA = "confirmationvia";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_MESSAGES = "messages";
	public static final String KEY_PLACES = "places";
	public static final String KEY_PLACE = "place";
	public static final String KEY_CONVERSATION = "conversation";
	public static final String KEY_CONVERSATIONS = "conversations";
	public static final String KEY_USER = "user";
	public static final String KEY_CONTACTS = "contacts";
	public static final String KEY_FAVORITES = "favorites";
	public static final String KEY_CONTACT_IDS = "contactids";
	public static final String KEY_OBJECT_URL = "objecturl";
	public static final String KEY_THUMBNAIL_URL = "thumbnailurl";
	public static final String KEY_URL = "url";
	public static final String KEY_UPLOAD_URL = "uploadurl";
	public static final String KEY_VIDEO_TRANSCODE_DATA = "videotranscodedata";
	public static final String KEY_CONVERSATION_ID = "conversationid";
	public static final String KEY_MESSAGEDELIVERIES = "messagedeliveries";
	public static final String KEY_CONVERSATION_IDS = "conversationids";
	public static final String KEY_EXISTS = "exists";
	public static final String KEY_STATUS = "status";

	/**
	 * a hash map containing the response data
	 */
	public HashMap<String, Object> data = new HashMap<String, Object>();

	/**
	 * The error if any occurred. Null if no error.
	 */
	public ServiceError error;

	/**
	 * Creates a new default instance. You can use the hashmap to put any
	 * response data.
	 */
	public ServerResponse() {
	}

	/**
	 * Creates a new server response
	 * 
	 * @param error
	 *            the error
	 */
	public ServerResponse(ServiceError error) {
		// A non-null error makes isSuccess false whatever data holds.
		this.error = error;
	}

	/**
	 * Use this to check for success
	 * 
	 * @return true if successful
	 */
	public final boolean isSuccess() {
		return error == null;
	}

	/**
	 * Use this to check for errors
	 * 
	 * @return true if an error occurred
	 */
	public final boolean hasError() {
		return error != null;
	}

	/**
	 * Use this to check for connection errors
	 * 
	 * @return true if a connection error occurred
	 */
	public final boolean hasConnectionError() {
		// -12 is the code handleException gives to IOException, so timeouts and refused
		// connections land here.
		return error != null && error.isError(-12);
	}

	public final boolean hasAuthenticationError() {
		// -16 comes from a 401, from a 400 whose error is "invalid_grant" or
		// "unauthorized_client", or from a missing local token.
		return error != null && error.isError(-16);
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ServerResponse[");
		if (error == null) {
			sb.append("OK");
		} else {
			sb.append("ERROR: ");
			sb.append(error);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Gets an int
	 * 
	 * @return the object as an int or 0 if a number is not found, -1 if found
	 *         but is not an Integer
	 */
	public final int getInt(String key) {
		Object value = data.get(key);
		if (value == null) {
			return 0;
		}
		if (value instanceof Integer) {
			return (Integer) value;
		}
		// Any other number type also ends here. For example, a stored Long 5 returns -1.
		return -1;
	}

	/**
	 * Gets a string
	 * 
	 * @return the object as a string, its toString() if it is not a string
	 *         type, or null if none found
	 */
	public final String getString(String key) {
		Object value = data.get(key);
		if (value == null) {
			return null;
		}
		if (value instanceof String) {
			return (String) value;
		} else {
			return value.toString();
		}
	}

	/**
	 * Same conversion as getString(key), but an absent key returns defaultString instead of null.
	 */
	public final String getString(String key, String defaultString) {
		Object value = data.get(key);
		if (value == null) {
			return defaultString;
		}
		if (value instanceof String) {
			return (String) value;
		} else {
			return value.toString();
		}
	}

	/**
	 * Gets a boolean
	 * 
	 * @return the boolean value at the key or false if it doesnt exist or if
	 *         the object isnt a boolean type
	 */
	public final boolean getBoolean(String key) {
		Object value = data.get(key);
		if (value == null) {
			return false;
		}
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		return false;
	}

	public final Object getObject(String key) {
		return data.get(key);
	}

	/**
	 * Puts a value into the hashmap under the given key
	 */
	public final void put(String key, Object value) {
		// Null keys and values are dropped, so through put a key never maps to null and getObject
		// returns null only when the key is absent.
		if (key == null || value == null) {
			return;
		}
		data.put(key, value);
	}

}
