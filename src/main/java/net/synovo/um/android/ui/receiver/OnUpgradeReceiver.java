/*
 * Runs one-time preference migrations after the app package has been replaced. It reads the
 * installed versionCode and compares it with the AppVersionCode stored by the previous run. It
 * then applies every migration step whose threshold that stored version is below. Because the
 * steps are separate ifs rather than else-ifs, an upgrade from version 10 runs all six in order.
 * Afterwards it stores the current version so the steps do not repeat. A private helper deletes a
 * contact from the Contacts provider, looked up by a stored contact ID or by a MIME-type query.
 */
package net.synovo.um.android.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import bo.app.a_2;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.util.ActivityInitializer;
import net.synovo.um.android.util.PrefsUtils;

/**
 * This receiver is invoked for app related events such as new version installed
 */
public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        a_2.c("OnUpgradeReceiver - onReceive - New version of the app has been installed.", 5);
        a_2.c("OnUpgradeReceiver - Intent data: " + intent.getDataString(), 5);

        // Only the package-replaced action, compared ignoring case, starts the migration; any
        // other action received here does nothing beyond the two calls above.
        if (intent.getAction().equalsIgnoreCase("android.intent.action.PACKAGE_REPLACED")) {
            a_2.c("OnUpgradeReceiver - onReceive - ACTION_PACKAGE_REPLACED", 5);

            ActivityInitializer.initialize(context);

            // Read the current app version.
            int currentVersion = 0;
            // If the package lookup throws, currentVersion stays 0 and 0 is what gets stored, so
            // the next upgrade would run every step again.
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                currentVersion = packageInfo.versionCode;
                a_2.c("OnUpgradeReceiver - onReceive - Package currentVersion " + currentVersion, 5);
            } catch (Throwable e) {
                // keep version 0
            }
            // Get currently stored app version to compare and perform required actions for that version.
            SharedPreferences settings = ((IdtApplication) context.getApplicationContext()).getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // A missing key reads as 0, so a store that was never written runs all steps; for
            // example, a stored 4305 runs only the 4310 and 4311 steps.
            int oldVersion = settings.getInt("AppVersionCode", 0);
            a_2.c("OnUpgradeReceiver - onReceive - Package oldVersion " + oldVersion, 5);

            if (oldVersion < 14) {
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 14 - resetting mobile number", 5);
                // Store the cached number encrypted instead of clear text
                String mobileNumber = settings.getString("MobilePhoneNumber", "");
                // An absent or empty number is left alone, so there is nothing to encrypt;
                // otherwise the encrypted text replaces the clear text under the same key.
                if (mobileNumber != null && !mobileNumber.isEmpty()) {
                    String encryptedNumber = StringEncryption.getInstance((IdtApplication) context.getApplicationContext()).encrypt(mobileNumber);
                    editor.putString("MobilePhoneNumber", encryptedNumber);
                }
            }

            if (oldVersion < 16) {
                // reset RAF related values
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 16 - resetting RAF", 5);
                editor.remove("IDT_CONTACT_COUNTS_PHONE");
            }

            if (oldVersion < 20 && context != null) {
                // clear the stored RAF rules
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 20 - resetting RAF rules sharepreferecne", 5);
                // This is a separate preferences file from the main one, and every entry in it is
                // cleared, not just selected keys.
                SharedPreferences rafPrefs = context.getSharedPreferences("IDT_CONTACT_RAF_RULES", Context.MODE_PRIVATE);
                if (rafPrefs != null) {
                    rafPrefs.edit().clear().apply();
                }
            }


            if (oldVersion < 4300) {
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 4300 - resetting call type priority", 5);
                // remove the previously stored call type priorities
                if (editor != null) {
                    // The three keys are removed from the shared editor and are only dropped once
                    // it is saved.
                    editor.remove("GCTMP");
                    editor.remove("GCTDP");
                    editor.remove("GCTWP");
                }
            }

            if (oldVersion < 4310) {
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 4310 - set flag for favorite", 5);
                if (editor != null) {
                    editor.putBoolean("prefe_upgrade_message", true);
                }
            }

            if (oldVersion < 4311) {
                a_2.c("OnUpgradeReceiver - onReceive - OldVersion prior to 4311 - remove carousel flag", 5);
                if (editor != null) {
                    editor.remove("PFLM");
                }
            }

            // Save the new version so we do not do this again.
            editor.putInt("AppVersionCode", currentVersion);

            // The version write above must be in the same save as the migration edits, so both
            // land together.
            PrefsUtils.save(editor);

        }
    }

    /**
     * Returns early unless context is non-null and both a_2.P and a_2.Q return true for it; the
     * contact ID first comes from the stored MB_APP_CONTACT_ID preference.
     */
    private void removeBRContact(Context context) {
        if (context == null || !a_2.P(context) || !a_2.Q(context)) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
        String rawContactId = null;
        String lookupKey = null;

        if (prefs != null) {
            rawContactId = prefs.getString("MB_APP_CONTACT_ID", null);
        }
        // get the contactid
        if (TextUtils.isEmpty(rawContactId) || TextUtils.isEmpty(lookupKey)) {
            Cursor cursor = null;
            String mimetype = null;
            String selectWhere = null;
            String[] selectArgs = null;
            try {
                // Any failure to read this string leaves mimetype null, which skips the query
                // entirely.
                mimetype = context.getString(a_2.aE);
            } catch (Throwable t) {
                // resource not available - do nothing
            }
            if (!TextUtils.isEmpty(mimetype)) {
                try {
                    selectWhere = ContactsContract.Data.MIMETYPE + " = '" + mimetype + "'";
                    String[] projection = new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.LOOKUP_KEY};
                    cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selectWhere, selectArgs, null);
                    // Only the first matching row is read; a column index of -1 means the column
                    // is absent, and that value stays unset.
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                        if (index != -1) {
                            rawContactId = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex(ContactsContract.Data.LOOKUP_KEY);
                        if (index != -1) {
                            lookupKey = cursor.getString(index);
                        }
                    }
                } catch (Throwable t) {
                    a_2.a(t);
                } finally {
                    // The cursor is closed in finally, so it is released even when the query or
                    // the reads throw.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }

        // Deletion goes ahead when at least one of the two identifiers was found.
        if (TextUtils.isEmpty(rawContactId) && TextUtils.isEmpty(lookupKey)) {
            return;
        }
        ArrayList<ContentProviderOperation> deleteEntryList = new ArrayList<>();
        ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI);

        // With no contact ID the list stays empty, and the batch below is applied with no
        // operations.
        if (!TextUtils.isEmpty(rawContactId)) {
            builder.withSelection(ContactsContract.Data.CONTACT_ID + " = ?", new String[]{rawContactId});
            deleteEntryList.add(builder.build());
        }
        try {
            // Failures are swallowed so that the lookup-key deletion below is still attempted.
            contentResolver.applyBatch(ContactsContract.AUTHORITY, deleteEntryList);
        } catch (Throwable t) {
            // ignore
        }

        if (TextUtils.isEmpty(lookupKey)) {
            return;
        }
        // The lookup key is appended to the Contacts lookup URI, and that URI then addresses the
        // whole contact for the delete.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        try {
            contentResolver.delete(uri, null, null);
        } catch (Throwable t) {
            // ignore
        }
    }
}
