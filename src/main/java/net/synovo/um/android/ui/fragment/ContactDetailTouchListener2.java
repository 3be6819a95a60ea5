/*
 * Same touch forwarding as ContactDetailTouchListener: events go to the fragment's
 * gestureDetector, and the result is false whenever the fragment or the detector is missing.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ContactDetailTouchListener2 implements View.OnTouchListener
{
	private ContactDetailInfoFragment fragment;

	ContactDetailTouchListener2(ContactDetailInfoFragment fragment)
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
