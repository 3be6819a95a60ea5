/*
 * Lists the account user's favorite phone contacts in a drag-sortable list and saves the new order
 * when the done button is tapped. onCreate builds the adapter and onCreateView finds the views.
 * onActivityCreated wires the adapter, the drop listener and the drag controller to the list.
 * onResume starts CursorLoaderTask, which queries the contacts provider off the main thread and
 * hands a row list and a ContactId-to-Contact map to onPostExecute. Each drop rebuilds items and
 * refills the adapter, and the done button calls saveOrder and then finishFragment2. The
 * loaderTask and reloadPending fields keep a single load running and let a request made during a
 * load start exactly one more load once it ends.
 */
package net.synovo.um.android.ui.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import net.synovo.um.android.application.MainApplication;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.FavoritesHelper;
import net.synovo.um.android.ui.adapter.FavoritesAdapter;
import net.synovo.um.android.ui.adapter.sort.FavoriteSortComparator;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.custom.DragSortController;
import net.synovo.um.android.ui.custom.DragSortListView;
import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * A simple {@link Fragment} subclass for reordering favorites.
 * Use the {@link EditFavoritesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Deprecated
public final class EditFavoritesFragment extends net.synovo.um.android.ui.fragment.BaseFragment
{
    public static final String	TAG			= EditFavoritesFragment.class.getSimpleName();

    /**
     * Rows currently shown, one Bundle of column values per contact. Each completed load replaces
     * it, and so does each drop. handleDrop treats it as the order to move rows within.
     */
    private ArrayList<Bundle>			items;
    private FavoritesAdapter			adapter;
    private DragSortListView			dragListView;

    private View						doneButton;

    private View						emptyView;

    private TextView					hintView;

    //----------------------------------------------------------------------------------------------
    // LOADER SUPPORT: used to populate contacts in cursor loader
    //----------------------------------------------------------------------------------------------
    private AsyncTask<Void, Void, ?>	loaderTask;

    /**
     * Set when ensureHandler is called while a load is still running. onPostExecute checks it
     * after delivering and starts one follow-up load.
     */
    private boolean						reloadPending	= false;

    // key for the contact level
    private String						levelKey		= "contactLevel";

    /**
     * Passed unchanged both to FavoritesAdapter and to the FavoriteSortComparator used on the
     * first load.
     */
    private String						orderKey		= "IDT_FAV_ORDER";

    private ContactManager contactManager;

    // settings applied to the drag sort controller
    public int							removeMode		= DragSortController.CLICK_REMOVE;
    /**
     * These public drag settings are read only once, in onActivityCreated, when the controller is
     * built. Changing them later does not affect the controller already attached to the list.
     */
    public int							dragStartMode	= DragSortController.ON_DOWN;
    public boolean						removeEnabled	= false;
    public boolean						sortEnabled		= true;

    //----------------------------------------------------------------------------------------------
    // top margin can be passed in through the arguments
    //----------------------------------------------------------------------------------------------
    public static final String	tag_margin	= "margin";
    /**
     * Zero means no adjustment. onActivityCreated resizes marginView only when this value is
     * positive.
     */
    private int							topMargin	= 0;
    /**
     * Returns null instead of throwing when no context is given. Otherwise Fragment.instantiate
     * creates the fragment through the public no-argument constructor and attaches the arguments,
     * which may carry tag_margin.
     */
    public static BaseFragment newInstance(Context context, Bundle arguments)
    {
        if(context == null)
        {
            return null;
        }
        return (BaseFragment) Fragment.instantiate(context, EditFavoritesFragment.class.getName(), arguments);
    }

    /**
     * Fragment.instantiate, and the framework when recreating the fragment, need this public
     * no-argument constructor.
     */
    public EditFavoritesFragment()
    {
    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If level isn't set, default to contact level
        if (TextUtils.isEmpty(levelKey))
        {
            levelKey = "contactLevel";
        }

        Bundle arguments = getArguments();
        if(arguments != null)
        {
            if(arguments.containsKey(tag_margin))
            {
                // With no margin argument, topMargin keeps its default of zero and the spacer is
                // left alone.
                topMargin = arguments.getInt(tag_margin, 0);
            }
        }

        // fill adapter with resource that will be inflated
        adapter = new FavoritesAdapter(getActivity(), as.lP, levelKey, orderKey);

        // Stored for saveOrder, which persists nothing while this field is null.
        this.favoritesHelper = FavoritesHelper.getInstance();
    }


    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = null;
        // An inflation failure is caught and passed to a_2.a. The view then stays null, so none of
        // the view fields below get set, and later lifecycle methods null-check each of them.
        try
        {
            if(inflater != null)
            {
                view = inflater.inflate(bi.bk, container, false);
            }
        }
        catch (Throwable ignored)
        {
            a_2.a(ignored);
        }
        if (view != null)
        {
            this.dragListView = (DragSortListView) view.findViewById(as.im);

            // header bar button
            doneButton = view.findViewById(as.op);


            this.emptyView = view.findViewById(as.ov);

            this.hintView = (TextView) view.findViewById(as.oB);

            // The spacer whose height onActivityCreated sets from topMargin.
            this.marginView = view.findViewById(as.in);
        }
        return view;
    }

    /**
     * Adds nothing to BaseFragment's init.
     */
    @Override
    protected final void init()
    {
        // -------------------------------------------------------------------------------------
        // first handle views and other common elements via super()
        // -------------------------------------------------------------------------------------
        super.init();

    }

    /*
     * (non-Javadoc)
     * @see androidx.fragment.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle arg0)
    {
        super.onActivityCreated(arg0);

        // hide empty view
        if (this.emptyView != null)
        {
            this.emptyView.setVisibility(View.GONE);
        }

        // update done button...
        if(this.doneButton != null)
        {
            this.doneButton.setOnClickListener(clickListener);
        }



        a_2.c(TAG + " - margin:" + topMargin, 5);
        // Example: arguments carrying margin 48 set the spacer's layout height to 48 pixels. A
        // zero or missing margin keeps the height given by the layout.
        if(topMargin > 0 && this.marginView != null)
        {
            // get existing view and update to use correct specs
            ViewGroup.LayoutParams params = this.marginView.getLayoutParams();
            if(params != null)
            {
                params.height = topMargin;
            }

            this.marginView.setLayoutParams(params);
            this.marginView.requestLayout();
        }

        if (this.hintView != null)
        {
            this.hintView.setText(a_2.cH);
            this.hintView.setAlpha(0.5f);
        }

        // The adapter must be set before the controller is attached so that drags work on the
        // loaded rows.
        if (this.dragListView != null)
        {
            // hook up adapter and listeners
            this.dragListView.setAdapter(adapter);

            this.dragListView.setDropListener(dropListener);

            // One controller serves as both the float view manager and the touch listener. Drags
            // therefore start from the view with ID as.lu inside a row, and use the mode fields
            // declared above.
            DragSortController controller = new DragSortController(this.dragListView);
            controller.setDragHandleId(as.lu);
            controller.setRemoveEnabled(removeEnabled);
            controller.setSortEnabled(sortEnabled);
            controller.setDragInitMode(dragStartMode);
            controller.setRemoveMode(removeMode);
            this.dragListView.setFloatViewManager(controller);
            this.dragListView.setOnTouchListener(controller);

            // is always valid, enable
            this.dragListView.setDragEnabled(true);
        }

        // Fetched here for the loader thread. queryFavorites skips contact lookups while this
        // field is still null.
        contactManager = AppManager.getContactManager();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // No load starts while BaseFragment reports that the activity is restarting.
        if (!isActivityRestarting())
        {
            ensureHandler();
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // Cancelling lets queryFavorites stop at its next isCancelled check. onCancelled then
        // clears loaderTask so the next onResume can start a fresh load.
        if (loaderTask != null)
        {
            loaderTask.cancel(true);
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (loaderTask != null)
        {
            loaderTask.cancel(true);
        }
    }

    /**
     * Starts loading the favorites, or marks a reload as pending if a load is already running.
     */
    private synchronized void ensureHandler()
    {
        // Synchronized, like handleDrop and saveOrder, so these calls on this fragment do not
        // interleave. No load starts once the activity is finishing or the fragment is being
        // removed.
        if (getActivity() == null || getActivity().isFinishing() || isRemoving())
        {
            return;
        }

        // Only one task runs at a time. A second call during a load only sets reloadPending, and
        // onPostExecute calls back here after the first load delivers.
        if (loaderTask != null)
        {
            this.reloadPending = true;
            return;
        }
        reloadPending = false;

        loaderTask = new CursorLoaderTask(getActivity());
        // On API 11 and above the task runs on the shared thread pool rather than the default
        // serial AsyncTask executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            loaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            loaderTask.execute();
        }
    }

    /**
     * Background load that returns a two-element list: index 0 is the ArrayList of row Bundles and
     * index 1 is the Hashtable from ContactId to Contact. onPostExecute casts by that order.
     */
    class CursorLoaderTask extends AsyncTask<Void, Void, List<Object>>
    {
        /**
         * Holds the activity that ensureHandler passed in.
         */
        private Context mContext = null;

        CursorLoaderTask(Context context)
        {
            mContext = context;
        }

        @Override
        protected List<Object> doInBackground(Void[] params)
        {
            return queryFavorites();
        }


        //--------------------------------------------------------------------------------------------
        // runs the favorites query; returns the bundle list and the contact map
        //--------------------------------------------------------------------------------------------

        @SuppressWarnings("resource")
        private List<Object> queryFavorites()
        {
            // Returns null when there is no context, resolver, account user ID or contacts URI.
            // onPostExecute then leaves the adapter as it is.
            List<Object> data = null;
            if(this.mContext == null)
            {
                return null;
            }

            Context context = this.mContext.getApplicationContext();

            ContentResolver cr = this.mContext.getContentResolver();

            // The application context is cast to MainApplication to read the account user ID. An
            // empty ID yields no URI and therefore no query.
            String userId = (context != null) ? ((MainApplication) context).getAccountUserId() : null;

            Uri uri = (!TextUtils.isEmpty(userId)) ? ContactUris.getContactsUri(userId) : null;

            if(cr != null && uri != null)
            {
                // get current user
                User user = null;
                UserManager uMgr = AppManager.getUserManager();
                if (uMgr != null)
                {
                    user = uMgr.getUser();
                }

                Cursor cursor = null;
                ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
                Hashtable<String, Contact> contactMap = new Hashtable<String, Contact>();

                String[] columns = {"*", "count(DISTINCT PhoneNumberNormalized) as TEMPPHONECOUNT"};
                String[] groupColumns = {"ContactId"};

                // Only rows flagged as favorite, not a header, a phone entry and meeting
                // MeetTnRules are returned. They are sorted by display name using the localized
                // collation.
                String selection = "MeetTnRules = 1 AND IsFavorite = 1 AND IsHeader = 0 AND IsPhone = 1";

                String sortOrder = "PrimaryDisplayName COLLATE LOCALIZED ASC";

                try
                {
                    cursor = cr.query(uri, columns, selection, groupColumns, sortOrder);

                    if (cursor != null && !cursor.isClosed())
                    {
                        cursor.move(-1);
                        final String[] column_names = cursor.getColumnNames();

                        while (!cursor.isClosed() && cursor.moveToNext() && column_names != null)
                        {
                            String column, value, contactId = null, phoneNumber = null;

                            Bundle found = new Bundle();

                            // Every non-empty column value is copied into the row's Bundle as a
                            // string. Null or empty values are left out, so a missing key means
                            // the column had no value.
                            for (int ix = 0, length = column_names.length; ix < length; ix++)
                            {
                                column = column_names[ix];

                                // Cancellation is checked at each column so a wide row stops
                                // early. The check after the row then ends the outer loop.
                                if (this.isCancelled())
                                {
                                    break;
                                }

                                if(!TextUtils.isEmpty(column))
                                {
                                    value = null;

                                    int index = cursor.getColumnIndex(column);
                                    if(index != -1)
                                    {
                                        value = cursor.getString(index);
                                    }


                                    if (!TextUtils.isEmpty(value))
                                    {
                                        // special handling for contact ID and phone number
                                        if (column.equals("ContactId"))
                                        {
                                            contactId = value;
                                        }
                                        else if (column.equals("PrimaryPhoneNumber"))
                                        {
                                            phoneNumber = value;
                                        }
                                        found.putString(column, value);
                                    }
                                }
                            }

                            // A Contact is looked up by PrimaryPhoneNumber and stored under
                            // ContactId only when both values exist and contactManager is set.
                            // Rows lacking either value still go into bundleList.
                            if (!TextUtils.isEmpty(contactId) && !TextUtils.isEmpty(phoneNumber) && contactManager != null)
                            {
                                Contact phoneContact = ContactHelper.getContactForNumber(contactManager, user, phoneNumber);
                                if (phoneContact != null)
                                {
                                    contactMap.put(contactId, phoneContact);
                                }
                            }

                            // A row whose columns were all empty adds nothing.
                            if (!found.isEmpty())
                            {
                                bundleList.add(found);
                            }

                            if (this.isCancelled())
                            {
                                // break out
                                break;
                            }
                        }
                    }
                }
                catch (Throwable ouch)
                {
                    // A failure during the query or while reading rows is passed to a_2.a. The
                    // rows gathered before the failure are still returned.
                    a_2.a(ouch);
                }
                finally
                {
                    // The cursor is closed whether the loop finished, was cancelled or threw.
                    if (cursor != null && !cursor.isClosed())
                    {
                        cursor.close();
                    }

                }

                // This list is built even after a failure or cancellation, so a non-null result
                // can hold empty collections.
                data = new ArrayList<Object>();
                data.add(bundleList);
                data.add(contactMap);
            }

            return data;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(List<Object> data)
        {
            // Cleared first so the ensureHandler call at the end can start a new task.
            loaderTask = null;

            FavoritesAdapter adapt = adapter;

            if (data != null)
            {
                // Load data into the adapter
                items = (ArrayList<Bundle>) data.get(0);

                Hashtable<String, Contact> contactMap = (Hashtable<String, Contact>) data.get(1);

                if (adapter != null)
                {
                    // Notifications are paused so that clear, addAll and sort lead to a single
                    // refresh at the end.
                    adapter.setNotifyOnChange(false);

                    // grab count before clearing
                    int existing = Integer.valueOf(adapter.getCount());

                    adapter.clear();

                    if (items != null)
                    {
                        adapter.addAll(items);
                    }

                    adapter.setContacts(contactMap);

                    // An adapter that was empty before clearing marks the first load, and only
                    // then does the comparator sort the rows. Later reloads keep the query's name
                    // order.
                    if (existing == 0)
                    {
                        FavoriteSortComparator comparator = null;

                        // if loading for first time, sort the items
                        comparator = new FavoriteSortComparator(getActivity(),
                            orderKey, contactMap, levelKey);

                        try
                        {
                            adapter.sort(comparator);
                        }
                        catch (Throwable ouch)
                        {
                            // If sorting throws, the error goes to a_2.a and the rows stay in
                            // query order.
                            a_2.a(ouch);
                        }
                    }

                    adapt.setNotifyOnChange(true);

                    adapt.notifyDataSetChanged();
                }
            }

            // reload if requested while this load was running
            if (reloadPending)
            {
                ensureHandler();
            }
        }

        @Override
        protected void onCancelled()
        {
            // AsyncTask calls this instead of onPostExecute after a cancel, so loaderTask is
            // cleared here as well. A pending reload is not started on this path.
            loaderTask = null;
        }
    }

    /**
     * Set in onCreate. saveOrder skips all saving while it is null.
     */
    private FavoritesHelper		favoritesHelper;

    //----------------------------------------------------------------------------------------------
    // HANDLE REORDERING LIST: interfaces to allow moving order, etc.
    //----------------------------------------------------------------------------------------------

    private DragSortListView.DropListener		dropListener	= new DSLVEmptyDropListener();

    /**
     * Acts only on drop. drag and remove are empty, so movement during a drag and removal requests
     * leave items unchanged.
     */
    private class DSLVEmptyDropListener implements DragSortListView.DragSortListener
    {
        @Override
        public void drag(int from, int to)
        {
        }

        @Override
        public void drop(int from, int to)
        {
            handleDrop(from, to);
        }

        @Override
        public void remove(int which)
        {
        }
    }

    /**
     * Moves the item at the given position to the new position and refreshes the adapter.
     * 
     * @param from
     * @param to
     */
    final synchronized void handleDrop(int from, int to)
    {
        // The log text collects the inputs and outcome and is passed to a_2.c at whichever exit is
        // taken.
        StringBuilder log = new StringBuilder();
        log.append(TAG);
        log.append(" - onHandleDrop");

        log.append(" from:");
        log.append(from);
        log.append(" to:");
        log.append(to);

        // if no need to change data, don't...
        if (from == to)
        {
            log.append(" - equal");

            a_2.c(log.toString(), 5);

            return;
        }

        // Nothing moves before a load has filled items, or when no adapter exists.
        if (items == null || items.isEmpty() || adapter == null)
        {
            log.append(" - list or adapter is null");

            a_2.c(log.toString(), 5);

            return;
        }

        // Works on a shallow copy so that items is replaced only after the adapter has been
        // refilled.
        ArrayList<Bundle> list = (ArrayList<Bundle>) items.clone();
        Bundle fromObj = list.get(from);

        int size = list.size();

        log.append(" size:");
        log.append(size);

        if (fromObj == null)
        {
            log.append(" - fromObj is null");

            a_2.c(log.toString(), 5);

            return;
        }

        a_2.c(log.toString(), 5);

        // Moving up, from 3 to 1 in [A,B,C,D]: add at 1 gives [A,D,B,C,D], and removing index 4
        // gives [A,D,B,C]. Moving down, from 0 to 2: add at 3 gives [A,B,C,A,D], and removing
        // index 0 gives [B,C,A,D]. When the size check fails, the unchanged copy is still loaded
        // into the adapter.
        if (from > to)
        {
            if(size > from)
            {
                list.add(to, fromObj);
                list.remove(from + 1);
            }
        }
        else
        {
            if(size > to)
            {
                list.add(to + 1, fromObj);
                list.remove(from);
            }
        }

        // Notifications are paused so the clear and addAll refresh the list once.
        adapter.setNotifyOnChange(false);

        adapter.clear();

        adapter.addAll(list);

        adapter.setNotifyOnChange(true);

        adapter.notifyDataSetChanged();
        items = list;
    }

    /**
     * Only the done button's ID triggers saving and closing. Clicks are ignored with a null view,
     * no activity, a finishing activity or a fragment being removed.
     */
    private SingleClickListener		clickListener	= new SingleClickListener()
                                        {
                                            @Override
                                            public void onSingleClick(View view)
                                            {
                                                a_2.c("EditFavoriteFragment - onSingleClick", 5);

                                                // do not process events if going down
                                                if (view != null && getActivity() != null && !getActivity().isFinishing() && !isRemoving())
                                                {
                                                    int id = view.getId();
                                                    if (id == as.op)
                                                    {
                                                        // persist changes to existing data
                                                        saveOrder();

                                                        // Saving runs first because saveOrder does nothing
                                                        // once the activity is finishing or the fragment is
                                                        // being removed.
                                                        finishFragment2();
                                                    }
                                                }
                                            }
                                        };

    /**
     * Persists the current favorites order and notifies the listening activity.
     */
    final synchronized void saveOrder()
    {
        if (getActivity() != null && !getActivity().isFinishing() && !isRemoving())
        {
            ContactsListActivity.ContactListActivityListener listener = null;
            // The inherited activityListener is notified only when the host implements
            // ContactListActivityListener.
            if (this.activityListener != null && this.activityListener instanceof ContactsListActivity.ContactListActivityListener)
            {
                listener = (ContactsListActivity.ContactListActivityListener) activityListener;
            }

            if (adapter != null && favoritesHelper != null)
            {
                // save data for order of things
                ArrayList<String> list = adapter.getOrderedIds();
                // An empty ID list writes no order, but adapter.saveChanges and the listener
                // notification still run.
                if (list != null && list.size() > 0)
                {
                    FavoritesHelper.saveFavoritesOrder(getActivity(), list, 0);
                }

                adapter.saveChanges();

                if (listener != null)
                {
                    listener.notifyChange();
                }
            }
        }
    }

    /**
     * Stays null when the layout has no view with that ID, and the margin is then not applied.
     */
    private View						marginView;
}
