package com.obnezo.sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementation of the storage handler that uses android's sqlite database to store/retrieve chat data.
 */
public final class SqlStorageHandler extends SQLiteOpenHelper {
  private static final String CONTACTS_TABLE_NAME = "contacts";
  private static final String DATABASE_NAME = "idtm_storage_dbase";
  private static final String MESSAGE_DELIVERIES_TABLE_NAME = "msgdeliveries";
  private static final String EXTERNAL_DATA_TABLE_NAME = "externaldata";
  private static final String CONVERSATIONS_TABLE_NAME = "conversations";
  private static final String CHATMESSAGES_TABLE_NAME = "chatmessages";
  private static final String ATTACHMENTS_TABLE_NAME = "attachments";
  private static final String USERS_TABLE_NAME = "user";
  public static final String CONVCONTACTS_TABLE_NAME = "convcontacts";
  public static final String READUPTO_TABLE_NAME = "readupto";
  public static final String FRIENDDISCOVERY_TABLE_NAME = "frienddiscovery";
  /**
   * Guarded by synchronizing on the list itself; every access in this class takes that lock.
   */
  ArrayList<StorageListener> listeners = new ArrayList<>();

  private static final String TAG = "idtm_StorageHandler";
  /**
   * Must equal the target version of the last upgrade step in onUpgrade().
   */
  private static final int DATABASE_VERSION = 72;
  private static volatile SqlStorageHandler handler;
  private boolean initialized;
  /**
   * Each sub-handler gets a reference to this helper when the helper is constructed, before the
   * database has been opened.
   */
  private StorageContactHandler contactHandler = new StorageContactHandler(this);
  private StorageUserHandler userHandler = new StorageUserHandler(this);
  private StorageConversationHandler convHandler = new StorageConversationHandler(this);
  private StorageExternalDataHandler externalHandler = new StorageExternalDataHandler(this);
  private StorageTypingHandler typingHandler = new StorageTypingHandler(this);

  // Guards the initialized flag. Waiting threads are woken up from onOpen().
  private Object lock = new Object();

