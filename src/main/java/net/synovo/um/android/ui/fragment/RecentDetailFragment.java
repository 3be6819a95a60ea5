/*
 * Shows the details of one recent-call entry: the number, its type label, the matched contact's
 * name and avatar, and a list of every call attempt for the dialed number. Arguments seed the ids
 * and numbers. restoreState then attaches the list adapter, starts a cursor loader over call
 * attempts and starts a background SyncContactTask. That task queries the contacts provider,
 * overwrites the same shared fields, and hands a ValueHolder plus an optional add-contact bundle
 * to bindContact on the UI thread. A content observer and SDK listeners restart the task when
 * contact data changes, but most restarts wait until screenSetUp is set at the end of
 * restoreState.
 */
package net.synovo.um.android.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ExternalDataListener;
import com.obnezo.sdk.app.ExternalDataManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.adapter.RecentDetailCallsAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.util.KeyboardHelper;

public final class RecentDetailFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, ContactListener, ExternalDataListener {
	
	public final static String TAG = RecentDetailFragment.class.getSimpleName();
	/**
	 * Set only in onPostExecute. When it is null the details button is hidden; otherwise it is the
	 * bundle that the button hands to the add-contact screen.
	 */
	Bundle contactExtras;
	private String contactId;
	private String lookUpKey;
	private String dialedNumber;
	private String phoneNumber;
	private String phoneNumberType;
	private String callAttemptType;
	private DelayedContentObserver contactObserver;
	private AvatarImageLayout avatarLayout;
	private TextView numberView;
	private TextView nameView;
	private TextView typeView;
	private ListView listView;
	private View detailsButton;
	private RecentDetailCallsAdapter adapter;
	private AnalyticsHelper notificationCounters;
	/**
	 * At most one task exists at a time. It is cleared in onCancelled and onPostExecute, and
	 * startSyncTask does nothing while it is non-null.
	 */
	private SyncContactTask syncTask;
	private ContactManager contactManager;
	private UserManager userManager;
	private ExternalDataManager externalDataManager;
	private boolean activityReady = false;
	/**
	 * Becomes true at the end of restoreState. Sync requests from init, onResume and the listener
	 * callbacks are ignored until then.
	 */
	private boolean screenSetUp = false;
	/**
	 * Only the exact value "contactLevel" selects contact-id matching in bindContact and
	 * doInBackground; any other value, including the default, matches by number.
	 */
	private String level = "phoneLevel";
	private ContactHelper2 contactDisplayHelper;

