package com.obnezo.sdk.storage;

import java.util.HashMap;

/**
 * An interface to get notified of changes in the SDK database.
 */
public interface StorageListener
{

	/**
	 * Action codes are compared by value. The values 1 through 16 are each used once, so a new
	 * action needs an unused number.
	 */
	int CONVERSATION_DELETED = 2;
	/**
	 * Key strings index the options map passed to notifyStorageChanged. They must stay distinct,
	 * or one entry would overwrite another.
	 */
	String KEY_USER_ID = "userid";

	/**
	 * Stored conversation data changes.
	 *
	 * @see #KEY_CONVERSATION
	 */
	int CONVERSATION_STORED = 1;

	/**
	 * Stored conversation data.
	 */
	String KEY_CONVERSATION = "conversation";

	String KEY_MESSAGE_ID = "messageid";
	/**
	 * Stored contacts data changes.
	 *
	 * @see #KEY_CONTACTS
	 */

	int CONTACTS_STORED = 3;
	/**
	 * Stored list of contacts.
	 */

	String KEY_CONTACTS = "contacts";

	/**
	 * Stored contact data changes.
	 *
	 * @see #KEY_CONTACT
	 */
	int CONTACT_STORED = 4;
	/**
	 * Stored contact data.
	 */
	String KEY_CONTACT = "contact";
	String KEY_USER = "user";

	String KEY_CONVERSATION_ID = "conversationid";

	/**
	 * Stored messages data changes.
	 *
	 * @see #KEY_MESSAGES
	 */
	int MESSAGES_STORED = 5;
	/**
	 * Stored list of messages.
	 */
	String KEY_MESSAGES = "messages";

	String KEY_READUPTO = "readupto";
	/**
	 * Stored message data changes.
	 *
	 * @see #KEY_MESSAGE
	 */
	int MESSAGE_STORED = 6;

	/**
	 * Stored message.
	 */
	String KEY_MESSAGE = "message";

	/**
	 * No documented payload keys; listeners should read only the keys the sender puts for this
	 * action.
	 */
	int MESSAGE_REPLACED = 7;
	/**
	 * Stored chat message state change.
	 *
	 * @see #KEY_MESSAGE_ID
	 * @see #KEY_CONVERSATION_ID
	 * @see #KEY_CHATMESSAGE_STATUS
	 */
	int MESSAGE_STATE_CHANGED = 8;

	/**
	 * Deleted messages ids.
	 *
	 * @see List<String>
	 */
	String KEY_MESSAGE_IDS = "messageids";
	/**
	 * Stored list of message deliveries.
	 */
	String KEY_MESSAGE_DELIVERIES = "messagedeliveries";
	/**
	 * Deleted message data changes.
	 *
	 * @see #KEY_MESSAGE_IDS
	 */
	int MESSAGES_DELETED = 9;
	int MESSAGE_DELETED = 10;

	String KEY_TMP_MESSAGE_ID = "tmpmessageid";
	int MESSAGE_DELIVERIES_STORED = 11;
	/**
	 * Stored external data.
	 *
	 * @see ExternalData
	 */
	String KEY_EXTERNALDATA = "externaldata";

	/**
	 * The map key is "status", not the constant's name. Senders and listeners must use the
	 * constant rather than a literal.
	 */
	String KEY_CHATMESSAGE_STATUS = "status";
	/**
	 * {@link User} has been stored or modified.
	 *
	 * @see #KEY_USER
	 */
	int USER_STORED = 12;

	/**
	 * Stored list of conversations.
	 */
	String KEY_CONVERSATIONS = "conversations";

	/**
	 * Stored external data changes.
	 *
	 * @see #KEY_EXTERNALDATA
	 */
	int EXTERNALDATA_STORED = 13;

	/**
	 * Stored readupto data changes.
	 *
	 * @see #KEY_READUPTO
	 */
	int READUPTO_CHANGED = 14;

	int FAVORITE_CONVERSATIONS_STORED = 15;

	/**
	 * Stored typing data changes.
	 *
	 * @see #KEY_TYPING_DATA
	 */
	int TYPING_DATA_CHANGED = 16;
	/**
	 * Stored typing data.
	 *
	 * @see List<TypingData>
	 */
	String KEY_TYPING_DATA = "typingdata";
	String KEY_NEW_MESSAGE = "newmessage";

	/**
	 * Notifies the listener about a storage change.
	 *
	 * @param action a variable representing a storage change.
	 * @param options data and options related to the change.
	 */
	void notifyStorageChanged(int action, HashMap<String, Object> options);

}
