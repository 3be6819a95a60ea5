/*
 * Lets the user choose a contact's number and a funding action (boss share, top up or money
 * transfer), then hands that number to the matching screen or to the Money app. In full-screen
 * mode a CursorLoader fills a searchable contact list. Picking a contact runs a background number
 * query through loadContactNumbers, and QueryResultsListener then either sends a single number
 * straight on or opens a DefaultArrayDialogFragment of numbers. In partial mode the fragment
 * serves one contact or number: init fills a grid of allowed actions from checkContactFundOption,
 * and a chosen action loads that contact's numbers into a second list that fades in over an
 * overlay. The static helpers checkContactFundOption, getPhoneNumberCount and initFundingDisplay
 * make the same choices without a fragment instance, and chosen numbers go out through
 * sendToBossShare, sendToTopUp or sendToMoneyTransfer.
 */
package net.synovo.um.android.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.adapter.SwipeRecyclerAdapter;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.KeypadListener;
import net.synovo.um.android.helper.PhoneNumberHelper;
import net.synovo.um.android.ui.adapter.ContactsAdapter;
import net.synovo.um.android.ui.activity.AddFundsActivity;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.activity.FriendForeverActivity;
import net.synovo.um.android.ui.activity.FundingMoneyTransferActivity;
import net.synovo.um.android.ui.activity.FundingTopUpActivity;
import net.synovo.um.android.ui.activity.SettingsActivity;
import net.synovo.um.android.ui.activity.SupportActivity;
import net.synovo.um.android.ui.activity.TabConversationActivity;
import net.synovo.um.android.ui.activity.TabDialpadActivity;
import net.synovo.um.android.ui.activity.TabTimeLineActivity;
import net.synovo.um.android.ui.custom.index.AlphabetIndexHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SearchEditText;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Serves as the loader callback for the full-mode contact list and as a ContactListener. The inner
 * adapters and listeners reach back into this fragment's fields, so those fields act as shared
 * state between the lifecycle methods, the background query callback and the click handlers.
 */
public final class BossShareSelectDialogFragment extends BaseDialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, ContactListener{
    //region ---------------------------------------- Constants ------------------------------------
    public static final String modeKey="mode", modeFull="fullscreen", modePartial="partialscreen", modeFrag="frag";
    /**
     * Action identifiers. They are the strings in the options list, the view tags read by the
     * grid's click listener, the option passed through loadContactNumbers and
     * QueryResultsListener, and the cases of sendToFundMethod; plain equals comparisons tell them
     * apart.
     */
    public static final String TagAll = "all", TagBossShare="bossShare", TagTopUp="topUp", TagMoneyTrans="moneyTransfer";
    /**
     * DialogPopupTag is the fragment-manager tag used by both showOptionDialog and
     * initFundingDisplay when they show the number-choice dialog. Both also look it up first so
     * that a second dialog is not stacked over one already showing.
     */
    public static final String OptionKey="option", DialogPopupTag="BossShareFundingPopUp";

    //endregion

    //region ---------------------------------------- Fields ---------------------------------------
    private String mode=modeFull, contactId, phoneNumber;
    /**
     * Set to true in init only when all four a_2 checks pass. init and showEmptyView both read it
     * to hide or show the friends-forever button and its container.
     */
    private boolean friendForeverExcluded =false;
    //Full Screen
    private View rootView, closeButton;
    /**
     * Shown by searchWatcher only while the filter text is non-empty; a click empties the search
     * box, which restarts the loader through the watcher.
     */
    View clearButton;
    /**
     * Full-mode contact list. It is also handed to AlphabetIndexHelper and takes focus whenever
     * the search box gives focus up.
     */
    RecyclerView recyclerView;
    SearchEditText searchEditText;
    /**
     * The empty view is inflated lazily from this stub by showEmptyView. emptyView is also looked
     * up directly in onCreateView, so a layout that already holds it works without the stub.
     */
    private ViewStub emptyViewStub;
    private View emptyView;
    /**
     * First bound from the root layout in onCreateView, then rebound by showEmptyView to the
     * copies inside the inflated empty view, so later visibility changes act on those copies.
     */
    private View friendsForeverContainer;
    private View friendsForeverButton;
    private ContactsAdapter contactsAdapter;
    /**
     * Both are set by loadContactNumbers and cleared by QueryResultsListener.onResult; onDetach
     * cancels queryTask if it is still held then.
     */
    private QueryResultsListener queryListener;
    private AsyncTask<Void,Void,Void> queryTask;
    /**
     * The number-choice dialog currently shown in full mode. While non-null, showOptionDialog
     * refuses to open another. OptionDialogSelectListener resets it, and onPause removes it when
     * the activity is finishing.
     */
    private BaseDialogFragment popUpFragment;
    /**
     * An AlphabetIndexHelper over the contact list, given the same cursor as contactsAdapter in
     * onLoadFinished. It is created in onActivityCreated, paused in onPause and released in
     * onDestroy.
     */
    private AlphabetIndexHelper contactListAdapter;
    /**
     * Kept so requestContactPopUp can scroll the chosen contact's row to the top before the number
     * query runs.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Current search text. onLoadFinished shows the empty view only for an empty result with no
     * filter, so a search that matches nothing leaves the empty view hidden.
     */
    String filterText;
    //Partial Screen
    private View partialCloseButton;
    /**
     * Partial-mode grid of actions. Its adapter is pickAdapter and its layout is the six-column
     * gridLayoutManager.
     */
    private RecyclerView partialRecyclerView;
    private ViewStub optionViewStub;
    /**
     * optionView holds the number list for the chosen action; optionOverlay is faded out before
     * optionView fades in, see FadeOutAnimationListener.
     */
    private View optionView, optionOverlay;
    private BossSharePickAdapter pickAdapter;
    private BossSharePickPhoneAdapter pickPhoneAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Actions returned by checkContactFundOption for the partial-mode target. The span lookup
     * reads its size to share the six grid columns among the shown actions.
     */
    ArrayList<String> options;
    /**
     * Created only in full mode, so onResume sends its events only for the full-screen list.
     */
    private AnalyticsHelper trackingHelper;
    //endregion

