package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.config.GlobalMobile;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.ui.widget.IndexTextView;

/**
 * Landing screen for sign-up and login. Both routes pass through the terms screen unless the terms
 * box is visible and checked.
 */
public final class GetStartedActivity extends BaseActivity implements View.OnClickListener
{

	// views of the terms row
	private View termsLayout;
	/**
	 * During re-verification init checks this box and hides its row. The box's own visibility
	 * stays VISIBLE, so onClick sees it as visible and checked.
	 */
	private CheckBox termsCheckBox;
    

	/**
	 * Each button may be missing from the layout, and every null is skipped. The text and
	 * visibility choice further down needs both buttons to be present.
	 */
	@Override
	protected final void onCreate(
			Bundle savedInstanceState) 
	{
		// call super
		super.onCreate(savedInstanceState);
		// log
		a_2.c("GetStartedActivity - onCreate", 5);
		// launch xml
		setContentView(bi.T);

		// add a reference to the button signup to the variable
		Button buttonSignUp = ((Button) findViewById(
				as.G));
		// check the button signup
		if (buttonSignUp != null)
		{
			// set the on click listener
			buttonSignUp.setOnClickListener(GetStartedActivity.this);
		}
		// add a reference to the button login to the variable
		Button buttonLogin = ((Button) findViewById(
				as.F));
		// check the button login
		if (buttonLogin != null)
		{
			// set the on click listener
			buttonLogin.setOnClickListener(GetStartedActivity.this);
		}

		// add a reference to the term and conditions
		IndexTextView textViewTandC = ((IndexTextView) findViewById(as.ag));
	    
		// check not null
		if (textViewTandC!=null)
		{
			// set the on click listener
			textViewTandC.setOnClickListener(GetStartedActivity.this);	                
		}

		// assign references to terms
		termsCheckBox  = ((CheckBox) findViewById(as.ae));
		termsLayout   = findViewById(as.af);
		
		// get the phone country singleton
		PhoneCountry phoneCountry = PhoneCountry.getInstance(getApplicationContext());
		// When the sim state is set, only the login button is hidden and the layout's texts are
		// kept. The choice based on earlier registration applies only otherwise.
		if (phoneCountry.getSimState())
		{
			if (buttonLogin != null)
			{
				// Hide login when the sim state is set
				buttonLogin.setVisibility(View.GONE);
			}
		}
		else
		{
			// Default behavior without modification
			if(buttonSignUp != null && buttonLogin != null)
			{
				// set text for signup
				buttonSignUp.setText(getResources().getString(a_2.fi));
				// set text for login
				buttonLogin.setText(getResources().getString(a_2.fj));
				
				// get the global mobile singleton
				GlobalMobile globalMobile = GlobalMobile.getInstance(getApplicationContext());
				// hide sign up button for returning users
				if (globalMobile.appWasRegistered())
				{
					// hide signup
					buttonSignUp.setVisibility(View.GONE);
					// show login
					buttonLogin.setVisibility(View.VISIBLE);
				}
				else
				{
					// show signup
					buttonSignUp.setVisibility(View.VISIBLE);
					// hide login
					buttonLogin.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * A re-verification counts the terms as already accepted: the box is checked and its row
	 * hidden.
	 */
	@Override
	protected final void init()
	{
		// init
		super.init();
		
		// get the sharedpreferences
		SharedPreferences prefs = getAppPreferences();
		// The flag defaults to false, so missing preferences leave the terms row as laid out.
		if(prefs != null &&
				prefs.getBoolean("reverifyActive", false))
		{
			// check the box
			if(termsCheckBox != null)
			{
				// select the box for the user
				termsCheckBox.setChecked(true);
			}
			// hide entire row
			if(termsLayout != null)
			{
				// hide the terms row
				termsLayout.setVisibility(View.GONE);
			}
		}
	}

	
	/**
	 * Request 1001 is used while the terms still need accepting; onActivityResult then starts
	 * screen 5 on result 0. A box that is neither VISIBLE nor GONE makes both buttons do nothing.
	 */
	@Override
	public final synchronized void onClick(View view)
	{
		// check the activity
		if(view == null ||
				GetStartedActivity.this == null ||
				GetStartedActivity.this.isFinishing())
		{
			// simply do nothing because there is no valid ref to the view
			return;
		}

		// declare and initialize the id
		int id = view.getId ();
		
		// switch on the view id
		if ( id == as.ag) 
		{
			// start the terms and conditions activity
			startActivityForResultWithBundle( 
					30,
					29,
					1002, 
					new Bundle()); 
		}
		// check the signup parameter
		else if (id == as.G)
		{
			// check that the phone number and tandc fields have been completed
			final CheckBox cbTandC = termsCheckBox;
			// check the input field
			if(cbTandC != null)
			{
				// reference the visibility
				int cbV = cbTandC.getVisibility();
				// determine visibility
				if(cbV == View.VISIBLE)
				{
					// check that the tandc is checked
					if(cbTandC.isChecked())
					{
						// start the activity
						startActivity(5, Integer.valueOf(29));
					}
					else
					{
						// start the TandC activity
						startActivityForResultTo(30, 29, 1001);
					}
				}
				// the checkbox is hidden
				else if(cbV == View.GONE)
				{
					// start the TandC activity
					startActivityForResultTo(30, 29, 1001);
				}
			}
		}
		// check the login parameter
		else if(id == as.F)
		{
			// check that the phone number and tandc fields have been completed
			final CheckBox cbTandC = termsCheckBox;
			// check the input field
			if(cbTandC != null)
			{
				// reference the visibility
				int cbV = cbTandC.getVisibility();
				// determine visibility
				if(cbV == View.VISIBLE)
				{
					// check that the tandc is checked
					if(cbTandC.isChecked())
					{
						// start the activity
						startActivity(41, Integer.valueOf(29));
					}
					else
					{
						// start the TandC activity
						startActivityForResultTo(30, 29, 1001);
					}
				}
				// the checkbox is hidden
				else if(cbV == View.GONE)
				{
					// start the TandC activity
					startActivityForResultTo(30, 29, 1001);
				}
			}
		}
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// call super
		super.onActivityResult(requestCode, resultCode, data);
		
		// check the following parameter
		if(requestCode == 1001)
		{
			// check the result and the activity
			if(resultCode == 0 &&
					GetStartedActivity.this != null &&
					!GetStartedActivity.this.isFinishing())
			{
				// start the sign up activity
				startActivity(5, Integer.valueOf(29));
			}
		}
		// check the following parameter
		else if(requestCode == 1002)
		{
			// Result 0 here only checks the terms box when it is visible. Unlike request 1001, it
			// starts nothing.
			if(resultCode == 0)
			{
				// check that the box is visible
				if(termsCheckBox != null &&
						termsCheckBox.getVisibility() == View.VISIBLE)
				{
					// select the box for the user
					termsCheckBox.setChecked(true);
				}
			}
		}
	}

	/**
	 *	click listener of the terms and conditions dialog
	 */
	static final class TermsAcceptListener implements View.OnClickListener 
	{
		// referencing the activity
		private GetStartedActivity activity;

		TermsAcceptListener(GetStartedActivity activity)
		{
			this.activity = activity;
		}
	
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
}
