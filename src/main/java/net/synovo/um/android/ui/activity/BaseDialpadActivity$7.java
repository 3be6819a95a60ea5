/*
 * Click handler for the low balance dialog. The primary button starts the activity with codes 9
 * and 52 and finishes the referenced one; the alternate button sends message 124 with arg1 0 to
 * the keypad fragment.
 */
package net.synovo.um.android.ui.activity;

import android.os.Message;
import android.view.View;

import bo.app.a_2;

import java.lang.ref.WeakReference;

class BaseDialpadActivity$7 implements View.OnClickListener
{
    private BaseDialpadActivity activity;
    private WeakReference activityRef;

    BaseDialpadActivity$7( BaseDialpadActivity activity, WeakReference activityRef )
    {
        this.activity = activity;
        this.activityRef = activityRef;
    }

    @Override
    public void onClick( View v )
    {
        a_2.c( "TabDialpadFragment - showLowBalanceDialog - alertDialog - onClick - " + v.getTag(), 5 );

        // The dialog is stopped before the weak reference is checked, so it closes even when the
        // activity is gone.
        activity.stopAlertDialog();

        BaseActivity baseActivity = null;
        if( activityRef != null )
        {
            baseActivity = (BaseActivity) activityRef.get();
        }

        if( v != null && baseActivity != null && !baseActivity.isFinishing() )
        {
            if( v.getTag().equals( "alert_dialog_pributton_tag" ) )
            {
                // Starts from baseActivity, the referenced activity, and finishes that same
                // instance.
                baseActivity.startActivity( 9, Integer.valueOf( 52 ) );
                baseActivity.finish();

            }
            else if( v.getTag().equals( "alert_dialog_altbutton_tag" ) )
            {
                // Cancel
                if( activity.keypadFragment != null )
                {
                    // Sent only when a keypad fragment exists; a tag matching neither button does
                    // nothing.
                    Message message = new Message();
                    message.what = 124;
                    message.arg1 = 0;
                    activity.keypadFragment.onHandleMessage( activity, message );

                }

            }
        }
    }
}
