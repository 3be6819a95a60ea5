/*
 * Shows a contact's profile as a translucent, title-less dialog with avatar and name, per-number
 * call rates, a grid of funding actions, a list of other actions and a block toggle. The fragment
 * is opened with a contact ID, a phone number or a user ID. onActivityCreated turns these into the
 * working fields contactId, phoneNumber and userId and starts cursor loaders; a search by number
 * can later fill in contactId and restart the contact loaders. Loader results, manager callbacks
 * and clicks all feed refreshProfile, setContactDetail, updateControls and updateRecentButton,
 * which rebuild the views from shared fields. Listeners are registered in onResume and removed in
 * onPause, and pending block request IDs survive recreation through the saved state.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.braze.BrazeUser;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.application.BaseApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.AvatarProvider;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.helper.FundingListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.DeepLinkActivity;
import net.synovo.um.android.ui.adapter.ContactCursorAdapter;
import net.synovo.um.android.ui.adapter.RateAdapter;
import net.synovo.um.android.ui.adapter.sort.ConversationMatcher;
import net.synovo.um.android.ui.fragment.ContactActivityFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.util.KeyboardHelper;

import prirovan.ColorIds;

/**
 * Acts as its own LoaderCallbacks, so the loader ID picks the query built in onCreateLoader and
 * the part of the screen refreshed in onLoadFinished.
 */
