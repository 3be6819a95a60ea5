/*
 * Timer task that ends an incoming-call ring. It stops and releases the activity's media player,
 * cancels the vibrator and releases the keyguard lock. When an incoming call fragment was
 * supplied, it also dismisses that fragment and leaves the screen.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.ui.dialog.IncomingCallFragment;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Timer handler ( passed from processIntent() )
 *
 */
class BaseDialpadActivity$3 implements Runnable
{
    private BaseDialpadActivity activity;
    private IncomingCallFragment fragment;

    BaseDialpadActivity$3( BaseDialpadActivity activity, IncomingCallFragment fragment )
    {
        this.activity = activity;
        this.fragment = fragment;
    }


    public void run()
    {
        a_2.c( "BaseDialpadActivity - processIntent - handler - postDelayed", 5 );

        // Stop playing the media and shut down the incoming timer.
        try
        {
            if( activity.getMediaPlayer() != null )
            {
                activity.getMediaPlayer().stop();
                activity.getMediaPlayer().reset();
                activity.getMediaPlayer().release();
                // The static field is nulled after release, since a released MediaPlayer cannot be
                // used again.
                BaseDialpadActivity.mediaPlayer = null;
            }
        }
        catch( Exception e )
        {
            a_2.a( e );

            // If any step above throws, reset and release are retried, and the static field is
            // nulled even when the retry fails too.
            try
            {
                activity.getMediaPlayer().reset();
                activity.getMediaPlayer().release();
                BaseDialpadActivity.mediaPlayer = null;
            }
            catch( Exception e1 )
            {
                a_2.a( e1 );
                BaseDialpadActivity.mediaPlayer = null;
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

        KeyboardHelper.releaseLock( activity, activity.keyguardLock ); // release lock.

        // With a null fragment, the cleanup above still runs but the screen stays.
        if( fragment != null )
        {
            fragment.dismissDialog();

            // Backs out when other activities lie below in the task; as task root, the activity
            // with codes 57 and 52 is started.
            if( !activity.isTaskRoot() )
            {
                activity.onBackPressed();
            }
            else
            {
                activity.startActivity( 57, Integer.valueOf( 52 ) );
            }

        }
    }
}
