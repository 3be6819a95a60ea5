/*
 * Keeps the local contacts and call attempt tables in step with the messaging SDK's message
 * delivery and external data, and asks the SDK to refresh that data on a timer. onStartCommand
 * starts one SyncDataTask, or remembers a forced request if a task is already running. On a
 * background thread the task reads the phone rows, writes the rows whose flags, name or number
 * changed, and regroups rows by contact id to update their primary fields. It then updates call
 * attempt names and picks SDK refreshes from timestamps kept in SharedPreferences. onPostExecute
 * stores the new timestamps, then checkStateBeforeStop either restarts the task or clears the
 * running flags.
 */
package net.synovo.um.android.service;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ExternalDataManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.config.data.ShareCorr;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.DatabaseHelper;
import net.synovo.um.android.dataholder.DatabaseManager;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.util.PrefsUtils;

/**
 * <p/>
 * <b>
 * Background service that refreshes message delivery and external data from the
 * messaging SDK and writes the results into the local contacts and call log tables.
 * </b>
 * <br>
 * <br>The work is done in a {@link SyncDataTask}, an {@link AsyncTask}.
 * <br>
 * <p/>
 */
public final class SyncObneZoService extends Service {
    /**
     * 60 × 60 × 1000 = 3,600,000 ms. It is the base for both one-hour "full" refresh intervals.
     */
    private static final long MILLIS_IN_HOUR = 3600000L;

    /**
     * A full message delivery refresh of every contact runs only when more than one hour has
     * passed since the stored LastUpdateMsgDelViaTimeFull.
     */
    private static final long SYNC_MSG_FULL_INTERVAL = MILLIS_IN_HOUR;
    /**
     * 1,800,000 ms is 30 minutes. A partial message delivery refresh waits this long since
     * LastUpdateMsgTime, unless the start was forced.
     */
    private static final long SYNC_MSG_PART_INTERVAL = 1800000L;

    /**
     * A full external data refresh runs when more than one hour has passed since
     * LastUpdateExtDataTimeFull.
     */
    private static final long SYNC_EXT_FULL_INTERVAL = MILLIS_IN_HOUR;
    /**
     * A partial external data refresh, of numbers without external data only, waits the same 30
     * minutes since lastUpdateExtDataTimePart.
     */
    private static final long SYNC_EXT_PART_INTERVAL = SYNC_MSG_PART_INTERVAL;

    /**
     * Only decides when runSync records a new LastUpdateMissingContact time: more than one hour
     * after the last recorded one.
     */
    private static final long SYNC_MISSING_CONTACT_INTERVAL = SYNC_MSG_FULL_INTERVAL;

    /**
     * Used as the chunk size in applyUpdatesInChunks and as the threshold in flushOperations.
     * There a batch is applied only once it holds strictly more than 200 operations, that is from
     * 201 on.
     */
    private static final int DB_OP_BATCH_MIN = 200;

    /**
     * Non-null while a task exists. startSync creates a task only when this is null,
     * checkStateBeforeStop sets it back to null, and onDestroy cancels it.
     */
    SyncDataTask syncTask;

    /**
     * Application context set in onCreate. runSync reads the provider authority from it only when
     * it is a MainApplication, so without it no account URI is built and the sync body is skipped.
     */
    private Context context;

    /**
     * Private preferences file "IDT_SERVICE" holding five refresh timestamps. runSync reads them
     * on the background thread, and onPostExecute writes them on the main thread.
     */
    private SharedPreferences syncPreferences;

    /**
     * Set only when onCreate finds a user or a login. It is used only to add and remove
     * contactListener; runSync fetches its own ContactManager.
     */
    private ContactManager contactManager;

    /**
     * Created with a reference to this service. It is registered in onCreate and removed in
     * onDestroy.
     */
    private ContactListener contactListener = new SyncContactListener(this);

    /**
     * Set when a forced sync is requested while a sync is already running
     */
    private boolean dataSetChanged = false;

    /**
     * Reset on every onStartCommand. The running task reads this field when it decides on a
     * partial message delivery refresh, so a later start command changes what an already running
     * task sees.
     */
    private boolean forceSync;

    /**
     * Last refreshResult handed to checkStateBeforeStop. A non-zero value keeps the service from
     * calling stopSelf, and it blocks the partial message delivery refresh in the next run, which
     * requires state == 0.
     */
    int state;

    /**
     * True from the first startSync until checkStateBeforeStop ends a run with no pending forced
     * request. onStartCommand uses it to choose between starting a task and only flagging a forced
     * request.
     */
    boolean running = false;

    /**
     * @see Service
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        // The call runs before context is set, so it must not depend on fields initialised below.
        bo.app.a_2.c("SyncObneZoService - onCreate", 5);
        context = this.getApplicationContext();
        // AppManager is initialised before the managers are read below and before any task uses
        // them.
        if (context != null) {
            AppManager.getInstance().init(context);
        }
        UserManager userManager = AppManager.getUserManager();
        // The listener is only attached when a user object exists or the SDK reports a login. A
        // service created before login gets no listener for its whole life.
        if (userManager != null
                && (userManager.getUser() != null
                || userManager.isLoggedIn())) {
            contactManager = AppManager.getContactManager();
            if (contactManager != null) {
                contactManager.addListener(contactListener);
            }
        }
        // MODE_PRIVATE keeps the timestamps readable only by this app. This must be set before the
        // first task reads syncPreferences in runSync.
        syncPreferences =
                this.getSharedPreferences("IDT_SERVICE",
                        Context.MODE_PRIVATE);
    }

    /**
     * @see Service
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared first so that a non-forced start never inherits the flag of an earlier forced
        // one.
        forceSync = false;
        // A missing intent, which can happen when the system redelivers a start, counts as not
        // forced.
        if (intent != null && intent.hasExtra("force")) {
            forceSync = intent.getBooleanExtra("force", false);
        }
        bo.app.a_2.c("SyncObneZoService - onStartCommand - force=" + forceSync,
                5);
        // Only one task runs at a time. While one runs, a forced start is remembered in
        // dataSetChanged so that checkStateBeforeStop starts another run, and a non-forced start
        // is dropped.
        if (!running) {
            running = true;
            startSync();
        } else {
            if (forceSync) {
                dataSetChanged = true;
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // new sync needs a new start command.
        return START_NOT_STICKY;
    }

    /**
     * @see Service
     */
    @Override
    public final IBinder onBind(Intent intent) {
        // The service is start-only; binding returns no interface.
        return null;
    }