    //region ---------------------------------------- Override -------------------------------------
    @SuppressWarnings({"TryWithIdenticalCatches", "ConstantConditions", "UnusedAssignment", "ThrowableInstanceNeverThrown"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Reads the mode and target from the arguments and creates only the adapters that mode
        // uses. A mode other than partial or full, such as modeFrag, creates neither adapter.
        // Missing or empty arguments leave mode at modeFull.
        super.onCreate(savedInstanceState);
        final Bundle argument = getArguments();
        if(argument!=null && !argument.isEmpty()){
            mode = argument.getString(modeKey, modeFull);
            contactId = argument.getString("ContactId");
            phoneNumber = argument.getString("PhoneNumber");
        }
        // Partial mode needs a contact id or a phone number to offer actions for; with neither,
        // the fragment calls remove() and stops before any adapter or style is set.
        if(!TextUtils.isEmpty(mode)){
            if(mode.equals(modePartial)){
                if(TextUtils.isEmpty(contactId) && TextUtils.isEmpty(phoneNumber)){
                    remove();
                    return;
                }
                // The pick adapter keeps the contact id and phone number, because its click
                // listener either loads that contact's numbers or sends the raw phone number on
                // when no contact id is known.
                pickAdapter=new BossSharePickAdapter(getActivity(),contactId,phoneNumber);
                pickPhoneAdapter=new BossSharePickPhoneAdapter(getActivity());
            } else if(mode.equals(modeFull)){
                // Starts with no cursor; onLoadFinished supplies one once the first load
                // completes.
                contactsAdapter=new ContactsAdapter(getActivity(),null);
                trackingHelper = AnalyticsHelper.getInstance(getActivity());
            }
        }
        // Full-window translucent style with no title, so the layout draws its own close button
        // and, in partial mode, the overlay.
        setStyle(STYLE_NORMAL,android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Inflates the shared root layout and then exactly one of its two stubs. Full mode gets the
     * searchable list; any other non-empty mode gets the partial action grid. Every inflate is
     * wrapped so a failure leaves the matching fields null instead of throwing; later code checks
     * each field for null. The returned root may itself be null.
     */
    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        //Inflate root
        View root = null;
        try{
            if(inflater!=null) root = inflater.inflate(bi.ap,null);
        } catch(Throwable e){}

        rootView=root;

        // viewStubFull is assigned in both branches because it is final in effect for the mode
        // checks below, while viewStubPartial starts null.
        ViewStub viewStubFull, viewStubPartial = null;
        if(root!=null) {
            viewStubFull = (ViewStub) root.findViewById(as.bt);
            viewStubPartial = (ViewStub) root.findViewById(as.bz);
        } else {
            viewStubFull = null;
        }

        if(!TextUtils.isEmpty(mode)){
            if(mode.equals(modeFull)){
                if(viewStubFull!=null){
                    View view = null;
                    try{
                        view = viewStubFull.inflate();
                    } catch(Throwable e){}
                    if(view!=null) {
                        closeButton = view.findViewById(as.ov);
                        recyclerView = (RecyclerView) view.findViewById(as.bG);
                        // The search box, clear button, empty-view parts and friends-forever views
                        // are looked up on the root rather than the inflated full view, so they
                        // may sit outside the stub's layout.
                        searchEditText = (SearchEditText) root.findViewById(as.ns);
                        clearButton = root.findViewById(as.cy);
                        emptyViewStub = (ViewStub) root.findViewById(as.bs);
                        emptyView = root.findViewById(as.br);
                        friendsForeverContainer = root.findViewById(as.bv);
                        friendsForeverButton = root.findViewById(as.bu);
                    }
                }
            } else if(viewStubPartial!=null) {
                View view = null;
                try{
                    view = viewStubPartial.inflate();
                } catch(Throwable e){}
                if(view!=null){
                    partialRecyclerView =(RecyclerView)view.findViewById(as.bD);
                    partialCloseButton= view.findViewById(as.bF);
                    // optionViewStub and optionView are both read, so showOptionFragment can
                    // inflate the stub later or use a view already present.
                    optionViewStub=(ViewStub)view.findViewById(as.bC);
                    optionView= view.findViewById(as.bA);
                    partialRecyclerView=(RecyclerView)view.findViewById(as.bD);
                    optionOverlay = view.findViewById(as.bE);
                }
            }
        }
        return root;
    }

    /**
     * Wires listeners and layout managers to the views found in onCreateView. An empty mode is
     * treated like full mode here, while onCreateView inflated no stub for it, so every view
     * access is null-guarded. The partial branch runs for any other mode.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        final Activity activity = getActivity();
        if(TextUtils.isEmpty(mode) || mode.equals(modeFull)){
            //Pan the window for the soft input
            if(activity!=null) {
                Window window = activity.getWindow();
                // ADJUST_PAN makes the window shift rather than resize when the keyboard opens
                // over the search box.
                if (window != null) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            showView(0);
            setToolbar(0, a_2.fg,null);

            if (recyclerView != null) {
                recyclerView.setHasFixedSize(true);
                linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(contactsAdapter);
            }
            // The close handler checks that the activity is alive and the fragment is not already
            // being removed, so a late click does not call remove() twice.
            if (closeButton != null) closeButton.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    final Activity activity = getActivity();
                    if (view != null && activity != null && !activity.isFinishing() && !isRemoving()) {
                        remove();
                    }
                }
            });
            if(clearButton!=null) clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Activity activity = getActivity();
                    if(view!=null && activity!=null && !activity.isFinishing() && !isRemoving()) {
                        // Emptying the text fires searchWatcher, which restarts the loader
                        // unfiltered and hides this button. Focus then moves to the list and the
                        // keyboard is hidden.
                        if(searchEditText!=null && recyclerView!=null){
                            searchEditText.setText("");
                            searchEditText.clearFocus();
                            recyclerView.requestFocus();
                            KeyboardHelper.setKeyboardVisible(getActivity(),searchEditText,false);
                        }
                    }
                }
            });
            // Captures any text already in the box, for example after a restore, before the first
            // load, so onLoadFinished judges the empty state against it.
            if(searchEditText!=null){
                final Editable editable=searchEditText.getText();
                if(editable!=null) filterText=editable.toString();
            }
            // The helper gets a null cursor now and the loaded cursor in onLoadFinished; its
            // keypad listener hides the keyboard when the index asks for it.
            contactListAdapter = new AlphabetIndexHelper(getActivity(), recyclerView, rootView, null);
            contactListAdapter.setKeypadListener(keypadListener);
            // First load with no filter; later loads come from searchWatcher.
            filterContacts((String)null);
        } else {
            if(partialRecyclerView!=null){
                partialRecyclerView.setHasFixedSize(true);
                // Six columns let one, two or three actions share the row evenly.
                gridLayoutManager = new GridLayoutManager(getActivity(), 6);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Default span 2 fits three actions across six columns. Two actions get
                        // span 3 each, and one action gets all 6. With options null the default of
                        // 2 is kept.
                        int result = 2;
                        if(options!=null){
                            int count = options.size();
                            if(count==2) {
                                result = 3;
                            } else if(count==1){
                                result=6;
                            }
                        }
                        return result;
                    }
                });
                partialRecyclerView.setLayoutManager(gridLayoutManager);
                // The grid's data comes later from init, which calls pickAdapter.setList and
                // notifyDataSetChanged.
                partialRecyclerView.setAdapter(pickAdapter);
            }
            if(partialCloseButton!=null) partialCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove();
                }
            });
        }
    }

    /**
     * Works out the partial-mode actions and the friends-forever visibility after super.init().
     * Without an application context it returns before either step, so neither the grid nor the
     * exclusion flag is set.
     */
    @Override
    protected final void init() {
        super.init();
        //Validate
        final Context context = getActivity();
        final Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - init").append(" - invalid context").toString(), 5);
            return;
        }

        //Collect data
        ArrayList<String> temp = null;

        //Set data
        if(pickAdapter!=null) {
            // Only partial mode has a pickAdapter. The count check makes checkContactFundOption
            // query the contact's numbers, so an action whose count is zero or unknown is left
            // out.
            temp = checkContactFundOption(context, contactId, phoneNumber, true);
            options=temp;
            pickAdapter.setList(temp);
            pickAdapter.notifyDataSetChanged();
        }

        // All four checks must pass before friends forever is excluded; the flag is never set back
        // to false once set.
        if(a_2.i(context) && a_2.k(context) && a_2.m(context) && a_2.o(context)){
            a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - init").append(" - FriendForever is excluded").toString(), 5);
            friendForeverExcluded =true;
        }

        //Show or hide friends forever
        if(friendsForeverButton!=null){
            if(friendForeverExcluded){
                friendsForeverButton.setVisibility(View.GONE);
            } else {
                friendsForeverButton.setVisibility(View.VISIBLE);
            }
        }

        if(friendsForeverContainer!=null){
            if(friendForeverExcluded){
                friendsForeverContainer.setVisibility(View.GONE);
            } else {
                friendsForeverContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Attaches the select interface and the search watcher here and detaches both in onPause, so a
     * paused fragment gets no contact taps and a repeated resume adds no second watcher.
     */
    @Override
    public final void onResume(){
        super.onResume();
        if(contactsAdapter!=null)contactsAdapter.setSelectInterface(selectInterface);
        if(searchEditText!=null) searchEditText.addTextChangedListener(searchWatcher);
        // The two event names are sent on a fresh show only, skipped when isRestarting() reports
        // true, and only in full mode, where trackingHelper exists.
        if(!isRestarting() && trackingHelper!=null){
            trackingHelper.logEvent("APPC");
            trackingHelper.logEvent("ASHD");
        }
    }

    /**
     * Undoes onResume in the opposite order and pauses the alphabet index.
     */
    @Override
    public final void onPause(){
        super.onPause();
        if(contactsAdapter!=null)contactsAdapter.setSelectInterface(null);
        final Activity activity = getActivity();
        // The pop-up is removed only when the whole activity is finishing; a plain pause keeps it.
        if(activity!=null && activity.isFinishing() && popUpFragment!=null) popUpFragment.remove();
        if(searchEditText!=null) searchEditText.removeTextChangedListener(searchWatcher);
        if(contactListAdapter!=null) contactListAdapter.pause();
    }

    @Override
    public final void onDetach(){
        super.onDetach();
        // Cancels a number query still held from loadContactNumbers; onResult clears queryTask
        // once a query reports back.
        if(queryTask!=null) queryTask.cancel(true);
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Clears the index table before dropping the helper, so it does not keep the table after
        // the fragment is destroyed.
        if(contactListAdapter!=null) contactListAdapter.setIndexTable(null);
        contactListAdapter = null;
    }
    //endregion

    //region ---------------------------------------- Loader Callbacks -----------------------------
    @SuppressWarnings({"TryWithIdenticalCatches", "ConstantConditions", "UnusedAssignment", "ThrowableInstanceNeverThrown", "VariableNotUsedInsideIf", "IfMayBeConditional"})
    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Builds the loader for the full-mode list. It uses the contacts content URI named by the
        // application's database name and keeps only rows with bossShare, IsPhone and IsP2P set
        // and IsHeader clear, optionally narrowed by the search text. It returns null when there
        // is no activity, no database name, no URI or CursorLoader throws.
        final Activity activity = getActivity() ;
        final Context appContext = activity!=null?activity.getApplicationContext():null;

        Loader loaderResult = null;
        String dbName = null;
        // The application context is cast to IdtApplication, so the app must use that Application
        // class for this to run.
        if(appContext!=null) dbName = ((IdtApplication)appContext).getDatabaseName();
        Uri uri = null;
        if(!TextUtils.isEmpty(dbName)) uri = ContactUris.getContentUri(dbName);
        if(uri!=null) {
            // The extra column counts the distinct normalized numbers in each result row, exposed
            // as TEMPPHONECOUNT.
            String[] projection = {"*", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT"};
            String selection = "bossShare = 1 AND IsHeader = 0 AND IsPhone = 1 AND IsP2P = 1";
            String filter = null;
            if (args != null) filter = args.getString("filter", null);
            if (!TextUtils.isEmpty(filter)) {
                // sqlEscapeString wraps the text in single quotes and doubles inner quotes, and
                // substring drops the outer pair so the text can sit inside '%…%'. For example
                // O'b, after KeyboardHelper.toAsciiUpperCase, is escaped to 'O''B' and trimmed to
                // O''B, which gives LIKE ('%O''B%').
                final String baseFilter = DatabaseUtils.sqlEscapeString(KeyboardHelper.toAsciiUpperCase(filter));
                final String midFilter = baseFilter.substring(1, baseFilter.length() - 1);

                final String[] filters = {"PhoneNumber", "DisplayName", "PrimaryDisplayName", "PhoneNumberNormalized"};
                String filterResult = null;
                for (int x = 0; x < filters.length; x++) {
                    final String key = filters[x];
                    if (!TextUtils.isEmpty(key)) {
                        // The first key opens the group with " AND (" and each later key adds " OR
                        // ". With four keys this gives AND ((UPPER(PhoneNumber) LIKE …) OR … OR
                        // (UPPER(PhoneNumberNormalized) LIKE …)), and the closing bracket is added
                        // below.
                        final String value = filterResult == null ? " AND (" : filterResult + " OR ";
                        filterResult = value + "(UPPER(" + key + ") LIKE ('%" + midFilter + "%'))";
                    }
                }
                if (filterResult != null) {
                    filterResult += ")";
                    selection = "bossShare = 1 AND IsHeader = 0 AND IsPhone = 1 AND IsP2P = 1" + filterResult;
                }
            }
            // COLLATE LOCALIZED orders names by the device locale, which the alphabet index relies
            // on for its sections.
            String sort = "PrimaryDisplayName COLLATE LOCALIZED ASC";
            String[] groupBy = {"ContactId"};
            try {
                loaderResult = new CursorLoader(activity, uri, projection, selection, groupBy, sort);
            } catch (Throwable e) {}
        }
        return loaderResult;
    }

    /**
     * Hands the new cursor to both the alphabet index and the list adapter, then decides whether
     * the empty view should show. A null cursor counts as -1, so it is treated as empty.
     */
    @SuppressWarnings({"ConstantConditions", "UnusedAssignment", "ThrowableInstanceNeverThrown"})
    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        //Attach adapters
        if(contactListAdapter!=null) contactListAdapter.setCursor(cursor);
        if(contactsAdapter!=null) contactsAdapter.setCursor(cursor);
        int count = -1;
        if(cursor!=null) count=cursor.getCount();
        a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - onLoadFinished").append(" - size:").toString()+count,5);
        //Validate empty state
        final Activity activity = getActivity();
        if(activity!=null && !activity.isFinishing()){
            boolean runState = false;
            // The empty view shows only when nothing came back and no search is active; with a
            // filter, an empty list just shows no rows.
            if(count<=0 && TextUtils.isEmpty(filterText)) runState=true;
            // Posting through runOnUiThread keeps showEmptyView on the UI thread whichever thread
            // delivers the load.
            activity.runOnUiThread(new BossShareEmptyViewRunable(runState));
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // Only the list adapter drops its cursor here; the alphabet index keeps its reference
        // until onDestroy clears its table.
        if(contactsAdapter!=null) contactsAdapter.setCursor(null);
    }
    //endregion

    //region ---------------------------------------- Contact Listener -----------------------------
    @Override
    public final void onContactRequestFinished(AppResponse response) {}

    /**
     * A finished contact store only redraws the current rows; the loader is not restarted here.
     */
    @Override
    public final void onContactsStored(List<Contact> contacts) {
        if(contactsAdapter!=null) contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onAddressBookChanged(boolean changed, Uri uri) {}

    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> deliveries) {}
    //endregion

    //region ---------------------------------------- Subclasses -----------------------------------
    @SuppressWarnings("UnusedDeclaration")
    public static interface BossShareSelectInterface{
        /**
         * Implemented by selectInterface and passed to ContactsAdapter in onResume. The first
         * method asks for a contact's numbers, and the second sends one number straight to boss
         * share.
         */
        public void requestContactPopUp(int position, String contactId);
        public void senToBossShare(String phoneNumber);
    }

    /**
     * Carries the empty flag computed in onLoadFinished into the UI-thread call to showEmptyView.
     */
    class BossShareEmptyViewRunable implements Runnable{
        private boolean empty;
        private BossShareSelectDialogFragment fragment=BossShareSelectDialogFragment.this;

        BossShareEmptyViewRunable(boolean empty){
            this.empty=empty;
        }

        @Override
        public void run() {
            fragment.showEmptyView(empty);
        }
    }

    /**
     * Partial-mode list of one contact's numbers for the chosen action. Each row shows a label and
     * number and carries the normalized number as a tag. A tap dispatches that number by the
     * stored option and then calls remove() on the fragment.
     */
    class BossSharePickPhoneAdapter extends SwipeRecyclerAdapter<BossSharePickPhoneAdapter.BossSharePickPhoneViewHolder>{
        private ArrayList<Bundle> phoneList=null;
        String option;
        Context context;

        BossSharePickPhoneAdapter(Context context){
            this.context=context;
        }

        @Override
        public BossSharePickPhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BossSharePickPhoneAdapter.BossSharePickPhoneViewHolder result = null;

            Context context = getContext();
            LayoutInflater layoutInflater = null;
            if(context!=null) layoutInflater = LayoutInflater.from(context);

            View root = null;
            try{
                if(layoutInflater!=null) root = layoutInflater.inflate(bi.bK,parent,false);
            } catch(Throwable e){}

            if(root!=null){
                result = new BossShareSelectDialogFragment.BossSharePickPhoneAdapter.BossSharePickPhoneViewHolder(root);
                if(result.label!=null) result.label.setOnClickListener(clickListener);
            }
            return result;
        }

        @SuppressWarnings("UnusedAssignment")
        @Override
        public void onBindViewHolder(BossSharePickPhoneAdapter.BossSharePickPhoneViewHolder holder, int position) {

            //Collect data
            Bundle item = null;
            // Positions outside the list, a null list or an empty bundle leave the row as it was
            // last bound.
            if(phoneList!=null && position >=0 && position < phoneList.size()) item = phoneList.get(position);

            //Validate
            if(holder==null || item==null || item.isEmpty()) return;

            //Collect data
            final String phoneNumber = item.getString("PhoneNumber");
            // The HDM-normalized number is what the tap sends; the raw PhoneNumber is only for
            // display.
            final String msisdn = item.getString("PhoneNumberHDMNormalized");
            final String customLabel = item.getString("PhoneCustomLabel");
            final String phoneTypeStr = item.getString("PhoneNumberType");

            //Build Display
            String display = phoneNumber;
            int phoneType = -1;
            // Only a digits-only type string is parsed; an empty or non-numeric string, or one too
            // long for an int, leaves -1 for getPhoneTypeLabel.
            if(!TextUtils.isEmpty(phoneTypeStr) && TextUtils.isDigitsOnly(phoneTypeStr)){
                try{
                    phoneType = Integer.parseInt(phoneTypeStr);
                } catch(Throwable e){}
            }
            final String label = CallHelper.getPhoneTypeLabel(context, phoneType, customLabel);
            // With a label L and number N the row reads "(L) N"; with no label or no number it
            // shows the raw number, possibly empty.
            if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(phoneNumber)){
                display = "(" + label + ") " + phoneNumber;
            }

            //Set data
            if(holder.label!=null) {
                // The tag is set on every bind, so a recycled row always carries the number it
                // currently shows.
                holder.label.setTag(as.bl, msisdn);
                holder.label.setText(display);
            }

            //Hide the divider on the last row
            if (holder.divider!=null) {
                // count becomes the last index, so with three numbers position 2 hides its divider
                // and positions 0 and 1 show theirs; an empty list gives -1, which no position
                // matches.
                int count = 0;
                if(phoneList!=null) count = phoneList.size();
                count--;

                if (position == count) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            int count = 0;
            if(phoneList!=null) count=phoneList.size();
            return count;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Returns 0 for every row, no swipe layout resource.
            return 0;
        }

        /**
         * The list is stored as given; the caller must notify the adapter afterwards, as
         * showOptionFragment does.
         */
        public void setList(ArrayList<Bundle> phoneList){
            this.phoneList=phoneList;
        }

        /**
         * Reads the normalized number from the tapped label's tag and hands it on by the option
         * set in showOptionFragment. A missing number or option does nothing, and an unknown
         * option also leaves the fragment open.
         */
        private SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //Collect data
                String msisdn = null;
                if(v!=null) {
                    Object object = null;
                    object = v.getTag(as.bl);
                    if(object!=null && object instanceof String) msisdn = (String) object;
                }

                //Validate
                if(TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(option)) return;

                //Do something
                if(option.equals(TagBossShare)){
                    sendToBossShare(context, msisdn);
                    remove();
                } else if(option.equals(TagTopUp)){
                    sendToTopUp(context,msisdn);
                    remove();
                } else if(option.equals(TagMoneyTrans)){
                    sendToMoneyTransfer(context,msisdn);
                    remove();
                }
            }
        };

        /**
         * Set before the list in showOptionFragment, so every row tap uses the action that loaded
         * this list.
         */
        final void setOption(String option) {
            this.option = option;
        }

        class BossSharePickPhoneViewHolder extends RecyclerView.ViewHolder{
            TextView label;
            View divider;

            BossSharePickPhoneViewHolder(View view){
                super(view);
                // label is both the text and the tap target; divider is the separator hidden on
                // the last row.
                label = (TextView)view.findViewById(as.by);
                divider = view.findViewById(as.bw);
            }
        }
    }

    /**
     * Partial-mode grid of the allowed actions. Each cell's icon is tagged with its action, and a
     * tap either loads the contact's numbers for it or sends the fragment's phone number straight
     * on when no contact id is known.
     */
    class BossSharePickAdapter extends SwipeRecyclerAdapter<BossSharePickAdapter.BossShareViewHolder>{
        private ArrayList<String> options=null;
        Context context;
        String contactId,phoneNumber;

        /**
         * contactId and phoneNumber come from the fragment's arguments and do not change for the
         * adapter's life.
         */
        BossSharePickAdapter(Context context,String contactId,String phoneNumber){
            this.context=context;
            this.contactId=contactId;
            this.phoneNumber=phoneNumber;
        }

        @Override
        public BossShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BossShareViewHolder result = null;

            Context context = getContext();
            LayoutInflater layoutInflater = null;
            if(context!=null) layoutInflater = LayoutInflater.from(context);

            View root = null;
            try{
                if(layoutInflater!=null) root = layoutInflater.inflate(bi.bJ,parent,false);
            } catch(Throwable e){}

            if(root!=null){
                result = new BossShareViewHolder(root);
                // Only the icon is clickable; the label under it has no listener.
                if(result.icon!=null) result.icon.setOnClickListener(clickListener);
            }
            return result;
        }

        @SuppressWarnings("UnusedAssignment")
        @Override
        public void onBindViewHolder(BossShareViewHolder holder, int position) {
            //Collect data
            String option = null;
            // An out-of-range position or empty option leaves the cell untouched.
            if(options!=null && position >=0 && position < options.size()) option = options.get(position);

            //Validate
            if(holder==null || TextUtils.isEmpty(option)) return;

            //Do something
            if(holder.label!=null) {
                // An option outside the three tags keeps the label and icon from the recycled
                // cell, but still gets its tag set below.
                if (option.equals(TagMoneyTrans)) {
                    holder.label.setText(a_2.eZ);
                } else if (option.equals(TagBossShare)) {
                    holder.label.setText(a_2.eY);
                } else if (option.equals(TagTopUp)) {
                    holder.label.setText(a_2.eX);
                }
            }

            //Validate icon
            if(holder.icon!=null){
                // Icon loading is wrapped so a failure to set the image leaves the label and tag
                // in place.
                try{
                    if (option.equals(TagMoneyTrans)) {
                        holder.icon.setImageResource(ao.k);
                    } else if (option.equals(TagBossShare)) {
                        holder.icon.setImageResource(ao.j);
                    } else if (option.equals(TagTopUp)) {
                        holder.icon.setImageResource(ao.l);
                    }
                } catch(Throwable e){a_2.a(e);}

                // The clickListener reads this tag to learn which action the icon stands for.
                holder.icon.setTag(as.bl, option);
            }
        }

        @Override
        public int getItemCount() {
            return options!=null?options.size():0;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return 0;
        }

        public void setList(ArrayList<String> options){
            this.options=options;
        }

        /**
         * Dispatches the tapped action. Each action with a known contact id goes through
         * loadContactNumbers, and without one sends the fragment's phone number directly and calls
         * remove(). Money transfer also needs the Money app to be installed to take the per-number
         * path.
         */
        private SingleClickListener clickListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                //Collect data
                String option = null;
                if(v!=null) {
                    Object object = null;
                    object = v.getTag(as.bl);
                    if(object!=null && object instanceof String) option = (String) object;
                }

                //Validate
                if(TextUtils.isEmpty(option)) return;

                //Do something
                if(option.equals(TagMoneyTrans)){
                    final Activity activity = getActivity();
                    final Context appContext = activity!=null?activity.getApplicationContext():null;

                    //Check whether the Money app named by the cached labels is installed
                    boolean installed;
                    if(appContext==null){
                        a_2.c(new StringBuilder().append("BossPaymentsHelper - isMoneyAppInstall").append(" - appContext is null").toString(), 5);
                        installed = false;
                    } else {
                        final CacheLabels cacheLabels = CacheLabels.getInstance(appContext);
                        if(cacheLabels==null){
                            a_2.c(new StringBuilder().append("BossPaymentsHelper - isMoneyAppInstall").append(" - cacheLabels is null").toString(), 5);
                            installed = false;
                        } else {
                            final String packageName = cacheLabels.getLabelValue("BOSSMONEYPKG");
                            final String log = new StringBuilder().append("BossPaymentsHelper - isMoneyAppInstall").append(" - packageName:").toString()+packageName;
                            // A label equal to its own key "BOSSMONEYPKG" is treated like a
                            // missing label, the same as an empty value.
                            if(!TextUtils.isEmpty(packageName) && !packageName.equalsIgnoreCase("BOSSMONEYPKG")){
                                final PackageManager packageManager = activity.getPackageManager();
                                if(packageManager==null){
                                    a_2.c(log + " - packageManager is null", 5);
                                    installed = false;
                                } else {
                                    installed = KeyboardHelper.isPackageInstalled(packageName, packageManager);
                                    a_2.c(log + "- isInstalled:" + installed, 5);
                                }
                            } else {
                                a_2.c(log + " - missing label for money transfer pkg", 5);
                                installed = false;
                            }
                        }
                    }

                    // Without the Money app, or without a contact id, money transfer goes straight
                    // out with the fragment's phone number, which may be null; sendToMoneyTransfer
                    // accepts that.
                    if(!TextUtils.isEmpty(contactId) && installed){
                        loadContactNumbers(contactId, TagMoneyTrans, -1);
                    } else {
                        sendToMoneyTransfer(context,phoneNumber);
                        remove();
                    }
                } else if(option.equals(TagTopUp)){
                    // -1 is passed as position because partial mode has no list row to scroll to;
                    // QueryResultsListener then routes the result to showOptionFragment.
                    if(!TextUtils.isEmpty(contactId)){
                        loadContactNumbers(contactId, TagTopUp, -1);
                    } else {
                        sendToTopUp(context,phoneNumber);
                        remove();
                    }
                } else if(option.equals(TagBossShare)){
                    if(!TextUtils.isEmpty(contactId)){
                        loadContactNumbers(contactId, TagBossShare, -1);
                    } else {
                        sendToBossShare(context, phoneNumber);
                        remove();
                    }
                }
            }
        };

        //region ---------------------------------------- Sub Classes ----------------------------------------------
        class BossShareViewHolder extends RecyclerView.ViewHolder{
            TextView label;
            ImageView icon;

            BossShareViewHolder(View view){
                super(view);
                label = (TextView)view.findViewById(as.by);
                icon = (ImageView)view.findViewById(as.bx);
            }
        }

        //endregion
    }

    //endregion

    //region ---------------------------------------- Listeners ------------------------------------
    private TextWatcher searchWatcher = new TextWatcher() {
        // Only afterTextChanged does work; the two earlier callbacks are required by TextWatcher.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        // Every edit restarts the loader with the new text, so each keystroke runs a fresh query,
        // then shows the clear button only while text is present.
        @Override
        public void afterTextChanged(Editable s) {
            filterText = null;
            if(s!=null) filterText=s.toString();

            filterContacts(filterText);
            if(clearButton!=null){
                if(!TextUtils.isEmpty(filterText)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Receives the choice from the full-mode number dialog for one contact. It first drops the
     * fragment's pop-up reference so another dialog can open later.
     */
    final class OptionDialogSelectListener implements DefaultArrayDialogFragment.OnSelectListener{
        private BossShareSelectDialogFragment fragment = BossShareSelectDialogFragment.this;
        private String contactId;

        OptionDialogSelectListener(String contactId){
            this.contactId = contactId;
        }

        //region ---------------------------------------- Implement ------------------------------------
        @SuppressWarnings("ConstantConditions")
        @Override
        public final void onSelect(int whichButton, Object value) {
            final Activity activity = fragment.getActivity();
            // A choice arriving after the activity is gone or finishing is ignored, and
            // popUpFragment is then not reset.
            if(activity==null || activity.isFinishing()) return;

            //Collect data
            fragment.popUpFragment=null;
            String msisdn = null;

            //Validate
            if(whichButton==0){
                if(value!=null && value instanceof String){
                    msisdn=(String) value;
                }

                if(fragment.contactsAdapter!=null) {
                    fragment.contactsAdapter.setSelection(contactId, msisdn);
                    fragment.contactsAdapter.notifyDataSetChanged();
                }
                // msisdn stays null when the value is not a string; sendToBossShare then stops at
                // its empty-number check.
                sendToBossShare(fragment.getActivity(), msisdn);
                fragment.remove();
            } else if (fragment.contactsAdapter!=null) {
                fragment.contactsAdapter.setSelection(null, null);
                fragment.contactsAdapter.notifyDataSetChanged();
            }
        }

        //endregion
    }

    /**
     * Callback for the number query started by loadContactNumbers. It carries the contact id, the
     * action and the list row so the result can be shown in the right form for the fragment's
     * mode.
     */
    final class QueryResultsListener implements BundleResultListener{
        private String contactId, option;
        private int position;
        private BossShareSelectDialogFragment fragment = BossShareSelectDialogFragment.this;

        QueryResultsListener(String contactId, String option, int position){
            this.contactId=contactId;
            this.option = option;
            this.position = position;
        }

        //region ---------------------------------------- Implement ------------------------------------
        @Override
        public final void onResult(int result, ArrayList<Bundle> array) {
            // Clearing these first lets onDetach skip cancelling a finished task and lets a new
            // query start cleanly.
            fragment.queryTask = null;
            fragment.queryListener=null;
            // Only a result of 0 goes on. Partial mode shows the inline number list, and full mode
            // shows the dialog; other modes drop the result.
            if(result==0 && !TextUtils.isEmpty(fragment.mode)){
                if(fragment.mode.equals(modePartial)){
                    fragment.showOptionFragment(contactId, array, option);
                } else if(fragment.mode.equals(modeFull)){
                    fragment.showOptionDialog(contactId, array, position);
                }
            }
        }

        //endregion
    }

    /**
     * Chains the two animations in showOptionFragment. When the overlay's fade-out ends, it hides
     * the overlay with alpha 0 and starts the stored fade-in on the option view.
     */
    class FadeOutAnimationListener implements Animation.AnimationListener {
        private Animation animation;
        private BossShareSelectDialogFragment fragment = BossShareSelectDialogFragment.this;

        FadeOutAnimationListener(Animation animation){
            this.animation=animation;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // All three must exist; otherwise the option view keeps whatever visibility it had,
            // and no fade-in runs.
            if(fragment.optionView!=null && fragment.optionOverlay!=null && this.animation!=null){
                fragment.optionOverlay.setAlpha(0.0f);
                fragment.optionView.setVisibility(View.VISIBLE);
                fragment.optionView.startAnimation(this.animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Called by the alphabet index helper. It drops focus only when the search box is empty, so a
     * typed filter keeps its cursor, and it hides the keyboard in both cases.
     */
    private KeypadListener keypadListener = new KeypadListener() {
        @Override
        public void dismissKeypad() {
            if(searchEditText!=null && recyclerView!=null){
                Editable editable = searchEditText.getText();
                if(editable==null || editable.length()==0){
                    searchEditText.clearFocus();
                    recyclerView.requestFocus();
                }

                KeyboardHelper.setKeyboardVisible(getActivity(),searchEditText,false);
            }
        }
    };

    /**
     * Passed to ContactsAdapter while the fragment is resumed. A contact tap scrolls that row to
     * the top and starts its number query for boss share; a direct number goes straight to boss
     * share.
     */
    private BossShareSelectInterface selectInterface = new BossShareSelectInterface() {

        @SuppressWarnings("UnusedDeclaration")
        @Override
        public void requestContactPopUp(int position, String contactId) {

            String log = new StringBuilder().append("BossShareSelectDialogFragment - scrollTo").append(" - position:").toString()+position;
            if(linearLayoutManager!=null){
                log += " - manager exist";
                // An offset of 0 puts the chosen row at the top of the list.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
            a_2.c(log,5);

            // The position is carried through QueryResultsListener into showOptionDialog, where it
            // is added to the message text.
            loadContactNumbers(contactId, TagBossShare, position);
        }

        @Override
        public void senToBossShare(String phoneNumber) {
            // Uses the current activity, since sendToBossShare needs a live BaseActivity to start
            // the next screen.
            sendToBossShare(getActivity(),phoneNumber);
            remove();
        }
    };
    //endregion

    //region ---------------------------------------Methods-------------------------------------------

    private synchronized void showEmptyView(boolean show){
        // Synchronized so that calls posted from onLoadFinished run one at a time. The method
        // returns early when the activity is gone or neither the stub nor the view exists.
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - showEmptyView").append(" - show:").toString()+show;
        final Activity activity = getActivity();
        if(activity==null || activity.isFinishing()) {
            logTemp += " - invalid state";
            a_2.c(logTemp, 5);
            return;
        }

        if(emptyViewStub==null && emptyView==null) {
            logTemp += " - no view";
            a_2.c(logTemp, 5);
            return;
        }

        // Hiding never inflates the stub; if the view was never inflated there is nothing to hide.
        if(!show){
            if(emptyView!=null) emptyView.setVisibility(View.GONE);
            return;
        }

        //Inflate
        if(emptyView==null && emptyViewStub!=null){
            // The stub can be inflated only once, so the result is kept in emptyView and later
            // calls reuse it.
            View view = null;
            try{
                view = emptyViewStub.inflate();
            } catch(Throwable e){
                a_2.a(e);
            }
            if(view!=null) emptyView = view;
        }

        if(emptyView!=null){
            emptyView.setVisibility(View.VISIBLE);
            // The friends-forever fields are pointed at the views inside the empty view, replacing
            // those found in onCreateView, and the exclusion flag from init is applied to them.
            friendsForeverButton = emptyView.findViewById(as.bu);
            friendsForeverContainer = emptyView.findViewById(as.bv);
            if(friendsForeverContainer!=null){
                if(friendForeverExcluded){
                    friendsForeverContainer.setVisibility(View.GONE);
                } else {
                    friendsForeverContainer.setVisibility(View.VISIBLE);
                }
            }

            //Validation
            if(friendsForeverButton!=null){
                if(friendForeverExcluded){
                    friendsForeverButton.setVisibility(View.GONE);
                } else {
                    friendsForeverButton.setVisibility(View.VISIBLE);
                    // The listener is set again each time the empty view is shown, which replaces
                    // rather than adds to the previous one.
                    friendsForeverButton.setOnClickListener(new SingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            //Prepare
                            BaseActivity baseActivity = null;
                            final Activity currentActivity = getActivity();

                            //Validate
                            if(currentActivity!=null && currentActivity instanceof BaseActivity) baseActivity = (BaseActivity) currentActivity;
                            if(baseActivity!=null && !baseActivity.isFinishing()){
                                // The source id tells the next screen which activity opened it; 21
                                // is the same number getSourceActivityId returns for
                                // FriendForeverActivity.
                                final int source = getSourceActivityId(currentActivity);
                                a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - sendToFriendsForever").append(" - fromActivity:").toString()+source,5);
                                baseActivity.startActivity(21,source,false);
                            } else {
                                a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - sendToFriendsForever").append(" - invalid state").toString(),5);
                            }

                            // remove() runs whether or not the activity could be started.
                            remove();
                        }
                    });
                }
            }
        }
    }

    /**
     * Restarts loader 0 with an optional filter bundle, so onCreateLoader rebuilds the query each
     * time. It does nothing unless contactsAdapter exists, which means full mode, and any error is
     * swallowed.
     */
    @SuppressWarnings({"TryWithIdenticalCatches", "UnusedAssignment", "ThrowableInstanceNeverThrown"})
    private synchronized void filterContacts(String filter){
        try{
            if(contactsAdapter!=null){
                LoaderManager loaderManager = getLoaderManager();
                if(loaderManager!=null){
                    Bundle filterBundle = new Bundle();
                    // An empty filter leaves the bundle without the key, so onCreateLoader reads
                    // null and builds the unfiltered query.
                    if(!TextUtils.isEmpty(filter)) filterBundle.putString("filter", filter);
                    loaderManager.restartLoader(0, filterBundle, this);
                }
            }
        } catch(Throwable e){}
    }

    /**
     * Starts a background query for one contact's numbers, shaped by the action.
     * QueryResultsListener handles the result, and the task is stored so onDetach can cancel it. A
     * missing contact id or a dead activity returns before anything is stored.
     */
    @SuppressWarnings({"ConstantConditions", "UnusedAssignment"})
    private synchronized void loadContactNumbers(String contactId, String option, int position){
        a_2.c(new StringBuilder().append("BossShareSelectDialogFragment - initContactIdFrag").append(" - contactId:").toString()+contactId,5);

        //Validation
        final Activity activity = getActivity();
        if(activity==null || activity.isFinishing() || TextUtils.isEmpty(contactId)) return;

        //Create params
        CallHelper.QueryParams params = new CallHelper.QueryParams();
        params.projection = new String[]{"*"};
        // Boss share, or no option, keeps only boss-share P2P phone rows. Top up and money
        // transfer accept any phone row of the contact. Any other option sets no selection here.
        if (!TextUtils.isEmpty(option) && !option.equals(TagBossShare)) {
            if (option.equals(TagTopUp) || option.equals(TagMoneyTrans)) {
                params.selection = "ContactId = " + DatabaseUtils.sqlEscapeString(contactId) + " AND IsPhone = 1 AND IsHeader = 0";
            }
        } else {
            params.selection = "bossShare = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId) +
                    " AND IsHeader = 0 AND IsPhone = 1 AND IsP2P = 1";
        }
        // Rows are grouped by normalized number and sorted by the raw number without regard to
        // case.
        params.groupBy = new String[]{"PhoneNumberNormalized"};
        params.sortOrder = "PhoneNumber COLLATE NOCASE ASC";

        //Create listener
        queryListener = new QueryResultsListener(contactId, option, position);

        //Execute
        AsyncTask<Void,Void,Void> task = CallHelper.createQueryTask(activity, params, queryListener);
        // THREAD_POOL_EXECUTOR lets the query run alongside other AsyncTasks from API 11 on; older
        // versions use execute().
        if(task!=null){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
        queryTask=task;
    }

    /**
     * Shows the partial-mode number choice for an action. One number is sent on at once and the
     * fragment calls remove(). Several numbers are loaded into pickPhoneAdapter and revealed by
     * fading the overlay out and the list in. Invalid state, an empty contact id or no rows
     * returns with only the message text passed to a_2.c.
     */
    @SuppressWarnings({"ConstantConditions", "UnusedAssignment", "ThrowableInstanceNeverThrown"})
    private synchronized void showOptionFragment(String contactId, ArrayList<Bundle>array, String option){
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - showOptionFragment").append(" - contactId:").toString() + contactId;
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            logTemp += " - invalid activity";
            a_2.c(logTemp, 5);
            return;
        }

        if (TextUtils.isEmpty(contactId)) {
            logTemp += " - invalid contactID";
            a_2.c(logTemp, 5);
            return;
        }

        if (array == null || array.isEmpty()) {
            logTemp += " - empty data";
            a_2.c(logTemp, 5);
            return;
        }

        // A single row skips the list: boss share, or no option, goes to sendToBossShare, and top
        // up and money transfer go to their own senders. Any other option returns with nothing
        // sent.
        if (array.size() == 1) {
            logTemp += " - single entry";
            a_2.c(logTemp, 5);

            Bundle item = array.get(0);
            final String msisdn = item.getString("PhoneNumberHDMNormalized");
            if (!TextUtils.isEmpty(option) && !option.equals(TagBossShare)) {
                if (option.equals(TagTopUp)) {
                    sendToTopUp(getActivity(), msisdn);
                    remove();
                    return;
                } else if (option.equals(TagMoneyTrans)) {
                    sendToMoneyTransfer(activity, msisdn);
                    remove();
                    return;
                }
            } else {
                sendToBossShare(getActivity(), msisdn);
                remove();
                return;
            }
            return;
        }

        //Validation load
        if (optionView == null && optionViewStub != null) {
            // The option stub is inflated on first use only; later calls reuse optionView.
            try {
                optionView = optionViewStub.inflate();
            } catch (Throwable e) {}
        }

        if (optionView == null) {
            logTemp += " - view is null";
            a_2.c(logTemp, 5);
            return;
        }

        a_2.c(logTemp, 5);

        //Set adapter
        final RecyclerView optionRecycler = (RecyclerView) optionView.findViewById(as.bB);
        if (optionRecycler != null) {
            optionRecycler.setHasFixedSize(true);
            optionRecycler.setLayoutManager(new LinearLayoutManager(activity));
            optionRecycler.setAdapter(pickPhoneAdapter);
        }

        //Set data
        if (pickPhoneAdapter != null) {
            // The option is set before the list so every row tap uses the action that produced
            // these numbers.
            pickPhoneAdapter.setOption(option);
            pickPhoneAdapter.setList(array);
            pickPhoneAdapter.notifyDataSetChanged();
        }

        //Load animations
        int animFadeOutId = -1;
        int animFadeInId = -1;
        Animation fadeOutAnim = null;
        Animation fadeInAnim = null;
        try {
            // Both animation ids come from a_2 fields. If either load fails, no animation runs and
            // the option view keeps its current visibility.
            animFadeOutId = a_2.g;
            fadeOutAnim = AnimationUtils.loadAnimation(activity, animFadeOutId);
            animFadeInId = a_2.o;
            fadeInAnim = AnimationUtils.loadAnimation(activity, animFadeInId);
        } catch (Throwable e) {
            a_2.a(e);
        }

        //Fade out the overlay, then fade in the option view
        if (fadeOutAnim != null && fadeInAnim != null && optionOverlay != null) {
            // The fade-in is not started here; FadeOutAnimationListener starts it when the 750 ms
            // overlay fade-out ends.
            fadeOutAnim.setAnimationListener(new FadeOutAnimationListener(fadeInAnim));
            fadeOutAnim.setDuration(750);
            optionOverlay.startAnimation(fadeOutAnim);
        }
    }

    /**
     * Shows the full-mode number dialog for one contact. It refuses while another dialog with
     * DialogPopupTag exists, sends a single usable number straight to boss share, and otherwise
     * opens a DefaultArrayDialogFragment whose choice OptionDialogSelectListener handles.
     */
    @SuppressWarnings("ConstantConditions")
    private synchronized void  showOptionDialog(String contactId, ArrayList<Bundle>array, int position){

        //Collect data
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - showOptionDialog").append(" - contactId:").toString() + contactId;

        //Validation
        final Activity activity = getActivity();
        // Returns silently when the activity is gone; the later checks pass their reason to a_2.c.
        if(activity==null || activity.isFinishing()) return;

        final FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager==null || fragmentManager.isDestroyed()){
            logTemp += " - invalid fragmentManager";
            a_2.c(logTemp, 5);
            return;
        }

        // After a configuration change the field may be null while the fragment manager still
        // holds the dialog, so the dialog is looked up by tag to avoid opening a second one.
        if(popUpFragment==null) {
            final Fragment fragment = fragmentManager.findFragmentByTag(DialogPopupTag);
            if(fragment!=null && fragment instanceof BaseDialogFragment){
                popUpFragment = (BaseDialogFragment) fragment;
            }
        }

        if(popUpFragment!=null || array==null || TextUtils.isEmpty(contactId)){
            logTemp += " - invalid data 1";
            if(popUpFragment!=null) logTemp += " - dialog is not null";
            if(array==null) logTemp += " - data is empty";
            a_2.c(logTemp, 5);
            return;
        }

        // An empty array reaches the "invalid data 2" branch at the end instead of the checks
        // inside.
        if(!array.isEmpty()){
            logTemp += " - position:";
            logTemp += position;

            String label = null;
            String display = null;
            String msisdn = null;

            Bundle argument = new Bundle();
            ArrayList<Bundle> displayList = new ArrayList();
            ArrayList<Object> tagList = new ArrayList();
            Bundle item = null;
            String phoneNumber = null, customLabel = null, phoneTypeStr=null;
            int phoneType = -1;

            //Build array
            for(int x = 0; x<array.size(); x++){
                // Each row gives one display bundle when its display text is non-empty, and one
                // tag when its normalized number is non-empty.
                item = array.get(x);
                if(item==null) continue;

                phoneNumber = item.getString("PhoneNumber");
                msisdn = item.getString("PhoneNumberHDMNormalized");
                customLabel = item.getString("PhoneCustomLabel");
                phoneTypeStr = item.getString("PhoneNumberType");
                // Reset per row so a failed parse does not carry the previous row's type forward.
                phoneType = -1;

                if(!TextUtils.isEmpty(phoneTypeStr) && TextUtils.isDigitsOnly(phoneTypeStr)){
                    try{
                        phoneType = Integer.parseInt(phoneTypeStr);
                    }catch(Throwable e){}
                }

                label = CallHelper.getPhoneTypeLabel(getActivity(), phoneType, customLabel);
                display=phoneNumber;
                if(!TextUtils.isEmpty(label) && !TextUtils.isEmpty(phoneNumber)){
                    display = "(" + label +") "+ phoneNumber;
                }

                // The source bundle is replaced with a new one holding only the display text,
                // which is the form the dialog reads.
                if(!TextUtils.isEmpty(display)) item = new Bundle();
                else continue;

                item.putString("DialogAdapterDisplay", display);
                displayList.add(item);

                //Create tag if valid
                if(TextUtils.isEmpty(msisdn)) continue;
                tagList.add(msisdn);
            }
            //End of for loop building display array

            if(displayList.isEmpty() || tagList.isEmpty()){
                logTemp += " - invalid data 3";
                a_2.c(logTemp, 5);
                return;
            }

            //A single number goes straight to boss share
            if(displayList.size()==1 && tagList.size()==1){
                // With exactly one display entry and one tag there is nothing to choose, so the
                // number goes straight to boss share and the fragment calls remove().
                logTemp += " - single entry";
                Object tag = tagList.get(0);

                //Do Something
                String msisdn1 = null;
                if(tag!=null && tag instanceof String) msisdn1 = (String)tag;

                logTemp += " - value:";
                logTemp += msisdn1;
                a_2.c(logTemp,5);

                sendToBossShare(getActivity(), msisdn1);
                remove();
                return;
            }

            logTemp += " - show";
            a_2.c(logTemp,5);

            //Add title
            label = KeyboardHelper.getLabel(activity, a_2.fh);
            // The dialog reads its title, display rows and tag values from these three argument
            // keys.
            argument.putString("defaultArrayTitle", label);
            argument.putSerializable("defaultArrayDisplay", displayList);
            argument.putSerializable("defaultArrayTags", tagList);
            final DefaultArrayDialogFragment dialogFragment = DefaultArrayDialogFragment.newInstance(activity,argument);

            //Set listener
            if(dialogFragment!=null){
                dialogFragment.setOnSelectListener(new OptionDialogSelectListener(contactId));
                try{
                    dialogFragment.show(fragmentManager, DialogPopupTag);
                    // popUpFragment is set only after show succeeds, so a failed show leaves later
                    // calls free to try again.
                    popUpFragment = dialogFragment;
                } catch(Throwable e){
                    a_2.a(e);
                }
            }
            return;
        }

        // Reached only when the query returned an empty array.
        logTemp += " - invalid data 2";
        a_2.c(logTemp, 5);
    }

    /**
     * Same as the four-argument form with no phone number.
     */
    public static ArrayList<String> checkContactFundOption(Context context, String contactId, boolean enableCountCheck){
        return checkContactFundOption(context,contactId,null,enableCountCheck);
    }

    /**
     * Returns the actions allowed for a contact or a number, in the order top up, money transfer,
     * boss share, or null for a null context or when both contact id and normalized number are
     * empty. Top up also needs at least one phone number and boss share at least one boss-share
     * number; money transfer needs neither count.
     */
    @SuppressWarnings("ConstantConditions")
    public static ArrayList<String> checkContactFundOption(Context context, String contactId, String phoneNumber, boolean enableCountCheck){
        //Collect data
        ArrayList<String> resultArray = null;
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - checkContactFundOption").append(" - contactId:").toString()+contactId;
        logTemp += " - inputMsisdn:";
        logTemp += phoneNumber;

        // The number is normalized before validation, so a phone number that normalizes to empty
        // counts as missing.
        final String msisdn = ContactHelper.normalizeNumber(context, phoneNumber);
        logTemp += " - msisdn:";
        logTemp += msisdn;
        logTemp += " - enableCountCheck:";
        logTemp += enableCountCheck;

        //Validation
        if(context==null || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(msisdn))){
            logTemp += " - invalid args";
            a_2.c(logTemp,5);
            return resultArray;
        }

        boolean showTopUp = false, showMoneyTransfer = false, showBossShare = false;
        int normPhoneCount = -1, bossSharePhoneCount = -1;
        int[] phoneCount = null;

        if(!TextUtils.isEmpty(contactId)) {
            logTemp +=" - not empty contactId";
            // With the count check the counts come from getPhoneNumberCount, and -1 means unknown
            // and disables top up and boss share. Without it both counts are assumed 1, so only
            // the a_2 checks decide.
            if(enableCountCheck){
                phoneCount = getPhoneNumberCount(context,contactId,msisdn);
                if(phoneCount !=null) {
                    normPhoneCount = phoneCount[0];
                    bossSharePhoneCount=phoneCount[1];
                }
            } else {
                normPhoneCount=1;
                bossSharePhoneCount=1;
            }
        } else {
            logTemp +=" - empty contactId";
            //Check localized phone number
            normPhoneCount = !TextUtils.isEmpty(msisdn) ? 1 : -1;
            // With no contact id, boss share depends on ContactHelper.isBossShareNumber for the
            // normalized number; bossSharePhoneCount stays -1 otherwise.
            boolean temp = ContactHelper.isBossShareNumber(context, msisdn);
            if(temp) bossSharePhoneCount=1;
        }

        //Validation
        if(!a_2.B(context) && a_2.b(context)){
            // Top up needs both a_2 checks and a positive phone count; for example a contact with
            // counts {2, 0} gets top up but not boss share.
            if(normPhoneCount > 0) showTopUp = true;
        }

        if(!a_2.D(context) && a_2.b(context)) {
            showMoneyTransfer = true;
        }

        if(!a_2.E(context) && a_2.b(context) && bossSharePhoneCount >0) {
            showBossShare=true;
        }

        logTemp += " - bossShare:";
        logTemp += showBossShare;
        logTemp += " - topup:";
        logTemp += showTopUp;
        logTemp += " - moneyTransfer:";
        logTemp += showMoneyTransfer;
        a_2.c(logTemp,5);

        //Add result
        resultArray = new ArrayList<>();
        // An empty list, not null, means valid input with no allowed action.
        if(showTopUp) resultArray.add(TagTopUp);
        if(showMoneyTransfer) resultArray.add(TagMoneyTrans);
        if(showBossShare) resultArray.add(TagBossShare);
        return resultArray;
    }

    /**
     * @return the number of phone numbers and of boss share numbers, the user's own number left out
     */
    public static int[] getPhoneNumberCount(Context context, String contactId, String phoneNumber){
        // Counts the contact's distinct phone numbers and its boss-share numbers, both without the
        // account's own number, and returns them as {phoneCount, bossShareCount}. Each count stays
        // -1 when it cannot be found. Null is returned for a null context, for empty input, or
        // when the URI or resolver is missing.
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - getPhoneNumberCount").append(" - contactId:").toString()+contactId;
        logTemp += " - phoneNumber:";
        logTemp += phoneNumber;

        if(context == null || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(phoneNumber))){
            logTemp += " - invalid args";
            a_2.c(logTemp,5);

            return null;
        }

        final Context appContext = context.getApplicationContext();
        // The account's own number is normalized the same way as the rows, so the != comparison
        // below matches like with like.
        final AccountData accountData = appContext!=null?AccountData.getInstance(appContext):null;
        String accountMsisdn = null;
        if(accountData!=null) accountMsisdn = ContactHelper.normalizeNumber(context, accountData.mobilePhone);

        int normPhoneCount = -1, bossSharePhoneCount = -1;

        //Decide query method
        if(!TextUtils.isEmpty(contactId)){
            logTemp += " - check contactId";

            final ContentResolver resolver = context.getContentResolver();
            String dbName = null;
            Uri uri = null;
            if (appContext != null) dbName = ((IdtApplication) appContext).getDatabaseName();
            if (!TextUtils.isEmpty(dbName)) uri = ContactUris.getContentUri(dbName);
            if (uri == null || resolver == null) {
                logTemp += " - invalid uri/resolver";
                a_2.c(logTemp, 5);
                return null;
            }

            // The first query counts distinct normalized numbers through TEMPPHONECOUNT and reads
            // the first row only.
            String[] projection = {"_id", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT"};
            String where = "IsHeader = 0 AND IsPhone = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
            if(!TextUtils.isEmpty(accountMsisdn)) where += " AND PhoneNumberHDMNormalized != " + DatabaseUtils.sqlEscapeString(accountMsisdn);
            String[] groupBy = {"ContactId"};

            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, projection, where, groupBy, null);
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("TEMPPHONECOUNT");
                        // A missing TEMPPHONECOUNT column leaves the count at -1.
                        if (columnIndex != -1) normPhoneCount = cursor.getInt(columnIndex);
                    }
                    cursor.close();
                }
            } catch (Throwable e) {}

            // The second query reads the boss-share P2P rows, and the row count becomes
            // bossSharePhoneCount, so a contact with no such rows gives 0, not -1.
            String[] projection1 = {"_id", "PhoneNumberHDMNormalized"};
            String where1 = "IsHeader = 0 AND bossShare = 1 AND IsPhone = 1 AND IsP2P = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
            if(!TextUtils.isEmpty(accountMsisdn)) where1 += " AND PhoneNumberHDMNormalized != " + DatabaseUtils.sqlEscapeString(accountMsisdn);
            String[] groupBy1 = {"PhoneNumberHDMNormalized"};

            try {
                cursor = resolver.query(uri, projection1, where1, groupBy1, null);
                if (cursor != null && !cursor.isClosed()) {
                    bossSharePhoneCount = cursor.getCount();
                    cursor.close();
                }
            } catch (Throwable e) {}
        } else if(!TextUtils.isEmpty(phoneNumber)){
            logTemp += " - check phoneNumber";
            // Without a contact id the single number is checked on its own. The user's own number
            // gives {-1, -1}; any other non-empty number gives a phone count of 1, plus a
            // boss-share count of 1 when ContactHelper.isBossShareNumber accepts it.
            String msisdn = ContactHelper.normalizeNumber(context,phoneNumber);

            if(!TextUtils.isEmpty(accountMsisdn) && accountMsisdn.equals(msisdn)){
                logTemp += " - invalid phoneNumber is user's";
            } else {
                normPhoneCount = !TextUtils.isEmpty(msisdn) ? 1 : -1;
                boolean temp = ContactHelper.isBossShareNumber(context, phoneNumber);
                if (temp) bossSharePhoneCount = 1;
            }
        }

        logTemp += " - normalizePhoneCount:";
        logTemp += normPhoneCount;
        logTemp += " - bossSharePhoneCount:";
        logTemp += bossSharePhoneCount;
        a_2.c(logTemp,5);

        int[] result = new int[]{normPhoneCount, bossSharePhoneCount};

        return result;
    }

    /**
     * Maps the calling activity's class to the numeric source id passed with startActivity. A null
     * context, a non-activity or an unlisted activity gives -1.
     */
    private static int getSourceActivityId(Context context){
        final Activity fromActivity = context!=null && context instanceof Activity?(Activity) context:null;
        int fromActivityId = -1;
        if(fromActivity!=null){
            if (fromActivity instanceof TabTimeLineActivity) {
                fromActivityId = 1;
            } else if (fromActivity instanceof TabDialpadActivity) {
                fromActivityId = 52;
            } else if (fromActivity instanceof AddFundsActivity) {
                fromActivityId = 9;
            } else if(fromActivity instanceof FundingTopUpActivity){
                fromActivityId = 46;
            } else if(fromActivity instanceof SettingsActivity){
                fromActivityId = 14;
            } else if(fromActivity instanceof SupportActivity){
                fromActivityId = 23;
            } else if(fromActivity instanceof ContactsListActivity){
                fromActivityId = 28;
            } else if(fromActivity instanceof TabConversationActivity){
                fromActivityId = 53;
            } else if(fromActivity instanceof FriendForeverActivity){
                fromActivityId = 21;
            } else if(fromActivity instanceof FundingMoneyTransferActivity) {
                fromActivityId = 61;
            }
        }

        return fromActivityId;
    }

    /**
     * Runs a funding action for a contact or number without showing this fragment. It either
     * dispatches at once and returns null, or, for a contact with several numbers, shows the
     * number dialog and returns it. It also returns null for any invalid input or refused action,
     * after passing the reason to a_2.c.
     */
    public static synchronized BaseDialogFragment initFundingDisplay(Context context, String contactId, String phoneNumber, String action){

        ArrayList<Bundle> resultList = null;
        // The number is normalized once here and then passed on already normalized to
        // getPhoneNumberCount and sendToFundMethod.
        final String msisdn = ContactHelper.normalizeNumber(context, phoneNumber);

        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - initFundingDisplay").append(" - method:").toString()+action;
        logTemp += " - contactId:";
        logTemp += contactId;
        logTemp += " - msisdn:";
        logTemp += msisdn;

        // Needs an action, a context, and a contact id or a non-empty normalized number.
        if(TextUtils.isEmpty(action) || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(msisdn)) || context==null){
            logTemp += " - invalid args";
            if(context==null) logTemp += " - context is null";
            a_2.c(logTemp,5);
            return null;
        }

        int phoneCount = -1, bossShareCount = -1;
        if(!TextUtils.isEmpty(contactId) || !TextUtils.isEmpty(msisdn)){
            //Collect data
            int[] temp = getPhoneNumberCount(context,contactId,msisdn);
            if(temp!=null) {
                phoneCount = temp[0];
                bossShareCount = temp[1];
            }

            logTemp += " - contactId:";
            logTemp += contactId;

            logTemp += " - normCount:";
            logTemp += phoneCount;

            logTemp += " - bossShareCount:";
            logTemp += bossShareCount;
        }

        boolean allowTopup = false, allowMoneyTransfer = false, allowBossShare = false;
        if(!a_2.C(context) && a_2.b(context)){
            // A count of -1 still counts as allowed here, but the top-up branch below then returns
            // on phoneCount <= 0; boss share follows the same pattern.
            if(phoneCount!=0) allowTopup=true;
        }

        if(!a_2.D(context) && a_2.b(context)) {
           allowMoneyTransfer = true;
        }

        if(!a_2.E(context) && a_2.b(context)) {
            if(bossShareCount!=0) allowBossShare=true;
        }

        //Do something
        if(action.equals(TagMoneyTrans)){
            // Money transfer opens with no number and returns at once, so no contact numbers are
            // queried for it.
            logTemp += " - moneyTansfer";
            if(allowMoneyTransfer){
                a_2.c(logTemp,5);
                sendToMoneyTransfer(context, null);
            } else {
                logTemp += " - not allow";
                a_2.c(logTemp,5);
            }

            return null;
        } else if(action.equals(TagTopUp)){
            logTemp += " - topup";
            if(!allowTopup){
                logTemp += " - not allow";
                a_2.c(logTemp,5);
                return null;
            }

            if(phoneCount<=0){
                logTemp += " - invalid count";
                a_2.c(logTemp,5);
                return null;
            }
        } else if(action.equals(TagBossShare)){
            logTemp += " - bossShare";
            if(!allowBossShare){
                logTemp += " - not allow";
                a_2.c(logTemp,5);
                return null;
            }

            if(bossShareCount<=0){
                logTemp += " - invalid count";
                a_2.c(logTemp,5);
                return null;
            }
        }

        // A bare number with no contact id goes straight to the matching sender.
        if(TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(msisdn)){
            logTemp +=" - contact is empty and msisdn exist";
            a_2.c(logTemp,5);
            sendToFundMethod(context,action,msisdn);
            return null;
        }

        final Context appContext = context.getApplicationContext();
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;

        AccountData accountData = null;
        String dbName = null;
        Uri uri = null;

        if(appContext!=null) {
            accountData = AccountData.getInstance(appContext);
            dbName = ((IdtApplication) appContext).getDatabaseName();
        }
        if(!TextUtils.isEmpty(dbName)) uri = ContactUris.getContentUri(dbName);

        if(uri==null || resolver==null) {
            logTemp += " - invalid gather data";
            a_2.c(logTemp, 5);
            return null;
        }

        String userMsisdn=null;

        String[] projection = {"*"};
        if(accountData!=null) userMsisdn = ContactHelper.normalizeNumber(context,accountData.mobilePhone);
        // Top up, or any other action, takes every phone row of the contact; boss share keeps only
        // boss-share P2P rows. In both cases the user's own number is left out when it is known.
        String where = "IsHeader = 0 AND IsPhone = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
        if(action.equals(TagBossShare)){
            where = "IsHeader = 0 AND bossShare = 1 AND IsPhone = 1 AND IsP2P = 1 AND ContactId = " + DatabaseUtils.sqlEscapeString(contactId);
        }
        if(!TextUtils.isEmpty(userMsisdn)) where += " AND PhoneNumberHDMNormalized != " + DatabaseUtils.sqlEscapeString(userMsisdn);
        String[] groupBy = {"PhoneNumberHDMNormalized"};
        resultList = new ArrayList<>();

        try {
            cursor = resolver.query(uri, projection, where, groupBy, null);
            if (cursor != null && !cursor.isClosed()) {
                // moveToPosition(-1) puts the cursor before the first row so the while loop visits
                // every row; each row is copied into a bundle by KeyboardHelper.cursorToBundle.
                if (cursor.getCount() > 0) {
                    cursor.moveToPosition(-1);
                    String[] columns = cursor.getColumnNames();
                    while (cursor.moveToNext()) {
                        final Bundle bundle = KeyboardHelper.cursorToBundle(cursor, columns);
                        if (bundle != null && !bundle.isEmpty()) resultList.add(bundle);
                    }
                }
                cursor.close();
                cursor = null;
            }
        } catch (Throwable e) {}

        //Check the number of rows found
        if(resultList.isEmpty()) {
            // The cursor is closed on success and left to be dropped if the query throws; either
            // way no rows means nothing is sent.
            logTemp += " - data is empty";
            a_2.c(logTemp, 5);
            return null;
        }

        // One row is sent on directly with its normalized number; a row without one returns null.
        if(resultList.size()==1){
            logTemp += " - single";
            final Bundle bundle = resultList.get(0);
            String rowMsisdn = null;
            if(bundle!=null) rowMsisdn = bundle.getString("PhoneNumberHDMNormalized",null);

            logTemp += " - rowMsisdn:";
            logTemp += rowMsisdn;
            if(TextUtils.isEmpty(rowMsisdn)){
                logTemp += " - missing rowMsisdn";
                a_2.c(logTemp, 5);
                return null;
            }

            a_2.c(logTemp,5);
            sendToFundMethod(context, action, rowMsisdn);
            return null;
        }

        logTemp +=" - more than one number";

        // Showing a dialog needs a BaseActivity context for its support fragment manager; any
        // other context returns null.
        final BaseActivity baseActivity = context!=null && context instanceof BaseActivity?(BaseActivity)context:null;
        final FragmentManager fragmentManager = baseActivity!=null?baseActivity.getSupportFragmentManager():null;
        if(fragmentManager==null || fragmentManager.isDestroyed()){
            logTemp += " - invalid fragmentManager";
            a_2.c(logTemp, 5);
            return null;
        }

        // An existing dialog with DialogPopupTag blocks a second one, and null is returned.
        Fragment tempFragment = fragmentManager.findFragmentByTag(DialogPopupTag);
        if(tempFragment!=null) {
            logTemp += " - fragment exist";
            a_2.c(logTemp, 5);
            return null;
        }

        ArrayList<Bundle> displayList = new ArrayList<>();
        ArrayList<Object> tagList = new ArrayList<>();

        String phoneNum = null;
        String rowMsisdn = null;

        Bundle item = null;
        // Unlike showOptionDialog, the rows show the raw number only, with no type label, and a
        // row without a number is skipped.
        for(int x = 0; x<resultList.size(); x++){
            item = resultList.get(x);
            if(item==null) continue;

            phoneNum = item.getString("PhoneNumber");
            rowMsisdn = item.getString("PhoneNumberHDMNormalized");
            if(TextUtils.isEmpty(phoneNum)) continue;

            item = new Bundle();
            item.putString("DialogAdapterDisplay", phoneNum);
            displayList.add(item);

            //Create tag if valid
            if(TextUtils.isEmpty(rowMsisdn)) continue;
            tagList.add(rowMsisdn);
        }
        //End of for loop building display array

        if(displayList.isEmpty() || tagList.isEmpty()){
            logTemp += " - invalid display/tag data";
            a_2.c(logTemp, 5);
            return null;
        }

        //Prepare popup
        logTemp += " - show";
        a_2.c(logTemp, 5);

        String label = KeyboardHelper.getLabel(context,a_2.fh);
        Bundle argument = new Bundle();

        argument.putString("defaultArrayTitle", label);
        argument.putSerializable("defaultArrayDisplay", displayList);
        argument.putSerializable("defaultArrayTags", tagList);
        DefaultArrayDialogFragment fragment = DefaultArrayDialogFragment.newInstance(context,argument);

        //Set listener
        if(fragment!=null){
            // The listener holds the context and action so the chosen number can be sent after
            // this method has returned.
            fragment.setOnSelectListener(new FundingPopUpSelectListener(context,action));
            try{
                fragment.show(fragmentManager, DialogPopupTag);
                // The dialog is returned only when show succeeds; a failure falls through to null.
                return fragment;
            } catch(Throwable e){
                a_2.a(e);
            }
        }

        return null;
    }

    /**
     * Receives the choice from a dialog opened by initFundingDisplay and sends the chosen number
     * with the stored action; any button other than 0 does nothing.
     */
    static class FundingPopUpSelectListener implements DefaultArrayDialogFragment.OnSelectListener{
        private Context context;
        private String fundMethod;

        FundingPopUpSelectListener(Context context,String fundMethod){
            this.context=context;
            this.fundMethod=fundMethod;
        }

        @Override
        public void onSelect(int which, Object value) {

            if(context==null || TextUtils.isEmpty(fundMethod)) return;

            if(which==0){
                String msisdn = null;
                // A non-string value leaves msisdn null, and sendToFundMethod then rejects it.
                if(value!=null && value instanceof String) msisdn = (String) value;
                sendToFundMethod(context, fundMethod, msisdn);
            }
        }
    }

    /**
     * Routes a number to the sender for the action named by fundMethod. A null context, an empty
     * method or an empty number stops it, and an unknown method does nothing.
     */
    private static void sendToFundMethod(Context context, String fundMethod, String msisdn){
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - sendToFundMethod").append(" - method:").toString()+fundMethod;

        logTemp += " - msisdn:";
        logTemp += msisdn;

        if(context==null || TextUtils.isEmpty(fundMethod) || TextUtils.isEmpty(msisdn)){
            logTemp += " - invalid";
            a_2.c(logTemp, 5);
            return;
        }

        switch (fundMethod){
            case TagMoneyTrans:
                logTemp += " - money transfer";
                a_2.c(logTemp, 5);

                sendToMoneyTransfer(context,msisdn);
                break;
            case TagTopUp:
                logTemp += " - topup";
                a_2.c(logTemp, 5);
                sendToTopUp(context,msisdn);
                break;
            case TagBossShare:
                logTemp += " - bossShare";
                a_2.c(logTemp, 5);
                sendToBossShare(context,msisdn);
                break;
            // Unknown methods fall through with the message text built but not passed on.
            default:
        }
    }

    /**
     * Opens the boss-share screen for a number. It needs a non-empty raw number and a live
     * BaseActivity context. An account without payments gets the payments URL instead, and no
     * account data stops it. The number passed on is the normalized one.
     */
    public static void sendToBossShare(Context context, String phoneNumber){
        //Collect data
        final String msisdn = ContactHelper.normalizeNumber(context, phoneNumber);
        // The source id is computed before validation, and getSourceActivityId returns -1 for a
        // null or non-activity context.
        final int fromActivityId = getSourceActivityId(context);
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - sendToBossShare").append(" - fromActivity").toString()+fromActivityId;
        logTemp += " - phoneNumber:";
        logTemp += phoneNumber;
        logTemp += " - msisdn:";
        logTemp += msisdn;

        //Validation
        if(context==null || TextUtils.isEmpty(phoneNumber)){
            logTemp += " - invalid arguments";
            a_2.c(logTemp,5);
            return;
        }

        BaseActivity baseActivity = context instanceof BaseActivity?(BaseActivity)context:null;
        if(baseActivity==null || baseActivity.isFinishing()){
            logTemp += " - invalid state";
            a_2.c(logTemp,5);
            return;
        }

        AccountData accountData = AccountData.getInstance(baseActivity);
        if(accountData==null){
            logTemp += " - invalid accountData";
            a_2.c(logTemp,5);
            return;
        } else if(!accountData.hasPayments){
            logTemp += " - no hasPayments - only show url";
            a_2.c(logTemp,5);
            PhoneNumberHelper.MoneyAppHelper.showPaymentsUrl(baseActivity);
            return;
        }

        logTemp += " - fromActivity:";
        logTemp += fromActivityId;
        a_2.c(logTemp,5);

        //Do Something
        Bundle bundle = new Bundle();
        bundle.putString("PhoneNumberHDMNormalized", msisdn);
        // The bundle key is PhoneNumberHDMNormalized, the same key the number rows use for their
        // normalized value.
        baseActivity.startActivity(63,fromActivityId, bundle,false);
    }

    /**
     * Opens top up for the number, through the Money app when it gives an intent
     */
    static void sendToTopUp(Context context, String value) {
        // Opens top up for the number and needs a non-empty normalized number and a live
        // BaseActivity. The Money app's intent is used when getTopUpIntent gives one.
        final String msisdn = ContactHelper.normalizeNumber(context,value);
        final int fromActivityId = getSourceActivityId(context);
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - sendToTopUp").append(" - fromActivity:").toString()+fromActivityId;
        logTemp += " - phoneNumber:";
        logTemp += value;
        logTemp += " - msisdn:";
        logTemp += msisdn;

        if(context==null || TextUtils.isEmpty(msisdn)){
            logTemp += " - invalid arguments";
            a_2.c(logTemp,5);
            return;
        }

        BaseActivity baseActivity = context instanceof BaseActivity?(BaseActivity)context:null;
        if(baseActivity==null || baseActivity.isFinishing()){
            logTemp += " - invalid state";
            a_2.c(logTemp,5);
            return;
        }

        a_2.c(logTemp,5);

        //Do something
        Bundle bundle = new Bundle();
        // The fallback screen gets the normalized number under PhoneNumber.
        bundle.putString("PhoneNumber",msisdn);

        try {
            Intent intent = PhoneNumberHelper.MoneyAppHelper.getTopUpIntent(baseActivity,msisdn);
            if(intent!=null){
                logTemp += " - send to Money app";
                a_2.c(logTemp,5);
                baseActivity.startActivity(intent);
                return;
            }

            // 46 is the same number getSourceActivityId returns for FundingTopUpActivity. It is
            // used both when the Money app gives no intent and, in the catch, when starting the
            // intent throws.
            baseActivity.startActivity(46,fromActivityId, bundle,false);
        } catch (Throwable e){
            a_2.a(e);
            baseActivity.startActivity(46,fromActivityId, bundle,false);
        }
    }

    /**
     * Opens money transfer for the number, through the Money app when it gives an intent
     */
    public static void sendToMoneyTransfer(Context context, String value) {
        //Collect data
        String logTemp = new StringBuilder().append("BossShareSelectDialogFragment - sendToMoneyTransfer").append(" - msisdn:").toString() + value;

        //Collect data
        final BaseActivity baseActivity = context!=null && context instanceof BaseActivity?(BaseActivity)context:null;
        // Unlike the other senders, a null or empty value is allowed here. The fallback screen
        // then gets an empty bundle, which is how initFundingDisplay opens money transfer with no
        // number.
        if(baseActivity==null || baseActivity.isFinishing()){
            logTemp += " - invalid state";
            a_2.c(logTemp,5);
            return;
        }

        final int fromActivityId = getSourceActivityId(context);
        logTemp += " - fromActivity:";
        logTemp += fromActivityId;
        Bundle bundle = new Bundle();
        // The value is passed as given, not normalized, both to the Money app helper and to the
        // fallback screen.
        if(!TextUtils.isEmpty(value)) bundle.putString("PhoneNumber", value);

        try {
            Intent intent = PhoneNumberHelper.MoneyAppHelper.getMoneyTransferIntent(context, value);
            if(intent!=null){
                logTemp += " - send to Money app";
                a_2.c(logTemp,5);
                baseActivity.startActivity(intent);
                return;
            }
            logTemp += " - no Money app intent";
            a_2.c(logTemp,5);
            // 61 is the same number getSourceActivityId returns for FundingMoneyTransferActivity;
            // this fallback runs when no Money app intent is given.
            baseActivity.startActivity(61,fromActivityId, bundle,false);
        } catch (Exception e){
            logTemp += " - exception";
            a_2.c(logTemp,5);
            // This catch takes Exception rather than Throwable, so an Error from the intent path
            // is not caught and skips the fallback.
            baseActivity.startActivity(61,fromActivityId, bundle,false);
        }
    }

    //endregion
}
