/*
 * Detach listener for the incoming call fragment that acts on the user's answer. Every result
 * first stops the media player, cancels the vibrator, clears all callbacks and messages on the
 * handler, and builds a call id. Results -4, -5, -6 and -8 record the call with updateP2PCdr and
 * release the keyguard lock; -4, -5 and -6 also call refuseCall. Of these, only -6 stays on screen
 * and shows the outbound failure dialog. A result of 0 accepts the call through receiveCall, and
 * any other code does nothing after the cleanup.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.AuthKeys;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.util.KeyboardHelper;

import org.json.JSONObject;

/**
 * (Inner) Incoming Call Fragment detach listener ( passed from processIntent() )
 *
 */
class BaseDialpadActivity$4 implements BaseFragment.OnDetachListener
{
    private BaseDialpadActivity activity;
    private Handler handler;
    private String callInfo;
    private String phoneNumber;
    /**
     * Set at construction; onDetach's own requestCode parameter shadows it, so the answer path
     * reads this.requestCode and passes it as a string, or null when unset.
     */
    private Integer requestCode;
    private String  contactName;
    private int flags;

    BaseDialpadActivity$4( BaseDialpadActivity activity, Handler handler, String callInfo, String phoneNumber, Integer requestCode, String name, int flags )
    {
        this.activity = activity;
        this.handler = handler;
        this.callInfo = callInfo;
        this.phoneNumber = phoneNumber;
        this.requestCode = requestCode;
        this.contactName = name;
        this.flags = flags;
    }

    @Override
    public void onDetach( int requestCode, int resultCode, Bundle data )
    {
        a_2.c( "BaseDialpadActivity - processIntent - detachListener - resultCode=" + resultCode, 5 );

        // Stop playing the media and shut down the incoming timer.
        try
        {
            if( activity.getMediaPlayer() != null )
            {
                activity.getMediaPlayer().stop();
                activity.getMediaPlayer().reset();
                activity.getMediaPlayer().release();
            }
        }
        catch( Exception e )
        {
            a_2.a( e );

            try
            {
                BaseDialpadActivity.mediaPlayer = null;
            }
            catch( Exception e1 )
            {
                a_2.a( e1 );

            }
        }

        try
        {
            if( BaseDialpadActivity.getVibrator( activity.getApplicationContext() ) != null )
            {
                BaseDialpadActivity.getVibrator( activity.getApplicationContext() ).cancel();
            }
        }
        catch( Exception e )
        {
            a_2.a( e );

        }

        if( handler != null )
        {
            // Passing null removes every callback and message queued on this handler, not just
            // one.
            handler.removeCallbacksAndMessages( null );
        }

        // Build a CallId to pass
        String callId = "p2p_" + AuthKeys.getInstance( activity.getApplicationContext() ).phoneNumber + "_" + System.currentTimeMillis();
        // The default id is p2p_, then the phoneNumber from AuthKeys, an underscore and the
        // current millis; for example, number 5550100 at millis 1000 gives p2p_5550100_1000. A
        // callInfo JSON with a callid string replaces it, and a parse failure keeps the default.
        if( callInfo != null )
        {
            try
            {
                // Pull the call id out of the call info JSON
                JSONObject jsonCall = new JSONObject( callInfo );
                callId = jsonCall.getString( "callid" );

            }
            catch( Exception e )
            {
                a_2.a( e );
            }

        }// end if ( callInfo != null ...

        // -4 and -6 call updateP2PCdr with 1 and true, while -5 and -8 use 0 and false.
        if( resultCode == -4 )
        {
            activity.refuseCall( flags );
            activity.updateP2PCdr( callId, 1, true );

            KeyboardHelper.releaseLock( activity, activity.keyguardLock ); // release

            // Backs out when not task root; as task root, the activity with codes 57 and 52 is
            // started.
            if( !activity.isTaskRoot() )
            {
                activity.onBackPressed();
            }
            else
            {
                activity.startActivity( 57, Integer.valueOf( 52 ) );
            }

        }
        else if( resultCode == -5 )
        {
            activity.refuseCall( flags );
            activity.updateP2PCdr( callId, 0, false );

            KeyboardHelper.releaseLock( activity, activity.keyguardLock ); // release

            if( !activity.isTaskRoot() )
            {
                activity.onBackPressed();
            }
            else
            {
                activity.startActivity( 57, Integer.valueOf( 52 ) );
            }

        }
        else if( resultCode == -6 )
        {
            // The failure dialog is shown with an empty bundle after refusing the call.
            activity.refuseCall( flags );
            KeyboardHelper.releaseLock( activity, activity.keyguardLock ); // release

            activity.updateP2PCdr( callId, 1, true );

            // Show the alert dialog
            activity.showOutboundFailure( activity, new Bundle() );

        }
        else if( resultCode == -8 )
        {
            // -8 does not call refuseCall.
            KeyboardHelper.releaseLock( activity, activity.keyguardLock ); // release
            activity.updateP2PCdr( callId, 0, false );

            if( !activity.isTaskRoot() )
            {
                activity.onBackPressed();
            }
            else
            {
                activity.startActivity( 57, Integer.valueOf( 52 ) );
            }

        }
        else if( resultCode == 0 )
        {
            // Make the call in context.
            activity.receiveCall( phoneNumber, callInfo, this.requestCode != null ? String.valueOf( this.requestCode ) : null, flags );
        }

    }
}
