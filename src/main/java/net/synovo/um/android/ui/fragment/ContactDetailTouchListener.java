/*
 * Forwards every touch on the view it is set on to the fragment's gestureDetector, and reports the
 * touch as unhandled when the fragment or the detector is null.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ContactDetailTouchListener implements View.OnTouchListener
{
	private ContactDetailInfoFragment fragment;

	ContactDetailTouchListener(ContactDetailInfoFragment fragment)
	{
		this.fragment = fragment;
	}

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return(fragment != null && fragment.gestureDetector != null ? fragment.gestureDetector.onTouchEvent(event) : false);
    }
}
