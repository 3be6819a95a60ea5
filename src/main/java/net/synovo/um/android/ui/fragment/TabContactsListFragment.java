/*
 * Shows contacts in a RecyclerView fed by a CursorLoader over a contacts URI chosen by customer
 * id, with a search box and a checkbox that narrow the query. Search text, checkbox toggles and
 * contact-store events restart either loader 1, which applies only the base filter, or loader 2,
 * which adds a name or number match. onLoadFinished hands the cursor to the adapter and shows or
 * hides the list and the empty view. Swiping a row from its left edge turns the row's Bundle into
 * a call request. Listeners are added in onResume and removed in onPause, and onPause snapshots
 * the user so the next resume can rebind rows if the profile changed.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityLifeCycleHost;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.KeypadListener;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PermissionActivity;
import net.synovo.um.android.helper.UserStoreListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.ui.adapter.ContactCursorAdapter2;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.P2PDialogBuilder;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Acts as its own loader callback and as a ContactListener, registered with the contact manager
 * only while resumed with a logged-in user.
 */
public final class TabContactsListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactListener
{
	/** The Constant TAG. */
	public static final String TAG = TabContactsListFragment.class.getSimpleName();
	
	/**
	 * Equal to the literal loader IDs used below: 1 runs the base query and 2 runs the query
	 * filtered in onCreateLoader.
	 */
	public final static int ALL_CONTACTS = 1;
	public final static int SOME_CONTACTS = 2;
	
	/**  Boolean flag to indicate current checkbox state (all, some) **/
	boolean someContactsOnly = false;
	
    /**
     * Holds the fragment only weakly, so a queued message 200 or 201 is dropped once the fragment
     * has been collected.
     */
    private final mUIHandler uiHandler = new mUIHandler(this);
    /**
     * Null until message 200 inflates the stub or finds the view by id; onLoadFinished posts 200
     * only while this is still null.
     */
    private View emptyView = null;
    private ViewStub emptyViewStub = null;
    private View emptyViewButton;
    /**
     * Snapshot of the logged-in user taken in onPause and compared in refreshUserIfChanged on the
     * next resume; null before the first pause and after onDestroy.
     */
    private Contact userContact = null;
    private CheckBox someContactsCheckBox;
    /**
     * Set only in onCreate, and only when an application context is available, so it may stay
     * null.
     */
    private AnalyticsHelper statusHelper;
	
	/**
	 * *
	 * RecycleView support.
	 *
	 */
	
	/** The mRecyclerView ref. **/
	RecyclerView recyclerView;
	
	/** The mSearchEditText ref. **/
	SearchEditText searchEditText;
	
	/** The clear search button ref. **/
	View clearSearchButton;
	
	/**
	 * Hidden while the list is dragged and by message 201; its clicks go to singleClickListener,
	 * which opens the system insert-contact screen.
	 */
	View addContactButton;
	
	/** The P2PDialogBuilder ref. **/
	P2PDialogBuilder p2pDialogBuilder;
	
