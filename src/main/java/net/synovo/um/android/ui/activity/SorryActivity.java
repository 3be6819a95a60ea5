/*
 * Shows an error screen: a "fatalErrorMsg" extra makes it display the fixed text "CM0111" instead
 * of the message, and without one init shows a dialog picked by network state. A reconnect button
 * checks the network again, then either starts activity 3 and finishes, or shows the no-connection
 * dialog. alertDialog holds at most one dialog, cleared when dismissed and dismissed when the
 * activity finishes.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.CustomDynamicContentTextView;
import net.synovo.um.android.util.NetworkUtil;

/**
 * 
 * Shown when a fatal problem arises.
 * 
 */
public final class SorryActivity extends BaseActivity{

	/* Data */
	private String fatalErrorMsg;


	/* Properties */
	AlertDialogFragment alertDialog;

	/**
	 * Created in init and nulled in onDestroy; showErrorDialog ignores a null label, so a
	 * reconnect tap outside that window shows nothing.
	 */
	private DlgLabel noConnectionLabel;
	private DlgLabel systemDownLabel;

	/* Methods - Event - On Create */
	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		a_2.c("SorryActivity - Application launched!", 5);
		final CustomDynamicContentTextView cdctv;

		/* Display the view. */
		setContentView(bi.ag);
	
		/* Check launch Intent. */
		Intent intent = getIntent();

		if(intent != null){
			fatalErrorMsg = intent.getStringExtra("fatalErrorMsg");
		}

		/*Sanitize display of the fatal error.*/
		cdctv = ((CustomDynamicContentTextView)findViewById(as.eR));
		if(fatalErrorMsg != null && cdctv != null){
			// The received message itself is never displayed; only the fixed text is shown.
			cdctv.setText("CM0111");
		}

		/*Manual reconnect button.*/
		View reconnectView = findViewById(as.bP);
		if(reconnectView != null) {
			reconnectView.setOnClickListener(this.singleClickListener);
		}

	}

	/* Methods - Event - Resume */

	@Override
	protected void init() {
		super.init();

		if(this.getApplicationContext() != null){
			noConnectionLabel = new DlgLabel("DLGNOCON");
			systemDownLabel = new DlgLabel("DLGSYSDN");
			// The dialog appears only when no fatal message came in: system-down when connected,
			// no-connection otherwise.
			if(TextUtils.isEmpty(fatalErrorMsg)) {
				if (NetworkUtil.isConnected(this)) {
					showErrorDialog(systemDownLabel);
				} else {
					showErrorDialog(noConnectionLabel);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.isFinishing()) {
			try {
				if (this.alertDialog != null) {
					try {
						this.alertDialog.dismiss();
					} catch (IllegalStateException e) {
						this.alertDialog.dismissAllowingStateLoss();
					}
				}
			} catch (Throwable e) {
				a_2.a(e);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		/* Reset labels. */
		noConnectionLabel = null;
		systemDownLabel = null;
	}

	/* Methods - Lifecycle */
	/* Methods - Overriden */
	
	@Override
	public void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		
		a_2.c("SorryActivity - onActivityResult()", 5);
		
		// Only request code 6 with RESULT_OK leads on to activity 3 and finishing; any other
		// result is ignored.
		if(_requestCode == 6 && _resultCode == Activity.RESULT_OK){

			this.startActivity(3, Integer.valueOf(6));
			finish();
		}
	}
	

	/* Methods - Overriden */

	/* Methods - Operational */

	/**
	 * Display action dialog
	 */
	private synchronized void showErrorDialog(DlgLabel lbl) {

		// A stored alertDialog blocks new dialogs, so at most one is shown; the dismiss listener
		// below clears it so the next call can show again.
		if(alertDialog == null && lbl != null && !isFinishing() && this != null) {

			alertDialog = startAlertDialog(null, lbl, "", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/*Close the dialog*/
					stopAlertDialog();
				}
			});
			if(alertDialog != null) {

				/*Drop the reference once dismissed*/
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (alertDialog != null) {
							alertDialog = null;
						}
					}
				});
			}
		}


	}


	/* Methods - Operational */


	/* Interface */

	private final SingleClickListener singleClickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			if(v != null && !isFinishing() && this != null) {
				/*verify which button is responding*/
				if (v.getId() == as.bP) {
					/*Verify for connection again*/
					if (NetworkUtil.isConnected(SorryActivity.this)) {

						// The progress dialog is shown before activity 3 is started and this
						// screen finishes.
						showProgressDialog(false);
						startActivity(3, Integer.valueOf(6));

						finish();
					} else {
						showErrorDialog(noConnectionLabel);
					}


				}
			}
		}
	};
}
