/*
 * Shows one contact's detail screen: a list of its numbers and email addresses, each with call and
 * chat actions and rate text, plus bottom buttons for favorite, home-screen shortcut, add-contact
 * and block. The arguments supply a contact id or lookup key and/or a number. With an id or key,
 * CursorLoaderTask queries the account's contacts URI, feeds the rows to ContactDetailAdapter and
 * collects the distinct normalized numbers. syncData and loadDestinationRates then run, and their
 * results update the bottom buttons and the rate text. Without ids, ensureHandler looks the
 * contact up by normalizedNumber; if nothing is found, a one-row cursor shows the bare number and
 * Add Contact appears. onResume registers a content observer and contact-manager callbacks that
 * re-run these loads; onPause and onDestroy undo them and cancel the tasks.
 */
package net.synovo.um.android.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.AvatarProvider;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.helper.FlingListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.helper.PullToTopHelper;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.dialog.P2PDialogBuilder;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.activity.DeepLinkActivity;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.util.FeatureUtils;

import prirovan.Colors;

/**
 * Fragment that receives contact-manager callbacks through ContactListener. Its lifecycle methods
 * start and cancel every background load that feeds the adapter and the bottom buttons, and most
 * of its fields are shared between those loads and their result handlers.
 */
@Deprecated
public final class ContactDetailInfoFragment extends BaseFragment
		implements ContactListener
{
	public static final String TAG = ContactDetailInfoFragment.class.getSimpleName();
	/**
	 * Argument keys. blockContactKey must be true for the block check box ever to appear.
	 * optionLayoutKey defaults to true, and false hides the whole bottom button row.
	 */
	public static final String blockContactKey = "blockContact";
	public static final String optionLayoutKey = "bottomOptions";
	
	private ListView listView;
	private ScrollView scrollView;

    private Button shortcutButton;
    Button favoriteButton;
    CheckBox blockCheckBox;
    private View bottomOptionsLayout;
    private Button addContactButton;
	
	private Picasso picasso;
	
	/**
	 * Created once in onCreate with no cursor. Its cursor comes later from CursorLoaderTask or
	 * createEmptyCursor, and it is attached to listView in onActivityCreated.
	 */
	ContactDetailAdapter adapter;
	private CursorLoaderTask cursorLoaderTask;

    /**
     * Distinct normalized numbers sent for rate lookup. They come from the loaded cursor, or hold
     * just the single known number when there is no contact row.
     */
    ArrayList<String> phoneNumbers;
	private DestinationRates destinationRates;
	
	ContactManager contactManager;
	UserManager userManager;
	
	String displayName;
	
	String contactId;
	String lookUpKey;
	String phoneNumber;
	/**
	 * Value of the PhoneNumberHDMNormalized argument. It is a fallback number, and when present it
	 * makes initSyncHdmTask read the contact at once instead of starting a task.
	 */
	String hdmPhoneNumber;
	String avatarUrl;
	int photoId;
	/**
	 * Rounded avatar made by makeRoundAvatar; it is the first choice for the home-screen shortcut
	 * icon.
	 */
	Bitmap avatarBitmap;
	boolean isBlockContactAllowed = false;
	private boolean showBottomOptions = true;
	AsyncTask<Void, Void, Void> contactSyncTask;
	AsyncTask<Void, Void, Void> findContactTask;
	AsyncTask<Void, Void, List<Object>> hdmSyncTask;
    /**
     * Distinct PhoneNumberHDMNormalized values of the synced contact rows.
     * handleQueryContactResult rebuilds it, and it is read when deciding whether to show the block
     * check box and when sending block requests.
     */
    ArrayList<String> hdmNumbers = new ArrayList<>();

	private CacheLabels cacheLabels = null;
	
	boolean contactAdded = false;
	P2PDialogBuilder p2pDialogBuilder;
	/**
	 * Number used to find the contact when no id or lookup key is known, and the first choice for
	 * rate lookup. It is derived once in onCreate.
	 */
	private String normalizedNumber;
	
	/**
	 * Budget for repeated rate requests when a response lacks some numbers. It is only ever
	 * decremented, so at most five extra requests are made over the fragment's life.
	 */
	int retryCount = 5;
	/**
	 * Id of the last block request sent, or -1 when none is outstanding. onContactRequestFinished
	 * resyncs only for a response carrying this id, and the id survives recreation through the
	 * saved state.
	 */
	int pendingBlockRequestId = -1;
	
	/**
	 * Returns null for a null context. The instance is created without arguments, so onCreate
	 * reads nothing from getArguments unless the caller sets them before the fragment is added.
	 */
	public static Fragment newInstance(Context context)
	{
		if(context == null)
		{
			return null;
		}
		return Fragment.instantiate(context, ContactDetailInfoFragment.class.getName());
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		a_2.c("ContactDetailInfoFragment - onCreate", 5);

		a_2.c("ContactDetailInfoFragment - processArgument", 5);

		Bundle arguments = getArguments();
		
		if(arguments != null)
		{
			contactId = arguments.getString("ContactId", null);
			lookUpKey = arguments.getString("LookUpKey", null);
			arguments.getString("ACTIVITYSTORAGEKEY", null);
			phoneNumber = arguments.getString("PhoneNumber", null);
			photoId = arguments.getInt("PhotoId", -1);
			displayName = arguments.getString("DisplayName", null);
			
			if(arguments.containsKey("PhoneNumberHDMNormalized"))
			{
				hdmPhoneNumber = arguments.getString("PhoneNumberHDMNormalized", null);
			}
			
			isBlockContactAllowed = arguments.getBoolean(blockContactKey, false);
			showBottomOptions = arguments.getBoolean(optionLayoutKey, true);
			
			// Picks phoneNumber unless it is empty, otherwise hdmPhoneNumber, then trims and
			// normalizes. The else branches run only when the chosen value trims to empty. For
			// example, phoneNumber "  " is not empty, so it is chosen; it trims to "", and then
			// normalize("  ") runs on the untrimmed value.
			normalizedNumber = TextUtils.isEmpty(phoneNumber) ? hdmPhoneNumber : phoneNumber;
			
			if(normalizedNumber != null)
			{
				normalizedNumber = normalizedNumber.trim();
			}
			
			if(!TextUtils.isEmpty(normalizedNumber))
			{
				normalizedNumber = PhoneNumberHelper.normalize(normalizedNumber);
			}
			else if(!TextUtils.isEmpty(phoneNumber))
			{
				normalizedNumber = PhoneNumberHelper.normalize(phoneNumber);
			}
			else if(!TextUtils.isEmpty(hdmPhoneNumber))
			{
				normalizedNumber = PhoneNumberHelper.normalize(hdmPhoneNumber);
			}
		}
		
		// Saved values only fill fields that the arguments left empty, so arguments take
		// precedence after recreation.
		if(savedInstanceState != null)
		{
			if(TextUtils.isEmpty(contactId) && savedInstanceState.containsKey("ContactId"))
			{
				contactId = savedInstanceState.getString("ContactId");
			}
			
			if(TextUtils.isEmpty(lookUpKey) && savedInstanceState.containsKey("LookUpKey"))
			{
				lookUpKey = savedInstanceState.getString("LookUpKey");
			}
			
			if(TextUtils.isEmpty(displayName) && savedInstanceState.containsKey("DisplayName"))
			{
				displayName = savedInstanceState.getString("DisplayName");
			}

			if(TextUtils.isEmpty(avatarUrl) && savedInstanceState.containsKey("EXTRA_AVATAR_URL"))
			{
				avatarUrl = savedInstanceState.getString("EXTRA_AVATAR_URL");

				if(!TextUtils.isEmpty(avatarUrl))
					loadAvatar(avatarUrl);
			}

			if (savedInstanceState.containsKey("block"))
			{
				// Restoring the pending id lets a block response that arrives after recreation
				// still trigger a resync.
				pendingBlockRequestId = savedInstanceState.getInt("block");

			}
		}
		
		// Flag 2 is CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER.
		adapter = new ContactDetailAdapter(getActivity(), null, 2);
		
		// The rows start loading now. onActivityCreated calls initLoadCursor again, which cancels
		// this task and starts a fresh one.
		if(!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(lookUpKey))
		{
			initLoadCursor();
		}

        cacheLabels = null;
		// syncData itself reads neither manager; handleQueryContactResult, which receives its
		// result, does, and they are assigned just below.
		syncData();
		
		contactManager = AppManager.getContactManager();
		userManager = AppManager.getUserManager();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		a_2.c("ContactDetailInfoFragment - onCreateView", 5);

		View view = null;
		
		try
		{
			if(inflater != null)
			{
				view = inflater.inflate(bi.aZ, container, false);
			}
		}
		catch(Throwable e)
		{
			view = null;
		}
		
		if(view != null)
		{
			listView = (ListView) view.findViewById(as.fR);
			scrollView = (ScrollView) view.findViewById(as.fQ);
			shortcutButton = (Button) view.findViewById(as.fS);
			favoriteButton = (Button) view.findViewById(as.fO);
			blockCheckBox = (CheckBox) view.findViewById(as.fP);

			bottomOptionsLayout = view.findViewById(as.fK);
			addContactButton = (Button) view.findViewById(as.fN);
		}
		
		return(view);
	}
	
	/**
	 * Overrides a BaseFragment hook. With an attached activity it binds the shared label cache and
	 * rate service, then rebinds the rows so they pick up the chat label. loadDestinationRates
	 * does nothing until destinationRates is set here.
	 */
	@Override
	protected final void init()
	{
		super.init();

        Context context = null;
        if (getActivity() != null) {
            context = getActivity().getApplicationContext();
        }
		if(context != null)
		{
			cacheLabels = CacheLabels.getInstance(context);
			destinationRates = DestinationRates.getInstance(context);
			if (adapter != null) {
				adapter.labels = cacheLabels;
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		a_2.c("ContactDetailInfoFragment - onActivityCreated - contactId:" + contactId + " lookupKey:" + lookUpKey, 5);
		
		if(listView != null)
		{
			listView.setAdapter(adapter);
		}
		
		if(adapter != null)
		{
			// The adapter's chat button uses this listener only when it is an
			// ActivityRequestListener.
			adapter.setActivityListener(activityListener);
		}
		
		if(!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(lookUpKey))
		{
			initLoadCursor();
		}
		
		if(favoriteButton != null)
		{
			favoriteButton.setOnClickListener(singleClickListener);
		}
		
		if(shortcutButton != null)
		{
			shortcutButton.setOnClickListener(singleClickListener);
		}

        if (addContactButton != null) {
            addContactButton.setOnClickListener(singleClickListener);
        }
		if(blockCheckBox != null)
		{
            if (isBlockContactAllowed) {
                blockCheckBox.setVisibility(View.VISIBLE);
            } else {
                blockCheckBox.setVisibility(View.GONE);
            }
			blockCheckBox.setOnCheckedChangeListener(blockCheckedListener);
		}
		
		if(bottomOptionsLayout != null)
		{
			if(showBottomOptions)
			{
				bottomOptionsLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				bottomOptionsLayout.setVisibility(View.GONE);
			}
		}
		
		if(getActivity() != null)
		{
			// picasso must be set before initSyncHdmTask runs, because loadAvatar skips its work
			// while picasso is null.
			picasso = Picasso.with(getActivity());
		}
		
		initSyncHdmTask();

        // Overrides the visibility set above from the argument alone. shouldShowBlockButton also
        // requires a logged-in user and a number with a registered user id;
        // handleQueryContactResult sets the visibility again after each sync.
        if (blockCheckBox != null) {
            if (shouldShowBlockButton()) {
                blockCheckBox.setVisibility(View.VISIBLE);
            } else {
                blockCheckBox.setVisibility(View.GONE);
            }
        }
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		
		a_2.c("ContactDetailInfoFragment - onResume", 5);
		
		// Skipped entirely while isActivityRestarting is true. Otherwise it registers for
		// contact-manager callbacks only for a logged-in user, resyncs, and watches the account's
		// contacts URI including descendants, so outside changes reach reloadContactData.
		if(!isActivityRestarting())
		{
			if(userManager != null && contactManager != null)
			{
				if(userManager.getUser() != null && userManager.isLoggedIn())
				{
					contactManager.addListener(this);
					syncData();
				}
			}
			
			if(getActivity() != null)
			{
				Uri observerUri = null;
				
				Context appContext = getActivity().getApplicationContext();
				
				if(appContext != null)
				{
					String accountId = ((IdtApplication) appContext).getAccountId();
					
					if(!TextUtils.isEmpty(accountId))
					{
						observerUri = ContactUris.getContactsUri(accountId);
					}
				}
				
				ContentResolver resolver = getActivity().getContentResolver();	
				
				if(observerUri != null && resolver != null && contentObserver != null)
				{
					try
					{
						resolver.registerContentObserver(observerUri, true, contentObserver);
					}
					catch (Throwable e)
					{
						
					}
				}
			}
			
			// contactAdded is set by the Add Contact button. The two events are sent once, on the
			// next resume, and then the flag is cleared.
			if(contactAdded)
			{
				AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(getActivity());
				
				if(analyticsHelper != null)
				{
					analyticsHelper.logEvent("APPC");
					analyticsHelper.logEvent("APEC");
				}
				contactAdded = false;
			}
			// Without an id or lookup key, the contact is looked up by number; ensureHandler keeps
			// at most one lookup running.
			if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey))
			{
				ensureHandler();
			}
		}
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		
		a_2.c("ContactDetailInfoFragment - onPause", 5);
		
		// Undoes what onResume registered and cancels running tasks. findContactTask is also
		// nulled because ensureHandler will not start while that field is set; contactSyncTask is
		// replaced by syncData on its next run.
		if(contactManager != null)
		{
			contactManager.removeListener(this);
		}
		
		ContentResolver resolver = null;
		
		if(getActivity() != null)
		{
			resolver = getActivity().getContentResolver();
		}
		
		if(resolver != null && contentObserver != null)
		{
			try
			{
				resolver.unregisterContentObserver(contentObserver);
			}
			catch (Throwable e)
			{
				
			}
		}
		
		if(contactSyncTask != null)
		{
			contactSyncTask.cancel(true);
		}
		
		if(findContactTask != null)
		{
			findContactTask.cancel(true);
			findContactTask = null;
		}
		if(hdmSyncTask != null)
		{
			hdmSyncTask.cancel(true);
		}
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		a_2.c("ContactDetailInfoFragment - onSaveInstanceState", 5);

		// Only non-empty values are saved, which matches the empty checks onCreate uses when
		// restoring.
		if(outState != null)
		{
			if(!TextUtils.isEmpty(contactId))
			{
				outState.putString("ContactId", contactId);
			}
			
			if(!TextUtils.isEmpty(lookUpKey))
			{
				outState.putString("LookUpKey", lookUpKey);
			}
			
			if(!TextUtils.isEmpty(displayName))
			{
				outState.putString("DisplayName", displayName);
			}

			if(!TextUtils.isEmpty(avatarUrl))
			{
				outState.putString("EXTRA_AVATAR_URL", avatarUrl);
			}
			
			if(photoId != -1)
			{
				outState.putInt("PhotoId", photoId);
			}
			if ( pendingBlockRequestId != -1)
			{
				outState.putInt("block", pendingBlockRequestId);
			}
		}
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();

		a_2.c("ContactDetailInfoFragment - onDestroy", 5);
		
		if(adapter != null)
		{
			adapter.clearRates();
		}
		
		if(contactSyncTask != null)
		{
			contactSyncTask.cancel(true);
		}
		
		if(findContactTask != null)
		{
			findContactTask.cancel(true);
		}
		if(hdmSyncTask != null)
		{
			hdmSyncTask.cancel(true);
		}
		
		if(p2pDialogBuilder != null)
		{
			p2pDialogBuilder.destroy();
		}
		
		// With ratesListener null, loadDestinationRates no longer sends requests.
		ratesListener = null;
		
		if(Picasso.with(getActivity()) != null)
		{
			// Cancels the avatar download so its target no longer receives a bitmap after
			// destruction.
			Picasso.with(getActivity()).cancelRequest(avatarTarget);
		}
		
		if(contentObserver != null)
		{
			contentObserver.onDestroy();
		}
        cacheLabels = null;
		userManager = null;
		contactManager = null;
	}
	
	private synchronized void ensureHandler()
	{
		a_2.c("ContactDetailInfoFragment - findContactData", 5);

		// Looks up the contact by normalizedNumber, escaped into the selection. handleQueryResult
		// uses the first row, sorted by name and then by primary contact type descending, for the
		// ids. The findContactTask == null check keeps only one lookup running, and nothing starts
		// without a number.
		if(getActivity() != null && !getActivity().isFinishing() && !isRemoving() && findContactTask == null && !TextUtils.isEmpty(normalizedNumber))
		{
			CallHelper.QueryParams queryParams = new CallHelper.QueryParams();
			
			queryParams.projection = new String[] {
					"_id",
					"ContactId",
					"LookUpKey",
					"DisplayName"};
			
			queryParams.selection = "IsHeader = 0 AND PhoneNumberNormalized = "
					 + DatabaseUtils.sqlEscapeString(normalizedNumber);
			
			queryParams.selectionArgs = new String[] { "ContactId" };
	    	queryParams.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC, PrimaryContactType DESC";
			findContactTask = CallHelper.createQueryTask(getActivity(), queryParams, contactDataListener);
	
			if(findContactTask != null)
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					findContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					findContactTask.execute();
				}
			}
		}
	}
	
	/**
	 * With an HDM number, the contact is read at once on the calling thread: the avatar is loaded
	 * and displayName is filled only if empty. Otherwise an async task keyed by lookUpKey and
	 * contactId reports to hdmResultListener. The hdmSyncTask == null check stops a second task
	 * while one is set.
	 */
	private synchronized void initSyncHdmTask() {
		if (getActivity() != null && !getActivity().isFinishing() && !isRemoving() && hdmSyncTask == null) {
			if (!TextUtils.isEmpty(hdmPhoneNumber)) {
				a_2.c("ContactDetailInfoFragment - initSyncHDMTask - msisdn=" + hdmPhoneNumber, 5);
				Contact contact = ContactHelper.getHdmContact(getActivity(), hdmPhoneNumber, contactId);
				
				if (contact != null) {
					avatarUrl = contact.getAvatarUrl();
					
					if(!TextUtils.isEmpty(avatarUrl))
					{
						loadAvatar(avatarUrl);
					}
					if (TextUtils.isEmpty(displayName)) {
						displayName = contact.getDisplayName();
					}
					a_2.c("ContactDetailInfoFragment - initSyncHDMTask - contactDisplayName=" + displayName, 5);
					a_2.c("ContactDetailInfoFragment - initSyncHDMTask - contact is not null", 5);
				}
			} else {
				hdmSyncTask = ContactHelper.createHdmSyncTask(getActivity(),lookUpKey,contactId,hdmResultListener);

				if (hdmSyncTask != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						hdmSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						hdmSyncTask.execute();
					}
				}
			}
		}
	}

	/**
	 * With neither id nor lookup key, only the Add Contact button is shown. Otherwise any earlier
	 * sync task is cancelled before a new one starts, and its result reaches
	 * handleQueryContactResult through contactSyncListener.
	 */
	private synchronized void syncData()
	{
		if(getActivity() != null && !getActivity().isFinishing() && !isRemoving())
		{ 
			a_2.c("ContactDetailInfoFragment - syncData - contactId:" + contactId + " lookupKey:" + lookUpKey, 5);
			if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey))
			{
				setAddToContactVisible(true);
			}
			else
			{
				setAddToContactVisible(false);
				
				if(contactSyncTask != null)
				{
					contactSyncTask.cancel(true);
				}
				
				contactSyncTask = CallHelper.createContactSyncTask(getActivity(), contactId, lookUpKey, contactSyncListener);

				if(contactSyncTask != null)
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					{
						contactSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						contactSyncTask.execute();
					}
				}
			}
		}
	}
	
	// Updates the favorite button and the block check box from the synced contact rows.
	private void handleQueryContactResult(int result, ArrayList<Bundle> data)
	{
		if(getActivity() != null && !getActivity().isFinishing() && !isRemoving())
		{
			// A null or empty list leaves the buttons and hdmNumbers unchanged.
			if(data != null && !data.isEmpty())
			{
				if(hdmNumbers != null)
				{
					hdmNumbers.clear();
				}
				
				hdmNumbers = new ArrayList<>();
				
				int isFavorite = 0;
				
				// Rows are read only for result 0. Any other result with data empties hdmNumbers
				// and shows the not-favorite label. One row flagged favorite is enough to mark the
				// whole contact as favorite.
				if(result == 0)
				{
					for(Bundle bundle : data)
					{
						if(bundle != null && !bundle.isEmpty())
						{
							if(bundle.getString("IsFavorite", CallLogSql.FALSE_VALUE).equals(CallLogSql.TRUE_VALUE))
							{
								isFavorite = 1;
							}
							
							String msisdn = bundle.getString("PhoneNumberHDMNormalized", null);
							
							if(!TextUtils.isEmpty(msisdn) && !hdmNumbers.contains(msisdn))
							{
								hdmNumbers.add(msisdn);
							}
						}
					}
				}
				
				a_2.c("ContactDetailInfoFragment - onHandleQueryContactOnResult - isFavorite = " + isFavorite, 5);
				
				if(favoriteButton != null)
				{
					if(isFavorite == 1)
					{
						favoriteButton.setText(getLabelValue2(getStringById(a_2.aL)));
					}
					else if(isFavorite == 0)
					{
						favoriteButton.setText(getLabelValue2(getStringById(a_2.aK)));
					}
					
					// The tag holds 0 or 1, and the favorite click handler toggles it. Before the
					// first sync the button has no tag, and clicks on it do nothing.
					favoriteButton.setTag(Integer.valueOf(isFavorite));
				}
				
				a_2.c("ContactDetailInfoFragment - onHandleQueryContactOnResult - isBlockContactAllow:" + isBlockContactAllowed, 5);
				
				if(blockCheckBox != null)
				{
					// Visibility starts from the argument. It is forced to GONE when userManager
					// reports no logged-in user, and the box is also hidden unless at least one
					// HDM number maps to a known contact. The box is checked when any of those
					// contacts is blocked.
					boolean blocked = false;
					int visibility = isBlockContactAllowed ? View.VISIBLE : View.GONE;
					
					User user = null;
					
					if(userManager != null)
					{
						user = userManager.getUser();
						
						if(user == null || !userManager.isLoggedIn())
						{
							visibility = View.GONE;
						}
					}
					
					ArrayList<String> knownNumbers = new ArrayList<>();
					
					if(visibility == View.VISIBLE && contactManager != null && hdmNumbers != null)
					{
						a_2.c("ContactDetailInfoFragment - onHandleQueryContactOnResult - hdmMobileNumberList size:" + hdmNumbers.size(), 5);
						
						for(String msisdn : hdmNumbers)
						{
							if(!TextUtils.isEmpty(msisdn))
							{
								Contact contact = ContactHelper.findContact(contactManager, user, msisdn);
								
								if(contact != null)
								{
									if(contact.blocked)
									{
										blocked = true;
									}
									
									if(!knownNumbers.contains(msisdn))
									{
										knownNumbers.add(msisdn);
									}
								}
							}
						}
					}
					
					a_2.c("ContactDetailInfoFragment -  onHandleQueryContactOnResult - contactList size:" + knownNumbers.size(), 5);
					
					blockCheckBox.setVisibility(!knownNumbers.isEmpty() ? visibility : View.GONE);
					// The listener is detached around setChecked so that this programmatic change
					// does not send block requests through blockCheckedListener.
					blockCheckBox.setOnCheckedChangeListener(null);
					blockCheckBox.setChecked(blocked);
					
					if(blocked)
					{
						blockCheckBox.setText(getString(a_2.cZ));
					}
					else
					{
						blockCheckBox.setText(getString(a_2.cX));
					}
					
					blockCheckBox.setOnCheckedChangeListener(blockCheckedListener);
				}
			}
			else
			{
				a_2.c("ContactDetailInfoFragment - onHandleQueryContactOnResult - empty data", 5);
			}
		}
	}
	
	/**
	 * Fills contactId and lookUpKey from the first row, but only where they are still empty. If
	 * both stay empty, the single known number is shown through createEmptyCursor and is the only
	 * number sent for rates; otherwise the contact rows are loaded.
	 */
	final synchronized void handleQueryResult(int result, ArrayList<Bundle> data)
	{
		a_2.c("ContactDetailInfoFragment - onHandleOnResult", 5);

		if(result == 0)
		{
			if(data != null && data.size() > 0)
			{
				Bundle contactData = data.get(0);
				
				if(contactData != null && !contactData.isEmpty())
				{
					String cId = contactData.getString("ContactId", null);
					
					if(TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(cId))
					{
						contactId = cId;
					}
					
					String lookupKey = contactData.getString("LookUpKey", null);
					
					if(TextUtils.isEmpty(lookUpKey) && !TextUtils.isEmpty(lookupKey))
					{
						lookUpKey = lookupKey;
					}
				}
			}
		}
		
		if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey))
		{
			createEmptyCursor();

            phoneNumbers = new ArrayList<>();
            // The local variable shadows the field. It takes normalizedNumber, then
            // normalize(phoneNumber), then normalize(hdmPhoneNumber). For example, with
            // normalizedNumber empty and phoneNumber "555 1234", the list gets normalize("555
            // 1234").
            String phoneNumber = normalizedNumber;
            if (TextUtils.isEmpty(phoneNumber)) {
                if (!TextUtils.isEmpty(this.phoneNumber)) {
                    phoneNumber = PhoneNumberHelper.normalize(this.phoneNumber);
                } else {
                    phoneNumber = PhoneNumberHelper.normalize(hdmPhoneNumber);
                }
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumbers.add(phoneNumber);
            }
            loadDestinationRates();
		}
		else
		{
			initLoadCursor();
		}
	}
	
	private void createEmptyCursor()
	{
		// Builds a one-row cursor so the list can still show a number that has no contact row
		// behind it; CursorAdapter needs the _id column. swapCursor does not close the previous
		// cursor. With no number at all, nothing changes.
		if(adapter != null)
		{
			a_2.c("ContactDetailInfoFragment - createEmptyCursor", 5);

			String[] columns = {
					"_id",
					"PhoneNumber",
					"PhoneNumberNormalized",
					"PhoneNumberHDMNormalized",
					"IsPhone"};
			
			String phoneNum = phoneNumber;
			
			if(TextUtils.isEmpty(phoneNum))
			{
				phoneNum = hdmPhoneNumber;
			}
			
			if(!TextUtils.isEmpty(phoneNum))
			{
				MatrixCursor emptyCursor = new MatrixCursor(columns);
				emptyCursor.addRow(new String[] { 
						Integer.toString(0),
						phoneNum,
						normalizedNumber,
						hdmPhoneNumber,
						CallLogSql.TRUE_VALUE });
				adapter.swapCursor(emptyCursor);
				setAddToContactVisible(true);
			}
		}
	}
	
	/**
	 * Favorite and Add Contact are shown one at a time. Nothing changes unless both buttons exist.
	 */
	private synchronized void setAddToContactVisible(boolean display)
	{
		a_2.c("ContactDetailInfoFragment - setAddToContactDisplay - display:" + display, 5);

		if(addContactButton != null && favoriteButton != null)
		{
			if(display)
			{
				favoriteButton.setVisibility(View.GONE);
				addContactButton.setVisibility(View.VISIBLE);
			}
			else
			{
				favoriteButton.setVisibility(View.VISIBLE);
				addContactButton.setVisibility(View.GONE);
			}
		}
	}

	private SingleClickListener singleClickListener = new SingleClickListener()
	{
		
		@SuppressWarnings("deprecation")
		@Override
		public void onSingleClick(View view)
		{	
			a_2.c("ContactDetailInfoFragment - onSingleClick", 5);

			if(view != null && getActivity() != null && !getActivity().isFinishing() && !isRemoving())
			{
				int viewId = view.getId();
				
				if(viewId == as.fO)
				{
					a_2.c("ContactDetailInfoFragment - onSingleClick - add favorite", 5);
					
					Object tag = view.getTag();
					
					FavoritesHelper helper = FavoritesHelper.getInstance();
					
					if(tag != null && helper != null)
					{
						int favorite = (Integer) tag;

						// Tag 0 sets the favorite flag to 1, and tag 1 clears it. The button label
						// is not changed here; it follows the next sync result.
						if(favorite == 0)
						{
							FavoritesHelper.setFavorite(getActivity(), contactId, lookUpKey, 1);
						}
						else if(favorite == 1)
						{
							FavoritesHelper.setFavorite(getActivity(), contactId, lookUpKey, 0);
						}
					}
				}
				else if(viewId == as.fS)
				{
					a_2.c("ContactDetailInfoFragment - onSingleClick - create shortcut" 
							+ " - contactId:" + contactId
							+ " lookupKey:" + lookUpKey
							+ " displayName:" + displayName
							+ " avatarUrl:" + avatarUrl
							+ " photoId:" + photoId
							+ " mobileNumber:" + phoneNumber
							+ " msisdn:" + hdmPhoneNumber, 5);

					if (adapter != null) {
						a_2.c("ContactDetailInfoFragment - onSingleClick - create shortcut" + " - isP2P:" + adapter.checkIsP2P(hdmPhoneNumber), 5);
					}

                    // Increments a custom user attribute in the analytics SDK when that feature is
                    // enabled for the app.
                    if (FeatureUtils.isAppboyEnabled(getActivity().getApplicationContext())) {
                        com.braze.Braze.getInstance((Context) getActivity()).getCurrentUser().incrementCustomUserAttribute("add_to_homescreen", 1);
                    }
					// The shortcut relaunches DeepLinkActivity with the call-options link and the
					// contact's identifiers.
					Intent intent = new Intent(getActivity().getApplicationContext(),  DeepLinkActivity.class);
					intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//calloptions");
					intent.putExtra("ContactId", contactId);
					intent.putExtra("LookUpKey", lookUpKey);
					intent.putExtra("DisplayName", displayName);
					
					if(!TextUtils.isEmpty(phoneNumber))
					{
						intent.putExtra("PhoneNumber", phoneNumber);
					}
					
					// Both numbers write the same PhoneNumber extra, so when both exist the
					// hdmPhoneNumber value, written second, is the one kept.
					if(!TextUtils.isEmpty(hdmPhoneNumber))
					{
						intent.putExtra("PhoneNumber", hdmPhoneNumber);
					}
					
					if (adapter != null) {
						intent.putExtra("IsP2P", adapter.checkIsP2P(hdmPhoneNumber));
					}
					
					a_2.c("ContactDetailInfoFragment - onSingleClick - create shortcut - extras:" + intent.getExtras().toString(), 5);
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);                        
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					Intent shortcutintent = new Intent();
					shortcutintent.putExtra("duplicate", false);
					shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
					
					if(!TextUtils.isEmpty(displayName))
					{
						shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, displayName);
					}
					else
					{
						shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(a_2.bI));
					}
					
					Bitmap bitmap = null;
					
					// Icon order: first the rounded avatarBitmap. Otherwise, for a photoId other
					// than 0 or -1, the activity's AvatarProvider bitmap, falling back to the
					// contact photo. Failing all of these, an app icon resource is used.
					if(avatarBitmap != null)
					{
						a_2.c("ContactDetailInfoFragment - onSingleClick - avatarBitmap available", 5);

						bitmap = avatarBitmap;
					}
					else
					{
						a_2.c("ContactDetailInfoFragment - onSingleClick - avatarBitmap NOT available, try for native", 5);

                        AvatarProvider provider = null;
                        if (getActivity() != null && getActivity() instanceof AvatarProvider) {
                            provider = (AvatarProvider) getActivity();
                        }
						
						if(photoId != 0 && photoId != -1)
						{
							
							a_2.b(getActivity(),"photo_" + photoId);
							
							if(provider != null)
							{
								bitmap = provider.getAvatarBitmap();
								
								if(bitmap == null)
								{
									bitmap = CallHelper.getContactPhoto(getActivity(), photoId);
								}
							}
							else
							{
								bitmap = CallHelper.getContactPhoto(getActivity(), photoId);
							}
						}
					}
					if (bitmap != null) {
						shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
					} else {
						shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
								android.content.Intent.ShortcutIconResource.fromContext(getActivity().getApplicationContext(), ao.at));
					}

					// The shortcut is requested by broadcast to launchers that handle the
					// install-shortcut action; duplicate=false asks for no second copy.
					shortcutintent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					getActivity().getApplicationContext().sendBroadcast(shortcutintent);
				}
                else if (viewId == as.fN) {
                    a_2.c("ContactDetailInfoFragment - onSingleClick - Add Contact", 5);

                    Bundle bundle = new Bundle();

                    // Unlike the shortcut, the plain phoneNumber comes first here and the HDM
                    // number is only a fallback.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        bundle.putString("PhoneNumber", phoneNumber);
                    } else if (!TextUtils.isEmpty(hdmPhoneNumber)) {
                        bundle.putString("PhoneNumber", hdmPhoneNumber);
                    }

                    bundle.putString("DisplayName", displayName);

                    if (!TextUtils.isEmpty(avatarUrl)) {
                        bundle.putString("photoIdURL", avatarUrl);
                    }

                    PhoneNumberHelper.addContact(getActivity(), bundle);
                    contactAdded = true;
                }
			}
		}
	};
	
	CompoundButton.OnCheckedChangeListener blockCheckedListener = new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton view, boolean isChecked) {
					a_2.c("ContactDetailInfoFragment - onCheckchange - isChecked=" + isChecked, 5);
					// Sends a block or unblock request for each HDM number whose contact has a
					// user id. pendingBlockRequestId keeps only the last id: if two numbers get
					// request ids 7 and 8, only the response for 8 triggers a resync. With no
					// logged-in user, nothing is sent.
					if (view != null && getActivity() != null && !getActivity().isFinishing()) {
						int viewId = view.getId();
						if (viewId == as.fP) {

							view.playSoundEffect(SoundEffectConstants.CLICK);

							if (hdmNumbers != null && contactManager != null && userManager != null) {
								User user = userManager.getUser();
								if (user != null && userManager.isLoggedIn()) {
									a_2.c("ContactDetailInfoFragment - onCheckchange - check come through hdmMobileNumberList.size="+hdmNumbers.size(), 5);

                                    for (String msisdn : hdmNumbers) {
                                        if (!TextUtils.isEmpty(msisdn)) {
                                            a_2.c("ContactDetailInfoFragment - onCheckchange  - msisdn=" + msisdn, 5);

                                            Contact contact = ContactHelper.findContact(contactManager, user, msisdn);

                                            String uId = null;

                                            if (contact != null) {
                                                uId = contact.userId;
                                            }

                                            a_2.c("ContactDetailInfoFragment - onCheckchange - userId=" + uId + " - isChecked=" + isChecked, 5);

                                            if (!TextUtils.isEmpty(uId)) {
                                                pendingBlockRequestId = contactManager.blockContact(uId, isChecked);
                                            }
                                        }
                                    }
								}
							}
						}

					}
				}
			};

	private BundleResultListener contactSyncListener = new BundleResultListener()
	{
		@Override
		public void onResult(int result, ArrayList<Bundle> data)
		{
			// The finished task is forgotten before its result is applied.
			contactSyncTask = null;
			
			a_2.c("ContactDetailInfoFragment - onResult = " + result, 5);
			
			handleQueryContactResult(result, data);
		}
	};
	
	private BundleResultListener contactDataListener = new BundleResultListener()
	{
		@Override
		public void onResult(int result, ArrayList<Bundle> data)
		{
			// findContactTask must be null again before ensureHandler can start another lookup.
			findContactTask = null;
			
			handleQueryResult(result, data);
		}
	};
	
	private ContactHelper.ContactResultListener hdmResultListener = new ContactHelper.ContactResultListener()
	{
		@Override
		public void onResult(int result, Contact contact)
		{
			// Unlike the immediate path in initSyncHdmTask, this replaces displayName even when
			// one was passed in.
			hdmSyncTask = null;
			
			if(result == 0 && contact != null)
			{
				avatarUrl = contact.getAvatarUrl();
				
				if(avatarUrl != null)
				{
					loadAvatar(avatarUrl);
				}
				
				displayName = contact.getDisplayName();
				
				a_2.c("ContactDetailInfoFragment - hdmResultListener - contactDisplayName=" + displayName, 5);
			}
		}
	};

	@Override
	public final void onAddressBookChanged(boolean finished, Uri uri) 
	{
		
	}

	@Override
	public final void onContactRequestFinished(AppResponse response) {
		// Responses to other requests, and responses that arrive while no block request is
		// pending, are ignored.
		if (response != null && pendingBlockRequestId != -1 && pendingBlockRequestId == response.requestId) {
			pendingBlockRequestId = -1;
			syncData();
		}
	}

	@Override
	public final void onContactsStored(List<Contact> contacts) {
		// Any stored contact batch triggers a full resync so the block state reflects the new
		// data.
		syncData();
	}

	@Override
	public final void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {

	}


	/**
	 * Inner task bound to the fragment. It reads contactId and lookUpKey on a background thread,
	 * then hands the cursor and the distinct normalized numbers to the fragment when it completes.
	 */
	class CursorLoaderTask extends AsyncTask<Void, Void, Object[]>
	{
		private ContactDetailInfoFragment fragment;
		private Context context;
		
		public CursorLoaderTask(Context context)
		{
			super();
			
			fragment = ContactDetailInfoFragment.this;
			this.context = context;
		}

		@Override
		protected Object[] doInBackground(Void... params)
		{
			return(queryContacts());
		}

		@Override
		protected void onPostExecute(Object[] result)
		{
			fragment.cursorLoaderTask = null;
			
			Cursor cursor = null;
			
			if(result != null)
			{
				if(result.length > 0)
				{
					cursor = (Cursor) result[0];
				}
				
				if(result.length > 1)
				{
					// result[1] is the list of distinct PhoneNumberNormalized values gathered
					// while walking the cursor.
					fragment.phoneNumbers = (ArrayList<String>) result[1];
				}
			}
			
			a_2.c("ContactDetailInfoFragment - CursorLoaderTask - cursor = " + (cursor != null ? cursor.getCount() : 0), 5);

			if(fragment.adapter != null)
			{
				// changeCursor closes the previous cursor, and a null cursor empties the list.
				fragment.adapter.changeCursor(cursor);
			}
			
			// No rows, a null cursor or a null result, for example when no account id is
			// available, drops the ids and falls back to the single-number cursor, as
			// handleQueryResult does.
			if(cursor == null || (cursor != null && cursor.getCount() <= 0))
			{
				fragment.contactId = null;
				fragment.lookUpKey = null;
				
				fragment.createEmptyCursor();
				
				fragment.phoneNumbers = new ArrayList<>();
				String phoneNumber = fragment.normalizedNumber;
				if (TextUtils.isEmpty(phoneNumber)) {
					if (!TextUtils.isEmpty(fragment.phoneNumber)) {
						phoneNumber = PhoneNumberHelper.normalize(fragment.phoneNumber);
					} else {
						phoneNumber = PhoneNumberHelper.normalize(fragment.hdmPhoneNumber);
					}
				}
				if (!TextUtils.isEmpty(phoneNumber)) {
					fragment.phoneNumbers.add(phoneNumber);
				}
			}

			// Sync and rates run in every case, once phoneNumbers holds either the cursor's
			// numbers or the fallback number.
			fragment.syncData();
			
			fragment.loadDestinationRates();
		}
		
		private Object[] queryContacts()
		{
			a_2.c("ContactDetailInfoFragment - CursorLoaderTask", 5);

			Object[] result = null;
			
			if(context != null && !isCancelled())
			{
				Context appContext = context.getApplicationContext();
				
				if(!TextUtils.isEmpty(fragment.contactId) || !TextUtils.isEmpty(fragment.lookUpKey))
				{
					ContentResolver resolver = context.getContentResolver();
						
					String accountId = null;
							
					if(appContext != null)
					{
						accountId = ((IdtApplication) appContext).getAccountId();
					}
					
					Uri uri = null;
					
					if(!TextUtils.isEmpty(accountId))
					{
						uri = ContactUris.getContactsUri(accountId);
					}
					
					// CustomIsPhonePrimary is 1 when the row's HDM number equals
					// PrimaryPhoneNumber, which lets the sort put the primary number first.
					String[] projection = new String[]{
							"*", 
							"CAST(CASE WHEN PhoneNumberHDMNormalized IS NOT NULL AND PhoneNumberHDMNormalized = PrimaryPhoneNumber THEN 1 ELSE 0 END as bit) as CustomIsPhonePrimary"};
					
						String selection = "MeetTnRules = 1";

						// contactId takes precedence over lookUpKey, and either value is escaped
						// into the SQL.
						if (!TextUtils.isEmpty(fragment.contactId)) {
							selection = "MeetTnRules = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(fragment.contactId);
						} else if (!TextUtils.isEmpty(fragment.lookUpKey)) {
							selection = "MeetTnRules = 1 AND LookUpKey = " + DatabaseUtils.sqlEscapeString(fragment.lookUpKey);
						}
						String[] selectionArgs = {
								"PhoneNumberNormalized",
								"EmailAddress",
					};
							
					if(resolver != null && uri != null)
					{
						Cursor cursor = null;
						
						ArrayList<String> numbers = new ArrayList<>();
						
						// Phone rows come before other rows, the primary number comes first, and
						// ties are ordered by ContactBaseId.
						String sortOrder = "IsPhone COLLATE NOCASE DESC, CustomIsPhonePrimary COLLATE NOCASE DESC, ContactBaseId COLLATE NOCASE ASC";

                        boolean cancelled = false;
						try
						{
							cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
							
							if(cursor != null && !cursor.isClosed())
							{
								// Walks every row once to collect distinct normalized numbers. The
								// cursor is left after its last row, which is fine because
								// CursorAdapter moves to each position itself.
								cursor.moveToPosition(-1);

								while (!cursor.isClosed() && cursor.moveToNext()) {
									int columnIndex = cursor.getColumnIndex("PhoneNumberNormalized");

									String data = null;
									if (columnIndex != -1) {
										data = cursor.getString(columnIndex);
									}

									if (!TextUtils.isEmpty(data) && !numbers.contains(data)) {
										numbers.add(data);
									}

									if (isCancelled()) {
										cancelled = true;
										break;
									}
								}
							}
						}
						catch (Throwable e)
						{
							a_2.a(e);
						}

                        // A cancelled walk closes the cursor and returns null; cancelled tasks
                        // reach onCancelled rather than onPostExecute. A query that throws still
                        // returns the array, with a possibly null cursor and the numbers read so
                        // far.
                        if (!cancelled) {
                            result = new Object[] {
                                    cursor, numbers
                            };
                        } else if (cursor != null) {
                            cursor.close();
                        }

					}

				}
			}
			
			return(result);
		}
		
		@Override
		protected void onCancelled()
		{
			fragment.cursorLoaderTask = null;
		}
	}
	
	final void loadAvatar(String uri) {
		a_2.c("ContactDetailInfoFragment - loadAvatarBitmap - url:" + uri, 5);

		// Does nothing until picasso is assigned in onActivityCreated. One Target is created and
		// kept in avatarTarget, which holds a strong reference to it and lets onDestroy cancel it.
		// A loaded bitmap becomes avatarBitmap; a failed load keeps the previous one.
		if (!TextUtils.isEmpty(uri) && picasso != null) {
            if (avatarTarget == null) {
                avatarTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                        a_2.c("ContactDetailInfoFragment - loadAvatarBitmap - onBitmapLoaded", 5);

                        makeRoundAvatar(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
            }

            Picasso.with(getActivity()).load(uri).into(avatarTarget);
		}
	}

    private Target avatarTarget;

	final void makeRoundAvatar(Bitmap bitmap) {
		// Scales to 128x128 and paints through a bitmap shader. The corner radius 100 exceeds half
		// of 128, so the corners meet and the result is a circle. The scaled copy is recycled only
		// when it is a new bitmap: a source that is already 128x128 comes back as the same object
		// and is left alone.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(scaledBitmap,
				Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),
				scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawRoundRect(new RectF(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight()), 100, 100, paint);

		if (scaledBitmap != outputBitmap && scaledBitmap != bitmap) {
			scaledBitmap.recycle();
		}
		this.avatarBitmap = outputBitmap;
	}

	/**
	 * Binds one row per contact data row. It tracks which numbers support chat (P2P) so that
	 * titles and avatars change once more than one such number has been bound, and it merges
	 * destination rates keyed by normalized number.
	 */
	class ContactDetailAdapter extends CursorAdapter
	{
		{
			rateTable = new Hashtable<>();
		}
		
		private Hashtable<String, DestinationRate> rateTable;
		
		private ActivityListener activityListener;
		
		private Context context;
		private CacheLabels labels;
		private final int viewHolderTagKey = as.bn;
		private final int valueHolderTagKey = as.bl;

		/**
		 * Distinct chat-capable numbers bound so far; cleared with multipleP2P whenever a new
		 * cursor is set.
		 */
		private ArrayList<String> p2pNumbers = new ArrayList<>();
		private boolean multipleP2P = false;
		
		public ContactDetailAdapter(Context context, Cursor cursor, int flags)
        {
			super(context, cursor, flags);
			
			this.context = context;
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			// Every column is optional. The one-row cursor from createEmptyCursor has only five
			// columns, so missing columns leave defaults such as type -1, isP2P 0 and isPhone
			// true.
			if(view != null && cursor != null && !(cursor != null && cursor.isClosed()))
			{
				ViewHolder holder = (ViewHolder) view.getTag(viewHolderTagKey);
				
				if(holder != null)
				{
					int position = cursor.getPosition();
					
					String cId = null;
					int columnIndex = cursor.getColumnIndex("ContactId");
					if(columnIndex != -1)
					{
						cId = cursor.getString(columnIndex);
					}
					
					columnIndex = cursor.getColumnIndex("LookUpKey");
					if(columnIndex != -1)
					{
						cursor.getString(columnIndex);
					}
					
					int type = -1;
					columnIndex = cursor.getColumnIndex("PhoneNumberType");
					if(columnIndex != -1)
					{
						type = cursor.getInt(columnIndex);
					}
					
					String typestring = null;
					columnIndex = cursor.getColumnIndex("PhoneCustomLabel");
					if(columnIndex != -1)
					{
						typestring = cursor.getString(columnIndex);
					}
					
					String phoneNum = null;
					columnIndex = cursor.getColumnIndex("PhoneNumber");
					if(columnIndex != -1)
					{
						phoneNum = cursor.getString(columnIndex);
					}
					
					columnIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");
					if(columnIndex != -1)
					{
						cursor.getString(columnIndex);
					}
					
					String hdmNumber = null;
					columnIndex = cursor.getColumnIndex("PhoneNumberHDMNormalized");
					if(columnIndex != -1)
					{
						hdmNumber = cursor.getString(columnIndex);
					}
					
					User user = null;
					
					if(userManager != null)
					{
						user = userManager.getUser();
					}
					
					Contact contact = null;
					
					if(!TextUtils.isEmpty(hdmNumber) && contactManager != null)
					{
						contact = ContactHelper.findContact(contactManager, user, hdmNumber);
					}
					
					columnIndex = cursor.getColumnIndex("IsBR");
					if(columnIndex != -1)
					{
						cursor.getInt(columnIndex);
					}
					else
					{
						if((!TextUtils.isEmpty(cId) || contact != null) && context != null && !TextUtils.isEmpty(hdmNumber))
						{
							ContactHelper.checkIsBR(context, hdmNumber, false);
						}
					}
					
					int isP2P = 0;
					// Without an IsP2P column, a row counts as chat-capable when it has a contact
					// id or a known contact and that number's message delivery goes via IP.
					columnIndex = cursor.getColumnIndex("IsP2P");
					if(columnIndex != -1)
					{
						isP2P = cursor.getInt(columnIndex);
					}
					else
					{
						if(!TextUtils.isEmpty(cId) || contact != null)
						{
							MessageDelivery messageDelivery = null;
							
							if(context != null && !TextUtils.isEmpty(hdmNumber))
							{
								messageDelivery = ContactHelper.getMessageDelivery(context, hdmNumber, false);
							}
							
							if(messageDelivery != null && messageDelivery.deliveryVia == MessageDelivery.DeliveryVia.IP)
							{
								isP2P = 1;
							}
						}
					}
					
					String displayName = null;
					columnIndex = cursor.getColumnIndex("DisplayName");
					if(columnIndex != -1)
					{
						displayName = cursor.getString(columnIndex);
					}
					
					boolean isEmail = false;
					columnIndex = cursor.getColumnIndex("IsEmail");
					if(columnIndex != -1)
					{
						isEmail = cursor.getInt(columnIndex) == 1;
					}
					
					String title = null;
					
					if(isEmail)
					{
						title = CallHelper.getEmailLabel(context, type, typestring);
					}
					else
					{
						if(isP2P == 1)
						{
							// Recording the number may flip multipleP2P and rebind every row. For
							// example, the first chat-capable number keeps the size at 1; the
							// second raises it to 2, and all rows rebind with name-suffixed titles
							// and a visible avatar slot.
							updateP2PState(TextUtils.isEmpty(hdmNumber) ? phoneNum : hdmNumber);
							
							if(multipleP2P)
							{
								title = CallHelper.getP2PPhoneLabel(context, type, typestring);

								if(displayName != null)
								{
									title += " ";
									title += displayName;
								}
							}
							else
							{
								title = CallHelper.getPhoneLabel(context, type, typestring);
							}
						}
						else
						{
							title = CallHelper.getPhoneLabel(context, type, typestring);
						}
						
						// If no label could be built for a phone row, a fixed string resource is
						// used as the title.
						if(TextUtils.isEmpty(title))
						{
							title = getString(a_2.fD);
						}
					}

					String phoneNumberNormalized = null;
					columnIndex = cursor.getColumnIndex("PhoneNumberNormalized");
					if(columnIndex != -1)
					{
						phoneNumberNormalized = cursor.getString(columnIndex);
					}
					
					String emailAddress = null;
					columnIndex = cursor.getColumnIndex("EmailAddress");
					if(columnIndex != -1)
					{
						emailAddress = cursor.getString(columnIndex);
					}
					
					boolean isPhone = true;
					
					columnIndex = cursor.getColumnIndex("IsPhone");
					if(columnIndex != -1)
					{
						isPhone = cursor.getInt(columnIndex) == 1 ? true : false;
					}
					
					String chatLabel = null;
					
					if(labels != null)
					{
						chatLabel = labels.getLabelValue("P2PRATE");
						
						// The label cache returns "getmissing" for an absent key, which is treated
						// here as no chat label.
						if(chatLabel.equals("getmissing"))
						{
							chatLabel = null;
						}
					}

					ValueHolder valueHolder = new ValueHolder();
					valueHolder.contactId = cId;
					valueHolder.phoneNumber = phoneNum;
					valueHolder.isP2P = isP2P == 1 ? true : false;
					valueHolder.hdmNumber = hdmNumber;
					
					view.setTag(valueHolderTagKey, valueHolder);
					
					DestinationRate destinationRate = null;
					
					String destinationRateString = null;
					
					// Rates are looked up by PhoneNumberNormalized, so these keys must match the
					// normalized locations stored by DestinationRatesEvent.
					if (!TextUtils.isEmpty(phoneNumberNormalized)) {
						if (rateTable != null) {
							destinationRate = rateTable.get(phoneNumberNormalized);
						}

						if (destinationRate != null) {
							destinationRateString = net.synovo.um.android.util.KeyboardHelper.formatRate(this.context, destinationRate);
						}
					}
					
					// Builds the rate line: the coloured chat label, then " | " and the coloured
					// rate. With both present it reads "label | rate"; with only one of them, no
					// separator is added.
					Spanned combinedSpan = new SpannableString("");
					
					if(isP2P == 1 && !TextUtils.isEmpty(chatLabel))
					{
						int color = ContextCompat.getColor(context, Colors.P2P_LABEL);
						
						SpannableString coloredPartSpan = new SpannableString(chatLabel);
						coloredPartSpan.setSpan(new ForegroundColorSpan(color), 0, coloredPartSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						combinedSpan = (Spanned) TextUtils.concat(combinedSpan, coloredPartSpan);
					}

					if(!TextUtils.isEmpty(destinationRateString)) 
					{
						if(combinedSpan.length() > 0)
						{
							destinationRateString = " | " + destinationRateString;
						}
						
						int color = ContextCompat.getColor(context, Colors.RATE);
						
						SpannableString coloredPartSpan = new SpannableString(destinationRateString);
						coloredPartSpan.setSpan(new ForegroundColorSpan(color), 0, coloredPartSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						combinedSpan = (Spanned) TextUtils.concat(combinedSpan, coloredPartSpan);
					}
					
					if(holder.titleText != null)
					{
						holder.titleText.setText(title);
					}
					
					if(holder.subtitleText != null)
					{
						if(isPhone)
						{
							holder.subtitleText.setText(phoneNum);
						} 
						else
						{
							holder.subtitleText.setText(emailAddress);
						}
					}
					
					if(holder.rateText != null)
					{
						holder.rateText.setText(combinedSpan);
					}
					
					
					if(holder.chatButton != null)
					{
						if(isP2P == 1)
						{
							holder.chatButton.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.chatButton.setVisibility(View.GONE);
						}
					}
					
					if(holder.callButton != null)
					{
						if(isPhone)
						{
							holder.callButton.setVisibility(View.VISIBLE);
						}
						else
						{
							holder.callButton.setVisibility(View.GONE);
						}
					}
					
					if(holder.avatarLayout != null)
					{
						holder.avatarLayout.setMode(AvatarImageLayout.modeNone);

						holder.avatarLayout.setInitials(null);
						holder.avatarLayout.setAvatarImage(null);
						
						// When several numbers support chat, non-chat rows keep an invisible
						// avatar slot that still takes space, so the titles line up. With one such
						// number or none, the slot is removed.
						if(multipleP2P)
						{
							if(isP2P == 1)
							{
								holder.avatarLayout.setVisibility(View.VISIBLE);
							}
							else
							{
								holder.avatarLayout.setVisibility(View.INVISIBLE);
							}
						}
						else
						{
							holder.avatarLayout.setVisibility(View.GONE);
						}
						
						if(isP2P == 1)
						{
							holder.avatarLayout.setMode(AvatarImageLayout.modeP2P);

							String initials = null;
							String avatarUrl = null;

							RoundedImageView avatarImage = holder.avatarLayout.getAvatarImageView();

							initials = ContactHelper.getInitials(displayName);

							if (contact != null) {
								avatarUrl = contact.getAvatarUrl();
							}

							if (!TextUtils.isEmpty(avatarUrl) && picasso != null) {

								// The tag is per list position, and the earlier request for a
								// recycled row is cancelled so that an old image cannot land in
								// it.
								String tag = TAG + "-" + position;
								picasso.cancelTag(tag);
								picasso.cancelRequest(avatarImage);

								try {
									picasso.load(avatarUrl).placeholder(ao.av).tag(tag).transform(new CircleTransform()).into(avatarImage);
								} catch (Throwable e) {
									a_2.a(e);
								}
							} else if (!TextUtils.isEmpty(initials)) {
								holder.avatarLayout.setInitials(initials);
							} else {
								holder.avatarLayout.setAvatarImage(ao.av);
							}
						}
					}
				}
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			a_2.c("ContactDetailInfoFragment - newView", 5);

			View view = null;
			
			if(context != null && cursor != null && !(cursor != null && cursor.isClosed()))
			{
				LayoutInflater inflater = LayoutInflater.from(context);

				try
				{
					view = inflater.inflate(bi.bX, parent, false);
				}
				catch (Throwable e)
				{
					view = null;
				}
				
				if(view != null)
				{
					ViewHolder holder = new ViewHolder();
					
					holder.chatButton = (ImageButton) view.findViewById(as.cN);
					holder.callButton = (ImageButton) view.findViewById(as.cM);
					
					holder.titleText = (TextView) view.findViewById(as.cP);
					holder.subtitleText = (TextView) view.findViewById(as.cO);
					holder.rateText = (TextView) view.findViewById(as.cQ);
					
					holder.avatarLayout = (AvatarImageLayout) view.findViewById(as.cL);
					
					if(holder.chatButton != null)
					{
						// Both buttons get listeners bound to the row view, so a click reads the
						// ValueHolder of the row's current binding.
						holder.chatButton.setOnClickListener(new ItemClickListener(view));
					}
					
					if(holder.callButton != null)
					{
						holder.callButton.setOnClickListener(new ItemClickListener(view));
					}
					
					view.setTag(viewHolderTagKey, holder);
				}
			}
			
			return(view);
		}
		
		@Override
		public Cursor swapCursor(Cursor cursor)
		{
			// CursorAdapter.changeCursor also goes through swapCursor, so every new cursor
			// restarts the chat-number counting.
			if(p2pNumbers != null)
			{
				p2pNumbers.clear();
			}
			multipleP2P = false;

			return(super.swapCursor(cursor));
		}
		
		private synchronized void onItemClick(View view, View parentView)
		{
			a_2.c("ContactDetailInfoFragment - onHandleClickEvent", 5);

			// A call on a chat-capable row opens a dialog built by CallHelper, replacing any
			// earlier builder; other rows start the call directly. Chat requires the activity
			// listener to be an ActivityRequestListener and passes both numbers.
			if(getActivity() != null && !getActivity().isFinishing() && !isRemoving() && view != null && parentView != null)
			{
				ValueHolder valueHolder = (ValueHolder) parentView.getTag(valueHolderTagKey);
				
				if(valueHolder != null)
				{
					int viewId = view.getId();
			
					if(viewId == as.cM)
					{
						if(valueHolder.isP2P)
						{
							if(p2pDialogBuilder != null)
							{
								p2pDialogBuilder.destroy();
								p2pDialogBuilder = null;
							}
							
							p2pDialogBuilder = CallHelper.buildP2PDialog(getActivity(), TAG, valueHolder.phoneNumber, dialogListener);
						}
						else
						{
							CallHelper.startCall(getActivity(), TAG, valueHolder.contactId, valueHolder.phoneNumber, null, null, valueHolder.isP2P, null);
						}
					}
					else if(viewId == as.cN)
					{
						ActivityRequestListener requestListener = null;
						
						if(activityListener != null && (activityListener instanceof ActivityRequestListener))
						{
							requestListener = (ActivityRequestListener) activityListener;
						}
						
						if(requestListener != null)
						{
							Bundle bundle = new Bundle();
							
							if(!TextUtils.isEmpty(valueHolder.phoneNumber))
							{
								bundle.putString("PhoneNumber", valueHolder.phoneNumber);
							}
							
							if(!TextUtils.isEmpty(valueHolder.hdmNumber))
							{
								bundle.putString("PhoneNumberHDMNormalized", valueHolder.hdmNumber);
							}
							
							requestListener.requestChat(getActivity(), bundle);
						}
					}
				}
			}
		}
		
		private BaseDialogFragment.DialogBuildListener dialogListener = new BaseDialogFragment.DialogBuildListener()
		{
			
			@Override
			public void buildDialog(BaseDialogFragment dialogFragment)
			{
				// The builder is forgotten once it has delivered its dialog. The dialog is shown
				// only while the activity is live and the fragment is not being removed.
				p2pDialogBuilder = null;
				
				if(getActivity() != null && !getActivity().isFinishing() && !isRemoving() && getFragmentManager() != null && dialogFragment != null)
				{
					dialogFragment.show(getFragmentManager(), "p2pDialog");
				}
			}
		};
		
		/**
		 * Called from onDestroy; it drops the cached rates and the label cache reference.
		 */
		final void clearRates()
		{
			if(rateTable != null)
			{
				rateTable.clear();
			}
			
			labels = null;
		}
		
		public boolean checkIsP2P(String msisdn)
		{
			// True only for numbers already bound as chat-capable, so it returns false before any
			// rows have been bound.
			return(!TextUtils.isEmpty(msisdn) && p2pNumbers != null && p2pNumbers.contains(msisdn));
		}
		
		public void setActivityListener(ActivityListener listener)
		{
			activityListener = listener;
		}
		
		public void setRateTable(Hashtable<String, DestinationRate> rates)
		{
			// Merges into the existing table: entries missing from rates are kept, and a null or
			// empty map changes nothing.
			if(rateTable == null)
			{
				rateTable = new Hashtable<String, DestinationRate>();
			}
			
			if(rates != null && rates.size() > 0)
			{
				for(Map.Entry<String, DestinationRate> entry: rates.entrySet())
				{
					String phone = entry.getKey();
					DestinationRate rate = entry.getValue();
					
					rateTable.put(phone, rate);
				}
			}
		}
		
		private synchronized void updateP2PState(String number)
		{
			if(!TextUtils.isEmpty(number) && p2pNumbers != null)
			{
				if(!p2pNumbers.contains(number))
				{
					p2pNumbers.add(number);
				}
				
				// Rebinds only when the count crosses between one and more than one, so binding a
				// further row does not loop.
				boolean p2p = p2pNumbers.size() > 1 ? true : false;
				
				if(p2p != multipleP2P)
				{
					multipleP2P = p2p;
					
					notifyDataSetChanged();
				}
			}
		}
		
		class ViewHolder
		{
			AvatarImageLayout avatarLayout;
			ImageButton callButton;
			ImageButton chatButton;
			TextView titleText;
			TextView subtitleText;
			TextView rateText;
		}
		
		/**
		 * Values captured at bind time for onItemClick to read from the row's tag.
		 */
		class ValueHolder
		{
			String phoneNumber;
			String contactId;
			String hdmNumber;
			boolean isP2P;
		}
		
		class ItemClickListener implements View.OnClickListener
		{
			private View view;
			private ContactDetailAdapter adapter;
			
			public ItemClickListener(View view)
			{
				adapter = ContactDetailAdapter.this;
				this.view = view;
			}
			
			@Override
			public void onClick(View v)
			{
				adapter.onItemClick(v, view);
			}
		}
		
	}
	
	/**
	 * Registered in onResume on the account's contacts URI. Each change it reports reloads the
	 * data through reloadContactData.
	 */
	private DelayedContentObserver contentObserver = new DelayedContentObserver(new Handler(), 1000)
	{

		@Override
		public void onContentChanged()
		{
			a_2.c("ContactDetailInfoFragment - onContentChanged", 5);

			reloadContactData();
		}
		
	};
	
	final synchronized void reloadContactData()
	{
		// Without ids, the contact is looked up by number again; otherwise the rows are reloaded.
		if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey))
		{
			ensureHandler();
		}
		else
		{
			initLoadCursor();
		}
	}
	
	private synchronized void initLoadCursor()
	{
		// Cancels the running load before starting a new one, so cursorLoaderTask always holds the
		// latest task. Exceptions thrown while starting are caught.
		if(getActivity() != null && !getActivity().isFinishing() && !isRemoving())
		{
			a_2.c("ContactDetailInfoFragment - onInitLoadCursor", 5);

			try
			{
				if(cursorLoaderTask != null)
				{
					cursorLoaderTask.cancel(true);
				}
				
				CursorLoaderTask task = new CursorLoaderTask(getActivity());
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				else
				{
					task.execute();
				}
				
				cursorLoaderTask = task;
			}
			catch (Throwable e)
			{
				a_2.a(e);
			}
		}
	}
	
	final synchronized void loadDestinationRates() 
	{
		// Requests rates only after init has set destinationRates, while phoneNumbers is
		// non-empty, and until onDestroy clears ratesListener.
		if(getActivity() != null && !getActivity().isFinishing() && !isRemoving() && destinationRates != null && phoneNumbers != null && !phoneNumbers.isEmpty() && ratesListener != null)
		{
			destinationRates.getPhoneRates(ratesListener, phoneNumbers, false);
		}
	}
	
	// The block option is shown only if one of the contact's numbers belongs to a registered user.
	private boolean shouldShowBlockButton()
	{
		// Returns true at the first number whose contact has a user id. It returns false when
		// blocking is not allowed, no one is logged in, or no number qualifies.
		if(!isBlockContactAllowed)
		{
			return false;
		}
		
		if(hdmNumbers != null && contactManager != null && userManager != null)
		{
			User user = userManager.getUser();
			
			if(user != null && userManager.isLoggedIn())
			{
				a_2.c("ContactDetailInfoFragment - blockButtonVisibilityState - check come through hdmMobileNumberList.size=" + hdmNumbers.size(), 5);
				
				for(String msisdn : hdmNumbers)
				{
					if(!TextUtils.isEmpty(msisdn))
					{
						a_2.c("ContactDetailInfoFragment - blockButtonVisibilityState  - msisdn=" + msisdn, 5);
						
						Contact contact = ContactHelper.findContact(contactManager, user, msisdn);
						
						String uId = null;
						
						if(contact != null)
						{
							uId = contact.userId;
						}
						
						a_2.c("ContactDetailInfoFragment - blockButtonVisibilityState - userId=" + uId, 5);
						
						if(!TextUtils.isEmpty(uId))
						{
							return true;
						}
					}
				}
				
				return false;
			}
		}
		
		return false;
	}
	
	private DestinationRatesListener ratesListener = new DestinationRatesListener()
	{
		
		@Override
		public void ErrorEvent(String s, ErrorData errorData)
		{
			
		}
		
		@Override
		public void DestinationCountryRatesEvent(String s, HashMap<String, ArrayList<DestinationRate>> rates, int responseType)
		{
			
		}
		
		@Override
		public void DestinationErrorEvent(String s, ErrorData errorData)
		{
			
		}
		@Override
		public void DestinationRatesEvent(String s, ArrayList<DestinationRate> rates, int responseType, String keyO)
		{
			// Keys each rate by its normalized location. If any requested number has no key, the
			// partial table is still merged and another request is sent while retryCount lasts.
			// For example, with numbers [A, B] and a response covering only A, retryCount drops
			// from 5 to 4 and the rates are requested again.
			if(rates != null && phoneNumbers != null && adapter != null)
			{
				Hashtable<String, DestinationRate> rateTable = new Hashtable<String, DestinationRate>();
				
				for(DestinationRate rate: rates)
				{
					if(rate != null)
					{
						String location = rate.location;
						String key = null;
						
						if(!TextUtils.isEmpty(location))
						{
							key = PhoneNumberHelper.normalize(location);
						}
						
						if(!TextUtils.isEmpty(key))
						{
							rateTable.put(key, rate);
						}
					}
				}

				boolean rateFound = true;

				for (String phone : phoneNumbers)
				{
					if(!TextUtils.isEmpty(phone))
					{
						if(!rateTable.containsKey(phone))
						{
							rateFound = false;
							break;
						}
					}
				}
				
				adapter.setRateTable(rateTable);
				
				adapter.notifyDataSetChanged();
				
				if(!rateFound && retryCount > 0)
				{
					retryCount--;
					loadDestinationRates();
				}
			}
		}
	};
	
	/**
	 * Treats a downward fling as a request to go to the top, but only while scrollView is at the
	 * very top.
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private ContactDetailInfoFragment fragment;
		
		public GestureListener()
		{
			fragment = ContactDetailInfoFragment.this;
		}
		
		@Override
        public boolean onDown(MotionEvent e) 
		{
			// Returning true from onDown is what lets GestureDetector go on to report the fling.
			return true;
        }
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			a_2.c("onFling - ", 5);

			FlingListener flingListener = fragment.flingListener;
			
			boolean handled = false;
			
			if(flingListener != null && fragment.scrollView != null)
			{
				int scrollY = -1;
				
				if(fragment.scrollView != null)
				{
					scrollY = fragment.scrollView.getScrollY();
				}
				
				if(e1 != null && e2 != null) 
				{
					// The first branch fires for a vertical travel over 120 px in either direction
					// with positive velocity. The second fires for any downward travel at 200 px/s
					// or faster. For example, deltaY 80 with velocityY 300 matches only the
					// second, and deltaY -150 with velocityY 50 matches only the first.
					float deltaY = e2.getY() - e1.getY();
					
					if(Math.abs(deltaY) > 120 && scrollY == 0 && velocityY > 0)
					{
						flingListener.onFlingTop();
						handled = true;
					}
					else if(deltaY > 0 && velocityY >= 200 && scrollY == 0)
					{
						flingListener.onFlingTop();
						handled = true;
					}
				}
				
				// When the start event is missing, velocity alone decides, using the same 200
				// threshold and the same top-of-scroll condition.
				if(!handled && e1 == null && velocityY >= 200 && scrollY == 0)
				{
					flingListener.onFlingTop();
					handled = true;
				}
			}
			
			return(handled);
		}
	}
	
	/**
	 * The touch listeners forward events to it only while it is non-null; otherwise they report
	 * touches as unhandled.
	 */
	GestureDetectorCompat gestureDetector = null;
	
	private FlingListener flingListener = new FlingListener()
	{
		
		@Override
		public void onFlingTop()
		{
			// Acts only while the activity is present and not finishing, and the fragment is
			// visible and not being removed.
			if(getActivity() != null && (getActivity() == null || !getActivity().isFinishing()) && !isRemoving() && isVisible())
			{
				PullToTopHelper helper = null;
				
				if(helper != null)
				{
					helper.pullTop();
				}
			}
		}
	};
}
