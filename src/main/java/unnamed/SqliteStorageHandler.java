/*
 * Stores the SDK's user, contacts, conversations, chat messages, message deliveries, external data
 * and friend-discovery numbers in one SQLite database at schema version 81, and keeps typing
 * indicators in memory only. Most store operations first call isReady, which blocks until onOpen
 * has set the initialized flag. They then work on a writable database reached through one of four
 * DAO objects, each built with this helper. Writes run in their own transaction and, once it has
 * ended, report changes through notifyListeners with a numeric event id and a map of named values.
 * Schema creation, the stepwise upgrade from older versions and the full rebuild share
 * createTables, createIndexes and dropTables.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.sdk.data.Capability;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SqliteStorageHandler extends SQLiteOpenHelper implements StorageHandler {
   /**
    * Set to true only by onOpen, under initLock, and reset to false by clearAll. It is volatile so
    * that the unlocked fast check in isReady sees the latest value from any thread.
    */
   public volatile boolean initialized;
   /**
    * Kept as passed in rather than as the application context; clearAll uses it to delete the
    * database file by name.
    */
   public final Context context;
   /**
    * Monitor for the initialized handshake: onOpen calls notifyAll on it, while isReady and
    * initialize wait on it.
    */
   public final Object initLock = new Object();
   /**
    * Guarded by its own monitor in addListener, removeListener, close and notifyListeners;
    * listener callbacks run while that monitor is held.
    */
   public final ArrayList<MapEventListener> listeners = new ArrayList<>();
   public final ContactDao contactDao;
   public final UserStore userDao;
   public final ConversationDao conversationDao;
   public final ExternalDataSqliteStore externalDataDao;
   /**
    * In-memory typing indicators per conversation. They are never written to SQLite, so clearAll
    * and deleteAllData leave them as they are. Every access synchronizes on this object.
    */
   public final TypingDataCopier typingCache = new TypingDataCopier();

   public SqliteStorageHandler(Context context) {
      // The file name and version 81 must match the name clearAll deletes and the version
      // isDatabaseValid requires. Raising the version makes SQLiteOpenHelper call onUpgrade with
      // the old number on the next open.
      super(context.getApplicationContext(), "idtm_storage_dbase", null, 81);
      this.context = context;
      // Each DAO is handed this helper, and the methods below reach the writable database through
      // the DAO's helper field rather than through this object directly.
      this.contactDao = new ContactDao(this);
      this.userDao = new UserStore(this);
      this.conversationDao = new ConversationDao(this);
      this.externalDataDao = new ExternalDataSqliteStore(this);
   }

   // Appends "column IN (?,?,...)" with one placeholder per value.
   public static final void appendInClause(StringBuilder builder, String column, int count) {
      // For count 3 and column "id" this builds "id IN (?,?,?)". The caller must pass exactly
      // count selection arguments, in the same order as the values. With count 0 the result is "id
      // IN ()".
      builder.append(column);
      builder.append(" IN (");
      for (int i = 0; i < count; i++) {
         if (i > 0) {
            builder.append(",");
         }
         builder.append("?");
      }
      builder.append(")");
   }

   public static boolean tableExists(String tableName, SQLiteDatabase db) {
      // Looks the name up in sqlite_master, which lists the schema's tables and indexes; any row
      // count above zero means the table exists.
      Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
      if (cursor != null) {
         if (cursor.getCount() > 0) {
            cursor.close();
            return true;
         }

         cursor.close();
      }

      return false;
   }

   @Override
   public boolean saveUser(User user) {
      // Returns false without writing if the database did not open within the isReady wait.
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.userDao.database.getWritableDatabase();
      database.beginTransaction();
      boolean saved = false;
      try {
         ContentValues values = new ContentValues();
         values.put("id", user.id);
         values.put("firstname", user.firstName);
         values.put("lastname", user.lastName);
         Uri avatarUri = user.avatarUri;
         values.put("avatarurl", avatarUri != null ? avatarUri.toString() : null);
         values.put("mobilenumber", user.mobileNumber);
         values.put("country", user.country);
         values.put("language", user.language);
         values.put("dob", user.dob);
         values.put("unverified_email", user.unverifiedEmail);
         values.put("verified_email", user.verifiedEmail);
         values.put("created_at", user.createdAt);
         values.put("modified_at", user.modifiedAt);
         values.put("iscalleridblocked", user.isCallerIdBlocked ? 1 : 0);
         values.put("capabilities", Capability.toJsonArrayString(user.capabilities));
         values.put("b2baccountid", user.b2bAccountId);
         values.put("updatestate", user.updateState.getValue());
         // A chatColor of 0 means none was given. In that case the stored user's colour is copied
         // onto the object and written back to the row, so the row, the cached copy and listeners
         // keep it.
         int chatColor = user.chatColor;
         if (chatColor != 0) {
            values.put("chatcolor", chatColor);
         } else {
            // Read before replace runs, so the colour comes from the user known before this save.
            User cachedUser = this.userDao.getUser();
            if (cachedUser != null && cachedUser.chatColor != 0) {
               user.chatColor = cachedUser.chatColor;
               values.put("chatcolor", user.chatColor);
            }
         }
         // SQLite's replace deletes any row with the same id and inserts the new one. Columns left
         // out of values, such as chatcolor when neither side has a colour, therefore end up NULL.
         // A result of -1 signals an insert error.
         saved = database.replace("user", null, values) != -1L;
         database.setTransactionSuccessful();
      } catch (Exception e) {
         Logger.error(e, "debug_u_st_error");
      } finally {
         database.endTransaction();
      }
      if (saved) {
         // The cache holds user.copy() rather than the caller's object, and it is set only after
         // the transaction ended with a successful replace.
         this.userDao.cachedUser = user.copy();
      }
      if (saved) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("user", user);
         // Event 12 carries the saved User under key "user", including any chat colour filled in
         // above.
         this.notifyListeners(12, paras);
      }
      return saved;
   }

   /**
    * These columns are added without a type, so SQLite gives them no type affinity. Used by the
    * version-71 upgrade step.
    */
   public final void addContactStatusColumns(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE contacts ADD COLUMN status");
      db.execSQL("ALTER TABLE contacts ADD COLUMN color");
      db.execSQL("ALTER TABLE contacts ADD COLUMN isfavorite");
      db.execSQL("ALTER TABLE contacts ADD COLUMN isfavoritestate");
   }

   @Override
   public void removeListener(MapEventListener listener) {
      synchronized (this.listeners) {
         this.listeners.remove(listener);
      }
   }

   /**
    * On existing rows the state column defaults to SYNCED. Used by the version-74 upgrade step.
    */
   public final void addMissedCallColumns(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE conversations ADD COLUMN nrmissedcalls INTEGER");
      db.execSQL("ALTER TABLE conversations ADD COLUMN nrmissedcallsstate TEXT DEFAULT " + UpdateState.SYNCED.getValue());
   }

   @Override
   public boolean setContactBlocked(String contactId, boolean blocked) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         values.put("blocked", blocked ? 1 : 0);
         // The selection is the contact DAO's query string at index 13, bound with contactId.
         if (database.update("contacts", values, this.contactDao.queries[13], new String[]{contactId}) > 0) {
            updated = true;
         }
         // Only a changed row commits. With no match the transaction ends unmarked and the method
         // returns false. No listener event is sent here, unlike in updateBlockedState.
         if (updated) {
            database.setTransactionSuccessful();
         }
      } finally {
         database.endTransaction();
      }
      return updated;
   }

   /**
    * Used by the version-77 upgrade step; on existing user rows updatestate defaults to UNKNOWN.
    */
   public final void addUserColumns(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE user ADD COLUMN capabilities TEXT");
      db.execSQL("ALTER TABLE user ADD COLUMN iscalleridblocked INTEGER");
      db.execSQL("ALTER TABLE user ADD COLUMN b2baccountid TEXT");
      db.execSQL("ALTER TABLE user ADD COLUMN updatestate TEXT DEFAULT " + UpdateState.UNKNOWN.getValue());
   }

   @Override
   public boolean hasPendingMessages(String conversationId) {
      // Unlike the other readers, this returns true when the database is not ready, so a store
      // that has not opened reports pending messages.
      if (!this.isReady()) {
         return true;
      }
      // The first argument is the conversation id and the other four are status values, bound in
      // this order to the conversation DAO's query at index 9. A single matching row is enough for
      // true.
      String[] args = {conversationId, ChatMessage.ChatMessageStatus.PENDING.getValue(),
              ChatMessage.ChatMessageStatus.MARKED_TO_EDITED.getValue(),
              ChatMessage.ChatMessageStatus.MARKED_TO_DELETED.getValue(),
              ChatMessage.ChatMessageStatus.MARKED_TO_RETRIEVED.getValue()};
      Cursor cursor = this.conversationDao.sqlHelper.getWritableDatabase().rawQuery(this.conversationDao.queries[9], args);
      boolean found = cursor.moveToFirst();
      cursor.close();
      return found;
   }

   @Override
   public boolean setFavoriteConversations(List<String> conversationIds) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         // Two updates run in one transaction. First every conversation is marked not favourite
         // and SYNCED, then only the listed ids are marked favourite, so the list replaces the
         // whole favourite set instead of adding to it. Example: with favourites {a, b} and the
         // list [b, c], and rows b and c present, exactly b and c end up favourite.
         UpdateState state = UpdateState.SYNCED;
         values.put("isfavoritestate", state.getValue());
         values.put("isfavorite", 0);
         database.update("conversations", values, null, null);
         values.clear();
         values.put("isfavoritestate", state.getValue());
         values.put("isfavorite", 1);
         StringBuilder builder = new StringBuilder();
         appendInClause(builder, "id", conversationIds.size());
         database.update("conversations", values, builder.toString(), conversationIds.toArray(new String[conversationIds.size()]));
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      ArrayList<Conversation> conversations = new ArrayList<>();
      // A second isReady check guards the reload; if it fails, event 15 is still sent, but with an
      // empty list.
      if (this.isReady()) {
         SQLiteDatabase readDatabase = this.conversationDao.sqlHelper.getWritableDatabase();
         // Reads the conversations matching the conversation DAO's query at index 23 with argument
         // "1". Each one gets its read-up-to data here; last messages and members are filled in
         // afterwards in batch.
         Cursor cursor = readDatabase.query("conversations", null, this.conversationDao.queries[23], new String[]{"1"}, null, null, null);
         ArrayList<String> ids = new ArrayList<>();
         while (cursor.moveToNext()) {
            Conversation conversation = this.conversationDao.toConversation(cursor);
            this.conversationDao.loadReadUpTo(readDatabase, conversation);
            conversations.add(conversation);
            ids.add(conversation.id);
         }
         cursor.close();
         HashMap<String, ChatMessage> lastMessages = new HashMap<>();
         // One call collects the last message for every id gathered above instead of one query per
         // conversation. A conversation with no messages gets null from the map.
         this.conversationDao.loadLastMessagesByConversation(readDatabase, lastMessages, ids);
         for (Conversation conversation : conversations) {
            conversation.lastMessage = lastMessages.get(conversation.id);
         }
         this.contactDao.loadConversationMembers(conversations, true);
      }
      HashMap<String, Object> paras = new HashMap<>(1);
      paras.put("conversations", conversations);
      // Event 15 is sent on every call that passes the first readiness check, even when no
      // conversation is favourite. True is returned whatever the update counts were.
      this.notifyListeners(15, paras);
      return true;
   }

   @Override
   public boolean deleteAllData() {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.userDao.database.getWritableDatabase();
      database.beginTransaction();
      // Cleared before the deletes run and regardless of whether they succeed.
      this.userDao.cachedUser = null;

      // The data is removed in four separate transactions grouped by DAO. Each commits on its own,
      // so an exception in a later group leaves the earlier groups already emptied. Table
      // definitions stay in place, unlike in clearAll.
      try {
         database.delete("user", null, null);
         database.delete("frienddiscovery", null, null);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();

      try {
         database.delete("conversations", null, null);
         database.delete("convcontacts", null, null);
         database.delete("chatmessages", null, null);
         database.delete("attachments", null, null);
         database.delete("readupto", null, null);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();

      try {
         database.delete("contacts", null, null);
         database.delete("msgdeliveries", null, null);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      database = this.externalDataDao.store.getWritableDatabase();
      database.beginTransaction();

      try {
         database.delete("externaldata", null, null);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      // No listener event is sent for this wipe.
      return true;
   }

   @Override
   public boolean updateConversationAvatar(String conversationId, Uri avatarUri, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      Conversation conversation = null;
      // A null Uri stores NULL in avatarurl, which clears the avatar.
      values.put("avatarurl", avatarUri != null ? avatarUri.toString() : null);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         // Matches on the conversation DAO's query at index 15 with the id, the same selection the
         // other single-conversation updates use. The transaction commits even when no row
         // matched.
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      // The reload needs a stored user, since getConversation returns null without one. In that
      // case, or when notify is false or no row matched, event 1 is not sent even though the row
      // may have changed.
      if (notify) {
         conversation = this.getConversation(conversationId, true, true);
      }
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   public boolean setBlockedContacts(List<String> userIds) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         UpdateState state = UpdateState.SYNCED;
         // Replaces the whole blocked set: all contacts become unblocked and SYNCED, then the
         // listed user ids become blocked. A null or empty list leaves every contact unblocked.
         values.put("blockedstate", state.getValue());
         values.put("blocked", 0);
         database.update("contacts", values, null, null);
         if (userIds != null && userIds.size() > 0) {
            values.clear();
            values.put("blockedstate", state.getValue());
            values.put("blocked", 1);
            StringBuilder builder = new StringBuilder();
            appendInClause(builder, "userid", userIds.size());
            database.update("contacts", values, builder.toString(), userIds.toArray(new String[userIds.size()]));
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      ArrayList<Contact> contacts = new ArrayList<>();
      if (this.isReady()) {
         // After the commit, the contacts returned by the contact DAO's query at index 21 are read
         // back and sent as event 3. No event is sent when that query returns nothing.
         Cursor cursor = this.contactDao.dbHelper.getWritableDatabase().rawQuery(this.contactDao.queries[21], null);
         while (cursor.moveToNext()) {
            contacts.add(this.contactDao.readContact(cursor));
         }
         cursor.close();
      }
      if (contacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", contacts);
         this.notifyListeners(3, paras);
      }
      return true;
   }

   @Override
   public Contact getContact(String userId) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      // Only the first row is read; null means no match or a store that is not ready.
      Cursor cursor = database.rawQuery(this.contactDao.queries[15], new String[]{userId});
      Contact contact = cursor.moveToFirst() ? this.contactDao.readContact(cursor) : null;
      cursor.close();
      return contact;
   }

   @Override
   public boolean updateConversationTopic(String conversationId, String topic, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      values.put("topic", topic);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      // getConversation runs only when notify is true. Event 1 then carries the reloaded
      // conversation with members and read-up-to data, not just the changed topic.
      Conversation conversation = notify ? this.getConversation(conversationId, true, true) : null;
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   public void clearAll() {
      SQLiteDatabase database = null;

      try {
         // Rebuilds the schema in place by dropping, creating and indexing inside one transaction.
         // On any failure other than a lock, the transaction rolls back and the old tables remain.
         database = this.getWritableDatabase();
         database.beginTransaction();
         this.dropTables(database);
         this.createTables(database);
         this.createIndexes(database);
         database.setTransactionSuccessful();
      } catch (SQLiteDatabaseLockedException e) {
         Logger.error(e, "clearing db failed, locked");
         boolean isDeleted = false;
         Exception deleteDBException = null;

         for (int i = 0; i < 3; ++i) {
            try {
               isDeleted = this.context.deleteDatabase("idtm_storage_dbase");
               if (isDeleted) {
                  break;
               }
            } catch (Exception deleteError) {
               deleteDBException = deleteError;
            }
         }

         if (!isDeleted) {
            Logger.error(deleteDBException, "error in deleting db");
         }
      } catch (Exception e) {
         Logger.error(e, "clearing db failed");
      } finally {
         // database stays null if getWritableDatabase itself threw, so endTransaction is called
         // only on a database that was obtained.
         if (database != null) {
            database.endTransaction();
         }

         // Reset in every outcome. Afterwards each isReady call waits up to five seconds for
         // onOpen to set the flag again, and the store methods return their not-ready values until
         // it does.
         this.initialized = false;
      }
   }

   @Override
   public boolean hasConversation(String conversationId) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // Only the id column is fetched, and the existence of one row is the answer.
      Cursor cursor = database.query("conversations", new String[]{"id"}, this.conversationDao.queries[15], new String[]{conversationId}, null, null, null);
      boolean found = cursor.moveToFirst();
      cursor.close();
      return found;
   }

   @Override
   public boolean saveContact(Contact contact, boolean replace) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      boolean isUpdated;
      try {
         // The contact DAO decides, using the replace flag, whether an existing row is
         // overwritten. Its result sets both the return value and whether event 4 is sent.
         isUpdated = this.contactDao.updateContact(database, contact, values, replace);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (isUpdated) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contact", contact);
         this.notifyListeners(4, paras);
      }
      return isUpdated;
   }

   @Override
   public List<ExternalData> saveExternalData(List<ExternalData> externalDataList) {
      // Only entries the DAO reports as saved are returned and sent in event 13. The single
      // ContentValues is passed to the DAO for every entry.
      ArrayList<ExternalData> validExternalData = new ArrayList<>();
      if (!this.isReady()) {
         return validExternalData;
      }
      SQLiteDatabase database = this.externalDataDao.store.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      try {
         for (ExternalData externalData : externalDataList) {
            if (this.externalDataDao.saveExternalData(database, externalData, values)) {
               validExternalData.add(externalData);
            }
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (validExternalData.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("externaldata", validExternalData);
         this.notifyListeners(13, paras);
      }
      return validExternalData;
   }

   @Override
   public List<ChatMessage> saveMessages(String conversationId, List<ChatMessage> messages) {
      ArrayList<ChatMessage> savedMessages = new ArrayList<>();
      if (!this.isReady()) {
         return savedMessages;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      try {
         for (ChatMessage message : messages) {
            // All messages share one transaction and one ContentValues. Any exception rolls back
            // every message, including those already reported as saved.
            if (this.conversationDao.saveMessage(database, message, values)) {
               savedMessages.add(message);
            }
         }
         database.setTransactionSuccessful();
      } catch (Exception e) {
         e.printStackTrace();
         // Clearing the list keeps the return value and the event in line with the rollback: no
         // event 5 is sent and the result is empty.
         savedMessages.clear();
      } finally {
         database.endTransaction();
      }
      if (savedMessages.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("messages", savedMessages);
         // Event 5 carries only the saved messages, together with the conversation id passed in.
         paras.put("conversationid", conversationId);
         this.notifyListeners(5, paras);
      }
      return savedMessages;
   }

   @Override
   public boolean updateBlockedState(Contact contact) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         // Writes both the flag and its sync state taken from the contact. The selection is the
         // contact DAO's query at index 0, bound with the contact's userId, and only a changed row
         // commits.
         values.put("blocked", contact.isBlocked() ? 1 : 0);
         values.put("blockedstate", contact.getBlockedStated().getValue());
         if (database.update("contacts", values, this.contactDao.queries[0], new String[]{contact.userId}) > 0) {
            updated = true;
         }
         if (updated) {
            database.setTransactionSuccessful();
         }
      } finally {
         database.endTransaction();
      }
      if (updated) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contact", contact);
         // Event 4 carries the caller's Contact object.
         this.notifyListeners(4, paras);
      }
      return updated;
   }

   @Override
   public MessageDelivery getMessageDelivery(String mobileNumber) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      Cursor cursor = database.rawQuery(this.contactDao.queries[7], new String[]{mobileNumber});
      // columnIndexMap builds the column map that readMessageDelivery takes.
      // getAllMessageDeliveries builds it once for many rows; here it serves a single row.
      MessageDelivery delivery = cursor.moveToFirst()
              ? this.contactDao.readMessageDelivery(cursor, this.contactDao.columnIndexMap(cursor)) : null;
      cursor.close();
      return delivery;
   }

   @Override
   public List<String> getFriendDiscoveryNumbers() {
      ArrayList<String> friendDiscoveryList = new ArrayList<>();
      if (!this.isReady()) {
         return friendDiscoveryList;
      }
      Cursor cursor = this.userDao.database.getWritableDatabase().query("frienddiscovery", null, null, null, null, null, null);
      while (cursor.moveToNext()) {
         // Numbers are returned in cursor order; the table's primary key keeps them unique.
         friendDiscoveryList.add(cursor.getString(cursor.getColumnIndex("mobilenumber")));
      }
      cursor.close();
      return friendDiscoveryList;
   }

   @Override
   public boolean saveMessage(ChatMessage message) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      boolean isUpdated;
      try {
         isUpdated = this.conversationDao.saveMessage(database, message, new ContentValues());
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (isUpdated) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("message", message);
         // Event 6 reports a single message, whereas saveMessages reports a batch as event 5.
         this.notifyListeners(6, paras);
      }
      return isUpdated;
   }

   @Override
   @NonNull
   public List<Contact> getUpdatedContacts(UpdateState state) {
      ArrayList<Contact> contacts = new ArrayList<>();
      if (!this.isReady()) {
         return contacts;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      // This method and getContactsByState both filter by an UpdateState value, using the contact
      // DAO's queries at index 20 and 18 respectively.
      Cursor cursor = database.rawQuery(this.contactDao.queries[20], new String[]{state.getValue()});
      while (cursor.moveToNext()) {
         contacts.add(this.contactDao.readContact(cursor));
      }
      cursor.close();
      return contacts;
   }

   @Override
   public Conversation findConversationOrEmpty(String key) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // Starts from an empty Conversation, so a missing key returns that empty object rather than
      // null. If several rows match, the last one read wins. null is returned only when the store
      // is not ready.
      Cursor cursor = database.rawQuery(this.conversationDao.queries[31], new String[]{key});
      Conversation conversation = new Conversation();
      while (cursor.moveToNext()) {
         conversation = this.conversationDao.toConversation(cursor);
      }
      cursor.close();
      return conversation;
   }

   @Override
   public Contact findContact(String key) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      Cursor cursor = database.rawQuery(this.contactDao.queries[3], new String[]{key});
      // Uses the contact DAO's query at index 3; only the first match is read.
      Contact contact = cursor.moveToFirst() ? this.contactDao.readContact(cursor) : null;
      cursor.close();
      return contact;
   }

   @Override
   public boolean setReadUpTo(String conversationId, String userId, long time) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         // insertReadUpTo runs only when updateReadUpTo returns false, and the transaction commits
         // only when one of the two returned true.
         if (this.conversationDao.updateReadUpTo(database, conversationId, userId, time)
                 || this.conversationDao.insertReadUpTo(database, conversationId, userId, time)) {
            database.setTransactionSuccessful();
            updated = true;
         }
      } catch (SQLException e) {
      } finally {
         // An SQLException from either call is swallowed, so the transaction rolls back and the
         // method returns false.
         database.endTransaction();
      }
      if (updated) {
         HashMap<String, Object> paras = new HashMap<>(2);
         paras.put("conversationid", conversationId);
         paras.put("userid", userId);
         paras.put("readupto", time);
         // Event 14 carries the conversation id, the user id and the time as a Long.
         this.notifyListeners(14, paras);
      }
      return updated;
   }

   @Override
   public boolean updateNrMissedCalls(String conversationId, int missedCalls, UpdateState state, long modifiedOn, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         values.put("nrmissedcalls", missedCalls);
         values.put("nrmissedcallsstate", state.getValue());
         // The selection is the conversation DAO's query at index 32, bound with the id and with
         // modifiedOn as a decimal string. A zero count leaves updated false, though the
         // transaction still commits.
         if (database.update("conversations", values, this.conversationDao.queries[32], new String[]{conversationId, Long.toString(modifiedOn)}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      Conversation conversation = notify ? this.getConversation(conversationId, true, true) : null;
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   @NonNull
   public List<Contact> getContactsByState(UpdateState state) {
      ArrayList<Contact> contacts = new ArrayList<>();
      if (!this.isReady()) {
         return contacts;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      Cursor cursor = database.rawQuery(this.contactDao.queries[18], new String[]{state.getValue()});
      while (cursor.moveToNext()) {
         contacts.add(this.contactDao.readContact(cursor));
      }
      cursor.close();
      return contacts;
   }

   @Override
   public List<ChatMessage> queryMessages(ChatMessage.ChatMessageStatus status, String conversationId, String senderId,
           List<ChatMessage.MessageType> messageTypes) {
      ArrayList<ChatMessage> messages = new ArrayList<>();
      if (!this.isReady()) {
         return messages;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      ArrayList<String> args = new ArrayList<>();
      // Selection arguments follow placeholder order: the status first, then one per message type.
      // Example: status s with types [t1, t2] gives "status==? AND messagetype IN (?,?)" and
      // arguments [s, t1, t2].
      args.add(status.getValue());
      StringBuilder builder = new StringBuilder();
      builder.append("status");
      builder.append("==?");
      // With a null list, no type filter is added.
      if (messageTypes != null) {
         for (ChatMessage.MessageType type : messageTypes) {
            args.add(type.getValue());
         }
         builder.append(" AND ");
         appendInClause(builder, "messagetype", messageTypes.size());
      }
      String[] selectionArgs = args.toArray(new String[args.size()]);
      Cursor cursor = database.query("chatmessages", null, builder.toString(), selectionArgs, null, null, "createdon ASC");
      // Rows come oldest first. readMessagesAfter gets no pivot id and -1 as the count, and fills
      // messages from the cursor.
      this.conversationDao.readMessagesAfter(database, cursor, null, -1, messages);
      cursor.close();
      return messages;
   }

   @Override
   public boolean setFavoriteContacts(List<String> userIds) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         UpdateState state = UpdateState.SYNCED;
         // Same replace-the-set pattern as setBlockedContacts, applied to the favourite flag and
         // its state.
         values.put("isfavoritestate", state.getValue());
         values.put("isfavorite", 0);
         database.update("contacts", values, null, null);
         if (userIds != null && userIds.size() > 0) {
            values.clear();
            values.put("isfavoritestate", state.getValue());
            values.put("isfavorite", 1);
            StringBuilder builder = new StringBuilder();
            appendInClause(builder, "userid", userIds.size());
            database.update("contacts", values, builder.toString(), userIds.toArray(new String[userIds.size()]));
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      ArrayList<Contact> contacts = new ArrayList<>();
      if (this.isReady()) {
         // After the commit, the contacts from the contact DAO's query at index 17 are reloaded
         // and sent as event 3, but only if there are any.
         Cursor cursor = this.contactDao.dbHelper.getWritableDatabase().rawQuery(this.contactDao.queries[17], null);
         while (cursor.moveToNext()) {
            contacts.add(this.contactDao.readContact(cursor));
         }
         cursor.close();
      }
      if (contacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", contacts);
         this.notifyListeners(3, paras);
      }
      return true;
   }

   @Override
   public List<String> getIdsUpdatedSince(long time, boolean updated) {
      ArrayList<String> ids = new ArrayList<>();
      if (!this.isReady()) {
         return ids;
      }
      SQLiteDatabase database = this.externalDataDao.store.getWritableDatabase();
      // true selects the external-data DAO's query at index 3 and false the one at index 2. Both
      // take the time as a decimal string and return msisdn values.
      int queryIndex = updated ? 3 : 2;
      Cursor cursor = database.rawQuery(this.externalDataDao.queries[queryIndex], new String[]{Long.toString(time)});
      while (cursor.moveToNext()) {
         ids.add(cursor.getString(cursor.getColumnIndex("msisdn")));
      }
      cursor.close();
      return ids;
   }

   @Override
   public boolean updateMessage(ChatMessage message) {
      if (!this.isReady()) {
         return false;
      }
      boolean isUpdated = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      try {
         // fillMessageValues fills values from the message, and the same ContentValues is later
         // passed to saveAttachment.
         this.conversationDao.fillMessageValues(message, values);
         if (database.update("chatmessages", values, this.conversationDao.queries[14], new String[]{message.id}) > 0) {
            isUpdated = true;
         }
         // The attachment is written only when the message row existed and the message is an
         // attachment message. Without a matching row, nothing is inserted and false is returned.
         if (isUpdated && message.isAttachmentMessage()) {
            this.conversationDao.saveAttachment(database, message.conversationId, message.id, message.attachment, values);
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (isUpdated) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("message", message);
         this.notifyListeners(6, paras);
      }
      return isUpdated;
   }

   @Override
   public List<TypingData> getTypingData(String conversationId) {
      ArrayList<TypingData> resultList;
      synchronized (this.typingCache) {
         resultList = new ArrayList<>();
         if (this.typingCache.typingDataMap.containsKey(conversationId)) {
            // The copy is made while holding the cache lock, so callers get their own list object,
            // which later saveTypingData calls do not clear.
            this.typingCache.copyTypingData(this.typingCache.typingDataMap.get(conversationId), resultList);
         }
      }
      return resultList;
   }

   @Override
   public List<Contact> saveContacts(List<Contact> contacts) {
      ArrayList<Contact> updatedContacts = new ArrayList<>();
      if (!this.isReady()) {
         return updatedContacts;
      }
      // Passes true to the contact DAO, which fills updatedContacts; saveConversation passes
      // false. Only the contacts the DAO put in that list are sent as event 3.
      this.contactDao.updateContacts(contacts, updatedContacts, true);
      if (updatedContacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", updatedContacts);
         this.notifyListeners(3, paras);
      }
      return updatedContacts;
   }

   @Override
   public List<Conversation> getConversations(boolean loadMembers, boolean loadDetails) {
      ArrayList<Conversation> conversations = new ArrayList<>();
      if (!this.isReady()) {
         return conversations;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      HashMap<String, ChatMessage> lastMessages = new HashMap<>();
      // Passing null instead of an id list loads the last message of every conversation in one
      // pass, before the conversation rows are read.
      this.conversationDao.loadLastMessagesByConversation(database, lastMessages, null);
      Cursor cursor = database.query("conversations", null, null, null, null, null, null);
      while (cursor.moveToNext()) {
         Conversation conversation = this.conversationDao.toConversation(cursor);
         conversation.lastMessage = lastMessages.get(conversation.id);
         if (loadDetails) {
            this.conversationDao.loadReadUpTo(database, conversation);
         }
         conversations.add(conversation);
      }
      cursor.close();
      if (loadMembers) {
         // Members are loaded in batch with false here, while the favourite, pending and sync
         // variants pass true.
         this.contactDao.loadConversationMembers(conversations, false);
      }
      return conversations;
   }

   @Override
   public void close() {
      // Closes the database first, then drops every listener so no further events are delivered.
      // The initialized flag is not reset here.
      super.close();
      synchronized (this.listeners) {
         this.listeners.clear();
      }
   }

   @Override
   public List<String> getMobileNumbersSince(long time, boolean updated) {
      ArrayList<String> numbers = new ArrayList<>();
      if (!this.isReady()) {
         return numbers;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      // true selects the contact DAO's query at index 10 and false the one at index 9. Both are
      // bound with the time as a decimal string.
      int queryIndex = updated ? 10 : 9;
      Cursor cursor = database.rawQuery(this.contactDao.queries[queryIndex], new String[]{Long.toString(time)});
      while (cursor.moveToNext()) {
         numbers.add(cursor.getString(cursor.getColumnIndex("mobilenumber")));
      }
      cursor.close();
      return numbers;
   }

   @Override
   public List<Conversation> getPendingConversations(boolean loadMembers, boolean loadDetails) {
      ArrayList<Conversation> conversations = new ArrayList<>();
      if (!this.isReady()) {
         return conversations;
      }
      // The PENDING value is bound to both placeholders of the conversation DAO's query at index
      // 28.
      String pending = UpdateState.PENDING.getValue();
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      Cursor cursor = database.query("conversations", null, this.conversationDao.queries[28], new String[]{pending, pending}, null, null, null);
      ArrayList<String> ids = new ArrayList<>();
      while (cursor.moveToNext()) {
         Conversation conversation = this.conversationDao.toConversation(cursor);
         if (loadDetails) {
            this.conversationDao.loadReadUpTo(database, conversation);
         }
         conversations.add(conversation);
         ids.add(conversation.id);
      }
      cursor.close();
      HashMap<String, ChatMessage> lastMessages = new HashMap<>();
      // Last messages are loaded only for the ids found above, not for every conversation.
      this.conversationDao.loadLastMessagesByConversation(database, lastMessages, ids);
      for (Conversation conversation : conversations) {
         conversation.lastMessage = lastMessages.get(conversation.id);
      }
      if (loadMembers) {
         this.contactDao.loadConversationMembers(conversations, true);
      }
      return conversations;
   }

   @Override
   public ChatMessage getLatestMessage(String conversationId) {
      if (!this.isReady()) {
         return null;
      }
      // Uses the same findLastMessage as getConversation and getSyncConversations.
      return this.conversationDao.findLastMessage(this.conversationDao.sqlHelper.getWritableDatabase(), conversationId);
   }

   @Override
   @NonNull
   public List<Contact> getContacts(boolean includeContactState) {
      ArrayList<Contact> contacts = new ArrayList<>();
      if (!this.isReady()) {
         return contacts;
      }
      // The stored user is re-read and written back into the cache. Without a stored user id the
      // list stays empty even if contacts exist, because that id is the query argument.
      User self = this.userDao.getUser();
      this.userDao.cachedUser = self;
      String selfId = self != null ? self.id : null;
      if (selfId != null) {
         SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
         String[] args = {selfId};
         Cursor cursor;
         // true uses the contact DAO's query at index 16 and false the one at index 4. Both are
         // bound with the user's own id.
         if (includeContactState) {
            cursor = database.rawQuery(this.contactDao.queries[16], args);
         } else {
            cursor = database.rawQuery(this.contactDao.queries[4], args);
         }
         while (cursor.moveToNext()) {
            contacts.add(this.contactDao.readContact(cursor));
         }
         cursor.close();
      }
      return contacts;
   }

   @Override
   public long getLastUpdate(String conversationId) {
      if (!this.isReady()) {
         return 0L;
      }
      Cursor cursor = this.conversationDao.sqlHelper.getWritableDatabase()
              .query("conversations", new String[]{"modifiedon"}, this.conversationDao.queries[15], new String[]{conversationId}, null, null, null);
      // 0 covers both a missing conversation and a store that is not ready.
      long modifiedOn = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex("modifiedon")) : 0L;
      cursor.close();
      return modifiedOn;
   }

   @Override
   public HashMap<String, List<TypingData>> getAllTypingData() {
      HashMap<String, List<TypingData>> currentList;
      synchronized (this.typingCache) {
         currentList = new HashMap<>();
         // Each conversation's list is copied into a new list under the lock, so the returned map
         // shares no list objects with the cache.
         for (Map.Entry<String, List<TypingData>> entry : this.typingCache.typingDataMap.entrySet()) {
            String conversationId = entry.getKey();
            List<TypingData> typingDataList = entry.getValue();
            ArrayList<TypingData> currentTypingDataList = new ArrayList<>();
            this.typingCache.copyTypingData(typingDataList, currentTypingDataList);
            currentList.put(conversationId, currentTypingDataList);
         }
      }
      return currentList;
   }

   @Override
   public boolean updateMessageContent(String messageId, boolean removeAttachment, ChatMessage message) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         String[] args = {messageId};
         // The old row is deleted by messageId. Its attachment is deleted only when
         // removeAttachment is true and a message row was actually removed. The new message is
         // then saved in the same transaction, whatever the deletes found.
         if (database.delete("chatmessages", this.conversationDao.queries[14], args) > 0 && removeAttachment) {
            database.delete("attachments", this.conversationDao.queries[21], new String[]{messageId});
         }
         this.conversationDao.saveMessage(database, message, new ContentValues());
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      HashMap<String, Object> paras = new HashMap<>(2);
      paras.put("tmpmessageid", messageId);
      paras.put("newmessage", message);
      // Event 7 pairs the old id under "tmpmessageid" with the new message. It is sent, and true
      // returned, whenever the transaction completes, regardless of the save result.
      this.notifyListeners(7, paras);
      return true;
   }

   @Override
   public boolean setOldestCached(Conversation conversation) {
      boolean result;
      // With oldestCached false, nothing is written, yet result is true and event 1 is still sent.
      // This method does not call isReady.
      if (!conversation.oldestCached) {
         result = true;
      } else {
         SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
         database.beginTransaction();
         ContentValues values = new ContentValues();
         values.put("id", conversation.id);
         values.put("oldestcached", 1);
         try {
            result = false;
            String[] args = {conversation.id, Long.toString(conversation.modifiedOn)};
            // The conversation DAO's query at index 20 is bound with the id and with modifiedOn as
            // a decimal string. result is true, and event 1 sent, only when a row changed.
            if (database.update("conversations", values, this.conversationDao.queries[20], args) > 0) {
               result = true;
            }
            database.setTransactionSuccessful();
         } finally {
            database.endTransaction();
         }
      }
      if (result) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return result;
   }

   @Override
   public User getUser() {
      if (!this.isReady()) {
         return null;
      }
      return this.userDao.getUser();
   }

   @Override
   public boolean saveFriendDiscoveryNumbers(List<String> mobileNumbers) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.userDao.database.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      boolean result;
      try {
         Iterator<String> iterator = mobileNumbers.iterator();
         // result starts true and is ANDed with each outcome, so one empty number or one failed
         // replace makes it false while the other numbers still commit. Example: ["a", "", "b"]
         // writes two rows and returns false. An empty list returns true.
         result = true;
         while (iterator.hasNext()) {
            String mobileNumber = iterator.next();
            boolean isInserted = false;
            if (!TextUtils.isEmpty(mobileNumber)) {
               values.clear();
               values.put("mobilenumber", mobileNumber);
               // replace keeps the primary key unique, so a number already present is rewritten
               // rather than duplicated.
               if (database.replace("frienddiscovery", null, values) != -1L) {
                  isInserted = true;
               }
            }
            result &= isInserted;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return result;
   }

   @Override
   public boolean setConversationFavorite(String conversationId, boolean isFavorite, UpdateState state, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      // Writes the flag together with the sync state the caller passes.
      values.put("isfavorite", isFavorite ? 1 : 0);
      values.put("isfavoritestate", state.getValue());
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      // As in the other conversation setters, the reload needs notify to be true and a stored user
      // before event 1 can be sent.
      Conversation conversation = notify ? this.getConversation(conversationId, true, true) : null;
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   @NonNull
   public List<ChatMessage> getMessages(String conversationId, String idPivot, long time, int numBefore, List<ChatMessage.MessageType> messageTypes) {
      ArrayList<ChatMessage> messages = new ArrayList<>();
      if (!this.isReady()) {
         return messages;
      }
      ArrayList<String> args = new ArrayList<>();
      args.add(conversationId);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // INDEXED BY makes SQLite use cmindexconvid, and the query fails if that index is missing,
      // so createIndexes and the version-54 upgrade step must keep creating it.
      StringBuilder builder = new StringBuilder("SELECT * FROM ").append("chatmessages").append(" INDEXED BY ").append("cmindexconvid").append(" WHERE ");
      builder.append("conversationid");
      builder.append("=? ");
      if (messageTypes != null) {
         for (ChatMessage.MessageType type : messageTypes) {
            args.add(type.getValue());
         }
         builder.append(" AND ");
         appendInClause(builder, "messagetype", messageTypes.size());
      }
      // A negative time drops the upper bound. Otherwise the time is appended as a literal, and
      // only rows created at or before it are selected.
      if (time >= 0L) {
         builder.append(" AND ").append("createdon").append(" <=");
         builder.append(Long.toString(time));
      }
      builder.append(" ORDER BY ").append("createdon").append(" DESC");
      // One row more than numBefore is requested: numBefore 20 gives LIMIT 21. A negative
      // numBefore means no limit. The rows, newest first, go to readMessagesAfter together with
      // idPivot and numBefore.
      if (numBefore >= 0) {
         builder.append(" LIMIT ");
         builder.append(Integer.toString(numBefore + 1));
      }
      String[] selectionArgs = args.toArray(new String[args.size()]);
      Cursor cursor = database.rawQuery(builder.toString(), selectionArgs);
      this.conversationDao.readMessagesAfter(database, cursor, idPivot, numBefore, messages);
      cursor.close();
      return messages;
   }

   @Override
   public List<Contact> mergeContacts(List<Contact> contacts) {
      ArrayList<Contact> updatedContacts = new ArrayList<>();
      if (!this.isReady()) {
         return updatedContacts;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      try {
         for (Contact contact : contacts) {
            // Uses replaceContact for each contact, unlike the updateContacts path in
            // saveContacts. All contacts share one transaction and one ContentValues.
            if (this.contactDao.replaceContact(database, contact, values)) {
               updatedContacts.add(contact);
            }
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (updatedContacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", updatedContacts);
         this.notifyListeners(3, paras);
      }
      return updatedContacts;
   }

   @Override
   public void initialize() {
      try {
         // Opening the database runs onOpen, which sets initialized and notifies initLock. The
         // wait, which has no timeout, happens only if that has not yet occurred. SQLiteException
         // and interruption are swallowed, so the method returns quietly either way.
         this.getWritableDatabase();
         synchronized (this.initLock) {
            if (!this.initialized) {
               this.initLock.wait();
            }
         }
      } catch (SQLiteException | InterruptedException e) {
      }
   }

   @Override
   public boolean updateNrUnread(String conversationId, int unread, UpdateState state, long modifiedOn, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         values.put("nrunread", unread);
         values.put("nrunreadstate", state.getValue());
         // The selection is the conversation DAO's query at index 29, bound with the id and with
         // modifiedOn as a decimal string. Otherwise this works like updateNrMissedCalls.
         if (database.update("conversations", values, this.conversationDao.queries[29], new String[]{conversationId, Long.toString(modifiedOn)}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      Conversation conversation = notify ? this.getConversation(conversationId, true, true) : null;
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   public ChatMessage getMessageByRemoteId(String messageId) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // The selection is the conversation DAO's query at index 27, which differs from the index-14
      // selection getMessage uses.
      Cursor cursor = database.query("chatmessages", null, this.conversationDao.queries[27], new String[]{messageId}, null, null, null);
      ChatMessage message = cursor.moveToFirst() ? this.conversationDao.readChatMessage(database, cursor) : null;
      cursor.close();
      return message;
   }

   @Override
   public ChatMessage getMessageByTaskId(String taskId) {
      // A null task id returns null before any query is built.
      if (!this.isReady() || taskId == null) {
         return null;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      Cursor cursor = database.query("chatmessages", null, "taskid = ?", new String[]{taskId}, null, null, null);
      ChatMessage message = cursor.moveToFirst() ? this.conversationDao.readChatMessage(database, cursor) : null;
      cursor.close();
      return message;
   }

   @Override
   public boolean setConversationArchived(String conversationId, boolean isHidden) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      // Only the hidden flag changes; no sync state is written and no listener event is sent.
      values.put("ishidden", isHidden ? 1 : 0);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      return updated;
   }

   @Override
   public boolean deleteConversation(String conversationId) {
      if (!this.isReady()) {
         return false;
      }
      boolean deleted = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         String[] args = {conversationId};
         // The conversation row decides the return value and event 2. Member links, messages,
         // attachments and read marks for the id are deleted in the same transaction even if no
         // conversation row existed.
         if (database.delete("conversations", "id=?", args) > 0) {
            deleted = true;
         }
         database.delete("convcontacts", "ccconversationid=?", args);
         database.delete("chatmessages", "conversationid=?", args);
         database.delete("attachments", "conversationid=?", args);
         database.delete("readupto", "conversationid=?", args);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (deleted) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversationid", conversationId);
         this.notifyListeners(2, paras);
      }
      return deleted;
   }

   @Override
   public ChatMessage getMessage(String messageId) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      Cursor cursor = database.query("chatmessages", null, this.conversationDao.queries[14], new String[]{messageId}, null, null, null);
      ChatMessage message = cursor.moveToFirst() ? this.conversationDao.readChatMessage(database, cursor) : null;
      cursor.close();
      return message;
   }

   @Override
   public List<Contact> updateContacts(List<Contact> contacts) {
      ArrayList<Contact> updatedContacts = new ArrayList<>();
      if (!this.isReady()) {
         return updatedContacts;
      }
      for (Contact contact : contacts) {
         // Each contact is written through updateFavoriteState on its own, with no transaction
         // spanning the list here. Event 3 lists only the contacts reported as changed.
         if (this.contactDao.updateFavoriteState(contact)) {
            updatedContacts.add(contact);
         }
      }
      if (updatedContacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", updatedContacts);
         this.notifyListeners(3, paras);
      }
      return updatedContacts;
   }

   @Override
   public boolean isDatabaseValid() {
      SQLiteDatabase db;
      try {
         // Any exception while opening counts as invalid.
         db = this.getWritableDatabase();
      } catch (Exception e) {
         return false;
      }
      // The version must equal 81, the number passed to the constructor. Every failure path closes
      // the database before returning false.
      if (db.getVersion() != 81) {
         db.close();
         return false;
      }
      // Both the user and chatmessages tables must exist, and the user table must have every
      // column saveUser writes.
      if (tableExists("user", db) && tableExists("chatmessages", db)) {
         Cursor cursor = db.query("user", null, null, null, null, null, null);
         // The user table is queried only to read column indices; getColumnIndex returns -1 for a
         // missing column.
         boolean hasColumns = cursor.getColumnIndex("chatcolor") >= 0 && cursor.getColumnIndex("chatcolor") >= 0
                 && cursor.getColumnIndex("id") >= 0 && cursor.getColumnIndex("firstname") >= 0
                 && cursor.getColumnIndex("lastname") >= 0 && cursor.getColumnIndex("avatarurl") >= 0
                 && cursor.getColumnIndex("mobilenumber") >= 0 && cursor.getColumnIndex("country") >= 0
                 && cursor.getColumnIndex("language") >= 0 && cursor.getColumnIndex("dob") >= 0
                 && cursor.getColumnIndex("unverified_email") >= 0 && cursor.getColumnIndex("verified_email") >= 0
                 && cursor.getColumnIndex("created_at") >= 0 && cursor.getColumnIndex("modified_at") >= 0
                 && cursor.getColumnIndex("iscalleridblocked") >= 0 && cursor.getColumnIndex("capabilities") >= 0
                 && cursor.getColumnIndex("b2baccountid") >= 0 && cursor.getColumnIndex("updatestate") >= 0;
         cursor.close();
         if (!hasColumns) {
            db.close();
            return false;
         }
         return true;
      }
      db.close();
      return false;
   }

   @Override
   public boolean updateMessageStatus(String conversationId, String messageId, ChatMessage.ChatMessageStatus status) {
      if (!this.isReady()) {
         return false;
      }
      boolean isUpdated = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         ContentValues values = new ContentValues();
         values.put("status", status.getValue());
         // Matches the message on the conversation DAO's query at index 14 with messageId alone.
         // conversationId plays no part in the update and is only passed through in event 8.
         if (database.update("chatmessages", values, this.conversationDao.queries[14], new String[]{messageId}) > 0) {
            isUpdated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (isUpdated) {
         HashMap<String, Object> paras = new HashMap<>(2);
         paras.put("conversationid", conversationId);
         paras.put("messageid", messageId);
         paras.put("status", status);
         this.notifyListeners(8, paras);
      }
      return isUpdated;
   }

   @Override
   public boolean saveConversation(Conversation conversation) {
      if (!this.isReady()) {
         return false;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("id", conversation.id);
      values.put("topic", conversation.topic);
      values.put("ownerid", conversation.ownerId);
      values.put("createdon", conversation.createdOn);
      values.put("modifiedon", conversation.modifiedOn);
      Uri avatarUri = conversation.avatarUri;
      values.put("avatarurl", avatarUri != null ? avatarUri.toString() : null);
      values.put("sound", conversation.sound);
      // oldestcached is written as 1 when true and left out otherwise, never written as 0.
      if (conversation.oldestCached) {
         values.put("oldestcached", 1);
      }
      values.put("isgroup", conversation.isGroup ? 1 : 0);
      long refreshedOn = conversation.refreshedOn;
      // A refreshedOn of -1 leaves the column out of values.
      if (refreshedOn != -1L) {
         values.put("refreshedon", refreshedOn);
      }
      boolean result;
      try {
         // The conversation DAO receives the prepared values and decides how the row and its
         // related data are stored.
         result = this.conversationDao.saveConversation(database, conversation, values);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      ArrayList<Contact> statedContacts = new ArrayList<>();
      // The conversation's contacts are written after the conversation transaction has ended, by
      // the contact DAO with false. Those it reports are sent as event 3, after event 1.
      this.contactDao.updateContacts(conversation.contacts, statedContacts, false);
      if (result) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      if (statedContacts.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contacts", statedContacts);
         this.notifyListeners(3, paras);
      }
      return result;
   }

   @Override
   public ChatMessage getLastVisibleMessage(String conversationId) {
      if (!this.isReady()) {
         return null;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // Binds the id, the TEXT and ATTACHMENT types and the RECEIVED and SENT statuses, in that
      // order, for the conversation DAO's query at index 8.
      String[] args = {conversationId, ChatMessage.MessageType.TEXT.getValue(), ChatMessage.MessageType.ATTACHMENT.getValue(),
              ChatMessage.ChatMessageStatus.RECEIVED.getValue(), ChatMessage.ChatMessageStatus.SENT.getValue()};
      Cursor cursor = database.rawQuery(this.conversationDao.queries[8], args);
      ChatMessage message = cursor.moveToFirst() ? this.conversationDao.readChatMessage(database, cursor) : null;
      cursor.close();
      return message;
   }

   @Override
   public boolean setConversationMuted(String conversationId, boolean isMuted, UpdateState state, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      // Writes the mute flag with the given sync state; notification works as in
      // setConversationFavorite.
      values.put("muted", isMuted ? 1 : 0);
      values.put("mutedstate", state.getValue());
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      Conversation conversation = notify ? this.getConversation(conversationId, true, true) : null;
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   @Override
   public long getConversationTimestamp(String conversationId, boolean sentOrReceived) {
      if (!this.isReady()) {
         return -1L;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      Cursor cursor;
      // true uses the conversation DAO's query at index 5, bound with the SENT and RECEIVED
      // statuses, and false uses the one at index 4. The first column of the first row is
      // returned, or -1 when there is no row.
      if (sentOrReceived) {
         String[] args = {conversationId, ChatMessage.ChatMessageStatus.SENT.getValue(),
                 ChatMessage.ChatMessageStatus.RECEIVED.getValue()};
         cursor = database.rawQuery(this.conversationDao.queries[5], args);
      } else {
         cursor = database.rawQuery(this.conversationDao.queries[4], new String[]{conversationId});
      }
      long timestamp = cursor.moveToFirst() ? cursor.getLong(0) : -1L;
      cursor.close();
      return timestamp;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      try {
         // Creates all tables and both indexes in one transaction. An exception is logged and the
         // transaction rolls back.
         db.beginTransaction();
         this.createTables(db);
         this.createIndexes(db);
         db.setTransactionSuccessful();
      } catch (Exception e) {
         Logger.error(e, "error on db create");
      } finally {
         db.endTransaction();
      }
   }

   @Override
   public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      try {
         // A database written at a higher version is rebuilt: every table is dropped and recreated
         // empty, so stored data is lost.
         db.beginTransaction();
         this.dropTables(db);
         this.createTables(db);
         this.createIndexes(db);
         db.setTransactionSuccessful();
      } catch (Exception e) {
      } finally {
         db.endTransaction();
      }
   }

   @Override
   public void onOpen(SQLiteDatabase db) {
      synchronized (this.initLock) {
         // Set and notified under initLock, so a thread in isReady or initialize either sees true
         // before waiting or is woken by notifyAll.
         this.initialized = true;
         this.initLock.notifyAll();
      }
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      try {
         db.beginTransaction();
         // The cases have no break, so from the stored version every later step runs in order up
         // to version 80. Example: oldVersion 78 adds ishidden, then hascalls and hasmessages,
         // then the two email columns. Any version without a case, such as 53 or anything below
         // 52, falls to default and gets rebuilt empty tables, losing data.
         switch (oldVersion) {
            case 52:
               db.execSQL("ALTER TABLE conversations ADD COLUMN isfavorite INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE contacts ADD COLUMN blocked INTEGER DEFAULT 0");
            case 54:
               db.execSQL("CREATE INDEX cmindexconvid on chatmessages(conversationid, createdon DESC)");
            case 55:
               db.execSQL("CREATE INDEX ccindexconvid on convcontacts(ccconversationid)");
            case 56:
               db.execSQL("ALTER TABLE conversations ADD COLUMN sound TEXT");
               db.execSQL("ALTER TABLE conversations ADD COLUMN muted INTEGER DEFAULT 0");
            case 57:
               // Maps the old delivered and read statuses onto sent and received, then adds the
               // readupto table.
               db.execSQL("UPDATE chatmessages SET status='sent' WHERE status='delivered'");
               db.execSQL("UPDATE chatmessages SET status='received' WHERE status='read'");
               db.execSQL("CREATE TABLE readupto (conversationid TEXT NOT NULL, userid TEXT NOT NULL, time INTEGER NOT NULL, PRIMARY KEY (conversationid, userid));");
            case 58:
               db.execSQL("ALTER TABLE chatmessages ADD COLUMN seqnr INTEGER DEFAULT 0");
            case 59:
               this.addConversationStateColumns(db);
            case 60:
               this.addUnreadStateColumn(db);
            case 61:
               db.execSQL("ALTER TABLE msgdeliveries ADD COLUMN refreshedon INTEGER DEFAULT 0");
               db.execSQL("ALTER TABLE externaldata ADD COLUMN refreshedon INTEGER DEFAULT 0");
            case 62:
               db.execSQL("ALTER TABLE chatmessages ADD COLUMN sound TEXT");
            case 63:
               this.addAttachmentDataColumns(db);
            case 64:
               db.execSQL("DROP TABLE IF EXISTS remotemessages");
            case 65:
               db.execSQL("ALTER TABLE chatmessages ADD COLUMN sendername TEXT");
            case 66:
               db.execSQL("CREATE TABLE frienddiscovery (mobilenumber TEXT NOT NULL, PRIMARY KEY (mobilenumber));");
            case 67:
               db.execSQL("ALTER TABLE user ADD COLUMN country TEXT");
               db.execSQL("ALTER TABLE user ADD COLUMN language TEXT");
            case 68:
               db.execSQL("ALTER TABLE contacts ADD COLUMN country TEXT");
               db.execSQL("ALTER TABLE contacts ADD COLUMN language TEXT");
               db.execSQL("ALTER TABLE contacts ADD COLUMN email TEXT");
            case 69:
               db.execSQL("ALTER TABLE attachments ADD COLUMN preprocessor INTEGER");
            case 70:
               db.execSQL("ALTER TABLE user ADD COLUMN dob");
               db.execSQL("ALTER TABLE user ADD COLUMN chatcolor");
            case 71:
               this.addContactStatusColumns(db);
            case 72:
               db.execSQL("ALTER TABLE contacts ADD COLUMN blockedstate");
            case 73:
               db.execSQL("ALTER TABLE user ADD COLUMN email");
            case 74:
               this.addMissedCallColumns(db);
            case 75:
               db.execSQL("ALTER TABLE contacts ADD COLUMN capabilities");
            case 76:
               db.execSQL("ALTER TABLE user ADD COLUMN created_at INTEGER");
               db.execSQL("ALTER TABLE user ADD COLUMN modified_at INTEGER");
            case 77:
               this.addUserColumns(db);
            case 78:
               db.execSQL("ALTER TABLE conversations ADD COLUMN ishidden");
            case 79:
               db.execSQL("ALTER TABLE conversations ADD COLUMN hascalls INTEGER");
               db.execSQL("ALTER TABLE conversations ADD COLUMN hasmessages INTEGER");
            case 80:
               db.execSQL("ALTER TABLE user ADD COLUMN unverified_email TEXT");
               db.execSQL("ALTER TABLE user ADD COLUMN verified_email TEXT");
               // The version-80 step ends the chain. A later schema step has to be placed as a new
               // case before this break, with the matching change in createTables.
               break;
            default:
               this.dropTables(db);
               this.createTables(db);
               this.createIndexes(db);
               break;
         }

         db.setTransactionSuccessful();
      } catch (Exception e) {
         // A failed step is logged and the transaction is left unmarked, so endTransaction rolls
         // back every step of this upgrade.
         Logger.error(e, "error on db upgrade from %d to %d", oldVersion, newVersion);
      } finally {
         db.endTransaction();
      }
   }

   @Override
   public List<MessageDelivery> saveMessageDeliveries(List<MessageDelivery> deliveries) {
      ArrayList<MessageDelivery> validDeliveries = new ArrayList<>();
      if (!this.isReady()) {
         return validDeliveries;
      }
      SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
      database.beginTransaction();
      ContentValues values = new ContentValues();
      try {
         for (MessageDelivery delivery : deliveries) {
            boolean isInserted = false;
            // null entries are skipped and not returned. Each delivery replaces any earlier row
            // for the same mobile number.
            if (delivery != null) {
               values.clear();
               values.put("mobilenumber", delivery.mobileNumber);
               values.put("deliveryvia", delivery.getDeliveryViaString());
               values.put("refreshedon", delivery.refreshedOn);
               if (database.replace("msgdeliveries", null, values) != -1L) {
                  isInserted = true;
               }
            }
            if (isInserted) {
               validDeliveries.add(delivery);
            }
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (validDeliveries.size() > 0) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("messagedeliveries", validDeliveries);
         this.notifyListeners(11, paras);
      }
      return validDeliveries;
   }

   // Deletes the messages of a conversation that are older than the given number of newest messages.
   @Override
   public int trimMessages(String conversationId, int keepCount, boolean sentOrReceived) {
      if (!this.isReady()) {
         return 0;
      }
      int deleted = 0;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         String selection = "conversationid=? AND createdon < (SELECT createdon FROM chatmessages WHERE conversationid =?";
         String[] args;
         if (sentOrReceived) {
            // With sentOrReceived, the SENT and RECEIVED filter applies only inside the subquery
            // that picks the cutoff; the outer delete removes older rows of any status. keepCount
            // is always the last argument, matching the OFFSET placeholder.
            selection = "conversationid=? AND createdon < (SELECT createdon FROM chatmessages WHERE conversationid =? AND (status=? OR status=?)";
            args = new String[]{conversationId, conversationId, ChatMessage.ChatMessageStatus.SENT.getValue(),
                    ChatMessage.ChatMessageStatus.RECEIVED.getValue(), Integer.toString(keepCount)};
         } else {
            args = new String[]{conversationId, conversationId, Integer.toString(keepCount)};
         }
         // The subquery picks the createdon of the row at offset keepCount in newest-first order,
         // and older rows of the conversation are deleted. Example: createdon values 50, 40, 30,
         // 20 and 10 with keepCount 3 pick 20, so only the row at 10 is deleted. With no row at
         // that offset, the subquery yields NULL, the comparison is never true and nothing is
         // deleted.
         deleted = database.delete("chatmessages", selection + " ORDER BY createdon DESC LIMIT 1 OFFSET ?)", args);
         if (deleted > 0) {
            // After a deletion, the conversation DAO clears the oldest-cached mark for this
            // conversation inside the same transaction.
            this.conversationDao.clearOldestCached(database, conversationId);
         }
         database.setTransactionSuccessful();
      } catch (SQLException e) {
      } finally {
         // An SQLException is swallowed; the transaction then rolls back without rethrowing.
         database.endTransaction();
      }
      return deleted;
   }

   @Override
   @NonNull
   public Map<String, MessageDelivery> getAllMessageDeliveries() {
      HashMap<String, MessageDelivery> result = new HashMap<>();
      if (!this.isReady()) {
         return result;
      }
      Cursor cursor = this.contactDao.dbHelper.getWritableDatabase().rawQuery(this.contactDao.queries[8], null);
      // The column map is built once and reused for every row.
      Map<String, Integer> deliveryColumnMap = this.contactDao.columnIndexMap(cursor);
      while (cursor.moveToNext()) {
         MessageDelivery delivery = this.contactDao.readMessageDelivery(cursor, deliveryColumnMap);
         // Keyed by mobile number, which is the table's primary key.
         result.put(delivery.mobileNumber, delivery);
      }
      cursor.close();
      return result;
   }

   @Override
   public Conversation getConversation(String conversationId, boolean loadMembers, boolean loadReadUpTo) {
      if (!this.isReady()) {
         return null;
      }
      Conversation conversation = null;
      // The stored user is re-read and put in the cache. Without a stored user id no query runs
      // and null is returned, which also suppresses events in the update methods that reload
      // through here.
      User self = this.userDao.getUser();
      this.userDao.cachedUser = self;
      String selfId = self != null ? self.id : null;
      if (selfId != null) {
         SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
         Cursor cursor = database.query("conversations", null, this.conversationDao.queries[15], new String[]{conversationId}, null, null, null);
         if (cursor.moveToFirst()) {
            conversation = this.conversationDao.toConversation(cursor);
            // The last message is looked up per conversation, unlike the batch loading in
            // getConversations.
            conversation.lastMessage = this.conversationDao.findLastMessage(database, conversation.id);
            if (loadReadUpTo) {
               this.conversationDao.loadReadUpTo(database, conversation);
            }
         }
         cursor.close();
      }
      if (conversation != null && loadMembers) {
         SQLiteDatabase database = this.contactDao.dbHelper.getWritableDatabase();
         // The contact DAO's query at index 6 is bound with the conversation id. Every row is
         // added to contacts, but only rows with ccismember equal to 1 are also added as members.
         Cursor cursor = database.rawQuery(this.contactDao.queries[6], new String[]{conversation.id});
         while (cursor.moveToNext()) {
            Contact contact = this.contactDao.readContact(cursor);
            conversation.contacts.add(contact);
            if (cursor.getInt(cursor.getColumnIndex("ccismember")) == 1) {
               conversation.addMember(contact.userId);
            }
         }
         cursor.close();
      }
      return conversation;
   }

   // Waits up to five seconds for the database to be opened.
   public final boolean isReady() {
      // Fast path without locking once the volatile flag is true.
      if (this.initialized) {
         return true;
      }
      try {
         synchronized (this.initLock) {
            // Checked again under the lock so that a notifyAll from onOpen between the fast check
            // and the wait is not missed. There is a single wait of up to 5000 ms; an early
            // wake-up or an interruption ends it, and the current flag is returned.
            if (!this.initialized) {
               this.initLock.wait(5000L);
            }
         }
      } catch (InterruptedException e) {
      }
      return this.initialized;
   }

   @Override
   public List<ChatMessage> getMessagesSince(String conversationId, long time, int count, List<ChatMessage.MessageType> messageTypes) {
      ArrayList<ChatMessage> messages = new ArrayList<>();
      if (!this.isReady()) {
         return messages;
      }
      ArrayList<String> args = new ArrayList<>();
      args.add(conversationId);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      StringBuilder builder = new StringBuilder("SELECT * FROM ").append("chatmessages").append(" INDEXED BY ").append("cmindexconvid").append(" WHERE ");
      builder.append("conversationid");
      builder.append("=? ");
      if (messageTypes != null) {
         for (ChatMessage.MessageType type : messageTypes) {
            args.add(type.getValue());
         }
         builder.append(" AND ");
         appendInClause(builder, "messagetype", messageTypes.size());
      }
      StringBuilder orderedBuilder = builder.append(" ORDER BY ").append("createdon").append(" DESC");
      String[] selectionArgs = args.toArray(new String[args.size()]);
      Cursor cursor = database.rawQuery(orderedBuilder.toString(), selectionArgs);
      int olderCount = 0;
      // Reads rows newest first until count messages created at or before time have been
      // collected; newer messages are all included and don't count. Example: count 2, time 100 and
      // rows at 300, 200, 100, 90 and 80 return 300, 200, 100 and 90. A count of 0 or less returns
      // an empty list.
      while (cursor.moveToNext() && olderCount < count) {
         ChatMessage message = this.conversationDao.readChatMessage(database, cursor);
         // Rows that readChatMessage returns as null are skipped and not counted.
         if (message != null) {
            messages.add(message);
            if (message.createdOn <= time) {
               olderCount++;
            }
         }
      }
      cursor.close();
      return messages;
   }

   public final void createIndexes(SQLiteDatabase db) {
      // cmindexconvid backs the INDEXED BY clause in getMessages and getMessagesSince.
      // ccindexconvid indexes convcontacts by ccconversationid, the column deleteConversation
      // filters on.
      db.execSQL("CREATE INDEX cmindexconvid on chatmessages(conversationid, createdon DESC)");
      db.execSQL("CREATE INDEX ccindexconvid on convcontacts(ccconversationid)");
   }

   @Override
   public boolean updateContact(Contact contact) {
      if (!this.isReady()) {
         return false;
      }
      // Goes through the same updateFavoriteState as the list method updateContacts, but reports
      // event 4 for one contact instead of event 3.
      boolean isUpdated = this.contactDao.updateFavoriteState(contact);
      if (isUpdated) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("contact", contact);
         this.notifyListeners(4, paras);
      }
      return isUpdated;
   }

   public final void createTables(SQLiteDatabase db) {
      // Defines the full version-81 schema for fresh installs and rebuilds. A database upgraded
      // through onUpgrade must end up with these same columns; isDatabaseValid checks some of them
      // for the user table.
      db.execSQL("CREATE TABLE contacts (userid TEXT NOT NULL,status TEXT,firstname TEXT, lastname TEXT, mobilenumber TEXT, avatarurl TEXT, modifiedon INTEGER, blocked INTEGER, country TEXT, language TEXT, email TEXT, capabilities TEXT, color INTEGER, isfavorite INTEGER, isfavoritestate TEXT, blockedstate TEXT,PRIMARY KEY (userid));");
      db.execSQL("CREATE TABLE msgdeliveries (mobilenumber TEXT NOT NULL,deliveryvia TEXT, refreshedon INTEGER, PRIMARY KEY (mobilenumber));");
      db.execSQL("CREATE TABLE externaldata (msisdn TEXT NOT NULL,deliveryvia TEXT NOT NULL, refreshedon INTEGER, PRIMARY KEY (msisdn));");
      db.execSQL("CREATE TABLE conversations  (id TEXT NOT NULL,topic TEXT, ownerid TEXT, createdon INTEGER, modifiedon INTEGER, avatarurl TEXT, refreshedon INTEGER, oldestcached INTEGER, isgroup INTEGER, sound TEXT, nrunreadstate TEXT, nrunread INTEGER, nrmissedcallsstate TEXT, nrmissedcalls INTEGER, isfavoritestate TEXT, isfavorite INTEGER, mutedstate TEXT, muted INTEGER, hascalls INTEGER, hasmessages INTEGER, ishidden INTEGER, PRIMARY KEY (id));");
      db.execSQL("CREATE TABLE chatmessages (id TEXT NOT NULL, conversationid TEXT NOT NULL, messagetype TEXT, senderid TEXT, sendername TEXT, createdon INTEGER, modifiedon INTEGER, body TEXT, systemtype TEXT, status TEXT, taskid TEXT, seqnr INTEGER, sound TEXT, PRIMARY KEY (id));");
      db.execSQL("CREATE TABLE attachments (messageid TEXT NOT NULL, type TEXT NOT NULL, conversationid TEXT NOT NULL, caption TEXT, mimetype TEXT, url TEXT, thumbnailurl TEXT, size INTEGER, reference TEXT, data0 TEXT, data1 TEXT, preprocessor INTEGER, PRIMARY KEY (messageid));");
      db.execSQL("CREATE TABLE user (id TEXT NOT NULL,firstname TEXT, lastname TEXT, avatarurl TEXT, mobilenumber TEXT, country TEXT, language TEXT, dob INTEGER, chatcolor TEXT, unverified_email TEXT, verified_email TEXT, created_at INTEGER, modified_at INTEGER, iscalleridblocked INTEGER, capabilities TEXT, b2baccountid TEXT, updatestate TEXT, PRIMARY KEY (id));");
      db.execSQL("CREATE TABLE convcontacts (ccconversationid TEXT NOT NULL, ccuserid TEXT NOT NULL, ccismember INTEGER NOT NULL, PRIMARY KEY (ccconversationid, ccuserid));");
      db.execSQL("CREATE TABLE readupto (conversationid TEXT NOT NULL, userid TEXT NOT NULL, time INTEGER NOT NULL, PRIMARY KEY (conversationid, userid));");
      db.execSQL("CREATE TABLE frienddiscovery (mobilenumber TEXT NOT NULL, PRIMARY KEY (mobilenumber));");
   }

   @Override
   public void addListener(MapEventListener listener) {
      synchronized (this.listeners) {
         // A listener is added at most once, and notifyListeners calls listeners in the order they
         // registered.
         if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
         }
      }
   }

   public final void dropTables(SQLiteDatabase db) {
      // Also drops tables that createTables does not create, such as remotemessages,
      // nativecontacts and nativemessages, so a rebuild from an older schema leaves none behind.
      // IF EXISTS keeps each statement from failing when a table is absent.
      db.execSQL("DROP TABLE IF EXISTS contacts");
      db.execSQL("DROP TABLE IF EXISTS conversations");
      db.execSQL("DROP TABLE IF EXISTS chatmessages");
      db.execSQL("DROP TABLE IF EXISTS attachments");
      db.execSQL("DROP TABLE IF EXISTS user");
      db.execSQL("DROP TABLE IF EXISTS convcontacts");
      db.execSQL("DROP TABLE IF EXISTS remotemessages");
      db.execSQL("DROP TABLE IF EXISTS nativecontacts");
      db.execSQL("DROP TABLE IF EXISTS nativemessages");
      db.execSQL("DROP TABLE IF EXISTS msgdeliveries");
      db.execSQL("DROP TABLE IF EXISTS externaldata");
      db.execSQL("DROP TABLE IF EXISTS readupto");
      db.execSQL("DROP TABLE IF EXISTS frienddiscovery");
      db.execSQL("DROP INDEX IF EXISTS cmindexconvid");
      db.execSQL("DROP INDEX IF EXISTS ccindexconvid");
   }

   @Override
   public boolean deleteMessage(String conversationId, String messageId) {
      if (!this.isReady()) {
         return false;
      }
      boolean isDeleted = false;
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      String[] args = {messageId};
      try {
         // The attachment row is deleted whether or not a message row matched. Only a deleted
         // message row yields true and event 10.
         if (database.delete("chatmessages", this.conversationDao.queries[14], args) > 0) {
            isDeleted = true;
         }
         database.delete("attachments", this.conversationDao.queries[21], args);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (isDeleted) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversationid", conversationId);
         paras.put("messageid", messageId);
         this.notifyListeners(10, paras);
      }
      return isDeleted;
   }

   @Override
   public boolean saveTypingData(String conversationId, List<TypingData> typingDataList) {
      synchronized (this.typingCache) {
         List<TypingData> cachedList;
         // An existing list is cleared and reused, and a new list is added only when there is
         // typing data. Empty input therefore leaves an empty list for a known conversation and no
         // entry for an unknown one.
         if (this.typingCache.typingDataMap.containsKey(conversationId)) {
            cachedList = this.typingCache.typingDataMap.get(conversationId);
            cachedList.clear();
         } else {
            cachedList = null;
         }

         if (typingDataList.size() > 0) {
            if (cachedList == null) {
               cachedList = new ArrayList<>();
               this.typingCache.typingDataMap.put(conversationId, cachedList);
            }

            this.typingCache.copyTypingData(typingDataList, cachedList);
         }
      }

      HashMap<String, Object> paras = new HashMap<>(1);
      paras.put("conversationid", conversationId);
      // The event carries the caller's list, not the cached copy, and is sent on every call.
      paras.put("typingdata", typingDataList);
      this.notifyListeners(16, paras);
      return true;
   }

   public final void notifyListeners(int eventId, HashMap<String, Object> paras) {
      // Listeners are called synchronously while the listeners lock is held. A listener that adds
      // or removes listeners from its callback changes the list during the for-each and gets a
      // ConcurrentModificationException. A slow listener blocks other threads waiting to notify or
      // register.
      synchronized (this.listeners) {
         for (MapEventListener listener : this.listeners) {
            listener.onResult(eventId, paras);
         }
      }
   }

   @Override
   public List<String> getSenderIds(String conversationId) {
      ArrayList<String> senderIds = new ArrayList<>();
      if (!this.isReady()) {
         return senderIds;
      }
      // The conversation DAO's query at index 10 is bound with the id. The result holds one
      // senderid value per returned row.
      Cursor cursor = this.conversationDao.sqlHelper.getWritableDatabase().rawQuery(this.conversationDao.queries[10], new String[]{conversationId});
      while (cursor.moveToNext()) {
         senderIds.add(cursor.getString(cursor.getColumnIndex("senderid")));
      }
      cursor.close();
      return senderIds;
   }

   public final void addConversationStateColumns(SQLiteDatabase db) {
      // Existing rows get SYNCED as the default for both mutedstate and isfavoritestate.
      StringBuilder builder = StringBuilderFactory.startBuilder("ALTER TABLE conversations ADD COLUMN mutedstate TEXT DEFAULT ");
      UpdateState state = UpdateState.SYNCED;
      db.execSQL(builder.append(state.getValue()).toString());
      db.execSQL("ALTER TABLE conversations ADD COLUMN isfavoritestate TEXT DEFAULT " + state.getValue());
   }

   @Override
   public boolean updateConversationDetails(String conversationId, String topic, Uri avatarUri, boolean notify) {
      if (!this.isReady()) {
         return false;
      }
      boolean updated = false;
      ContentValues values = new ContentValues();
      // Updates topic and avatar in one statement; a null avatarUri clears the avatar.
      // Notification works as in updateConversationAvatar.
      values.put("topic", topic);
      Conversation conversation = null;
      values.put("avatarurl", avatarUri != null ? avatarUri.toString() : null);
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      database.beginTransaction();
      try {
         if (database.update("conversations", values, this.conversationDao.queries[15], new String[]{conversationId}) > 0) {
            updated = true;
         }
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
      if (notify) {
         conversation = this.getConversation(conversationId, true, true);
      }
      if (updated && conversation != null) {
         HashMap<String, Object> paras = new HashMap<>(1);
         paras.put("conversation", conversation);
         this.notifyListeners(1, paras);
      }
      return updated;
   }

   public final void addUnreadStateColumn(SQLiteDatabase db) {
      // Existing conversations get SYNCED as their unread-count state.
      db.execSQL(StringBuilderFactory.startBuilder("ALTER TABLE conversations ADD COLUMN nrunreadstate TEXT DEFAULT ")
              .append(UpdateState.SYNCED.getValue()).toString());
   }

   @Override
   public List<Conversation> getSyncConversations(boolean loadMembers, boolean loadDetails) {
      ArrayList<Conversation> result = new ArrayList<>();
      if (!this.isReady()) {
         return result;
      }
      SQLiteDatabase database = this.conversationDao.sqlHelper.getWritableDatabase();
      // Uses the conversation DAO's query at index 24 with no arguments.
      Cursor cursor = database.query("conversations", null, this.conversationDao.queries[24], null, null, null, null);

      while (cursor.moveToNext()) {
         Conversation conversation = this.conversationDao.toConversation(cursor);
         // The last message is fetched per conversation here, whereas getPendingConversations
         // loads them all in one batch.
         conversation.lastMessage = this.conversationDao.findLastMessage(database, conversation.id);
         if (loadDetails) {
            this.conversationDao.loadReadUpTo(database, conversation);
         }

         result.add(conversation);
      }

      cursor.close();
      if (loadMembers) {
         this.contactDao.loadConversationMembers(result, true);
      }

      return result;
   }

   public final void addAttachmentDataColumns(SQLiteDatabase db) {
      db.execSQL("ALTER TABLE attachments ADD COLUMN data0 TEXT");
      db.execSQL("ALTER TABLE attachments ADD COLUMN data1 TEXT");
      // Moves type-specific values into the generic data0 column: placeid for place attachments
      // and asset for sticker attachments.
      db.execSQL("UPDATE attachments SET data0=placeid WHERE type='place'");
      db.execSQL("UPDATE attachments SET data0=asset WHERE type='sticker'");
   }
}
