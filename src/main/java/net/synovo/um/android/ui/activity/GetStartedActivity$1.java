package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

/**
 *	click listener of the terms and conditions dialog
 */
class GetStartedActivity$1 implements View.OnClickListener 
{
	// referencing the activity
	private GetStartedActivity activity;
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view)
	{
		// log
		a_2.c("GetStartedActivity - startTandCDialog - acceptListener", 5);
		// stop dialog
		activity.stopAlertDialog();
		
		/*
		 * catch that we are allowed a reference and we have a valid current 
		 * and the dialog fragment!
		 */
		if (this == null ||
				activity.isFinishing() ||
				view == null)
		{
			// do nothing
			return;
		}

		// log
		a_2.c("GetStartedActivity - startTandCDialog - acceptListener - tag:" + view.getTag(), 5);
		// check the string value
		if (view.getTag().equals("alert_dialog_pributton_tag"))
		{
			// launch the terms activity with a result
			activity.startActivityForResultTo(30, 
					29, 1001);
		}
	}
}
