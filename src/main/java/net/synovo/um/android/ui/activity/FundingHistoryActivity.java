/*
 * Lists the user's funding transactions in a table and lets a radio group filter them by
 * direction. init shows progress and asks transactionHistory for the data with this activity as
 * listener; transactionHistoryEvent clears the table, inflates one row per transaction tagged with
 * its type, fills a hidden view with as many "x" as the longest amount, then calls refreshTable.
 * refreshTable reads the checked filter into checkedFilterId and hides rows whose type does not
 * match. An empty list shows an empty view whose button goes back. When a loaded feature flag says
 * so, the filter group is hidden.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.Transaction;
import net.synovo.um.android.api.com.data.Transactions;
import net.synovo.um.android.api.com.listener.TransactionHistoryListener;
import net.synovo.um.android.api.com.transactionHistory;
import net.synovo.um.android.ui.listener.SingleClickListener;

public final class FundingHistoryActivity extends BaseActivity implements TransactionHistoryListener {

	public static final String TAG = FundingHistoryActivity.class.getSimpleName();
	
	/**
	 * -1 means no filter applied yet. refreshTable overwrites it with the group's checked id, and
	 * FilterClickListener compares taps against it to skip redundant refreshes.
	 */
	int checkedFilterId = -1;

    /**
     * Hidden when rows are shown and made visible when the list is empty or missing.
     */
    private View emptyView;

    /**
     * One instance serves the three filter buttons and the empty view's button;
     * FilterClickListener tells them apart by view id.
     */
    private SingleClickListener clickListener = new FilterClickListener(this);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLogger.log(TAG + " - onCreate", 5);
		
		setContentView(LayoutIds.activityFundingHistory);

		setToolbarWithIds(0, AppLogger.titleFundingHistory);

		// The result is RESULT_OK from creation on; nothing else in this class changes it.
		setResult(RESULT_OK);

		final View outgoingButton = findViewById(ViewIds.filterOutgoing);
		final View incomingButton = findViewById(ViewIds.filterIncoming);
		final View allTransButton = findViewById(ViewIds.filterAll);

		// Each filter button is optional; a layout without one simply gets no listener for it.
		if (outgoingButton != null) {
			outgoingButton.setOnClickListener(clickListener);
		}
		if (incomingButton != null) {
			incomingButton.setOnClickListener(clickListener);
		}
		if (allTransButton != null) {
			allTransButton.setOnClickListener(clickListener);
		}

        emptyView = findViewById(ViewIds.emptyView);


	}

	@Override
	protected final void onResume() {
		overridePendingTransition(AppLogger.animHistoryResumeEnter, AppLogger.animHold);
		super.onResume();
	}

	@Override
	protected final void init() {

		showProgressDialog(true);

		Context context = getApplicationContext();
		if (context != null) {
			transactionHistory transhist = transactionHistory.createInstance(context);
			
			LoginData loginData = LoginData.getInstance(context);
	        
	        // The exclusion flags are consulted only once featuresLoaded is true; before that the
	        // filter group stays visible.
	        if(null != loginData && null != loginData.excludedFeatures && loginData.excludedFeatures.featuresLoaded)
	        {
	        	AppLogger.log(TAG + " - initialize - exclude Display FundingHistory options " + loginData.excludedFeatures.DisplayIMTUTransactionHistory, 5);
	        	
	        	if(loginData.excludedFeatures.DisplayIMTUTransactionHistory==true)
	        	{
	        		View segment = findViewById(ViewIds.filterGroup);
	                if(segment != null)
	                {
	                	segment.setVisibility(View.GONE);
	                }
	                
	                // Hiding the group does not remove it, so refreshTable still finds it and
	                // overwrites this value with the group's checked id.
	                checkedFilterId = ViewIds.filterAll;
	        	}
	        }
	        
			if (transhist != null) {
				// This activity is passed as the TransactionHistoryListener for the request.
				transhist.getTransactionHistory(this);
			}
		}
	}

	@Override
	protected final void onPause() {
		super.onPause();
		overridePendingTransition(AppLogger.animHold, AppLogger.animHistoryPauseExit);
	}

	@Override
	public final void ErrorEvent(String status, ErrorData errorData) {
		try {

			AppLogger.log(TAG + " - ErrorEvent", 5);

			stopProgressDialog(false);

			if (this == null || isFinishing()) {
				return;
			}

			// Every error gets the same DLGBURL alert with code "E", whatever errorData holds.
			startAlertDialog(null, new DlgLabel("DLGBURL"),
					"E", new ErrorAlertListener(this));


		} catch (Exception exception) {

			AppLogger.log(TAG + " - ErrorEvent - Exception " + exception.toString(), 5);
			AppLogger.logException(exception);
		}
	}

	@Override
	public final void transactionHistoryEvent(String statusCode, Transactions trans) {
		try {
		
			AppLogger.log(TAG + " - transactionHistoryEvent statusCode: " + statusCode, 5);
			AppLogger.log(TAG + " - transactionHistoryEvent trans data: " + trans, 5);
			
			stopProgressDialog(false);

			TableLayout transTableLayout = (TableLayout) findViewById(ViewIds.transactionTable);
			if (null != transTableLayout) {

				// Old rows are removed first so a repeated event does not duplicate them.
				transTableLayout.removeAllViews();
				transTableLayout.invalidate();

				if (trans != null && null != trans.TransactionList && trans.TransactionList.size() > 0) {
					/* place transactions in layout */
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }

					Transaction tx = null;
					//if a value is larger than the current one, update the hiddenview text
                    int size = 0;

					for (int i = 0; i < trans.TransactionList.size(); i++) {
						tx = trans.TransactionList.get(i);

	                    AppLogger.log(TAG + " - transactionHistoryEvent - trans " + tx.toString(), 5);
	                    
	                    final LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    // Rows are inflated without a parent and then attached by addView below.
	                    final TableRow tr = (TableRow) vi.inflate(LayoutIds.transactionRow, null);

	                    final TextView date = (TextView) tr.findViewById(ViewIds.transactionDate);
	                    final TextView headline = (TextView) tr.findViewById(ViewIds.transactionHeadline);
	                    final TextView body = (TextView) tr.findViewById(ViewIds.transactionBody);
	                    final TextView info = (TextView) tr.findViewById(ViewIds.transactionAmount);

                        date.setText(tx.convertedDate);
                        // A null headline or amount throws here, and the outer catch logs it; rows
                        // already added stay and refreshTable is not called.
                        headline.setText(tx.headline.trim());

                        // Body text is set only when non-empty; otherwise the view keeps the
                        // visibility it has in the row layout.
                        if (null != tx && null != body && null != tx.body &&
                                        !tx.body.isEmpty()) {
                            body.setVisibility(View.VISIBLE);
                            body.setText(tx.body);
                        }

                        info.setText(tx.amount);


                        // For amounts "$5.00" and "$120.00", size ends as 7.
                        if(tx.amount.length() > size) {
                            size = tx.amount.length();
                        }

                        // refreshTable filters only rows whose tag is the Integer 0 or 1; any
                        // other tag leaves the row visible.
                        tr.setTag(tx.type);

	                    transTableLayout.addView(tr);


					}
                    TextView tv = (TextView) findViewById(ViewIds.hiddenAmountView);
					if(tv != null)
					{
                        String replacement = "";

						tv.setText("");
						// With size 7 the hidden view gets "xxxxxxx".
						for(int i = 0; i < size; i++) {
                            replacement = replacement + "x";
						}

                        tv.setText(replacement);
					}

					/* apply the current filter */
					refreshTable();
				} 
				else 
				{

                    AppLogger.log(TAG + " - transactionHistoryEvent - No transactions", 5);

                    if (emptyView != null) {
                        emptyView.setVisibility(View.VISIBLE);
                        final Button mainImageButton =
                                (Button) emptyView.findViewById(ViewIds.emptyViewButton);
                        if (null != mainImageButton) {
                            // The shared listener sends this button's click to onBackPressed.
                            mainImageButton.setOnClickListener(clickListener);
                        }
                    }
				}


			}

		} catch (IllegalArgumentException e) {
        	
        	// Argument errors are only logged; other exceptions are also passed to logException.
        	AppLogger.log(TAG + " - transactionHistoryEvent - IllegalArgumentException " + e.toString(), 5);
            
        } 
        catch (Exception e) {
        	
        	AppLogger.log(TAG + " - transactionHistoryEvent - Exception " + e.toString(), 5);
        	
        	AppLogger.logException(e);

		}

	}

	@Override
	public final void transactionWaitingEvent(String status, Transactions transactions) {

		try {
		
	        // A null transactions argument throws here and is logged by the catch; the event has
	        // no other effect.
	        AppLogger.log(TAG + " - transactionWaitingEvent - transactions " + transactions.toString(), 5);
	        
		}
		catch (Exception e) {
        	
        	AppLogger.log(TAG + " - transactionWaitingEvent - Exception " + e.toString(), 5);
        	
        	AppLogger.logException(e);

		}
	}


    /**
     * Row rule: type 0 is hidden under the incoming filter, type 1 under the outgoing filter, and
     * every other case stays visible. For example, with filterIncoming checked a row tagged 0 is
     * hidden and a row tagged 1 is shown; with filterAll or nothing checked all rows show.
     */
    final void refreshTable() {

		StringBuilder methodName = new StringBuilder();
		methodName.append(TAG + " - refreshTable");
		
		TableLayout transTableLayout = (TableLayout) findViewById(ViewIds.transactionTable);
		
		if (transTableLayout == null) {
			
			AppLogger.log(methodName.append(" - invalid layout").toString(), 5);
        	
            return;
		}

		AppLogger.log(methodName.toString(), 5);
		
		RadioGroup fundingFilterButtons = (RadioGroup) findViewById(ViewIds.filterGroup);
		if (fundingFilterButtons != null) {
			// getCheckedRadioButtonId returns -1 when nothing is checked, which matches no filter
			// id and so hides nothing.
			checkedFilterId = fundingFilterButtons.getCheckedRadioButtonId();
		}
		TableRow tr = null;
		Object temp = null;
		int row_type = -1;
		for (int i = 0; i < transTableLayout.getChildCount(); i++) {
			temp = transTableLayout.getChildAt(i);
			// Children that are not TableRows are skipped and keep their current visibility.
			if (null != temp && temp instanceof TableRow) {
				tr = (TableRow) temp;
			} else {
				tr = null;
			}
			if (tr != null) {
				temp = tr.getTag();
				if (null != temp && temp instanceof Integer) {
					row_type = (Integer)temp;
				} else {
					row_type = -1;
				}
				// Each row is made visible first, so rows hidden by an earlier filter reappear
				// when the filter changes.
				tr.setVisibility(View.VISIBLE);
				if (row_type == 0 && checkedFilterId == ViewIds.filterIncoming) {
					tr.setVisibility(View.GONE);
				}
				if (row_type == 1 && checkedFilterId == ViewIds.filterOutgoing) {
					tr.setVisibility(View.GONE);
				}
			}
		}
	}
	
	static final class ErrorAlertListener implements View.OnClickListener {

	  private FundingHistoryActivity activity;

	  ErrorAlertListener(FundingHistoryActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onClick(View v) {

	    AppLogger.log("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
	    this.activity.stopAlertDialog();
	  }
	}

	/**
	 * A filter tap refreshes the table only when it differs from checkedFilterId, which still
	 * holds the last applied filter. Tapping outgoing while outgoing is already applied does
	 * nothing, and refreshTable then stores the group's new checked id.
	 */
	static final class FilterClickListener extends SingleClickListener {

	  private FundingHistoryActivity activity;

	  FilterClickListener(FundingHistoryActivity activity) {
	    this.activity = activity;
	  }

	  @Override
	  public void onSingleClick(View v) {

	    if (null != v) {
	      if (null != this.activity) {
	        if (!this.activity.isFinishing()) {
	          int id = v.getId();

	          if (id == ViewIds.filterOutgoing &&
	              this.activity.checkedFilterId != ViewIds.filterOutgoing)
	          {

	            this.activity.refreshTable();
	          } else
	          if (id == ViewIds.filterIncoming &&
	                  this.activity.checkedFilterId != ViewIds.filterIncoming)
	          {

	            this.activity.refreshTable();
	          } else
	          if (id == ViewIds.filterAll &&
	                  this.activity.checkedFilterId != ViewIds.filterAll)
	          {

	            this.activity.refreshTable();
	          } else
	          if (id == ViewIds.emptyViewButton)
	          {

	            // The empty view's button leaves the screen through the normal back handling.
	            this.activity.onBackPressed();
	          }
	        }
	      }
	    }
	  }
	}
}
