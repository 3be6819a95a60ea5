/*
 * Handles Google Cloud Messaging intents on an IntentService worker thread. It reads the message
 * type with GoogleCloudMessaging, passes send errors and received messages as text to
 * bo.app.a_2.c, and ignores deleted-message notices and unknown types. It then calls
 * GcmBroadcastReceiver.completeWakefulIntent so the wake lock taken by that receiver is released.
 */
package net.synovo.um.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import net.synovo.um.android.ui.receiver.GcmBroadcastReceiver;

public class GCMIntentService extends IntentService
{
    /**
     * service identifier
     */
    private final static String TAG = GCMIntentService.class.getSimpleName();

    /**
     * work body class constructor
     */
    public GCMIntentService()
    {
        // The tag names the IntentService worker thread.
        super(TAG);

        // This runs on every instantiation, before any intent is handled.
        bo.app.a_2.c("GCMIntentService - instantiation", 5);
    }


    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            try
            {
                // Retrieve extras
                Bundle extras = intent.getExtras();
                // getInstance takes this service as its Context.
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

                // getMessageType reads the type from the intent, so it is fetched before the
                // extras check.
                String messageType = gcm.getMessageType(intent);

                // With null or empty extras nothing is reported, but the wakeful intent is still
                // completed below.
                if (extras != null && !extras.isEmpty())
                {
                    /*
                     * filter messages based on message type; unknown message types are ignored
                     */
                    if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
                    {
                        getApplicationContext();

                        // The whole extras bundle is turned into text with Bundle.toString.
                        bo.app.a_2.c("GCMIntentService - onError " + extras.toString(), 5);
                    }
                    else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                    {
                        // deleted messages are ignored
                    }
                   
                    else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                    {
                        // log message
                        getApplicationContext();
                        
                        // The intent's own toString text is passed here, and a second call below
                        // adds the extras.
                        bo.app.a_2.c("GCMIntentService - onMessage " + intent, 5);
                        
                        if (intent.getExtras() != null) {
                            bo.app.a_2.c("GCMIntentService - onMessage - extras" + intent.getExtras(), 5);
                        }
      
                    }
                }

                // Release the wake lock provided by the WakefulBroadcastReceiver.
                GcmBroadcastReceiver.completeWakefulIntent(intent);

            }
            catch (Throwable t)
            {
                // A Throwable thrown before completeWakefulIntent skips that call.
                bo.app.a_2.a(t);
            }
        }
    }
}