    /**
     * @see Service
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (contactManager != null) {
            // The listener is removed so the SDK holds no reference to the destroyed service.
            contactManager.removeListener(contactListener);
        }
        if (syncTask != null) {
            // cancel(true) may interrupt the worker thread. AsyncTask then calls onCancelled
            // instead of onPostExecute, so the timestamps of that run are not saved.
            syncTask.cancel(true);
        }
        forceSync = false;
    }

    /**
     * Starts the sync task unless one already exists
     */
    private void startSync() {
        // Guards against a second concurrent task when startSync is reached again before
        // checkStateBeforeStop clears syncTask.
        if (syncTask == null) {
            syncTask = new SyncDataTask(this);
            // From API 11 execute() uses a serial executor shared by all AsyncTasks. Using
            // THREAD_POOL_EXECUTOR lets this sync run alongside other tasks; older releases
            // already ran tasks in parallel with execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                syncTask.execute();
            }
        }
    }

    /**
     * <p/>
     * <b>{@link AsyncTask}</b> that reads the phone rows of the local contacts table,
     * updates them with the messaging SDK data and requests refreshes from the SDK.
     * <br>
     * <br>
     */
    final class SyncDataTask extends AsyncTask<Object, Object, List<Object>> {
        /**
         * The service itself is passed in (startSync passes this). It is the context for
         * ContactHelper calls, while the outer field SyncObneZoService.this.context, the
         * application context, supplies the account authority.
         */
        private Context context;

        /**
         * Constructs SyncDataTask
         *
         * @param context : {@link Context}
         */
        public SyncDataTask(Context context) {
            super();
            this.context = context;
        }

        /**
         * Executed on separate thread, on call of AsyncTask.execute()
         */
        @Override
        protected final List<Object> doInBackground(Object... params) {
            // All work happens in runSync. A null return, when there is no context or account URI,
            // reaches onPostExecute as null.
            List<Object> resultList = runSync();
            return resultList;
        }

        /**
         * Executed on main thread, at the end of {@link AsyncTask} execution
         *
         * @param resultList : {@link List}
         */
        @Override
        protected final void onPostExecute(List<Object> resultList) {
            // The list layout comes from runSync: index 0 is the list of IP numbers unknown to the
            // contact manager, and index 1 is the SyncResult.
            List<Object> results = resultList;
            if (results != null) {
                List<String> missingContactList = null;
                SyncResult syncResult = null;
                if (results.size() > 0) {
                    missingContactList = (List<String>) results.get(0);
                }
                if (results.size() > 1) {
                    syncResult = (SyncResult) results.get(1);
                }
                if (syncResult != null) {
                    SharedPreferences.Editor editor = null;
                    if (syncPreferences != null) {
                        editor = syncPreferences.edit();
                    }
                    if (editor != null) {
                        // -1 marks a refresh step that did not run in this sync, so its stored
                        // time is kept. For example, a full external data refresh at time T sets
                        // both the full and the part time to T, and a partial one sets only the
                        // part time.
                        if (syncResult.lastExtDataFullTime != -1) {
                            editor.putLong("LastUpdateExtDataTimeFull",
                                    syncResult.lastExtDataFullTime);
                        }
                        if (syncResult.lastExtDataPartTime != -1) {
                            editor.putLong("lastUpdateExtDataTimePart",
                                    syncResult.lastExtDataPartTime);
                        }
                        if (syncResult.lastMsgTime != -1) {
                            editor.putLong("LastUpdateMsgTime",
                                    syncResult.lastMsgTime);
                        }
                        if (syncResult.lastMsgDelViaTime != -1) {
                            editor.putLong("LastUpdateMsgDelViaTimeFull",
                                    syncResult.lastMsgDelViaTime);
                        }
                        if (syncResult.lastMissingContactTime != -1) {
                            editor.putLong("LastUpdateMissingContact",
                                    syncResult.lastMissingContactTime);
                        }
                        // All changed keys are committed together through the editor.
                        PrefsUtils.applyEditor(editor);
                    }
                    // The refreshResult of the message delivery refresh decides whether the
                    // service stops; 0 is also its value when no refresh ran.
                    checkStateBeforeStop(syncResult.refreshResult);
                }
            }
        }

        /**
         * Executed on main thread, on call of AsyncTask.cancel()
         */
        @Override
        protected final void onCancelled() {
            // Passing 0 lets the service stop unless a forced request arrived meanwhile. No
            // timestamps are saved for the cancelled run.
            checkStateBeforeStop(0);
        }

        /**
         * <p/>
         * <b>
         * Implements the sync logic whenever service wants sync data.
         * </b>
         * <br>
         * <br>
         * <b>1>> Get the share corr settings of the account, to find whether a contact may share</b>
         * <br>2>> Query the phone rows of the local contacts table through the {@link ContentResolver}
         * <br>3>> Loop through the {@link Cursor}, fill {@link ContactRecord}s and collect changed rows as {@link UpdateRequest}s
         * <br>4>> Apply the updates with {@link ContentResolver#update(Uri, ContentValues, String, String[])}
         * <br>5>> Request refreshes of external data and message delivery
         * <br>
         *
         * @return : {@link List}
         */
        private List<Object> runSync() {
            List<Object> resultList = null;
            bo.app.a_2.c("SyncObneZoService - SyncDataTask - doInBackground",
                    5);
            // Without the task's context there is nothing to query, and null is returned.
            if (context == null) {
                return resultList;
            }
            ShareCorr shareCorr = null;
            // shareCorr stays null when the account data is missing. Then no row ever gets
            // bossShare = 1 in this run.
            if (null != SyncObneZoService.this.context) {
                AccountData accountData =
                        AccountData.getInstance(SyncObneZoService.this.context);
                shareCorr = accountData != null ? accountData.shareCorr : null;
            }
            if (shareCorr == null) {
                bo.app.a_2.c("SyncObneZoService - SyncDataTask - shareCorr is null",
                        5);
            }
            User user = null;
            UserManager userManager = AppManager.getUserManager();
            ContactManager contactManager = null;
            ExternalDataManager externalDataManager = null;
            // The managers are only fetched for a logged-in user with a user object. Otherwise
            // they stay null, which skips SDK name lookups, the IP-office list and both refresh
            // blocks below.
            if (userManager != null) {
                user = userManager.getUser();
                if (user != null && userManager.isLoggedIn()) {
                    //ContactManager handles all contact related activities
                    contactManager = AppManager.getContactManager();
                    externalDataManager = AppManager.getExternalDataManager();
                }
            }

            // Map<String (mobile_number), MessageDelivery>
            Hashtable msgDelMap = getMessageDeliveryMap();

            // Map<String (mobile_number), ExternalData>
            Hashtable externalDataMap = getExternalDataMap();

            String account = null;
            // The provider authority doubles as the account name passed to applyBatch and as the
            // key for the content URIs.
            if (SyncObneZoService.this.context != null
                    && SyncObneZoService.this.context instanceof MainApplication) {
                account = ((MainApplication) SyncObneZoService.this.context).getProviderAuthority();
            }
            Uri contentUri = null;
            // An empty authority leaves contentUri null, and runSync then returns null without
            // querying or refreshing anything.
            if (!TextUtils.isEmpty(account)) {
                contentUri = ContactUris.forAccount(account);
            }

            ContentResolver contentResolver =
                    SyncObneZoService.this.getContentResolver();
            if (contentUri != null && contentResolver != null) {
                // All columns are requested because ContactRecord reads up to eighteen of them by
                // name and tolerates missing ones.
                String[] projection = new String[]{"*"};
                // Query the phone rows, skipping header rows
                Cursor cursor = null;
                // Rows whose values changed. They are applied by _id after the cursor is closed,
                // so the table is not written while it is read.
                ArrayList<UpdateRequest> updateRequestList =
                        new ArrayList<UpdateRequest>();
                // allContactList holds every distinct valid stored msisdn. contactList holds those
                // whose delivery is missing or not IP. ipContactList holds those without external
                // data. All three feed the refresh requests below.
                List<String> allContactList = new ArrayList<String>();
                List<String> contactList = new ArrayList<String>();
                List<String> ipContactList = new ArrayList<String>();

                // list for ip contacts not registered in contact manager
                List<String> ipOfficeMsisdnList = new ArrayList<String>();

                // updated records, grouped by contact id afterwards
                ArrayList<ContactRecord> sortedList =
                        new ArrayList<ContactRecord>();

                try {
                    try {
                        // Only phone rows that are not headers are read. A failed query is caught
                        // on its own so the refresh steps below still run, with empty lists.
                        cursor = contentResolver.query(contentUri,
                                projection,
                                "IsPhone = 1 AND IsHeader = 0", null, null);
                    } catch (Throwable cursorEx) {
                        bo.app.a_2.a(cursorEx);
                        cursor = null;
                    }

                    if (cursor != null && !cursor.isClosed()) {
                        // Positions before the first row so the moveToNext loop starts at row 0.
                        cursor.moveToPosition(-1);
                        logSync("SyncObneZoService - SyncDataTask - size="
                                + cursor.getCount(), 5);
                        while (cursor != null && !cursor.isClosed()
                                && cursor.moveToNext()) {
                            ContactRecord value =
                                    new ContactRecord(cursor);
                            // existingMsisdn is the stored normalized number. It is the key for
                            // both SDK maps and all the lists. newMsisdn is the raw number, which
                            // is normalized again below.
                            String existingMsisdn = value.msisdn;
                            String newMsisdn = value.phoneNumber;
                            // Copy of the stored row that receives the new values
                            ContactRecord updateValue =
                                    new ContactRecord(value);
                            updateValue.msisdn =
                                    ContactHelper.toMsisdn(context, newMsisdn);
                            // Resetting to 0 and the default delivery value means, for example,
                            // that a row stored with IsP2P = 1 whose delivery is no longer IP ends
                            // with IsP2P = 0 and is rewritten.
                            updateValue.displayName = null;
                            updateValue.isP2P = 0;
                            updateValue.isBR = 0;
                            updateValue.bossShare = 0;
                            updateValue.messageDeliveryVia =
                                    CallLogSql.DEFAULT_MESSAGE_DELIVERY_VIA;

                            // Only valid numbers enter the refresh lists, but invalid ones still
                            // get their flags and name recomputed.
                            boolean isValidContact =
                                    ContactHelper.isValidMsisdn(existingMsisdn);
                            // contains() keeps the list free of duplicates when several rows share
                            // one number.
                            if (!TextUtils.isEmpty(existingMsisdn)
                                    && isValidContact
                                    && !allContactList.contains(existingMsisdn)) {
                                allContactList.add(existingMsisdn);
                            }

                            // A null delivery map, meaning not logged in, skips this step, so no
                            // delivery data is applied and contactList stays empty. An IP delivery
                            // sets isP2P = 1. Any other delivery, or none at all, queues the
                            // number for a message delivery refresh.
                            if (!TextUtils.isEmpty(existingMsisdn)
                                    && msgDelMap != null) {
                                MessageDelivery msgDel =
                                        (MessageDelivery) msgDelMap.get(existingMsisdn);
                                boolean checkMsgDelVia = false;
                                if (msgDel != null) {
                                    if (msgDel.deliveryVia != null) {
                                        updateValue.messageDeliveryVia =
                                                msgDel.deliveryVia.getIndex();
                                        if (msgDel.deliveryVia == MessageDelivery.DeliveryVia.IP) {
                                            updateValue.isP2P = 1;
                                        } else {
                                            checkMsgDelVia = true;
                                        }
                                    } else {
                                        checkMsgDelVia = true;
                                    }
                                } else {
                                    checkMsgDelVia = true;
                                }
                                // check message delivery via
                                if (checkMsgDelVia
                                        && !contactList.contains(existingMsisdn)
                                        && isValidContact) {
                                    contactList.add(existingMsisdn);
                                }
                            }
                            // Collects IP-delivered numbers that are not the user's own and that
                            // the contact manager cannot resolve. The list is returned to
                            // onPostExecute at index 0.
                            if (!TextUtils.isEmpty(existingMsisdn)
                                    && !isCurrentUserNumber(existingMsisdn)
                                    && updateValue.isP2P == 1
                                    && contactManager != null
                                    && contactManager.getContactByMsisdn(existingMsisdn) == null
                                    && !ipOfficeMsisdnList.contains(existingMsisdn)
                                    && isValidContact) {
                                ipOfficeMsisdnList.add(existingMsisdn);
                            }
                            // A null external data map skips this step entirely, so isBR and
                            // bossShare stay 0 and ipContactList stays empty.
                            if (!TextUtils.isEmpty(existingMsisdn)
                                    && externalDataMap != null) {
                                boolean missingExternalData = false;
                                ExternalData externalData =
                                        (ExternalData) externalDataMap.get(existingMsisdn);
                                String classId = null;
                                if (externalData != null) {
                                    // The "class" value of the external data is the class id that
                                    // decides BR status below.
                                    classId = externalData.getString("class");
                                    HashMap<String, String> data = externalData.data;
                                    String exdataLog =
                                            "SyncObneZoService - ExternalData";
                                    // Builds "key:k, value:v;key:k2, value:v2" from the data map.
                                    // The text goes only to logSync.
                                    if (data != null && !data.isEmpty()) {
                                        exdataLog += " - msisdn:" + existingMsisdn;
                                        exdataLog += " - [";
                                        String exdataValue = "";
                                        for (Map.Entry<String, String> entry :
                                                data.entrySet()) {
                                            if (entry != null) {
                                                String key = entry.getKey();
                                                String value1 = entry.getValue();
                                                if (!TextUtils.isEmpty(exdataValue)) {
                                                    exdataValue += ";";
                                                }
                                                exdataValue += "key:" + key;
                                                exdataValue += ", value:" + value1;
                                            }
                                        }
                                        exdataLog += exdataValue;
                                        exdataLog += "]";
                                    } else {
                                        exdataLog += " - hashmap is null or " +
                                                "empty";
                                    }
                                    logSync(exdataLog, 5);
                                } else {
                                    // No external data for this number. It is queued for a refresh
                                    // below when the number is valid.
                                    missingExternalData = true;
                                    logSync("SyncObneZoService - ExternalData - is null",
                                            5);
                                }

                                // A class id marks the contact as BR; boss share needs an IP delivery too
                                if (!TextUtils.isEmpty(classId)) {
                                    // IP delivery is looked up again from the map. bossShare
                                    // becomes 1 only when shareCorr exists, the delivery is IP and
                                    // CanShare(classId) is true, while isBR becomes 1 for any
                                    // non-empty class id.
                                    boolean isP2P = false;
                                    if (msgDelMap != null) {
                                        MessageDelivery msgDel =
                                                (MessageDelivery) msgDelMap.get(existingMsisdn);
                                        if (msgDel != null) {
                                            if (msgDel.deliveryVia != null
                                                    && msgDel.deliveryVia == MessageDelivery.DeliveryVia.IP) {
                                                isP2P = true;
                                            }
                                        }
                                    }
                                    boolean result = false;
                                    if (shareCorr != null && isP2P) {
                                        result = shareCorr.CanShare(classId);
                                    }
                                    if (result) {
                                        updateValue.bossShare = 1;
                                    }
                                    String brLog =
                                            "SyncObneZoService - SyncDataTask";
                                    brLog += " - msisdn:" + existingMsisdn;
                                    brLog += " - isP2P:" + isP2P;
                                    brLog += " - classId:" + classId;
                                    brLog += " - result:" + result;
                                    updateValue.isBR = 1;
                                }
                                if (missingExternalData
                                        && !ipContactList.contains(existingMsisdn)
                                        && isValidContact)
                                    ipContactList.add(existingMsisdn);
                            }
                            // Fallback name built from the stored name parts, joined by single
                            // spaces. For example, first "Ann", no middle, last "Lee" gives "Ann
                            // Lee". When both first and last name are empty, the raw phone number
                            // is used, even if a middle name exists.
                            String updateDisplayName = null;
                            String backupDisplayName = null;
                            if (!TextUtils.isEmpty(value.firstName)
                                    || !TextUtils.isEmpty(value.lastName)) {
                                if (!TextUtils.isEmpty(value.firstName)) {
                                    backupDisplayName = value.firstName;
                                }
                                if (!TextUtils.isEmpty(value.middleName)) {
                                    if (TextUtils.isEmpty(backupDisplayName)) {
                                        backupDisplayName = value.middleName;
                                    } else {
                                        backupDisplayName += " " + value.middleName;
                                    }
                                }
                                if (!TextUtils.isEmpty(value.lastName)) {
                                    if (TextUtils.isEmpty(backupDisplayName)) {
                                        backupDisplayName = value.lastName;
                                    } else {
                                        backupDisplayName += " " + value.lastName;
                                    }
                                }
                            } else {
                                backupDisplayName = value.phoneNumber;
                            }
                            // An SDK contact's name and avatar win over the stored name parts. For
                            // the user's own number, the own display name and the user's avatar
                            // replace them last.
                            if (!TextUtils.isEmpty(existingMsisdn)) {
                                if (contactManager != null) {
                                    Contact sdkContact = ContactHelper.findContact(contactManager,
                                            user,
                                            existingMsisdn);
                                    if (null != sdkContact) {
                                        updateDisplayName = ContactHelper.displayNameOf(sdkContact);
                                        updateValue.avatarUrl = sdkContact.getAvatarUrl();
                                    }
                                }
                                if (isCurrentUserNumber(existingMsisdn)) {
                                    updateDisplayName =
                                            ContactHelper.ownDisplayName();
                                    if (user != null) {
                                        updateValue.avatarUrl =
                                                user.getAvatarUrl();
                                    }
                                }
                            }
                            // messagingDisplayName is set only when an SDK name exists.
                            // ContactRecordComparator ranks records with it first.
                            if (!TextUtils.isEmpty(updateDisplayName)) {
                                updateValue.displayName = updateDisplayName;
                                updateValue.messagingDisplayName =
                                        updateDisplayName;
                            } else {
                                updateValue.displayName = backupDisplayName;
                            }
                            // Every row is kept, changed or not, so that buildUpdateOperations can
                            // group all rows of a contact.
                            sortedList.add(updateValue);
                            StringBuilder logBuilder =
                                    new StringBuilder();
                            logBuilder.append("SyncObneZoService - " +
                                    "update check hasChange - _id:");
                            logBuilder.append(value.recordId);
                            boolean hasChange = false;
                            // An msisdn counts as a change only when none was stored. A stored
                            // msisdn that differs from the new one does not count by itself, and
                            // avatar changes are never compared.
                            if (TextUtils.isEmpty(value.msisdn)
                                    && !TextUtils.isEmpty(updateValue.msisdn)) {
                                logBuilder.append(" - msisdn");
                                hasChange = true;
                            }
                            if (!isSameString(value.displayName,
                                    updateValue.displayName)) {
                                logBuilder.append(" - displayName");
                                hasChange = true;
                            }
                            if (value.isBR != updateValue.isBR) {
                                logBuilder.append(" - isBR");
                                hasChange = true;
                            }
                            if (value.isP2P != updateValue.isP2P) {
                                logBuilder.append(" - isP2P");
                                hasChange = true;
                            }
                            if (value.bossShare != updateValue.bossShare) {
                                logBuilder.append(" - bossShare");
                                hasChange = true;
                            }
                            if (value.messageDeliveryVia != updateValue.messageDeliveryVia) {
                                logBuilder.append(" - messageDeliveryVia");
                                hasChange = true;
                            }
                            if (hasChange) {
                                bo.app.a_2.c(logBuilder.toString(), 5);
                                UpdateRequest updateRequest =
                                        new UpdateRequest();
                                // Each request targets one row by _id and rewrites all six
                                // columns, including the unchanged ones.
                                updateRequest.uri =
                                        ContactUris.forAccount(account);
                                updateRequest.selection = "_id = ?";
                                updateRequest.selectionArgs = new String[]{
                                        String.valueOf(value.recordId)};
                                ContentValues updateValues =
                                        new ContentValues();
                                updateValues.put("IsBR",
                                        updateValue.isBR);
                                updateValues.put("IsP2P",
                                        updateValue.isP2P);
                                updateValues.put("bossShare", updateValue.bossShare);
                                updateValues.put("MessageDeliveryVia",
                                        updateValue.messageDeliveryVia);
                                updateValues.put("PhoneNumberHDMNormalized",
                                        updateValue.msisdn);
                                updateValues.put("DisplayName",
                                        updateValue.displayName);
                                updateRequest.values = updateValues;
                                updateRequestList.add(updateRequest);
                            }
                            // Checked after each row, so a cancellation stops the scan while the
                            // rows collected so far are still applied below.
                            if (isCancelled()) {
                                break;
                            }
                        }
                    }
                } catch (IllegalStateException stateError) {
                    // stop reading rows without logging
                } catch (SQLException sqlError) {
                    // stop reading rows without logging
                } catch (Throwable error) {
                    bo.app.a_2.a(error);
                } finally {
                    try {
                        // The cursor is closed in finally whether the scan ended normally, was
                        // cancelled or threw.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Throwable th) {
                    }
                }

                int updateCount = updateRequestList.size();
                logSync("SyncObneZoService - update table - updateCount=" + updateCount, 5);
                // The collected requests are applied in chunks of DB_OP_BATCH_MIN inside
                // transactions.
                if (!updateRequestList.isEmpty()
                        && SyncObneZoService.this.getContentResolver() != null) {
                    applyUpdatesInChunks(context,
                            updateRequestList);
                    updateRequestList.clear();
                }

                // Groups all scanned rows by contact id and returns the primary-field updates not
                // yet applied by flushOperations.
                ArrayList<ContentProviderOperation> operationList = buildUpdateOperations(SyncObneZoService.this, context, account, contentUri, sortedList);

                bo.app.a_2.c("SyncObneZoService - updateOps.size=" + operationList.size(), 5);

                if (operationList != null && operationList.size() > 0) {
                    try {
                        // Applies the remainder that flushOperations left, that is up to 200
                        // operations, or more if an earlier batch failed.
                        contentResolver.applyBatch(account, operationList);
                    } catch (Throwable th) {
                        bo.app.a_2.a(th);
                    }
                }

                // Runs after the contact rows are written and before the call attempt lists are
                // gathered.
                SyncObneZoService.syncRecentData(SyncObneZoService.this, context);

                // contacts from the call log that still need message delivery or external data
                List<Object> dataList = collectRecentDeliveryLists(context);

                List<String> missingCallLogCorr = null;

                List<String> missingCallLogDeliveryVia = null;
                List<String> remainMsisdnCallLogList = null;

                if (dataList != null) {
                    // Index 0 holds numbers missing message delivery, index 1 numbers missing
                    // external data, index 2 all call attempt numbers.
                    missingCallLogCorr = (List<String>) dataList.get(1);

                    missingCallLogDeliveryVia =
                            (List<String>) dataList.get(0);
                    remainMsisdnCallLogList =
                            (List<String>) dataList.get(2);
                }

                Long now = System.currentTimeMillis();

                // Missing preference keys read as 0, so on a first run every difference exceeds
                // its interval and the full refreshes are chosen.
                long lastMsgSync = 0;
                long lastMsgFullSync = 0;

                long lastExtFullSync = 0;
                long lastExtPartSync = 0;

                long lastMissingContactSync = 0;
                if (syncPreferences != null) {
                    lastMsgSync =
                            syncPreferences.getLong("LastUpdateMsgTime", 0);
                    lastMsgFullSync =
                            syncPreferences.getLong("LastUpdateMsgDelViaTimeFull", 0);
                    lastExtFullSync = syncPreferences.getLong("LastUpdateExtDataTimeFull", 0);
                    lastMissingContactSync = syncPreferences.getLong("LastUpdateMissingContact", 0);
                    lastExtPartSync = syncPreferences.getLong("lastUpdateExtDataTimePart", 0);
                }

                // Elapsed milliseconds since each stored refresh time.
                long timeDiff = now - lastMsgSync;
                long fullMsgDiff = now - lastMsgFullSync;
                long fullExtDiff = now - lastExtFullSync;
                long fullMissingDiff = now - lastMissingContactSync;
                long partExtDiff = now - lastExtPartSync;

                bo.app.a_2.c("SyncObneZoService - refreshMessageDeliveries - time diff:"
                        + timeDiff
                        + " - msgDelivery full diff:"
                        + fullMsgDiff
                        + " - extData full diff:"
                        + fullExtDiff
                        + " - extData part diff:" + partExtDiff, 5);

                // Every time starts at -1, so onPostExecute keeps the stored value for any step
                // that does not run.
                SyncResult syncResult = new SyncResult();

                //外部資料
                if (null != externalDataManager) {
                    // Full refresh when the last full one is over an hour old and the contact list
                    // has entries. The partial branch is skipped whenever the full interval has
                    // passed, even if the list is empty. Example: full 50 minutes ago and part 40
                    // minutes ago gives the partial branch.
                    if (fullExtDiff > SYNC_EXT_FULL_INTERVAL) {
                        // > 1 hr
                        if (!allContactList.isEmpty()) {
                            bo.app.a_2.c("SyncObneZoService - refresh full external data - diff:"
                                    + fullExtDiff
                                    + " - size=" + allContactList.size(), 5);
                            ContactHelper.refreshExternalData(context,
                                    userManager,
                                    externalDataManager,
                                    allContactList);
                            // Call attempt numbers are refreshed only together with the contact
                            // numbers, never alone.
                            if (remainMsisdnCallLogList != null && remainMsisdnCallLogList.size() > 0) {
                                ContactHelper.refreshExternalData(context,
                                        userManager,
                                        externalDataManager,
                                        remainMsisdnCallLogList);
                            }
                            // A full refresh also resets the partial timer, so the next partial
                            // refresh waits 30 minutes.
                            syncResult.lastExtDataFullTime = now;
                            syncResult.lastExtDataPartTime = now;
                        }
                    } else if (partExtDiff >
                            SYNC_EXT_PART_INTERVAL) { // 30
                        // minutes
                        if (!ipContactList.isEmpty()) {
                            bo.app.a_2.c("SyncObneZoService - missing external data list:"
                                    + ipContactList.toString(), 5);

                            ContactHelper.refreshExternalData(context,
                                    userManager,
                                    externalDataManager,
                                    ipContactList);
                            if (missingCallLogCorr != null && missingCallLogCorr.size() > 0) {
                                ContactHelper.refreshExternalData(context,
                                        userManager,
                                        externalDataManager,
                                        missingCallLogCorr);
                            }
                            // Only the part time moves; the full timer still expires one hour
                            // after the last full refresh.
                            syncResult.lastExtDataPartTime = now;
                        }
                    }
                }

                //訊息
                /**
                 * check message delivery via
                 */
                if (contactManager != null) {
                    // A full message delivery refresh of all numbers after one hour. Its timestamp
                    // also resets the partial timer, through lastMsgTime.
                    if (fullMsgDiff > SYNC_MSG_FULL_INTERVAL) {
                        // > 1 hr
                        if (!allContactList.isEmpty()) {
                            bo.app.a_2.c("SyncObneZoService - refresh full message delivery via - diff:"
                                    + fullMsgDiff
                                    + " - size=" + allContactList.size(), 5);
                            try {
                                // The SDK gets a copy of the list. The int it returns becomes
                                // refreshResult, and a non-zero value keeps the service from
                                // stopping.
                                int refresh =
                                        contactManager.refreshMessageDeliveries(new ArrayList<>(allContactList));
                                // Only the contact refresh result is kept; the call attempt
                                // refresh result is ignored.
                                syncResult.refreshResult = refresh;
                                if (remainMsisdnCallLogList != null && remainMsisdnCallLogList.size() > 0) {
                                    contactManager.refreshMessageDeliveries(new ArrayList<>(remainMsisdnCallLogList));
                                }
                            } catch (Throwable th) {
                                bo.app.a_2.a(th);
                            }
                            syncResult.lastMsgTime = now;
                            syncResult.lastMsgDelViaTime = now;
                        }
                    } else if (state == 0
                            && !contactList.isEmpty()
                            && (forceSync || (now - lastMsgSync) > SYNC_MSG_PART_INTERVAL)) {
                        bo.app.a_2.c("SyncObneZoService - refreshMessageDeliveries - send request: "
                                + contactList.toString(),
                                5);
                        try {
                            int success =
                                    contactManager.refreshMessageDeliveries(new ArrayList<>(contactList));
                            syncResult.refreshResult = success;
                            if (missingCallLogDeliveryVia != null && missingCallLogDeliveryVia.size() > 0) {
                                contactManager.refreshMessageDeliveries(new ArrayList<>(missingCallLogDeliveryVia));
                            }
                        } catch (Throwable th) {
                            bo.app.a_2.a(th);
                        }
                        // Only the partial timestamp moves; the full timer is left as it was.
                        syncResult.lastMsgTime = now;
                    }
                }
                // Only the time is recorded. Nothing else in this method depends on this interval.
                if (fullMissingDiff > SYNC_MISSING_CONTACT_INTERVAL) {
                    syncResult.lastMissingContactTime = now;
                }
                // The order here is the one onPostExecute reads: the IP-office list first, then
                // the SyncResult.
                resultList = new ArrayList<Object>();
                resultList.add(ipOfficeMsisdnList);
                resultList.add(syncResult);
            }
            return resultList;
        }
    }

    /**
     * @param existingMsisdn
     * @return true if the number is the mobile number of the logged in user
     */
    static boolean isCurrentUserNumber(String existingMsisdn) {
        // Empty input is never the user's number.
        if (TextUtils.isEmpty(existingMsisdn)) {
            return false;
        }
        UserManager userManager = AppManager.getUserManager();
        if (null == userManager) {
            return false;
        }
        User currentUser = userManager.getUser();

        // The match is an exact string comparison with the logged-in user's mobileNumber, so the
        // same number in another format does not match.
        return (null != currentUser &&
                userManager.isLoggedIn() &&
                existingMsisdn.equals(currentUser.mobileNumber)) ?
                true :
                false;
    }

    /**
     * Builds a map from mobile number to MessageDelivery. It returns null when the user is not
     * logged in or the SDK list is null, and an empty map for an empty list. For duplicate
     * numbers, Hashtable.put keeps the last entry.
     */
    private static Hashtable getMessageDeliveryMap() {
        UserManager userManager = AppManager.getUserManager();
        ContactManager contactManager = AppManager.getContactManager();

        Hashtable subscriberMap =
                null;
        if (userManager != null
                && contactManager != null
                && userManager.getUser() != null
                && userManager.isLoggedIn()) {
            List subscribers = contactManager.getMessageDeliveries();
            if (subscribers != null) {
                subscriberMap = new Hashtable();
                for (Object item : subscribers) {
                    // Items that are null, of another type, or without a mobile number are
                    // skipped, since Hashtable rejects null keys and values.
                    if (item != null
                            && item instanceof MessageDelivery
                            && !TextUtils.isEmpty(((MessageDelivery) item).mobileNumber)) {
                        subscriberMap.put(((MessageDelivery) item).mobileNumber, item);
                    }
                }
            }
        }
        return subscriberMap;
    }

    /**
     * Same as getMessageDeliveryMap, keyed by ExternalData.msisdn. It returns null when the user
     * is not logged in or the list is null, and for duplicate numbers the last entry wins.
     */
    static Hashtable getExternalDataMap() {
        UserManager userManager = AppManager.getUserManager();
        ExternalDataManager externalDataManager = AppManager.getExternalDataManager();
        Hashtable externalDataMap = null;

        if (userManager != null
                && externalDataManager != null
                && userManager.getUser() != null
                && userManager.isLoggedIn()) {
            List externalDataList = externalDataManager.getExternalData();
            if (externalDataList != null) {
                externalDataMap = new Hashtable();
                for (Object item : externalDataList) {
                    if (item != null
                            && item instanceof ExternalData
                            && !TextUtils.isEmpty(((ExternalData) item).msisdn)) {
                        externalDataMap.put(((ExternalData) item).msisdn, item);
                    }
                }
            }
        }
        return externalDataMap;
    }

    /**
     * Reads the p2p call attempts without a contact id and returns three lists:
     * numbers missing message delivery, numbers missing external data, and all numbers.
     */
    private List<Object> collectRecentDeliveryLists(Context context) {
        // Returns null when no account URI can be built. Otherwise it returns three lists, which
        // are empty when the query fails.
        List<Object> resultList = null;
        String account = null;
        Context applicationContext = null;
        if (context != null) {
            // The account comes from the application context, as in syncRecentData.
            applicationContext = context.getApplicationContext();
        }
        if (applicationContext != null && applicationContext instanceof MainApplication) {
            account = ((MainApplication) applicationContext).getProviderAuthority();
        }

        Uri contentUri = null;
        if (!TextUtils.isEmpty(account)) {
            contentUri = CallAttemptUri.forAccount(account);
        }

        ContentResolver contentResolver = this.getContentResolver();
        if (contentUri != null && contentResolver != null) {
            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery", 5);

            String selection = null;
            String[] projection = new String[]{"*"};
            Cursor cursor = null;
            List<String> contactList = new ArrayList<String>();
            List<String> ipContactList = new ArrayList<String>();
            List<String> remainContactList = new ArrayList<String>();

            try {
                // Only peer-to-peer call attempts without a contact id are read, meaning numbers
                // not tied to a local contact.
                selection = "(ContactId IS NULL OR ContactId = '')";
                selection += " AND CallAttemptType = 'p2p'";
                try {
                    cursor = contentResolver.query(contentUri,
                            projection,
                            selection,
                            new String[]{"PhoneNumberNormalized"},
                            null);
                } catch (Throwable cursorEx) {
                    // a failed query leaves the lists empty
                }

                try {
                    // An empty cursor skips the loop. Any row-level failure ends the scan while
                    // keeping the lists gathered so far.
                    if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
                        cursor.moveToPosition(-1);
                        while (cursor != null && !cursor.isClosed() && cursor.moveToNext()) {
                            String dialNumber = null;
                            int dialNumberIndex = cursor.getColumnIndex("DialedNumber");
                            if (dialNumberIndex != -1) {
                                dialNumber = cursor.getString(dialNumberIndex);
                            }

                            String phoneNumNorm = null;
                            int phoneNumNormIndex = cursor.getColumnIndex("PhoneNumberNormalized");
                            if (phoneNumNormIndex != -1) {
                                phoneNumNorm = cursor.getString(phoneNumNormIndex);
                            }

                            String contactId = null;
                            int contactIdIndex = cursor.getColumnIndex("ContactId");
                            if (contactIdIndex != -1) {
                                contactId = cursor.getString(contactIdIndex);
                            }

                            String attemptType = null;
                            int attemptTypeIndex = cursor.getColumnIndex("CallAttemptType");
                            if (attemptTypeIndex != -1) {
                                attemptType = cursor.getString(attemptTypeIndex);
                            }

                            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - dialNumber:" + dialNumber, 5);
                            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - contactId:" + contactId, 5);
                            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - phoneNumNorm:" + phoneNumNorm, 5);
                            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - attemptType:" + attemptType, 5);

                            // The dialled number is normalized with the service as context, and
                            // the result is the key for both SDK lookups.
                            String msisdn = ContactHelper.toMsisdn(this, dialNumber);
                            bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - msisdn:" + msisdn, 5);

                            /**
                             * Find contact's MessageDelivery
                             */
                            MessageDelivery delivery = ContactHelper.findMessageDelivery(context, msisdn, false);
                            ExternalData external = ContactHelper.findExternalData(context, msisdn, false);

                            // remainContactList is deduplicated and holds every non-empty number,
                            // including numbers that already have both kinds of data.
                            if (!TextUtils.isEmpty(msisdn) &&
                                    !remainContactList.contains(msisdn)) {
                                remainContactList.add(msisdn);
                            }

                            // Numbers with both a delivery and external data need no refresh.
                            if (delivery != null && external != null) {
                                bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - dialNumber:" + dialNumber + " has data", 5);
                                continue;
                            }

                            if (delivery == null) {
                                bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - dialNumber:" + dialNumber + " missing message delivery", 5);
                                // Unlike remainContactList, this list and ipContactList are not
                                // deduplicated, so a number dialled several times appears several
                                // times.
                                contactList.add(msisdn);
                            }

                            if (external == null) {
                                bo.app.a_2.c("SyncObneZoService - syncRecentDataOnMessageDelivery - dialNumber:" + dialNumber + " missing message delivery", 5);
                                ipContactList.add(msisdn);
                            }

                        }
                    }
                } catch (Throwable rowEx) {
                    // stop reading rows without logging
                }

                // The cursor is closed after the scan, also when the row loop threw, since that
                // throw is caught inside.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable error) {
                bo.app.a_2.a(error);
            }

            resultList = new ArrayList<Object>();
            // The order matters: runSync reads index 0 as missing delivery, 1 as missing external
            // data and 2 as all numbers.
            resultList.add(contactList);
            resultList.add(ipContactList);
            resultList.add(remainContactList);
        }
        return resultList;
    }

    /**
     * <p/>
     * <b>
     * Called when a sync task finishes or is cancelled. Restarts the sync if another
     * one was requested meanwhile, otherwise stops the service when the state is 0.
     * </b>
     * <br>
     * <br>
     *
     * @param state : result of the last message delivery refresh
     */
    private synchronized void checkStateBeforeStop(int state) {
        // Synchronized, and called from onPostExecute and onCancelled on the main thread. It is
        // the single point that clears syncTask and running.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("SyncObneZoService - checkStateBeforeStop - " +
                "dataSetChanged=" + dataSetChanged);
        // The stored result gates the next run's partial message refresh and decides stopSelf
        // below.
        this.state = state;
        // A forced start arrived during the run. syncTask is cleared first because startSync only
        // starts a task when it is null, and running stays true.
        if (dataSetChanged) {
            dataSetChanged = false;
            forceSync = false;
            logBuilder.append(" - force restart");
            syncTask = null;
            startSync();
        } else {
            logBuilder.append(" - checkStateBeforeStop - stop");
            forceSync = false;
            syncTask = null;
            running = false;
            // With a non-zero result the service stays alive with running false, so the next start
            // command begins a new sync right away.
            if (state == 0) {
                stopSelf();
            }
        }
        bo.app.a_2.c(logBuilder.toString(), 5);
    }

    /**
     * Orders {@link ContactRecord}s so that the preferred record of a contact comes first.
     */
    final class ContactRecordComparator implements Comparator {
        /**
         * Earlier means preferred, so getPrimaryRecord takes element 0. The order is avatar,
         * messaging name, IP delivery, BR, super-primary, own number, then lower contactBaseId.
         * Example: two records that both have avatar and name, where only one has isP2P = 1, puts
         * that one first.
         */
        @Override
        public final int compare(Object object1, Object object2) {
            ContactRecord v1 = (ContactRecord) object1;
            ContactRecord v2 = (ContactRecord) object2;
            // Null records sort before non-null ones, so a group holding a null record would get
            // null as its primary record.
            if (v1 == null && v2 == null) {
                return 0;
            }
            if (v1 == null || v2 == null) {
                if (v1 == null) {
                    return -1;
                }
                if (v2 == null) {
                    return 1;
                }
            }

            int baseId1 = v1.contactBaseId;
            int superPrimary1 = v1.superPrimary;
            int isP2P1 = v1.isP2P;
            int isBR1 = v1.isBR;
            boolean currentUser1 = isCurrentUserNumber(v1.msisdn);
            boolean hasName1 = !TextUtils.isEmpty(v1.messagingDisplayName);
            boolean hasPhoto1 = !TextUtils.isEmpty(v1.avatarUrl);
            int baseId2 = v2.contactBaseId;
            int superPrimary2 = v2.superPrimary;
            int isP2P2 = v2.isP2P;
            int isBR2 = v2.isBR;
            boolean currentUser2 = isCurrentUserNumber(v2.msisdn);
            boolean hasName2 = !TextUtils.isEmpty(v2.messagingDisplayName);
            boolean hasPhoto2 = !TextUtils.isEmpty(v2.avatarUrl);

            if (hasPhoto1 != hasPhoto2) {
                return hasPhoto1 ? -1 : 1;
            }
            if (hasName1 != hasName2) {
                return hasName1 ? -1 : 1;
            }
            // Only the pair 1 versus 0 decides. Any other combination of flag values falls through
            // to the next criterion.
            if (isP2P1 == 1 && isP2P2 == 0) {
                return -1;
            }
            if (isP2P1 == 0 && isP2P2 == 1) {
                return 1;
            }
            if (isBR1 == 1 && isBR2 == 0) {
                return -1;
            }
            if (isBR1 == 0 && isBR2 == 1) {
                return 1;
            }
            if (superPrimary1 == 1 && superPrimary2 == 0) {
                return -1;
            }
            if (superPrimary1 == 0 && superPrimary2 == 1) {
                return 1;
            }
            if (currentUser1 != currentUser2) {
                if (currentUser1) {
                    return -1;
                }
                if (currentUser2) {
                    return 1;
                }
            }
            // Final tie-break on the base id, lowest first, which makes the order stable across
            // runs for otherwise equal records.
            if (baseId1 > baseId2) {
                return 1;
            }
            if (baseId1 < baseId2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * <p/>
     * <b>
     * Holds one phone row of the local contacts table
     * </b>
     * <br>
     * <br>
     */
    final class ContactRecord {
        /**
         * The row's _id, used in the update selection of runSync.
         */
        int recordId;
        /**
         * Last tie-break in ContactRecordComparator.
         */
        int contactBaseId;
        private String lookupKey;
        String contactId;
        String phoneNumber;
        /**
         * Flag values read from the row. Their defaults apply when a column is missing.
         */
        int superPrimary = 0;
        int isP2P = 0;
        int isBR = 0;
        int bossShare = 0;
        int messageDeliveryVia = CallLogSql.DEFAULT_MESSAGE_DELIVERY_VIA;

        /**
         * Stored normalized number from PhoneNumberHDMNormalized. It is the key for all SDK
         * lookups.
         */
        String msisdn;
        String displayName = null;
        /**
         * Never read from the cursor. runSync sets it only when the SDK supplies a name.
         */
        String messagingDisplayName;
        String firstName;
        String middleName;
        String lastName;

        String avatarUrl;

        /**
         * Stored primary fields of the contact. ContactGroup compares them with the freshly chosen
         * values.
         */
        String primaryDisplayName;
        int primaryContactType;
        String primaryPhoneNumber;

        /**
         * Constructs ContactRecord
         *
         * @param cursor : {@link Cursor}
         */
        ContactRecord(Cursor cursor) {
            // Each column is read only if present. Any exception leaves the remaining fields at
            // their defaults instead of failing the scan.
            try {
                if (cursor != null && !cursor.isClosed()) {
                    int columnIndex = -1;
                    columnIndex = cursor.getColumnIndex("_id");
                    if (columnIndex != -1) {
                        recordId = cursor.getInt(columnIndex);
                    }
                    if (cursor.getColumnIndex("PhoneNumber") != -1) {
                        phoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));
                    }
                    columnIndex = cursor.getColumnIndex("LookUpKey");
                    if (columnIndex != -1) {
                        lookupKey = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("ContactId");
                    if (columnIndex != -1) {
                        contactId = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("DisplayName");
                    if (columnIndex != -1) {
                        displayName = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("FirstName");
                    if (columnIndex != -1) {
                        firstName = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("MiddleName");
                    if (columnIndex != -1) {
                        middleName = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("LastName");
                    if (columnIndex != -1) {
                        lastName = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("IsP2P");
                    if (columnIndex != -1) {
                        isP2P = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("IsBR");
                    if (columnIndex != -1) {
                        isBR = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("bossShare");
                    if (columnIndex != -1) {
                        bossShare = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("MessageDeliveryVia");
                    if (columnIndex != -1) {
                        messageDeliveryVia = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");
                    if (columnIndex != -1) {
                        msisdn = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("ContactBaseId");
                    if (columnIndex != -1) {
                        contactBaseId = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("PhoneIsSuperPrimary");
                    if (columnIndex != -1) {
                        superPrimary = cursor.getInt(columnIndex);
                    }

                    columnIndex = cursor.getColumnIndex("PrimaryDisplayName");
                    if (columnIndex != -1) {
                        primaryDisplayName = cursor.getString(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("PrimaryContactType");
                    if (columnIndex != -1) {
                        primaryContactType = cursor.getInt(columnIndex);
                    }
                    columnIndex = cursor.getColumnIndex("PrimaryPhoneNumber");
                    if (columnIndex != -1) {
                        primaryPhoneNumber = cursor.getString(columnIndex);
                    }
                }
            } catch (Throwable th) {
            }
        }

        /**
         * Constructs ContactRecord
         *
         * @param val : {@link ContactRecord}
         */
        ContactRecord(ContactRecord val) {
            // Copies the stored values for runSync to change. middleName, messagingDisplayName and
            // avatarUrl are not copied and start null; runSync reads the name parts from the
            // original and sets the other two itself.
            recordId = val.recordId;
            contactBaseId = val.contactBaseId;
            lookupKey = String.valueOf(val.lookupKey);
            contactId = val.contactId;
            phoneNumber = String.valueOf(val.phoneNumber);
            superPrimary = val.superPrimary;
            isP2P = val.isP2P;
            isBR = val.isBR;

            bossShare = val.bossShare;
            messageDeliveryVia = val.messageDeliveryVia;
            msisdn = String.valueOf(val.msisdn);
            displayName = String.valueOf(val.displayName);
            firstName = String.valueOf(val.firstName);
            lastName = String.valueOf(val.lastName);
            primaryDisplayName = val.primaryDisplayName;
            primaryContactType = val.primaryContactType;
            primaryPhoneNumber = val.primaryPhoneNumber;
        }

        /**
         * @see Object
         */
        @Override
        public final String toString() {
            // Text form of every field, including messagingDisplayName twice.
            String desc =
                    "ValueHolder : [ _ID = " + recordId
                            + ", contactBaseId = " + contactBaseId
                            + ", lookupKey = " + lookupKey
                            + ", contactId = " + contactId
                            + ", phoneNumber = " + phoneNumber
                            + ", superPrimary = " + superPrimary
                            + ", isP2P = " + isP2P
                            + ", isBR = " + isBR
                            + ", bossShare:" + bossShare
                            + ", messageDeliveryVia = " + messageDeliveryVia
                            + ", msisdn = " + msisdn
                            + ", displayName = " + displayName
                            + ", messagingDisplayName = " + messagingDisplayName
                            + ", firstName = " + firstName
                            + ", lastName = " + lastName
                            + ", primaryDisplayName = " + primaryDisplayName
                            + ", primaryContactType = " + primaryContactType
                            + ", primaryMobileNumber = " + primaryPhoneNumber
                            + ", messagingDisplayName = " + messagingDisplayName
                            + "]";
            return desc;
        }
    }

    /**
     * <p/>
     * <b>
     * Groups the {@link ContactRecord}s of one contact id and collects their distinct
     * primary names, types and numbers
     * </b>
     * <br>
     * <br>
     */
    final class ContactGroup {
        /**
         * All records of one contact id, in the order runSync scanned them until getPrimaryRecord
         * sorts them.
         */
        ArrayList<ContactRecord> records = new ArrayList<ContactRecord>();

        /**
         * Set when any record of the group has IP delivery or BR status. They decide the group's
         * contact type 2 or 1.
         */
        boolean hasP2P = false;
        boolean hasBR = false;
        /**
         * Distinct stored primary names, types and numbers across the group's records. More than
         * one entry in any of them means the rows disagree.
         */
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        ArrayList<String> numbers = new ArrayList<String>();

        final synchronized void addRecord(ContactRecord u1) {
            if (records != null) {
                records.add(u1);
            }
            // A null record is still added to records but contributes no flags or values.
            if (u1 == null) {
                return;
            }
            if (u1.isP2P == 1) {
                hasP2P = true;
            }
            if (u1.isBR == 1) {
                hasBR = true;
            }

            String name = u1.primaryDisplayName;
            int type = u1.primaryContactType;
            String number = u1.primaryPhoneNumber;

            // Null becomes "", so a null and an empty stored name count as one value. Example:
            // "Ann" and null give names ["Ann", ""], size 2, and the group gets rewritten.
            if (name == null) {
                name = "";
            }
            // Types other than 0, 1 and 2 are folded into 0 before they are collected.
            if (type != 0 && type != 2 && type != 1) {
                type = 0;
            }
            if (number == null) {
                number = "";
            }

            if (names != null && !names.contains(name)) {
                names.add(name);
            }
            if (types != null && !types.contains(type)) {
                types.add(type);
            }
            if (numbers != null && !numbers.contains(number)) {
                numbers.add(number);
            }
        }

        /**
         * Sorts records in place with ContactRecordComparator and returns the first. It returns
         * null for an empty list, and calling it again yields the same record.
         */
        final ContactRecord getPrimaryRecord() {
            ContactRecord primaryRecord = null;
            if (records != null && (records == null || !records.isEmpty())) {
                if (records != null && (records == null || !records.isEmpty())) {
                    Collections.sort(records, new ContactRecordComparator());
                }
                primaryRecord = records.get(0);
            }
            return primaryRecord;
        }
    }

    /**
     * <p/>
     * <b>
     * Model class for collating data that needs processing on other thread.
     * </b>
     * <br>
     * <br>
     */
    final class UpdateRequest {
        /**
         * One single-row update collected by runSync: the contacts URI plus an _id selection and
         * the new values.
         */
        Uri uri;
        ContentValues values;
        String selection;
        String[] selectionArgs;
    }

    /**
     * <p/>
     * <b>
     * Holds the summary of all Sync operation's performed by {@link SyncDataTask}
     * </b>
     * <br>
     * <br>
     */
    final class SyncResult {
        /**
         * Result of the message delivery refresh of the contact list. It stays 0 when no refresh
         * ran.
         */
        int refreshResult;
        /**
         * A value of -1 means that step did not run. onPostExecute writes only the times that are
         * not -1.
         */
        long lastMsgTime = -1;
        long lastMsgDelViaTime = -1;
        long lastExtDataFullTime = -1;
        long lastExtDataPartTime = -1;
        long lastMissingContactTime = -1;
    }

    /**
     * Applies the operations once more than {@link #DB_OP_BATCH_MIN} are collected
     * and returns a new empty list then.
     */
    private static ArrayList<ContentProviderOperation> flushOperations(Context context, String account,
                                                                       ArrayList<ContentProviderOperation> operationList) {
        // Returns the list unchanged when it holds 200 operations or fewer, or when any argument
        // is missing. The caller must apply what is left.
        if (context != null
                && operationList != null
                && !TextUtils.isEmpty(account)) {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                int opSize = operationList.size();
                // Example: at 201 operations the batch is applied and a fresh list is returned. If
                // applyBatch throws, the same list is returned and keeps growing toward the next
                // attempt.
                if (opSize > DB_OP_BATCH_MIN) {
                    try {
                        // The provider authority is used as the batch authority.
                        contentResolver.applyBatch(account, operationList);
                        operationList = new ArrayList<ContentProviderOperation>();
                    } catch (Throwable error) {
                        //list cant be cleared if operation fails
                    }
                }
            }
        }
        return operationList;
    }

    /**
     * Splits the update list into ranges of DB_OP_BATCH_MIN. Synchronized, so two callers cannot
     * interleave their transactions through this path.
     */
    private synchronized void applyUpdatesInChunks(Context context, ArrayList<UpdateRequest> updateList) {
        if (context != null
                && updateList != null
                && !updateList.isEmpty()) {
            int totalCount = updateList.size();
            if (totalCount < DB_OP_BATCH_MIN) {
                applyUpdateRange(context, updateList, 0, totalCount);
            } else {
                // Ceiling division. Example: 450 requests gives 450 / 200 = 2 with remainder 50,
                // so 3 sets starting at 0, 200 and 400. The last range is cut to 450 by the bound
                // in applyUpdateRange.
                int sets = totalCount / DB_OP_BATCH_MIN;
                if (totalCount % DB_OP_BATCH_MIN > 0) {
                    sets += 1;
                }
                for (int i = 0; i < sets; i++) {
                    int startIndex = i * DB_OP_BATCH_MIN;
                    int itemNum = DB_OP_BATCH_MIN;
                    applyUpdateRange(context, updateList, startIndex, itemNum);
                }
            }
        }
    }

    /**
     * Applies updateList[startIndex, startIndex + itemNumber), stopping at the end of the list.
     * Nothing happens when the database helper, the writable database or the resolver is missing.
     */
    private static void applyUpdateRange(Context context, ArrayList<UpdateRequest> updateList, int startIndex, int itemNumber) {
        bo.app.a_2.c("SyncObneZoService - applyUpdate", 5);
        if (context != null
                && updateList != null
                && !updateList.isEmpty()) {
            bo.app.a_2.c("SyncObneZoService - applyUpdate - startIndex=" + startIndex, 5);
            bo.app.a_2.c("SyncObneZoService - applyUpdate - itemNumber=" + itemNumber, 5);
            if (startIndex >= 0 && itemNumber >= 0) {
                DatabaseHelper databaseHelper = null;
                // The writable database comes from the app's DatabaseManager, and its transaction
                // wraps the resolver updates of this range.
                if (DatabaseManager.isInitialized(context) != null) {
                    databaseHelper = DatabaseManager.getInstance();
                }
                SQLiteDatabase database = null;
                if (databaseHelper != null) {
                    database = databaseHelper.getWritableDatabase();
                }
                ContentResolver cr = context.getContentResolver();
                if (database != null && cr != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // The non-exclusive mode from API 11 lets readers keep reading during
                            // the transaction; older releases only have the exclusive form.
                            database.beginTransactionNonExclusive();
                        } else {
                            database.beginTransaction();
                        }
                        try {
                            int limit = startIndex + itemNumber;
                            // The second bound cuts the last chunk. Example: startIndex 400 with
                            // 200 items on a 450-item list visits indices 400 to 449.
                            for (int w = startIndex; w < limit && w <= updateList.size() - 1; w++) {
                                UpdateRequest d = updateList.get(w);
                                if (d != null) {
                                    Uri uri = d.uri;
                                    ContentValues update = d.values;
                                    String where = d.selection;
                                    String[] whereArgs = d.selectionArgs;
                                    // Requests without URI, values, selection or arguments are
                                    // skipped. A failure in one update is caught so that the other
                                    // rows are still written.
                                    if (uri != null
                                            && update != null
                                            && !TextUtils.isEmpty(where)
                                            && whereArgs != null) {
                                        try {
                                            cr.update(uri, update, where, whereArgs);
                                        } catch (Throwable updateEx) {
                                            bo.app.a_2.a(updateEx);
                                        }
                                    }
                                }
                            }
                        } finally {
                            // This runs in finally, so the transaction is marked successful and
                            // ended whether or not the loop completed.
                            database.setTransactionSuccessful();
                            database.endTransaction();
                        }
                    } catch (Throwable error) {
                        bo.app.a_2.a(error);
                    }
                }
            }
        }
    }

    /**
     * Null and "" count as equal. Two non-empty strings compare with equals. An empty one against
     * a non-empty one is different. Examples: (null, "") is true, ("Ann", null) is false, ("Ann",
     * "Ann") is true.
     */
    static boolean isSameString(String old, String updated) {
        return (TextUtils.isEmpty(old)
                && TextUtils.isEmpty(updated))
                || ((!TextUtils.isEmpty(old)
                && !TextUtils.isEmpty(updated)) ?
                (old.equals(updated)) :
                (old != null && old.equals(updated) ||
                        updated != null && updated.equals(old)));
    }

    /**
     * Groups the records by contact id and builds updates of the primary display name,
     * contact type and phone number where they changed.
     */
    private static ArrayList<ContentProviderOperation> buildUpdateOperations(SyncObneZoService service, Context context,
                                                                             String account,
                                                                             Uri contentUri,
                                                                             ArrayList<ContactRecord> sortedList) {
        // Returns null when context, URI or list is missing. Otherwise it returns the operations
        // not yet applied by flushOperations.
        ArrayList<ContentProviderOperation> operationList = null;
        if (context != null
                && contentUri != null
                && sortedList != null) {
            HashMap<String, ContactGroup> contactMap = new HashMap<String, ContactGroup>();
            for (ContactRecord record : sortedList) {
                // Records without a contact id belong to no group and never get primary fields
                // written.
                if (record != null && !TextUtils.isEmpty(record.contactId)) {
                    ContactGroup group = contactMap.get(record.contactId);
                    if (group == null) {
                        // ContactGroup is an inner class, so it is created through the service
                        // instance.
                        group = service.new ContactGroup();
                    }
                    group.addRecord(record);
                    contactMap.put(record.contactId, group);
                }
            }
            operationList = new ArrayList<ContentProviderOperation>();
            for (Map.Entry<String, ContactGroup> entry : contactMap.entrySet()) {
                if (entry != null) {
                    String contactId = entry.getKey();
                    ContactGroup group = entry.getValue();
                    if (!TextUtils.isEmpty(contactId) && group != null) {
                        boolean hasChange = false;
                        ContactRecord repRecord = group.getPrimaryRecord();
                        boolean hasP2P = group.hasP2P;
                        boolean hasBR = group.hasBR;
                        // The new contact type is 2 when any record has IP delivery, else 1 when
                        // any is BR, else 0.
                        int contactType = 0;
                        if (hasP2P) {
                            contactType = 2;
                        } else if (hasBR) {
                            contactType = 1;
                        }
                        if (group.records != null
                                && (group.records == null || !group.records.isEmpty())
                                && group.names != null
                                && group.types != null
                                && group.numbers != null) {
                            // Rows of one contact that store different primary values are always
                            // rewritten to agree.
                            if (group.names.size() > 1
                                    || group.types.size() > 1
                                    || group.numbers.size() > 1) {
                                hasChange = true;
                            } else {
                                // With one stored value each, the stored name, type and number are
                                // compared with the chosen record and the computed type. Example:
                                // stored type 2 when no record has IP delivery or BR anymore gives
                                // contactType 0, so a type change.
                                String oldName = null;
                                int oldType = -1;
                                String oldNumber = null;
                                if (group.names.size() > 0) {
                                    oldName = group.names.get(0);
                                }
                                if (group.types.size() > 0) {
                                    oldType = group.types.get(0);
                                }
                                if (group.numbers.size() > 0) {
                                    oldNumber = group.numbers.get(0);
                                }
                                // The group is sorted again. Since getPrimaryRecord sorts in
                                // place, the result is the same record as above.
                                repRecord = group.getPrimaryRecord();
                                if (repRecord != null) {
                                    boolean hasNameChange = !isSameString(oldName,
                                            repRecord.displayName);
                                    boolean hasTypeChange = (oldType != contactType);
                                    boolean hasNumberChange = !isSameString(oldNumber,
                                            repRecord.msisdn);

                                    hasChange = (hasNameChange || hasTypeChange || hasNumberChange);
                                    if (hasChange) {
                                        String log =
                                                "SyncObneZoService - checkUpdateRequired - compare";
                                        log += " - oldName=" + oldName;
                                        log += " - newName=" + repRecord.displayName;
                                        log += " - oldType=" + oldType;
                                        log += " - newType=" + contactType;
                                        log += " - oldNumber=" + oldNumber;
                                        log += " newNumber=" + repRecord.msisdn;
                                        bo.app.a_2.c(log, 6);
                                    }
                                }
                            }
                        }
                        if (hasChange) {
                            ContentProviderOperation.Builder op =
                                    ContentProviderOperation.newUpdate(contentUri);
                            op.withSelection("ContactId = ?",
                                    new String[]{contactId});

                            ContentValues rep = new ContentValues();
                            rep.put("PrimaryDisplayName",
                                    repRecord.displayName);
                            rep.put("PrimaryContactType",
                                    contactType);
                            rep.put("PrimaryPhoneNumber",
                                    repRecord.msisdn);
                            op.withValues(rep);
                            operationList.add(op.build());
                        }
                        // Called for every contact so that no pending list grows much past 200
                        // operations. Each call applies the list only once it exceeds 200.
                        operationList = flushOperations(context,
                                account,
                                operationList);
                    }
                }
            }
        }

        return operationList;
    }

    static void logSync(String mssg, int level) {
        // intentionally empty: these messages are not logged
    }

    /**
     * Sets the display name of call attempts without a contact id to the name of the
     * matching messaging contact.
     */
    static void syncRecentData(SyncObneZoService service,
                               Context context) {
        // Static, so the service is passed in for its resolver and as context for number
        // normalization.
        String account = null;
        if (context != null) {
            // The account is read from the application context, because only MainApplication
            // provides the authority.
            context = context.getApplicationContext();
        }
        if (context != null && context instanceof MainApplication) {
            account = ((MainApplication) context).getProviderAuthority();
        }

        Uri contentUri = null;
        if (!TextUtils.isEmpty(account)) {
            contentUri = CallAttemptUri.forAccount(account);
        }

        ContentResolver contentResolver = service.getContentResolver();
        if (contentUri != null && contentResolver != null) {
            // Without a ContactManager no names can be resolved, and nothing is done.
            ContactManager contactManager = AppManager.getContactManager();
            if (contactManager != null) {
                bo.app.a_2.c("SyncObneZoService - syncRecentData", 5);
                try {
                    List<ContentProviderOperation> primeDisplayNameUpdateList = new ArrayList<ContentProviderOperation>();
                    String selection = null;
                    String[] projection = new String[]{"*"};
                    Cursor cursor = null;
                    try {
                        // Only call attempts not linked to a local contact are read.
                        selection = "ContactId IS NULL OR ContactId = ''";
                        try {
                            cursor = contentResolver.query(contentUri,
                                    projection,
                                    selection,
                                    new String[]{"PhoneNumberNormalized"},
                                    null);
                        } catch (Throwable cursorEx) {
                            // a failed query leaves nothing to update
                        }

                        // An empty cursor skips the loop. A failure inside it is caught below, and
                        // the operations collected so far are still applied.
                        if (cursor != null && cursor.getCount() > 0 && !cursor.isClosed()) {
                            cursor.moveToPosition(-1);
                            while (!cursor.isClosed() && cursor.moveToNext()) {
                                Contact usrContact;
                                String dialNumber = null;
                                int dialNumberIndex = cursor.getColumnIndex("DialedNumber");
                                if (dialNumberIndex != -1) {
                                    dialNumber = cursor.getString(dialNumberIndex);
                                }

                                String displayName = null;
                                int displayNameIndex = cursor.getColumnIndex("DisplayName");
                                if (displayNameIndex != -1) {
                                    displayName = cursor.getString(displayNameIndex);
                                }

                                String phoneNumNorm = null;
                                int phoneNumNormIndex = cursor.getColumnIndex("PhoneNumberNormalized");
                                if (phoneNumNormIndex != -1) {
                                    phoneNumNorm = cursor.getString(phoneNumNormIndex);
                                }

                                String contactId = null;
                                int contactIdIndex = cursor.getColumnIndex("ContactId");
                                if (contactIdIndex != -1) {
                                    contactId = cursor.getString(contactIdIndex);
                                }

                                logSync("SyncObneZoService - syncRecentData - dialNumber:" + dialNumber, 5);
                                logSync("SyncObneZoService - syncRecentData - displayName:" + displayName, 5);
                                logSync("SyncObneZoService - syncRecentData - contactId:" + contactId, 5);
                                logSync("SyncObneZoService - syncRecentData - phoneNumNorm:" + phoneNumNorm, 5);

                                // The dialled number is normalized first, and an empty result
                                // means no SDK lookup.
                                String msisdn = ContactHelper.toMsisdn(service, dialNumber);
                                if (!TextUtils.isEmpty(msisdn)) {
                                    usrContact = contactManager.getContactByMsisdn(msisdn);
                                } else {
                                    usrContact = null;
                                }

                                // The normalized number is required because it is the key of the
                                // update selection below.
                                if (usrContact != null && !TextUtils.isEmpty(phoneNumNorm)) {
                                    // The name is the first name plus a space and the last name
                                    // when there is one, or the last name alone when there is no
                                    // first name.
                                    String primaryDisplayName = usrContact.firstName;
                                    if (!TextUtils.isEmpty(primaryDisplayName)) {
                                        primaryDisplayName += TextUtils.isEmpty(usrContact.lastName) ? "" : " " + usrContact.lastName;
                                    } else {
                                        primaryDisplayName = usrContact.lastName;
                                    }

                                    logSync("SyncObneZoService - syncRecentData - primaryDisplayName:" + primaryDisplayName, 5);
                                    boolean update = false;

                                    // No update when both names are null, or when the stored name
                                    // is non-empty and equal. Anything else updates. Example: a
                                    // stored "" with an SDK name of null gives an update that
                                    // writes null.
                                    if (displayName == null && primaryDisplayName == null) {
                                        update = false;
                                    } else if (!TextUtils.isEmpty(displayName) && displayName.equals(primaryDisplayName)) {
                                        update = false;
                                    } else {
                                        update = true;
                                    }
                                    logSync("SyncObneZoService - syncRecentData - hasChange:" + update, 5);
                                    if (update) {
                                        ContentProviderOperation.Builder op =
                                                ContentProviderOperation.newUpdate(contentUri);
                                        // Every contact-less row with the same normalized number
                                        // is updated. Repeated numbers in the cursor add the same
                                        // operation more than once.
                                        op.withSelection("(ContactId IS NULL OR ContactId = '')" +
                                                        " AND PhoneNumberNormalized = ?",
                                                new String[]{phoneNumNorm});

                                        ContentValues update1 = new ContentValues();
                                        update1.put("DisplayName",
                                                primaryDisplayName);
                                        op.withValues(update1);
                                        primeDisplayNameUpdateList.add(op.build());
                                    }
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // stop reading rows without logging
                    }
                    // Closed before the batch, also when the row loop threw, since that throw is
                    // caught above.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                    bo.app.a_2.c("SyncObneZoService - syncRecentData - update:" + primeDisplayNameUpdateList.size(), 5);
                    if (primeDisplayNameUpdateList.size() > 0) {
                        // All name updates go in one batch under the provider authority. A failure
                        // is caught below and leaves the rows as they were before the batch.
                        contentResolver.applyBatch(account, (ArrayList) primeDisplayNameUpdateList);
                    }
                } catch (Throwable th) {
                    bo.app.a_2.a(th);
                }
            }
        }
    }

}
