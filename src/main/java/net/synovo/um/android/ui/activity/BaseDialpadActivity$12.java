/*
 * Handles the result code of the recipient insight screen for the dialpad activity. On a result of
 * 0, it first removes the weather fragment, but only while the activity is not finishing and its
 * fragment manager exists and is not destroyed. It then drops the activity's reference to this
 * listener. A result of 0 with a call setup already received opens the more menu. A result of -4
 * deletes any stored call setup attempt, clears the call state fields and leaves the screen. Other
 * codes only clear the listener reference.
 */
package net.synovo.um.android.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bo.app.a_2;

import net.synovo.um.android.api.com.data.CallSetupAttemptData;
import net.synovo.um.android.api.com.listener.CallSetupListener;
import net.synovo.um.android.api.com.weather.data.WeatherDetails;
import net.synovo.um.android.helper.InsightResultListener;
import net.synovo.um.android.ui.fragment.WeatherFragment;

/**
 * Inner recipientInsightListener to handle processing after the recipient insight screen returns. (Inner Class)
 */
class BaseDialpadActivity$12 implements InsightResultListener
{
    /**
     * Package-visible so BaseDialpadActivity$12$1 can reach the activity through owner.activity.
     */
    final BaseDialpadActivity activity;

    BaseDialpadActivity$12( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    public void onResult( int resultCode )
    {
        a_2.c( "BaseDialpadActivity - recipientInsightListener - onResult - resultCode=" + resultCode, 5 );

        try
        {
            if( !activity.isFinishing() )
            {
                // Need to check first if our fragment is still visible, and then remove it if needed.
                FragmentManager fragManager = activity.getSupportFragmentManager();
                if( fragManager != null )
                {
                    try
                    {
                        if( !fragManager.isDestroyed() )
                        {
                            Fragment weatherFragment = fragManager.findFragmentByTag( WeatherFragment.TAG );

                            if( resultCode == 0 )
                            {
                                //-----------------------------------------
                                // Remove our fragment if it's still visible
                                //-----------------------------------------
                                if( weatherFragment != null )
                                {
                                    FragmentTransaction fragTransaction = fragManager.beginTransaction();
                                    fragTransaction.remove( weatherFragment );
                                    // If fragManagerOnSaveInstance is set, the removal is
                                    // committed allowing state loss. Otherwise commit() is tried
                                    // first, and the state-loss variant is the fallback when it
                                    // throws IllegalStateException.
                                    if( activity.fragManagerOnSaveInstance )
                                    {
                                        fragTransaction.commitAllowingStateLoss();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            fragTransaction.commit();
                                        }
                                        catch( IllegalStateException e )
                                        {
                                            // Add this use to allow the transaction to  be committed at a later time
                                            fragTransaction.commitAllowingStateLoss();
                                        }
                                    }

                                }
                            }
                        }
                    }
                    catch( IllegalStateException e1 )
                    {
                        // Fall Through
                    }
                    catch( Exception e1 )
                    {
                        // Any other failure during removal is handed to a_2.a, and the result
                        // handling below still runs.
                        a_2.a( e1 );
                    }
                }// end if ( fragManager ...

            }

            // Remove the RecipientInsightListener
            if( activity.recipientInsightListener != null )
            {
                // Cleared for every result code, even when the activity is finishing.
                activity.recipientInsightListener = null;
            }

            // A result of 0 goes further only if callSetupReceived is set; otherwise nothing more
            // happens.
            if( resultCode == 0 && activity.callSetupReceived && activity != null )
            {
                a_2.c( "BaseDialpadActivity - recipientInsightListener - OK - startCallAfterRecipientInsight ", 5 );

                // runOnUiThread runs showMoreMenu at once when already on the UI thread and posts
                // it otherwise.
                activity.runOnUiThread( new BaseDialpadActivity$12$1( this ) );

            }
            else if( resultCode == -4 )
            {

                a_2.c( "BaseDialpadActivity - recipientInsightListener - CANCEL", 5 );

                CallSetupListener listener = new BaseDialpadActivity$12$2( this );

                // Check to see if we need to delete the CallsetupId
                if( activity.callSetupAttempts != null && activity.callSetupData != null )
                {
                    if( (activity.callSetupData.callSetupAttemptId != null ) )
                    {
                        // The delete is attempted only when both callSetupAttempts and
                        // callSetupData exist and the attempt id is non-null.
                        activity.callSetupAttempts.deleteCallSetupAttempt( listener, activity.callSetupData.callSetupAttemptId );
                    }
                }

                // The in-progress flag, received flag, setup data and weather details are all
                // reset before leaving.
                activity.setCallInProgress( false );
                activity.setCallSetupReceived( false );
                activity.setCallSetupData( (CallSetupAttemptData) null );
                activity.setWeatherDetails( (WeatherDetails) null );

                if( !activity.isFinishing() )
                {
                    // When other activities lie below in the task, finishing returns to them; as
                    // task root, the activity with codes 57 and 52 is started instead.
                    if( !activity.isTaskRoot() )
                    {
                        activity.finish();

                    }
                    else
                    {
                        activity.startActivity( 57, Integer.valueOf( 52 ) );
                    }

                }

            }// end (resultCode == -4 ) ...
        }
        catch( Exception e )
        {
            // Any exception from the whole handler is handed to a_2.a and not rethrown.
            a_2.a( e );
        }


    }
}