	/**
	 * *
	 * Search TextWatcher.
	 *
	 */
	private TextWatcher searchTextWatcher = new TextWatcher()
	{
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void afterTextChanged(Editable s) 
		{
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			
		}

		// An empty query reloads loader 1, or loader 2 with no name when someContactsOnly is set;
		// any other text, trimmed, goes to loader 2 under the key "name". The other loader is
		// destroyed first so its results stop arriving. Example: "  ann " puts "ann" in the
		// bundle. The clear button follows the raw length, so text made only of spaces still shows
		// it.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			try 
			{
				LoaderManager loaderManager = fragment.getLoaderManager();
				
				if (loaderManager != null && s != null)
				{
					if (s.length() == 0)
					{
						if (someContactsOnly)
						{
							loaderManager.destroyLoader(1);
							loaderManager.restartLoader(2, null, fragment);
						}
						else
						{
							loaderManager.destroyLoader(2);
							loaderManager.restartLoader(1, null, fragment);	
						}
					}
					else
					{
						Bundle bundle = new Bundle();
						
						String trimmed = s.toString().trim();
						
						bundle.putString("name", trimmed);
						
						loaderManager.destroyLoader(1);
						loaderManager.restartLoader(2, bundle, fragment);
					}
					
					if (fragment.clearSearchButton != null)
					{
						if (s.length() > 0)
						{
							fragment.clearSearchButton.setVisibility(View.VISIBLE);
						}
						else
						{
							fragment.clearSearchButton.setVisibility(View.GONE);
						}
					}
				}
			} 
			catch (Throwable th) 
			{
				a_2.a(th);
			} 
		}
		
	};		
	
	/**  The contacts adapter. */
	ContactCursorAdapter2 adapter;
	
	private SimpleSwipeListener swipeLayoutListener = new SimpleSwipeListener()
    {
    	private TabContactsListFragment fragment = TabContactsListFragment.this;

		// Fires when a row finishes opening. It reveals the as.lC view, hides as.ld and asks the
		// host for its mask when the host is a ContactActivityFragmentListener.
		@Override
		public void onOpen(SwipeLayout layout) 
		{
    		View left = null;
    		View middle = null;
    		SwipeLayout.DragEdge dir = null;
    		Bundle bundle = null;

    		if (layout != null)
    		{
	    		left = layout.findViewById(as.lC);
	    		middle = layout.findViewById(as.ld);
	    		
	    		dir = layout.getDragEdge();
	    	    
	    	    // The row's Bundle is optional; when it is missing or not a Bundle,
	    	    // startCallFromBundle gets null and returns without calling.
	    	    Object object = layout.getTag(as.bl);
	    	    
	    	    if (object != null && object instanceof Bundle)
	    	    {
	    	    	bundle = (Bundle)object;
	    	    }
    		}
    	       	    
    	    if (left != null)
    	    {
    	    	left.setVisibility(View.VISIBLE);
    	    }
    	    
    	    if (middle != null)
    	    {
    	    	middle.setVisibility(View.GONE);
    	    }
    	    
    	    ContactActivityFragment.ContactActivityFragmentListener fragmentListener = null;
    	    
    	    if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)
    	    {
    	    	fragmentListener = (ContactActivityFragment.ContactActivityFragmentListener)fragment.activityListener;
    	    }
    	    
    	    if (fragmentListener != null)
    	    {
    	    	fragmentListener.requestMaskStack();
    	    }
    	    
    	    // Only a swipe from the left edge starts a call; afterwards refreshAdapter closes
    	    // every open row.
    	    if (dir == SwipeLayout.DragEdge.Left)
    	    {
    	    	fragment.startCallFromBundle(bundle);
    	    	fragment.refreshAdapter();
    	    }
        }
		
		@Override
		public void onClose(SwipeLayout layout) 
		{
    		View left = null;
    		View middle = null;

    		if (layout != null)
    		{
	    		left = layout.findViewById(as.lC);
	    		middle = layout.findViewById(as.ld);
    		}
    	    
    	    if (left != null)
    	    {
    	    	left.setVisibility(View.GONE);
    	    }
    	    
    	    if (middle != null)
    	    {
    	    	middle.setVisibility(View.VISIBLE);
    	    }
    	    
    	    boolean noDeleteSwipe = false;
    	    
    	    // The mask is removed only when the adapter reports no row still open, so closing one
    	    // of two open rows keeps it.
    	    noDeleteSwipe = fragment.adapter != null ? fragment.adapter.hasOpenItems():false;
    	    	    	    
    	    if (!noDeleteSwipe)
    	    {
    	    	ContactActivityFragment.ContactActivityFragmentListener fragmentListener = null;
        	    
        	    if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener)
        	    {
        	    	fragmentListener = (ContactActivityFragment.ContactActivityFragmentListener)fragment.activityListener;
        	    }
        	    
        	    if (fragmentListener != null)
        	    {
        	    	fragmentListener.requestMaskStackRemove();
        	    }
    	    }
        }
    };
	
    /**
     * *
     * Handle bottom navigation and tab button click clear.
     * 
     */
	private NavigationEventListener tabChangeListener = new NavigationEventListener()
	{		
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		// Each navigation event only closes open swipe rows.
		@Override
		public void OnBottomNavigationClickEvent()
		{
			fragment.refreshAdapter();
		}

		/**
		 * event fired when user changes tab
		 */
		@Override
		public void OnTabChangeEvent()
		{
			fragment.refreshAdapter();
		}

		/**
		 * Event fired when user back press is started
		 */
		@Override
		public void OnMenuBackPressEvent()
		{
			fragment.refreshAdapter();
		}
	};
	
	private KeyboardDismissListener keyboardListener = new KeyboardDismissListener()
	{		
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void requestKeyboardDismiss() 
		{
			// A keyboard-dismiss request reuses ensureHandler, which hides the keyboard and moves
			// focus off an empty search box.
			fragment.ensureHandler();
		}
	};
	
    private SingleClickListener singleClickListener = new SingleClickListener()
    {		
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void onSingleClick(View view)
		{
			Activity activity = fragment.getActivity();
			
			if (view == null || activity == null || activity.isFinishing())
			{
				return;
			}	
						
			int id = view.getId();
			
			// as.db is the button inside the empty view, wired by message 200, and leads to
			// settings; as.eH is the add-contact button.
			if (id == as.db)
			{
				fragment.sendUserToSettings();
			}
			else if (id == as.eH)
			{	
				fragment.ensureHandler();
				
				a_2.c("TabContactsListFragment - sendUserToDeviceContact - INSERT OR DELETE", 5);
				
				activity = fragment.getActivity();
				
				try 
				{
					// ACTION_INSERT on the contacts URI with the raw-contact type opens the
					// platform contact editor; the extra asks the editor to finish after saving.
					Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
	                intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
	                intent.putExtra("finishActivityOnSaveCompleted", true);
	                fragment.startActivity(intent);
				}
				catch (ActivityNotFoundException anfEx)
				{
					a_2.c("TabContactsListFragment - ActivityNotFoundException - sendUserToDeviceContact -error", 5);
					a_2.a(anfEx);
					
					activity = fragment.getActivity();
					
					if (activity != null && !activity.isFinishing())
					{
						DlgLabel alertDlg = new DlgLabel("DLGBUPD");
						
						AlertDialogFragment.newInstance(alertDlg);
						
						View.OnClickListener clickListener = new View.OnClickListener()
						{
							private TabContactsListFragment fragment = TabContactsListFragment.this;

							@Override
							public void onClick(View v) 
							{
								a_2.c("TabContactsListFragment - alertDialog - onClick - " + v.getTag(), 5);
								
								Activity activity = fragment.getActivity();
								
								BaseActivity baseActivity = null;
								
								if (activity != null && activity instanceof BaseActivity)
								{
									baseActivity = (BaseActivity)activity;
								}	
								
								if (baseActivity != null)
								{
									baseActivity.stopAlertDialog();
								}
							}
						};
									
						((BaseActivity)fragment.getActivity()).startAlertDialog(null, alertDlg, "E", clickListener);
					}
				}		
			}
		}	
	};
	
    private UserStoreListener userStoredListener = new UserStoreListener()
    {
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void onUserStored()
		{
			// Called through the lifecycle host registered in onResume; rebinds every row.
			if (fragment.adapter != null)
			{
				fragment.adapter.notifyDataSetChanged();
			}
		}	
    };
    
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
    {
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState)
		{
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
			{
				fragment.ensureHandler();
				
				setAddButtonVisible(false);
				
				if (fragment.adapter != null)
				{
					fragment.adapter.closeAllItems();
				}
			}
			else if (newState == RecyclerView.SCROLL_STATE_IDLE)
			{
				setAddButtonVisible(true);
			}
		}	

		private synchronized void setAddButtonVisible(boolean visible)
		{		
			if (fragment.addContactButton != null)
			{
				if (visible)
				{			
						fragment.addContactButton.setVisibility(View.VISIBLE);
				}
				else
				{				
					fragment.addContactButton.setVisibility(View.GONE);				
				}
			}		
		}
    };
    
    private CompoundButton.OnCheckedChangeListener checkedChangeListener  = new CompoundButton.OnCheckedChangeListener()
    {
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			if (buttonView != null)
			{
				int id = buttonView.getId();
				
				// Only the some-contacts checkbox is handled; its state picks the loader in
				// updateSearchLoader and adds the MeetContactRules clause in onCreateLoader.
				if (id == as.ot)
				{
					fragment.someContactsOnly = isChecked;
					fragment.updateSearchLoader();
				}
			}
		}
    };
    
    private BaseDialogFragment.DialogBuildListener dialogBuildListener = new BaseDialogFragment.DialogBuildListener()
    {
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		/**
		 * Event fired by Dialog after onCreateDialog is finished.
		 * @param dialogFragment
		 */
		@Override
		public void buildDialog(BaseDialogFragment dialogFragment) 
		{
			// The builder reference is dropped once the dialog exists. The dialog is shown under
			// tag "p2pDialog" only while the activity is alive and the fragment is not being
			// removed.
			fragment.p2pDialogBuilder = null;
			
	    	Activity activity = fragment.getActivity();
	    	
	    	if (activity != null && !activity.isFinishing() && !fragment.isRemoving())
	    	{
		    	FragmentManager manager = fragment.getFragmentManager();
		    	
		    	if (manager != null && dialogFragment != null)
		    	{
		    		dialogFragment.show(manager,"p2pDialog");
		    	}
	    	}
		}
    };
    
    private KeypadListener keypadListener = new KeypadListener()
    {
		private TabContactsListFragment fragment = TabContactsListFragment.this;

		/**
		 * Event fired by keypad when keypad is dismissed. 
		 */
		@Override
		public void dismissKeypad() 
		{
			fragment.ensureHandler();
		}
    };
	
	/**
	 * *
	 * Constructor.
	 *
	 */
	public TabContactsListFragment() {
	}

	/**
	 * *
	 * onCreate override.
	 * 
	 * Called by Android when the fragment is created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		a_2.c("TabContactsListFragment - onCreate", 5);

		super.onCreate(savedInstanceState);
		
		// Created with no cursor in onCreate, so it stays the same across view recreation;
		// onLoadFinished supplies cursors later.
		adapter = new ContactCursorAdapter2(getActivity(), null);
		adapter.setSwipeListener(swipeLayoutListener);
		
		Activity activity = getActivity();
		
		Context context = null;
		
		if (activity != null)
		{
			context = activity.getApplicationContext();
		}
		
		if (context != null)
		{
			this.statusHelper = AnalyticsHelper.getInstance(context);
		}
	}
	
	/**
	 * *
	 * onCreateView
	 * 
	 * Overridden method.  Called when ever an activity / frag needs to redraw
	 * it self.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		a_2.c("TabContactsListFragment - onCreateView", 5);
		
		View retValue = null;

		// A view returned by the base class is kept; otherwise the bi.bb layout is inflated.
		// Without a container, nothing is inflated or bound and the view fields keep their earlier
		// values.
		retValue = super.onCreateView(inflater, container, savedInstanceState);
		
		if (container != null)
		{
			if (retValue == null)
			{			
				if (inflater != null)
				{
					try 
					{
						retValue = inflater.inflate(bi.bb, container, false);
					}
					catch (Throwable th)
					{
						
					}
				}
			}
			
			// Any of these lookups returns null when the id is absent from the layout, and every
			// later use checks for null.
			if (retValue != null)
			{
				recyclerView = (RecyclerView)retValue.findViewById(as.cS);
				
				searchEditText = (SearchEditText)retValue.findViewById(as.ns);
				
				clearSearchButton = retValue.findViewById(as.cy);
				emptyViewStub = (ViewStub)retValue.findViewById(as.gj);
				emptyView = retValue.findViewById(as.fY);	
				addContactButton = retValue.findViewById(as.eH);
				
				someContactsCheckBox = (CheckBox)retValue.findViewById(as.ot);
			}
		}
		
		return retValue;
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		if (activityListener != null)
		{
			// Under a ContactListActivityListener host, the done toolbar is turned off and no
			// apply-change listener is kept.
			if (activityListener != null && activityListener instanceof ContactsListActivity.ContactListActivityListener)
			{
				ContactsListActivity.ContactListActivityListener ca = (ContactsListActivity.ContactListActivityListener)activityListener;
				ca.requestDoneToolBar(false);
				ca.setApplyChangeListener(null);
			}			
		}
		
		if (recyclerView != null)
		{
			// Rows use a vertical LinearLayoutManager and the adapter from onCreate;
			// setHasFixedSize tells RecyclerView that adapter changes never resize the list
			// itself.
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			
			recyclerView.setLayoutManager(linearLayoutManager);

			recyclerView.setAdapter(adapter);
		}
		
		if (adapter != null)
		{	
			adapter.setActivityListener(activityListener);
		}
		
		if (clearSearchButton != null)
		{
			clearSearchButton.setOnClickListener(new View.OnClickListener() 
			{
				private TabContactsListFragment fragment = TabContactsListFragment.this;

				@Override
				public void onClick(View v) 
				{
					Activity activity = fragment.getActivity();
					
					// Acts only while the fragment is attached and not leaving. Clearing the text
					// fires the search watcher added in onResume, which reloads the list; focus
					// then moves to the list and the keyboard is hidden.
					if (activity != null && !activity.isFinishing() && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()
							&& v != null && v.getId() == as.cy && fragment.searchEditText != null && fragment.recyclerView != null)
					{					
						 fragment.searchEditText.setText("");
						 fragment.searchEditText.clearFocus();
						 fragment.recyclerView.requestFocus();
						 KeyboardHelper.setKeyboardVisible(activity, fragment.searchEditText, false);
					}
				}});	
		}
		
		if (addContactButton != null)
		{
			addContactButton.setOnClickListener(singleClickListener);
		}
		
	}
	
	@Override
	protected final void init() 
	{		
		super.init();
		
		LoaderManager loaderManager = getLoaderManager();
		
		if (loaderManager != null)
		{		
			// Starts with loader 1; restartLoader drops any earlier loader 1, so the query is
			// rebuilt with the current someContactsOnly flag.
			loaderManager.restartLoader(1, null, this);
		}
	}

	/**
	 * *
	 * onResume override.
	 * 
	 * Called by Android when activity becomes visible.
	 */
	@Override
	public final void onResume() 
	{		
		super.onResume();
		
		a_2.c("TabContactsListFragment - onResume", 5);
		
		boolean vis = isVisible();
		
		a_2.c("TabContactsListFragment - setToolBar" + " - isVisible:" + vis, 5);
		
		if (activityListener != null && activityListener instanceof ContactsListActivity.ContactListActivityListener)
		{
			ContactsListActivity.ContactListActivityListener ca = (ContactsListActivity.ContactListActivityListener)activityListener;
			
			ca.requestMenu();
		}
			
		// An empty section gives the toolbar no entries.
		ArrayList<ContactSection.Entry> entries = new ArrayList<ContactSection.Entry>();
		ContactSection contactSection = new ContactSection(entries, null);
		
		setToolbarData(contactSection);

		if (searchEditText != null)
		{		
			// Paired with removal in onPause, so typing reloads the list only while the fragment
			// is resumed.
			searchEditText.addTextChangedListener(this.searchTextWatcher);
		}

		// Make sure there is an active user profile
		
		UserManager userManager = AppManager.getUserManager();
		
		// The contact listener is added only for a logged-in user with a profile; onPause removes
		// it in every case.
		if (userManager != null && userManager.isLoggedIn() && userManager.getUser() != null)
		{
			// Register our callbacks for contact related events
			ContactManager contactManager = AppManager.getContactManager();
			
	        if (contactManager != null)
	        {
	            contactManager.addListener(this);
	        }
		}
		
		Activity activity = getActivity();
       	
    	// These registrations run only when the activity is not restarting. onPause removes them
    	// every time, so after a restart they stay off until a later resume.
    	if (activity != null && !isActivityRestarting())
    	{        	
        	if (statusHelper != null)
        	{
        		statusHelper.update("ARSC");
        		statusHelper.update("APPC");
        		statusHelper.update("APEC");
        	}
        	
        	if (activity != null && activity instanceof KeyboardHandlerHost)
			{
				KeyboardHandlerHost handlerHost  = (KeyboardHandlerHost)activity;
				
				handlerHost.addKeyboardHandler(TAG, keyboardListener);
			}
        	
			ButtonClickHost buttonClickHost = null;
			
			if (activityListener != null && activityListener instanceof ButtonClickHost)
			{
				buttonClickHost = (ButtonClickHost)activityListener;
			}
			
			if (buttonClickHost != null)
			{
				buttonClickHost.setButtonClickEventListener(TAG, tabChangeListener);
			}
			
			if (activity instanceof KeyboardHandlerHost)
			{
				KeyboardHandlerHost handlerHost  = (KeyboardHandlerHost)activity;
				
				handlerHost.addKeyboardHandler(TAG, keyboardListener);
			}
			
        	// Start listening to activity life cycle
			if (activity instanceof ActivityLifeCycleHost)
        	{
        		ActivityLifeCycleHost activityCycleHost = (ActivityLifeCycleHost)activity;
        		activityCycleHost.addActivityLifeCycleListener(TAG, this.userStoredListener);
        	}
			
			// Must run after the snapshot made in onPause; on the first resume the snapshot is
			// null and nothing is compared.
			this.refreshUserIfChanged();
			
        	if (recyclerView != null)
			{
				recyclerView.addOnScrollListener(this.scrollListener);
			}	

        	if (someContactsCheckBox != null)
        	{
        		someContactsCheckBox.setOnCheckedChangeListener(this.checkedChangeListener);
        	}
    	}
	}

	@Override
	public final void onPause() {
		
		super.onPause();
		
		if (searchEditText != null)
		{		
			// Each registration from onResume is undone here, keyed by TAG where the host requires
			// a key.
			searchEditText.removeTextChangedListener(this.searchTextWatcher);
		}
		
		Activity activity = getActivity();
		
		KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);
		
    	// Stop listening for contact mgr events 
		ContactManager contactManager = AppManager.getContactManager();
		
    	if (contactManager != null)
    	{
    		contactManager.removeListener(this);
    	}
		
		activity = getActivity();

		if (activity != null && activity instanceof KeyboardHandlerHost)
		{
			KeyboardHandlerHost handlerHost  = (KeyboardHandlerHost)activity;
			
			handlerHost.removeKeyboardHandler(TAG);
		}
    	
		ButtonClickHost buttonClickHost = null;
		
		if (activityListener != null && activityListener instanceof ButtonClickHost)
		{
			buttonClickHost = (ButtonClickHost)activityListener;
		}	
		
		if (buttonClickHost != null)
		{
			buttonClickHost.setButtonClickEventListener(TAG, null);
		}
		
		if (activity != null && activity instanceof KeyboardHandlerHost)
		{
			KeyboardHandlerHost handlerHost  = (KeyboardHandlerHost)activity;
			
			handlerHost.removeKeyboardHandler(TAG);
		}
		
    	// Stop listening to activity life cycle
		if (activity != null && activity instanceof ActivityLifeCycleHost)
    	{
    		ActivityLifeCycleHost activityCycleHost = (ActivityLifeCycleHost)activity;
    		activityCycleHost.removeActivityLifeCycleListener(TAG);
    	}
		
		UserManager userManager = AppManager.getUserManager();
		
		// The snapshot is reset first, so a logged-out user leaves it null and the next
		// refreshUserIfChanged compares nothing.
		this.userContact = null;
		
		if (userManager != null && userManager.isLoggedIn())
		{
			User user = userManager.getUser();
			
			if (user != null)
			{
				this.userContact = new Contact(user.id, user.firstName, user.lastName, user.mobileNumber);
				this.userContact.avatarUri = user.avatarUri;
			}
		}
		
		if (recyclerView != null)
		{
			recyclerView.removeOnScrollListener(this.scrollListener);
		}		
		
		if (someContactsCheckBox != null)
    	{
    		someContactsCheckBox.setOnCheckedChangeListener(null);
    	}
	}

	@Override
	public final void onDestroy() 
	{
		super.onDestroy();
		
		// Releases any pending dialog builder and clears the user snapshot.
		if (this.p2pDialogBuilder != null)
		{
			this.p2pDialogBuilder.destroy();
			this.p2pDialogBuilder = null;
		}
		
		this.userContact = null;
	}

	@Override
	public final Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		// Returns null when the fragment has no activity. The application context must be an
		// IdtApplication, since its customer id selects the contacts URI.
		Activity activity = getActivity();
		
		Context context = null;
		
		if (activity != null)
		{
			context = activity.getApplicationContext();
		}	
		
		CursorLoader cursorLoader = null;
		
		if (context != null)
		{	
			String customerId = ((IdtApplication)context).getCustomerId();
			
			Uri uri = ContactUris.getContactsUri(customerId);

			// Besides every column, the query counts distinct normalized numbers as
			// TEMPPHONECOUNT, which startCallFromBundle uses to decide whether one number can be
			// passed on, and takes the largest bossShare as BossShareCount.
			String[] projection = {"*", 
					"count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT",
					"MAX(bossShare) AS BossShareCount"};
			
			// Base filter for both loaders; someContactsOnly adds MeetContactRules = 1 whichever
			// loader is built.
			String selection = "IsPhone=1 AND MeetTnRules = 1 AND IsHeader = 0";
					
			
			if (someContactsOnly)
			{
				selection += " AND MeetContactRules = 1";
			}
			
			switch (id)
			{
				// Loader 2 adds a substring match on the display name or the normalized number;
				// loader 1 and any other id keep only the base filter.
				case 2:
				{
					String name = "";
					
					String temp = null;
					
					if (args != null)
					{
						temp = args.getString("name");
					}
					
					name = temp == null ? "" : temp;
					
					// Uppercasing the query matches the UPPER() applied to both columns, making
					// the match case-insensitive for ASCII letters.
					name = KeyboardHelper.toAsciiUpperCase(name);
					
					// The number form strips parentheses, #, +, whitespace and hyphens: "(555)
					// 123-4567" becomes "5551234567". If nothing remains, as for "+-", the name
					// itself is used.
					String number = name.replaceAll("[()#\\+\\s-]+", "");
					
					if (TextUtils.isEmpty(number))
					{
						number = name;
					}
					
					// Escaped values without their surrounding quotes, placed inside the LIKE patterns
					String escapName = DatabaseUtils.sqlEscapeString(name);
					// sqlEscapeString wraps the value in single quotes and doubles any inner
					// quote. Example: O'BRIEN becomes 'O''BRIEN', and substring(1, length - 1)
					// leaves O''BRIEN. An empty name escapes to '' and leaves an empty body,
					// giving the pattern '%%'.
					int nameEnd = escapName.length() - 1;
					String escapNumber = DatabaseUtils.sqlEscapeString(number);
					int numberEnd = escapNumber.length() - 1;
					
			        selection += " AND ( (UPPER(PrimaryDisplayName) LIKE ('%" + escapName.substring(1, nameEnd) + "%')) OR (UPPER(PhoneNumberNormalized) LIKE ('%" + escapNumber.substring(1, numberEnd) +"%')) )";
				}
				break;
				default:
				{
					
				}
				break;
			}

			a_2.c("TabContactsListFragment - onCreateLoader - where=" + selection, 5);
			
			// Sorted by display name with the localized collation, then by PrimaryContactType
			// descending for equal names.
			String orderBy = "PrimaryDisplayName COLLATE LOCALIZED ASC, PrimaryContactType DESC";
			
			String groupBy2 = "ContactId";
			
			cursorLoader = new CursorLoader(getActivity(), uri, projection, 
					selection, new String[]{groupBy2}, orderBy);
			
		}
		
		return cursorLoader;
	}

	@Override
	public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) 
	{		
		a_2.c("TabContactsListFragment - onLoadFinished", 5);
		
		if (adapter != null)
		{					
			// Only loader 1 with the checkbox off changes the empty view, so an empty search or
			// some-contacts result only hides the list.
			if (loader != null && loader.getId() == 1 && !someContactsOnly)
			{
				int cursorCount = 0;
				
				if (cursor != null && !cursor.isClosed())
				{
					cursorCount = cursor.getCount();
				}
				
				if (cursorCount == 0)
				{
					if (this.emptyView == null)
					{
						// Before the stub has been inflated, message 200 is posted to inflate and
						// show it; later empty results only make it visible.
						this.uiHandler.sendEmptyMessage(200);
					}
					else if (this.emptyView != null)
					{
						this.emptyView.setVisibility(View.VISIBLE);
					}
				}
				else if (cursorCount > 0)
				{
					if (this.emptyView != null)
					{
						this.emptyView.setVisibility(View.GONE);
					}
				}
			}

			if (cursor != null && !cursor.isClosed())
			{
				if (recyclerView != null)
				{
					// An empty cursor makes the list INVISIBLE rather than GONE, so it keeps its
					// layout space.
					if (cursor.getCount() == 0)
					{
						recyclerView.setVisibility(View.INVISIBLE);
					}
					else
					{
						recyclerView.setVisibility(View.VISIBLE);
					}
				}
				adapter.changeCursor(cursor);
			}
			else
			{
				// A null or closed cursor leaves the adapter with no data.
				adapter.swapCursor(null);
			}
		}
	}

	/**
	 * Called by android when loader is being reset.
	 */
	@Override
	public final void onLoaderReset(Loader<Cursor> loader) 
	{  
		if (adapter != null)
		{
			adapter.swapCursor(null);
		}
	}	

	/**
	 * Reached only through mUIHandler. Message 200 shows the empty view, and 201 starts a call
	 * from a Bundle in msg.obj; other codes are ignored.
	 */
	private synchronized void onHandleMessage2(Message msg) 
	{
		if (msg != null)
		{
	        switch (msg.what)
	        {
	        	case 200:
	        	{
	        		// Show the empty view, inflating it from its stub first if needed
	        		if (this.emptyView == null && this.emptyViewStub != null)
	        		{
	        			try
	        			{
	        				// A ViewStub can be inflated only once, so a failure here falls back
	        				// to finding the inflated view by its id below.
	        				emptyView = emptyViewStub.inflate();
	        			}
	        			catch (Throwable th)
	        			{
	        				
	        			}
	        		}
	                
	       			if (this.emptyView == null)
	    			{
	    				if (getView() != null)
	    				{
	    	                emptyView = getView().findViewById(as.fY);
	    				}
	    			}
	       			
	    			if (this.emptyView != null)
	    			{
	    				emptyView.setVisibility(View.VISIBLE);
	    				
	    				if (emptyViewButton == null)
	    				{
	    					emptyViewButton = emptyView.findViewById(as.db);
	    				}
	    				
		    			// The settings button gets its listener only on API 23 and later; on
		    			// earlier versions it gets no click handling here.
		    			if (emptyViewButton != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		    			{
		    				emptyViewButton.setOnClickListener(this.singleClickListener);
		    			}
	    			}
	        	}
	        	break;
	        	case 201:
	        	{
	        		// The add button is hidden first. Call details come from the Bundle, and a
	        		// missing or non-numeric PhoneNumberType stays -1.
	        		if (addContactButton != null) addContactButton.setVisibility(View.GONE);
	        		
	        		Object object = msg.obj;
	        		
					Activity activity = getActivity();
					
					if (activity != null && !activity.isFinishing() && object != null)
					{
					
			    		String displayName = null;
			    		String phoneNumber = null;
			    		String contactId = null;
			    		int phoneType = -1;	
			    		String callAttemptType = null;
			    		
			    		if (object != null)
			    		{
			    			if (object instanceof Bundle)
			    			{
			    				Bundle bundle = (android.os.Bundle)object;
			    				phoneNumber = bundle.getString("PhoneNumber", null);
			    				
			    				{
			    					contactId = bundle.getString("ContactId", null);
			    					
			    					String temp = bundle.getString("PhoneNumberType", null);
			    					
			    					callAttemptType = bundle.getString("CallAttemptType", null);    
			    					
			    					if (temp != null)
			    					{
										try
										{
											phoneType = Integer.parseInt(temp);
										}
										catch(Exception ex)
										{
											
										}
			    					}
			    					
			    					
			    					displayName = bundle.getString("DisplayName", null);
			    				}
			    			}
			    		}
			    		
		       			// Runs only with a live activity and a non-null msg.obj; fields absent
		       			// from the Bundle reach CallHelper as null.
		       			CallHelper.startCall(activity, getTag(), contactId, phoneNumber, displayName, phoneType, false, callAttemptType);
					}
	        	}
	        	break;
	        }
		}
	}
	
	@Override
	public final void onContactRequestFinished(AppResponse response)
	{
	}
	
	@Override
	public final void onContactsStored(List<Contact> contacts)
	{
		// Newly stored contacts rerun whichever loader fits the current search text and checkbox.
		updateSearchLoader();
	}
	
	@Override
	public final void onAddressBookChanged(boolean isUploadOnly, Uri bookUri)
	{	
	}
	
	@Override
	public final void onMessageDeliveriesStored(List<MessageDelivery> deliveries) 
	{
		AnalyticsHelper statusHelper = null;
		
		Activity activity = getActivity();
		
		Context context = null;
		
		if (activity != null)
		{
			context = activity.getApplicationContext();
		}	
		
		if (context != null)
		{
			statusHelper = AnalyticsHelper.getInstance(context);
		}
			
		if (statusHelper != null)
		{
			// Each stored batch of deliveries updates the APPC status through a helper looked up
			// again here, then rebinds every row.
			statusHelper.update("APPC");
		}
			
		if (this.adapter != null)
		{
			this.adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * Triggered by a left-edge swipe. It needs a live activity, a non-empty Bundle and an
	 * activityListener that is a CallRequester; otherwise nothing happens.
	 */
	private synchronized void startCallFromBundle(Bundle bundle)
	{
		Activity activity = getActivity();
		
		if (activity == null || activity.isFinishing() || isRemoving())
		{
			return;
		}
		
		if (bundle == null || bundle.isEmpty() || this.activityListener == null)
		{
			return;
		}
		
		CallRequester callRequester = null;
		
		if (activityListener != null && activityListener instanceof CallRequester)
		{
			callRequester = (CallRequester)activityListener;
		}
		
		if (callRequester == null)
		{
			return;
		}
		
		ensureHandler();
		
		String contactId = bundle.getString("ContactId", null);
		String displayName = bundle.getString("PrimaryDisplayName", null);
		String temp = bundle.getString("PrimaryContactType", "");
		int primaryContactType = 0;
		
		// PrimaryContactType 2 marks a P2P contact; a missing or non-digit value counts as 0.
		if (!TextUtils.isEmpty(temp) && TextUtils.isDigitsOnly(temp))
		{
			try
			{
				primaryContactType = Integer.parseInt(temp);
			}
			catch(Throwable th)
			{
				
			}
		}
		boolean isP2P = primaryContactType == 2;
				
		temp = bundle.getString("TEMPPHONECOUNT");
		// Stays -1 when TEMPPHONECOUNT is absent, and then no call is requested at all.
		int contactPhoneCount = -1;
		
		if (!TextUtils.isEmpty(temp) && TextUtils.isDigitsOnly(temp))
		{
			contactPhoneCount = Integer.parseInt(temp);
		}
		
		String phoneNumber = bundle.getString("PhoneNumberHDMNormalized");
		
		// A number is carried only when the contact has exactly one distinct number. Example: with
		// a count of 3, the call Bundle holds only ContactId, DisplayName and IsP2P.
		phoneNumber = contactPhoneCount == 1 ? phoneNumber:null;
		
		Bundle callBundle = new Bundle();
		
		callBundle.putString("ContactId", contactId);
		callBundle.putString("DisplayName", displayName);
		callBundle.putBoolean("IsP2P", isP2P);
		
		if (contactPhoneCount > 0)
		{
			boolean clearCallState = false;
			
			// Only a single-number, non-P2P contact clears the progress dialog and call state and
			// gets PhoneNumber; a P2P contact with one number still requests a call without it.
			if (contactPhoneCount == 1 && !isP2P)
			{
				this.stopProgressDialogWithState();
				clearCallState = true;
				
				this.hideProgressDialog(clearCallState);

				callBundle.putString("PhoneNumber", phoneNumber);
			}
	
			callRequester.requestCall(activity, callBundle, null);
		}
	}
	
	
	/**
	 * Hides the keyboard, and when the search box is empty also moves focus to the list, so a
	 * non-empty query keeps its focus. It does nothing unless the activity is live and both views
	 * exist.
	 */
	final void ensureHandler()
	{
		Activity activity = getActivity();
		
		if (activity == null || activity.isFinishing() || isRemoving() || searchEditText == null || recyclerView == null)
		{
			return;
		}
		
		CharSequence charSequence = searchEditText.getText();
		
		if (charSequence == null || charSequence.length() == 0)
		{
			searchEditText.clearFocus();
			recyclerView.requestFocus();
		}

		KeyboardHelper.setKeyboardVisible(activity, searchEditText, false);
	}
	
	/**
	 * Closes every open swipe row; used after navigation events and after a swipe call.
	 */
	final synchronized void refreshAdapter()
	{
		if (this.adapter != null)
		{
			this.adapter.closeAllItems();
		}
	}
	
	/**
	 * Opens the settings screen from KeyboardHelper only when needsContactsPermission reports
	 * READ_CONTACTS as missing; if no activity handles the intent, the failure is only logged.
	 */
	final synchronized void sendUserToSettings()
	{
		Activity activity = getActivity();
		
		if (activity == null || activity.isFinishing() || !needsContactsPermission())
		{
			return;
		}
			
		Intent settingsIntent = KeyboardHelper.getSettingsIntent(activity);
		
		if (settingsIntent != null)
		{
			try 
			{
				startActivity(settingsIntent);	
			} 
			catch (ActivityNotFoundException anfEx) 
			{
				a_2.c("TabContactsListFragment - checkAndSendUserToSetting - activity not found", 5);
			} 			
		}
	}
	
	/**
	 * True only when the activity is a PermissionActivity and a_2.Q(activity) returns false, which
	 * adds READ_CONTACTS to the list.
	 */
	private synchronized boolean needsContactsPermission()
	{
		boolean needsPermission = false;
		
		Activity activity = getActivity();
		
		if (activity == null || activity.isFinishing())
		{
			return needsPermission;
		}
		
		PermissionActivity permissionActivity = null;		
		
		if (activity instanceof PermissionActivity)
		{
			permissionActivity = (PermissionActivity)activity;
		}
		
		if (permissionActivity == null)
		{
			return needsPermission;
		}
		
		ArrayList<String> permissionList = new ArrayList<String>();
		
		if (!a_2.Q(activity))
		{
			permissionList.add("android.permission.READ_CONTACTS");
		}
		
		needsPermission = permissionList.size() > 0;

		return needsPermission;
	}
	
	/**
	 * Compares the logged-in user with the onPause snapshot field by field and rebinds rows on any
	 * difference. Empty and null count as equal: a null lastName against an empty one is no
	 * change, but "Ann" against "Anne" is.
	 */
	private synchronized void refreshUserIfChanged()
	{
		UserManager userManager = AppManager.getUserManager();
		
    	if (userManager == null || !userManager.isLoggedIn())
    	{
    		return;
    	}
    	
		User user = userManager.getUser();
		
		if (user == null)
		{
			return;
		}
    	
    	boolean hasChange = false;

		// With no snapshot (first resume, or no user at the last pause), nothing is compared.
		if (this.userContact == null)
		{
			return;
		}
		
		String id = user.id;
		String firstName = user.firstName;
		String lastName = user.lastName;
		String avatarUrl = user.getAvatarUrl();

		if (!TextUtils.isEmpty(id))
		{
			if (!id.equals(userContact.userId))
			{
				hasChange = true;
			}
		}
		else if (!TextUtils.isEmpty(userContact.userId))
		{
			hasChange = true;
		}
		
		if (!TextUtils.isEmpty(firstName))
		{
			if (!firstName.equals(userContact.firstName))
			{
				hasChange = true;
			}
		}
		else if (!TextUtils.isEmpty(userContact.firstName))
		{
			hasChange = true;
		}
		
		if (!TextUtils.isEmpty(lastName))
		{
			if (!lastName.equals(userContact.lastName))
			{
				hasChange = true;
			}
		}
		else if (!TextUtils.isEmpty(userContact.lastName))
		{
			hasChange = true;
		}
		
		if (!TextUtils.isEmpty(avatarUrl))
		{
			if (!avatarUrl.equals(userContact.getAvatarUrl()))
			{
				hasChange = true;
			}
		}
		else if (!TextUtils.isEmpty(userContact.getAvatarUrl()))
		{
			hasChange = true;
		}
		
        if (hasChange && this.adapter != null)
        {
        	this.adapter.notifyDataSetChanged();
        }
	}
	
	/**
	 * Chooses the loader from the current text and checkbox: either one gives loader 2, with
	 * "name" set only for non-empty text, and neither gives loader 1. Example: spaces only, with
	 * the checkbox off, trim to empty and reload loader 1.
	 */
	final synchronized void updateSearchLoader()
	{
		String text = null;
		
		Activity activity = this.getActivity();
		
		if (activity == null || activity.isFinishing())
		{
			return;
		}
		
    	LoaderManager loaderManager = this.getLoaderManager();
    	
    	if (loaderManager == null)
    	{
    		return;
    	}

    	if (this.searchEditText != null)
    	{
	    	Editable editable = searchEditText.getText();
	    	
	    	if (editable != null)
	    	{
	    		text = editable.toString();
	    	}
    	}
    	
    	try 
    	{
    		if (text != null)
    		{
    			text = text.trim();
    		}
    		
			if (!TextUtils.isEmpty(text) || someContactsOnly)
			{
	    		Bundle args = new Bundle();
	    		
	    		if (!TextUtils.isEmpty(text))
	    		{
	    			args.putString("name", text);
	    		}
	    		
				loaderManager.destroyLoader(1);
				loaderManager.restartLoader(2, args, this);
			}
			else
			{
				loaderManager.destroyLoader(2);
				loaderManager.restartLoader(1, null, this);	
			}
		} 
    	catch (Throwable th) 
    	{
    		a_2.a(th);
		}	
	}
	
	/**
	 * Static, so it holds no implicit reference to the fragment; messages reach onHandleMessage2
	 * only while the weak reference is still set.
	 */
	static class mUIHandler extends Handler
    { 
        private final WeakReference<TabContactsListFragment> fragmentRef;
  
        public mUIHandler(TabContactsListFragment fragment)
        {
            fragmentRef = new WeakReference<TabContactsListFragment>(fragment);
        }
  
        @Override
        public void handleMessage(Message msg)
        {  
        	if (fragmentRef.get() != null)
        	{
        		fragmentRef.get().onHandleMessage2(msg);
        	}
        }
    }	
}
