/*
 * A fragment that lists call-log recents and chat conversations for one of six modes, taken from
 * its arguments and then from saved state. Call-log rows go from startCursorLoader to
 * CursorLoaderTask, which queries the account's call attempts, then to SyncRecentTask, which turns
 * rows into ListItems, lookup parameters and phone numbers; conversations go from
 * startSyncConversation to SyncDataTask. Both results reach onHandleData, which keeps the latest
 * list of each kind, merges them into a ContactSortAdapter filtered for the mode, and starts
 * follow-up tasks that attach contact rows and unread counts to the ContactAdapter. Row actions
 * come back through utilsListener and go to the host activity through the listener interfaces it
 * implements. Task fields are shared state: each kind has at most one live task, and onPause and
 * onDestroy cancel them.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.StaleDataException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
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

import bo.app.as;
import bo.app.bi;

import com.braze.Braze;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.CallDetailRecords;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.CallLogSql;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.ActivityRequestListener;
import net.synovo.um.android.helper.AdapterActionListener;
import net.synovo.um.android.helper.AddFavoriteResultListener;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ApiCallIdHelper;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.object.CallRecord;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.object.ListItem;
import net.synovo.um.android.ui.adapter.ContactAdapter;
import net.synovo.um.android.ui.adapter.sort.ContactSortAdapter;
import net.synovo.um.android.ui.adapter.sort.ConversationListAdapter;
import net.synovo.um.android.ui.dialog.AlertDialogFragment;
import net.synovo.um.android.ui.dialog.BaseDialogFragment;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

public final class ContactActivityFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    ConversationListener {

  /**
   * Same key in the arguments, read by processArgument, and in the saved state, written by
   * onSaveInstanceState, so a recreated fragment keeps its mode.
   */
  public static final String operationKey = "contactActivityOperation";
  /**
   * Mode values run from 0 to 5. MODE_CONVERSATION and MODE_CONTACT_CONV never load the call-log
   * cursor: onActivityCreated and refreshList skip startCursorLoader, and loadCursor and
   * readCursor return null for them.
   */
  public static final int MODE_NUMBER = 0;
  public static final int MODE_CONTACT = 1; // entries of one contact
  public static final int MODE_ALL = 2;
  public static final int MODE_CONVERSATION = 3; // conversations only
  public static final int MODE_CALL_RECORD = 4; // call log only
  public static final int MODE_CONTACT_CONV = 5; // conversations only

  public static final String ModeRemoveRecent = "removeRecent";
  public static final String ReachEndCritter = "reachend";

  public static final String TAG = ContactActivityFragment.class.getSimpleName();

  /**
   * Bundle key under which onHandleData reports adapter.getItemCount() to sizeMonitor after each
   * publish.
   */
  public static String AdatperSizeKey = "adapter_size";

  /**
   * Starts as MODE_CALL_RECORD. onCreate first overwrites it from the arguments and then from
   * saved state, so the saved value wins.
   */
  int mode = MODE_CALL_RECORD;

  /**
   * When both are empty in a contact-related mode, onHandleData filters by normalizedNumber
   * instead, and onActivityCreated starts a contact query by number to find them.
   */
  String contactId, lookupKey;

  /**
   * Number from the arguments. It drives the number filter and startContactQuery, and loadCursor
   * passes it through PhoneNumberHelper.normalize again before using it in SQL.
   */
  private String normalizedNumber;

  /**
   * Copied onto every recent ListItem in readCursor; a row's DisplayName column is used only while
   * this is empty.
   */
  private String displayName;
  /**
   * Latest result of each source. onHandleData replaces one list per call and merges all three, so
   * an update to one kind keeps the others from earlier calls.
   */
  private ArrayList<ListItem> recentItems, conversationItems, appboyItems;

  /* recycler */
  RecyclerView recyclerView;
  LinearLayoutManager layoutManager;

  /**
   * Distinct non-empty numbers from loader 0, rebuilt on each onLoadFinished and passed to
   * ContactSortAdapter with the merged list.
   */
  private ArrayList<String> normalizedNumbers;

  private View headerView;
  SearchEditText searchEditText;
  View newButton;

  /**
   * Bound to the RecyclerView in onActivityCreated. listAdapter is created lazily in onHandleData
   * around this adapter and pushes the filtered items into it.
   */
  ContactAdapter adapter;
  private ContactSortAdapter listAdapter;

  private AnalyticsHelper analyticsHelper;
  private Braze appboy;
  private AccountData accountData;

  private DestinationRates destinationRates;

  private CacheLabels cacheLabels;
  private AppSettings appSettings;
  CallDetailRecords callDetailRecords;

  private ConversationManager conversationManager;
  private ContactManager contactManager;
  private UserManager userManager;

  /**
   * Kept from onCreate so onResume can react to an "onChange" key once; onResume clears it after
   * refreshing.
   */
  Bundle savedBundle = null;
  private Bundle arguments;

  // request data
  private SyncDataTask syncDataTask;
  /**
   * Each kind of task has at most one live instance. Starting a new cursor, recent or conversation
   * task cancels the previous one, while startSyncConversation starts nothing while syncDataTask
   * is non-null.
   */
  private SyncRecentTask syncRecentTask;

  private AsyncTask<Void, Void, List<Object>> recentDataTask;
  private AsyncTask<Void, Void, List<Object>> conversationDataTask;
  AsyncTask<Void, Void, Void> contactQueryTask;

  private CursorLoaderTask cursorLoaderTask;

  /**
   * Set only by restoreState; nothing in this class sets it back, so afterwards every onResume
   * reloads the call-log cursor.
   */
  private boolean needsReload = false;

  // listeners and monitors
  private AddFavoriteResultListener sizeMonitor;

  // local
  final mUIHandler uiHandler = new mUIHandler(this);
  /**
   * Key under which the host stores buttonEventListener. It is restored from saved state so a
   * recreated fragment replaces its own registration; otherwise onCreate builds TAG, a dash and
   * the current date-time.
   */
  String createTag;
  /**
   * Read only by onHandleData in MODE_CALL_RECORD, where a non-empty value becomes the filter;
   * onCreateView clears it in other modes.
   */
  String searchText = null;

  /**
   * Empty-state views start null and are inflated from their stubs on the first 200 or 300
   * message; onDestroy drops all four references.
   */
  View callEmptyView = null;
  private ViewStub callEmptyStub = null;
  View convEmptyView = null;
  private ViewStub convEmptyStub = null;

  /**
   * Added in onResume and removed in onPause so typing filters only while resumed and the watcher
   * is never registered twice.
   */
  private TextWatcher searchWatcher = new TextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      // Null and empty text both call filter(null) to clear the filter; any other text, such as
      // "ana", is passed unchanged to listAdapter.filter.
      if (s == null) {
        if (listAdapter != null) {
          listAdapter.filter(null);
        }
      } else if (s.toString().length() == 0) {
        if (listAdapter != null) {
          listAdapter.filter(null);
        }
      } else {
        if (listAdapter != null) {
          listAdapter.filter(s.toString());
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
  };

  /**
   * Passed to getPhoneRates by onHandleData. The response argument is not read; the rates come
   * from destinationRates.getData(), and nothing happens when that list or the adapter is null.
   */
  private DestinationRatesListener ratesListener = new DestinationRatesListener() {
    @Override
    public void onPhoneRates(AppResponse response) {
      if (destinationRates == null) {
        return;
      }

      List<HashMap<String, String>> dataModel = destinationRates.getData();
      if (dataModel == null) {
        return;
      }

      if (adapter != null) {
        adapter.setDestinationData(dataModel);
        adapter.notifyDataSetChanged();
      }
    }
  };

  /**
   * Receives row actions from ContactAdapter. Every handler first returns when the fragment is
   * detached, finishing or being removed; the ones that need the adapter close any open swipe rows
   * before acting.
   */
  private final ContactActivityUtilsListener utilsListener = new ContactActivityUtilsListener() {

    @Override
    public void requestCallWithOption(CallRecord value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      adapter.closeAllItems();
      initCallWithOption(value);
    }

    @Override
    public void deleteRecent(String phoneNumber) {
      if (listAdapter != null) {
        listAdapter.removeRecentRecord(phoneNumber);
      }
    }

    @Override
    public void requestConversationInfoDialog(String conversationId) {
      if (conversationId == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
        return;
      }

      ContactActivityFragmentListener listener = getContactListener();
      if (listener == null) {
        return;
      }

      listener.requestConversationInfoDialog(conversationId);
    }

    @Override
    public void onFrontViewClick(CallRecord value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      adapter.closeAllItems();
      startCommunicationRequest(value);
    }

    @Override
    public void requestFriendInvite(CallRecord value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      // All four keys are put even when a value is null, so the isEmpty check below never stops
      // the call; only a missing listener does.
      adapter.closeAllItems();
      Bundle bundle = new Bundle();
      bundle.putString("ContactId", value.getContactId());
      bundle.putString("DisplayName", value.getDisplayName());
      bundle.putString("PhoneNumber", value.getDialedNumber());
      bundle.putString("CallAttemptType", value.getCallAttemptType());

      ContactActivityFragmentListener listener = getContactListener();
      if (listener == null || bundle.isEmpty()) {
        return;
      }

      listener.requestFriendInvite(bundle);
    }

    public void requestContactRecent(Bundle value) {
      if (value == null || value.isEmpty() || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
        return;
      }

      ContactActivityFragmentListener listener = getContactListener();
      if (listener == null) {
        return;
      }

      // Outside contact mode the request is tagged with the search level. In contact mode the
      // fragment's own ids and number replace whatever the row supplied.
      if (mode != MODE_CONTACT) {
        value.putString("level", "searchLevel");
      } else {
        value.putString("ContactId", contactId);
        value.putString("LookUpKey", lookupKey);
        value.putString("PhoneNumberNormalized", normalizedNumber);
      }

      // Read back only to build the string passed to a_2.c; the bundle is forwarded unchanged.
      String contactId = value.getString("ContactId", null);
      String lookup = value.getString("LookUpKey", null);
      String normalizedNum = value.getString("PhoneNumberNormalized", null);
      String level = value.getString("level", null);
      bo.app.a_2.c(
          "ContactActivityFragment" + " - utils - requestContactRecent" + " [" + " - mode:" + mode + ", contactId:"
              + contactId + ", lookup:" + lookup + ", number:" + normalizedNum + ", level:" + level + " ]", 5);

      listener.requestContactRecent(value);
    }

    @Override
    public void requestMessage(Bundle value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      adapter.closeAllItems();
      onHandleStartConversation(value);
    }

    @Override
    public void requestCall(CallRecord value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      adapter.closeAllItems();
      String dialedNumber = value.getDialedNumber();
      String callAttemptType = value.getCallAttemptType();
      Date startDate = value.getStartDate();
      bo.app.a_2.c("ContactActivityFragment" + " - utils - requestCall - [" + " - number:" + dialedNumber
          + ", type:" + callAttemptType + ", date:" + startDate + " ]", 5);

      startCallRequest(value);
    }

    // Only closes open swipe rows; the bundle's contents are not read.
    public void requestFavoriteToggle(Bundle value) {
      if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || adapter == null) {
        return;
      }

      adapter.closeAllItems();
    }

    public void requestContactDetail(Bundle value) {
      if (value == null || value.isEmpty() || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
        return;
      }

      ContactActivityFragmentListener listener = getContactListener();
      if (listener == null) {
        return;
      }

      // Outside contact mode the request is tagged with the search level; in contact mode a
      // missing ContactId is filled from the fragment, and a non-empty one is left as the row gave
      // it.
      if (mode != MODE_CONTACT) {
        value.putString("level", "searchLevel");
      } else {
        String contactId = value.getString("ContactId", null);
        if (TextUtils.isEmpty(contactId)) {
          value.putString("ContactId", ContactActivityFragment.this.contactId);
        }
      }

      listener.requestContactDetail(value);
    }

  };

  /**
   * Clearing alertDialog on dismiss lets onHandleRequestRecentDelete open the next dialog, since
   * it returns while a dialog is held.
   */
  private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(final DialogInterface dialog) {
      alertDialog = null;
    }
  };

  /**
   * Empty callback handed to every requestCall, so the requester's dialogs are built without
   * changes.
   */
  private BaseDialogFragment.DialogBuildListener dialogBuildListener = new BaseDialogFragment.DialogBuildListener() {
    @Override
    public void onBuild(AlertDialog dialog) {
    }
  };

  AlertDialogFragment alertDialog;

  /**
   * Result of startContactQuery. It clears contactQueryTask first, so another query may start,
   * then expects the rows in a nested "query_data" bundle and sends them on as a contact-detail
   * request.
   */
  private final BundleResultListener contactQueryListener = new BundleResultListener() {
    @Override
    public void onResult(int resultCode, Bundle data) {
      if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
        return;
      }

      contactQueryTask = null;
      bo.app.a_2.c("ContactActivityFragment" + " - contactQuery", 5);
      if (data == null || data.isEmpty()) {
        return;
      }

      Bundle bundle = data.getBundle("query_data");
      if (bundle == null || bundle.isEmpty()) {
        return;
      } else {
        String fromFragmentKey = null;
        if (data != null) {
          fromFragmentKey = data.getString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", null);
        }

        if (!TextUtils.isEmpty(fromFragmentKey)) {
          bundle.putString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", fromFragmentKey);
        }

        // Keys missing from the result are filled from the fragment's ids and number, so the
        // detail request always carries all three, possibly as null.
        if (!bundle.containsKey("ContactId")) {
          bundle.putString("ContactId", contactId);
        }

        if (!bundle.containsKey("LookUpKey")) {
          bundle.putString("LookUpKey", lookupKey);
        }

        if (!bundle.containsKey("PhoneNumberNormalized")) {
          bundle.putString("PhoneNumberNormalized", normalizedNumber);
        }

        String firstName = bundle.getString("FirstName", null);
        String lastName = bundle.getString("LastName", null);

        String primaryDisplayName = bundle.getString("PrimaryDisplayName", null);
        String fullName = bundle.getString("FullName", null);
        String reversedFullName = bundle.getString("ReversedFullName", null);

        String normalizedNum = bundle.getString("PhoneNumberNormalized", null);

        // Fallback order: PrimaryDisplayName, FullName, ReversedFullName, then first plus last
        // name only when both exist, then the number. For example, with only FirstName "Ana" set
        // and LastName missing, the name becomes the normalized number.
        String displayName;
        if (!TextUtils.isEmpty(primaryDisplayName)) {
          displayName = primaryDisplayName;
        } else if (!TextUtils.isEmpty(fullName)) {
          displayName = fullName;
        } else if (!TextUtils.isEmpty(reversedFullName)) {
          displayName = reversedFullName;
        } else if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
          displayName = firstName + " " + lastName;
        } else {
          displayName = normalizedNum;
        }
        bundle.putString("DisplayName", displayName);

        ContactActivityFragmentListener listener = getContactListener();
        if (listener == null || bundle.isEmpty()) {
          return;
        }

        listener.requestContactDetail(bundle);
      }
    }
  };

  /**
   * Registered in onResume on the account's call-attempt URI, including descendant URIs, and
   * unregistered in onPause. Changes this observer caused itself are ignored; any other change
   * reloads the call log through refreshList.
   */
  private DelayedContentObserver contentObserver = new DelayedContentObserver(new Handler(), 500) {
    @Override
    public void onChanged(boolean selfChange) {
      super.onChanged(selfChange);
      if (selfChange) {
        return;
      }
      refreshList();
    }
  };

  /**
   * Returns null when the host does not implement ContactActivityFragmentListener, so every caller
   * checks for null before use.
   */
  final ContactActivityFragmentListener getContactListener() {
    return activityListener != null && activityListener instanceof ContactActivityFragmentListener ?
            (ContactActivityFragmentListener) activityListener : null;
  }

  /**
   * Registered with the host under createTag while resumed; any host button click closes open
   * swipe rows.
   */
  private NavigationEventListener buttonEventListener = new NavigationEventListener() {
    @Override
    public void onClick(int buttonId) {
      closeSwipeItems();
    }
  };

  /**
   * Calls with no movement on either axis, such as the one a RecyclerView makes after layout,
   * return before reaching the base listener.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
      if (dx == 0 && dy == 0) {
        return;
      }
      super.onScrolled(recyclerView, dx, dy);
    }
  };

  private SwipeLayoutListener swipeListener = new SwipeLayoutListener();

  /**
   * Called by listAdapter for its empty state. In call-record mode it opens the make-call screen;
   * in other modes it asks for a friend invite for the fragment's number. Exceptions are caught
   * and passed to a_2.a.
   */
  private ConversationListAdapter.EmptyViewListener emptyViewListener = new ConversationListAdapter.EmptyViewListener() {
    @Override
    public void onEmptyView(int height) {
      if (getActivity() == null || getContactListener() == null) {
        return;
      }

      try {
        if (mode == MODE_CALL_RECORD) {
          ContactActivityFragmentListener listener = getContactListener();
          listener.initMakeCallActivity();
          return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("PhoneNumber", normalizedNumber);

        ContactActivityFragmentListener listener = getContactListener();
        listener.requestFriendInvite(bundle);
      } catch (Throwable e) {
        bo.app.a_2.a(e);
      }
    }
  };

  /* -------------- *
   * life cycle
   * -------------- */

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    bo.app.a_2.c("ContactActivityFragment" + " - onAttach", 5);

    // Both instances are taken at attach time so the analytics event in onResume and the feed
    // refresh in onActivityCreated can use them.
    analyticsHelper = AnalyticsHelper.getInstance(getActivity());
    appboy = Braze.getInstance((Context) activity);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bo.app.a_2.c("ContactActivityFragment" + " - onCreate", 5);

    // Arguments are applied before the saved state below, so a saved mode overrides the argument's
    // mode.
    arguments = getArguments();
    if (arguments != null) {
      processArgument(arguments);
    }

    // Created before any view exists so init, onActivityCreated and the listeners can use it;
    // utilsListener and swipeListener route row gestures back here.
    adapter = new ContactAdapter(getActivity());
    adapter.setListener(utilsListener);
    adapter.setSwipeListener(swipeListener);

    userManager = AppManager.getUserManager();
    conversationManager = AppManager.getConversationManager();
    contactManager = AppManager.getContactManager();

    savedBundle = savedInstanceState;
    String dateTime = DateFormat.getDateTimeInstance().format(new Date());
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey("createTag")) {
        createTag = savedInstanceState.getString("createTag");
      }

      if (savedInstanceState.containsKey(operationKey)) {
        mode = savedInstanceState.getInt(operationKey);
      }
    }

    // A tag restored from saved state is kept; only a fresh fragment gets a new one built from TAG
    // and the current time.
    if (TextUtils.isEmpty(createTag)) {
      createTag = TAG + "-" + dateTime;
    }

    new Handler();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    bo.app.a_2.c("ContactActivityFragment" + " - onCreateView", 5);

    // Uses the base class's view when it has one, otherwise inflates the layout. An inflation
    // error is swallowed, leaving a null view, and the view lookups below are then skipped.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    try {
      if (view == null) {
        view = inflater.inflate(bi.aX, container, false);
      }
    } catch (Throwable e) {
      // no throw
    }

    if (view != null) {
      recyclerView = (RecyclerView) view.findViewById(as.fH);
      headerView = view.findViewById(as.ml);
      searchEditText = (SearchEditText) view.findViewById(as.ns);
      newButton = view.findViewById(as.cy);
      view.findViewById(as.oe);
      callEmptyStub = (ViewStub) view.findViewById(as.fh);
      callEmptyView = view.findViewById(as.ff);
      convEmptyStub = (ViewStub) view.findViewById(as.fg);
      convEmptyView = view.findViewById(as.fe);

      // The header holding the search field appears only in call-record mode; elsewhere it is
      // hidden and any search text is dropped so onHandleData never filters by it.
      if (mode != MODE_CALL_RECORD && headerView != null) {
        headerView.setVisibility(View.GONE);
        searchText = null;
      }
    }

    return view;
  }

  @Override
  public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    bo.app.a_2.c("ContactActivityFragment" + " - onActivityCreated", 5);

    Activity activity = getActivity();
    Context appContext = activity != null ? activity.getApplicationContext() : null;

    // Conversation-only modes never query the call log, matching the checks in loadCursor and
    // refreshList.
    if ((mode != MODE_CONVERSATION) && (mode != MODE_CONTACT_CONV)) {
      startCursorLoader();
    }

    if (recyclerView != null) {
      recyclerView.setHasFixedSize(true);
      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setAdapter(adapter);
      recyclerView.addOnScrollListener(scrollListener);
    }

    if (appContext != null) {
      destinationRates = DestinationRates.getInstance(appContext);
    }

    // In contact mode with neither id nor lookup key, the contact is found by number;
    // startContactQuery returns when normalizedNumber is empty.
    if (mode == MODE_CONTACT) {
      bo.app.a_2.c("ContactActivityFragment" + " - onActivityCreated" + " - MODE_CONTACT", 5);

      if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookupKey)) {
        startContactQuery();
      }
    }

    // The Braze feed refresh runs only in the all and conversation modes; its errors are caught so
    // they cannot stop the rest of setup.
    if ((mode == MODE_ALL) || (mode == MODE_CONVERSATION)) {
      bo.app.a_2.c("ContactActivityFragment" + " - onActivityCreated" + " - MODE_ALL or MODE_CONVERSATION", 5);

      try {
        if (appboy != null) {
          appboy.requestFeedRefreshFromCache();
        }
      } catch (Throwable e) {
        bo.app.a_2.a(e);
      }
    }

    if (newButton != null) {
      newButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (adapter != null) {
            adapter.closeAllItems();
          }

          ContactActivityFragmentListener listener = getContactListener();
          if (listener == null) {
            return;
          }

          listener.initMakeCallActivity();
        }
      });
    }

    // Loader 0 reads the account's HDM-normalized numbers through onCreateLoader and delivers them
    // to onLoadFinished, which in turn starts a call-log load.
    final LoaderManager manager = getLoaderManager();
    if (manager != null) {
      manager.initLoader(0, null, this);
    }
  }

  @Override
  protected final void init() {
    // Fetches the shared settings, labels, call records and account data from the application
    // context and hands settings and labels to the adapter; if detached it returns early and these
    // stay null.
    super.init();
    bo.app.a_2.c("ContactActivityFragment" + " - init", 5);

    Activity activity = getActivity();
    Context appContext = activity != null ? activity.getApplicationContext() : null;
    if (appContext == null) {
      return;
    }

    cacheLabels = CacheLabels.getInstance(appContext);
    callDetailRecords = CallDetailRecords.getInstance(appContext);
    accountData = AccountData.getInstance(appContext);
    appSettings = AppSettings.getInstance(appContext);

    if (adapter != null) {
      adapter.setAppSettings(appSettings);
      adapter.setCacheLabels(cacheLabels);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    bo.app.a_2.c("ContactActivityFragment" + " - onResume", 5);

    // Added before the restart check so it is always balanced by the removal in onPause, even when
    // the rest of onResume is skipped.
    if (searchEditText != null) {
      searchEditText.addTextChangedListener(searchWatcher);
    }

    // While the activity is restarting, the sync, analytics event, listener registrations and
    // reload below are all skipped.
    if (isActivityRestarting()) {
      return;
    }

    ContentResolver resolver = null;
    startSyncConversation();
    if (analyticsHelper != null) {
      analyticsHelper.trackEvent("ASRC");
    }
    // Conversation events are only subscribed to for a logged-in user; onPause removes the
    // listener in every case.
    if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()
        && conversationManager != null) {
      conversationManager.addListener(this);
    }

    if (getActivity() != null) {
      Uri contentUri = null;
      if (getActivity().getApplicationContext() != null) {
        // The URI depends on the account id, which is why the application context is cast to
        // IdtApplication; a null URI means no observer is registered.
        contentUri = CallAttemptUri.forAccount(((IdtApplication) getActivity().getApplicationContext()).getAccountUserId());
      }
      resolver = getActivity().getContentResolver();
      if (contentUri != null && resolver != null && contentObserver != null) {
        try {
          resolver.registerContentObserver(contentUri, true, contentObserver);
        } catch (Throwable e) {
          // no throw
        }
      }
    }

    if (needsReload) {
      startCursorLoader();
    }

    // A saved bundle containing "onChange" forces one refresh, and clearing savedBundle keeps it
    // from repeating on later resumes.
    if (savedBundle != null && savedBundle.containsKey("onChange")) {
      refreshList();
      savedBundle = null;
    }

    // The host receives buttonEventListener under createTag only if it implements ButtonClickHost;
    // onPause removes it under the same tag.
    ButtonClickHost host = null;
    if (activityListener != null && activityListener instanceof ButtonClickHost) {
      host = (ButtonClickHost) activityListener;
    }
    if (host != null) {
      host.setButtonClickEventListener(createTag, buttonEventListener);
    }
  }

  @Override
  protected final void restoreState() {
    // Marks the fragment for reload on every later onResume and reloads the call log now.
    super.restoreState();
    bo.app.a_2.c("ContactActivityFragment" + " - onSetUpScreen", 5);

    needsReload = true;
    startCursorLoader();
  }

  @Override
  public final void onPause() {
    super.onPause();
    bo.app.a_2.c("ContactActivityFragment" + " - onPause", 5);

    if (searchEditText != null) {
      searchEditText.removeTextChangedListener(searchWatcher);
    }
    // The keyboard is hidden on pause so it does not stay open over another screen.
    KeyboardHelper.setKeyboardShown(getActivity(), searchEditText, false);

    // All background work is cancelled here. Each task's onCancelled clears its field; the sync
    // task's field is cleared at once, so onResume can start a new sync before that runs.
    if (syncDataTask != null) {
      syncDataTask.cancel(true);
      syncDataTask = null;
    }

    if (conversationManager != null) {
      conversationManager.removeListener(this);
    }

    ContentResolver resolver = null;
    if (getActivity() != null) {
      resolver = getActivity().getContentResolver();
    }

    if (resolver != null && contentObserver != null) {
      try {
        resolver.unregisterContentObserver(contentObserver);
      } catch (Throwable e) {
        // no throw
      }
    }

    if (syncRecentTask != null) {
      syncRecentTask.cancel(true);
    }

    if (syncDataTask != null) {
      syncDataTask.cancel(true);
    }

    if (recentDataTask != null) {
      recentDataTask.cancel(true);
    }

    if (conversationDataTask != null) {
      conversationDataTask.cancel(true);
    }

    if (contactQueryTask != null) {
      contactQueryTask.cancel(true);
    }

    // Passing null under the same createTag removes this fragment's button listener from the host.
    ButtonClickHost host = null;
    if (activityListener != null && activityListener instanceof ButtonClickHost) {
      host = (ButtonClickHost) activityListener;
    }
    if (host != null) {
      host.setButtonClickEventListener(createTag, null);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    bo.app.a_2.c("ContactActivityFragment" + " - onStop", 5);

    // Only in call-record mode are calls marked read on stop, after the user has seen the list.
    if (mode == MODE_CALL_RECORD) {
      bo.app.a_2.c("ContactActivityFragment" + " - onStop" + " - CALL mode, mark read", 5);

      ApiCallIdHelper.markCallsRead(getActivity());
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // createTag and mode are saved so onCreate can restore them before processing anything else.
    if (outState != null) {
      outState.putString("createTag", createTag);
      outState.putInt(operationKey, mode);
    }
  }

  @Override
  public final void onDestroy() {
    // Cancels every task, detaches settings and labels from the adapter, drops cached singletons
    // and listeners, dismisses any open dialog and clears the item lists so a destroyed fragment
    // holds no data.
    super.onDestroy();
    bo.app.a_2.c("ContactActivityFragment" + " - onDestroy", 5);

    if (syncRecentTask != null) {
      syncRecentTask.cancel(true);
    }

    if (syncDataTask != null) {
      syncDataTask.cancel(true);
    }

    if (recentDataTask != null) {
      recentDataTask.cancel(true);
    }

    if (conversationDataTask != null) {
      conversationDataTask.cancel(true);
    }

    if (adapter != null) {
      adapter.setAppSettings(null);
      adapter.setCacheLabels(null);
      adapter.release();
    }

    if (contactQueryTask != null) {
      contactQueryTask.cancel(true);
    }

    sizeMonitor = null;
    ratesListener = null;

    cacheLabels = null;
    callDetailRecords = null;
    accountData = null;
    appSettings = null;

    if (alertDialog != null) {
      try {
        // dismiss can throw IllegalStateException once state has been saved; the fallback
        // dismisses without saving state, and anything else thrown is swallowed.
        try {
          alertDialog.dismiss();
        } catch (IllegalStateException e) {
          alertDialog.dismissAllowingStateLoss();
        }
      } catch (Throwable e) {
        // no throw
      }
    }

    if (recentItems != null) {
      recentItems.clear();
    }

    if (conversationItems != null) {
      conversationItems.clear();
    }

    if (cursorLoaderTask != null) {
      cursorLoaderTask.cancel(true);
    }

    if (contentObserver != null) {
      contentObserver.onDestroy();
    }

    // The empty-view listener is detached before the adapter reference is dropped; a later
    // onHandleData would build a new ContactSortAdapter.
    if (listAdapter != null) {
      listAdapter.setEmptyViewListener(null);
      listAdapter = null;
    }

    callEmptyStub = null;
    callEmptyView = null;
    convEmptyStub = null;
    convEmptyView = null;
  }

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Returns null when the fragment has no application context or the account has no user id,
    // because the contacts URI needs that id.
    String TAG = "ContactActivityFragment" + " - onCreateLoader - id:" +
        id;
    Activity activity = getActivity();
    Context appContext = activity != null ? activity.getApplicationContext() : null;
    if (appContext == null) {
      bo.app.a_2.c(TAG + " - appContext is null", 5);
      return null;
    }

    String userId = ((IdtApplication) appContext).getAccountUserId();
    Uri uri = null;
    if (!TextUtils.isEmpty(userId)) {
      uri = ContactUris.forAccount(userId);
    }

    if (uri == null) {
      bo.app.a_2.c(TAG + " - uri is null", 5);
      return null;
    }

    // Only the row id and the HDM-normalized number are read; onLoadFinished uses just the number
    // column.
    final String[] projection = {"_id", "PhoneNumberHDMNormalized"};
    final String[] groupBy = {"PhoneNumberHDMNormalized"};
    return new CursorLoader(activity, uri, projection, null,
        groupBy, null);
  }

  @Override
  public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // The list is rebuilt on every delivery. A null or closed cursor still leads to refreshList,
    // so the call log reloads with an empty number list.
    normalizedNumbers = new ArrayList<>();
    if (data == null || data.isClosed()) {
      refreshList();
      return;
    }

    try {
      // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
      data.moveToFirst();
      while (!data.isAfterLast()) {
        String m = null;
        int index = data.getColumnIndex("PhoneNumberHDMNormalized");
        if (index != -1) {
          m = data.getString(index);
        }

        // Empty and repeated numbers are skipped; rows "A", "", "A", "B" give ["A", "B"]. A read
        // error ends the loop but keeps the numbers collected so far.
        if (!TextUtils.isEmpty(m) && !normalizedNumbers.contains(m)) {
          normalizedNumbers.add(m);
        }

        data.moveToNext();
      }
    } catch (Throwable e) {
      // no throw
    }

    // Each loader delivery reloads the call log, so the recents are rebuilt against the fresh
    // number list.
    refreshList();
  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
  }

  /* -------- *
   * abstraction
   * -------- */

  private synchronized void handleFragmentMessage(Message msg) {

    // Handles messages posted to uiHandler: what 200 shows the call-log empty view, what 300 the
    // conversation empty view, and other codes are ignored.
    String TAG = "ContactActivityFragment" + " - onHandleFragmentMessage";

    if (msg == null) {
      bo.app.a_2.c(TAG + " - message is null", 5);
      return;
    }

    final int what = msg.what;
    if (what == 200) {

      TAG = TAG + " - infalte call no data";
      bo.app.a_2.c(TAG, 5);

      // A stub can be inflated once; if the view was already inflated elsewhere, inflate fails
      // silently and the lookup below finds it by id instead.
      if (callEmptyView == null && callEmptyStub != null) {
        try {
          callEmptyView = callEmptyStub.inflate();
        } catch (Throwable e) {
          // no throw
        }
      }

      if (callEmptyView == null) {
        View view = getView();
        if (view != null) {
          callEmptyView = view.findViewById(as.ff);
        }
      }

      if (callEmptyView != null) {
        callEmptyView.setVisibility(View.VISIBLE);

        callEmptyView.findViewById(as.iO);

        View bv = callEmptyView.findViewById(as.bQ);
        if (bv != null) {
          // The button in the call empty view opens the make-call screen when the host implements
          // the contact listener.
          bv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ContactActivityFragmentListener listener = getContactListener();
              if (listener == null) {
                return;
              }
              listener.initMakeCallActivity();
            }
          });
        }
      }
    } else if (what == 300) {

      TAG = TAG + " - inflate conv no data";
      bo.app.a_2.c(TAG, 5);

      // The conversation stub is inflated at most once; setupConvEmptyView then finds the view by
      // id if inflation failed.
      if (convEmptyView == null && convEmptyStub != null) {
        try {
          convEmptyView = convEmptyStub.inflate();
        } catch (Throwable e) {
          // no throw
        }
      }

      setupConvEmptyView(true);
    }
  }

  /**
   * @param show true shows conversation empty view, false hides it
   */
  private synchronized void setupConvEmptyView(boolean show) {

    // Showing the conversation empty view also hides the call empty view so both never appear
    // together; hiding leaves the call view as it was.
    String TAG = "ContactActivityFragment" + " - setupConvEmptyView" + " - show:" + show;

    if (convEmptyView == null) {
      View view = getView();
      if (view != null) {
        convEmptyView = view.findViewById(as.fe);
      }
    }

    if (convEmptyView == null) {
      bo.app.a_2.c(TAG + " - view is null", 5);
      return;
    } else {
      bo.app.a_2.c(TAG, 5);
    }

    if (show) {
      convEmptyView.setVisibility(View.VISIBLE);
      if (callEmptyView != null) {
        callEmptyView.setVisibility(View.GONE);
      }
    } else {
      convEmptyView.setVisibility(View.GONE);
    }
  }

  /**
   * Starts at most one sync at a time. Conversation events arriving while a sync runs are dropped,
   * so three quick onMessagesStored calls start only one task.
   */
  private synchronized void startSyncConversation() {

    bo.app.a_2.c("ContactActivityFragment" + " - initSyncConversationTask", 5);

    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || isRemoving() || syncDataTask != null) {
      return;
    }

    syncDataTask = new SyncDataTask();
    // From Honeycomb on, the thread-pool executor runs this task in parallel with the other tasks
    // instead of queueing them one after another.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      syncDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      syncDataTask.execute();
    }
  }

  private void processArgument(Bundle data) {

    String TAG = "ContactActivityFragment";

    // A missing mode falls back to MODE_CALL_RECORD; missing ids, number and name become null.
    mode = data.getInt(operationKey, MODE_CALL_RECORD);
    bo.app.a_2.c(TAG + " - processArgument" + " - mode=" + mode, 5);

    contactId = data.getString("ContactId", null);
    bo.app.a_2.c(TAG + " - processArgument" + " - contactId=" + contactId, 5);

    normalizedNumber = data.getString("PhoneNumberNormalized", null);
    bo.app.a_2.c(TAG + " - processArgument" + " - normalizePhoneNumber=" + normalizedNumber, 5);

    displayName = data.getString("DisplayName", null);

    lookupKey = data.getString("LookUpKey", null);
    bo.app.a_2.c(TAG + " - processArgument" + " - lookup=" + lookupKey, 5);

    data.getString("ACTIVITYSTORAGEKEY", null);
    if (data.containsKey(ModeRemoveRecent)) {
      data.getBoolean(ModeRemoveRecent, false);
    }

    if (data.containsKey(ReachEndCritter)) {
      data.getBoolean(ReachEndCritter);
    }
  }

  /**
   * The listener receives the adapter's item count after each publish in onHandleData and is
   * dropped in onDestroy.
   */
  public final void setSizeMonitorListener(AddFavoriteResultListener listener) {
    sizeMonitor = listener;
  }

  /**
   * Merges one source's result into the list. Type 0 expects [recent items, ContactQueryParams,
   * phone numbers], which readCursor builds; type 1 expects [conversation items, ids], which
   * SyncDataTask builds. A null or empty list, or a null first element, returns before any merge
   * or follow-up task.
   */
  private synchronized void onHandleData(int type, List<Object> list) {
    String TAG = "ContactActivityFragment" + " - onHandleData";
    if (list == null) {
      bo.app.a_2.c(TAG + " - list is null", 5);
      return;
    }

    Object obj = list.size() > 0 ? list.get(0) : null;
    if (obj == null) {
      bo.app.a_2.c(TAG + " - obj is null", 5);
      return;
    }

    ArrayList<ListItem> data = obj instanceof ArrayList ? (ArrayList<ListItem>) obj : null;
    if (type == 0) { // recent
      TAG = TAG + " - typeRecent";
      recentItems = data;
      obj = list.get(1);
      ArrayList<ContactQueryParams> params = obj instanceof ArrayList ? (ArrayList<ContactQueryParams>) obj : null;
      if (recentDataTask != null) {
        recentDataTask.cancel(true);
      }
      // A newer recent result cancels the previous lookup task, so contact rows and unread counts
      // come from the latest cursor only.
      recentDataTask = new RecentDataProcessTask(getActivity(), params);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        recentDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
        recentDataTask.execute();
      }

      obj = list.get(2);
      ArrayList<String> phones = obj instanceof ArrayList ? (ArrayList<String>) obj : null;
      // Rates are requested only for a non-empty list of distinct numbers; the answer arrives in
      // ratesListener.
      if (destinationRates != null && phones != null && phones.size() > 0) {
        destinationRates.getPhoneRates(ratesListener, phones, false);
      }
    } else if (type == 1) { // conversation
      TAG = TAG + " - typeConversation";
      conversationItems = data;
      if (conversationDataTask != null) {
        conversationDataTask.cancel(true);
      }

      // Conversation details are built in the background from a copy of the items, and a running
      // task is cancelled first.
      conversationDataTask = new ConversationDataProcessTask(getActivity(), conversationItems);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        conversationDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      } else {
        conversationDataTask.execute();
      }
    } else if (type == 2) { // appboy
      TAG = TAG + " - typeAppboy";
      appboyItems = data;
    }

    // Merge order is conversations, then recents, then the third list; 2 conversations and 5
    // recents give 7 items with the conversations first.
    ArrayList<ListItem> mergeList = new ArrayList<>();
    if (conversationItems != null && !conversationItems.isEmpty()) {
      mergeList.addAll(conversationItems);
    }

    if (recentItems != null && !recentItems.isEmpty()) {
      mergeList.addAll(recentItems);
    }

    if (appboyItems != null && !appboyItems.isEmpty()) {
      mergeList.addAll(appboyItems);
    }

    bo.app.a_2.c(TAG + " - mergeList size:" + mergeList.size(), 5);

    StringBuilder builder = new StringBuilder();
    builder.append("ContactActivityFragment - onReadyPublishData");
    builder.append(" - createTag:" + createTag);

    Activity activity = getActivity();
    // Nothing is published while the fragment is detached, finishing or being removed; the lists
    // are still stored for the next call.
    if (activity == null || activity.isFinishing() || isRemoving()) {
      builder.append(" - activity is null/finishing/removing");
    } else {
      if (adapter != null) {
        builder.append(" - adapter");
        builder.append(" - mode=" + mode);

        // The adapter's items are cleared before listAdapter pushes the merged, filtered list into
        // it.
        adapter.setItems(null);
        if (listAdapter == null) {
          listAdapter = new ContactSortAdapter(getActivity(), adapter, mergeList, normalizedNumbers);
        } else {
          listAdapter.updateData(mergeList, normalizedNumbers);
        }
        listAdapter.setEmptyViewListener(emptyViewListener);

        // Contact-related modes filter by contact id and lookup key when either is set, otherwise
        // by normalizedNumber. Call-record mode filters by searchText or resets; MODE_ALL and
        // MODE_CONVERSATION get neither call.
        if (mode == MODE_CONTACT || mode == MODE_NUMBER || mode == MODE_CONTACT_CONV) {
          if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookupKey)) {
            bo.app.a_2.c("ContactActivityFragment - onReadyPublishData" + " - constraint" + " - normalizeNumber", 5);
            listAdapter.applyFilter(null, null, normalizedNumber, null);
          } else {
            bo.app.a_2.c("ContactActivityFragment - onReadyPublishData" + " - constraint" + " - contactId/lookup", 5);
            listAdapter.applyFilter(contactId, lookupKey, null, null);
          }
        } else if (mode == MODE_CALL_RECORD) {
          if (!TextUtils.isEmpty(searchText)) {
            bo.app.a_2.c("ContactActivityFragment - onReadyPublishData" + " - constraint" + " - searchText="
                + searchText, 5);
            listAdapter.applyFilter(null, null, null, searchText);
          } else {
            listAdapter.resetFilter();
          }
        }

        // The final filter call with an empty string runs the filter chosen above on the new data.
        listAdapter.filter("");
      }

      // The size reported is the adapter's count after filtering, not the merged list's size.
      if (sizeMonitor != null && adapter != null) {
        Bundle bundle = new Bundle();
        bundle.putInt(AdatperSizeKey, adapter.getItemCount());
        sizeMonitor.onResult(0, bundle);
      }
    }

    bo.app.a_2.c(builder.toString(), 5);
  }

  /**
   * Reloads only the call log; conversation-only modes do nothing here, since conversations
   * refresh through the conversation events.
   */
  final synchronized void refreshList() {
    bo.app.a_2.c("ContactActivityFragment" + " - onChanged", 5);

    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || isRemoving()) {
      return;
    }

    if (mode != MODE_CONVERSATION && mode != MODE_CONTACT_CONV) {
      startCursorLoader();
    }
  }

  @Override
  public final void onFavoriteConversationsStored(List<Conversation> list) {
  }

  @Override
  public final void onConversationRequestFinished(AppResponse response) {
    String TAG = "ContactActivityFragment" + " - onConversationRequestFinished";
    if (response == null) {
      bo.app.a_2.c(TAG + " - response is null", 5);
      return;
    }

    // Only a successful request starts a sync; a failure leaves the list as it is.
    if (response.isSuccess()) {
      bo.app.a_2.c(TAG + " - isSuccess", 5);
      startSyncConversation();
    } else {
      bo.app.a_2.c(TAG + " - failed", 5);
    }
  }

  @Override
  public final void onConversationStored(Conversation conversation) {
    bo.app.a_2.c("ContactActivityFragment" + " - onConversationStored:" + conversation, 5);
    // Each change to conversations or messages below starts a sync; startSyncConversation drops
    // the call while one is running.
    startSyncConversation();
  }

  @Override
  public final void onConversationDeleted(String conversationId) {
    bo.app.a_2.c("ContactActivityFragment" + " - onConversationDeleted - conversationId=" + conversationId, 5);
    startSyncConversation();
  }

  @Override
  public final void onMessagesStored(String conversationId, List<ChatMessage> messages) {
    bo.app.a_2.c("ContactActivityFragment" + " - onMessagesStored", 5);
    startSyncConversation();
  }

  @Override
  public final void onMessagesDeleted(List<String> messages) {
    bo.app.a_2.c("ContactActivityFragment" + " - onMessagesDeleted", 5);
    startSyncConversation();
  }

  @Override
  public final void onMessageReplaced(String previousMessageId, ChatMessage newMessage) {
    bo.app.a_2.c("ContactActivityFragment" + " - onMessageReplaced", 5);
    startSyncConversation();
  }

  @Override
  public final void onMessageStateChanged(String userId, String messageId, ChatMessage.ChatMessageStatus status) {
    bo.app.a_2.c("ContactActivityFragment" + " - onMessageStateChanged", 5);
    startSyncConversation();
  }

  @Override
  public final void onReadUpToChanged(String conversationId, String userId, long readUpTo) {
    // Read-position changes are only passed to a_2.c; they do not refresh the list.
    bo.app.a_2.c("ContactActivityFragment" + " - onReadUpToChanged" + " - conversationId=" + conversationId
        + " - userId=" + userId + " - time=" + readUpTo, 5);
  }

  @Override
  public final void onTyping(String conversationId, List<TypingData> typingData) {

  }

  /**
   * Opens the detail for a row: a recent sends its contact, number, call type and number type,
   * marked contact level in contact mode; a chat opens the conversation info dialog.
   */
  private synchronized void initializeRecentDetail(CallRecord value) {
    String TAG = "ContactActivityFragment" + " - initializeRecentDetail";
    if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
      bo.app.a_2.c(TAG + " - view is null/activity is null/finish, isremoveing", 5);
      return;
    }

    ContactActivityFragmentListener listener = getContactListener();
    if (listener == null) {
      TAG = TAG + " - listener is null";
    }

    if (value == null || listener == null) {
      bo.app.a_2.c(TAG + " - values/listener is null", 5);
      return;
    }

    if (value.isRecent()) {
      String contactId = value.getContactId();
      String lookupKey = value.getLookUpKey();
      String dialedNumber = value.getDialedNumber();
      String phoneNumberType = value.getPhoneNumberType();
      String callType = value.getCallAttemptType();

      Bundle bundle = new Bundle();

      bundle.putString("ContactId", contactId);
      bundle.putString("LookUpKey", lookupKey);
      bundle.putString("DialedNumber", dialedNumber);
      bundle.putString("CallAttemptType", callType);
      bundle.putString("PhoneNumberType", phoneNumberType);
      if (mode == MODE_CONTACT) {
        bundle.putString("level", "contactLevel");
      }

      bo.app.a_2.c(TAG + " - isRecent" + " [" + "contactId:" + contactId + ", lookupKey:" +
          lookupKey + ", dialNumber:" + dialedNumber + ", callType:" + callType +
          ", callTypeLabel:" + phoneNumberType + "]" + " - mode:" + mode, 5);

      listener.requestRecentDetail(bundle);
    } else if (value.isChat()) {
      String conversationId = value.getConversationId();
      bo.app.a_2.c(TAG + " - isChat" + " - conversationId:" + conversationId, 5);
      listener.requestConversationInfoDialog(conversationId);
    }
  }

  /**
   * A tap on a row's front view calls back a recent or opens the chat of a conversation row; other
   * rows do nothing.
   */
  private synchronized void startCommunicationRequest(CallRecord value) {
    String TAG = "ContactActivityFragment" + " - startCommunicationRequest";

    Activity activity = getActivity();
    if (value == null || activity == null || activity.isFinishing() || isRemoving()) {
      bo.app.a_2.c(TAG + " - invalid args", 5);
      return;
    } else {
      bo.app.a_2.c(TAG, 5);
    }

    if (value.isRecent()) {
      startCallRequest(value);
    } else if (value.isChat()) {
      ContactActivityFragmentListener listener = getContactListener();
      if (listener != null) {
        listener.requestChat(value.getConversationId());
      }
    }
  }

  /**
   * Builds the call request for a recent and passes it to the host, which must implement
   * CallRequester. A hero record is dialed to the account's customer service number instead, and
   * is not dialed at all when that number is empty.
   */
  private synchronized void startCallRequest(CallRecord value) {
    String TAG = "ContactActivityFragment" + " - startCommunicationRequestViaCall";

    if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
      TAG += " - view is null, activity is null or finish, isRemoving";
      bo.app.a_2.c(TAG, 5);
      return;
    }

    CallRequester requester = null;
    if (activityListener != null && activityListener instanceof CallRequester) {
      requester = (CallRequester) activityListener;
    }

    if (value == null || requester == null) {
      TAG += " - value or listener is null";
      bo.app.a_2.c(TAG, 5);
      return;
    }

    Bundle bundle = new Bundle();

    String contactId = value.getContactId();
    String dialNumber = value.getDialedNumber();

    bundle.putString("ContactId", contactId);
    bundle.putString("PhoneNumber", value.getDialedNumber());
    bundle.putString("DisplayName", value.getDisplayName());
    bundle.putString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", ContactActivityFragment.TAG);
    bundle.putBoolean("IsP2P", value.isP2P());

    String callType = value.getCallAttemptType();
    // Any type other than exactly "p2p" is sent as "paid"; for example "P2P" becomes paid because
    // equals is case-sensitive.
    if (!TextUtils.isEmpty(callType) && callType.equals("p2p")) {
      bundle.putString("CallAttemptType", "p2p");
    } else {
      bundle.putString("CallAttemptType", "paid");
    }

    int unreadCount = value.getUnreadCount();
    // Worked out before the request so the number's unread calls are marked read only after the
    // call was requested, and only when the number is non-empty and the count is above zero.
    boolean isMarkReadRequired = !TextUtils.isEmpty(dialNumber) && unreadCount > 0;

    TAG += " [" + "contactId:" + contactId + ", " + "isBRHero:" + value.isHero()
        + ", callType:" + value.getCallAttemptType() + "]" + " - unreadCount:" + unreadCount;

    if (value.isHero()) { // check for BR Hero treatment
      String customerServiceNumber = accountData != null ? accountData.customerServiceNumber : null;

      TAG += " - customerServiceNum:" + customerServiceNumber;

      if (TextUtils.isEmpty(customerServiceNumber)) {
        bo.app.a_2.c(TAG + " - BRHero is being call - no CSNum", 5);
        return;
      }

      bundle.putBoolean("IsP2P", false);
      bundle.putString("PhoneNumber", customerServiceNumber);
    }

    bo.app.a_2.c(TAG, 5);
    requester.requestCall(getActivity(), bundle, dialogBuildListener);

    if (isMarkReadRequired) {
      ApiCallIdHelper.markNumberRead(getActivity(), dialNumber);
    }
  }

  /**
   * Like startCallRequest, but sends either ContactId or PhoneNumber, not both, sets no
   * CallAttemptType and marks nothing read.
   */
  final synchronized void initCallWithOption(CallRecord value) {
    String TAG = "ContactActivityFragment" + " - initCallWithOption";

    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || isRemoving()) {
      bo.app.a_2.c(TAG + " - invalid state", 5);
      return;
    }

    CallRequester requester = null;
    if (activityListener != null && activityListener instanceof CallRequester) {
      requester = (CallRequester) activityListener;
    }

    if (value == null || requester == null) {
      return;
    }

    Bundle bundle = new Bundle();

    String contactId = value.getContactId();
    String dialNumber = value.getDialedNumber();
    boolean isP2P = value.isP2P();

    if (!TextUtils.isEmpty(contactId)) {
      bundle.putString("ContactId", contactId);
    } else {
      bundle.putString("PhoneNumber", dialNumber);
    }

    bundle.putString("DisplayName", value.getDisplayName());
    bundle.putString("net.synovo.um.android.ui.fragment.FROM_FRAGMENT", ContactActivityFragment.TAG);
    bundle.putBoolean("IsP2P", isP2P);

    TAG += " - contactId:" + contactId + " - dialNumber:" + dialNumber + " - isP2P:" + isP2P;
    if (value.isHero()) { // check for BR hero treatment
      String customerServiceNumber = accountData != null ? accountData.customerServiceNumber : null;

      TAG += " - isHero:" + " - customerServiceNum:" + customerServiceNumber;

      if (TextUtils.isEmpty(customerServiceNumber)) {
        bo.app.a_2.c(TAG + " - customerServiceNum is empty", 5);
        return;
      }

      bundle.putBoolean("IsP2P", false);
      bundle.putString("PhoneNumber", customerServiceNumber);
    }

    requester.requestCall(getActivity(), bundle, dialogBuildListener);
    bo.app.a_2.c(TAG, 5);
  }

  /**
   * Opens the delete confirmation for a row; while a dialog is held, further requests return, and
   * dismissListener clears the hold.
   */
  final synchronized void onHandleRequestRecentDelete(CallRecord value) {
    bo.app.a_2.c("ContactActivityFragment" + " - onHandleRequestRecentDelete", 5);
    if (value == null || getActivity() == null || getActivity().isFinishing() || isRemoving() || alertDialog != null) {
      return;
    }

    AlertClickListener listener = new AlertClickListener(value);
    DlgLabel title = new DlgLabel("DLGDELTL");
    DlgLabel message = null;
    // Group chats get a separate message label; every other row reuses the title label as its
    // message, and the dialog itself gets a null title.
    if (!(value.isChat() && value.isGroup())) {
      message = title;
    } else {
      message = new DlgLabel("DLGDELGRP");
    }

    alertDialog = startAlertDialog(null, message, "", listener);
    if (alertDialog != null) {
      alertDialog.setOnDismissListener(dismissListener);
    }
  }

  /**
   * Forwards the bundle to the host's chat request when the host implements
   * ActivityRequestListener; empty bundles are ignored.
   */
  private synchronized void onHandleStartConversation(Bundle value) {
    bo.app.a_2.c("ContactActivityFragment" + " - onHandleStartConversationTask", 5);

    if (getActivity() == null || getActivity().isFinishing() || isRemoving() || value == null || value.isEmpty()) {
      return;
    }

    ActivityRequestListener requester = null;
    if (activityListener != null && activityListener instanceof ActivityRequestListener) {
      requester = (ActivityRequestListener) activityListener;
    }
    if (requester != null) {
      requester.requestChat(getActivity(), value);
    }
  }

  /**
   * The newest request wins: a running load is cancelled before a new CursorLoaderTask starts.
   */
  private synchronized void startCursorLoader() {
    Activity activity = getActivity();
    if (activity == null || activity.isFinishing() || isRemoving()) {
      return;
    }

    if (cursorLoaderTask != null) {
      cursorLoaderTask.cancel(true);
    }

    cursorLoaderTask = new CursorLoaderTask(activity);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      cursorLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      cursorLoaderTask.execute();
    }
  }

  /**
   * Runs only while attached, when both contact id and lookup key are empty, a number is known and
   * no query is in flight.
   */
  private synchronized void startContactQuery() {
    Activity activity = getActivity();

    if (activity == null) {
      return;
    }

    if (activity.isFinishing() || isRemoving()) {
      return;
    } else if (!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(lookupKey)) {
      return;
    } else if (TextUtils.isEmpty(normalizedNumber) || contactQueryTask != null) {
      return;
    }

    CallHelper.QueryParams params = new CallHelper.QueryParams();
    params.projection = new String[]{"*"};
    // For a number +15551234 this selection reads IsHeader = 0 AND PhoneNumberNormalized =
    // '+15551234', with the value quoted by sqlValue.
    params.selection = "IsHeader = 0 AND PhoneNumberNormalized = " + sqlValue(normalizedNumber);
    params.groupBy = new String[]{"ContactId"};
    params.sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";

    AsyncTask<Void, Void, Void> task = CallHelper.queryContacts(activity, params, contactQueryListener);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
    contactQueryTask = task;
  }

  final synchronized void closeSwipeItems() {
    if (adapter != null) {
      adapter.closeAllItems();
    }
  }

  /**
   * Quotes a value for a selection string; null stays the literal 'null'.
   */
  static String sqlValue(String value) {
    // DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles inner quotes, so
    // O'Neil becomes 'O''Neil'.
    return value == null ? "'null'" : DatabaseUtils.sqlEscapeString(value);
  }

  @Deprecated
  final synchronized void legacyNoop() {

  }

  /* --------------------- *
   * classes
   * --------------------- */

  class AlertClickListener extends SingleClickListener {

    /**
     * Click handler for the delete dialog. It dismisses the dialog first, without state loss once
     * state is saved, then acts only when the clicked view has id as.dM.
     */
    private CallRecord value;
    private ContactActivityFragment fragment;

    public AlertClickListener(CallRecord value) {
      fragment = ContactActivityFragment.this;
      this.value = value;
    }

    @Override
    public void onSingleClick(View v) {
      if (v == null || fragment.getActivity() == null) {
        return;
      }
      if (fragment.getActivity().isFinishing() || fragment.isRemoving() || fragment.alertDialog == null || value == null) {
        return;
      }

      if (fragment.stateSaved) {
        fragment.alertDialog.dismissAllowingStateLoss();
      } else {
        fragment.alertDialog.dismiss();
      }

      int buttonId = v.getId();
      if (buttonId == as.dM) {
        // Chats need a logged-in user and a conversation id. Group chats are left and one-to-one
        // chats are deleted through the conversation manager, with the returned request value only
        // passed to a_2.c.
        if (value.isChat()) {
          if (fragment.userManager == null || fragment.conversationManager == null || fragment.userManager.getUser() == null
              || !fragment.userManager.isLoggedIn() || TextUtils.isEmpty(value.getConversationId())) {
            return;
          }

          final String conversationId = value.getConversationId();
          if (!TextUtils.isEmpty(conversationId)) {
            if (value.isGroup()) {
              bo.app.a_2.c("ContactActivityFragment" + " - AlertClickListener" + " - leave conversation" + " - c.id=" +
                  conversationId, 5);

              bo.app.a_2.c("ContactActivityFragment" + " - AlertClickListener" + " - leave conversation" + " - c.id=" +
                  conversationId + " - requestId=" + fragment.conversationManager.leaveConversation(conversationId), 5);
            } else {
              bo.app.a_2.c("ContactActivityFragment" + " - AlertClickListener" + " - delete conversation" + " - c.id=" +
                  conversationId, 5);

              bo.app.a_2.c("ContactActivityFragment" + " - AlertClickListener" + " - delete conversation" + " - c.id=" +
                  conversationId + " - request=" + fragment.conversationManager.deleteConversation(conversationId), 5);
            }
          }
        } else if (value.isRecent()) {
          // Recent rows are deleted by number, start date and call type together, so only that
          // row's calls go.
          String dialedNumber = value.getDialedNumber();
          Date startDate = value.getStartDate();
          String callType = value.getCallAttemptType();

          ApiCallIdHelper.deleteCallRecords(fragment.getActivity(), dialedNumber, startDate, callType);
        }
      }
    }
  }

  /**
   * The weak reference lets a queued message be dropped once the fragment is gone instead of
   * keeping it reachable.
   */
  static class mUIHandler extends Handler {
    private final WeakReference<ContactActivityFragment> fragmentRef;

    mUIHandler(ContactActivityFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      ContactActivityFragment fragment = fragmentRef.get();
      if (fragment != null) {
        fragment.handleFragmentMessage(msg);
      }
    }

  }

  /**
   * Queries the call log off the main thread. onPostExecute hands a live cursor to a new
   * SyncRecentTask, which then owns and closes it; a null result starts nothing and keeps the
   * current lists.
   */
  class CursorLoaderTask extends AsyncTask<Void, Void, Cursor> {

    private ContactActivityFragment fragment;
    private Context context;

    CursorLoaderTask(Context context) {
      fragment = ContactActivityFragment.this;
      this.context = context;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
      return loadCursor();
    }

    @Override
    protected void onPostExecute(Cursor result) {
      fragment.cursorLoaderTask = null;
      if (result != null && !result.isClosed()) {
        if (fragment.syncRecentTask != null) {
          fragment.syncRecentTask.cancel(true);
        }
        fragment.syncRecentTask = new SyncRecentTask(result);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          fragment.syncRecentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          fragment.syncRecentTask.execute();
        }
      }
    }

    private Cursor loadCursor() {
      bo.app.a_2.c("ContactActivityFragment" + " - cursorLoaderTask", 5);
      // A cancelled task or a conversation-only mode returns no cursor.
      if (context == null || isCancelled()) {
        return null;
      } else if (fragment.mode == MODE_CONVERSATION || fragment.mode == MODE_CONTACT_CONV) {
        return null;
      }

      ContentResolver resolver = context.getContentResolver();
      Context docAppContext = context.getApplicationContext();
      String userId = null;
      if (docAppContext != null) {
        userId = ((IdtApplication) docAppContext).getAccountUserId();
      }
      if (TextUtils.isEmpty(userId) || resolver == null) {
        return null;
      }

      // The argument's number is normalized again; if that yields nothing, normalizeNumber stays
      // null.
      String normalizeNumber = null;
      if (!TextUtils.isEmpty(fragment.normalizedNumber)) {
        String normalized = PhoneNumberHelper.normalize(fragment.normalizedNumber);
        if (!TextUtils.isEmpty(normalized)) {
          normalizeNumber = normalized.trim();
        }
      }

      // Adds an is_p2p column that maps call type "p2p" to CallLogSql.p2pValue and every other
      // type to paidValue, plus a count of StartDate and a last_call column.
      String typeCasted = "case when CallAttemptType = 'p2p'"
          + " THEN " + CallLogSql.p2pValue + " ELSE " + CallLogSql.paidValue + " END as is_p2p";
      String count = "count(StartDate) as count";
      String lastCall = "+ max(StartTime) as last_call";

      String[] projection = {"*", typeCasted, count, lastCall};
      String[] groupBy = {"DisplayName", "PhoneNumberNormalized", "StartDate", "is_p2p"};

      String selection = null;
      // Number and contact modes filter by ContactId when known, otherwise by number; if the
      // number normalized to nothing, sqlValue turns null into the text 'null'. All other modes
      // get no selection here.
      switch (fragment.mode) {
        case MODE_NUMBER:
        case MODE_CONTACT:
          if (!TextUtils.isEmpty(fragment.contactId)) {
            selection = "ContactId = " + sqlValue(fragment.contactId);
          } else if (!TextUtils.isEmpty(fragment.normalizedNumber)) {
            selection = "PhoneNumberNormalized = " + sqlValue(normalizeNumber);
          } else {
            selection = null;
          }
          break;
        case MODE_CONVERSATION:
        case MODE_CONTACT_CONV: // show no recents, only conversations
          return null;
      }

      // Rows without a dialed number are always excluded; contact id 42 gives ContactId = '42' AND
      // DialedNumber IS NOT NULL AND DialedNumber != ''.
      if (TextUtils.isEmpty(selection)) {
        selection = "DialedNumber IS NOT NULL AND DialedNumber != ''";
      } else {
        selection = selection + " AND DialedNumber IS NOT NULL AND DialedNumber != ''";
      }

      Cursor cursor = null;
      try {
        Uri uri = CallAttemptUri.forAccount(userId);
        // Newest calls first by StartTime, ties ordered by display name.
        String sort = "StartTime COLLATE NOCASE" + " DESC" + " ," + "DisplayName";
        cursor = resolver.query(uri, projection, selection, groupBy, sort);
      } catch (Throwable e) {
        // no throw
      }

      // Query errors are swallowed and return null, which onPostExecute treats like no data.
      return cursor;
    }

    @Override
    protected void onCancelled() {
      if (fragment.cursorLoaderTask == this) {
        fragment.cursorLoaderTask = null;
      }
    }

    @Override
    protected void onCancelled(Cursor result) {
      try {
        if (result != null && !result.isClosed()) {
          result.close();
        }
      } catch (Throwable e) {
        // no throw
      }
      super.onCancelled(result);
    }

  }

  /**
   * Loads conversations off the main thread. Call-record mode and a logged-out user both return
   * two empty lists, clearing the conversation items; no user, cancellation or a null list returns
   * null, which onHandleData ignores.
   */
  class SyncDataTask extends AsyncTask<Void, Void, List<Object>> {

    private ContactActivityFragment fragment;

    private SyncDataTask() {
      this.fragment = ContactActivityFragment.this;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
      List<ListItem> data = new ArrayList<>();
      List<String> clearUnreadCount = new ArrayList<>();

      List<Object> list = null;
      StringBuilder builder = new StringBuilder();
      builder.append("ContactActivityFragment" + " - syncDataTask");
      builder.append(" - mode:" + fragment.mode);

      if (fragment.mode == MODE_CALL_RECORD) {
        list = new ArrayList<>();
        list.add(data);
        list.add(clearUnreadCount);
        bo.app.a_2.c(builder.append(" mode: CALL").toString(), 5);
        return list;
      }

      UserManager userManager = AppManager.getUserManager();
      if (userManager == null || !userManager.isLoggedIn()) {
        bo.app.a_2.c(builder.append(" is not login").toString(), 5);

        list = new ArrayList<>();
        list.add(data);
        list.add(clearUnreadCount);
        return list;
      }

      User user = userManager.getUser();
      if (user == null || isCancelled() || fragment.getActivity() == null) {
        builder.append(" - user is null/cancel/activity is null");
        bo.app.a_2.c(builder.toString(), 5);
        return null;
      }

      ConversationManager conversationManager = AppManager.getConversationManager();
      List<Conversation> conversations = conversationManager.getConversations(true);
      if (conversations == null || isCancelled()) {
        builder.append(" - conversation is null/cancel");
        bo.app.a_2.c(builder.toString(), 5);
        return null;
      }

      for (Conversation c : conversations) {
        if (c == null) {
          continue;
        }

        String conversationId = c.id;
        // Conversations with no last message have their id collected once into the second list.
        if (!TextUtils.isEmpty(conversationId) && c.lastMessage == null && !clearUnreadCount.contains(conversationId)) {
          clearUnreadCount.add(conversationId);
        }

        data.add(new ListItem(c));
        if (isCancelled()) {
          break;
        }
      }

      bo.app.a_2.c(builder.toString(), 5);

      list = new ArrayList<>();
      list.add(data);
      list.add(clearUnreadCount);
      return list;
    }

    @Override
    protected void onPostExecute(List<Object> result) {
      // The field is cleared before handling so the follow-up events can start a new sync.
      fragment.syncDataTask = null;
      fragment.onHandleData(1, result);
    }

    @Override
    protected void onCancelled() {
      if (fragment.syncDataTask == this) {
        fragment.syncDataTask = null;
      }
    }
  }

  /**
   * Reads the cursor from CursorLoaderTask into list items. It owns that cursor and closes it both
   * after reading and on cancel.
   */
  class SyncRecentTask extends AsyncTask<Void, Void, List<Object>> {

    private ContactActivityFragment fragment;
    private Cursor cursor;

    SyncRecentTask(Cursor cursor) {
      fragment = ContactActivityFragment.this;
      this.cursor = cursor;
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
      return readCursor();
    }

    @Override
    protected void onPostExecute(List<Object> result) {
      fragment.syncRecentTask = null;
      try {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      } catch (Throwable e) {
        // no throw
      }
      fragment.onHandleData(0, result);
    }

    /**
     * Returns [recent items, ContactQueryParams, distinct phone numbers], the layout onHandleData
     * expects for type 0, or null when the mode is conversation-only or the cursor is closed or
     * cancelled.
     */
    private List<Object> readCursor() {
      StringBuilder builder = new StringBuilder();
      builder.append("ContactActivityFragment" + " - syncRecentTask");
      if (fragment.mode == MODE_CONVERSATION || fragment.mode == MODE_CONTACT_CONV) {
        builder.append(" - conversation");
        bo.app.a_2.c(builder.toString(), 5);
        return null;
      }

      String[] columnsNames;
      ArrayList<ListItem> recents = new ArrayList<>();
      ArrayList<ContactQueryParams> params = new ArrayList<>();
      ArrayList<String> phoneNumbers = new ArrayList<>();

      try {
        if (cursor == null || cursor.isClosed() || isCancelled()) {
          builder.append(" - cursor close");
          bo.app.a_2.c(builder.toString(), 5);
          return null;
        }

        columnsNames = cursor.getColumnNames();
        cursor.move(-1);

        rows:
        while (cursor.moveToNext() && columnsNames != null && cursor != null &&
            !(cursor != null && cursor.isClosed()) && !isCancelled()) {

          // Each row becomes a call ListItem whose extra bundle holds every column as a string,
          // with null values stored as "".
          ListItem value = new ListItem();
          value.displayName = fragment.displayName;
          value.isCall = true;

          Bundle bundle = new Bundle();
          ContactQueryParams p = fragment.new ContactQueryParams();
          try {
            for (String column : columnsNames) {
              if (!TextUtils.isEmpty(column)) {
                if (cursor == null || (cursor != null && cursor.isClosed()) || isCancelled()) {
                  break rows;
                }

                int index = cursor.getColumnIndex(column);
                String column_value = null;
                if (index != -1) {
                  column_value = cursor.getString(index);
                }

                if (column_value == null) {
                  column_value = "";
                }

                String column_value_trim = column_value.trim();
                bundle.putString(column, column_value);

                // StartTime is parsed as yyyy-MM-dd HH:mm:ss in the default locale; a value that
                // does not parse leaves timeStamp unset.
                if (column.equals("StartTime")) {
                  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                  Date date = null;
                  try {
                    date = format.parse(column_value_trim);
                  } catch (ParseException pe) {
                    // no throw
                  }
                  if (date != null) {
                    value.timeStamp = date.getTime();
                  }
                }

                if (column.equals("StartDate") && !TextUtils.isEmpty(column_value)) {
                  p.startDate = column_value;
                }

                if (column.equals("ContactId") && !TextUtils.isEmpty(column_value)) {
                  p.contactId = column_value;
                }

                if (column.equals("LookUpKey") && !TextUtils.isEmpty(column_value)) {
                  p.lookUpKey = column_value;
                }

                if (column.equals("DialedNumber") && !TextUtils.isEmpty(column_value)) {
                  p.dialedNumber = column_value;
                }

                if (column.equals("CallAttemptType") && !TextUtils.isEmpty(column_value)) {
                  p.callAttemptType = column_value;
                }

                if (column.equals("DisplayName") && TextUtils.isEmpty(value.displayName)) {
                  value.displayName = column_value;
                }

                // Numbers are compared after trimming, so " 123" and "123" count once in the rate
                // list.
                if (column.equals("PhoneNumberNormalized") && !TextUtils.isEmpty(column_value_trim)
                    && !phoneNumbers.contains(column_value_trim)) {
                  phoneNumbers.add(column_value_trim);
                }

                if (column.equals("CallStatus") && !TextUtils.isEmpty(column_value)) {
                  p.callStatus = column_value;
                }

                // Only all-digit text is parsed; "1" gives 1, while "-1" or an empty value leaves
                // callDirection at 0.
                if (column.equals("CallDirection") && !TextUtils.isEmpty(column_value) &&
                    TextUtils.isDigitsOnly(column_value)) {
                  p.callDirection = Integer.parseInt(column_value);
                }
              }
              params.add(p);
              if (isCancelled()) {
                break;
              }
            }
            value.extra = bundle;
            recents.add(value);
          } catch (StaleDataException e) {
            // no throw
            break;
          }
          if (isCancelled()) {
            break;
          }
        }
      } catch (Throwable e) {
        // no throw
        bo.app.a_2.a(e);
      }

      bo.app.a_2.c(builder.toString(), 5);

      List<Object> list = new ArrayList<>();
      list.add(recents);
      list.add(params);
      list.add(phoneNumbers);
      return list;
    }

    @Override
    protected void onCancelled() {
      if (fragment.syncRecentTask == this) {
        fragment.syncRecentTask = null;
      }
      try {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      } catch (Throwable e) {
        // no throw
      }
    }
  }

  /**
   * Call details collected per row by readCursor for RecentDataProcessTask; fields stay null, and
   * callDirection 0, when the column was empty.
   */
  final class ContactQueryParams {
    String contactId, lookUpKey;
    String dialedNumber, callAttemptType, startDate;
    String callStatus;

    int callDirection;

    private ContactQueryParams() {
    }
  }

  /**
   * Looks up contact rows and unread counts for the recents. Its result is [contacts keyed by
   * normalized number and by contact id, unread counts keyed by ApiCallIdHelper.buildKey], handed
   * to the adapter on completion.
   */
  class RecentDataProcessTask extends AsyncTask<Void, Void, List<Object>> {

    private ContactActivityFragment fragment;
    private Context context;
    private ArrayList<ContactQueryParams> params;

    private RecentDataProcessTask(Context context, ArrayList<ContactQueryParams> params) {
      fragment = ContactActivityFragment.this;
      this.context = context;
      this.params = params;
    }

    @Override
    protected List<Object>
    doInBackground(Void... args) {
      return buildData();
    }

    @Override
    protected void onPostExecute(List<Object> result) {
      Hashtable<String, Bundle> contacts = null;
      Hashtable<String, Integer> appboys = null;
      fragment.recentDataTask = null;
      if (fragment.getActivity() == null || fragment.getActivity().isFinishing() ||
          fragment.isRemoving() || result == null || result.isEmpty() || fragment.adapter == null) {
        return;
      }

      // Element 0 holds the contact bundles and element 1 the unread counts, matching the order
      // buildData adds them.
      if (!result.isEmpty()) {
        contacts = result.size() > 0 ? (Hashtable<String, Bundle>) result.get(0) : null;
      }

      if (result.size() > 1) {
        appboys = result.size() > 1 ? (Hashtable<String, Integer>) result.get(1) : null;
      }

      fragment.adapter.setRecentData(contacts);
      fragment.adapter.setRecentContacts(appboys);
      fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Returns null when detached, cancelled or given no params; the loop stops at the next row
     * once cancelled.
     */
    private List<Object> buildData() {
      bo.app.a_2.c("ContactActivityFragment" + " - recentDataProcessTask", 5);

      Activity activity = context != null && context instanceof Activity ?
          (Activity) context : null;
      if (context == null || (activity != null && activity.isFinishing())
          || fragment.isRemoving()) {
        return null;
      }

      Context appContext = context.getApplicationContext();
      if (isCancelled() || params == null || params.isEmpty() || context == null || appContext == null) {
        return null;
      }

      Hashtable<String, Bundle> contacts = new Hashtable<>();
      Hashtable<String, Integer> appboys = new Hashtable<>();

      ContentResolver resolver = context.getContentResolver();
      String userId = ((IdtApplication) appContext).getAccountUserId();
      Uri uri = null;
      if (!TextUtils.isEmpty(userId)) {
        uri = ContactUris.forAccount(userId);
      }

      for (ContactQueryParams p : params) {
        if (p == null) {
          continue;
        }

        String contactId = p.contactId;
        String lookUpKey = p.lookUpKey;
        String dialNumber = p.dialedNumber;
        String callAttemptType = p.callAttemptType;
        String startDate = p.startDate;
        String callStatus = p.callStatus;
        int callDirection = p.callDirection;

        String normalizedNumber = null;
        String hdmNumber = null;

        if (!TextUtils.isEmpty(dialNumber)) {
          normalizedNumber = PhoneNumberHelper.normalize(dialNumber);
        }

        if (!TextUtils.isEmpty(dialNumber)) {
          hdmNumber = ContactHelper.getHdmNumber(context, dialNumber);
        }

        if (!TextUtils.isEmpty(dialNumber)) {
          String key = ApiCallIdHelper.buildKey(dialNumber, callAttemptType, startDate);

          boolean keepUnread = false;
          // Only incoming calls, direction 1, with a status other than CS4 keep their unread
          // count; for instance direction 1, status CS4 and count 2 is cleared and not stored.
          if (callDirection == 1) {
            keepUnread = !TextUtils.isEmpty(callStatus) && callStatus.equals("CS4") ?
                false : true;
          }

          int count = -1;
          // Each key's count is read once; a repeated key keeps -1 and stores nothing new.
          if (!TextUtils.isEmpty(key) && !appboys.containsKey(key)) {
            count = ApiCallIdHelper.getUnreadCount(context, dialNumber, callAttemptType, startDate);
          }

          if (count > 0 && !keepUnread) { // read the call
            ApiCallIdHelper.clearUnread(context, dialNumber, startDate, callAttemptType);
            count = -1;
          }

          if (count > 0) {
            appboys.put(key, count);
          }
        }

        // Rows with neither a contact id nor a number give nothing to look up.
        if (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(normalizedNumber)) {
          continue;
        }

        // A missing contact id is taken from the first contact row with this normalized number, if
        // any.
        if (TextUtils.isEmpty(contactId)) {
          String[] projection = {"_id", "ContactId"};
          String selection = "IsHeader = 0 AND PhoneNumberNormalized = " + sqlValue(normalizedNumber);
          String[] groupBy = {"ContactId"};

          if (uri != null && resolver != null) {
            Cursor cursor = null;
            try {
              cursor = resolver.query(uri, projection, selection, groupBy,
                  "PrimaryDisplayName COLLATE LOCALIZED ASC");
              if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("ContactId");
                if (index != -1) {
                  contactId = cursor.getString(index);
                }
              }
            } catch (Throwable e) {
              // no throw
            } finally {
              try {
                if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
                }
              } catch (Throwable e) {
                // no throw
              }
            }
          }
        }

        // The number key gets the full contact row when the id is known, otherwise a small bundle
        // of lookup key, dialed number and HDM number.
        if (!TextUtils.isEmpty(normalizedNumber) && !contacts.containsKey(normalizedNumber)) {
          Bundle bundle = new Bundle();
          if (!TextUtils.isEmpty(contactId)) {
            String selection = "ContactId = " + sqlValue(contactId) + " AND PhoneNumberNormalized = "
                + sqlValue(normalizedNumber);
            String[] projection = {"*"};
            String[] group = {"ContactId"};
            String sort = "PrimaryDisplayName COLLATE LOCALIZED ASC";
            bundle = queryRow(resolver, uri, projection, selection, group, sort);
          } else {
            if (!TextUtils.isEmpty(lookUpKey)) {
              bundle.putString("LookUpKey", lookUpKey);
            }

            if (!TextUtils.isEmpty(contactId)) {
              bundle.putString("ContactId", contactId);
            }

            if (!TextUtils.isEmpty(dialNumber)) {
              bundle.putString("PhoneNumber", dialNumber);
              bundle.putString("DialedNumber", dialNumber);
            }

            if (!TextUtils.isEmpty(hdmNumber)) {
              bundle.putString("PhoneNumberHDMNormalized", hdmNumber);
            }
          }
          contacts.put(normalizedNumber, bundle);
        }

        // The same contact may also be stored under its id, so the adapter can look rows up by
        // either key.
        if (!TextUtils.isEmpty(contactId) && !contacts.containsKey(contactId)) {
          String selection = "ContactId = " + sqlValue(contactId);
          String[] projection = {"*"};
          String[] group = {"ContactId"};
          String sort = "PrimaryDisplayName COLLATE LOCALIZED ASC";

          Bundle bundle = queryRow(resolver, uri, projection, selection, group, sort);
          contacts.put(contactId, bundle);
        }

        if (isCancelled()) {
          break;
        }
      }

      List<Object> result = new ArrayList<>();
      result.add(contacts);
      result.add(appboys);
      return result;
    }

    /**
     * Copies the first row's non-empty columns into a bundle. No match or an error gives an empty
     * bundle, never null, and the cursor is always closed.
     */
    private Bundle queryRow(ContentResolver resolver, Uri uri, String[] projection, String selection,
                            String[] group, String sortOrder) {
      Bundle bundle = new Bundle();

      Cursor cursor = null;
      try {
        if (resolver != null && uri != null) {
          cursor = resolver.query(uri, projection, selection, group, sortOrder);
          String[] columnNames = null;
          String column_value = null;

          if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            columnNames = cursor.getColumnNames();
            if (cursor.moveToFirst()) {
              if (columnNames != null && columnNames.length > 0) {
                for (String column : columnNames) {
                  if (TextUtils.isEmpty(column)) {
                    continue;
                  }
                  column_value = null;
                  int index = cursor.getColumnIndex(column);
                  if (index != -1) {
                    column_value = cursor.getString(index);
                  }
                  if (!TextUtils.isEmpty(column_value)) {
                    bundle.putString(column, column_value);
                  }
                  if (isCancelled()) {
                    break;
                  }
                }
              }
            }
          }
        }
      } catch (SQLiteException se) {
        // no throw
      } catch (Throwable e) {
        bo.app.a_2.a(e);
      } finally {
        try {
          if (cursor != null && !cursor.isClosed()) {
            cursor.close();
          }
        } catch (Throwable throwable) {
          // no throw
        }
      }
      return bundle;
    }

    @Override
    protected void onCancelled() {
      if (fragment.recentDataTask == this) {
        fragment.recentDataTask = null;
      }
    }

  }

  /**
   * Builds contact details and the unread list for conversation members. The constructor copies
   * the items so later changes to conversationItems do not affect the loop.
   */
  class ConversationDataProcessTask extends AsyncTask<Void, Void, List<Object>> {

    private ContactActivityFragment fragment;
    private Context context;
    private ArrayList<ListItem> items;

    private ConversationDataProcessTask(Context context, ArrayList<ListItem> items) {
      fragment = ContactActivityFragment.this;
      this.context = context;
      this.items = new ArrayList<>(items);
    }

    @Override
    protected List<Object> doInBackground(Void... params) {
      return buildData();
    }

    @Override
    protected void onPostExecute(List<Object> result) {
      Hashtable<String, Bundle> extras = null;
      ArrayList<String> unReadContacts = null;

      fragment.conversationDataTask = null;
      if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() &&
          !fragment.isRemoving() && result != null && !result.isEmpty() && fragment.adapter != null) {
        extras = result.size() > 0 ? (Hashtable<String, Bundle>) result.get(0) : null;

        if (result.size() > 1) {
          unReadContacts = (ArrayList<String>) result.get(1);
        }

        // Numbers lacking delivery or external data are sent to the host so it can fetch them.
        if (unReadContacts != null && unReadContacts.size() > 0) {
          ActivityRequestListener listener = null;
          if (fragment.activityListener != null && fragment.activityListener instanceof ActivityRequestListener) {
            listener = (ActivityRequestListener) fragment.activityListener;
          }
          if (listener != null) {
            listener.requestMessageExtraData(unReadContacts);
          }
        }

        fragment.adapter.setConversationData(extras);
        fragment.adapter.notifyDataSetChanged();
      }
    }

    /**
     * Collects the distinct mobile numbers of every member other than the signed-in user, then
     * reads one contact row per number; null means no items, no user or logged out.
     */
    private List<Object> buildData() {
      bo.app.a_2.c("ContactActivityFragment" + " - ConversationDataProcessTask", 5);
      StringBuilder builder = new StringBuilder();

      List<Object> list = null;

      if (items == null || items.isEmpty() || context == null) {
        return list;
      }

      Context appContext = context.getApplicationContext();

      UserManager userManager = AppManager.getUserManager();
      ContentResolver resolver = context.getContentResolver();
      if (userManager == null || appContext == null || resolver == null) {
        return list;
      }

      User user = userManager.getUser();
      boolean isLgin = user != null && userManager.isLoggedIn();
      if (user == null || !isLgin) {
        return list;
      }

      String myId = user.id;
      ArrayList<String> unReadContacts = new ArrayList<>();
      ArrayList<String> allContacts = new ArrayList<>();
      for (ListItem item : items) {
        if (item == null || !item.isConversation) {
          continue;
        }

        Conversation conversation = item.conversation;
        if (conversation == null) {
          continue;
        }

        List<String> members = conversation.members;
        if (members == null) {
          continue;
        }

        for (String id : members) {
          if (TextUtils.isEmpty(id)) {
            continue;
          }

          if (id.equals(myId)) {
            continue;
          }

          Contact contact = null;
          if (fragment.contactManager != null) {
            contact = fragment.contactManager.getContact(id);
          }

          if (contact != null) {
            String mobile = contact.mobileNumber;
            if (!TextUtils.isEmpty(mobile) && !allContacts.contains(mobile)) {
              allContacts.add(mobile);

              MessageDelivery delivery = ContactHelper.getMessageDelivery(context, mobile, false);
              ExternalData externalData = ContactHelper.getExternalData(context, mobile, false);
              // A number counts as unread when either its delivery record or its external data is
              // missing.
              if (delivery == null || externalData == null) {
                unReadContacts.add(mobile);
              }
            }
          }
        }
      }

      Uri uri = null;
      String userId = ((IdtApplication) appContext).getAccountUserId();
      if (!TextUtils.isEmpty(userId)) {
        uri = ContactUris.forAccount(userId);
      }

      Hashtable<String, Bundle> extras = new Hashtable<>();
      if (allContacts.size() > 0 && uri != null) {
        for (String phoneNumber : allContacts) {
          if (TextUtils.isEmpty(phoneNumber)) {
            continue;
          }

          Bundle bundle = new Bundle();

          String[] projection = {"*"};
          String selection = "PhoneNumberHDMNormalized = " + sqlValue(phoneNumber);
          String[] groupBy = {"ContactId"};
          Cursor cursor = null;
          try {
            cursor = resolver.query(uri, projection, selection, groupBy,
                "PrimaryDisplayName COLLATE LOCALIZED ASC");
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
              String[] columnNames = cursor.getColumnNames();
              if (cursor.moveToFirst()) {
                for (String column : columnNames) {
                  if (TextUtils.isEmpty(column)) {
                    continue;
                  }

                  String value = null;
                  int index = cursor.getColumnIndex(column);
                  if (index != -1) {
                    value = cursor.getString(index);
                  }

                  if (!TextUtils.isEmpty(value)) {
                    bundle.putString(column, value);
                  }
                }
              }
            }
          } catch (Throwable e) {
            bo.app.a_2.a(e);
          } finally {
            try {
              if (cursor != null && !cursor.isClosed()) {
                cursor.close();
              }
            } catch (Throwable e) {
              // no throw
            }
          }
          // Every number gets an entry, an empty bundle when no contact row matched.
          extras.put(phoneNumber, bundle);
        }
      }

      list = new ArrayList<>();
      list.add(extras);
      list.add(unReadContacts);
      return list;
    }

    @Override
    protected void onCancelled() {
      if (fragment.conversationDataTask == this) {
        fragment.conversationDataTask = null;
      }
    }

  }

  /**
   * Switches the as.lC and as.ld views of a swiped row and raises the host's mask when a row
   * opens; the mask is removed only after the last open row closes.
   */
  class SwipeLayoutListener extends SimpleSwipeListener {

    private ContactActivityFragment fragment;

    private SwipeLayoutListener() {
      fragment = ContactActivityFragment.this;
    }

    @Override
    public void onOpen(SwipeLayout layout) {
      View open = null;
      View close = null;

      if (layout != null) {
        open = layout.findViewById(as.lC);
        close = layout.findViewById(as.ld);
      }

      if (open != null) {
        open.setVisibility(View.VISIBLE);
      }

      if (close != null) {
        close.setVisibility(View.GONE);
      }

      ContactActivityFragmentListener listener = null;
      if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragmentListener) {
        listener = (ContactActivityFragmentListener) fragment.activityListener;
      }
      if (listener != null) {
        listener.requestMaskStack();
      }
    }

    @Override
    public void onClose(SwipeLayout layout) {
      View open = null;
      View close = null;

      if (layout != null) {
        open = layout.findViewById(as.lC);
        close = layout.findViewById(as.ld);
      }

      if (open != null) {
        open.setVisibility(View.GONE);
      }

      if (close != null) {
        close.setVisibility(View.VISIBLE);
      }

      boolean isAnySwipeOpen = false;
      if (fragment.adapter != null) {
        isAnySwipeOpen = fragment.adapter.isAnySwipeOpen();
      }

      if (!isAnySwipeOpen) {
        ContactActivityFragmentListener listener = null;
        if (fragment.activityListener != null && fragment.activityListener instanceof ContactActivityFragmentListener) {
          listener = (ContactActivityFragmentListener) fragment.activityListener;
        }
        if (listener != null) {
          listener.requestMaskStackRemove();
        }
      }
    }
  }

  /* -------------------------- *
   * interfaces
   * -------------------------- */

  public interface ContactActivityUtilsListener extends AdapterActionListener {

    /**
     * Actions the adapter sends to the fragment; utilsListener implements them and additionally
     * handles contact-recent, favorite-toggle and contact-detail requests.
     */
    void requestCallWithOption(CallRecord value);

    void deleteRecent(String phoneNumber);

    void requestConversationInfoDialog(String conversationId);

    void onFrontViewClick(CallRecord value);

    void requestFriendInvite(CallRecord value);

    void requestMessage(Bundle value);

    @Override
    void requestCall(CallRecord value);
  }

  /**
   * Screen requests the fragment makes of its host; getContactListener returns null when the host
   * does not implement it, and every such request is then skipped.
   */
  public interface ContactActivityFragmentListener extends ActivityListener {

    void requestContactDetail(Bundle value);

    void requestFriendInvite(Bundle value);

    void requestChat(String conversationId);

    void requestContactRecent(Bundle value);

    void requestRecentDetail(Bundle value);

    void requestConversationInfoDialog(String conversationId);

    void requestMaskStack();

    void requestMaskStackRemove();

    void initMakeCallActivity();

  }
}
