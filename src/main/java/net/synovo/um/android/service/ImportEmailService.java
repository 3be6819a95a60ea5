package net.synovo.um.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.sync.ContactSyncPool;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Intent Service that imports e-mail contacts.
 */
public final class ImportEmailService extends
        IntentService
{
    /** service unit logger tag **/
    private static final String TAG = ImportEmailService.class.getSimpleName();

    /** declare context **/
    private Context context = null;

    /** set once this instance has added itself to the contact sync pool **/
    private volatile boolean serviceAdded = false;

    /**
     * Constructor *
     */
    public ImportEmailService()
    {
        // constructing parent process by passing its tag identifier
        super(TAG);
    }


    /**
     * context is set here because onHandleIntent and onDestroy both pass it to
     * ContactSyncPool.getInstance.
     */
    @Override
    public final void onCreate()
    {
        super.onCreate();

        // initializing environmental variables
        this.context = this.getApplicationContext();
    }

    @Override
    public final void onDestroy()
    {
        // ContactSyncPool is shared with ImportPhoneService. Each finished service that added itself removes itself,
        // and the one that brings the count to zero or below shuts the pool down.
        super.onDestroy();

        // dismiss service from attempt pool as it is completed
        if (this.serviceAdded)
        {
            this.serviceAdded = false;
            ContactSyncPool.getInstance(this.context).removeService();
        }

        // dismiss pool if pool is eligible to act that way (clean-up pool)
        if (ContactSyncPool.getInstance(this.context).getServiceCount() <= 0)
        {
            ContactSyncPool.getInstance(this.context);
            ContactSyncPool.shutdown();

            bo.app.a_2.c("### Pool shut down by " + TAG + " ###", 5);
        }
    }

    /**
     * default/modified method body, which performs Import Email tasks
     */
    @Override
    protected final void onHandleIntent(Intent intent)
    {
        // A null intent or action returns before the result receiver is reached, so the caller
        // gets no reply.
        if (intent == null) { return; }

        final String action = intent.getAction();

        if (action == null) { return; }

        // initialize error main handler object instance
        try
        {
            if (action.equals("APEC"))
            {
                // hasChanged stays false on the busy path, so the receiver below reads the busy
                // code 2 back from the received intent.
                boolean hasChanged = false;

                // check against ongoing process
                if (ContactSyncPool.getInstance(this.context).getEmailImportCount() > 0)
                {
                    intent.putExtra("EXTRA_ERROR_RESPONSE",
                            2);
                }
                else
                {
                    // Raising the email import count before importing makes a later APEC take the
                    // busy branch while the count stays above zero.
                    ContactSyncPool.getInstance(this.context).addEmailImport();

                    ContactSyncPool.getInstance(this.context).addService();
                    this.serviceAdded = true;

                    // launch parsing procedure applied to e-mail contacts
                    hasChanged = bo.app.a_2.c(this.context,
                            action).a();

                    // indicate success on the extra
                    intent.putExtra("EXTRA_ERROR_RESPONSE",
                            1);

                    if (hasChanged)
                    {
                        bo.app.a_2.c("ImportEmailService - onHandleIntent - "
                                + "ACTION_SYNC_EMAIL_CONTACTS - hasChanged",
                                5);

                        SharedPreferences.Editor editor = getApplicationContext()
                                .getSharedPreferences("IDT_RULE_LABELS",
                                        Context.MODE_PRIVATE).edit();

                        // sync user refer a friend excluded features via email
                        boolean rafExcludeEmail = false;

                        final Context updatedContext = (this.context != null ? this.context
                                .getApplicationContext() : null);

                        final LoginData updatedLoginData = (updatedContext != null ? LoginData
                                .getInstance(updatedContext) : null);

                        // verify instance state
                        if (updatedLoginData != null && updatedLoginData.excludedFeatures != null
                                && updatedLoginData.excludedFeatures.featuresLoaded)
                        {
                            // If reading the flag throws, rafExcludeEmail stays false and that
                            // false is still stored.
                            try
                            {
                                rafExcludeEmail = updatedLoginData.excludedFeatures.ReferAFriendViaEmail;
                            }
                            catch (Exception e)
                            {

                            }

                            // The flag is stored only once excluded features are loaded. Otherwise
                            // the editor is dropped without commit and the previous value stays.
                            editor.putBoolean("rafExcludeEmail", rafExcludeEmail);
                            PrefsUtils.commit(editor);
                        }
                    }
                }

                if (intent.getExtras() != null
                        && intent.getExtras().containsKey("EXTRA_RESULT_RECEIVER"))
                {
                    ResultReceiver resultReceiver = (ResultReceiver) intent.getExtras().get(
                            "EXTRA_RESULT_RECEIVER");

                    /** notify the caller of the import status **/
                    final Bundle b = new Bundle();

                    if (hasChanged)
                    {
                        b.putInt("EXTRA_ERROR_RESPONSE",
                                1);
                    }
                    else if (intent.getIntExtra("EXTRA_ERROR_RESPONSE", 0) == 2)
                    {
                        b.putInt("EXTRA_ERROR_RESPONSE",
                                2);
                    }
                    else
                    {
                        b.putInt("EXTRA_ERROR_RESPONSE",
                                3);
                    }

                    // Bundle.getInt gives 0 when "EXTRA_REQUEST_CODE" is missing, so 0 is sent as
                    // the request code.
                    resultReceiver.send(
                            ((Integer) intent.getExtras().getInt(
                                    "EXTRA_REQUEST_CODE")).intValue(), b);
                }
            }

        }
        catch (Exception e)
        {
            bo.app.a_2.a(e);
        }
    }
}
