/*
 * A click handler for a notification's dismiss button that calls dismiss(false), so the
 * notification plays its out animation instead of being removed at once.
 */
package com.obnezo.app.utils.custom_views;

import android.view.View;

public class DismissClickListener
    implements android.view.View.OnClickListener
{

    public DismissClickListener(SlidingNotification in_notification)
    {
		notification = in_notification;
	}

    @Override
    public void onClick(View view)
    {
    	notification.dismiss(false);
    }

    public final SlidingNotification notification;
}