public final class ContactProfileDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	public static final String TAG = "ContactProfileDialogFragment";

	/**
	 * The first three IDs query the contacts URI and LOADER_RECENT queries the call-attempt URI.
	 * The search loader is used only while no contact ID is known.
	 */
	private static final int LOADER_CONTACTS = 0;
	private static final int LOADER_SEARCH = 1;
	private static final int LOADER_CONTACT_DETAIL = 2;
	private static final int LOADER_RECENT = 3;
	/**
	 * Minimum gap between accepted clicks in ItemClickManager; a click 200 ms or less after the
	 * previous one is dropped.
	 */
	private static final long CLICK_THRESHOLD_MS = 200L;

	private ContactHelper2 profileHelper;
	private DestinationRates destinationRates;
	RateAdapter rateAdapter;
	private CacheLabels cacheLabels;
	private ActivityListener activityListener;
	UserManager userManager;
	private Picasso picasso;
	ContactManager contactManager;
	private ConversationManager conversationManager;
	private ConversationMatcher conversationMatcher;
	private Target avatarTarget;

	private ControlGridAdapter controlGridAdapter;

	private ControlListAdapter controlListAdapter;
	private GridLayoutManager gridLayoutManager;

	private FavoritesHelper favoriteHelper;

	private CheckBox blockCheckBox;
	private View controlsContainer;
	private View recentButton;
	private RecyclerView controlListView;
	private RecyclerView gridView;
	private RecyclerView listView;
	private View favoriteContainer;
	private TextView statusView;
	private AvatarImageLayout avatarView;
	private TextView titleView;
	private View closeButton;

	/**
	 * Rounded 128 by 128 copy of the last avatar Picasso delivered, used as the home-screen
	 * shortcut icon; it stays null until a remote avatar has loaded.
	 */
	private Bitmap avatarBitmap;

	/**
	 * Working identifiers that start as copies of the arguments. The search loader may fill
	 * contactId, and phoneNumber may come from the contact's mobile number when only a user ID was
	 * given.
	 */
	String contactId;
	String phoneNumber;
	String userId;
	/**
	 * Values read from the arguments under the keys ContactId, PhoneNumber and userId; they are
	 * never changed after onCreate.
	 */
	private String argContactId;
	private String argPhoneNumber;
	private String argUserId;

	private String displayName;

	/**
	 * Both counts start at -1, meaning not yet known. updateRecentButton hides the recent button
	 * while both are zero or below.
	 */
	private int recentCallCount = -1;
	private int conversationCount = -1;

	/**
	 * Holds the contact row's IsFavorite value. The value 1 shows the favorite badge and makes the
	 * action list offer remove instead of add favorite.
	 */
	private int favoriteState = 0;

	/**
	 * One manager is shared by the recent button and every control row, so the click throttle
	 * applies across all of them together.
	 */
	ItemClickManager itemClickManager = new ItemClickManager();


	/**
	 * Reads the identifiers and any pending block request IDs before the views exist. The adapters
	 * are created here so that init and onActivityCreated can attach them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			argContactId = arguments.getString("ContactId", null);
			argPhoneNumber = arguments.getString("PhoneNumber", null);
			argUserId = arguments.getString("userId", null);
		}
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("block")) {
				// Restores block requests sent before recreation, so onContactRequestFinished can
				// still match their replies.
				blockRequestIds = (ArrayList<Integer>) savedInstanceState.getSerializable("block");
			}
		}
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		profileHelper = ContactHelper2.getInstance(getActivity());
		// The rate adapter can close this dialog through this callback.
		rateAdapter = new RateAdapter(getActivity(), new RateAdapter.DismissListener() {
			@Override
			public void requestDismiss() {
				remove();
			}
		});
		controlGridAdapter = new ControlGridAdapter(getActivity());
		controlListAdapter = new ControlListAdapter(getActivity());
	}

	/**
	 * Chooses the lookup order in refreshProfile. With this value, a known contact ID is used
	 * before the user ID and the phone number.
	 */
	private String levelKey = "contactLevel";

	/**
	 * If inflation throws, the error is swallowed and null is returned. Every view field then
	 * stays null, which is why later code checks each view before using it.
	 */
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = null;
		try {
			if (inflater != null) {
				root = inflater.inflate(bi.as, container, false);
			}
		} catch (Throwable e) {
			;
		}
		if (root != null) {
			closeButton = root.findViewById(as.ov);
			statusView = (TextView) root.findViewById(as.oB);
			recentButton = root.findViewById(as.os);
			avatarView = (AvatarImageLayout) root.findViewById(as.dz);
			titleView = (TextView) root.findViewById(as.dG);
			favoriteContainer = root.findViewById(as.dF);
			listView = (RecyclerView) root.findViewById(as.dB);
			gridView = (RecyclerView) root.findViewById(as.dD);
			controlListView = (RecyclerView) root.findViewById(as.dE);
			controlsContainer = root.findViewById(as.dC);
			blockCheckBox = (CheckBox) root.findViewById(as.dA);
		}
		return root;
	}

	/**
	 * Gets the app-context singletons for rates and cached labels. It hands the labels to the rate
	 * adapter and refreshes the adapter, so rows that are already bound pick them up.
	 */
	@Override
	protected void init() {
		super.init();
		Context appContext = null;
		Activity activity = getActivity();
		if (activity != null) {
			appContext = activity.getApplicationContext();
		}
		if (appContext != null) {
			destinationRates = DestinationRates.getInstance(appContext);
			cacheLabels = CacheLabels.getInstance(appContext);
			if (rateAdapter != null) {
				rateAdapter.setCacheLabels(cacheLabels);
				rateAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Main setup: styles the window, checks and resolves the identifiers, starts the loaders,
	 * wires the three RecyclerViews and builds the first controls. Order matters here: the
	 * managers and phoneNumber must be resolved before the loaders start, because onCreateLoader
	 * reads phoneNumber to get the number it queries.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		Window dialogWindow = null;
		if (dialog != null) {
			dialogWindow = dialog.getWindow();
		}
		WindowManager.LayoutParams dialogParams = null;
		if (dialogWindow != null) {
			dialogParams = dialogWindow.getAttributes();
			// setStatusBarColor needs API 21 and only takes effect once
			// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls sit behind the version
			// check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				dialogWindow.setStatusBarColor(ContextCompat.getColor(getActivity(), ColorIds.statusBarColor));
			}
		}

		if (dialogParams != null) {
			dialogParams.windowAnimations = a_2.fX;
		}

		showView(0);
		setToolbar(0, 0, null);

		if (closeButton != null) {
			closeButton.setOnClickListener(new SingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					final Activity activity = getActivity();
					// Does not close the dialog while the activity is finishing or while the
					// dialog is already being removed.
					if (v != null && activity != null && !activity.isFinishing() && !isRemoving()) {
						remove();
					}
				}
			});
		}

		// With no contact ID, phone number or user ID there is nothing to look up. The dialog
		// closes at once and the rest of setup is skipped, so no loader is ever started.
		if (TextUtils.isEmpty(argContactId) && TextUtils.isEmpty(argPhoneNumber) && TextUtils.isEmpty(argUserId)) {
			remove();
			return;
		}

		contactId = argContactId;
		phoneNumber = argPhoneNumber;
		userId = argUserId;

		userManager = AppManager.getUserManager();

		picasso = Picasso.with(getActivity());
		UserManager loginUserManager = AppManager.getUserManager();
		// The contact and conversation managers and the matcher are set only for a logged-in user.
		// When logged out they stay null, which turns off blocking, the conversation count and the
		// phone lookup by user ID.
		final boolean isLogin = loginUserManager != null && loginUserManager.getUser() != null
				&& loginUserManager.isLoggedIn();
		if (isLogin) {
			contactManager = AppManager.getContactManager();
			conversationManager = AppManager.getConversationManager();
			conversationMatcher = new ConversationMatcher(getActivity());
			conversationMatcher.setIdentifiers(contactId, phoneNumber, userId);
		}
		// When only a user ID was given, the contact's mobile number becomes phoneNumber, so the
		// number-based queries, rates and shortcut still have a number to use.
		if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(userId)) {
			Contact contact = null;
			if (contactManager != null) {
				contact = contactManager.getContact(userId);
			}
			if (contact != null && contact.containsMobileNumber()) {
				phoneNumber = contact.mobileNumber;
			}
		}
		// phoneNumbers starts as just this number and is replaced by the full list when the detail
		// loader finishes. Delivery over IP marks the number as P2P. Any other delivery route, or
		// no record at all, offers an invite instead.
		String msisdn = ContactHelper.getMsisdn(getActivity(), phoneNumber);
		if (!TextUtils.isEmpty(msisdn)) {
			phoneNumbers = new ArrayList<>();
			phoneNumbers.add(msisdn);
			MessageDelivery mDelivery = ContactHelper.getMessageDelivery(getActivity(), msisdn, false);
			if (mDelivery != null) {
				boolean isIpMessage = mDelivery.deliveryVia == MessageDelivery.DeliveryVia.IP;
				if (isIpMessage) {
					p2pState = 1;
				} else {
					showInvite = true;
				}
			} else {
				showInvite = true;
			}
		}

		if (!TextUtils.isEmpty(contactId)) {
			if (rateAdapter != null) {
				rateAdapter.setContactId(contactId);
			}
		}

		String logLabel = TAG + " - onActivityCreated";
		logLabel += " - contactId:" + contactId;
		logLabel += " - phoneNumber:" + phoneNumber;
		logLabel += " - userId:" + userId;
		logLabel += " - msisdn:" + msisdn;
		a_2.c(logLabel, 5);

		// With a known contact ID, the contact row and its detail rows are queried directly.
		// Otherwise the search loader first looks for a contact ID by number. The recent loader
		// runs in both cases.
		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager != null) {
			if (!TextUtils.isEmpty(contactId)) {
				loaderManager.initLoader(LOADER_CONTACTS, null, this);
				loaderManager.initLoader(LOADER_CONTACT_DETAIL, null, this);
			} else {
				loaderManager.initLoader(LOADER_SEARCH, null, this);
			}
			loaderManager.initLoader(LOADER_RECENT, null, this);
		}

		if (listView != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			listView.setLayoutManager(layoutManager);
			listView.setAdapter(rateAdapter);
		}

		if (gridView != null) {
			gridView.setHasFixedSize(true);
			// Six spans let the span lookup set in updateControls place one, two or three grid
			// cells in a row.
			gridLayoutManager = new GridLayoutManager(getActivity(), 6);
			gridView.setLayoutManager(gridLayoutManager);
			gridView.setAdapter(controlGridAdapter);
		}

		if (controlListView != null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			controlListView.setLayoutManager(layoutManager);
			controlListView.setAdapter(controlListAdapter);
		}

		// The host activity is cast to BaseActivity without a check. Its listener later receives
		// the funding, invite and recent requests.
		final FragmentActivity activity = getActivity();
		BaseActivity baseActivity = null;
		if (activity != null) {
			baseActivity = (BaseActivity) activity;
		}
		if (baseActivity != null) {
			activityListener = baseActivity.getActivityListener();
		}

		favoriteHelper = FavoritesHelper.getInstance();

		// Builds the controls once from the argument-level data, before any loader result has
		// arrived.
		updateControls();
	}

	/**
	 * Registers the manager listeners and the block listener. Each one is removed in onPause, so
	 * callbacks reach this dialog only while it is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (contactManager != null) {
			contactManager.addListener(contactListener);
		}
		if (conversationManager != null) {
			conversationManager.addListener(conversationListener);
		}

		if (blockCheckBox != null) {
			blockCheckBox.setOnCheckedChangeListener(blockCheckedListener);
		}
		final boolean isRestart = isRestarting();
		if (!isRestart) {
			refreshConversationCount();
			// addedToContacts is set by the add-contact action. These events are therefore sent
			// once, when the user comes back to the dialog after that action, and then the flag is
			// cleared.
			if (addedToContacts) {
				AnalyticsHelper instance = AnalyticsHelper.getInstance(getActivity());
				if (instance != null) {
					instance.trackEvent("APPC");
					instance.trackEvent("APEC");
				}
				addedToContacts = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (contactManager != null) {
			contactManager.removeListener(contactListener);
		}
		if (conversationManager != null) {
			conversationManager.removeListener(conversationListener);
		}
		if (blockCheckBox != null) {
			blockCheckBox.setOnCheckedChangeListener(null);
		}
	}

	/**
	 * Only a non-empty list is saved, so onCreate finds the key only when requests were still
	 * pending.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if (blockRequestIds != null && !blockRequestIds.isEmpty()) {
				outState.putSerializable("block", blockRequestIds);
			}
		}
	}

	/**
	 * Drops the references to singletons, managers, Picasso and the avatar bitmap, and unlinks the
	 * rate adapter from the label cache, so the destroyed fragment keeps none of them.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rateAdapter != null) {
			rateAdapter.setCacheLabels(null);
		}
		activityListener = null;
		cacheLabels = null;
		destinationRates = null;
		contactManager = null;
		conversationManager = null;
		conversationMatcher = null;
		userManager = null;
		avatarBitmap = null;
		picasso = null;
	}

	/**
	 * Set when the number is not known to be reachable over IP; it adds the invite entry to the
	 * action list.
	 */
	boolean showInvite = false;
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String logLabel = TAG + " - onCreateLoader";
		logLabel += " - id:" + id;
		Loader<Cursor> resLoader = null;
		boolean shouldContinue = true;
		final Activity activity = getActivity();
		Context appContext = null;
		if (activity != null) {
			appContext = activity.getApplicationContext();
		}
		if (appContext == null) {
			logLabel += " - appContext is null";
			a_2.c(logLabel, 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			// The application object is cast to BaseApplication without a check. Its customer ID
			// scopes both the contacts URI and the call-attempt URI.
			String customerId = ((BaseApplication) appContext).getCustomerId();
			Uri uri = null;
			if (!TextUtils.isEmpty(customerId)) {
				if (id == LOADER_SEARCH
						|| id == LOADER_CONTACTS
						|| id == LOADER_CONTACT_DETAIL) {
					uri = ContactUris.build(customerId);
				} else {
					uri = CallAttemptUri.build(customerId);
				}
			}
			String msisdn = ContactHelper.getMsisdn(activity, phoneNumber);
			logLabel += " - contactId:" + contactId;
			logLabel += " - msisdn:" + msisdn;
			if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(msisdn)) {
				a_2.c(logLabel + " - invalid args", 5);
				shouldContinue = false;
			}
			if (shouldContinue) {
				if (uri == null) {
					a_2.c(logLabel + " - uri is null", 5);
					shouldContinue = false;
				}
			}
			if (shouldContinue) {
				a_2.c(logLabel, 5);
				if (id == LOADER_SEARCH) {
					// Finds non-header contact rows whose HDM-normalized number equals the MSISDN.
					// onLoadFinished takes the ContactId of the first row, so this sort order
					// (display name, then contact type descending) decides which contact wins when
					// several share the number.
					if (TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(msisdn)) {
						String[] projection = {"_id",
								"ContactId",
								"PhoneNumberHDMNormalized"};
						// sqlEscapeString wraps the value in single quotes and doubles any quote
						// inside it, so an input such as 12'3 becomes '12''3' in the selection.
						String selection = "PhoneNumberHDMNormalized" + " = " + DatabaseUtils.sqlEscapeString(msisdn)
								+ " AND " + "IsHeader" + " = " + "0";
						String[] groupFields = new String[]{"ContactId"};
						String orderBy = "PrimaryDisplayName"
								+ " COLLATE LOCALIZED ASC, "
								+ "PrimaryContactType" + " DESC";

						resLoader = new CursorLoader(activity, uri, projection, selection, groupFields, orderBy);
					}
				}
				// Loads every column of the contact's non-header rows; onLoadFinished reads only
				// the first row into contactRow.
				if (id == LOADER_CONTACTS) {
					if (!TextUtils.isEmpty(contactId)) {
						String[] projection = {"*"};
						String selection = "ContactId" + " = " + DatabaseUtils.sqlEscapeString(contactId)
								+ " AND " + "IsHeader" + " = " + "0";
						String[] groupFields = new String[]{"ContactId"};
						String orderBy = "PrimaryDisplayName"
								+ " COLLATE LOCALIZED ASC, "
								+ "PrimaryContactType" + " DESC";
						resLoader = new CursorLoader(activity, uri, projection, selection, groupFields, orderBy);
					}
				} else if (id == LOADER_CONTACT_DETAIL) {
					// Adds a computed column, CustomIsPhonePrimary. It is 1 when the row's
					// HDM-normalized number is present and equals PrimaryPhoneNumber, otherwise 0.
					// The sort then lists phone rows first, the primary number first among them,
					// and then orders by ContactBaseId.
					String[] projection = new String[]{"*", "CAST(CASE WHEN " + "PhoneNumberHDMNormalized" + " IS NOT NULL AND " + "PhoneNumberHDMNormalized" + " = " + "PrimaryPhoneNumber" + " THEN 1 ELSE 0 END as bit) as CustomIsPhonePrimary"};
					String selection = "";
					if (!TextUtils.isEmpty(contactId)) {
						selection = "MeetTnRules" + " = 1" + " AND " + "ContactId" + " = " + DatabaseUtils.sqlEscapeString(contactId);
					} else {
						selection = "MeetTnRules" + " = 1";
					}
					String[] groupFields = new String[]{"PhoneNumberNormalized",
							"EmailAddress"};
					String orderBy = "IsPhone" + " COLLATE NOCASE DESC, "
							+ "CustomIsPhonePrimary COLLATE NOCASE DESC, "
							+ "ContactBaseId" + " COLLATE NOCASE ASC";
					resLoader = new CursorLoader(activity, uri, projection, selection, groupFields, orderBy);
				} else if (id == LOADER_RECENT) {
					// Call attempts are matched by contact ID when one is known, otherwise by the
					// trimmed normalized number, newest StartTime first. Only the row count is
					// used later.
					String normalized = PhoneNumberHelper.normalize(phoneNumber);
					if (!TextUtils.isEmpty(normalized)) {
						normalized = normalized.trim();
					}
					String requestLabel = logLabel;
					requestLabel += " - contactId:" + contactId;
					requestLabel += " - normNumber:" + normalized;
					if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(normalized)) {
						a_2.c(requestLabel + " - invalid args", 5);
					} else {
						String selection = "";
						if (!TextUtils.isEmpty(contactId)) {
							selection = "ContactId" + " = " + DatabaseUtils.sqlEscapeString(contactId);
						} else {
							selection = "PhoneNumberNormalized" + " = " + DatabaseUtils.sqlEscapeString(normalized);
						}
						String orderBy = "StartTime" + " COLLATE NOCASE DESC";
						resLoader = new CursorLoader(activity, uri,
								null, selection, null, orderBy);
					}
				}
			}
		}
		return resLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		int loaderId = -1;
		if (loader != null) {
			loaderId = loader.getId();
		}
		String logLabel = TAG + " - onLoadFinished";
		logLabel += " - loaderId:" + loaderId;
		if (loaderId == LOADER_SEARCH) {
			logLabel += " - search";
			// A contact ID was already known, so the search result is not needed and its loader is
			// destroyed.
			if (!TextUtils.isEmpty(contactId)) {
				logLabel += " - hasContactId";
				a_2.c(logLabel, 5);
				LoaderManager loaderManager = getLoaderManager();
				if (loaderManager != null) {
					loaderManager.destroyLoader(LOADER_SEARCH);
				}
			} else {
				try {
					if (data != null && !data.isClosed() && data.moveToFirst()) {
						int idIndex = data.getColumnIndex("ContactId");
						if (idIndex != -1) {
							// Only the first row is read; when several contacts match, the query's
							// sort order decides which ID is taken.
							contactId = data.getString(idIndex);
						}
					}
				} catch (Throwable e) {
					logLabel += " - Throwable";
					a_2.c(logLabel, 5);
					a_2.a(e);
				}
				logLabel += " - contactId:" + contactId;
				a_2.c(logLabel, 5);
				if (!TextUtils.isEmpty(contactId)) {
					// The recent loader restarts as well, so call attempts are matched by the new
					// contact ID instead of by number.
					restartLoader(LOADER_CONTACTS, null);
					restartLoader(LOADER_CONTACT_DETAIL, null);
					restartLoader(LOADER_RECENT, null);
					if (rateAdapter != null) {
						rateAdapter.setContactId(contactId);
					}
				} else {
					// No contact matches the number. The profile is loaded by user ID or number,
					// and the rate list gets one synthetic row built by setContactDetail.
					refreshProfile();
					setContactDetail(getActivity(), phoneNumber, userId);
					updateControls();

					if (rateAdapter != null) {
						rateAdapter.setContactId((String) null);
					}
				}
			}
		} else if (loaderId == LOADER_CONTACTS) {
			logLabel += " - contact";
			boolean shouldContinue = true;
			// Without a contact ID this result cannot be shown; destroying the loader stops
			// further deliveries.
			if (TextUtils.isEmpty(contactId)) {
				logLabel += " - has no contactId";
				a_2.c(logLabel, 5);
				shouldContinue = false;
				LoaderManager loaderManager = getLoaderManager();
				if (loaderManager != null) {
					loaderManager.destroyLoader(LOADER_CONTACTS);
				}
			}
			if (shouldContinue) {
				if (data == null || data.isClosed()) {
					logLabel += " - invalid cursor";
					a_2.c(logLabel, 5);
					shouldContinue = false;
				}
			}
			if (shouldContinue) {
				a_2.c(logLabel, 5);
				// The flags are reset before reading, so an empty cursor leaves a non-favorite,
				// non-P2P state. showInvite then becomes true only when a row exists and its IsP2P
				// is not 1.
				contactRow = null;
				favoriteState = 0;
				p2pState = 0;
				showInvite = false;
				try {
					if (data.moveToFirst()) {
						// The first row is copied into a Bundle, which refreshProfile passes to
						// the profile lookup for this contact.
						contactRow = KeyboardHelper.cursorToBundle(data, data.getColumnNames());
						int favoritesStateIndex = data.getColumnIndex("IsFavorite");
						if (favoritesStateIndex != -1) {
							favoriteState = data.getInt(favoritesStateIndex);
						}
						int p2pStateIndex = data.getColumnIndex("IsP2P");
						if (p2pStateIndex != -1) {
							p2pState = data.getInt(p2pStateIndex);
						}
						if (p2pState != 1) {
							showInvite = true;
						}
					}
				} catch (Throwable e) {
					logLabel += " - Throwable";
					a_2.c(logLabel, 5);
					a_2.a(e);
				}
				refreshProfile();
				updateControls();
			}
		} else if (loaderId == LOADER_CONTACT_DETAIL) {
			logLabel += " - contact detail";
			int p2pCount = 0;
			ArrayList<String> numbers = new ArrayList<>();
			// phoneNumbers is rebuilt from scratch here, replacing the single MSISDN set in
			// onActivityCreated. The block toggle and the block requests both work on this list.
			phoneNumbers = new ArrayList<>();
			try {
				if (data != null && !data.isClosed() && data.moveToFirst()) {
					while (!data.isAfterLast()) {
						// Two lists without duplicates are kept: normalized numbers for the rate
						// request and HDM-normalized numbers for blocking. For example, rows with
						// numbers A, A and B give two entries in each list.
						int normalizedIndex = data.getColumnIndex("PhoneNumberNormalized");
						String norm = null;
						if (normalizedIndex != -1) {
							norm = data.getString(normalizedIndex);
						}
						if (!TextUtils.isEmpty(norm)) {
							if (!numbers.contains(norm)) {
								numbers.add(norm);
							}
						}
						int hdmIndex = data.getColumnIndex("PhoneNumberHDMNormalized");
						String hdm = null;
						if (hdmIndex != -1) {
							hdm = data.getString(hdmIndex);
						}
						if (!TextUtils.isEmpty(hdm)) {
							if (!phoneNumbers.contains(hdm)) {
								phoneNumbers.add(hdm);
							}
						}

						int p2pStateIndex = data.getColumnIndex("IsP2P");
						// This local p2pState hides the field of the same name. The loop only
						// counts P2P rows and leaves the field as it was.
						int p2pState = 0;
						if (p2pStateIndex != -1) {
							p2pState = data.getInt(p2pStateIndex);
						}
						if (p2pState == 1) {
							p2pCount++;
						}
						data.moveToNext();
					}
				}
			} catch (Throwable e) {
				logLabel += " - Throwable";
				a_2.c(logLabel, 5);
				a_2.a(e);
			}
			updateControls();
			// Rates are requested only when at least one number was found; the reply arrives in
			// ratesListener.
			if (destinationRates != null && !numbers.isEmpty()) {
				destinationRates.getPhoneRates(ratesListener, numbers, false);
			}

			if (rateAdapter == null) {
				logLabel += " - adapter is null";
				a_2.c(logLabel, 5);
			} else {
				a_2.c(logLabel, 5);
				// The adapter receives the loader's live cursor, which is why onLoaderReset
				// detaches it again.
				rateAdapter.setP2pCount(p2pCount);
				((ContactCursorAdapter) rateAdapter).setCursor(data);
			}
		} else if (loaderId == LOADER_RECENT) {
			logLabel += " - recent";
			// recentCallCount becomes 0 for a missing or closed cursor, so the button then depends
			// on the conversation count alone.
			recentCallCount = 0;
			if (data != null && !data.isClosed()) {
				recentCallCount = data.getCount();
				updateRecentButton();
			} else {
				logLabel += " - invalid data";
				a_2.c(logLabel, 5);
				updateRecentButton();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		int loaderId = -1;
		if (loader != null) {
			loaderId = loader.getId();
		}
		if (loaderId == LOADER_CONTACT_DETAIL) {
			if (rateAdapter != null) {
				rateAdapter.setP2pCount(0);
				((ContactCursorAdapter) rateAdapter).setCursor((Cursor) null);
			}
		}
	}

	/**
	 * Restarts a loader so it rebuilds its query from the current fields. The contacts loader
	 * first needs a contact ID; when there is one, the search loader is destroyed because its
	 * result is no longer needed. Any exception is caught and that restart is skipped.
	 */
	private synchronized void restartLoader(int loaderId, Bundle bundle) {
		String logMsg = TAG + " - restartLoader";
		logMsg += " - loaderId" + loaderId;
		boolean shouldContinue = true;
		LoaderManager loaderManager = getLoaderManager();
		if (loaderManager == null) {
			logMsg += " - loaderManager is null";
			a_2.c(logMsg, 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			try {
				if (loaderId == LOADER_CONTACTS) {
					if (!TextUtils.isEmpty(contactId)) {
						loaderManager.destroyLoader(LOADER_SEARCH);
						loaderManager.restartLoader(loaderId, null, this);
					}
				} else {
					loaderManager.restartLoader(loaderId, null, this);
				}
			} catch (Throwable e) {
				a_2.c(logMsg + " - Throwable", 5);
			}
		}
	}

	/**
	 * Passes a request for the contact's recent activity to the host's listener. The request
	 * carries a copy of the original arguments plus the display name, when known, and the current
	 * P2P state.
	 */
	private synchronized void dismissSafely() {
		FragmentActivity activityFragment = getActivity();
		BaseActivity activity = null;
		if (activityFragment != null) {
			if (activityFragment instanceof BaseActivity) {
				activity = (BaseActivity) activityFragment;
			}
		}
		// Nothing is sent when the activity is not a BaseActivity, when it is finishing, or when
		// its listener is not a ContactActivityFragmentListener.
		if (activity != null && !activity.isFinishing()) {
			ActivityListener listener = activity.getActivityListener();
			ContactActivityFragment.ContactActivityFragmentListener infoListener = null;
			if (listener != null) {
				if (listener instanceof ContactActivityFragment.ContactActivityFragmentListener) {
					infoListener = (ContactActivityFragment.ContactActivityFragmentListener) listener;
				}
			}
			if (infoListener == null) {
				a_2.c(TAG + " - initRecentDialog" + " - listener is null", 5);
			} else {
				Bundle args = new Bundle(getArguments());
				if (!TextUtils.isEmpty(displayName)) {
					args.putString("DisplayName", displayName);
				}
				args.putInt("IsP2P", p2pState);
				infoListener.requestContactRecent(args);
			}
		}
	}

	/**
	 * Applies returned rate lists to the adapter. The error and country-rate callbacks do nothing,
	 * so a failed request leaves any earlier rates on screen.
	 */
	private DestinationRatesListener ratesListener = new DestinationRatesListener() {
		@Override
		public void DestinationRatesEvent(String tag, ArrayList<DestinationRate> rates, int code, String message) {
			if (rates != null && rateAdapter != null) {
				rateAdapter.setRates(rates);
				rateAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void DestinationErrorEvent(String requestTag, ErrorData errorData) {
		}

		@Override
		public void ErrorEvent(String tag, ErrorData errorData) {
		}

		@Override
		public void DestinationCountryRatesEvent(String tag, HashMap<String, ArrayList<DestinationRate>> rates, int code) {}
	};

	/**
	 * Sends one block or unblock request, using isChecked as the new state, for each number in
	 * phoneNumbers whose contact has a user ID. The collected request IDs replace blockRequestIds
	 * only when at least one request was sent, so onContactRequestFinished can update the toggle
	 * as replies arrive.
	 */
	private CompoundButton.OnCheckedChangeListener blockCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String logLabel = TAG + " - onCheckedChanged";
			logLabel += " - isChecked:" + isChecked;
			boolean shouldContinue = true;
			if (buttonView == null) {
				logLabel += " - view is null";
				a_2.c(logLabel, 5);
				shouldContinue = false;
			}
			if (shouldContinue) {
				final int id = buttonView.getId();
				if (id == as.dA) {
					logLabel += " - block";
					buttonView.playSoundEffect(SoundEffectConstants.CLICK);
					// All three are required: phoneNumbers exists only once an MSISDN or detail
					// rows were found, and the managers exist only for a logged-in user.
					if (phoneNumbers == null || contactManager == null || userManager == null) {
						logLabel += " - invalid args";
						a_2.c(logLabel, 5);
						shouldContinue = false;
					}
					if (shouldContinue) {
						User user = userManager.getUser();
						if (user == null || userManager.isLoggedIn() == false) {
							logLabel += " - not login";
							a_2.c(logLabel, 5);
						} else {
							logLabel += " - list size:";
							a_2.c(logLabel + phoneNumbers.size(), 5);
							List<Integer> contactRequestIds = new ArrayList<>();
							for (String number : phoneNumbers) {
								if (!TextUtils.isEmpty(number)) {
									Contact userContact = ContactHelper.findContact(contactManager, user, number);
									String userId = null;
									if (userContact != null) {
										userId = userContact.userId;
									}
									if (!TextUtils.isEmpty(userId)) {
										int requestId = contactManager.blockContact(userId, isChecked);
										contactRequestIds.add(requestId);
									}
								}
							}
							if (!contactRequestIds.isEmpty()) {
								blockRequestIds = (ArrayList<Integer>) contactRequestIds;
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Recounts matching conversations whenever a conversation is stored or deleted or a
	 * conversation request finishes. Message-level events do not change the count.
	 */
	private ConversationListener conversationListener = new ConversationListener() {
		@Override
		public void onConversationStored(Conversation conversation) {
			refreshConversationCount();
		}

		@Override
		public void onConversationDeleted(String conversationId) {
			refreshConversationCount();
		}

		@Override
		public void onMessagesStored(String conversationId, List<ChatMessage> messages) {}

		@Override
		public void onMessagesDeleted(List<String> messageIds) {}

		@Override
		public void onMessageReplaced(String messageId, ChatMessage message) {}

		@Override
		public void onMessageStateChanged(String messageId, String msgId, ChatMessage.ChatMessageStatus status) {}

		@Override
		public void onFavoriteConversationsStored(List<Conversation> conversations) {}

		@Override
		public void onConversationRequestFinished(AppResponse result) {
			refreshConversationCount();
		}

		@Override
		public void onReadUpToChanged(String peerId, String contactId, long dateTime) {}

		@Override
		public void onTyping(String conversationId, List<TypingData> typingData) {}
	};

	private ContactListener contactListener = new ContactListener() {
		@Override
		public void onContactsStored(List<Contact> contacts) {
			refreshContactDetails();
		}

		@Override
		public void onMessageDeliveriesStored(List<MessageDelivery> messageDeliveries) {
			refreshContactDetails();
		}

		@Override
		public void onAddressBookChanged(boolean contactChanged, Uri uri) {
			// we refresh all our lists in onContactsStored and onMessageDeliveriesStored
		}

		// Acts only while no contact ID is known, repeating the number-only path from
		// onActivityCreated and the search fallback. Unlike onActivityCreated, a missing delivery
		// record does not set showInvite here.
		private synchronized void refreshContactDetails() {
			if (TextUtils.isEmpty(contactId)) {
				String msisdn = ContactHelper.getMsisdn(getActivity(), phoneNumber);
				if (!TextUtils.isEmpty(msisdn)) {
					phoneNumbers = new ArrayList<>();
					phoneNumbers.add(msisdn);
					MessageDelivery mDelivery = ContactHelper.getMessageDelivery(getActivity(),
							msisdn, false);
					if (mDelivery != null) {
						boolean isIpMessage = mDelivery.deliveryVia == MessageDelivery.DeliveryVia.IP;
						if (isIpMessage) {
							p2pState = 1;
						} else {
							showInvite = true;
						}
					}
				}
				refreshProfile();
				setContactDetail(getActivity(), phoneNumber, userId);
				updateControls();
			}
		}

		@Override
		public void onContactRequestFinished(AppResponse result) {
			if (result != null) {
				if (blockRequestIds != null && !blockRequestIds.isEmpty()) {
					int id = result.requestId;
					if (blockRequestIds.contains(id)) {
						int index = blockRequestIds.indexOf(id);
						blockRequestIds.remove(index);
					}
					updateControls();
				}
			}
		}
	};

	/**
	 * Applies favoriteState to the favorite badge and the title gravity, then fills the avatar and
	 * title through profileHelper. With levelKey as set, a contact ID is looked up at contact
	 * level together with contactRow; otherwise the user ID, then the phone number, is looked up
	 * at phone level. The result is kept in profileBundle, which the shortcut and add-contact
	 * actions read later.
	 */
	final synchronized void refreshProfile() {
		if (favoriteContainer != null) {
			if (favoriteState == 1) {
				favoriteContainer.setVisibility(View.VISIBLE);
				if (titleView != null) {
					titleView.setGravity(Gravity.BOTTOM);
				}
			} else {
				favoriteContainer.setVisibility(View.GONE);
				if (titleView != null) {
					titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
				}
			}
		}

		if (profileHelper != null) {
			BaseViewHolder viewHolder = new BaseViewHolder();
			viewHolder.setAvatarView(avatarView);
			viewHolder.setTitle(titleView);

			// Cleared first, so a lookup that finds nothing leaves no stale bundle. displayName,
			// however, keeps its earlier value when the bundle is null.
			profileBundle = null;
			if (!TextUtils.isEmpty(levelKey) && levelKey.equals("contactLevel")) {
				if (TextUtils.isEmpty(contactId)) {
					if (!TextUtils.isEmpty(userId)) {
						profileBundle = profileHelper.loadByUserId(viewHolder, userId, "phoneLevel");
					} else if (!TextUtils.isEmpty(phoneNumber)) {
						profileBundle = profileHelper.loadByPhoneNumber(viewHolder, phoneNumber, "phoneLevel");
					}
				} else {
					profileBundle = profileHelper.loadByContactId(viewHolder, contactId, contactRow, "contactLevel");
				}
			} else {
				if (!TextUtils.isEmpty(userId)) {
					profileBundle = profileHelper.loadByUserId(viewHolder, userId, "phoneLevel");
				} else if (!TextUtils.isEmpty(phoneNumber)) {
					profileBundle = profileHelper.loadByPhoneNumber(viewHolder, phoneNumber, "phoneLevel");
				} else {
					profileBundle = profileHelper.loadByContactId(viewHolder, contactId, contactRow, "contactLevel");
				}
			}
			String avatarUrl = null;
			if (profileBundle != null) {
				avatarUrl = profileBundle.getString("EXTRA_AVATAR_URL", null);
				displayName = profileBundle.getString("DisplayName", null);
			}

			// Only a non-empty URL starts a download; the loaded image becomes avatarBitmap for
			// the shortcut icon.
			if (!TextUtils.isEmpty(avatarUrl)) {
				loadAvatar(avatarUrl);
			}

			// The status line always gets the same string resource, whatever the contact state.
			String statusText = KeyboardHelper.getStringResource(getActivity(),
					a_2.cI);
			if (statusView != null) {
				statusView.setText(statusText);
			}

			if (!TextUtils.isEmpty(displayName)) {
				if (rateAdapter != null) {
					rateAdapter.setDisplayName(displayName);
				}
			}
		}
	}

	private Bundle profileBundle;
	/**
	 * First row of the contact loader as a Bundle; null before that loader delivers or when its
	 * cursor is empty.
	 */
	private Bundle contactRow;
	/**
	 * Set to 1 when the number is known to use IP delivery or the contact row's IsP2P is 1. It is
	 * passed on with the recent request and in the shortcut intent.
	 */
	int p2pState = 0;

	/**
	 * Used when there is no contact row. It builds a one-row MatrixCursor with the columns the
	 * rate adapter reads, gives it to the adapter with a P2P count of 0 or 1, and requests rates
	 * for the normalized number. It stops when the context or adapter is missing, or when neither
	 * the phone number nor the user's contact gives a number to show.
	 */
	private synchronized void setContactDetail(Context context, String phoneNumber, String userId) {
		String logMsg = TAG + " - setContactDetail";
		logMsg += " - phoneNumber:" + phoneNumber;
		logMsg += " - userId:" + userId;
		boolean shouldContinue = true;
		if (context == null || rateAdapter == null) {
			logMsg += " - context/adapter is null";
			a_2.c(logMsg, 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(userId)) {
				logMsg += " - invalid args";
				a_2.c(logMsg, 5);
				shouldContinue = false;
			}
		}
		if (shouldContinue) {
			String msisdn = null;
			if (TextUtils.isEmpty(phoneNumber)) {
				Contact contact = null;
				if (contactManager != null && !TextUtils.isEmpty(userId)) {
					contact = contactManager.getContact(userId);
				}
				if (contact != null && contact.containsMobileNumber()) {
					msisdn = contact.mobileNumber;
				}
			} else {
				msisdn = ContactHelper.getMsisdn(context, phoneNumber);
			}
			logMsg += " - msisdn:" + msisdn;
			// The shown number is the raw phone number, or the contact's mobile number when only a
			// user ID is known.
			String numLabel = phoneNumber;
			if (TextUtils.isEmpty(phoneNumber)) {
				numLabel = msisdn;
			}
			if (TextUtils.isEmpty(numLabel)) {
				logMsg += " - displayNumber is empty";
				a_2.c(logMsg, 5);
				shouldContinue = false;
			}
			if (shouldContinue) {
				// This local copy hides the field: the synthetic row's P2P count comes from the
				// delivery route only, and the field p2pState stays unchanged.
				int p2pState = 0;
				if (!TextUtils.isEmpty(msisdn)) {
					MessageDelivery mDelivery = ContactHelper.getMessageDelivery(getActivity(),
							msisdn, false);
					if (mDelivery != null) {
						boolean isIpMessage = mDelivery.deliveryVia == MessageDelivery.DeliveryVia.IP;
						if (isIpMessage) {
							p2pState = 1;
						}
					}
				}
				String[] projection = new String[]{
						"_id",
						"PhoneNumber",
						"PhoneNumberNormalized",
						"PhoneNumberHDMNormalized",
						"IsPhone"};
				String normNumber = PhoneNumberHelper.normalize(phoneNumber);

				// The values line up with the projection: ID 0, the shown number, the normalized
				// number, the MSISDN and the CallLogSql phone marker.
				String[] values = new String[]{Integer.toString(0), numLabel, normNumber, msisdn, CallLogSql.IS_PHONE_VALUE};
				MatrixCursor cursor = new MatrixCursor(projection);
				cursor.addRow(values);

				rateAdapter.setP2pCount(p2pState);
				((ContactCursorAdapter) rateAdapter).setCursor(cursor);
				// Rates are requested only when the normalized form of phoneNumber is non-empty.
				if (!TextUtils.isEmpty(normNumber) && destinationRates != null) {
					ArrayList<String> phoneNumbers = new ArrayList<>();
					phoneNumbers.add(normNumber);
					destinationRates.getPhoneRates(ratesListener, phoneNumbers, false);
				}
			}
		}
	}

	/**
	 * HDM-normalized numbers used by the block toggle and the block requests; null until an MSISDN
	 * or detail rows have been found.
	 */
	ArrayList<String> phoneNumbers;
	/**
	 * Funding keys for the grid. The same list object is given to the grid adapter and read by the
	 * span lookup, so each rebuild replaces the list instead of editing it.
	 */
	ArrayList<String> controlKeys;

	/**
	 * IDs of block requests still waiting for a reply.
	 */
	ArrayList<Integer> blockRequestIds;

	/**
	 * Rebuilds every action from the current state. Funding options go to the grid or the list;
	 * the list also gets the invite, favorite, shortcut and add-contact entries; and the block
	 * toggle is shown and checked from the contacts behind phoneNumbers. Nothing happens while the
	 * activity is missing or finishing, and the method ends by refreshing the recent button.
	 */
	final synchronized void updateControls() {
		final Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			if (recentButton != null) {
				recentButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickManager != null) {
							itemClickManager.dispatchClick("recent");
						}
					}
				});
			}
			String msisdn = null;
			if (!TextUtils.isEmpty(phoneNumber)) {
				msisdn = ContactHelper.getMsisdn(activity, phoneNumber);
			} else {
				if (!TextUtils.isEmpty(userId) && contactManager != null) {
					Contact contact = contactManager.getContact(userId);
					if (contact != null && contact.containsMobileNumber()) {
						msisdn = contact.mobileNumber;
					}
				}
			}
			controlKeys = new ArrayList<String>();
			ArrayList<String> optionsList = new ArrayList<>();
			// The funding options depend on the contact ID and MSISDN. Two or more options put the
			// known ones in the grid, in the fixed order top-up, boss share, money transfer. A
			// single value "all" puts all three in the grid. A single other option goes to the
			// list instead, leaving the grid empty and its container hidden.
			ArrayList<String> options = BossShareSelectDialogFragment.checkContactFundOption(activity, contactId, msisdn, true);
			if (options != null && !options.isEmpty()) {
				if (options.size() > 1) {
					if (options.contains("topUp")) {
						controlKeys.add("topUp");
					}
					if (options.contains("bossShare")) {
						controlKeys.add("bossShare");
					}
					if (options.contains("moneyTransfer")) {
						controlKeys.add("moneyTransfer");
					}
				} else if (options.size() == 1) {
					String option = options.get(0);
					if (!TextUtils.isEmpty(option)) {
						if (option.equals("all")) {
							controlKeys.add("topUp");
							controlKeys.add("bossShare");
							controlKeys.add("moneyTransfer");
						} else {
							if (options.contains("topUp")) {
								optionsList.add("topUp");
							}
							if (options.contains("bossShare")) {
								optionsList.add("bossShare");
							}
							if (options.contains("moneyTransfer")) {
								optionsList.add("moneyTransfer");
							}
						}
					}
				}
			}
			// The list order is fixed: a single funding option, invite, the favorite toggle, the
			// shortcut, then add contact. For example, a saved contact that is not a favorite and
			// has showInvite set gets invite, add favorite and add shortcut.
			if (showInvite) {
				optionsList.add("invite");
			}
			if (!TextUtils.isEmpty(contactId)) {
				if (favoriteState == 1) {
					optionsList.add("removeFavorite");
				} else {
					optionsList.add("addFavorite");
				}
			}

			optionsList.add("addHomepageShortCut");

			if (TextUtils.isEmpty(contactId)) {
				optionsList.add("addContact");
			}


			// The grid's container is hidden whenever no funding key went to the grid.
			if (controlsContainer != null) {
				if (controlKeys.isEmpty()) {
					controlsContainer.setVisibility(View.GONE);
				} else {
					controlsContainer.setVisibility(View.VISIBLE);
				}
			}

			if (controlGridAdapter != null) {
				if (gridLayoutManager != null) {
					// Gives each cell's span out of the six grid columns. One key fills the row
					// (6), two share it (3 each), three share it (2 each); any other count falls
					// back to full width.
					gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							int spanSize = 6;
							if (controlKeys != null) {
								int count = controlKeys.size();
								if (count == 2) {
									spanSize = 3;
								} else if (count == 3) {
									spanSize = 2;
								}
							}
							return spanSize;
						}
					});
				}
				controlGridAdapter.setKeys(controlKeys);
				controlGridAdapter.notifyDataSetChanged();
			}

			if (controlListAdapter != null) {
				controlListAdapter.setKeys(optionsList);
				controlListAdapter.notifyDataSetChanged();
			}
			boolean shouldShowContactBlock = false;
			if (blockCheckBox != null) {
				boolean isChecked = false;
				User user = null;
				int visibility = View.GONE;
				if (userManager != null) {
					user = userManager.getUser();
					// The block toggle can appear only for a logged-in user.
					if (user != null && userManager.isLoggedIn()) {
						visibility = View.VISIBLE;
					}
				}

				String uLabel = TAG + " - setupControlButton - blockContactButton";
				uLabel += " - user check visibility:" + visibility;
				String userNumber = null;
				if (user != null) {
					userNumber = user.mobileNumber;
				}
				uLabel += " - userNumber:" + userNumber;
				List<String> contactPhoneNumbers = new ArrayList<>();
				if (visibility == View.VISIBLE) {
					if (contactManager != null && phoneNumbers != null) {
						uLabel += " - check contactPhoneNumbers";
						for (String number : phoneNumbers) {
							uLabel += " [number:" + number;
							if (!TextUtils.isEmpty(number)) {
								// The user's own number is never counted as a contact that can be
								// blocked.
								if (!TextUtils.isEmpty(userNumber) && number.equals(userNumber)) {
									uLabel += " - is user number";
								} else {
									Contact contact = ContactHelper.findContact(contactManager,
											user, number);
									uLabel += " - contact:" + contact;
									if (contact != null) {
										// One blocked contact among the numbers is enough to show
										// the toggle as checked.
										if (contact.blocked) {
											isChecked = true;
										}
										if (!contactPhoneNumbers.contains(number)) {
											uLabel += " - add";
											contactPhoneNumbers.add(number);
										}
									}
								}
							}
							uLabel += "]";
						}
					}
				}
				uLabel += " - contactList size:" + contactPhoneNumbers.size();
				if (contactPhoneNumbers.isEmpty()) {
					shouldShowContactBlock = false;
				} else {
					// The toggle shows only when at least one number maps to a contact and the
					// user is logged in.
					shouldShowContactBlock = visibility == View.VISIBLE;
				}
				a_2.c(uLabel, 5);

				blockCheckBox.setVisibility(shouldShowContactBlock ? View.VISIBLE : View.GONE);

				// The listener is detached while setChecked runs, so setting the state from data
				// sends no block requests; it is attached again afterwards.
				blockCheckBox.setOnCheckedChangeListener(null);
				blockCheckBox.setChecked(isChecked);
				if (isChecked) {
					String buttonLabel = getString(a_2.cZ);
					blockCheckBox.setText(buttonLabel);
				} else {
					String buttonLabel = getString(a_2.cX);
					blockCheckBox.setText(buttonLabel);
				}
				blockCheckBox.setOnCheckedChangeListener(blockCheckedListener);
			}

			updateRecentButton();
		}
	}

	/**
	 * Starts a Picasso download into one reused Target. Picasso keeps only a weak reference to a
	 * Target, so this field holds it strongly while the load runs. A failed load leaves
	 * avatarBitmap as it was.
	 */
	private synchronized void loadAvatar(String url) {
		String logMsg = TAG + " - loadAvatarBitmap";
		logMsg += " - avatarUrl:" + url;
		boolean shouldContinue = true;
		if (picasso == null || TextUtils.isEmpty(url)) {
			logMsg += " - invalid args";
			a_2.c(logMsg, 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			a_2.c(logMsg, 5);
			if (avatarTarget == null) {
				avatarTarget = new Target() {
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}

					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						a_2.c(TAG + " - loadAvatarBitmap - onBitmapLoaded", 5);
						setAvatarBitmap(bitmap);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
					}
				};
			}
			picasso.load(url).into(avatarTarget);
		}
	}

	/**
	 * Scales the bitmap to 128 by 128. createScaledBitmap may return the same object when no
	 * scaling is needed, so a copy is made in that case; roundBitmap recycles its input, and the
	 * copy keeps the bitmap Picasso delivered from being recycled.
	 */
	private synchronized void setAvatarBitmap(Bitmap bitmap) {
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
		if (scaled == bitmap) {
			scaled = bitmap.copy(Bitmap.Config.ARGB_8888, false);
		}
		avatarBitmap = roundBitmap(scaled, 100, 0);
	}

	/**
	 * Paints the bitmap through a clamped shader into a new ARGB_8888 bitmap of the same size, as
	 * a rectangle with rounded corners of the given radius, and then recycles the source. If
	 * anything throws, the exception goes no further and the method returns whatever output holds,
	 * which is null when creating the bitmap failed.
	 */
	private static Bitmap roundBitmap(Bitmap bitmap, int radius, int margin) {
		Bitmap output = null;
		try {
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			paint.setShader(shader);
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final Canvas canvas = new Canvas(output);
			canvas.drawRoundRect(rect, radius, radius, paint);
			if (bitmap != output) {
				bitmap.recycle();
			}
		} catch (Throwable e) {
			a_2.a(e);
		}
		return output;
	}

	/**
	 * Broadcasts the launcher's INSTALL_SHORTCUT action with an intent that reopens
	 * DeepLinkActivity on the call-options link for this contact. It needs a non-empty
	 * profileBundle. When shortcuts are supported, it also increments a custom attribute on the
	 * current Braze user. The icon is avatarBitmap; otherwise a bitmap from the host activity or
	 * from the contact's photo ID; otherwise an app drawable resource.
	 */
	private synchronized void createHomePageShortCut(Activity activity) {
		boolean shouldContinue = true;
		if (activity == null || activity.isFinishing()) {
			a_2.c(TAG + " - createHomePageShortCut" + " - invalid state", 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			Context appContext = activity.getApplicationContext();
			if (appContext == null) {
				a_2.c(TAG + " - createHomePageShortCut" + " - appContext is null", 5);
			} else {
				if (FeatureUtils.isShortcutSupported(appContext)) {
					com.braze.Braze appboy = com.braze.Braze.getInstance((Context) activity);
					BrazeUser appboyUser = null;
					if (appboy != null) {
						appboyUser = appboy.getCurrentUser();
					}
					if (appboyUser != null) {
						appboyUser.incrementCustomUserAttribute("add_to_homescreen", 1);
					}

				}
				String displayData = null;
				if (profileBundle != null && !profileBundle.isEmpty()) {
					displayData = profileBundle.getString("DisplayName", null);
				} else {
					a_2.c(TAG + " - createHomePageShortCut" + " - displayData is empty", 5);
					shouldContinue = false;
				}
				if (shouldContinue) {
					String msisdn = ContactHelper.getMsisdn(activity, phoneNumber);
					Intent intent = new Intent(appContext, DeepLinkActivity.class);
					intent.putExtra("net.synovo.um.android.ui.activity.NAVIGATION_LINK", "//calloptions");
					intent.putExtra("ContactId", contactId);
					intent.putExtra("DisplayName", displayData);
					// When both values exist the later put wins, so the shortcut carries the
					// MSISDN instead of the raw number.
					if (!TextUtils.isEmpty(phoneNumber)) {
						intent.putExtra("PhoneNumber", phoneNumber);
					}
					if (!TextUtils.isEmpty(msisdn)) {
						intent.putExtra("PhoneNumber", msisdn);
					}
					if (p2pState == 1) {
						intent.putExtra("IsP2P", true);
					} else {
						intent.putExtra("IsP2P", false);
					}
					String logMsg = TAG + " - createHomePageShortCut";
					logMsg += " - extras:" + intent.getExtras();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Launched from the home screen, the intent starts in its own task and clears
					// any activities above an existing DeepLinkActivity.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

					Intent shortcutIntent = new Intent();
					// A false "duplicate" extra asks the launcher not to add a second copy of a
					// shortcut it already has.
					shortcutIntent.putExtra("duplicate", false);
					shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
					// The shortcut is named after the contact; the string resource is the
					// fallback, and an empty name is used if that resource is missing too.
					if (!TextUtils.isEmpty(displayData)) {
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, displayData);
					} else {
						String string = KeyboardHelper.getStringResource(activity,
								a_2.bI);
						if (string == null) {
							string = "";
						}
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, string);
					}

					Bitmap bitmap = null;
					if (avatarBitmap != null) {
						logMsg += " - avatarBitmap available";
						bitmap = avatarBitmap;
					} else {
						logMsg += " - avatarBitmap NOT available, try for native";
						AvatarProvider provider = null;
						if (activity instanceof AvatarProvider) {
							provider = (AvatarProvider) activity;
						}
						int avatarId = -1;
						if (profileBundle != null) {
							avatarId = profileBundle.getInt("PhotoId", -1);
						}
						// PhotoId values 0 and -1 mean there is no photo, so no native avatar is
						// tried. The host activity's bitmap is preferred, and loading by photo ID
						// is the fallback.
						if (avatarId != 0 && avatarId != -1) {
							String photoUrl = "photo_" + avatarId;
							a_2.b(activity, photoUrl);
							if (provider != null) {
								bitmap = provider.getAvatarBitmap();
								if (bitmap == null) {
									bitmap = CallHelper.loadPhotoBitmap(activity, avatarId);
								}
							} else {
								bitmap = CallHelper.loadPhotoBitmap(activity, avatarId);
							}
						}
					}
					a_2.c(logMsg, 5);
					if (bitmap != null) {
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
					} else {
						Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(
								appContext,
								ao.at
						);
						shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
					}
					shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
					appContext.sendBroadcast(shortcutIntent);
				}
			}
		}
	}

	private boolean addedToContacts = false;

	/**
	 * Shows the recent button when either count is positive. For example, 0 calls and 2
	 * conversations show it, while the starting -1 and -1, or 0 and 0, hide it.
	 */
	private synchronized void updateRecentButton() {
		if (recentButton == null) {
			a_2.c(TAG + " - setupInfoButton" + " - view is null", 5);
		} else {
			String label = TAG + " - setupInfoButton";
			label += " - recentCallCount:" + recentCallCount;
			label += " - convCount:" + conversationCount;
			a_2.c(label, 5);

			boolean shouldShowRecentButton = true;
			if (recentCallCount <= 0 && conversationCount <= 0) {
				shouldShowRecentButton = false;
			}

			int visibility = shouldShowRecentButton ? View.VISIBLE : View.GONE;
			recentButton.setVisibility(visibility);
		}
	}

	/**
	 * Counts the conversations that the matcher links to this contact's identifiers. The
	 * identifiers are set again first, because the search loader may have filled contactId since
	 * the matcher was created. Without the managers, as when logged out, the count stays 0. Every
	 * branch ends by refreshing the recent button.
	 */
	final synchronized void refreshConversationCount() {
		conversationCount = 0;
		if (conversationManager != null && conversationMatcher != null) {
			List<Conversation> list = conversationManager.getConversations(true);
			if (list != null && !list.isEmpty()) {
				conversationMatcher.setIdentifiers(contactId, phoneNumber, userId);
				for (Conversation item : list) {
					if (item != null && conversationMatcher.matches(item)) {
						conversationCount++;
					}
				}
				updateRecentButton();
			} else {
				updateRecentButton();
			}
		} else {
			updateRecentButton();
		}
	}

	/**
	 * Row of the action list: an icon, a label and a separate view that takes the click.
	 */
	class ControlListViewHolder extends RecyclerView.ViewHolder {
		ImageView iconView;
		TextView labelView;
		View clickView;

		ControlListViewHolder(View view) {
			super(view);
			iconView = (ImageView) view.findViewById(as.cW);
			labelView = (TextView) view.findViewById(as.cY);
			clickView = view.findViewById(as.cX);
		}
	}

	/**
	 * Cell of the funding grid; here the icon button itself takes the click.
	 */
	class ControlGridViewHolder extends RecyclerView.ViewHolder {
		ImageButton iconButton;
		TextView labelView;

		ControlGridViewHolder(View view) {
			super(view);
			iconButton = (ImageButton) view.findViewById(as.cU);
			labelView = (TextView) view.findViewById(as.cV);
		}
	}

	/**
	 * Carries an action key to the shared ItemClickManager, so every grid cell and list row passes
	 * through the same throttle before handleClickEvent runs.
	 */
	class ItemClickListener implements View.OnClickListener {
		private String tag;
		private ContactProfileDialogFragment owner = ContactProfileDialogFragment.this;

		ItemClickListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			if (owner.itemClickManager != null) {
				owner.itemClickManager.dispatchClick(tag);
			}
		}
	}

	/**
	 * Binds funding keys to grid cells; updateControls replaces the key list through setKeys and
	 * then calls notifyDataSetChanged.
	 */
	class ControlGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private ContactProfileDialogFragment owner = ContactProfileDialogFragment.this;
		private ArrayList<String> keys = new ArrayList<>();

		ControlGridAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			LayoutInflater inflater = null;
			if (context != null) {
				inflater = LayoutInflater.from(context);
			}
			View view = null;
			try {
				if (inflater != null) {
					view = inflater.inflate(bi.ca, parent, false);
				}
			} catch (Throwable e) {
				;
			}
			if (view != null) {
				holder = new ControlGridViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ControlGridViewHolder viewHolder = null;
			if (holder != null) {
				if (holder instanceof ControlGridViewHolder) {
					viewHolder = (ControlGridViewHolder) holder;
				}
			}
			String key = null;
			// An out-of-range position or an empty key leaves the holder as it was bound before.
			if (keys != null && position >= 0 && position < keys.size()) {
				key = keys.get(position);
			}
			if (viewHolder != null && !TextUtils.isEmpty(key)) {
				String label = null;
				int drawable = 0;
				ItemClickListener listener = owner.new ItemClickListener(key);
				switch (key) {
					case "topUp":
						drawable = ao.O;
						label = KeyboardHelper.getStringResource(context, a_2.eX);
						break;
					case "bossShare":
						drawable = ao.z;
						label = KeyboardHelper.getStringResource(context, a_2.eY);
						break;
					case "moneyTransfer":
						drawable = ao.J;
						label = KeyboardHelper.getStringResource(context, a_2.eZ);
						break;
					// Any other key keeps drawable 0, which setIcon turns into a cleared image,
					// and a null label.
					default:
						break;
				}
				if (viewHolder.iconButton != null) {
					viewHolder.iconButton.setOnClickListener(listener);
					setIcon(viewHolder.iconButton, drawable);
				}
				if (viewHolder.labelView != null) {
					viewHolder.labelView.setText(label);
				}
			}
		}

		@Override
		public int getItemCount() {
			return keys != null ? keys.size() : 0;
		}

		final void setKeys(ArrayList<String> keys) {
			this.keys = keys;
		}
	}

	/**
	 * Binds the other action keys to list rows. The favorite labels come from the label cache
	 * through getLabelValue; the other labels come from string resources.
	 */
	class ControlListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private ContactProfileDialogFragment owner = ContactProfileDialogFragment.this;
		private ArrayList<String> keys = new ArrayList<>();

		ControlListAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			LayoutInflater inflater = null;
			if (context != null) {
				inflater = LayoutInflater.from(context);
			}
			View view = null;
			try {
				if (inflater != null) {
					view = inflater.inflate(bi.cb, parent, false);
				}
			} catch (Throwable e) {
				;
			}
			if (view != null) {
				holder = new ControlListViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ControlListViewHolder viewHolder = null;
			if (holder != null) {
				if (holder instanceof ControlListViewHolder) {
					viewHolder = (ControlListViewHolder) holder;
				}
			}
			String key = null;
			if (keys != null && position >= 0 && position < keys.size()) {
				key = keys.get(position);
			}
			if (viewHolder != null && !TextUtils.isEmpty(key)) {
				String label = null;
				int drawable = 0;
				ItemClickListener listener = owner.new ItemClickListener(key);
				switch (key) {
					case "topUp":
						drawable = ao.bh;
						label = KeyboardHelper.getStringResource(context, a_2.eX);
						break;
					case "bossShare":
						drawable = ao.h;
						label = KeyboardHelper.getStringResource(context, a_2.eY);
						break;
					case "invite":
						drawable = ao.bc;
						label = KeyboardHelper.getStringResource(context, a_2.dV);
						break;
					case "moneyTransfer":
						drawable = ao.bC;
						label = KeyboardHelper.getStringResource(context, a_2.eZ);
						break;
					case "addContact":
						drawable = ao.aF;
						label = KeyboardHelper.getStringResource(context, a_2.dp);
						break;
					case "addFavorite":
						drawable = ao.aZ;
						// getLabelValue returns null when no usable cached label exists, which
						// leaves the row without text.
						label = owner.getLabelValue(a_2.aK);
						break;
					case "removeFavorite":
						drawable = ao.aY;
						label = owner.getLabelValue(a_2.aL);
						break;
					case "addHomepageShortCut":
						drawable = ao.aE;
						label = KeyboardHelper.getStringResource(context, a_2.cY);
						break;
					default:
						break;
				}
				if (viewHolder.iconView != null) {
					setIcon(viewHolder.iconView, drawable);
				}
				if (viewHolder.labelView != null) {
					viewHolder.labelView.setText(label);
				}
				if (viewHolder.clickView != null) {
					viewHolder.clickView.setOnClickListener(listener);
				}
			}
		}

		@Override
		public int getItemCount() {
			return keys != null ? keys.size() : 0;
		}

		final void setKeys(ArrayList<String> keys) {
			this.keys = keys;
		}
	}

	/**
	 * Performs the action named by the key. The shared Bundle carries the contact ID and MSISDN
	 * when present and goes to the funding listener for top-up, boss share and money transfer.
	 * Invite builds its own extras, using ContactId -1 when no contact is known. An action whose
	 * listener the host does not implement does nothing.
	 */
	private synchronized void handleClickEvent(String tag) {
		final Activity activity = getActivity();
		boolean shouldContinue = true;
		if (activity == null || activity.isFinishing()) {
			a_2.c(TAG + " - onSingleClickEvent" + " - invalid state", 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			String logLabel = TAG + " - onSingleClickEvent";
			logLabel += " - tag:" + tag;
			if (TextUtils.isEmpty(tag)) {
				logLabel += " - tag is empty";
				a_2.c(logLabel, 5);
				shouldContinue = false;
			}
			if (shouldContinue) {
				FundingListener fundListener = null;
				if (activityListener != null) {
					if (activityListener instanceof FundingListener) {
						fundListener = (FundingListener) activityListener;
					}
				}
				Bundle args = new Bundle();
				if (!TextUtils.isEmpty(contactId)) {
					args.putString("ContactId", contactId);
				}
				String msisdn = ContactHelper.getMsisdn(activity, phoneNumber);
				if (!TextUtils.isEmpty(msisdn)) {
					args.putString("PhoneNumber", msisdn);
				}
				switch (tag) {
					case "invite":
						logLabel += " - invite";
						ContactActivityFragment.ContactActivityFragmentListener infoListener = null;
						if (activityListener != null) {
							if (activityListener instanceof ContactActivityFragment.ContactActivityFragmentListener) {
								infoListener = (ContactActivityFragment.ContactActivityFragmentListener) activityListener;
							}
						}
						if (infoListener == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							a_2.c(logLabel, 5);
							Bundle extras = new Bundle();
							if (!TextUtils.isEmpty(contactId)) {
								extras.putString("ContactId", contactId);
							} else {
								extras.putString("ContactId", "-1");
							}
							if (!TextUtils.isEmpty(phoneNumber)) {
								extras.putString("PhoneNumber", phoneNumber);
							}
							if (!TextUtils.isEmpty(msisdn)) {
								extras.putString("PhoneNumberHDMNormalized",
										msisdn);
							}
							infoListener.requestFriendInvite(extras);
						}
						break;
					case "recent":
						a_2.c(logLabel + " - recent", 5);
						dismissSafely();
						break;
					case "addFavorite":
						logLabel += " - add favorite";
						if (favoriteHelper == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							logLabel += " - contactId:" + contactId;
							if (TextUtils.isEmpty(contactId)) {
								logLabel += " - contactId is null";
								a_2.c(logLabel, 5);
							} else {
								// The favorite value is 1 to add and 0 to remove, written for the
								// current contact ID only.
								favoriteHelper.setFavorite(getActivity(), contactId, null, 1);
							}
						}
						break;
					case "removeFavorite":
						logLabel += " - remove favorite";
						if (favoriteHelper == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							logLabel += " - contactId:" + contactId;
							if (TextUtils.isEmpty(contactId)) {
								logLabel += " - contactId is null";
								a_2.c(logLabel, 5);
							} else {
								favoriteHelper.setFavorite(getActivity(), contactId, null, 0);
							}
						}
						break;
					case "addContact":
						a_2.c(logLabel + " - add to Contact", 5);
						String avatarUrl = null;
						if (profileBundle != null) {
							avatarUrl = profileBundle.getString("EXTRA_AVATAR_URL", null);
						}
						Bundle contactData = new Bundle();
						if (!TextUtils.isEmpty(phoneNumber)) {
							contactData.putString("PhoneNumber", phoneNumber);
						} else if (!TextUtils.isEmpty(msisdn)) {
							contactData.putString("PhoneNumber", msisdn);
						}
						contactData.putString("DisplayName", displayName);
						if (!TextUtils.isEmpty(avatarUrl)) {
							contactData.putString("photoIdURL", avatarUrl);
						}
						PhoneNumberHelper.addContact(activity, contactData);
						// Records that the user left for the add-contact flow; onResume reports
						// the events when the user comes back.
						addedToContacts = true;
						break;
					case "moneyTransfer":
						logLabel += " - money trans";
						if (fundListener == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							a_2.c(logLabel, 5);
							fundListener.requestFunding("moneyTransfer", args);
						}
						break;
					case "bossShare":
						logLabel += " - boss share";
						if (fundListener == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							a_2.c(logLabel, 5);
							fundListener.requestFunding("bossShare", args);
						}
						break;
					case "topUp":
						logLabel += " - topup";
						if (fundListener == null) {
							logLabel += " - listener is null";
							a_2.c(logLabel, 5);
						} else {
							a_2.c(logLabel, 5);
							fundListener.requestFunding("topUp", args);
						}
						break;
					case "addHomepageShortCut":
						a_2.c(logLabel + " - add to homepage", 5);
						createHomePageShortCut(activity);
						break;
				}
			}
		}
	}

	/**
	 * Maps a string resource to a cache key and returns the cached label for it. The result is
	 * null for key ID 0, a missing cache, an empty key, or a cached value that is empty or equal
	 * to the key, so callers never show a raw key.
	 */
	private String getLabelValue(int keyId) {
		String value = null;
		String logMsg = TAG + " - getLabelValue";
		logMsg += " - keyId:" + keyId;
		boolean shouldContinue = true;
		if (keyId == 0 || cacheLabels == null) {
			logMsg += " - invalid args";
			a_2.c(logMsg, 5);
			shouldContinue = false;
		}
		if (shouldContinue) {
			String key = KeyboardHelper.getStringResource(getActivity(), keyId);
			logMsg += " - key:" + key;
			if (TextUtils.isEmpty(key)) {
				logMsg += " - key is empty";
				a_2.c(logMsg, 5);
				shouldContinue = false;
			}
			if (shouldContinue) {
				value = cacheLabels.getLabelValue(key);
				logMsg += " - value" + value;
				if (TextUtils.isEmpty(value) || value.equals(key)) {
					logMsg += " - missing value";
					a_2.c(logMsg, 5);
					value = null;
				}
			}
		}
		return value;
	}

	/**
	 * lastClickTime starts at 0, so the first click is compared against the device uptime and
	 * passes unless the device booted less than 200 ms ago.
	 */
	class ItemClickManager {
		private long lastClickTime;

		// ignores clicks that follow the previous one too quickly
		final void dispatchClick(String tag) {
			final long currentTime = SystemClock.uptimeMillis();
			long elapsedTime = currentTime - lastClickTime;
			// The time is stored even for dropped clicks, so a steady run of taps 150 ms apart is
			// dropped after the first one. With taps at 1000, 1150 and 1300 ms, only the first
			// passes.
			lastClickTime = currentTime;
			if (elapsedTime > CLICK_THRESHOLD_MS) {
				handleClickEvent(tag);
			}
		}
	}

	/**
	 * Resource ID 0 clears the image instead of loading a resource; any exception while setting
	 * the image is swallowed.
	 */
	private static void setIcon(ImageView view, int drawableId) {
		try {
			if (view != null) {
				if (drawableId == 0) {
					view.setImageDrawable(null);
				} else {
					view.setImageResource(drawableId);
				}
			}
		} catch (Throwable e) {
			;
		}
	}
}
