/*
 * Shared keys and numbers for the messaging service: Bundle keys, SharedPreferences names,
 * manifest meta-data names, handler message codes and delays in milliseconds. Message codes are
 * matched against Message.what in the handlers' switch statements. Codes handled by the same
 * handler must therefore differ, or its switch would not compile.
 */
package com.obnezo.sdk.service;

public interface MessagingServiceConstants {

	// Keys for bundle objects
	String INT_APPREQUEST = "int_apprequest";
	String INT_APPRESPONSE = "int_appresponse";
	String INT_APPDATA = "int_appdata";
	String INT_PUSHEVENT = "int_pushevent";
	String INT_CONVERSATION_ID = "int_convid";
	String INT_USER_ID = "int_userid";
	String INT_CONVERSATION_MODIFIEDON = "int_convmodified";

	// Shared preferences values
	String PREF_CONVERSATIONS_INITIALIZED = "conversationsinit";
	String PREF_MSGDELIVERIES_INITIALIZED = "msgdeliveriesinit";
	String PREF_CONVERSATIONS_REFRESHED_TIME = "conversationsrefreshedtime";
	String PREF_CONTACTS_REFRESHED_TIME = "contactsrefreshedtime";
	String PREF_CONTACTS_PERMISSION_CHECKED_TIME = "contactspermissioncheckedtime";
	String PREF_OAUTH_SESSION_TOKEN = "oauthsessiontoken";
	String PREF_PUSH_TOKEN = "push_token";
	String PREF_PUSH_APP_ID = "push_app_id";
	String PREF_HAS_USER_NAME = "hasusername";
	String PREF_PASSWORD = "password";
	String PREF_EVENTHANDLER_MESSAGE_TIME = "eventmessagetime";

	// Service handler messages
	int MESSAGE_APPREQUEST = 112;

	int MESSAGE_PUSHEVENT = 113;

	int MESSAGE_REFRESH_CONVERSATIONS = 114;

	int MESSAGE_REFRESH_CONVERSATION = 115;

	int MESSAGE_REFRESH_MSGDELIVERIES = 116;

	int MESSAGE_REFRESH_EXTERNALDATA = 117;

	int MESSAGE_REFRESH_FAVORITE_CONVERSATIONS = 118;

	int MESSAGE_SEND_MESSAGES = 119;

	int MESSAGE_SEND_PENDING_CONVERSATION_DATA = 120;

	int MESSAGE_SEND_PENDING_CONTACT_DATA = 121;

	int MESSAGE_INIT_GCM_CONNECTION = 122;

	int MESSAGE_CHECK_GCM_CONNECTION = 123;

	int MESSAGE_NOTIFICATION_EVENT = 124;

	int MESSAGE_REGISTER_FOREGROUND = 125;

	int MESSAGE_REFRESH_TOKEN = 128;
	
	int MESSAGE_INIT_CONVERSATIONS = 130;
	
	int MESSAGE_INIT_MSGDELIVERIES = 129;
	
	int MESSAGE_REFRESH_USER = 131;
	
	int MESSAGE_REFRESH_BLOCKED_CONTACTS = 132;

	int MESSAGE_REFRESH_FAVORITE_CONTACTS = 133;
	
	int MESSAGE_PROFILE_DELETED = 134;
	
	int MESSAGE_HANDLE_POLLING = 135;
	
	int MESSAGE_VIDEO_TRANSCODING_STATUS = 136;
	
	int MESSAGE_REGISTER_VISIBLE_CONVERSATION = 137;
	
	int MESSAGE_UNREGISTER_VISIBLE_CONVERSATION = 138;

	int MESSAGE_REFRESH_FRIEND_DISCOVERY = 139;

	int MESSAGE_STORAGE_CHANGED = 140;

	int MESSAGE_VALIDATE_MSGDELIVERIES = 141;

	int MESSAGE_VALIDATE_CONTACTS = 142;

	int MESSAGE_VALIDATE_EXTERNALDATA = 143;

	int MESSAGE_VALIDATE_FRIEND_DISCOVERY = 144;

	int MESSAGE_USER_IS_TYPING = 145;

	int MESSAGE_VALIDATE_TYPING = 146;
	int MESSAGE_DELETE_MESSAGES = 147;
	int MESSAGE_EDIT_MESSAGES = 148;
	int MESSAGE_RETRIEVE_MESSAGES = 149;

	int MESSAGE_FINALIZE_PREPROCESSING = 150;



	// Server constants
	String API_VERSION = "2";
	String KEY_API_VERSION_HEADER_KEY = "X-Api-Version";

	// Meta-data (manifest)
	String IDTM_CONSUMER_KEY = "idtm_consumer_key";
	String IDTM_EXTERNAL_ID = "idtm_external_id";
	String IDTM_GCM_PROJECT_NUMBER = "idtm_gcm_project_number";
	String IDTM_EVENTLISTENER_CLASS = "idtm_eventlistener_class";
	String IDTM_SERVER_URL = "idtm_server_url";
	String IDTM_ATTACHMENTPREPROCESSOR_CLASS = "idtm_attachmentpreprocessor_class";

	// Misc
	String IMAGE_MIMETYPE = "image/jpeg";

	/**
	 * All delays are in milliseconds. These 5,000 ms are the retry gap ExternalDataHandler uses
	 * when the network is down or a connection error occurs.
	 */
	long MESSAGE_NETWORK_NOT_AVAILABLE_DELAY = 5 * 1000;
	long MESSAGE_SERVER_ERROR_DELAY = 30 * 1000;
	/**
	 * Five seconds before MessageHandler retries edits that are still pending.
	 */
	long MESSAGE_PENDING_DELAY = 5 * 1000;

	/**
	 * 7,200,000 ms is 2 hours, the gap between successful external data validation passes. Friend
	 * discovery uses 6 hours (21,600,000 ms) instead.
	 */
	long MESSAGE_VALIDATE_CONTACTS_DELAY = 7200000L;
	long MESSAGE_VALIDATE_MSGDELIVERIES_DELAY = 7200000L;
	long MESSAGE_VALIDATE_EXTERNALDATA_DELAY = 7200000L;
	long MESSAGE_VALIDATE_FRIEND_DISCOVERY_DELAY = 1000L * 60 * 60 * 6;

	/**
	 * Ten seconds between rechecks while the contacts permission is missing or the address book is
	 * empty.
	 */
	long MESSAGE_NO_CONTACTS_DELAY = 1000L * 10;
	long MESSAGE_CONN_DELAY = 5 * 1000L;

	/**
	 * 1000 × 60 × 5 = 300,000 ms, five minutes.
	 */
	long GIVE_UP_READ_CONTACTS_DELAY = 1000L * 60 * 5;

	/**
	 * Two minutes (120,000 ms) after a message's createdOn. MessageHandler marks older unsent
	 * messages FAILED instead of sending them.
	 */
	long RETRY_TIME_LIMIT = 1000L * 60 * 2;

}
