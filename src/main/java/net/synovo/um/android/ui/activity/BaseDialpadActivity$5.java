/*
 * Detach listener for the outbound failure dialog that keeps the message and title for the
 * follow-up actions. It resolves the activity through the weak reference and does nothing once
 * that reference is cleared or the activity is finishing. Otherwise the result code decides
 * between leaving the screen, reopening the failure dialog and starting a new call.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;

import bo.app.a_2;

import java.lang.ref.WeakReference;

import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.DisplayHelper;
import net.synovo.um.android.ui.fragment.BaseFragment;

class BaseDialpadActivity$5 implements BaseFragment.OnDetachListener
{
    private BaseDialpadActivity activity;
    /**
     * Raw WeakReference whose referent is cast to BaseActivity, so it must hold one or the cast
     * throws ClassCastException.
     */
    private WeakReference activityRef;
    private String message;
    private String title;

    BaseDialpadActivity$5( BaseDialpadActivity activity, WeakReference activityRef, String message, String title )
    {
        this.activity = activity;
        this.activityRef = activityRef;
        this.message = message;
        this.title = title;
    }

    @Override
    public void onDetach( int requestCode, int resultCode, Bundle data )
    {
        a_2.c( "BaseDialpadActivity - showOutboundFailureDialog - onDetach - resultCode=" + resultCode, 5 );

        BaseActivity baseActivity = null;

        if( activityRef != null )
        {
            baseActivity = (BaseActivity) activityRef.get();
        }

        if( baseActivity != null && !baseActivity.isFinishing() )
        {
            // -4 and -5 leave the screen, and -6 shows the generic failure message. -7 passes
            // title to CallHelper.startCall. Any other code does nothing.
            if( resultCode == -4 || resultCode == -5 )
            {
                // Navigation uses the strong activity field, while the liveness check above used
                // the weak referent.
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
                // Let's show our generic Failure Dialog.
                Bundle failure = new Bundle();
                failure.putString( "message", message );
                activity.showOutboundFailure( activity, failure );

            }
            else if( resultCode == -7 )
            {
                // Starts from the referenced activity, with an empty number and -1 as the Integer
                // argument.
                CallHelper.startCall( baseActivity, BaseActivity.TAG, "", title, "", Integer
                        .valueOf( -1 ), false, DisplayHelper.getDisplayMode( baseActivity ) );

            }

        }

    }

}
