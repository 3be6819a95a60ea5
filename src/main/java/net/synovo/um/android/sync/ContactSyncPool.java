package net.synovo.um.android.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;

/**
 * The state ImportPhoneService and ImportEmailService share while they import the address book:
 * how many import services run and how many phone / e-mail imports were started (a second import
 * of a kind waits until the pool is shut down by the last service), the phone rows read by the last
 * import, and one worker thread for the import's steps. Step 1 writes the read phone rows into the
 * local contacts table and then asks SyncObneZoService for a forced sync.
 */
public final class ContactSyncPool {
    public static final int STEP_SAVE_PHONE_CONTACTS = 1;
    static final String SYNC_SERVICE = "net.synovo.um.android.service.SyncObneZoService";

    private static ContactSyncPool instance;

    private final Context context;
    private ExecutorService executor;
    private int serviceCount;
    private int phoneImportCount;
    private int emailImportCount;
    private List<ContentValues> pendingPhoneRows;

    private ContactSyncPool(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public static synchronized ContactSyncPool getInstance(Context context) {
        if (instance == null) {
            instance = new ContactSyncPool(context);
        }
        return instance;
    }

    /** Drops the pool: its steps still queued finish, its counts start again from 0. */
    public static synchronized void shutdown() {
        if (instance != null) {
            synchronized (instance) {
                if (instance.executor != null) {
                    instance.executor.shutdown();
                    instance.executor = null;
                }
            }
            instance = null;
        }
    }

    public synchronized void addService() {
        serviceCount++;
    }

    public synchronized void removeService() {
        if (serviceCount > 0) {
            serviceCount--;
        }
    }

    public synchronized int getServiceCount() {
        return serviceCount;
    }

    public synchronized void addPhoneImport() {
        phoneImportCount++;
    }

    public synchronized int getPhoneImportCount() {
        return phoneImportCount;
    }

    public synchronized void addEmailImport() {
        emailImportCount++;
    }

    public synchronized int getEmailImportCount() {
        return emailImportCount;
    }

    /** The phone rows the last phone import read, for step 1 to store. */
    public synchronized void setPendingPhoneRows(List<ContentValues> rows) {
        pendingPhoneRows = rows;
    }

    private synchronized List<ContentValues> takePendingPhoneRows() {
        List<ContentValues> rows = pendingPhoneRows;
        pendingPhoneRows = null;
        return rows;
    }

    /** Runs the import step on the pool's worker thread. */
    public synchronized void scheduleStep(final int step) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runStep(step);
                } catch (Throwable t) {
                    bo.app.a_2.a(t);
                }
            }
        });
    }

    private void runStep(int step) {
        if (step == STEP_SAVE_PHONE_CONTACTS && context != null) {
            List<ContentValues> rows = takePendingPhoneRows();
            if (rows != null) {
                savePhoneRows(context, rows);
                // named, not referenced: the sync service belongs to the older screens' part
                Intent intent = new Intent().setClassName(context, SYNC_SERVICE);
                intent.putExtra("force", true);
                try {
                    context.startService(intent);
                } catch (RuntimeException e) {
                    bo.app.a_2.a(e);
                }
            }
        }
    }

    /** The contacts table of the signed-in account. */
    static Uri contactsUri(Context context) {
        String key = context instanceof IdtApplication
                ? ((IdtApplication) context).getContactUriPath() : null;
        return ContactUris.getContentUri(android.text.TextUtils.isEmpty(key) ? "default" : key);
    }

    /** Replaces the phone rows of the contacts table by the given ones. */
    static void savePhoneRows(Context context, List<ContentValues> rows) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = contactsUri(context);
        resolver.delete(uri, "IsPhone = ?", new String[]{"1"});
        if (!rows.isEmpty()) {
            resolver.bulkInsert(uri, rows.toArray(new ContentValues[0]));
        }
    }

    /** Replaces the e-mail rows of the contacts table by the given ones. */
    static void saveEmailRows(Context context, List<ContentValues> rows) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = contactsUri(context);
        resolver.delete(uri, "IsEmail = ?", new String[]{"1"});
        if (!rows.isEmpty()) {
            resolver.bulkInsert(uri, rows.toArray(new ContentValues[0]));
        }
    }
}