	/**
	 * Acts only for the details button's id, and only while the host activity is alive and the
	 * fragment is not being removed. contactExtras is passed as it stands, even if it is null.
	 */
	private SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			if (v != null && getActivity() != null && !getActivity().isFinishing() && !isRemoving()
					&& v.getId() == as.hM) {
				PhoneNumberHelper.openAddContact(getActivity(), contactExtras);
			}
		}
	};

	/**
	 * Returns null for a null context. The instance has no arguments bundle, so callers must call
	 * setArguments before it is attached, or processArguments leaves every id null.
	 */
	public static Fragment newInstance(Context context) {
		return context == null ? null : Fragment.instantiate(context,
				RecentDetailFragment.class.getName());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("RecentDetailFragment - onCreate", 5);
		processArguments();
		// The adapter starts without a cursor; onLoadFinished swaps in the call-attempt cursor
		// later.
		adapter = new RecentDetailCallsAdapter(getActivity(),
				null,
		        CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER,
		        bi.cz,
		        bi.cA);
		notificationCounters = AnalyticsHelper.getInstance(getActivity());
		// Any Throwable from the phone number library is swallowed so that onCreate still
		// finishes.
		try {
			PhoneNumberUtil.getInstance();
		} catch (Throwable t) {
		}
		if (TextUtils.isEmpty(level)) {
			level = "phoneLevel";
		}   
		contactDisplayHelper = ContactHelper2.getInstance(getActivity());		     
	}

	/**
	 * Missing keys leave the fields null, except PhoneNumberType, which defaults to "". A "level"
	 * key that is present but mapped to null or "" is reset to "phoneLevel" by the empty check
	 * below.
	 */
	private void processArguments() {
		StringBuilder builder = new StringBuilder();
		builder.append("RecentDetailFragment - processArguments");
		Bundle arguments = getArguments();
		if (arguments == null) {
			a_2.c(builder.append(" - arg is null").toString(), 5);
		} else {
			arguments.getString("CallAttemptId", null);
			contactId = arguments.getString("ContactId", null);
			dialedNumber = arguments.getString("DialedNumber", null);
			phoneNumber = arguments.getString("PhoneNumber", null);
			arguments.getString("StartDate", null);
			lookUpKey = arguments.getString("LookUpKey", null);
			callAttemptType = arguments.getString("CallAttemptType", null);
			if (arguments.containsKey("level")) {
				level = arguments.getString("level");
			}
			phoneNumberType = arguments.getString("PhoneNumberType", "");
			if (TextUtils.isEmpty(level)) {
				level = "phoneLevel";
			}
			a_2.c(builder.append(" - contactId:").append(contactId).append(" - dialedNumber:").append(dialedNumber)
					.append(" - mobileNumber:").append(phoneNumber).append(" - callType:").append(callAttemptType).toString(), 5);
		}
	}

    /**
     * If inflation fails, the error is caught and a null view is returned. Every view field then
     * stays null, and each later use checks for that.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		a_2.c("RecentDetailFragment - onCreateView", 5);
        View mRetView = null;
		try {
			if (inflater != null) {
				mRetView = inflater.inflate(bi.bC, container, false);
			}
        } catch (Throwable t) {
			a_2.a(t);
		}
        if (mRetView != null) {
        	avatarLayout = (AvatarImageLayout) mRetView.findViewById(as.hQ);
        	nameView = (TextView) mRetView.findViewById(as.hR);
        	listView = (ListView) mRetView.findViewById(as.hO);
        	mRetView.findViewById(as.hS);
        	typeView = (TextView) mRetView.findViewById(as.hN);
        	numberView = (TextView) mRetView.findViewById(as.hP);
        	detailsButton = mRetView.findViewById(as.hM);
        }
        return mRetView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a_2.c("RecentDetailFragment - onActivityCreated", 5);
        showToolbarView(View.VISIBLE);
        setFragToolbar2(0, a_2.cD, null);		
        if (getActivity() != null) {
        	Picasso.with(getActivity());
        }
        // The managers are fetched here, so onResume can only register listeners after the
        // activity has been created.
        userManager = AppManager.getUserManager();
        contactManager = AppManager.getContactManager();       	
        externalDataManager = AppManager.getExternalDataManager();
        // The number and type are first shown from the arguments alone; bindContact refreshes them
        // after the sync.
        updateNumberText();
        updateTypeLabel();
		if (detailsButton != null) {
			detailsButton.setOnClickListener(clickListener);
		}
		activityReady = true;
    }
    
	@Override
	protected final void init() {
		Context context = null;
		if (getActivity() != null) {
			context = getActivity().getApplicationContext();
		}
		if (context != null) {
			CacheLabels.getInstance(context);
			AppSettings.getInstance(context);
		    updateNumberText();
		    if (screenSetUp) {
		    	startSyncTask();
		    }			
		}
	}

	@Override
	protected final void onAnimationFinished() {
		if (activityReady) {
			activityReady = false;
		}
	}

    /**
     * A loader is created only for a non-empty dialed number, which matches the null return in
     * onCreateLoader. The sync is started before screenSetUp is set, so restoreState's own start
     * is not skipped by that flag.
     */
    @Override
    protected final void restoreState() {
    	if (listView != null) {
    		listView.setAdapter(adapter);
    	}
        if (getLoaderManager() != null && !TextUtils.isEmpty(dialedNumber)) {
        	getLoaderManager().initLoader(0, null, this);
        }
		startSyncTask();
		screenSetUp = true;
		// Remove count
		if (getActivity() != null) {
			if (!TextUtils.isEmpty(dialedNumber)) {
				a_2.c("RecentDetailFragment - onSetUpScreen - remove count by dialedNumber=" + dialedNumber, 5);
	        	ApiCallIdHelper.removeCount(getActivity(), dialedNumber);
			}
		}    	
    }
    
    /**
     * The content observer is registered on every resume and unregistered in onPause. SDK
     * listeners are added only while no contact id is known and a logged-in user exists, because
     * the store callbacks only matter for an unmatched number.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (isActivityRestarting()) { return; }
		ensureHandler();
		if (notificationCounters != null && screenSetUp) {
			notificationCounters.resetCounter("ASRC");
			notificationCounters.resetCounter("APPC");
		}    	
		if (TextUtils.isEmpty(contactId)) {
			if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
				if (contactManager != null) {
					contactManager.addListener(this);
				}
				if (externalDataManager != null) {
					externalDataManager.addListener(this);
				}
		    } 
			if (screenSetUp) {
    		    startSyncTask();
			}    		
		}
    }

	@Override
	public final void onPause() {
		super.onPause();
		// Cancelling the task also leads to onCancelled, which clears syncTask so that the next
		// resume can start a new task.
		unregisterContentObserver();
		if (contactManager != null) {
			contactManager.removeListener(this);
		}
		if (externalDataManager != null) {
			externalDataManager.removeListener(this);
		}		
		if (syncTask != null) {
			syncTask.cancel(true);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (syncTask != null) {
			syncTask.cancel(true);
		}
		if (contactObserver != null) {
			contactObserver.onDestroy();
		}
	}	

	/**
	 * Creates an observer only if none exists. It watches the account's contacts URI and its
	 * descendants, and each reported change runs onDataChanged. The application context must be an
	 * IdtApplication, or the cast throws.
	 */
	private synchronized void ensureHandler() {
		if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
			return;
		}
		Context context = getActivity().getApplicationContext();
		ContentResolver resolver = getActivity().getContentResolver();
		Uri uri = null;
		if (context != null) {
			String accountName = ((IdtApplication) context).getAccountName();
			if (!TextUtils.isEmpty(accountName)) {
				uri = ContactUris.getContactsUri(accountName);
			}
		}
    	if (contactObserver == null && resolver != null && uri != null) {
	    	try {
		    	// The Throwable catch also covers a failure to register, in which case
		    	// contactObserver may be left set without being registered.
		    	contactObserver = new DelayedContentObserver(new Handler(),1000) {
		            @Override
		            public void onContentChanged() {
		            	onDataChanged();
		            }
		    	};
		    	resolver.registerContentObserver(uri, true, contactObserver);
	    	} catch (Throwable t) {
	    		a_2.a(t);
	    	}
    	}
	}

	private synchronized void unregisterContentObserver() {
		if (getActivity() != null) {
			if (contactObserver != null) {
				ContentResolver resolver = getActivity().getContentResolver();
				if (resolver != null) {
					try {
						resolver.unregisterContentObserver(contactObserver);
						// The field is cleared only after a successful unregister, so
						// ensureHandler builds a fresh observer on the next resume.
						contactObserver = null;
					} catch (Throwable t) {
						a_2.a(t);
					}
				}
			} 			
		}
	}	
	
	/**
	 * Runs the same refresh as restoreState: it starts a sync and clears the stored count for the
	 * dialed number.
	 */
	final synchronized void onDataChanged() {
		startSyncTask();
		// Remove count
		if (getActivity() != null) {
			if (!TextUtils.isEmpty(dialedNumber)) {
				a_2.c("RecentDetailFragment - onDataChanged - remove count by dialedNumber=" + dialedNumber, 5);
	        	ApiCallIdHelper.removeCount(getActivity(), dialedNumber);
			}
		}
	}
	
	/**
	 * Does nothing while a task is still running or the fragment is leaving. On API 11 and later
	 * the pool executor is used, so this task does not wait behind other serial AsyncTasks.
	 */
	private synchronized void startSyncTask() {
  		if (getActivity() != null && 
  				!getActivity().isFinishing() && 
  				!isRemoving() && 
  				!isMoving()) {
			if (syncTask == null) {
				syncTask = new SyncContactTask(getActivity());			
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);		
				} else {
					syncTask.execute();
				}
			}
		}
	}
		
	/**
	 * Label order: a special dialed number with no contact id wins, then phoneNumberType, then the
	 * fallback string if the result is still empty. For example, no contact id and a special
	 * number gives the special label even if a type was passed in.
	 */
	private void updateTypeLabel() {
  		if (typeView != null && getActivity() != null) {
			String mobileType = phoneNumberType;
	        if (TextUtils.isEmpty(contactId) && 
	        		!TextUtils.isEmpty(dialedNumber) && 
	        		KeyboardHelper.isSpecialNumber(getActivity(), dialedNumber)) {
	        	mobileType = getString(a_2.cS);
	        }    			
			if (TextUtils.isEmpty(mobileType)) {
				mobileType = getString(a_2.fD);
			}	        	
			typeView.setText(mobileType);
		}
	}

	/**
	 * Refreshes the type label before the null checks, so the label updates even when the other
	 * views or the result are missing.
	 */
	private synchronized void bindContact(ValueHolder value) {
        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
        	return;
        }
        updateTypeLabel();
        if (avatarLayout == null || 
        		nameView == null || 
        		detailsButton == null || 
        		contactDisplayHelper == null) {
        	return;
        }  
        if (value == null) {
        	return;
        }
		BaseViewHolder holder = new BaseViewHolder();
		holder.setAvatarView(avatarLayout);
		holder.setTitle(nameView);
		holder.setTag(TAG);
		Bundle extras = value.extras;
		Contact contact = value.contact;
  	    // This formatted number is the same form the task used for its contact lookup (subNumber),
  	    // not the normalized form used in the SQL queries.
  	    String normalizedNumber = ContactHelper.formatNumber(getActivity(), dialedNumber);
  	    // Example: level "phoneLevel" with empty extras binds by the dialed number. Level
  	    // "contactLevel" with empty extras and contactId "42" binds by that id instead.
  	    if (TextUtils.isEmpty(level) || !level.equals("contactLevel")) {
			if (extras != null && !extras.isEmpty()) {		    	   
	    		contactDisplayHelper.bindWithExtras(holder, normalizedNumber, contact, extras, level);
			}
			else {
				contactDisplayHelper.bindByNumber(holder, dialedNumber, level);
			}    			
  	    }
  	    else {
			if (extras != null && !extras.isEmpty()) {
	    		contactDisplayHelper.bindWithExtras(holder, normalizedNumber, contact, extras, level);
			}
			else if (!TextUtils.isEmpty(contactId)) { 
				contactDisplayHelper.bindByContactId(holder, contactId, null, level);
			}
			else {
				contactDisplayHelper.bindByNumber(holder, dialedNumber, level);
			}
  	    }  			
		// phoneNumber may now hold the PhoneNumber column that the task copied from the contact
		// row.
		updateNumberText();				
		// contactExtras was set just before this call in onPostExecute, so the button shows only
		// when the task built an add-contact bundle.
		if (detailsButton != null) {
			if (contactExtras == null) {
				detailsButton.setVisibility(View.GONE);	
			}
			else {
				detailsButton.setVisibility(View.VISIBLE);
			}
		}		
	}
	
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returning null here means the loader manager gets no loader for this id.
		if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
			return null;
		}
		Context context = getActivity().getApplicationContext();

		// restoreState creates no loader without a dialed number; the loader manager does not accept null.
		if (TextUtils.isEmpty(dialedNumber) || context == null) {
			return null;
		}
		
		Uri callAttemptUri = CallAttemptUri.getCallAttemptsUri(((IdtApplication) context).getAccountName());
		if (callAttemptUri == null) {
			return null;
		}

		String normalizedNumber = PhoneNumberHelper.normalize(dialedNumber);
		
        // The number is trimmed only when it is non-empty and is quoted with sqlEscapeString.
        // Example: callAttemptType "P2P" matches equalsIgnoreCase and adds "= 'p2p'". Any other
        // non-empty type adds "!= 'p2p'". A null type adds no type filter.
        String select = "PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(String.valueOf(
        		TextUtils.isEmpty(normalizedNumber) ? normalizedNumber : normalizedNumber.trim()));
        if (!TextUtils.isEmpty(callAttemptType)) {
        	if (callAttemptType.equalsIgnoreCase("p2p")) {
            	select += " AND CallAttemptType = 'p2p'";
        	} else {
        		select += " AND CallAttemptType != 'p2p'";
        	}
        }
        a_2.c("RecentDetailFragment - onCreateLoader - where:" + select, 5);

        // Rows come newest first by StartTime.
        return new CursorLoader(getActivity(), callAttemptUri,
                null, select, null,
                "StartTime COLLATE NOCASE DESC");
	}

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in.
    	if (adapter != null) {
    		adapter.swapCursor(data);
    	}
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.    	
    	if (adapter != null) {    	    
    		adapter.swapCursor(null);
    	}
    }
    
	/**
	 * These three callbacks return without action; only stored message deliveries and stored
	 * external data restart the sync.
	 */
	@Override
	public final void onContactRequestFinished(AppResponse response) {
		return;
	}

	@Override
	public final void onContactsStored(List<Contact> contacts) {
		return;
	}
	
	@Override
	public final void onAddressBookChanged(boolean isSuccessful, Uri errorUri) {
		return;
	}

	/**
	 * Uses the same gate as onResume: a restart happens only while no contact id is known and
	 * after restoreState has run.
	 */
	@Override
	public final void onMessageDeliveriesStored(List<MessageDelivery> contacts) {
		if (TextUtils.isEmpty(contactId)) {
			if (screenSetUp) {
				startSyncTask();
			}
		}    	
	}

	 @Override
	 public final void onExternalDataRequestFinished(AppResponse response) {
		 return;
	 }

	 @Override
	 public final void onExternalDataStored(List<ExternalData> externalDataList) {
		 if (TextUtils.isEmpty(contactId)) {
			 if (screenSetUp) {
				startSyncTask();
			 }
		 }	     
	 }

	/**
	 * A phone number copied from the contact row takes precedence over the dialed number.
	 */
	private synchronized void updateNumberText() {
		if (numberView != null) {
		    String text = 
		    		TextUtils.isEmpty(phoneNumber) ? 
		    		dialedNumber : phoneNumber;
		    numberView.setText(text);
		}
	}
	
	/**
	 * Runs the contact lookup off the UI thread and writes contactId, lookUpKey, phoneNumber and
	 * phoneNumberType on the fragment directly. Its result list holds a ValueHolder at index 0
	 * and, when present, an add-contact Bundle at index 1.
	 */
	class SyncContactTask extends AsyncTask<Object, Void, List<Object>> {

		private RecentDetailFragment fragment;
		private Context context;

		SyncContactTask(Context context) {
			super();
			fragment = RecentDetailFragment.this;
			this.context = context;
		}
		
		@Override
	    protected List<Object> doInBackground(Object... arg0) {      
			List<Object> output = null;
			ContentResolver resolver; 
			Context appContext;
			Uri uri;
        	// A null result makes onPostExecute clear contactExtras without calling bindContact.
        	if (!isCancelled() && context != null) {          		
    		    appContext = context.getApplicationContext();
	        } else {
	        	return null;
	        }
			if (appContext == null) {
				return null;
			}
			// With no number, id or lookup key there is nothing to match, so the task returns no
			// result.
			if (TextUtils.isEmpty(dialedNumber) && TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey)) {
				return null;
			}
			
			resolver = context.getContentResolver();
			String accountName = ((IdtApplication) appContext).getAccountName();
			uri = null;
			if (!TextUtils.isEmpty(accountName)) {
				uri = ContactUris.getContactsUri(accountName);
			}
			
			if (resolver == null || uri == null) {
				return null;
			}
			
			ValueHolder value = new ValueHolder();
	  	    String normalizedNumber = PhoneNumberHelper.normalize(dialedNumber);
	  	    String subNumber = ContactHelper.formatNumber(context, dialedNumber);
	  	    // Any level other than "contactLevel" matches the contact only by the formatted
	  	    // number. "contactLevel" also passes contactId.
	  	    value.contact = 
	  	    		TextUtils.isEmpty(level) || 
	  	    		!level.equals("contactLevel") ?
	  	    		ContactHelper.findContactByNumber(context, subNumber) :
  	    			ContactHelper.findContact(context, subNumber, contactId);					
			
    		// Resolve contact id and lookup key by number
			// -------------------------------------------------------------------------
            if (TextUtils.isEmpty(contactId) && 
            		TextUtils.isEmpty(lookUpKey) && 
            		!TextUtils.isEmpty(normalizedNumber)) {	            	
				// Only the first row in display-name order is used. Each field is replaced only
				// when its column exists in that row.
				Cursor cursor = null;
	        	String[] projection = { "*" };
	            String select = "PhoneNumberNormalized = " +
	        			DatabaseUtils.sqlEscapeString(normalizedNumber) + " AND IsHeader = 0";
	        	String[] selectionArgs = { "ContactId" };
	        	try {				
	        		cursor = resolver.query(uri, projection, select, selectionArgs, "PrimaryDisplayName COLLATE LOCALIZED ASC");
	        		if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
		        		if (cursor.moveToFirst()) {
		        			int columnIndex = cursor.getColumnIndex("ContactId");
		        			if (columnIndex != -1) {
		        				contactId = cursor.getString(columnIndex);	
		        			}   
		        			columnIndex = cursor.getColumnIndex("LookUpKey");
		        			if (columnIndex != -1) {
		        				lookUpKey = cursor.getString(columnIndex);	
		        			}   		        				        			
		        		}
	                }
	            } catch (Throwable t) {
                	a_2.a(t);
                } finally {
                	if (cursor != null) {
	                	if (!cursor.isClosed()) {
	                		cursor.close();
	                	}
	                	cursor = null;
                	}
                }
            }
            
    		// Contact row
			// -------------------------------------------------------------------------             
			String projection[] = { "*" };
	        // A known contact id takes precedence over the lookup key, and the number filter is
	        // added whenever the number is non-empty. Example: contactId "7" with number N gives
	        // "IsHeader = 0 AND ContactId = '7' AND PhoneNumberNormalized = 'N'".
	        String select = "IsHeader = 0";
	        if (!TextUtils.isEmpty(contactId)) {
		        select += " AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId); 	 
	        } else if (!TextUtils.isEmpty(lookUpKey)) {
		        select += " AND LookUpKey = " + DatabaseUtils.sqlEscapeString(lookUpKey); 	 
	        }
			if (!TextUtils.isEmpty(normalizedNumber)) {
			    select += " AND PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(normalizedNumber);
			}
        	String[] groupBy = { "ContactId" };
	        Cursor cursor = null;
	        Bundle bundle = null; 
         	boolean checkDialog = false;
			try {
	    		cursor = resolver.query(uri, projection, select, groupBy, "PrimaryDisplayName COLLATE LOCALIZED ASC");
		        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {		
			        String[] columns = cursor.getColumnNames();
			        // Copies every non-empty column of the first row into the bundle as a string.
			        // checkDialog marks that a row was found, and this gates the phone-type query
			        // below.
			        if (cursor.moveToFirst() && columns != null) {		            	
		    		    bundle = new Bundle();
		                for (String name : columns) {
		                	if (!TextUtils.isEmpty(name)) {
			                	int columnIndex = cursor.getColumnIndex(name);
			                	String columnValue = columnIndex != -1 ? cursor.getString(columnIndex) : null;			                	
			            	    if (!TextUtils.isEmpty(columnValue)) {
			            	    	if (name.equals("PhoneNumber")) {
			            	    		phoneNumber = columnValue;
			            	    	}		            	    	
			                        bundle.putString(name, columnValue);
			                    }
		                	}
		                }
		                checkDialog = true;
        		    }
		        }
	        } catch (Throwable t) {
            	a_2.a(t);
            } finally {
            	if (cursor != null) {
                	if (!cursor.isClosed()) {
                		cursor.close();
                	}
                	cursor = null;
            	}
            }
            // extras stays null when no row matched, and bindContact then falls back to binding by
            // number or by id.
            if (bundle != null) {
     	        value.extras = bundle;
	        }

	  		// Mobile type
	    	// -------------------------------------------------------------------------
			if (checkDialog && !TextUtils.isEmpty(normalizedNumber)) {
	            projection = new String[] { "*" };
	            select = "IsHeader = 0 AND PhoneNumberNormalized = " + DatabaseUtils.sqlEscapeString(normalizedNumber);
	        	String[] orderBy = { "ContactId" };
		        cursor = null;
				try {
		    		cursor = resolver.query(uri, projection, select, orderBy, "PrimaryDisplayName COLLATE LOCALIZED ASC");
			        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
			            if (cursor.moveToFirst()) {
			            	int phoneType = -1;
				            int columnIndex = cursor.getColumnIndex("PhoneNumberType");
				            if (columnIndex != -1) {
				            	phoneType = cursor.getInt(columnIndex);
				            }
							String customLabel = null;
				            columnIndex = cursor.getColumnIndex("PhoneCustomLabel");
				            if (columnIndex != -1) {
				            	customLabel = cursor.getString(columnIndex);
				            }								            
				            phoneNumberType = CallHelper.getPhoneTypeLabel(context, phoneType, customLabel);
				        }
		            }
	            } catch (Throwable t) {
	            	a_2.a(t);
	            } finally {
	            	if (cursor != null) {
		                cursor.close();
		                cursor = null;
	            	}
	            }
			}
  	    
            // No contact extras for special numbers or the BRHero user
			// -------------------------------------------------------------------------
            boolean dialogCheck = KeyboardHelper.isSpecialNumber(context, dialedNumber);
		    String BRHeroUserId = null;
		    String BRHeroMsisdn = null;
		    SharedPreferences prefs = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
		    if (prefs != null) {
		    	BRHeroUserId = prefs.getString("BRHeroUserId", null);
		    	BRHeroMsisdn = prefs.getString("BRHeroMsisdn", null);
		    }				    
		    if (!dialogCheck) {
			    if (!TextUtils.isEmpty(BRHeroUserId)) {
			    	if (value.contact != null && BRHeroUserId.equals(value.contact.userId)) {
			    		dialogCheck = true;
			    	}
			    }
		    }
		    if (!dialogCheck) {
			    if (!TextUtils.isEmpty(BRHeroMsisdn) && 
			    		BRHeroMsisdn.equals(subNumber)) {
			    	dialogCheck = true;
			    }
		    }
	        
		    // Contact extras
			// -------------------------------------------------------------------------
            Bundle contactBundle = null;
            // The bundle is built only for a number that matched no contact id or lookup key.
            // PhoneNumber is always set; DisplayName and photoIdURL are added only when non-empty.
            if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey) && !dialogCheck) {
         	   contactBundle = new Bundle();
         	   contactBundle.putString("PhoneNumber", dialedNumber);
               String displayName = null;
               String photoIdURI = null;
  	           Contact tempContact = value.contact;
  	           if (tempContact != null) {
                   displayName = ContactHelper.getDisplayName(tempContact);
                   photoIdURI = tempContact.getAvatarUrl();
  	           }
               if (!TextUtils.isEmpty(displayName)) {
            	   contactBundle.putString("DisplayName", displayName);
               }
               if (!TextUtils.isEmpty(photoIdURI)) {
	               contactBundle.putString("photoIdURL", photoIdURI);
               }
            }		    

            output = new ArrayList<Object>();
            output.add(value);
            if (contactBundle != null) {
            	output.add(contactBundle);
            }            
            return output;			
		}
 
        /**
         * Clearing syncTask lets startSyncTask run again. A cancelled task never reaches
         * bindContact.
         */
        @Override
        protected void onCancelled() {
        	syncTask = null;
        }
        
        /**
         * contactExtras is reset before it is read, so a result without a bundle hides the button.
         * A null output skips bindContact, so the button keeps its old visibility.
         */
        @Override
        protected void onPostExecute(List<Object> output) {
    		syncTask = null;
    		contactExtras = null;
        	if (output != null) {
        		ValueHolder value = output.size() > 0 ? (ValueHolder) output.get(0) : null;
        		if (output.size() > 1) {
        			contactExtras = (Bundle) output.get(1);     			
        		}
    		    fragment.bindContact(value);	
        	}
        }
	}
	
	/**
	 * Carries the matched Contact and the copied contact-row columns from the task to bindContact.
	 * Either one may be null.
	 */
	class ValueHolder {
  	    Bundle extras;
  	    Contact contact;

  	    private ValueHolder() {}
  	} 
}
