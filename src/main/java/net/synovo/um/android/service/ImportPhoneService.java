package net.synovo.um.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.util.DialPadRule;
import net.synovo.um.android.sync.ContactSyncPool;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Imports phone contacts and copies account rules into the "IDT_RULE_LABELS" preferences. It
 * shares ContactSyncPool with ImportEmailService, and the last service to finish shuts the pool
 * down.
 */
public final class ImportPhoneService extends
        IntentService
{
    /**
     * service class identifier
     */
    private static final String TAG = ImportPhoneService.class.getSimpleName();

    /**
     * application context
     */
    private Context context = null;

    /**
     * set once this instance has added itself to the contact sync pool
     */
    private volatile boolean serviceAdded = false;


    public ImportPhoneService()
    {
        // construct by passing superclass the tag identifier
        super(TAG);
    }


    @Override
    public final void onCreate()
    {
        super.onCreate();

        // Set here since onHandleIntent and onDestroy pass it to ContactSyncPool.getInstance.
        this.context = this.getApplicationContext();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        // done - dismiss service off attempt pool
        if (this.serviceAdded)
        {
            this.serviceAdded = false;
            ContactSyncPool.getInstance(this.context).removeService();
        }

        // dismiss pool if pool is eligible for it
        if (ContactSyncPool.getInstance(this.context).getServiceCount() <= 0)
        {
            ContactSyncPool.getInstance(this.context);
            ContactSyncPool.shutdown();

            bo.app.a_2.c("### Pool shutting down by " + TAG + " ###", 5);
        }
    }


    @Override
    protected final void onHandleIntent(Intent intent)
    {
        try
        {
            // get action operator
            final String action = intent != null ? intent.getAction() : null;

            // A null intent, or any action other than APPC, does nothing and sends no reply.
            if (action != null && action.equals("APPC"))
            {
                /* avoid overlapping processes for the same service invocation */
                boolean hasChanged = false;

                // test activation state of invoked service
                if (ContactSyncPool.getInstance(this.context).getPhoneImportCount() > 0)
                {
                    // add invoked response state to signal
                    // that the service has failed invoking
                    intent.putExtra("EXTRA_ERROR_RESPONSE",
                            2);
                }
                else
                {
                    // reflect service state through contact sync pool
                    ContactSyncPool.getInstance(this.context).addService();
                    this.serviceAdded = true;
                    ContactSyncPool.getInstance(this.context).addPhoneImport();

                    /*
                     * launch importing procedure for Phone Contacts
                     */
                    hasChanged = bo.app.a_2.c(
                            this.context, action).a();

                    // Step 1 is scheduled only when the import reports a change. The rule
                    // preferences below are written either way.
                    if (hasChanged)
                    {
                        bo.app.a_2.c("ImportPhoneService - onHandleIntent - ACTION_SYNC_PHONE_CONTACTS"
                                + " - hasChanged", 5);

                        // commission step 1 to save contacts into database
                        ContactSyncPool.getInstance(this.context).scheduleStep(1);
                    }

                    // add invoked response state to signal
                    // that the service has completed successfully
                    intent.putExtra("EXTRA_ERROR_RESPONSE",
                            1);

                    // sync contact phone rules
                    SharedPreferences.Editor editor = getApplicationContext()
                            .getSharedPreferences("IDT_RULE_LABELS",
                                    Context.MODE_PRIVATE).edit();

                    // SharedPreferences.Editor.putString with null removes the key, so a null
                    // label clears any stored one.
                    editor.putString("contactRules",
                            AccountData.getInstance(getApplicationContext()).contactRuleLabel);

                    editor.putString("rafRules",
                            AccountData.getInstance(getApplicationContext()).rafRuleLabel);

                    // sync dial pad rules
                    final AccountData storedAccountData = AccountData.getInstance(getApplicationContext());
                    final DialPadRule dialPadRule = storedAccountData != null ? storedAccountData.dialPadRule
                            : null;

                    // convert rule object to string
                    final String dialPadRules = dialPadRule != null ? dialPadRule.toString() : null;

                    // dialRules and e164_default_region are written only when non-empty, so an
                    // empty value leaves the stored one in place.
                    if (!TextUtils.isEmpty(dialPadRules))
                    {
                        editor.putString("dialRules", dialPadRules);
                    }

                    // sync AppSettings Home Country
                    final AppSettings storedAppSettings = this.getApplicationContext() != null ? AppSettings
                            .getInstance(this.getApplicationContext()) : null;

                    final String homeCountry = storedAppSettings != null ? storedAppSettings
                            .getHomeCountry() : null;

                    // write
                    if (!TextUtils.isEmpty(homeCountry))
                    {
                        editor.putString(
                                "e164_default_region",
                                homeCountry);
                    }

                    // sync user refer a friend excluded features via sms
                    boolean rafExcludeSms = true;

                    // rafExcludeSms is written only when excluded features are loaded. Any
                    // exception, such as a null excludedFeatures, skips that key without stopping
                    // the commit below.
                    try
                    {
                        // verify instance state
                        if (LoginData.getInstance(this.getApplicationContext()).excludedFeatures.featuresLoaded)
                        {
                            rafExcludeSms = LoginData.getInstance(this.getApplicationContext()).excludedFeatures.ReferAFriendViaSms;
                            editor.putBoolean("rafExcludeSms", rafExcludeSms);
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    // One commit for all keys, on every path that passed the busy check.
                    PrefsUtils.commit(editor);
                }

                // Sent on the busy path too. There hasChanged is false, so the receiver reads the
                // busy code 2 back from the intent.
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

                    // A missing "EXTRA_REQUEST_CODE" sends request code 0.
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
