package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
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
import android.widget.EditText;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.helper.AdapterActionListener;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.helper.RecentItemListener;
import net.synovo.um.android.object.CallRecord;
import net.synovo.um.android.ui.adapter.RecentCallsAdapter;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.fragment.ContactActivityFragment.ContactActivityFragmentListener;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * This Fragment manages a list of the different calls received by the user
 * 
 */
public final class RecentCallsFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = RecentCallsFragment.class.getSimpleName();

	private AppSettings appSettings;
	private CacheLabels cacheLabels;
	private AccountData accountData;
	private DestinationRates destinationRates;
	private ContactManager contactManager;

	private AnalyticsHelper screenTracker;
	private ContactActivityFragmentListener detailListener;
	ContactActivityFragmentListener contactActivityMaskListener;

	private ProcessRateDataTask rateTask;

	RecentCallsAdapter adapter;
	private RecyclerView recyclerView;

	private ViewStub emptyViewStub;
	private View emptyView;

	private View contentView;

	EditText searchInput;
	View clearSearchButton;

	public RecentCallsFragment() {

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c(TAG + " - onCreate", 5);

		// Starts without a cursor; rows arrive in onLoadFinished.
		adapter = new RecentCallsAdapter(this.getContext(), null);
		adapter.setActionListener(new RecentCallsUtilsListener());

		screenTracker = AnalyticsHelper.getInstance(this.getContext());
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		a_2.c(TAG + " - onCreateView", 5);

		View result = null;

		if (inflater != null) {
			try {
				// Inflated without a parent, so the root's layout params are not resolved against
				// container. On failure null is returned and every view field stays null, which
				// each later use checks.
				result = inflater.inflate(bi.bB, null);

			} catch (Throwable t) {
				// nothing we can do
			}
		}

		if (result != null) {
			recyclerView = (RecyclerView) result.findViewById(as.nm);
			emptyViewStub = (ViewStub) result.findViewById(as.fh);
			contentView = result.findViewById(as.hg);
			searchInput = (EditText) result.findViewById(as.ns);
			clearSearchButton = result.findViewById(as.cy);
		}

		return (result);
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		a_2.c(TAG + " - onActivityCreated", 5);

		if (recyclerView != null) {
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(
					getActivity());
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(adapter);
		}

		// Start the loader manager
		// using a restart will ensure that a loader already exist or it will be
		// created
		restartSearchLoader(null);

		if (activityListener != null
				&& (activityListener instanceof ContactActivityFragmentListener)) {
			detailListener = (ContactActivityFragmentListener) activityListener;
		}

		if (clearSearchButton != null) {
			clearSearchButton.setOnClickListener(clickListener);
		}

		// Fetched here, before onResume registers contactsListener with it.
		contactManager = AppManager.getContactManager();
	}

	@Override
	protected final void init() {
		super.init();
		a_2.c(TAG + " - init", 5);

		Context c = this.getContext();
		Context contextApplication = null;

		if (c != null) {
			contextApplication = c.getApplicationContext();
		}

		if (contextApplication != null) {
			appSettings = AppSettings.getInstance(contextApplication);

			cacheLabels = CacheLabels.getInstance(contextApplication);

			destinationRates = DestinationRates
					.getInstance(contextApplication);

			accountData = AccountData.getInstance(contextApplication);

			if (adapter != null) {
				adapter.setAppSettings(appSettings);
				adapter.setCacheLabels(cacheLabels);
				adapter.notifyDataSetChanged();
			}

			// Runs again once the app-level settings are set, so the adapter and the loader pick
			// them up.
			restartSearchLoader(null);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		a_2.c(TAG + " - onResume", 5);

		final boolean activityRestarting = isActivityRestarting();

		// Listeners are added only when the activity is not restarting, while onPause removes them
		// every time.
		if (!activityRestarting) {

			if (screenTracker != null) {
				screenTracker.trackScreen("ASRC");
			}

			if (searchInput != null) {
				searchInput.addTextChangedListener(searchWatcher);
			}

			// Link a KeyboardDismissListener to our parent
			FragmentActivity activity = this.getActivity();
			if (activity != null && (activity instanceof KeyboardHandlerHost)) {
				((KeyboardHandlerHost) activity).addKeyboardHandler(TAG,
						keyboardListener);
			}

			ButtonClickHost buttonClickHost = null;

			if (activityListener != null
					&& (activityListener instanceof ButtonClickHost)) {
				buttonClickHost = (ButtonClickHost) activityListener;
			}

			if (buttonClickHost != null) {
				// Registration is keyed by TAG. onPause clears it by passing null under the same
				// key.
				buttonClickHost.setButtonClickEventListener(TAG,
						navigationListener);
			}

			if (activityListener != null
					&& (activityListener instanceof ContactActivityFragmentListener)) {
				contactActivityMaskListener = (ContactActivityFragmentListener) activityListener;
			}

			if (recyclerView != null) {
				recyclerView.addOnScrollListener(scrollListener);
			}

			if (contactManager != null) {
				contactManager.addListener(contactsListener);
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		a_2.c(TAG + " - onPause", 5);

		if (searchInput != null) {
			searchInput.removeTextChangedListener(searchWatcher);
		}

		ButtonClickHost buttonClickHost = null;

		if (activityListener != null
				&& (activityListener instanceof ButtonClickHost)) {
			buttonClickHost = (ButtonClickHost) activityListener;
		}

		if (buttonClickHost != null) {
			buttonClickHost.setButtonClickEventListener(TAG, null);
		}

		FragmentActivity activity = this.getActivity();
		if (activity != null && (activity instanceof KeyboardHandlerHost)) {
			((KeyboardHandlerHost) activity).removeKeyboardHandler(TAG);
		}

		// Hides the keyboard, and drops focus from an empty search field, before the fragment
		// leaves the foreground.
		ensureHandler();

		contactActivityMaskListener = null;

		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}

		if (contactManager != null) {
			contactManager.removeListener(contactsListener);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		a_2.c(TAG + " - onStop", 5);

		ApiCallIdHelper.onStop(this.getActivity());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		a_2.c(TAG + " - onDestroy", 5);

		if (adapter != null) {
			adapter.setAppSettings((AppSettings) null);

			adapter.setCacheLabels((CacheLabels) null);

			adapter.setActionListener((AdapterActionListener) null);

			adapter.setCursor((Cursor) null);
		}

		appSettings = null;
		cacheLabels = null;

		// A cancelled task never delivers its rate table to the adapter after the fragment is
		// destroyed.
		if (rateTask != null) {
			rateTask.cancel(true);
		}
	}

	@Override
	public final androidx.loader.content.Loader<Cursor> onCreateLoader(
			final int id, final Bundle args) {
		a_2.c(TAG + " - onCreateLoader", 5);

		Loader<Cursor> loader = null;

		Context c = this.getContext();
		Context contextApplication = null;

		if (c != null) {
			contextApplication = c.getApplicationContext();
		}

		if (contextApplication != null) {
			final String accountId = ((IdtApplication) contextApplication)
					.getAccountId();

			Uri uri = null;
			if (!(TextUtils.isEmpty(accountId))) {
				uri = CallAttemptUri.buildUri(accountId);
			}

			if (uri != null) {
				String search = null;
				if (args != null && args.containsKey("search")) {
					search = args.getString("search", null);
				}

				// is_p2p is CallLogSql.P2P_VALUE for rows whose CallAttemptType is 'p2p'. All
				// other rows get NON_P2P_VALUE, including rows where the type is null.
				String[] projection = new String[] {
						"*",
						"case when CallAttemptType = 'p2p' THEN "
								+ CallLogSql.P2P_VALUE + " ELSE "
								+ CallLogSql.NON_P2P_VALUE + " END as is_p2p",
						"count(StartDate) as count",
						"+ max(StartTime) as last_call" };
				String[] groupBy = new String[] { "DisplayName",
						"PhoneNumberNormalized", "StartDate", "is_p2p" };
				// Rows without a dialed number are never listed, whatever the search.
				String selection = "DialedNumber IS NOT NULL AND DialedNumber != ''";
				String[] searchFields = new String[] { "DialedNumber",
						"DisplayName", "StartDate", "StartTime" };

				if (!(TextUtils.isEmpty(search))) {

					// sqlEscapeString doubles each single quote and wraps the text in quotes.
					// O'NEIL becomes 'O''NEIL', and after the outer quotes are removed O''NEIL
					// stays inside the LIKE literal. Its ASCII letters are upper-cased, as
					// UPPER(field) does, so matching ignores their case.
					search = DatabaseUtils.sqlEscapeString(KeyboardHelper.toAsciiUpperCase(search));
					// Remove surrounding quotes added by sqlEscapeString
					search = search.substring(1, search.length() - 1);

					String searchFormat = null;
					for (String field : searchFields) {
						if (!TextUtils.isEmpty(field)) {
							// Builds one OR group over searchFields. For the input "ab" it gives "
							// AND ((UPPER(DialedNumber) LIKE ('%AB%')) OR (UPPER(DisplayName) LIKE
							// ('%AB%')) OR ... OR (UPPER(StartTime) LIKE ('%AB%'))". The closing
							// parenthesis is appended below.
							searchFormat = ((searchFormat == null) ? " AND ("
									: searchFormat + " OR ")
									+ "(UPPER("
									+ field
									+ ") LIKE ('%"
									+ search
									+ "%'))";
						}
					}

					if (searchFormat != null) {
						selection = selection + searchFormat + ")";
					}
				}

				try {
					loader = new CursorLoader(c, uri, projection, selection,
							groupBy, "StartTime COLLATE NOCASE DESC ,DisplayName");
				} catch (Throwable t) {
				}
			}
		}

		return (loader);
	}

	@Override
	public final void onLoadFinished(
			final androidx.loader.content.Loader<Cursor> loader,
			final Cursor data) {
		a_2.c(TAG + " - onLoadFinished", 5);

		int loaderId = (loader != null) ? loader.getId() : 0;
		a_2.c(TAG + " - onLoadFinished - loaderId:" + loaderId, 5);

		// Only loader 0 can switch to the empty view. A search with no matches (loader 1) keeps
		// the content view shown.
		if (loaderId == 0) {
			if (data != null && data.getCount() != 0) {
				updateEmptyView(false);

			} else {
				updateEmptyView(true);
			}

		} else if (loaderId == 1) {
			updateEmptyView(false);
		}

		if (adapter != null) {
			// The cursor is scanned here before the adapter gets it. moveToNext starts from the
			// cursor's current position, so rows before it are not scanned.
			processRecentData(data);

			adapter.setCursor(data);
		}
	}

	@Override
	public final void onLoaderReset(
			final androidx.loader.content.Loader<Cursor> loader) {
		// The loader is about to close this cursor, so the adapter must stop using it.
		if (adapter != null) {
			adapter.setCursor((Cursor) null);
		}
	}

	private void processRecentData(final Cursor data) {
		a_2.c(TAG + " - processRecentData", 5);

		if (data == null || data.isClosed()) {
			return;
		}

		ArrayList<String> requestPhoneNumList = new ArrayList<String>();
		Hashtable<String, Bundle> callList = new Hashtable<String, Bundle>();

		try {
			// One failing row ends the scan, but the numbers and calls collected so far are still
			// used below.
			while (data != null && !(data.isClosed()) && (data.moveToNext())) {
				try {
					int phoneNumberNormalizedColumn = data
							.getColumnIndex("PhoneNumberNormalized");

					String normalized = null;

					if (phoneNumberNormalizedColumn != -1) {
						normalized = data.getString(phoneNumberNormalizedColumn);
					}

					if (normalized != null) {
						normalized = normalized.trim();
					}

					// Each normalized number is requested once, however many rows share it.
					if (!(TextUtils.isEmpty(normalized))
							&& (!(requestPhoneNumList.contains(normalized)))) {
						a_2.c(
								TAG
										+ " - refreshRate - request phoneNumber "
										+ normalized, 5);

						requestPhoneNumList.add(normalized);
					}

					Bundle item = KeyboardHelper.getColumnValues(
							data,
							new String[] { "DialedNumber",
									"StartDate", "CallAttemptType",
									"CallStatus",
									"CallDirection" }

					);

					String displayNumber = null;
					String callType = null;
					String date = null;

					if (item != null) {
						displayNumber = item.getString("DialedNumber",
								null);

						callType = item.getString("CallAttemptType",
								null);

						date = item.getString("StartDate", null);
					}

					String key = ApiCallIdHelper.buildCallKey(displayNumber,
							callType, date);

					if (!(TextUtils.isEmpty(key)) && item != null
							&& !(item.isEmpty())) {

						// A row whose buildCallKey key repeats overwrites the earlier entry, so
						// one Bundle per key reaches refreshUnreadCount.
						callList.put(key, item);
					}

				} catch (Throwable t) {
					break;
				}
			}

		} catch (Throwable t) {
			// do nothing
		}

		if (destinationRates != null && !(requestPhoneNumList.isEmpty())) {
			a_2.c(TAG + " - refreshRate - requestPhoneRateList"
					+ requestPhoneNumList, 5);

			destinationRates.getPhoneRates(ratesListener,
					requestPhoneNumList, false);
		}

		refreshUnreadCount(callList);
	}

	private void refreshUnreadCount(Hashtable<String, Bundle> list) {
		a_2.c(TAG + " - refreshUnReadCount", 5);
		FragmentActivity activity = this.getActivity();

		// An empty list returns before setUnreadCounts, so the adapter keeps whatever counts it
		// had.
		if (activity == null || activity.isFinishing() || isRemoving()
				|| list.isEmpty()) {

			return;
		}

		Hashtable<String, Integer> tempList = new Hashtable<String, Integer>();

		for (Map.Entry<String, Bundle> item : list.entrySet()) {
			if (item != null) {
				String key = item.getKey();
				Bundle itemData = item.getValue();

				if (!(TextUtils.isEmpty(key)) && itemData != null
						&& !(itemData.isEmpty())) {

					int callDirectionInt = -1;
					String callDirection = itemData.getString(
							"CallDirection", null);
					if (!(TextUtils.isEmpty(callDirection))
							&& TextUtils.isDigitsOnly(callDirection)) {

						try {
							callDirectionInt = Integer.parseInt(callDirection);

						} catch (Throwable t) {
							// just continue
						}
					}

					String callStatusId = itemData.getString(
							"CallStatus", null);

					String dialNumber = itemData.getString(
							"DialedNumber", null);

					String callType = itemData.getString(
							"CallAttemptType", null);

					String callDate = itemData.getString(
							"StartDate", null);

					boolean missCallStatusId = false;
					a_2.c(TAG + " - refershUnreadCount -"
							+ " callDirection=" + callDirectionInt
							+ " callStatus=" + callStatusId, 5);

					// Only direction 1 can count as missed: status CS4 is not missed, any other
					// status, including none, is missed. A direction that is missing or not all
					// digits stays -1 and is never missed.
					if (callDirectionInt == 1) {
						if (!(TextUtils.isEmpty(callStatusId))
								&& callStatusId.equals("CS4")) {
							missCallStatusId = false;

						} else {
							missCallStatusId = true;
						}
					}

					int count = -1;
					if (!(TextUtils.isEmpty(key))
							&& !(tempList.containsKey(key))) {
						count = ApiCallIdHelper.getUnreadCount(activity, dialNumber,
								callType, callDate);
					}

					a_2.c(TAG + " - refershUnreadCount - dialNumber="
							+ dialNumber + " count=" + count + " isMissCall="
							+ missCallStatusId, 5);

					// Unread calls that are not missed are marked read and left out, so only
					// missed calls with a positive count reach the adapter.
					if (count > 0) {
						if (!(missCallStatusId)) {
							count = -1;
							ApiCallIdHelper.markCallsRead(activity,
									dialNumber, callDate, callType);
						}
					}

					if (count > 0) {
						tempList.put(key, count);
					}
				}
			}
		}

		if (adapter != null) {
			// The adapter gets a new table each time, replacing the earlier counts.
			adapter.setUnreadCounts(tempList);
			adapter.notifyDataSetChanged();
		}
	}

	private synchronized void startRateProcessing(
			final ArrayList<DestinationRate> listItem) {
		FragmentActivity activity = this.getActivity();
		if (activity == null || activity.isFinishing() || isRemoving()) {
			return;
		}

		// Cancelling the running task keeps an older rate list from reaching the adapter after a
		// newer one. A cancelled task never runs onPostExecute.
		if (rateTask != null) {
			rateTask.cancel(true);
		}

		ProcessRateDataTask tempTask = new ProcessRateDataTask(listItem);

		// executeOnExecutor exists from API 11. On newer releases plain execute() runs AsyncTasks
		// one at a time, and the thread pool keeps this task from queueing behind others.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			tempTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			tempTask.execute();
		}

		rateTask = tempTask;
	}

	private synchronized void handleRequestDelete(final CallRecord record) {
		a_2.c(TAG + " - onHandleRequestDelete", 5);

		FragmentActivity activity = this.getActivity();
		if (record == null || activity == null || activity.isFinishing()
				|| isRemoving()) {
			return;
		}

		String phoneNumber = record.getDialedNumber();
		Date callDate = record.getCallDate();
		String callType = record.getCallAttemptType();

		ApiCallIdHelper.deleteCall(this.getActivity(),
				phoneNumber, callDate, callType);

	}

	private synchronized void startCommunicationRequest(
			final CallRecord record) {
		StringBuilder logMessage = new StringBuilder();

		logMessage.append(TAG + " - startCommunicationRequestViaRecent");

		FragmentActivity activity = this.getActivity();
		if (activity == null || activity.isFinishing() || isRemoving()) {
			logMessage.append(" - view is null, activity is null or finish, isRemoving");
			a_2.c(logMessage.toString(), 5);

			return;
		}

		CallRequester callRequester = null;

		if (activityListener != null
				&& (activityListener instanceof CallRequester)) {
			callRequester = (CallRequester) activityListener;
		}

		if (record == null || callRequester == null) {
			logMessage.append(" - value or listener is null");
			a_2.c(logMessage.toString(), 5);

			return;
		}

		Bundle extra = new Bundle();

		String contactId = record.getContactId();
		String normalizedPhoneNumber = record.getDialedNumber();

		extra.putString("ContactId", contactId);
		extra.putString("PhoneNumber", record.getDialedNumber());
		extra.putString("DisplayName", record.getDisplayName());
		extra.putString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", TAG);
		extra.putBoolean("IsP2P", record.isP2P());

		String callType = record.getCallAttemptType();

		// Any type other than "p2p", including none, is sent as "paid".
		if ((!(TextUtils.isEmpty(callType))) && callType.equals("p2p")) {

			extra.putString("CallAttemptType", "p2p");

		} else {
			extra.putString("CallAttemptType", "paid");
		}

		int unReadCount = record.getUnreadCount();

		boolean isBrhero = record.isBrHero();

		logMessage.append(" [" + "contactId:" + contactId + ", isBRHero:"
				+ isBrhero + ", callType:" + callType + "]").append(
				" - unreadCount:" + unReadCount);

		// A BR hero record is called as a non-P2P call to the account's customer service number.
		// Without that number no call is requested.
		if (isBrhero) {

			String csNumber = accountData != null ? accountData
					.customerServiceNumber : null;

			logMessage.append(" - customerServiceNum:" + csNumber);

			if (TextUtils.isEmpty(csNumber)) {
				logMessage.append(" - BRHero is being call - no CSNum");
				a_2.c(logMessage.toString(), 5);
				return;
			} else {
				extra.putBoolean("IsP2P", false);
				extra.putString("PhoneNumber", csNumber);
			}

		}

		a_2.c(logMessage.toString(), 5);

		callRequester.requestCall(this.getActivity(), extra, dialogBuildListener);

		// Marks the record's dialed number read, not the customer service number. This happens
		// only when the record had unread calls.
		if (!(TextUtils.isEmpty(normalizedPhoneNumber)) && unReadCount > 0) {
			ApiCallIdHelper.markNumberRead(this.getActivity(),
					normalizedPhoneNumber);
		}
	}

	private BaseDialogFragment.DialogBuildListener dialogBuildListener = new BaseDialogFragment.DialogBuildListener() {

		@Override
		public void buildDialog(final BaseDialogFragment dialog) {
			FragmentActivity activity = RecentCallsFragment.this
					.getActivity();
			if (activity == null || activity.isFinishing()
					|| isRemoving()) {
				return;
			}

			FragmentManager fm = RecentCallsFragment.this
					.getFragmentManager();
			// Shows the dialog only while the manager is alive. A failing show is caught and
			// passed to a_2.a instead of propagating.
			if (fm != null && !(fm.isDestroyed()) && dialog != null) {
				try {
					dialog.show(fm, "p2pDialog");
				} catch (Throwable t) {
					a_2.a(t);
				}
			}
		}

	};

	private synchronized void restartSearchLoader(Bundle args) {

		try {
			// With null args the current field text is reused, so reloads from init,
			// onActivityCreated or onContentChanged keep an active search.
			if (args == null && searchInput != null) {
				Editable searchEntry = searchInput.getText();

				String queryText = null;
				if (searchEntry != null) {
					queryText = searchEntry.toString();
				}

				if (!(TextUtils.isEmpty(queryText))) {
					args = new Bundle();
					args.putString("search", queryText);
				}
			}

			// Loader 0 is the unfiltered list and loader 1 the search. The other id is destroyed
			// right after the restart, so only one loader keeps delivering cursors to
			// onLoadFinished.
			int desiredLoaderId = (args != null) ? 1 : 0;
			LoaderManager lm = this.getLoaderManager();

			if (lm != null) {
				lm.restartLoader(desiredLoaderId, args, this);

				if (desiredLoaderId == 1) {
					lm.destroyLoader(0);

				} else if (desiredLoaderId == 0) {
					lm.destroyLoader(1);
				}

			}
		} catch (Throwable t) {
			// Any failure while restarting loaders is caught and passed to a_2.a instead of
			// propagating.
			a_2.a(t);
		}
	}

	/**
	 * Hides the keyboard and, when the search field is empty, moves the focus
	 * to the list
	 */
	final void ensureHandler() {
		FragmentActivity activity = this.getActivity();

		if (activity == null || activity.isFinishing() || isRemoving()
				|| searchInput == null || recyclerView == null) {
			return;
		}

		Editable e = searchInput.getText();
		if (e == null || e.length() == 0) {
			searchInput.clearFocus();
			recyclerView.requestFocus();
		}

		KeyboardHelper.setKeyboardVisible(activity, searchInput, false);

	}

	private synchronized void updateEmptyView(boolean enable) {
		FragmentActivity activity = this.getActivity();

		if (activity == null || activity.isFinishing() || isRemoving()) {
			return;
		}

		// runOnUiThread runs the Runnable at once when already on the UI thread and posts it
		// otherwise.
		Runnable runnable = new EmptyViewRunnable(enable);
		activity.runOnUiThread(runnable);
	}

	private NavigationEventListener navigationListener = new NavigationEventListener() {

		@Override
		public void OnBottomNavigationClickEvent() {
			a_2.c(TAG + " - OnBottomNavigationClickEvent", 5);

			refreshAdapter();
		}

		@Override
		public void OnTabChangeEvent() {
			a_2.c(TAG + " - OnTabChangeEvent", 5);
			refreshAdapter();
		}

		@Override
		public void OnMenuBackPressEvent() {
			a_2.c(TAG + " - OnMenuBackPressEvent", 5);
			refreshAdapter();
		}

		private synchronized void refreshAdapter() {
			if (adapter != null) {
				adapter.closeAllItems();
			}
		}
		
	};

	class RecentCallsUtilsListener extends SimpleSwipeListener
			implements RecentItemListener, AdapterActionListener {

		private RecentCallsFragment fragment;

		private RecentCallsUtilsListener() {
			super();
			this.fragment = RecentCallsFragment.this;
		}

		@Override
		public void onContentChanged() {
			fragment.restartSearchLoader(null);
		}

		@Override
		public void requestContactDetail(final Bundle data) {
			a_2.c(TAG + " - requestContactDetail", 5);

			if (fragment.detailListener != null) {
				fragment.detailListener.requestContactDetail(data);
			}
		}

		@Override
		public void requestDelete(final CallRecord record) {
			fragment.handleRequestDelete(record);
		}

		@Override
		public void requestRecentDetail(final CallRecord record) {
			a_2.c(TAG + " - initializeRecentDetail", 5);

			StringBuilder logMessage = new StringBuilder();
			logMessage.append(TAG + " - initializeRecentDetail");

			FragmentActivity activity = fragment.getActivity();

			if (record == null || activity == null || activity.isFinishing()
					|| fragment.isRemoving()) {

				logMessage
						.append(" - view is null/activity is null/finish, isremoveing");
				a_2.c(logMessage.toString(), 5);
				return;
			}

			if (fragment.detailListener == null) {
				logMessage.append(" - listener is null");
				a_2.c(logMessage.toString(), 5);
				return;
			}

			if (record.isRecent()) {

				String contactId = record.getContactId();

				String lookupKey = record.getLookupKey();
				String dialNumber = record.getDialedNumber();
				String callType = record.getCallAttemptType();
				String callTypeLabel = record.getPhoneNumberType();

				Bundle extra = new Bundle();
				extra.putString("ContactId", contactId);
				extra.putString("LookUpKey", lookupKey);
				extra.putString("DialedNumber", dialNumber);
				extra.putString("CallAttemptType", callType);
				extra.putString("PhoneNumberType", callTypeLabel);

				logMessage.append(" - isRecent " + "["
						+ "contactId:" + contactId + ", lookupKey:" + lookupKey
						+ ", dialNumber:" + dialNumber + ", callType:"
						+ callType + ", callTypeLabel:" + callTypeLabel + "]");

				a_2.c(logMessage.toString(), 5);

				fragment.detailListener.requestRecentDetail(extra);
			}
		}

		@Override
		public void requestCall(final CallRecord record) {

			fragment.startCommunicationRequest(record);

		}

		@Override
		public void onClose(final SwipeLayout layout) {
			// The mask is removed only after the last open row closes. With no adapter it is
			// removed on any close.
			if (fragment.contactActivityMaskListener != null
					&& ((fragment.adapter != null) ? !(fragment.adapter
							.hasOpenItem()) : true)) {

				fragment.contactActivityMaskListener.requestMaskStackRemove();
			}
		}

		@Override
		public void onOpen(final SwipeLayout layout) {
			if (fragment.contactActivityMaskListener != null) {
				fragment.contactActivityMaskListener.requestMaskStack();
			}
		}

	}

	private DestinationRatesListener ratesListener = new DestinationRatesListener() {

		@Override
		public void ErrorEvent(String requestId, ErrorData error) {
			// Nothing to do
		}

		@Override
		public void DestinationCountryRatesEvent(String requestId,
				HashMap<String, ArrayList<DestinationRate>> rateList,
				int requestType) {
			// Nothing to do
		}

		@Override
		public void DestinationErrorEvent(String requestId, ErrorData error) {
			// Nothing to do
		}

		@Override
		public void DestinationRatesEvent(String requestId,
				ArrayList<DestinationRate> listItem, int requestType,
				String country) {

			FragmentActivity activity = RecentCallsFragment.this
					.getActivity();

			if (activity != null && !activity.isFinishing()) {

				startRateProcessing(listItem);

			}
		}
	};

	/**
	 * Turns a rate list into a table keyed by the normalized location, off the UI thread, and
	 * hands it to the adapter.
	 */
	class ProcessRateDataTask extends AsyncTask {

		private RecentCallsFragment fragment;
		private ArrayList<DestinationRate> rates;

		@Override
		protected Object doInBackground(Object[] params) {
			// Missing or empty rates give a null result, which is passed to setRates as is.
			if (rates == null || rates.size() == 0 || isCancelled()) {
				return null;
			}

			Hashtable<String, Object> rateList = new Hashtable<String, Object>();

			for (DestinationRate item : rates) {
				if (item == null) {
					continue;
				}

				String destination = item.location;
				String phoneNumber = null;

				if (!(TextUtils.isEmpty(destination))) {
					phoneNumber = PhoneNumberHelper.normalize(destination);
				}

				if (!(TextUtils.isEmpty(phoneNumber))) {
					// A later rate whose location normalizes to the same number replaces the
					// earlier one.
					rateList.put(phoneNumber, item);
				}

				// Checked per item so a cancel from startRateProcessing or onDestroy stops the
				// loop early. The partial table is then dropped, because onPostExecute does not
				// run for a cancelled task.
				if (isCancelled()) {
					break;
				}
			}

			return rateList;
		}

		@Override
		protected void onPostExecute(Object result) {
			Hashtable rateList = (Hashtable) result;

			fragment.rateTask = null;

			if (fragment.adapter != null) {
				fragment.adapter.setRates(rateList);
				fragment.adapter.notifyDataSetChanged();
			}
		}

		ProcessRateDataTask(ArrayList<DestinationRate> rates) {
			super();
			this.fragment = RecentCallsFragment.this;
			this.rates = rates;
		}

		@Override
		protected void onCancelled() {
			fragment.rateTask = null;
		}

	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			String value = null;

			if (s != null) {
				value = s.toString();
			}

			int visibility = View.GONE;

			// extras is never null, so every edit goes through loader 1, including clearing the
			// field. Without a "search" key that loader runs the unfiltered query.
			Bundle extras = new Bundle();
			if (!(TextUtils.isEmpty(value))) {
				visibility = View.VISIBLE;
				extras.putString("search", value);
			}

			if (clearSearchButton != null) {
				clearSearchButton.setVisibility(visibility);
			}

			restartSearchLoader(extras);
		}

	};

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
				int newState) {
			// Starting a drag hides the keyboard and closes any swiped-open rows.
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

				ensureHandler();

				if (adapter != null) {
					adapter.closeAllItems();
				}
			}
		}
	};

	private SingleClickListener clickListener = new SingleClickListener() {

		@Override
		public void onSingleClick(View v) {

			FragmentActivity activity = RecentCallsFragment.this
					.getActivity();

			if (activity == null || activity.isFinishing()
					|| isRemoving()) {
				return;
			}

			int id = v.getId();

			// Both the clear button and the as.bQ view inside the empty view are wired to this
			// listener.
			if (id == as.bQ) {
				ContactActivityFragmentListener ll = null;
				if (activityListener != null
						&& (activityListener instanceof ContactActivityFragmentListener)) {
					ll = (ContactActivityFragmentListener) activityListener;
				}

				if (ll != null) {
					ll.initMakeCallActivity();
				}

			} else if (id == as.cy) {

				// While the fragment is resumed, clearing the text fires searchWatcher. That hides
				// the clear button and restarts the loader.
				if (searchInput != null) {
					searchInput.setText("");
					ensureHandler();
				}
			}

		}

	};

	class EmptyViewRunnable implements Runnable {

		private RecentCallsFragment fragment;
		private boolean showEmpty;

		@Override
		public void run() {
			FragmentActivity activity = fragment.getActivity();
			if (activity == null || activity.isFinishing()
					|| fragment.isRemoving()) {

				return;
			}

			if (showEmpty) {
				// A ViewStub can be inflated only once because it replaces itself in its parent.
				// The inflated view is therefore cached in emptyView and reused.
				if (fragment.emptyView == null && fragment.emptyViewStub != null) {
					try {
						fragment.emptyView = fragment.emptyViewStub.inflate();
					} catch (Throwable t) {
						// do nothing
					}
				}

				if (fragment.emptyView != null) {
					View sendView = fragment.emptyView
							.findViewById(as.bQ);
					if (sendView != null) {
						sendView.setOnClickListener(clickListener);
					}

					fragment.emptyView.setVisibility(View.VISIBLE);
				}

				if (fragment.contentView != null) {
					fragment.contentView.setVisibility(View.GONE);
				}

			} else {
				if (fragment.emptyView != null) {
					fragment.emptyView.setVisibility(View.GONE);
				}

				if (fragment.contentView != null) {
					fragment.contentView.setVisibility(View.VISIBLE);
				}
			}
		}

		EmptyViewRunnable(final boolean enable) {
			super();
			this.fragment = RecentCallsFragment.this;
			this.showEmpty = enable;
		}

	}

	private ContactListener contactsListener = new ContactListener() {

		@Override
		public void onAddressBookChanged(boolean result, Uri data) {
			// no implementation
		}

		@Override
		public void onContactRequestFinished(AppResponse response) {
			// no implementation
		}

		@Override
		public void onContactsStored(List<Contact> data) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onMessageDeliveriesStored(List<MessageDelivery> data) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	};

	private KeyboardDismissListener keyboardListener = new KeyboardDismissListener() {

		@Override
		public void requestKeyboardDismiss() {
			ensureHandler();

		}

	};
}