  /**
   * Create the database helper on the application context.
   * @param context Android context
   */
  public SqlStorageHandler(Context context) {
    // The application context is kept so that the helper, which getInstance() holds for the life
    // of the process, keeps no reference to an activity.
    super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Get the singleton storage handler, creating it on the first call.
   * @param cx Android context
   * @return The storage handler
   */
  public static SqlStorageHandler getInstance(Context cx) {
    // Only the context of the first call is used. Later calls return the existing instance and
    // ignore their context.
    if(handler != null) {
      return handler;
    } else {
      synchronized (SqlStorageHandler.class) {
        if(handler == null) {
          handler = new SqlStorageHandler(cx);
        }
      }
    }
    return handler;
  }

  //-----------------------------------------------------------------------------------------------
  // Initialization
  //-----------------------------------------------------------------------------------------------

  /**
   * Open the database (creating or upgrading it if needed) and wait until it has been opened.
   */
  public final void initialize() {
    try {
      // getWritableDatabase() runs onCreate(), onUpgrade() or onDowngrade() as needed, then calls
      // onOpen() on this thread before it returns. So initialized is normally already true at the
      // check below, and the wait is not reached.
      getWritableDatabase();
      synchronized (lock) {
        if(!initialized) {
          lock.wait();
        }
      }
    } catch (SQLiteException ex) {
      // Open failures and interrupts are only logged, and the method returns normally. If the
      // database did not open, later storage calls each wait up to 5 seconds and then return their
      // not-initialized defaults.
      Log.wtf(TAG, ex);
    } catch (InterruptedException ex) {
      Log.wtf(TAG, ex);
    }
  }

  /**
   * The database has been opened. Marks the storage as initialized and wakes up all waiting threads.
   * @param db Access to the database.
   */
  public final void onOpen(SQLiteDatabase db) {
    // SQLiteOpenHelper calls this each time the database is opened, after any create, upgrade or
    // downgrade step. notifyAll() releases the wait in initialize() and every thread waiting in
    // checkInitialized().
    synchronized (lock) {
      initialized = true;
      lock.notifyAll();
    }
  }

  /**
   * @return True if the database has been opened.
   */
  public final boolean isInitialized() {
    return initialized;
  }

  /**
   * If not initialized yet, waits a bit to see if the database gets opened.
   * @return True if initialized.
   */
  private boolean checkInitialized() {
    // The fast path reads the flag without taking the lock. Until the database has been opened,
    // every storage method blocks its caller here for up to 5 seconds per call and then takes its
    // not-initialized branch.
    if(initialized) {
      return true;
    } else {
      try {
        synchronized (lock) {
          Log.w(TAG, "checkInitialized(): wait");
          // The flag is checked again under the lock. A notifyAll() from onOpen() that happened
          // between the first check and this point would otherwise be missed, and the wait would
          // run its full 5 seconds.
          if(!initialized) {
            // Wait at most 5 seconds for the database to open.
            lock.wait(5000);
          }
        }
      } catch (InterruptedException e) {
        // An interrupt ends the wait early; the flag is returned as it stands at that moment.
        Log.w(TAG, "checkInitialized(): wait expired");
      }
      return initialized;
    }
  }

  //-----------------------------------------------------------------------------------------------
  // Listener handling
  //-----------------------------------------------------------------------------------------------

  /**
   * Remove a listener so that it no longer gets notified of storage changes.
   * @param listener The listener to remove
   */
  public final void removeListener(StorageListener listener) {
    synchronized (listeners) {
      // Removing a listener that was never added does nothing.
      listeners.remove(listener);
    }
  }

  /**
   * Add a listener so that we can callback if any chat data changes.
   * @param listener The listener to add
   */
  public final void addListener(StorageListener listener) {
    synchronized (listeners) {
      // Adding a listener that is already registered does nothing, so each listener is called at
      // most once per change.
      if(!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  /**
   * Call back all listeners on the main thread if any chat data changes.
   * @param type The callback type. See actual listener spec for definition.
   * @param data Optional data
   */
  private void notifyListeners(final int type, final HashMap<String, Object> data) {
    // Callbacks always run later on the main thread, even when this is called from the main
    // thread. A storage method therefore returns before any listener sees the change. The data map
    // and the objects in it are passed by reference, so listeners see their state when the posted
    // task runs, not when the call was made. Posts from one thread run in the order they were
    // made.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // The lock is held for the whole loop. A listener must not add or remove listeners from
        // inside notifyStorageChanged(). The lock is reentrant on this thread, so such a change
        // would modify the list mid-iteration, and the iterator would throw
        // ConcurrentModificationException.
        synchronized (listeners) {
          for (StorageListener listener : listeners) {
            listener.notifyStorageChanged(type, data);
          }
        }
      }
    });
  }

  //-----------------------------------------------------------------------------------------------
  // Cleanup
  //-----------------------------------------------------------------------------------------------

  public final void close() {
    // Listeners are cleared after the database is closed. Callbacks already posted but not yet run
    // then find an empty list and notify nobody.
    super.close();
    synchronized (listeners) {
      listeners.clear();
    }
  }

  //-----------------------------------------------------------------------------------------------
  // Typing
  //-----------------------------------------------------------------------------------------------

  public final List<TypingData> getTypingData(String partnerId) {
    // The typing methods do not wait for initialization; they go straight to the typing handler.
    return typingHandler.getTypingData(partnerId);
  }

  public final HashMap<String, List<TypingData>> getAllTypingData() {
    return typingHandler.getAllTypingData();
  }

  public final void clearTypingData(String partnerId) {
    // Clearing stores null for the partner and, unlike storeTypingData(), notifies no listeners.
    typingHandler.storeTypingData(partnerId, null);
  }

  public final boolean storeTypingData(String partnerId, List<TypingData> typingData) {
    boolean ok = typingHandler.storeTypingData(partnerId, typingData);
    if (ok) {
      HashMap<String, Object> callbackData = new HashMap<>(1);
      callbackData.put("conversationid", partnerId);
      callbackData.put("typingdata", typingData);
      // Type 16 carries the conversation id and the typing list, and is sent only when storing
      // succeeded.
      notifyListeners(16, callbackData);
    }
    return ok;
  }

  //-----------------------------------------------------------------------------------------------
  // Utilities
  //-----------------------------------------------------------------------------------------------

  /**
   * Appends "columnName IN (?,?,...)" with one question mark per item of the subset.
   *
   * @param builder The builder to append this partial query + brackets to.
   * @param columnName The column name to match against
   * @param subsetSize How many placeholders this should contain
   */
  public static void appendSubsetQuery(StringBuilder builder, String columnName, int subsetSize) {
    // Example: column "id" with subsetSize 3 appends "id IN (?,?,?)". The caller must bind exactly
    // subsetSize arguments in the same order. A size of 0 or less appends "id IN ()".
    builder.append(columnName);
    builder.append(" IN (");

    for(int i=0; i < subsetSize; ++i) {
      if(i > 0) builder.append(",");
      builder.append("?");
    }

    builder.append(")");
  }

  //-----------------------------------------------------------------------------------------------
  // Conversation
  //-----------------------------------------------------------------------------------------------

  /**
   * Store this conversation in the database. Also store its contacts.
   * @param conversation The conversation to store
   * @return True if it was successful
   */
  public final boolean storeConversation(Conversation conversation) {
    boolean ok = false;

    // Every storage method below follows this pattern. When the database is still not open after
    // the wait, it logs and returns its default (false, 0, null or an empty list) without touching
    // the database or notifying listeners.
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeConversation()");
    } else {
      ok = convHandler.storeConversation(conversation);
      // Store any updated contact information.
      List<Contact> newContacts = new ArrayList<>();
      // Contacts are stored even when storing the conversation failed. Their notification depends
      // only on the list the contact handler returns.
      newContacts = contactHandler.storeContacts(conversation.contacts, newContacts, false);

      if(ok) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("conversation", conversation);
        // Type 1 (conversation) is posted before type 3 (contacts), so main-thread listeners
        // receive them in that order.
        notifyListeners(1, callbackData);
      }

      if(newContacts.size() > 0) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("contacts", newContacts);
        notifyListeners(3, callbackData);
      }
    }

    return ok;
  }

  /**
   * Get the date when the conversation data was last refreshed.
   * @param conversationId The conversation to query
   * @return 0 if not initialized, otherwise the refreshed on value
   */
  public final long getConversationRefreshedOn(String conversationId) {
    long refreshedOn;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getConversationRefreshedOn()");
      refreshedOn = 0;
    } else {
      refreshedOn = convHandler.getConversationRefreshedOn(conversationId);
    }
    return refreshedOn;
  }

  /**
   * Get all the stored conversations. If requested, fill in the contacts as well.
   * @param getContacts True will get the contacts per conversation
   * @param fullGroup Passed on to the conversation query
   * @return The list of all results conversations
   */
  public final List<Conversation> getConversations(boolean getContacts, boolean fullGroup) {
    List<Conversation> conversations = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getConversations()");
    } else {
      // The handler may return a different list than the one passed in, so the result is always
      // reassigned.
      conversations = convHandler.getConversations(conversations, fullGroup);
      if(getContacts) {
        contactHandler.setContacts(conversations, false);
      }
    }
    return conversations;
  }

  /**
   * Get all the stored conversations that have pending data.
   * @param getContacts True will get the contacts per conversation
   * @param fullGroup Passed on to the conversation query
   * @return The list of all results conversations with pending data
   */
  public final List<Conversation> getPendingDataConversations(boolean getContacts, boolean fullGroup) {
    List<Conversation> conversations = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getPendingDataConversations()");
    } else {
      conversations = convHandler.getPendingDataConversations(conversations, fullGroup);
      if(getContacts) {
        contactHandler.setContacts(conversations, true);
      }
    }
    return conversations;
  }

  /**
   * Get the stored conversation with this id. If requested fill in the contacts as well.
   * @param conversationId Get this conversation
   * @param getContacts True will get the contacts per conversation
   * @param fullGroup Passed on to the conversation query
   * @return The conversation or null
   */
  public final Conversation getConversation(String conversationId, boolean getContacts, boolean fullGroup) {
    Conversation conv;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getConversation()");
      conv = null;
    } else {
      // The current user id is read from storage on every call and passed to the conversation
      // query.
      String currentUserId = userHandler.getUserId();
      conv = convHandler.getConversation(conversationId, currentUserId, fullGroup);
      if(conv != null && getContacts) {
        contactHandler.setContacts(conv);
      }
    }

    return conv;
  }

  /**
   * Delete the conversation with this id.
   * @param conversationId The conversation to delete
   * @return True if was successful
   */
  public final boolean deleteConversation(String conversationId) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: deleteConversation()");
      ok = false;
    } else {
      ok = convHandler.deleteConversation(conversationId);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversationid", conversationId);
        notifyListeners(2, data);
      }
    }
    return ok;
  }

  /**
   * Delete all conversations.
   * @return True if was successful
   */
  public final boolean deleteConversations() {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: deleteConversations()");
      ok = false;
    } else {
      // Unlike deleteConversation(), removing all conversations notifies no listeners.
      ok = convHandler.deleteConversations();
    }
    return ok;
  }

  /**
   * @return Returns how many conversations are stored
   */
  public final int getNrConversations() {
    int cnt;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getNrConversations()");
      cnt = 0;
    } else {
      cnt = convHandler.getNrConversations();
    }
    return cnt;
  }

  /**
   * Store the read up to timestamp of this user in this conversation.
   * @param conversationId Which conversation
   * @param userId Which user
   * @param readUpTo The timestamp up to what is read
   * @return True if was successful
   */
  public final boolean storeConversationReadUpTo(String conversationId, String userId, long readUpTo) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeConversationReadUpTo()");
      ok = false;
    } else {
      ok = convHandler.storeConversationReadUpTo(conversationId, userId, readUpTo);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("conversationid", conversationId);
        data.put("userid", userId);
        data.put("readupto", readUpTo);
        // Type 14 carries the conversation id, the user id and the read-up-to time, the time boxed
        // as a Long.
        notifyListeners(14, data);
      }
    }
    return ok;
  }

  /**
   * Is there already a conversation for this id?
   * @param conversationId The conversation to check
   * @return True if it has a conversation saved for this id
   */
  public boolean containsConversation(String conversationId) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: containsConversation()");
      ok = false;
    } else {
      ok = convHandler.containsConversation(conversationId);
    }
    return ok;
  }

  /**
   * Get conversation ids.
   * @param limit The maximum nr to get
   * @param conversationIds List to fill
   * @return The list of conversations ids
   */
  public final List<String> getConversationIds(int limit, List<String> conversationIds) {
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getConversationIds()");
    } else {
      // When not initialized, the caller's list is returned untouched; if the caller passed null,
      // null comes back.
      conversationIds = convHandler.getConversationIds(limit, conversationIds);
    }
    return conversationIds;
  }

  //-----------------------------------------------------------------------------------------------
  // Friend discovery
  //-----------------------------------------------------------------------------------------------

  public final List<String> getFriendDiscoveryMsisdns() {
    List<String> msisdns = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getFriendDiscoveryMsisdns()");
    } else {
      msisdns = userHandler.getFriendDiscoveryMsisdns(msisdns);
    }
    return msisdns;
  }

  public final boolean storeFriendDiscoveryMsisdns(List<String> msisdns) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: setFavoriteConversations()");
      ok = false;
    } else {
      ok = userHandler.storeFriendDiscoveryMsisdns(msisdns);
    }
    return ok;
  }

  //-----------------------------------------------------------------------------------------------
  // Messages
  //-----------------------------------------------------------------------------------------------

  /**
   * Get the total nr of messages in the database for this conversation.
   * @param conversationId The conversation to query
   * @return Returns how many chat messages are stored
   */
  public final int getNrMessages(String conversationId) {
    int cnt;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getNrMessages()");
      cnt = 0;
    } else {
      cnt = convHandler.getNrMessages(conversationId);
    }
    return cnt;
  }

  /**
   * Update the message status in the database for this message id.
   * @param conversationId Update a message in this conversation
   * @param messageId The message id to update
   * @param status The new status
   * @return True if the message was updated
   */
  public boolean updateChatMessageStatus(String conversationId, String messageId, ChatMessage.ChatMessageStatus status) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateChatMessageStatus()");
      ok = false;
    } else {
      ok = convHandler.updateChatMessageStatus(conversationId, messageId, status);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("conversationid", conversationId);
        data.put("messageid", messageId);
        data.put("status", status);
        // Type 8 carries the conversation id, the message id and the new status, and is sent only
        // after a successful update.
        notifyListeners(8, data);
      }
    }
    return ok;
  }

  /**
   * Replace the message in the database which has tempId.
   * @param tempId Which message to replace
   * @param setOldTempIdAsMessageId Passed on to the conversation handler
   * @param newMessage The info to replace the old message with
   * @return True if the message was replaced
   */
  public boolean replaceMessage(String tempId, boolean setOldTempIdAsMessageId, ChatMessage newMessage) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: replaceMessage()");
      ok = false;
    } else {
      ok = convHandler.replaceMessage(tempId, setOldTempIdAsMessageId, newMessage);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(2);
        data.put("tmpmessageid", tempId);
        data.put("newmessage", newMessage);
        // Type 7 carries the temporary id together with the message that replaced it.
        notifyListeners(7, data);
      }
    }
    return ok;
  }

  /**
   * Delete the message with this message id.
   * @param messageId The message id to delete
   * @return True if it was deleted
   */
  public final boolean deleteMessage(String messageId) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: deleteMessage()");
      ok = false;
    } else {
      ok = convHandler.deleteMessage(messageId);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("messageid", messageId);
        notifyListeners(10, data);
      }
    }
    return ok;
  }

  /**
   * Update this message in the database.
   * @param message The info to update the old message with
   * @return True if the message was updated
   */
  public final boolean updateMessage(ChatMessage message) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateMessage()");
      ok = false;
    } else {
      ok = convHandler.updateMessage(message);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("message", message);
        // Updates and newly stored messages (storeMessage()) both notify with type 6.
        notifyListeners(6, data);
      }
    }
    return ok;
  }

  /**
   * Store this chat message in the database.
   * @param message The message to store
   * @return True if was successful
   */
  public final boolean storeMessage(ChatMessage message) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeMessage()");
      ok = false;
    } else {
      ok = convHandler.storeMessage(message);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("message", message);
        notifyListeners(6, data);
      }
    }
    return ok;
  }

  /**
   * Store these messages. Listeners are notified with the list reported back by the conversation handler.
   * @param conversationId The parent conversation of the messages
   * @param messages All the messages to store
   * @return The list reported back by the conversation handler
   */
  public final List<ChatMessage> storeMessages(String conversationId, List<ChatMessage> messages) {
    List<ChatMessage> failed = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeMessages()");
    } else {
      failed = convHandler.storeMessages(messages, failed);

      // Type 5 is posted only when the handler returns a non-empty list; an empty list notifies
      // nobody.
      if(failed.size() > 0) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("messages", failed);
        data.put("conversationid", conversationId);
        notifyListeners(5, data);
      }
    }
    return failed;
  }

  /**
   * @param conversationId Which conversation to query
   * @return Returns 0 or the latest createdon timestamp
   */
  public final long getMessagesLatestCreatedOn(String conversationId) {
    long ts;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessagesLatestCreatedOn()");
      ts = 0;
    } else {
      String currentUserId = userHandler.getUserId();
      ts = convHandler.getMessagesLatestCreatedOn(conversationId, currentUserId);
    }
    return ts;
  }

  /**
   * @param conversationId Which conversation to query
   * @return Returns 0 or the oldest createdon timestamp
   */
  public final long getMessagesOldestCreatedOn(String conversationId) {
    long ts;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessagesOldestCreatedOn()");
      ts = 0;
    } else {
      ts = convHandler.getMessagesOldestCreatedOn(conversationId);
    }
    return ts;
  }

  /**
   * Check if this conversation has local messages.
   * @param conversationId Which conversation to check
   * @return True if there are local messages; also true when not initialized.
   */
  public final boolean hasLocalMessages(String conversationId) {
    boolean local;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: hasLocalMessages()");
      // When not initialized this returns true, unlike the other boolean queries here, which
      // return false.
      local = true;
    } else {
      local = convHandler.hasLocalMessages(conversationId);
    }
    return local;
  }

  /**
   * Get the message for the given createdon value.
   * @param conversationId Which conversation to query
   * @param createdOnTS The 'createdon' value to query
   * @return The message
   */
  public final ChatMessage getMessageByCreatedOn(String conversationId, long createdOnTS) {
    ChatMessage msg;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessageByCreatedOn()");
      msg = null;
    } else {
      msg = convHandler.getMessageByCreatedOn(conversationId, createdOnTS);
    }
    return msg;
  }

  /**
   * @param conversationId The conversation to query
   * @return The last message of the conversation or null
   */
  public final ChatMessage getLastMessage(String conversationId) {
    ChatMessage msg;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getLastMessage()");
      msg = null;
    } else {
      msg = convHandler.getLastMessage(conversationId);
    }
    return msg;
  }

  /**
   * @param conversationId The conversation to query
   * @return The last non local message of the conversation or null
   */
  public final ChatMessage getLastNonLocalMessage(String conversationId) {
    ChatMessage msg;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getLastMessage()");
      msg = null;
    } else {
      msg = convHandler.getLastNonLocalMessage(conversationId);
    }
    return msg;
  }

  /**
   * Get the message for the given message id.
   * @param id The chat message id to get the chat message for
   * @return The chat message or null if it couldn't be found.
   */
  public final ChatMessage getMessage(String id) {
    ChatMessage msg;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessage()");
      msg = null;
    } else {
      msg = convHandler.getMessage(id);
    }
    return msg;
  }

  /**
   * Get the message that is being transcoded for this task id.
   * @param taskId The task id to search for
   * @return The chat message or null if it couldn't be found.
   */
  public final ChatMessage getTranscodingMessage(String taskId) {
    ChatMessage msg;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getTranscodingMessage()");
      msg = null;
    } else {
      msg = convHandler.getTranscodingMessage(taskId);
    }
    return msg;
  }

  /**
   * @return 0 or the total number of unread messages.
   */
  public final int getTotalUnreadMessageCount() {
    int total;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getTotalUnreadMessageCount()");
      total = 0;
    } else {
      total = convHandler.getTotalUnreadMessageCount();
    }
    return total;
  }

  /**
   * @return 0 or the total number of conversations with unread messages.
   */
  public final int getTotalUnreadConversationCount() {
    int total;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getTotalUnreadConversationCount()");
      total = 0;
    } else {
      total = convHandler.getTotalUnreadConversationCount();
    }
    return total;
  }

  /**
   * Get messages before the given message or timestamp.
   *
   * @param conversationId Which conversation to query
   * @param id Start from this message id
   * @param createdOnTS The 'createdon' value to start from
   * @param max The maximum number of chat messages to return
   * @param types Optional list of message types to filter on
   * @return The list of messages
   */
  public List<ChatMessage> getMessagesBefore(String conversationId, String id, long createdOnTS, int max, List<ChatMessage.MessageType> types) {
    List<ChatMessage> messages = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessages()");
    } else {
      messages = convHandler.getMessagesBefore(conversationId, id, createdOnTS, max, types, messages);
    }
    return messages;
  }

  /**
   * Get messages since the given timestamp.
   * @param conversationId Which conversation to query
   * @param lastSyncCreatedOnTS The timestamp to start from
   * @param max The maximum number of chat messages to return
   * @param types Optional list of message types to filter on
   * @return The list of messages
   */
  public final List<ChatMessage> getMessagesSince(String conversationId, long lastSyncCreatedOnTS, int max, List<ChatMessage.MessageType> types) {
    List<ChatMessage> messages = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessages()");
    } else {
      messages = convHandler.getMessagesSince(conversationId, lastSyncCreatedOnTS, max, types, messages);
    }
    return messages;
  }

  /**
   * Get all messages with a certain status. Warning: the total result list can be very big.
   *
   * @param status The status to query
   * @param recipient Passed on to the conversation query
   * @param sender Passed on to the conversation query
   * @param types Optional list of message types to filter on
   * @return The messages matching.
   */
  public List<ChatMessage> getMessages(ChatMessage.ChatMessageStatus status, String recipient, String sender, List<ChatMessage.MessageType> types) {
    List<ChatMessage> messages = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessages()");
    } else {
      messages = convHandler.getMessages(status, recipient, sender, types, messages);
    }
    return messages;
  }

  //-----------------------------------------------------------------------------------------------
  // Update conversation properties
  //-----------------------------------------------------------------------------------------------

  /**
   * Update the favorite state in the database for this conversation id.
   * @param conversationId update the favorite for this conversation
   * @param isFavorite The new favorite state to set
   * @param updateState The update state to set
   * @param queryConversationWhenDone Should the conversation be queried afterwards and passed to the listeners
   * @return Returns true if the state was updated
   */
  public final boolean updateConversationIsFavorite(String conversationId, boolean isFavorite, UpdateState updateState, boolean queryConversationWhenDone) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateConversationIsFavorite()");
      ok = false;
    } else {
      ok = convHandler.updateConversationIsFavorite(conversationId, isFavorite, updateState);
      // With queryConversationWhenDone set, the conversation is reloaded with contacts even if the
      // update failed. Listeners get type 1 only when the update succeeded and the conversation
      // could be read. With the flag unset, no listener is notified at all.
      Conversation conversation = queryConversationWhenDone ? getConversation(conversationId, true, true) : null;
      if(ok && conversation != null) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversation", conversation);
        notifyListeners(1, data);
      }
    }
    return ok;
  }

  /**
   * Update the muted state in the database for this conversation id.
   * @param conversationId Update the muted setting for this conversation
   * @param isMuted The new muted state to set
   * @param updateState The update state to set
   * @param queryConversationWhenDone Should the conversation be queried afterwards and passed to the listeners
   * @return Returns true if the state was updated
   */
  public final boolean updateConversationMuted(String conversationId, boolean isMuted, UpdateState updateState, boolean queryConversationWhenDone) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateConversationIsFavorite()");
      ok = false;
    } else {
      ok = convHandler.updateConversationMuted(conversationId, isMuted, updateState);
      // Same reload-and-notify rule as updateConversationIsFavorite().
      Conversation conversation = queryConversationWhenDone ? getConversation(conversationId, true, true) : null;
      if(ok && conversation != null) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversation", conversation);
        notifyListeners(1, data);
      }
    }
    return ok;
  }

  /**
   * Update the conversation topic.
   * @param conversationId Update the topic for this conversation
   * @param topic The new topic
   * @param queryConversationWhenDone Should the conversation be queried afterwards and passed to the listeners
   * @return Returns true if the topic was updated
   */
  public final boolean updateConversationTopic(String conversationId, String topic, boolean queryConversationWhenDone) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateConversationUnreadCount()");
      ok = false;
    } else {
      ok = convHandler.updateConversationTopic(conversationId, topic);
      // Same reload-and-notify rule as updateConversationIsFavorite().
      Conversation conversation = queryConversationWhenDone ? getConversation(conversationId, true, true) : null;
      if(ok && conversation != null) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversation", conversation);
        notifyListeners(1, data);
      }
    }
    return ok;
  }

  /**
   * Update the conversation avatar url.
   * @param conversationId Update the avatar for this conversation
   * @param avatarUrl The new avatar url
   * @param queryConversationWhenDone Should the conversation be queried afterwards and passed to the listeners
   * @return Returns true if the avatar url was updated
   */
  public final boolean updateConversationAvatar(String conversationId, String avatarUrl, boolean queryConversationWhenDone) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateConversationUnreadCount()");
      ok = false;
    } else {
      ok = convHandler.updateConversationAvatar(conversationId, avatarUrl);
      // Same reload-and-notify rule as updateConversationIsFavorite().
      Conversation conversation = queryConversationWhenDone ? getConversation(conversationId, true, true) : null;
      if(ok && conversation != null) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversation", conversation);
        notifyListeners(1, data);
      }
    }
    return ok;
  }

  /**
   * Update the unread count value in the database for this conversation id.
   * @param conversationId Update the unread count for this conversation
   * @param unreadCount The new number for unread messages to set
   * @param updateState The new state to set
   * @param timestamp Passed on to the conversation handler
   * @param queryConversationWhenDone Should the conversation be queried afterwards and passed to the listeners
   * @return Returns true if the conversation was updated
   */
  public final boolean updateConversationNrUnread(String conversationId, int unreadCount, UpdateState updateState, long timestamp, boolean queryConversationWhenDone) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateConversationUnreadCount()");
      ok = false;
    } else {
      ok = convHandler.updateConversationNrUnread(conversationId, unreadCount, updateState, timestamp);
      // Same reload-and-notify rule as updateConversationIsFavorite().
      Conversation conversation = queryConversationWhenDone ? getConversation(conversationId, true, true) : null;
      if(ok && conversation != null) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversation", conversation);
        notifyListeners(1, data);
      }
    }
    return ok;
  }

  /**
   * Delete stored messages of a conversation, keeping at most msgsToKeep of them.
   * Does nothing without a current user, without a conversation id or with a negative amount.
   * @param conversationId Which conversation to clear
   * @param msgsToKeep How many messages should the database keep
   * @return How many messages were deleted
   */
  public final int clearMessages(String conversationId, int msgsToKeep) {
    int messagesDeleted = 0;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: clearMessages()");
    } else {
      String currentUserId = userHandler.getUserId();
      // Nothing is deleted without a current user id or a conversation id, or when msgsToKeep is
      // negative; in those cases 0 is returned. A msgsToKeep of 0 is allowed.
      if(!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(conversationId) && msgsToKeep >= 0) {
        messagesDeleted = convHandler.clearMessages(conversationId, currentUserId, msgsToKeep);
      }
    }
    return messagesDeleted;
  }

  //-----------------------------------------------------------------------------------------------
  // Favorites
  //-----------------------------------------------------------------------------------------------

  /**
   * Store the favorite conversations.
   * @param favorites The favorite conversation ids
   * @return True if was successful
   */
  public final boolean storeFavoriteConversations(List<String> favorites) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: setFavoriteConversations()");
      ok = false;
    } else {
      ok = convHandler.storeFavoriteConversations(favorites);
      if(ok) {
        // Listeners get type 15 with every stored favorite conversation, reloaded with contacts,
        // not only the ids that were passed in.
        List<Conversation> allFavorites = getFavoriteConversations(true, true);
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("conversations", allFavorites);
        notifyListeners(15, data);
      }
    }
    return ok;
  }

  /**
   * Get all stored conversations that are favorites.
   * @param getContacts True if we should fill in the contacts for each conversation
   * @param fullGroup Passed on to the conversation query
   * @return All the favorite conversations
   */
  public final List<Conversation> getFavoriteConversations(boolean getContacts, boolean fullGroup) {
    List<Conversation> favorites = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getFavoriteConversations()");
    } else {
      favorites = convHandler.getFavoriteConversations(favorites, fullGroup);
      if(getContacts) {
        contactHandler.setContacts(favorites, true);
      }
    }
    return favorites;
  }

  /**
   * Get all stored conversations that have unread messages.
   * @param getContacts True if we should fill in the contacts for each conversation
   * @param fullGroup Passed on to the conversation query
   * @return All the unread conversations
   */
  public final List<Conversation> getUnreadConversations(boolean getContacts, boolean fullGroup) {
    List<Conversation> unread = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getUnreadConversations()");
    } else {
      unread = convHandler.getUnreadConversations(unread, fullGroup);
      if(getContacts) {
        contactHandler.setContacts(unread, true);
      }
    }
    return unread;
  }

  //-----------------------------------------------------------------------------------------------
  // Message deliveries
  //-----------------------------------------------------------------------------------------------

  /**
   * @param msisdn The mobile number to look up
   * @return The message delivery for this number or null
   */
  public final MessageDelivery getMessageDelivery(String msisdn) {
    MessageDelivery delivery;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessageDelivery()");
      delivery = null;
    } else {
      delivery = contactHandler.getMessageDelivery(msisdn);
    }
    return delivery;
  }

  /**
   * @return All stored message deliveries
   */
  public final List<MessageDelivery> getMessageDeliveries() {
    List<MessageDelivery> existingDeliveries = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessageDeliveries()");
    } else {
      existingDeliveries = contactHandler.getMessageDeliveries(existingDeliveries);
    }
    return existingDeliveries;
  }

  /**
   * Save message deliveries to the database. Listeners are notified with the list reported back by the
   * contact handler.
   * @param deliveries The message deliveries
   * @return The list reported back by the contact handler
   */
  public final List<MessageDelivery> storeMessageDeliveries(List<MessageDelivery> deliveries) {
    List<MessageDelivery> failedDeliveries = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeMessageDeliveries()");
    } else {
      failedDeliveries = contactHandler.storeMessageDeliveries(deliveries, failedDeliveries );
      // Type 11 is posted only when the handler returns a non-empty list.
      if(failedDeliveries.size() > 0) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("messagedeliveries", failedDeliveries);
        notifyListeners(11, data);
      }
    }
    return failedDeliveries;
  }

  /**
   * @param conversationId The conversation to query
   * @return All sender ids of the stored messages in this conversation.
   */
  public List<String> getSenderIdsOfAllMessages(String conversationId) {
    List<String> senderIds = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getSenderIdsOfAllMessages()");
    } else {
      senderIds = convHandler.getSenderIdsOfAllMessages(conversationId, senderIds);
    }
    return senderIds;
  }

  /**
   * @param viaSources Get the numbers which have these delivery sources
   * @return The matching mobile numbers
   */
  public final List<String> getMessageDeliveryMsisdns(List<MessageDelivery.DeliveryVia> viaSources) {
    List<String> msisdns = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessageDeliveryMsisdns()");
    } else {
      msisdns = contactHandler.getMessageDeliveryMsisdns(viaSources, msisdns);
    }
    return msisdns;
  }

  /**
   * @param ownMsisdn Passed on to the contact handler
   * @param fallback Passed on to the contact handler
   * @return The matching mobile numbers
   */
  public List<String> getMessageDeliveryMsisdns(long ownMsisdn, boolean fallback) {
    List<String> msisdns = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getMessageDeliveryMsisdns()");
    } else {
      msisdns = contactHandler.getMessageDeliveryMsisdns(ownMsisdn, fallback, msisdns);
    }
    return msisdns;
  }

  //-----------------------------------------------------------------------------------------------
  // External details
  //-----------------------------------------------------------------------------------------------

  /**
   * @param ownMsisdn Passed on to the external data handler
   * @param fallback Passed on to the external data handler
   * @return The matching mobile numbers
   */
  public List<String> getExternalDataMsisdns(long ownMsisdn, boolean fallback) {
    List<String> msisdns = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getExternalDataMsisdns()");
    } else {
      msisdns = externalHandler.getExternalDataMsisdns(ownMsisdn, fallback, msisdns);
    }
    return msisdns;
  }

  /**
   * Get detail for this msisdn.
   * @param msisdn The key to get the detail for
   * @return The external details or null
   */
  public final ExternalData getExternalData(String msisdn) {
    ExternalData detail;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getExternalData(msisdn)");
      detail = null;
    } else {
      detail = externalHandler.getExternalData(msisdn);
    }
    return detail;
  }

  /**
   * Get the external details.
   * @return All stored external details
   */
  public final List<ExternalData> getExternalData() {
    List<ExternalData> details = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getExternalData()");
    } else {
      details = externalHandler.getExternalData(details);
    }
    return details;
  }

  /**
   * Save external details. Listeners are notified with the list reported back by the external data handler.
   * @param data All details to store in the database
   * @return The list reported back by the external data handler
   */
  public final List<ExternalData> storeExternalData(List<ExternalData> data) {
    List<ExternalData> failed = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeExternalData()");
    } else {
      failed = externalHandler.storeExternalData(data, failed);
      // Type 13 is posted only when the handler returns a non-empty list.
      if(failed.size() > 0) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("externaldata", failed);
        notifyListeners(13, callbackData);
      }
    }
    return failed;
  }

  //-----------------------------------------------------------------------------------------------
  // Contacts
  //-----------------------------------------------------------------------------------------------

  /**
   * @return The latest modified on timestamp of the contacts or 0.
   */
  public final long getContactsLatestModifiedOn() {
    long ts ;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContactsLatestModifiedOn()");
      ts = 0;
    } else {
      String currentUserId = userHandler.getUserId();
      ts = contactHandler.getContactsLatestModifiedOn(currentUserId);
    }
    return ts;
  }

  /**
   * @param conversationId Which conversation to query
   * @return The date the conversation was modified at or 0
   */
  public final long getConversationModifiedOn(String conversationId) {
    long ts;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getConversationModifiedOn()");
      ts = 0;
    } else {
      ts = convHandler.getConversationModifiedOn(conversationId);
    }
    return ts;
  }

  /**
   * Store this contact in the database.
   * @param contact The contact to store
   * @param overwriteEverything Passed on to the contact handler
   * @return True if it has been successful
   */
  public final boolean storeContact(Contact contact, boolean overwriteEverything) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeContact()");
      ok = false;
    } else {
      ok = contactHandler.storeContact(contact, overwriteEverything);
      if(ok) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("contact", contact);
        notifyListeners(4, callbackData);
      }
    }
    return ok;
  }

  /**
   * Update the favorite state of this contact in the database.
   * @param contact The contact to update
   * @return True if it has been successful
   */
  public final boolean updateContactFavoriteState(Contact contact) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateContactFavoriteState()");
      ok = false;
    } else {
      ok = contactHandler.updateContactFavoriteState(contact);
      if(ok) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("contact", contact);
        notifyListeners(4, callbackData);
      }
    }
    return ok;
  }

  /**
   * Update the favorite states of these contacts in the database.
   * @param contacts The contacts to update
   * @return The list reported back by the contact handler
   */
  public final List<Contact> updateContactFavoriteStates(List<Contact> contacts) {
    List<Contact> stored = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: updateContactFavoriteStates()");
    } else {
      stored = contactHandler.updateContactFavoriteStates(contacts, stored);
      if(stored.size() > 0) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        // Listeners get type 3 with the handler's list, as the caller does. The notification is
        // posted only when that list is non-empty.
        callbackData.put("contacts", stored);
        notifyListeners(3, callbackData);
      }
    }

    return stored;
  }

  /**
   * Store these new contacts in the database.
   *
   * @param contacts All contacts to save
   * @return The list reported back by the contact handler
   */
   public final List<Contact> storeNewContacts(List<Contact> contacts) {
    List<Contact> stored = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeNewContacts()");
    } else {
      stored = contactHandler.storeNewContacts(contacts, stored);
      if(stored.size() > 0) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        // Here listeners get the same list the caller gets back.
        callbackData.put("contacts", stored);
        notifyListeners(3, callbackData);
      }
    }
    return stored;
  }

  /**
   * Store the favorite contacts.
   * @param favorites Which favorites to save
   * @return True if was successful
   */
  public final boolean storeFavoriteContacts(List<String> favorites) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeFavoriteContacts()");
      ok = false;
    } else {
      ok = contactHandler.storeFavoriteContacts(favorites);
      if(ok) {
        // Type 3 here carries every favorite contact read back from storage, not the ids that were
        // passed in.
        List<Contact> allFavorites = getFavoriteContacts();
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("contacts", allFavorites);
        notifyListeners(3, callbackData);
      }
    }
    return ok;
  }

  /**
   * Store these contacts and their details in the database.
   * @param contacts All contacts to save
   * @return The list reported back by the contact handler
   */
  public final List<Contact> storeContacts(List<Contact> contacts) {
    List<Contact> failed = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeContacts()");
    } else {
      failed = contactHandler.storeContacts(contacts, failed, true);
      if(failed.size() > 0) {
        HashMap<String, Object> callbackData = new HashMap<>(1);
        callbackData.put("contacts", failed);
        // Type 3 is posted only when the handler returns a non-empty list.
        notifyListeners(3, callbackData);
      }
    }
    return failed;
  }

  /**
   * Delete all existing contacts.
   * @return False if there is a database error
   */
  public final boolean deleteContacts() {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: deleteContacts()");
      ok = false;
    } else {
      // Deleting, blocking and setting blocked contacts notify no listeners.
      ok = contactHandler.deleteContacts();
    }
    return ok;
  }

  /**
   * Block or unblock a contact.
   * @param msisdn The contact to block
   * @param blocked True to block
   * @return True if it has been successful
   */
  public final boolean blockContact(String msisdn, boolean blocked) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: blockContact()");
      ok = false;
    } else {
      ok = contactHandler.blockContact(msisdn, blocked);
    }
    return ok;
  }

  /**
   * Set the blocked contacts.
   * @param msisdns The blocked users
   * @return True if it has been successful
   */
  public final boolean setBlockedContacts(List<String> msisdns) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: setBlockedContacts()");
      ok = false;
    } else {
      ok = contactHandler.setBlockedContacts(msisdns);
    }
    return ok;
  }

  /**
   * @param isMember True will return contacts that are member and false returns non-members.
   * @return Always a non-null list of contacts
   */
  @NonNull
  public List<Contact> getContacts(boolean isMember) {
    List<Contact> contacts = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContacts(isMember)");
    } else {
      String currentUserId = userHandler.getUserId();
      // The contact query uses the current user id, read from storage on every call.
      contacts = contactHandler.getContacts(currentUserId, contacts, isMember);
    }
    return contacts;
  }

  /**
   * Query for all contacts with this status.
   * @param status The contact status
   * @return Always a non-null list of contacts, but can be empty
   */
  @NonNull
  public List<Contact> getContactsByStatus(Contact.Status status) {
    List<Contact> contacts = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContactsByStatus()");
    } else {
      contacts = contactHandler.getContactsByStatus(contacts, status);
    }
    return contacts;
  }

  /**
   * @return Always a non-null list of contacts
   */
  @NonNull
  public final List<Contact> getFavoriteContacts() {
    List<Contact> contacts = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContacts()");
    } else {
      String currentUserId = userHandler.getUserId();
      contacts = contactHandler.getFavoriteContacts(currentUserId, contacts);
    }
    return contacts;
  }

  /**
   * Get contacts that have this favorite state.
   * @param state The state that must be matched
   * @return Always a non-null list of contacts
   */
  @NonNull
  public final List<Contact> getContactsByFavoriteState(UpdateState state) {
    List<Contact> contacts = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContactsByFavoriteState()");
    } else {
      contacts = contactHandler.getContactsByFavoriteState(contacts, state);
    }
    return contacts;

  }

  /**
   * @return How many contacts are stored
   */
  public final int getNrContacts() {
    int cnt;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getNrContacts()");
      cnt = 0;
    } else {
      cnt = contactHandler.getNrContacts();
    }
    return cnt;
  }

  /**
   * @param contactId The contact id
   * @return The contact for this id or null
   */
  public final Contact getContact(String contactId) {
    Contact contact;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContact(id)");
      contact = null;
    } else {
      contact = contactHandler.getContact(contactId);
    }
    return contact;
  }

  /**
   * @param msisdn The mobile number to look up
   * @return The contact for this number or null
   */
  public Contact getContactByMsisdn(String msisdn) {
    Contact contact;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContactByMsisdn(msisdn)");
      contact = null;
    } else {
      contact = contactHandler.getContactByMsisdn(msisdn);
    }
    return contact;
  }

  /**
   * @param msisdn Passed on to the contact handler
   * @param inGroup Passed on to the contact handler
   * @return The matching contact ids
   */
  public final List<String> getContactIds(long msisdn, boolean inGroup) {
    List<String> ids = new ArrayList<>();
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getContactIds(msisdn)");
    } else {
      ids = contactHandler.getContactIds(msisdn, inGroup, ids);
    }
    return ids;
  }

  //-----------------------------------------------------------------------------------------------
  // User
  //-----------------------------------------------------------------------------------------------

  /**
   * Store the current user in the database.
   * @param user The user to store
   * @return True if it was stored
   */
  public final boolean storeUser(User user) {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: storeUser()");
      ok = false;
    } else {
      ok = userHandler.storeUser(user);
      if(ok) {
        HashMap<String, Object> data = new HashMap<>(1);
        data.put("user", user);
        // Type 12 carries the stored user and is sent only after a successful store.
        notifyListeners(12, data);
      }
    }
    return ok;
  }

  /**
   * Delete the user, conversations, contacts and external data. Stops at the first step that fails.
   * @return True if no errors
   */
  public final boolean deleteUser() {
    boolean ok;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: deleteUser()");
      ok = false;
    } else {
      // Each step runs only if every earlier one succeeded, so a failure leaves the later data in
      // place. No transaction is opened here, so whatever was deleted before a failing step stays
      // deleted. No listeners are notified.
      boolean userDeleted = userHandler.deleteUser();
      boolean convsDeleted = userDeleted && convHandler.deleteConversations();
      boolean contactsDeleted = convsDeleted && contactHandler.deleteContacts();
      ok = contactsDeleted && externalHandler.deleteExternalData();
    }
    return ok;
  }

  /**
   * @return Returns the current user id or null if not initialized
   */
  public final String getUserId() {
    String userId;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getUserId()");
      userId = null;
    } else {
      userId = userHandler.getUserId();
    }
    return userId;
  }

  /**
   * @return Returns the current user or null if not initialized
   */
  public final User getUser() {
    User user;
    if(!checkInitialized()) {
      Log.w(TAG, "Not initialized: getUser()");
      user = null;
    } else {
      user = userHandler.getUser();
    }
    return user;
  }

  //-----------------------------------------------------------------------------------------------
  // Tables setup
  //-----------------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onCreate(SQLiteDatabase db) {
    // Tables and indexes are created in one transaction. If any statement throws, the exception is
    // only logged, and endTransaction() rolls back everything created here.
    try {
      db.beginTransaction();
      createTables(db);
      createIndexes(db);
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      Log.wtf(TAG, ex);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onDowngrade(SQLiteDatabase db,
                          int oldVersion,
                          int newVersion) {
    // A newer database is not migrated back. All tables are dropped and recreated empty, so every
    // stored row is lost.
    try {
      db.beginTransaction();
      dropTables(db);
      createTables(db);
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      Log.wtf(TAG, ex);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db,
                        int oldVersion,
                        int newVersion) {
    // All upgrade steps share one transaction. An exception from any step is logged and not
    // rethrown. endTransaction() then runs without setTransactionSuccessful(), so none of the
    // steps of this call are committed.
    try {
      db.beginTransaction();
    // Steps fall through on purpose. A database at version N enters at its case and runs every
    // later step in order up to the current version, so each step may rely on the schema left by
    // the step before it. Only versions with a case are migrated in place. Any other old version,
    // including everything below 52, reaches the default branch and loses all stored data.
    switch (oldVersion) {
      case 52:
        upgrade52To53(db);
      case 54:
        upgrade54To55(db);
      case 55:
        upgrade55To56(db);
      case 56:
        upgrade56To57(db);
      case 57:
        upgrade57To58(db);
      case 58:
        upgrade58To59(db);
      case 59:
        upgrade59To60(db);
      case 60:
        upgrade60To61(db);
      case 61:
        upgrade61To62(db);
      case 62:
        upgrade62To63(db);
      case 63:
        upgrade63To64(db);
      case 64:
        upgrade64To65(db);
      case 65:
        upgrade65To66(db);
      case 66:
        upgrade66To67(db);
      case 67:
        upgrade67To68(db);
      case 68:
        upgrade68To69(db);
      case 69:
        upgrade69To70(db);
      case 70:
        upgrade70to71(db);
      case 71:
        // This must stay the last step before the break, and its target must equal
        // DATABASE_VERSION. When the version is raised, add a case for the previous version here
        // with its step. Without that case, a database at the previous version falls to the
        // default branch and is wiped.
        upgrade71to72(db);
        // Falls through all steps up to the latest version
        break;
      default:
        // Unknown version: drop and recreate all tables.
        dropTables(db);
        createTables(db);
    }
      db.setTransactionSuccessful();
    } catch (Exception ex) {
      Log.wtf(TAG, ex);
    } finally {
      db.endTransaction();
    }
  }

  /**
   * ALTER TABLE ADD COLUMN appends the new column at the end. An upgraded table therefore has its
   * columns in a different order than a freshly created one, so cursors must look columns up by
   * name, not by position.
   */
  private void upgrade52To53(SQLiteDatabase db) {
    // Alter conversations table
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN isfavorite INTEGER DEFAULT 0");
    // Alter contacts table
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN blocked INTEGER DEFAULT 0");
  }

  private void upgrade54To55(SQLiteDatabase db) {
    db.execSQL("CREATE INDEX cmindexconvid on " + CHATMESSAGES_TABLE_NAME + "(conversationid, createdon DESC)");
  }

  private void upgrade55To56(SQLiteDatabase db) {
    db.execSQL("CREATE INDEX ccindexconvid on " + CONVCONTACTS_TABLE_NAME + "(ccconversationid)");
  }

  private void upgrade56To57(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN sound TEXT");
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN muted INTEGER DEFAULT 0");
  }

  private void upgrade57To58(SQLiteDatabase db) {
    // Statuses are remapped before the readupto table is created: 'delivered' becomes 'sent' and
    // 'read' becomes 'received'. Rows with any other status are left as they are.
    db.execSQL("UPDATE chatmessages SET status='sent' WHERE status='delivered'");
    db.execSQL("UPDATE chatmessages SET status='received' WHERE status='read'");
    createTableReadUpTo(db);
  }

  private void upgrade58To59(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CHATMESSAGES_TABLE_NAME + " ADD COLUMN seqnr INTEGER DEFAULT 0");
  }

  private void upgrade59To60(SQLiteDatabase db) {
    // Existing rows get the synced state as their default, so conversations stored before this
    // version start out synced.
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN mutedstate TEXT DEFAULT " + UpdateState.SYNCED.getValue());
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN isfavoritestate TEXT DEFAULT " + UpdateState.SYNCED.getValue());
  }

  private void upgrade60To61(SQLiteDatabase db) {
    // Existing rows start out in the synced state, as in the previous step.
    db.execSQL("ALTER TABLE " + CONVERSATIONS_TABLE_NAME + " ADD COLUMN nrunreadstate TEXT DEFAULT " + UpdateState.SYNCED.getValue());
  }

  private void upgrade61To62(SQLiteDatabase db) {
    // Existing rows get 0 as their refreshed-on time.
    db.execSQL("ALTER TABLE " + MESSAGE_DELIVERIES_TABLE_NAME + " ADD COLUMN refreshedon INTEGER DEFAULT 0");
    db.execSQL("ALTER TABLE " + EXTERNAL_DATA_TABLE_NAME + " ADD COLUMN refreshedon INTEGER DEFAULT 0");
  }

  private void upgrade62To63(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CHATMESSAGES_TABLE_NAME + " ADD COLUMN sound TEXT");
  }

  private void upgrade63To64(SQLiteDatabase db) {
    // Upgraded tables keep their placeid and asset columns. Freshly created attachment tables do
    // not have them, so only data0 holds the place id or sticker asset in every database.
    db.execSQL("ALTER TABLE " + ATTACHMENTS_TABLE_NAME + " ADD COLUMN data0 TEXT");
    db.execSQL("ALTER TABLE " + ATTACHMENTS_TABLE_NAME + " ADD COLUMN data1 TEXT");
    // Copy placeid and asset to data0
    db.execSQL("UPDATE " + ATTACHMENTS_TABLE_NAME + " SET data0=placeid WHERE type='place'");
    db.execSQL("UPDATE " + ATTACHMENTS_TABLE_NAME + " SET data0=asset WHERE type='sticker'");
  }

  private void upgrade64To65(SQLiteDatabase db) {
    // createTables() no longer creates this table, and dropTables() drops it as well, so a rebuild
    // from any older version also removes it.
    db.execSQL("DROP TABLE IF EXISTS remotemessages");
  }

  private void upgrade65To66(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CHATMESSAGES_TABLE_NAME + " ADD COLUMN sendername TEXT");
  }

  private void upgrade66To67(SQLiteDatabase db) {
    createTableFriendDiscovery(db);
  }

  private void upgrade67To68(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + USERS_TABLE_NAME + " ADD COLUMN country TEXT");
    db.execSQL("ALTER TABLE " + USERS_TABLE_NAME + " ADD COLUMN language TEXT");
  }

  private void upgrade68To69(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN country TEXT");
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN language TEXT");
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN email TEXT");
  }

  private void upgrade69To70(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + ATTACHMENTS_TABLE_NAME + " ADD COLUMN preprocessor INTEGER");
  }

  private void upgrade70to71(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + USERS_TABLE_NAME + " ADD COLUMN dob");
    db.execSQL("ALTER TABLE " + USERS_TABLE_NAME + " ADD COLUMN chatcolor");
  }

  private void upgrade71to72(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN status");
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN color");
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN isfavorite");
    db.execSQL("ALTER TABLE " + CONTACTS_TABLE_NAME + " ADD COLUMN isfavoritestate");
  }

  /**
   * Drop all tables and indexes, including tables of older versions.
   * @param db Where to drop the tables from
   */
  private void dropTables(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + CONVERSATIONS_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + CHATMESSAGES_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + ATTACHMENTS_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + USERS_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + CONVCONTACTS_TABLE_NAME);
    // createTables() creates none of these three tables. They are dropped here so that a rebuild
    // also clears tables an older schema may have left behind. IF EXISTS lets every statement
    // succeed whatever version the database is at.
    db.execSQL("DROP TABLE IF EXISTS remotemessages");
    db.execSQL("DROP TABLE IF EXISTS nativecontacts");
    db.execSQL("DROP TABLE IF EXISTS nativemessages");
    db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_DELIVERIES_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + EXTERNAL_DATA_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + READUPTO_TABLE_NAME);
    db.execSQL("DROP TABLE IF EXISTS " + FRIENDDISCOVERY_TABLE_NAME);
    // These index names must match the ones in createIndexes(), upgrade54To55() and
    // upgrade55To56().
    db.execSQL("DROP INDEX IF EXISTS cmindexconvid");
    db.execSQL("DROP INDEX IF EXISTS ccindexconvid");
  }

  /**
   * userid is the primary key, so there is at most one row per contact user id.
   */
  private void createTableContacts(SQLiteDatabase db) {
    db.execSQL(
        "CREATE TABLE " + CONTACTS_TABLE_NAME + " ("
            + "userid TEXT NOT NULL,"
            + "status TEXT,"
            + "firstname TEXT, "
            + "lastname TEXT, "
            + "mobilenumber TEXT, "
            + "avatarurl TEXT, "
            + "modifiedon INTEGER, "
            + "blocked INTEGER, "
            + "country TEXT, "
            + "language TEXT, "
            + "email TEXT, "
            + "color INTEGER, "
            + "isfavorite INTEGER, "
            + "isfavoritestate TEXT, "
            + "PRIMARY KEY (userid)"
            + ");");
  }

  /**
   * Create the message deliveries table.
   * @param db access to the database
   */
  private void createTableMessageDeliveries(SQLiteDatabase db) {
    // The mobile number is the primary key, so there is one delivery row per number.
    db.execSQL("CREATE TABLE " + MESSAGE_DELIVERIES_TABLE_NAME + " ("
        + "mobilenumber TEXT NOT NULL,"
        + "deliveryvia TEXT, "
        + "refreshedon INTEGER, "
        + "PRIMARY KEY (mobilenumber)"
        + ");");
  }

  private void createTableExternalData(SQLiteDatabase db) {
    // msisdn is the primary key, and every row must have a delivery source.
    db.execSQL("CREATE TABLE " + EXTERNAL_DATA_TABLE_NAME + " ("
        + "msisdn TEXT NOT NULL,"
        + "deliveryvia TEXT NOT NULL, "
        + "refreshedon INTEGER, "
        + "PRIMARY KEY (msisdn)"
        + ");");
  }

  private void createTableConversations(SQLiteDatabase db) {
    // The conversation id is the primary key, so there is one row per conversation.
    db.execSQL("CREATE TABLE " + CONVERSATIONS_TABLE_NAME + "  ("
        + "id TEXT NOT NULL,"
        + "topic TEXT, "
        + "ownerid TEXT, "
        + "createdon INTEGER, "
        + "modifiedon INTEGER, "
        + "avatarurl TEXT, "
        + "refreshedon INTEGER, "
        + "oldestcached INTEGER, "
        + "isgroup INTEGER, "
        + "sound TEXT, "
        + "nrunreadstate TEXT, "
        + "nrunread INTEGER, "
        + "isfavoritestate TEXT, "
        + "isfavorite INTEGER, "
        + "mutedstate TEXT, "
        + "muted INTEGER, "
        + "PRIMARY KEY (id)"
        + ");");
  }

  private void createTableChatMessages(SQLiteDatabase db) {
    // The message id is the primary key across all conversations, so ids, including temporary
    // ones, must be unique over the whole table.
    db.execSQL("CREATE TABLE " + CHATMESSAGES_TABLE_NAME + " ("
        + "id TEXT NOT NULL, "
        + "conversationid TEXT NOT NULL, "
        + "messagetype TEXT, "
        + "senderid TEXT, "
        + "sendername TEXT, "
        + "createdon INTEGER, "
        + "modifiedon INTEGER, "
        + "body TEXT, "
        + "systemtype TEXT, "
        + "status TEXT, "
        + "taskid TEXT, "
        + "seqnr INTEGER, "
        + "sound TEXT, "
        + "PRIMARY KEY (id)"
        + ");");
  }

  private void createTableUser(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + USERS_TABLE_NAME + " ("
        + "id TEXT NOT NULL,"
        + "firstname TEXT, "
        + "lastname TEXT, "
        + "avatarurl TEXT, "
        + "mobilenumber TEXT, "
        + "country TEXT, "
        + "language TEXT, "
        + "dob INTEGER, "
        + "chatcolor TEXT, "
        + "PRIMARY KEY (id)"
        + ");");
  }

  private void createTableAttachments(SQLiteDatabase db) {
    // messageid is the primary key, so a message has at most one attachment row.
    db.execSQL("CREATE TABLE " + ATTACHMENTS_TABLE_NAME + " ("
        + "messageid TEXT NOT NULL, "
        + "type TEXT NOT NULL, "
        + "conversationid TEXT NOT NULL, "
        + "caption TEXT, "
        + "mimetype TEXT, "
        + "url TEXT, "
        + "thumbnailurl TEXT, "
        + "size INTEGER, "
        + "reference TEXT, "
        + "data0 TEXT, "
        + "data1 TEXT, "
        + "preprocessor INTEGER, "
        + "PRIMARY KEY (messageid)"
        + ");");
  }

  private void createTableConversationContacts(SQLiteDatabase db) {
    // The composite key allows exactly one row per user in each conversation.
    db.execSQL("CREATE TABLE " + CONVCONTACTS_TABLE_NAME + " ("
        // Conversation id
        + "ccconversationid TEXT NOT NULL, "
        // User id
        + "ccuserid TEXT NOT NULL, "
        // Is this user a member of the group?
        + "ccismember INTEGER NOT NULL, "
        + "PRIMARY KEY (ccconversationid, ccuserid)"
        + ");");
  }

  /**
   * Create the table that stores per conversation and user the time up to which messages are read.
   * @param db database
   */
  private void createTableReadUpTo(SQLiteDatabase db) {
    // The composite key keeps a single read-up-to time per user in each conversation.
    db.execSQL("CREATE TABLE " + READUPTO_TABLE_NAME + " ("
        // Conversation id
        + "conversationid TEXT NOT NULL, "
        // User id
        + "userid TEXT NOT NULL, "
        + "time INTEGER NOT NULL, "
        + "PRIMARY KEY (conversationid, userid)"
        + ");");
  }

  /**
   * Create the friend discovery msisdns table.
   * @param db database
   */
  private void createTableFriendDiscovery(SQLiteDatabase db) {
    // The primary key rejects duplicate numbers.
    db.execSQL("CREATE TABLE " + FRIENDDISCOVERY_TABLE_NAME + " ("
        // Only store msisdn
        + "mobilenumber TEXT NOT NULL, "
        + "PRIMARY KEY (mobilenumber)"
        + ");");
  }

  /**
   * Create all tables.
   * @param db Where to create them
   */
  private void createTables(SQLiteDatabase db) {
    // Every table created here must also be dropped in dropTables(). Each column added by an
    // upgrade step must also appear in its CREATE TABLE, so that fresh and upgraded databases end
    // up with the same columns.
    createTableContacts(db);
    createTableMessageDeliveries(db);
    createTableExternalData(db);
    createTableConversations(db);
    createTableChatMessages(db);
    createTableAttachments(db);
    createTableUser(db);
    createTableConversationContacts(db);
    createTableReadUpTo(db);
    createTableFriendDiscovery(db);
  }

  /**
   * @param db Create the indexes
   */
  private void createIndexes(SQLiteDatabase db) {
    // cmindexconvid serves per-conversation message queries ordered by createdon, newest first.
    // ccindexconvid serves lookups of the contacts of one conversation. Both definitions must stay
    // identical to those in upgrade54To55() and upgrade55To56().
    db.execSQL("CREATE INDEX cmindexconvid on " + CHATMESSAGES_TABLE_NAME + "(conversationid, createdon DESC)");
    db.execSQL("CREATE INDEX ccindexconvid on " + CONVCONTACTS_TABLE_NAME + "(ccconversationid)");
  }
}
