/*
 * Shows the signed-in user's phone contacts in a swipeable list, loaded from the app's contact
 * content provider on a background AsyncTask. After each load, a second task scores every contact
 * by adding its call attempts to the number of conversations it belongs to. Lifecycle callbacks
 * drive the flow: onCreate builds the adapter and reads the "PBLM" preference, onCreateView finds
 * the views, and init and onActivityCreated start the first load. While resumed, several sources
 * funnel into contentObserver.onChange: provider changes, stored contacts, stored user data and a
 * changed user profile, and each reload goes through startCursorLoad. The cursorLoaderTask and
 * processDataTask fields allow at most one running task of each kind, and reloadPending queues one
 * more load behind a running one. An empty result sends message 200 to uiHandler, which inflates
 * the empty view on first use.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;
import net.synovo.um.android.helper.ActivityLifeCycleHost;
import net.synovo.um.android.helper.AnalyticsHelper;
import net.synovo.um.android.helper.ButtonClickHost;
import net.synovo.um.android.helper.CallRequester;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.NavigationEventListener;
import net.synovo.um.android.helper.UserStoreListener;
import net.synovo.um.android.object.ContactSection;
import net.synovo.um.android.object.DelayedContentObserver;
import net.synovo.um.android.ui.activity.ContactsListActivity;
import net.synovo.um.android.ui.activity.FriendForeverActivity;
import net.synovo.um.android.ui.adapter.ContactListAdapter;
import net.synovo.um.android.ui.adapter.FavoritesPagerAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.SwipeListView;
import net.synovo.um.android.ui.widget.SwipeListViewExpressListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Also acts as the ContactListener passed to ContactManager.addListener in onResume, and only
 * while a user is logged in; onPause removes it again, so the contact callbacks below fire only
 * while the fragment is resumed.
 */
@Deprecated
public final class TabBossFragment extends BaseFragment
        implements ContactListener
{
    /**
     * - TAG - Tag for logging
     */
    public static final String TAG = TabBossFragment.class.getSimpleName();

    /**
     * - initialized - Flag to indicate whether current fragment has been initialized
     */
    private boolean initialized = false;
    /**
     * - uiHandler - Handler class for processing messages on main thread.
     */
    private final mUIHandler uiHandler = new mUIHandler(this);
    /**
     * - selectedTab - Selected panel mode, read from the "PBLM" preference.
     */
    private int selectedTab = -1;
    /**
     * - statsHelper - Statistics helper class for logging application
     * events
     */
    private AnalyticsHelper statsHelper = null;
    /**
     * - emptyView - View to show if there are no items in list
     */
    private View emptyView = null;
    /**
     * - emptyStub - ViewStub to inflate for no items in list
     */
    private ViewStub emptyStub = null;
    /**
     * - cursorLoaderTask - AsyncTask for loading contacts
     * from ContentProvider into DataAdapter for display in ListView
     */
    private AsyncTask<Void, Void, List<Object>> cursorLoaderTask;
    /**
     * - reloadPending - Flag to indicate that we need to reload Cursor
     */
    private boolean reloadPending = false;
    /**
     * - listAdapter - List adapter for displaying contacts
     */
    private ContactListAdapter listAdapter;
    /**
     * - contactLevelName - Contact level name passed to the list adapter
     */
    private String contactLevelName = "contactLevel";
    /**
     * - preferences - Application Preferences object
     */
    private SharedPreferences preferences;
    /**
     * - scrollThreshold - Fling distance threshold for toggling the scroll view
     */
    private int scrollThreshold = 0;
    /**
     * - gestureDetector - Detector class for analyzing gestures
     */
    GestureDetectorCompat gestureDetector;
    /**
     * - gestureListener - Gesture listener class for analyzing gestures
     */
    private BossGestureListener gestureListener;
    /**
     * - isScrolled - Flag to indicate whether the scroll view is scrolled down
     */
    boolean isScrolled = false;
    /**
     * - gestureEnabled - Flag to indicate whether gesture controls are currently
     * enabled
     */
    private boolean gestureEnabled = true;
    /**
     * - contactIds - ArrayList of retrieved Contact IDs
     */
    private ArrayList<String> contactIds;
    /**
     * - processDataTask - AsyncTask for processing contacts' activity info.
     */
    private AsyncTask<Void, Void, List<Object>> processDataTask;
    /**
     * - userManager - Instance of UserManager for obtaining User data
     */
    private UserManager userManager;
    /**
     * - contactManager - Instance of ContactManager for obtaining Contact instance data
     */
    private ContactManager contactManager;
    /**
     * - currentUserContact - Contact snapshot of the current user, taken in onPause.
     */
    private Contact currentUserContact = null;
    /**
     * - swipeListView - Swipe list view showing the contacts
     */
    SwipeListView swipeListView;
    /**
     * - scrollView - Scrolling container view
     */
    View scrollView;
    /**
     * - expandAnchor - View for panel expansion position
     */
    View expandAnchor;
    /**
     * - scrollAnchor - View for panel gesture scrolling position
     */
    private View scrollAnchor;
    /**
     * - toggleButton - Main scrollview toggle button.
     */
    ImageButton toggleButton;
    /**
     * - viewPager - ViewPager of the panel
     */
    private ViewPager viewPager;
    /**
     * - gridView - Panel GridView.
     */
    private GridView gridView;
    /**
     * - firstPanel - View shown when selectedTab is 0
     */
    private View firstPanel;
    /**
     * - secondPanel - View shown when selectedTab is 1
     */
    private View secondPanel;
    /**
     * - gestureTarget - View used for detecting gestures for swipe scrolling.
     */
    private View gestureTarget;
    /**
     * - swipeListener - Swipe list listener class for handling events.
     */
    private SwipeListViewExpressListener swipeListener =
            new SwipeListViewExpressListener()
            {

                // A tap on a row's front first animates every open swipe menu closed, then treats
                // the tap as a call request for that row, so no row is left showing its menu
                // behind the call.
                @Override
                public void onClickFrontView(View view, int position)
                {
                    // swipeListView stays null until onCreateView finds it, so listener callbacks
                    // that arrive before that point skip the close step.
                    if (swipeListView != null)
                    {
                        swipeListView.closeAllMenuAnimate();
                    }
                    // requestCallFromView reads the row's default tag (a ContactItemTag); the
                    // keyed tag used by the menu callbacks below is a separate object.
                    requestCallFromView(view);
                }

                // A swipe that fully opens a row also counts as a call request, and the row is
                // then animated closed by its position, so a completed swipe leaves the list in
                // its resting state.
                @Override
                public void onOpened(View view, int position, boolean toRight)
                {
                    requestCallFromView(view);
                    if (swipeListView != null)
                    {
                        swipeListView.closeAnimate(position);
                    }
                }

                // Swaps which of the row's two icons is visible while its menu is open and asks
                // the host to add a mask; onMenuClosed undoes both steps.
                @Override
                public void onMenuOpened(View view, int position)
                {
                    // A negative position or missing view means the callback cannot be tied to a
                    // row, so nothing is changed and no mask is requested.
                    if ((view != null) &&
                            (position >= 0))
                    {
                        // The swipe tag is stored under the keyed tag as.bn, not the default tag,
                        // so it can sit on the same row view as the ContactItemTag that
                        // requestCallFromView reads.
                        ContactListAdapter.ContactSwipeTag
                                contactSwipeTag =
                                (ContactListAdapter.ContactSwipeTag)
                                        view.getTag(as.bn);
                        if (contactSwipeTag != null)
                        {
                            View
                                    primaryView =
                                    contactSwipeTag.getPrimaryView();
                            View
                                    secondaryView =
                                    contactSwipeTag.getSecondaryView();
                            if (primaryView != null)
                            {
                                // The primary view becomes opaque and clickable only while the
                                // menu is open; onMenuClosed makes it transparent and unclickable
                                // again, so a hidden view cannot take taps.
                                ViewCompat.setAlpha(primaryView, 1.0f);
                                primaryView.setClickable(true);
                            }
                            if (secondaryView != null)
                            {
                                // hide icon
                                ViewCompat.setAlpha(secondaryView, 0.0f);
                            }
                        }
                        // The mask is requested only when the host activity implements
                        // ContactActivityFragmentListener; any other host gets the icon swap
                        // alone.
                        ContactActivityFragment.
                                ContactActivityFragmentListener
                                listener = null;
                        if ((activityListener != null) &&
                                (activityListener instanceof
                                        ContactActivityFragment.
                                                ContactActivityFragmentListener))
                        {
                            listener = (ContactActivityFragment.
                                    ContactActivityFragmentListener)
                                    activityListener;
                        }
                        if (listener != null)
                        {
                            listener.requestMaskStack();
                        }
                    }
                }

                // Reverses onMenuOpened for one row, then removes the host's mask only if no other
                // row still has a menu open. A diagnostic string is built along the way and passed
                // to a_2.c with the value 5 on every path.
                @Override
                public void onMenuClosed(View view, int position)
                {
                    boolean menuOpen = false;
                    StringBuilder builder =
                            new StringBuilder();
                    builder.append("TabBossFragment - onMenuClosed");
                    builder.append(" - position:");
                    builder.append(position);
                    if ((view != null) &&
                            (position >= 0))
                    {
                        ContactListAdapter.ContactSwipeTag
                                contactSwipeTag =
                                (ContactListAdapter.ContactSwipeTag)
                                        view.getTag(as.bn);
                        if (contactSwipeTag != null)
                        {
                            View
                                    primaryView =
                                    contactSwipeTag.getPrimaryView();
                            View
                                    secondaryView =
                                    contactSwipeTag.getSecondaryView();
                            // Setting the primary view unclickable here keeps the transparent view
                            // from taking taps meant for the row's front.
                            if (primaryView != null)
                            {
                                // hide icon
                                ViewCompat.setAlpha(primaryView, 0.0f);
                                primaryView.setClickable(false);
                            }
                            if (secondaryView != null)
                            {
                                ViewCompat.setAlpha(secondaryView, 1.0f);
                            }
                        }
                        if (swipeListView != null)
                        {
                            // Checked after this row has closed, so the answer reflects the other
                            // rows. If two rows were open and one closes, hasMenuOpen is still
                            // true and the mask stays; when the last one closes it is false and
                            // the mask is removed.
                            menuOpen = swipeListView.hasMenuOpen();
                        }
                        builder.append(" - hasMenuOpen:");
                        builder.append(menuOpen);
                        ContactActivityFragment.
                                ContactActivityFragmentListener
                                listener = null;
                        if ((activityListener != null) &&
                                (activityListener instanceof
                                        ContactActivityFragment.
                                                ContactActivityFragmentListener))
                        {
                            listener = (ContactActivityFragment.
                                    ContactActivityFragmentListener)
                                    activityListener;
                        }
                        // With no suitable listener only the message is built; nothing asks the
                        // host to remove a mask.
                        if (listener == null)
                        {
                            a_2.c(builder.
                                    append(" - listener is null").
                                    toString(), 5);
                        }
                        else
                        {
                            a_2.c(builder.toString(), 5);
                            // Each requestMaskStack call in onMenuOpened is matched by at most one
                            // removal here, made once every menu is closed.
                            if (!menuOpen)
                            {
                                listener.requestMaskStackRemove();
                            }
                        }
                    }
                    else
                    {
                        a_2.c(builder.
                                append(" view is null or position < 0").
                                toString(), 5);
                    }
                }

                // Hides the secondary icon as soon as a swipe starts opening, before onMenuOpened
                // runs, so both icons are not visible during the opening animation.
                @Override
                public void onMenuStartOpen(View view, int position)
                {
                    if ((view != null) &&
                            (position >= 0))
                    {
                        // hide the icons
                        ContactListAdapter.ContactSwipeTag
                                contactSwipeTag =
                                (ContactListAdapter.ContactSwipeTag)
                                        view.getTag(as.bn);
                        if (contactSwipeTag != null)
                        {
                            View
                                    secondaryView =
                                    contactSwipeTag.getSecondaryView();
                            if (secondaryView != null)
                            {
                                // hide icon
                                ViewCompat.setAlpha(secondaryView, 0.0f);
                            }
                        }
                    }
                }
            };

    /**
     * - buttonClickListener - Button click listener class for footer
     * click.
     */
    private NavigationEventListener buttonClickListener =
            new NavigationEventListener()
            {

                // Every navigation event from the host closes all open swipe menus through
                // ensureHandler. The host receives this listener under TAG in onResume and gets
                // null under the same key in onPause.
                @Override
                public void OnBottomNavigationClickEvent()
                {
                    ensureHandler();
                }

                @Override
                public void OnTabChangeEvent()
                {
                    ensureHandler();
                }

                @Override
                public void OnMenuBackPressEvent()
                {
                    ensureHandler();
                }
            };

    /**
     * Content Observer object for notifying application of data changes
     */
    DelayedContentObserver contentObserver =
            new DelayedContentObserver(new Handler(),
                    1000)
            {

                // startCursorLoad starts an AsyncTask and changes the task fields, so the reload
                // is posted to the activity's UI thread and not run on the thread that delivered
                // the change.
                @Override
                public void onContentChanged()
                {
                    a_2.c("TabBossFragment - onContentChanged",
                            5);
                    // Skipped when the activity is gone or finishing or the fragment is being
                    // removed; a load started then could not show its result.
                    if ((getActivity() != null) &&
                            !getActivity().isFinishing() &&
                            !isRemoving())
                    {
                        getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                startCursorLoad();
                            }
                        });
                    }
                }
            };

    /**
     * - scrollListener - Listener class to implement Scroll to top for the List
     */
    private FavoritesPagerAdapter.ScrollToTopListener scrollListener =
            new FavoritesPagerAdapter.ScrollToTopListener()
            {

                // Resets the scrolling panel to its top and sets the toggle to the image it shows
                // when isScrolled is false, the same three steps the toggle button and a downward
                // fling take.
                @Override
                public void requestScrollToTop()
                {
                    if ((getActivity() != null) &&
                            !getActivity().isFinishing() &&
                            !isRemoving() &&
                            (scrollView != null) &&
                            (toggleButton != null))
                    {
                        scrollView.scrollTo(0,
                                0);
                        isScrolled = false;
                        toggleButton.setImageResource(
                                ao.aG);
                    }
                }
            };

    /**
     * instance of UserStoreListener
     */
    private UserStoreListener lifecycleListener =
            new UserStoreListener()
            {

                // A stored user is handled like a provider change: it goes through
                // contentObserver.onChange, so every trigger reaches startCursorLoad by the same
                // path.
                @Override
                public void onUserStored()
                {
                    if (contentObserver != null)
                    {
                        contentObserver.onChange(true);
                    }
                }
            };

    /**
     * FIELD - Constructor - Zero-argument constructor
     */
    public TabBossFragment()
    {
    }

    /**
     * Runs before any view exists: it makes the adapter that onCreateView attaches, the gesture
     * detector that onCreateView hooks to gestureTarget, and reads the saved tab mode.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 0 is the default mode; the stored preference below may replace it.
        selectedTab = 0;
        if (TextUtils.isEmpty(contactLevelName))
        {
            contactLevelName = "contactLevel";
        }
        // The adapter is created here and not in onCreateView, so it keeps its rows when only the
        // view is recreated, and onActivityCreated can attach the same instance again.
        listAdapter = new ContactListAdapter(getActivity(),
                as.lP,
                contactLevelName,
                bi.bW);
        if ((getActivity() != null) &&
                (getActivity().getApplicationContext() != null))
        {
            statsHelper =
                    AnalyticsHelper.
                            getInstance(getActivity().getApplicationContext());
        }
        // A fifth of the screen width in pixels, used by onFling as a vertical distance threshold.
        // For example, a 1080-pixel-wide screen gives 216, so a fling of more than 216 pixels
        // counts at any speed.
        scrollThreshold = KeyboardHelper.getScreenWidth(getActivity()) / 5;
        gestureListener = new BossGestureListener();
        gestureDetector =
                new GestureDetectorCompat(getActivity(),
                        gestureListener);
        // If getPreferences returns null, selectedTab stays 0 and nothing is written.
        preferences = getPreferences();
        if (preferences != null)
        {
            // -1 marks a first run with no stored value: 0 is written back and the default 0 is
            // kept. Any stored value is adopted as it is; a stored 1 makes onActivityCreated show
            // the second panel.
            int selectedTab = preferences.getInt("PBLM", -1);
            if (selectedTab == -1)
            {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PBLM", 0);
                PrefsUtils.applyEditor(editor);
            }
            else
            {
                this.selectedTab = selectedTab;
            }
        }
    }

    /**
     * With no container there is no parent to inflate into, so BaseFragment's view is used and
     * none of the fields below are set; later code null-checks each of them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState)
    {
        View view = null;
        if (container == null)
        {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        else
        {
            if (inflater != null)
            {
                try
                {
                    // The layout is inflated with attachToRoot false because the fragment
                    // framework attaches the returned view itself. If inflation throws, view stays
                    // null, which is returned and leaves every view field unset.
                    view = inflater.inflate(bi.bE,
                            container,
                            false);
                }
                catch (Throwable throwable)
                {
                    // inflation failed, view stays null
                }
            }
            if (view != null)
            {
                swipeListView =
                        (SwipeListView) view.findViewById(as.is);
                emptyStub =
                        (ViewStub) view.findViewById(as.hT);
                viewPager =
                        (ViewPager) view.findViewById(as.fq);
                firstPanel =
                        view.findViewById(as.hX);
                if (view != null)
                {
                    // This lookup replaces the swipeListView value found by as.is above, so the
                    // list that gets the adapter and swipe listener is the one with id as.hW.
                    swipeListView =
                            (SwipeListView) view.findViewById(as.hW);
                    if (swipeListView != null)
                    {
                        // The adapter and swipe listener are attached here and again in
                        // onActivityCreated; repeating the setters leaves the same adapter and
                        // listener in place.
                        swipeListView.setAdapter(listAdapter);
                        // attach swipe listener
                        swipeListView.
                                setSwipeListViewListener(swipeListener);
                    }
                    if (listAdapter != null)
                    {
                        // bindSwipeListView is called even when the lookup found nothing, so the
                        // adapter may receive null.
                        listAdapter.bindSwipeListView(swipeListView);
                    }
                }
                secondPanel =
                        view.findViewById(as.fp);
                if (view != null)
                {
                    viewPager =
                            (ViewPager) view.findViewById(as.fq);
                    view.findViewById(as.fl);
                    view.findViewById(as.fi);
                    gestureTarget =
                            view.findViewById(as.fo);
                    expandAnchor =
                            view.findViewById(as.fr);
                    scrollAnchor =
                            view.findViewById(as.fj);
                    // scrollView and secondPanel come from the same id, as.fp, so showing or
                    // hiding the second panel also shows or hides the scroll container.
                    scrollView =
                            view.findViewById(as.fp);
                    toggleButton =
                            (ImageButton) view.findViewById(as.fs);
                    gridView =
                            (GridView) view.findViewById(as.fk);
                    view.findViewById(as.fm);
                    view.findViewById(as.fn);
                    if (gridView != null)
                    {
                        gridView.setAdapter(null);
                    }
                    // updateColumnCount needs gridView, so it must follow the lookup above; init
                    // calls it again later.
                    updateColumnCount();
                    if (viewPager != null)
                    {
                        viewPager.setAdapter(null);
                        // A negative page margin of half the screen padding makes neighbouring
                        // pages overlap; for example, a padding of 40 pixels gives a margin of
                        // -20. An offscreen limit of 2 keeps two pages on each side of the current
                        // one built.
                        int padding =
                                KeyboardHelper.getScreenPadding(getActivity());
                        viewPager.setPageMargin(-padding / 2);
                        viewPager.setOffscreenPageLimit(2);
                    }
                    if ((gestureTarget != null) &&
                            (gestureDetector != null))
                    {
                        // Each touch on the gesture target goes to gestureDetector. The result for
                        // the down event is whatever BossGestureListener.onDown returns (true), so
                        // the target claims the gesture and keeps getting the moves that make up a
                        // fling.
                        gestureTarget.setOnTouchListener(new View.OnTouchListener()
                        {
                            @Override
                            @SuppressLint("ClickableViewAccessibility")
                            public boolean onTouch(View v,
                                                   MotionEvent event)
                            {
                                boolean value = false;
                                if ((v != null) &&
                                        (event != null) &&
                                        (gestureDetector != null))
                                {
                                    value = gestureDetector.onTouchEvent(event);
                                }
                                return value;
                            }
                        });
                    }
                    if (toggleButton != null)
                    {
                        toggleButton.
                                setOnClickListener(new SingleClickListener()
                                {
                                    @Override
                                    public void onSingleClick(View v)
                                    {
                                        // Toggles the panel between its top (0) and the expand
                                        // anchor's position, and keeps isScrolled and the toggle
                                        // image matched to the chosen state.
                                        if (scrollView != null)
                                        {
                                            if (isScrolled)
                                            {
                                                scrollView.scrollTo(0, 0);
                                                isScrolled = false;
                                                if (toggleButton != null)
                                                {
                                                    toggleButton.setImageResource(
                                                            ao.aG);
                                                }
                                            }
                                            else if (expandAnchor != null)
                                            {
                                                // getY is the anchor's position relative to its
                                                // parent, in pixels; the cast drops the fraction, so
                                                // 412.7 scrolls to 412.
                                                scrollView.scrollTo(0,
                                                        (int) expandAnchor.getY());
                                                isScrolled = true;
                                                if (toggleButton != null)
                                                {
                                                    toggleButton.setImageResource(
                                                            ao.aH);
                                                }
                                                // no favorites pager adapter is attached
                                                FavoritesPagerAdapter adapter = null;
                                                if (adapter != null)
                                                {
                                                    adapter.expandList();
                                                }
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }
        return view;
    }

    /**
     * Called by BaseFragment. initialized is set last and is read once by the first
     * CursorLoaderTask result in mode 1 to reset the scroll position and pager page.
     */
    @Override
    protected final void init()
    {
        super.init();
        a_2.c("TabBossFragment - init",
                5);
        updateColumnCount();
        startCursorLoad();
        initialized = true;
    }

    /**
     * Applies the saved mode to the two panels, attaches the adapter, sets up the host toolbar,
     * fetches the SDK managers and shows an alert if no user is logged in.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        a_2.c("TabBossFragment - onActivityCreated",
                5);
        int selectedTab = this.selectedTab;
        if ((getActivity() != null) &&
                !getActivity().isFinishing() &&
                !isRemoving())
        {
            if (getView() != null)
            {
                // Only 0 and 1 change visibility; any other stored value leaves both panels as the
                // layout defines them.
                if (selectedTab == 1)
                {
                    if (firstPanel != null)
                    {
                        firstPanel.setVisibility(View.GONE);
                    }
                    if (secondPanel != null)
                    {
                        secondPanel.setVisibility(View.VISIBLE);
                    }
                }
                else if (selectedTab == 0)
                {
                    if (firstPanel != null)
                    {
                        firstPanel.setVisibility(View.VISIBLE);
                    }
                    if (secondPanel != null)
                    {
                        secondPanel.setVisibility(View.GONE);
                    }
                }
                // This load and the one below can both be requested in one call; if the first task
                // is still running, the second call only sets reloadPending, and a new load runs
                // when the first finishes.
                startCursorLoad();
            }
        }
        if ((activityListener != null) &&
                (activityListener instanceof
                        ContactsListActivity.ContactListActivityListener))
        {
            ContactsListActivity.ContactListActivityListener listener =
                    (ContactsListActivity.ContactListActivityListener)
                            activityListener;
            // When the host is a ContactListActivityListener, it is told not to show its done
            // toolbar and its apply-change listener is cleared.
            listener.requestDoneToolBar(false);
            listener.setApplyChangeListener(null);
        }
        if (swipeListView != null)
        {
            swipeListView.setAdapter(listAdapter);
            // attach swipe listener
            swipeListView.
                    setSwipeListViewListener(swipeListener);
        }
        if (listAdapter != null)
        {
            listAdapter.bindSwipeListView(swipeListView);
            // The adapter gets the same host object as activityListener.
            listAdapter.setListener(activityListener);
        }
        // A count of 0 disables both toolbar items until a load finishes and calls updateToolBar
        // with the real row count.
        updateToolBar(0);
        startCursorLoad();
        // onResume, onPause, the load tasks and the listener registration all read these fields,
        // so contact callbacks and user lookups during loading depend on this call having run
        // first.
        userManager = AppManager.getUserManager();
        contactManager = AppManager.getContactManager();
        if ((userManager != null) &&
                !userManager.isLoggedIn())
        {
            // A user who is not logged in gets an alert built from the "DLGMSGDN" label with type
            // "E", and any click on it dismisses the dialog. The list is still loaded.
            DlgLabel alertDlgLabel = new DlgLabel("DLGMSGDN");
            a_2.c("TabBoss2BossFragment - onActivityCreated - NOT logged in - dlgLabel: " +
                            alertDlgLabel.toString(),
                    5);
            startAlertDialog(null,
                    alertDlgLabel,
                    "E",
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Object tag = v.getTag();
                            a_2.c("TabBoss2BossFragment - onActivityCretaed " +
                                            " - alertDialog" +
                                            " - onClick - " +
                                            tag,
                                    5);
                            stopAlertDialog();
                        }
                    });
        }
    }

    /**
     * Registers this fragment with ContactManager only if the managers are known and a user is
     * logged in. The provider observer, button listener and lifecycle listener are added only when
     * the activity is not restarting.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        a_2.c("TabBossFragment - onResume",
                5);
        if ((userManager != null) &&
                (contactManager != null) &&
                (userManager.getUser() != null) &&
                userManager.isLoggedIn())
        {
            // Paired with removeListener in onPause, so callbacks stop whenever the fragment is
            // not resumed.
            contactManager.addListener(this);
        }
        if (!isActivityRestarting())
        {
            if (statsHelper != null)
            {
                // Three analytics events are logged on each such resume, with no conditions
                // besides a non-null helper.
                statsHelper.logEvent("ARSC");
                statsHelper.logEvent("APPC");
                statsHelper.logEvent("APEC");
            }
            Context context = null;
            ContentResolver resolver = null;
            if (getActivity() != null)
            {
                context = getActivity().getApplicationContext();
                resolver = getActivity().getContentResolver();
            }
            String authority = null;
            if (context != null)
            {
                // The application context is cast to IdtApplication to get the provider authority;
                // an Application of any other type would throw ClassCastException here.
                authority = ((IdtApplication) getActivity().
                        getApplicationContext()).getAuthority();
            }
            Uri contactUri = null;
            if (!TextUtils.isEmpty(authority))
            {
                contactUri = ContactUris.buildUri(authority);
            }
            if ((contactUri != null) &&
                    (resolver != null) &&
                    (contentObserver != null))
            {
                // notifyForDescendants is true, so changes to any URI under the contact URI also
                // reach the observer, not only the exact URI.
                resolver.registerContentObserver(contactUri,
                        true,
                        contentObserver);
            }
            ButtonClickHost
                    buttonClickHost =
                    (activityListener != null) &&
                            (activityListener instanceof ButtonClickHost) ?
                            (ButtonClickHost) activityListener : null;
            if (buttonClickHost != null)
            {
                buttonClickHost.setButtonClickEventListener(TAG,
                        buttonClickListener);
            }
            if ((getActivity() != null) &&
                    (getActivity() instanceof ActivityLifeCycleHost))
            {
                ((ActivityLifeCycleHost) getActivity()).
                        addActivityLifeCycleListener(TAG,
                                lifecycleListener);
            }
            // update user details if they have been changed
            checkUserChanged();
        }
    }

    /**
     * Undoes everything onResume added and cancels both tasks; their onCancelled handlers clear
     * the task fields, so the next startCursorLoad can start a fresh task.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        if (contactManager != null)
        {
            contactManager.removeListener(this);
        }
        ContentResolver resolver = null;
        if (getActivity() != null)
        {
            resolver = getActivity().getContentResolver();
        }
        if ((resolver != null) &&
                (contentObserver != null))
        {
            resolver.unregisterContentObserver(contentObserver);
        }
        // cancel(true) may interrupt the worker thread; loadContacts also checks isCancelled
        // between columns and rows, so a cancelled load stops early.
        if (cursorLoaderTask != null)
        {
            cursorLoaderTask.cancel(true);
        }
        if (processDataTask != null)
        {
            processDataTask.cancel(true);
        }
        ButtonClickHost
                buttonClickHost =
                (activityListener != null) &&
                        (activityListener instanceof ButtonClickHost) ?
                        (ButtonClickHost) activityListener : null;
        if (buttonClickHost != null)
        {
            buttonClickHost.setButtonClickEventListener(TAG,
                    null);
        }
        if ((getActivity() != null) &&
                (getActivity() instanceof ActivityLifeCycleHost))
        {
            ((ActivityLifeCycleHost) getActivity()).
                    removeActivityLifeCycleListener(TAG);
        }
        // Takes a fresh UserManager instead of the field. The user snapshot is rebuilt on every
        // pause; if nobody is logged in, it stays null and checkUserChanged then does nothing on
        // the next resume.
        UserManager userManager = AppManager.getUserManager();
        currentUserContact = null;
        if ((userManager != null) &&
                userManager.isLoggedIn())
        {
            User user = userManager.getUser();
            if (user != null)
            {
                currentUserContact = new Contact(user.id,
                        user.firstName,
                        user.lastName,
                        user.mobileNumber);
                // The avatar URI is copied separately because the Contact constructor takes only
                // id, names and mobile number, and checkUserChanged compares avatar URLs too.
                currentUserContact.avatarUri = user.avatarUri;
            }
        }
    }

    /**
     * Cancels any task that survived onPause and releases the observer; the snapshot is dropped
     * because no further resume will compare against it.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (cursorLoaderTask != null)
        {
            cursorLoaderTask.cancel(true);
        }
        if (processDataTask != null)
        {
            processDataTask.cancel(true);
        }
        if (contentObserver != null)
        {
            contentObserver.onDestroy();
        }
        currentUserContact = null;
    }

    /**
     * count -1 means use the adapter's current row count; any other value overrides it: above 0
     * enables the items, while 0 or a negative number disables them. For example, count 5 enables,
     * and count 0 disables even when the adapter already holds 3 rows.
     */
    private void updateToolBar(int count)
    {
        StringBuilder
                stringBuilder =
                new StringBuilder();
        stringBuilder.append("TabBossFragment - setToolBar");
        if ((activityListener != null) &&
                (activityListener instanceof
                        ContactsListActivity.ContactListActivityListener))
        {
            ContactsListActivity.ContactListActivityListener listener =
                    (ContactsListActivity.ContactListActivityListener)
                            activityListener;
            // The host is asked for its menu before the new menu items are sent by setToolbarData.
            listener.requestMenu();
        }
        ArrayList<ContactSection.MenuItem>
                menuItems =
                new ArrayList<>();
        getLabelValue2(getStringById(a_2.aH));
        // The add and sort labels come from string resources, read through getString on each
        // update.
        String addText = getString(a_2.cT);
        String sortText = getString(a_2.cU);
        boolean enableOnSize = false;
        if ((listAdapter != null) &&
                (listAdapter.getCount() > 0))
        {
            enableOnSize = true;
        }
        if (count != -1)
        {
            if (count > 0)
            {
                enableOnSize = true;
            }
            else
            {
                enableOnSize = false;
            }
        }
        stringBuilder.append(" - enableOnSize:");
        stringBuilder.append(enableOnSize);
        a_2.c(stringBuilder.toString(),
                5);
        // the menu items are created and added to the toolbar list
        menuItems.add(new ContactSection.MenuItem(addText,
                "menuItem2",
                enableOnSize));
        // The sort item is added only in mode 0, so mode 0 gets two items and every other mode
        // gets just the add item.
        if (selectedTab == 0)
        {
            menuItems.add(new ContactSection.MenuItem(sortText,
                    "menuItem2",
                    enableOnSize));
        }
        // The menu items are sent to the host through setToolbarData as a ContactSection with a
        // null second argument.
        ContactSection contactData = new ContactSection(menuItems, null);
        setToolbarData(contactData);
    }

    /**
     * FIELD - onHandleMessage2 - Handle a Handler thread Message
     * object for further processing
     *
     * @param message : Message object received on Handler thread
     */
    private synchronized void onHandleMessage2(Message message)
    {
        // Only message 200 is handled, the message a CursorLoaderTask sends when its result is
        // empty and no empty view exists yet; other codes are ignored.
        if ((message != null) &&
                (message.what == 200))
        {
            // The stub is inflated at most once; ViewStub.inflate throws if the stub is no longer
            // in a parent, and then the lookup below tries the view tree for as.fY.
            if ((emptyView == null) &&
                    (emptyStub != null))
            {
                try
                {
                    emptyView = emptyStub.inflate();
                }
                catch (Throwable throwable)
                {
                    // fall back to the view lookup below
                }
            }
            if ((emptyView == null) &&
                    (getView() != null))
            {
                emptyView = getView().findViewById(as.fY);
            }
            if (emptyView != null)
            {
                emptyView.setVisibility(View.VISIBLE);
                Button
                        addFreeButton =
                        (Button) emptyView.findViewById(as.bK);
                if (addFreeButton != null)
                {
                    // The listener is set each time this message is handled, so repeated empty
                    // results replace it with an identical one.
                    addFreeButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            a_2.c("TabBossFragment - addFreeBtn - onClick",
                                    5);
                            // The tap opens FriendForeverActivity only while the activity is
                            // present and not finishing and the fragment is not being removed.
                            if ((getActivity() != null) &&
                                    ((getActivity() == null) ||
                                            !getActivity().isFinishing()) &&
                                    !isRemoving())
                            {
                                startProgressDialog2();
                                hideProgressDialog(true);
                                Intent intent = new Intent(getActivity(),
                                        FriendForeverActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Contact request results need no action in this fragment.
     */
    @Override
    public final void onContactRequestFinished(AppResponse response)
    {
    }

    /**
     * Stored contacts are handled like a provider change, through the observer, so they reload the
     * list.
     */
    @Override
    public final void onContactsStored(List<Contact> contacts)
    {
        if (contentObserver != null)
        {
            contentObserver.onChange(true);
        }
    }

    @Override
    public final void onAddressBookChanged(boolean success, Uri errorUri)
    {
    }

    /**
     * Uses a freshly fetched AnalyticsHelper instead of the statsHelper field; it logs "APPC" and
     * redraws the existing rows without starting a new load.
     */
    @Override
    public final void onMessageDeliveriesStored(List<MessageDelivery> deliveries)
    {
        AnalyticsHelper statsHelper = null;
        if ((getActivity() != null) &&
                (getActivity().getApplicationContext() != null))
        {
            statsHelper = AnalyticsHelper.getInstance(getActivity().
                    getApplicationContext());
        }
        if (statsHelper != null)
        {
            statsHelper.logEvent("APPC");
        }
        if (listAdapter != null)
        {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * FIELD - requestCallFromView - Request call from a row view's
     * content for a Dialer activity to handle.
     *
     * @param view : View object
     */
    private synchronized void requestCallFromView(View view)
    {
        // A call is requested only if the host is a CallRequester and the row's default tag is a
        // ContactItemTag; a tag of any other type would throw ClassCastException at the cast
        // below.
        if ((getActivity() != null) &&
                ((getActivity() == null) ||
                        !getActivity().isFinishing()) &&
                !isRemoving() &&
                (view != null) &&
                (activityListener != null))
        {
            CallRequester
                    callHost =
                    (activityListener != null) &&
                            (activityListener instanceof CallRequester) ?
                            (CallRequester) activityListener : null;
            ContactListAdapter.ContactItemTag
                    itemTag =
                    (ContactListAdapter.ContactItemTag) view.getTag();
            if ((itemTag != null) &&
                    (callHost != null))
            {
                String phoneNumber = null;
                Bundle callBundle = new Bundle();
                callBundle.putString("ContactId", itemTag.getContactId());
                callBundle.putString("DisplayName", itemTag.getDisplayName());
                boolean isP2P = itemTag.isP2p();
                callBundle.putBoolean("IsP2P", isP2P);
                // With no calls recorded on the row, no call is requested. With exactly one and
                // not P2P, the row's phone number goes into the bundle; otherwise the bundle
                // carries only id, name and the P2P flag. For example, a call count of 2 sends no
                // "PhoneNumber" entry.
                if (itemTag.getCallCount() > 0)
                {
                    // a single non-P2P number is passed along with the request
                    if ((itemTag.getCallCount() == 1) && !isP2P)
                    {
                        startProgressDialog2();
                        hideProgressDialog(true);
                        phoneNumber = itemTag.getPhoneNumber();
                        callBundle.putString("PhoneNumber", phoneNumber);
                    }
                    callHost.requestCall(getActivity(),
                            callBundle,
                            null);
                }
            }
        }
    }

    /**
     * FIELD - ensureHandler - Close any open swipe menus in the list.
     */
    final synchronized void ensureHandler()
    {
        // Synchronized on the fragment, like the other UI entry points that touch shared fields.
        if (swipeListView != null)
        {
            swipeListView.closeAllMenuAnimate();
        }
    }

    /**
     * Keeps at most one contact load at a time. A request made while cursorLoaderTask is set only
     * marks reloadPending; the running task's onPostExecute then starts one more load. For
     * example, three requests during one load give exactly one extra load.
     */
    final synchronized void startCursorLoad()
    {
        if ((getActivity() != null) &&
                !getActivity().isFinishing() &&
                !isRemoving())
        {
            if (cursorLoaderTask != null)
            {
                // onCancelled clears cursorLoaderTask but leaves this flag alone, so a stale true
                // is reset to false by the next load that starts.
                reloadPending = true;
            }
            else
            {
                reloadPending = false;
                cursorLoaderTask = new CursorLoaderTask(getActivity());
                // From Honeycomb on, execute() runs tasks one at a time on a serial executor; the
                // thread pool executor keeps this load from waiting behind other AsyncTasks.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                {
                    cursorLoaderTask.
                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    cursorLoaderTask.execute();
                }
            }
        }
    }

    /**
     * FIELD - updateColumnCount - Update panel columns based on application menu options
     */
    private void updateColumnCount()
    {
        // Only the number of entries is used: "chat" and "profile" are always present, and "topup"
        // is added when a_2.B(activity) is false and a_2.b(activity) is true. Two entries give a
        // two-column grid, three give three columns.
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add("chat");
        menuItems.add("profile");
        if (!a_2.B(getActivity()) &&
                a_2.b(getActivity()))
        {
            menuItems.add("topup");
        }
        if (gridView != null)
        {
            if (menuItems.size() == 2)
            {
                gridView.setNumColumns(2);
            }
            else
            {
                gridView.setNumColumns(3);
            }
        }
    }

    /**
     * FIELD - startProcessData - Start AsyncTask process to gather contact activity information.
     */
    private synchronized void startProcessData()
    {
        // Unlike startCursorLoad there is no pending flag, so a request made while a
        // ProcessDataTask runs is dropped; the next load's onPostExecute asks again.
        if ((getActivity() != null) &&
                !getActivity().isFinishing() &&
                !isRemoving())
        {
            if (processDataTask == null)
            {
                // The task keeps a reference to the current contactIds list. CursorLoaderTask
                // replaces the field with a new list and does not mutate it, so the running task's
                // list does not change.
                processDataTask =
                        new ProcessDataTask(getActivity(), contactIds);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
                {
                    processDataTask.
                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else
                {
                    processDataTask.execute();
                }
            }
        }
    }

    /**
     * FIELD - loadPhoneNumbers - Load normalized phone numbers into
     * a HashMap for each specified {@link Contact} id.
     *
     * @param contentResolver : ContentResolver object
     * @param contactUri      : Contact content Uri
     * @return : HashMap containing ArrayLists of contact normalized
     * phone numbers, with {@link Contact} ids as
     * keys; <code>null</code> if resolver or Uri is missing
     */
    private static HashMap<String, ArrayList<String>> loadPhoneNumbers(ContentResolver contentResolver,
                                                                       Uri contactUri)
    {
        // Builds a map from contact id to that contact's distinct normalized phone numbers, which
        // countCallAttempts and countConversationMembers both match against. It returns null only
        // when the resolver or URI is missing; an empty result gives an empty map.
        HashMap<String, ArrayList<String>>
                collectionMap =
                null;
        if ((contentResolver != null) &&
                (contactUri != null))
        {
            collectionMap = new HashMap<>();
            Cursor outCursor = null;
            String[] projection = new String[]{"*"};
            String[] columns = new String[]{"PhoneNumberHDMNormalized",
                    "ContactId"};
            try
            {
                outCursor =
                        contentResolver.query(contactUri,
                                projection,
                                "ContactId IS NOT NULL",
                                columns,
                                null);
                // A cursor with no rows skips the loop and leaves the map empty.
                if ((outCursor != null) &&
                        !outCursor.isClosed() &&
                        (outCursor.getCount() > 0))
                {
                    String phoneNumber = null;
                    while (!outCursor.isClosed() &&
                            outCursor.moveToNext())
                    {
                        String contactId = null;
                        phoneNumber = null;
                        int columnIndex =
                                outCursor.getColumnIndex("ContactId");
                        if (columnIndex != -1)
                        {
                            contactId = outCursor.getString(columnIndex);
                        }
                        columnIndex =
                                outCursor.getColumnIndex("PhoneNumberHDMNormalized");
                        if (columnIndex != -1)
                        {
                            phoneNumber = outCursor.getString(columnIndex);
                        }
                        ArrayList<String>
                                phoneNumberCollection =
                                null;
                        // Rows missing either the contact id or the normalized number are skipped,
                        // so every list in the map holds at least one number.
                        if (!TextUtils.isEmpty(contactId) &&
                                !TextUtils.isEmpty(phoneNumber))
                        {
                            // Duplicates are removed per contact. For example, rows (c1, n1), (c1,
                            // n1), (c1, n2) give c1 -> [n1, n2]; putting the same list back is
                            // harmless when it was already stored.
                            phoneNumberCollection = collectionMap.get(contactId);
                            if (phoneNumberCollection == null)
                            {
                                phoneNumberCollection = new ArrayList<>();
                            }
                            if (!phoneNumberCollection.contains(phoneNumber))
                            {
                                phoneNumberCollection.add(phoneNumber);
                            }
                            collectionMap.put(contactId, phoneNumberCollection);
                        }
                    }
                }
            }
            catch (Throwable throwable)
            {
                // On any exception the throwable is passed to a_2.a, and the map built up to that
                // row is still returned.
                a_2.a(throwable);
            }
            finally
            {
                // The cursor is closed on every path, including after an exception.
                if ((outCursor != null) &&
                        !outCursor.isClosed())
                {
                    outCursor.close();
                }
            }
        }
        return collectionMap;
    }

    /**
     * FIELD - conversationHasMember - Check whether specified {@link Conversation} contains any of the specified phone numbers
     *
     * @param conversation : {@link Conversation} object
     * @param numberArray  : ArrayList of phone numbers
     * @return : <code>true</code> if specified conversation contains one of the specified phone numbers, <code>false</code> otherwise
     */
    private static boolean conversationHasMember(Conversation conversation,
                                                 ArrayList<String> numberArray)
    {
        // Returns true as soon as one non-empty number in the list is a member's mobile number in
        // the conversation; empty entries are skipped. For example, numbers [n1, "", n2] with only
        // n2 in the conversation give true after checking n1 and n2.
        boolean hasMatch = false;
        if ((conversation != null) &&
                (numberArray != null) &&
                !numberArray.isEmpty())
        {
            Iterator<String> iterator = numberArray.iterator();
            String number = null;
            while (iterator.hasNext())
            {
                number = iterator.next();
                if (!TextUtils.isEmpty(number))
                {
                    if (conversation.containsMemberWithMobileNumber(number))
                    {
                        hasMatch = true;
                    }
                    if (hasMatch)
                    {
                        break;
                    }
                }
            }
        }
        return hasMatch;
    }

    /**
     * FIELD - countCallAttempts - Count CallAttempts for each specified {@link Contact}.
     *
     * @param contentResolver : ContentResolver object
     * @param contactUri      : CallAttempt content Uri
     * @param phoneCollection : HashMap of phone collections
     * @return : HashMap containing call attempt counts for each specified contact id,
     * with {@link Contact} ids as keys; <code>null</code> if an argument is missing
     */
    private HashMap<String, Integer> countCallAttempts(ContentResolver contentResolver,
                                                       Uri contactUri,
                                                       HashMap<String, ArrayList<String>> phoneCollection)
    {
        // Counts call attempt rows per contact. A row with a ContactId counts once for that id; a
        // row without one is matched by its normalized dialed number against every contact's
        // number list, so a number shared by two contacts counts for both. Returns null when any
        // argument is missing.
        HashMap<String, Integer>
                countsMap =
                null;
        if ((contentResolver != null) &&
                (contactUri != null) &&
                (phoneCollection != null))
        {
            countsMap = new HashMap<>();
            Cursor outCursor = null;
            String[] projection = new String[]{"*"};
            String[] columns = new String[]{"CallAttemptId"};
            try
            {
                outCursor =
                        contentResolver.query(contactUri,
                                projection,
                                "DialedNumber IS NOT NULL",
                                columns,
                                null);
                if ((outCursor != null) &&
                        !outCursor.isClosed() &&
                        (outCursor.getCount() > 0))
                {
                    String contactId = null, phoneNumber = null;
                    int count = 0;
                    while (!outCursor.isClosed() &&
                            outCursor.moveToNext())
                    {
                        // contactId, phoneNumber and count are reset on each row so nothing
                        // carries over from the previous row.
                        int columnIndex;
                        contactId = null;
                        phoneNumber = null;
                        count = 0;
                        columnIndex =
                                outCursor.getColumnIndex("ContactId");
                        if (columnIndex != -1)
                        {
                            contactId = outCursor.getString(columnIndex);
                        }
                        columnIndex =
                                outCursor.getColumnIndex("DialedNumber");
                        if (columnIndex != -1)
                        {
                            phoneNumber = outCursor.getString(columnIndex);
                        }
                        if (!TextUtils.isEmpty(phoneNumber))
                        {
                            // The dialed number is normalized first so it can be compared with the
                            // normalized numbers collected by loadPhoneNumbers. ContactHelper is
                            // given getActivity(), which is read from this background thread.
                            phoneNumber = ContactHelper.
                                    normalizeNumber(getActivity(),
                                            phoneNumber);
                        }
                        if (!TextUtils.isEmpty(contactId))
                        {
                            if (countsMap.containsKey(contactId))
                            {
                                count = countsMap.get(contactId);
                            }
                            // The pre-increment stores the new count: a first attempt goes from 0
                            // to 1 and a third from 2 to 3.
                            countsMap.put(contactId, ++count);
                        }
                        else if (!TextUtils.isEmpty(phoneNumber) &&
                                (phoneCollection.size() > 0))
                        {
                            // Each unmatched row scans every contact, so the cost grows with rows
                            // times contacts. For example, rows (ContactId c1), (ContactId c1) and
                            // (no ContactId, dialed n2, which is in c2's list) give {c1: 2, c2:
                            // 1}.
                            Set<Map.Entry<String, ArrayList<String>>>
                                    entrySet =
                                    phoneCollection.entrySet();
                            String entryKey = null;
                            ArrayList<String>
                                    entryCollection =
                                    null;
                            for (Map.Entry<String, ArrayList<String>> entry : entrySet)
                            {
                                if (entry != null)
                                {
                                    entryKey = entry.getKey();
                                    entryCollection = entry.getValue();
                                    if (!TextUtils.isEmpty(entryKey) &&
                                            (entryCollection != null) &&
                                            !entryCollection.isEmpty() &&
                                            entryCollection.contains(phoneNumber))
                                    {
                                        // count the attempt for the contact owning the dialed number
                                        count = 0;
                                        if (countsMap.containsKey(entryKey))
                                        {
                                            count =
                                                    countsMap.get(entryKey);
                                        }
                                        countsMap.put(entryKey, ++count);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            catch (Throwable throwable)
            {
                // As in loadPhoneNumbers, an exception keeps the counts gathered so far and
                // returns them.
                a_2.a(throwable);
            }
            finally
            {
                if ((outCursor != null) &&
                        !outCursor.isClosed())
                {
                    outCursor.close();
                }
            }
        }
        return countsMap;
    }

    /**
     * FIELD - checkUserChanged - Check whether details of user in SDK have changed, and update UI as necessary.
     */
    private synchronized void checkUserChanged()
    {
        // Reloads the list if the logged-in user's id, first name, last name or avatar URL differs
        // from the snapshot taken in onPause. A null and an empty string count as equal, so null
        // versus "" is no change, while "A" versus "B" is.
        UserManager userManager = AppManager.getUserManager();
        if (userManager != null &&
                userManager.isLoggedIn())
        {
            User user = userManager.getUser();
            // With no snapshot, as on the first resume or when no user was logged in at pause, no
            // comparison is made.
            if (user != null &&
                    currentUserContact != null)
            {
                String userId = user.id;
                String firstName = user.firstName;
                String lastName = user.lastName;
                String avatarUrl = user.getAvatarUrl();
                boolean userDetailsChanged = false;
                // Each field follows the same rule: if the live value is non-empty it must equal
                // the snapshot, and if it is empty the snapshot must be empty too.
                if (!TextUtils.isEmpty(userId)) // check and compare user id
                {
                    if (!userId.equals(currentUserContact.userId))
                    {
                        userDetailsChanged = true;
                    }
                }
                else if (!TextUtils.isEmpty(currentUserContact.userId))
                {
                    userDetailsChanged = true;
                }
                if (!TextUtils.isEmpty(firstName))
                {
                    if (!firstName.equals(currentUserContact.firstName))
                    {
                        userDetailsChanged = true;
                    }
                }
                else if (!TextUtils.isEmpty(currentUserContact.firstName))
                {
                    userDetailsChanged = true;
                }
                if (!TextUtils.isEmpty(lastName))
                {
                    if (!lastName.equals(currentUserContact.lastName))
                    {
                        userDetailsChanged = true;
                    }
                }
                else if (!TextUtils.isEmpty(currentUserContact.lastName))
                {
                    userDetailsChanged = true;
                }
                if (!TextUtils.isEmpty(avatarUrl))
                {
                    if (!avatarUrl.equals(currentUserContact.getAvatarUrl()))
                    {
                        userDetailsChanged = true;
                    }
                }
                else if (!TextUtils.isEmpty(currentUserContact.getAvatarUrl()))
                {
                    userDetailsChanged = true;
                }
                // A detected change goes through the observer like every other reload trigger.
                if (userDetailsChanged && contentObserver != null) // reload if user details have changed
                {
                    contentObserver.onChange(true);
                }
            }
        }
    }

    /**
     * FIELD - countConversationMembers - Count {@link Conversation}s containing
     * each specified {@link Contact}
     *
     * @param phoneCollection : HashMap of each contact id with its phone numbers
     * @return : HashMap containing each contact id with its {@link Conversation} count,
     * <code>null</code> if the input is null or empty
     */
    private static HashMap countConversationMembers(HashMap phoneCollection)
    {
        // Uses raw HashMap types: the keys are contact ids and the values are number lists from
        // loadPhoneNumbers. Each contact's result is the number of conversations that contain any
        // of its numbers. Returns null for null or empty input; with no logged-in user the map
        // comes back empty.
        HashMap countsMap = null;
        if ((phoneCollection != null) &&
                !phoneCollection.isEmpty())
        {
            countsMap = new HashMap<>();
            if (phoneCollection.size() > 0)
            {
                int count = 0;
                Set<Map.Entry> entrySet;
                List<Conversation> conversationSet = null;
                ConversationManager
                        conversationManager =
                        AppManager.getConversationManager();
                UserManager userManager = AppManager.getUserManager();
                if ((conversationManager != null) &&
                        (userManager != null) &&
                        (userManager.getUser() != null) &&
                        userManager.isLoggedIn())
                {
                    // Conversations are fetched once and reused for every contact, so the cost is
                    // contacts times conversations times numbers per contact.
                    conversationSet =
                            conversationManager.getConversations(true);
                }
                if (conversationSet != null)
                {
                    entrySet = phoneCollection.entrySet();
                    Iterator<Conversation> setIterator;
                    ArrayList<String> entryCollection = null;
                    String contactId = null;
                    Conversation conversation = null;
                    for (Map.Entry entry : entrySet)
                    {
                        if (entry != null)
                        {
                            contactId = (String) entry.getKey();
                            entryCollection =
                                    (ArrayList<String>) entry.getValue();
                            if (!TextUtils.isEmpty(contactId) &&
                                    (entryCollection != null) &&
                                    !entryCollection.isEmpty())
                            {
                                // count is reset for each contact, and the conversation iterator
                                // is recreated so the whole list is scanned each time.
                                count = 0;
                                setIterator = conversationSet.iterator();
                                while (setIterator.hasNext())
                                {
                                    conversation = setIterator.next();
                                    if (conversationHasMember(conversation,
                                            entryCollection))
                                    {
                                        count++;
                                    }
                                }
                                // Contacts with no matching conversation still get an entry of 0.
                                countsMap.put(contactId, count);
                            }
                        }
                    }
                }
            }
        }
        return countsMap;
    }

    /**
     * ProcessDataTask - AsyncTask class for processing contacts' activity info
     */
    class ProcessDataTask extends AsyncTask<Void, Void, List<Object>>
    {
        /**
         * - context - calling Context object instance.
         */
        private Context context;
        /**
         * - contactIds - ArrayList of {@link Contact} ids to process data
         * for.
         */
        private ArrayList<String> contactIds;

        /**
         * FIELD - Constructor - Construct an instance with specified parameters
         *
         * @param context    - Context object clients should supply here during asynchronous loading
         * @param contactIds - ArrayList of contact ids
         */
        ProcessDataTask(Context context,
                        ArrayList<String> contactIds)
        {
            // Stores the context and id list used in doInBackground; the list reference comes from
            // the fragment's contactIds field at start time.
            super();
            this.context = context;
            this.contactIds = contactIds;
        }

        /**
         * FIELD - doInBackground - Perform background operations for processing
         *
         * @param params : Parameters (unused)
         * @return : List holding a Hashtable of activity counts per contact id
         */
        @Override
        protected List<Object> doInBackground(Void... params)
        {
            // Produces one score per contact id: its call attempts plus the conversations it
            // belongs to. For example, 3 attempts and 2 conversations give 5, and an id found in
            // neither map gives 0. Returns null when context or ids are missing or empty,
            // otherwise a list holding one Hashtable.
            List<Object> results = null;
            if ((context != null) &&
                    (contactIds != null) &&
                    !contactIds.isEmpty())
            {
                Context appContext = context.getApplicationContext();
                ContentResolver contentResolver = context.getContentResolver();
                String authority = null;
                if (appContext != null)
                {
                    authority = ((IdtApplication) appContext).getAuthority();
                }
                Uri contactUri = null;
                Uri attemptUri = null;
                if (!TextUtils.isEmpty(authority))
                {
                    contactUri = ContactUris.buildUri(authority);
                    attemptUri = CallAttemptUri.buildUri(authority);
                }

                // If the authority is empty, both URIs stay null, loadPhoneNumbers returns null
                // and so do both count maps, leaving every score at 0.
                HashMap<String, ArrayList<String>> phoneCollection =
                        loadPhoneNumbers(contentResolver,
                                contactUri);

                // countCallAttempts is an instance method because it normalizes numbers with
                // getActivity(), so it is called through the outer fragment even though this runs
                // on a worker thread.
                HashMap<String, Integer>
                        callAttemptMap =
                        TabBossFragment.this.
                                countCallAttempts(contentResolver,
                                        attemptUri,
                                        phoneCollection);
                HashMap userMap =
                        countConversationMembers(phoneCollection);

                Hashtable<String, Integer> hashtable = new Hashtable<>();

                String contactId = null;
                int numAttempts = 0, numMessages = 0;
                Iterator<String> iterator = contactIds.iterator();
                while (iterator.hasNext())
                {
                    contactId = iterator.next();
                    if (!TextUtils.isEmpty(contactId))
                    {
                        numAttempts = 0;
                        if (callAttemptMap != null &&
                                callAttemptMap.containsKey(contactId))
                        {
                            numAttempts = callAttemptMap.get(contactId);
                        }
                        numMessages = 0;
                        if (userMap != null &&
                                userMap.containsKey(contactId))
                        {
                            numMessages = (Integer) userMap.get(contactId);
                        }
                        // Empty ids are skipped; a duplicate id would overwrite its entry with the
                        // same value.
                        hashtable.put(contactId, numAttempts + numMessages);
                    }
                }
                results = new ArrayList<>();
                results.add(hashtable);
            }
            return results;
        }

        /**
         * FIELD - onPostExecute - Handle Post-execution operations after doInBackground.
         *
         * @param objects : List collection of objects to process
         */
        @Override
        protected void onPostExecute(List<Object> objects)
        {
            // processDataTask is cleared before anything else so a later startProcessData can
            // start a new task; the counts sit at index 0, matching doInBackground.
            List<Object> collections = objects;
            processDataTask = null;
            Hashtable<String, Integer> countHashtable = null;
            if (collections != null)
            {
                countHashtable = (Hashtable<String, Integer>) collections.get(0);
            }
            // no favorites pager adapter is attached
            FavoritesPagerAdapter adapter = null;
            if (adapter != null)
            {
                adapter.setCounts(countHashtable);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * FIELD - onCancelled - Handle cancelled state of the task
         */
        @Override
        protected void onCancelled()
        {
            // Clears the field so startProcessData is not blocked by a cancelled task.
            processDataTask = null;
        }
    }

    /**
     * BossGestureListener - Private OnGestureListener class for
     * listening for Gestures.
     */
    class BossGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * FIELD - Constructor - Construct an instance
         */
        private BossGestureListener()
        {
            // Private, so only this fragment creates it, once in onCreate.
            super();
        }

        /**
         * FIELD - onDown - Capture MotionEvent down-event
         *
         * @param e : MotionEvent object
         * @return - <code>true</code> if the event is consumed, else
         * <code>false</code>
         */
        @Override
        public boolean onDown(MotionEvent e)
        {
            // Returning true for the down event makes the detector, and so the touch listener on
            // gestureTarget, keep the gesture; without it onFling would not be reached.
            return true;
        }

        /**
         * FIELD - onFling - Capture and parse fling event
         *
         * @param e1        - First down motion event that started the fling.
         * @param e2        - The move motion event that triggered the current onFling.
         * @param velocityX - The velocity of this fling measured in pixels per second along the x axis.
         * @param velocityY - The velocity of this fling measured in pixels per second along the y axis.
         * @return - <code>true</code> if the event is consumed, else
         * <code>false</code>
         */
        @Override
        public boolean onFling(MotionEvent e1,
                               MotionEvent e2,
                               float velocityX,
                               float velocityY)
        {
            // yDiff is the start Y minus the end Y, so a positive value means the finger moved up.
            // Up means yDiff above scrollThreshold, or any positive yDiff with a vertical speed
            // above 200 px/s. With a threshold of 216, yDiff 150 at velocity -800 counts as up,
            // while yDiff 150 at velocity -100 does nothing.
            boolean returnValue = false;
            if (gestureEnabled &&
                    (e1 != null) &&
                    (e2 != null))
            {
                // no favorites pager adapter is attached
                FavoritesPagerAdapter adapter = null;
                // The fling is consumed, and returns true, only when the scroll view, anchor,
                // toggle button and adapter are all present.
                if ((scrollView != null) &&
                        (scrollAnchor != null) &&
                        (toggleButton != null) &&
                        (adapter != null))
                {
                    returnValue = true;
                    float yDiff = e1.getY() - e2.getY();
                    if ((yDiff > scrollThreshold) || // check upscroll
                            ((yDiff > 0.0f) &&
                                    (Math.abs(velocityY) > 200.0f)))
                    {
                        if (!isScrolled)
                        {
                            // The scroll to the anchor happens only if expandList reports success,
                            // so a list that cannot expand leaves the panel where it is.
                            if (adapter.expandList())
                            {
                                scrollView.scrollTo(0,
                                        (int) scrollAnchor.getY());
                                isScrolled = true;
                                toggleButton.setImageResource(
                                        ao.aH);
                            }
                        }
                    }
                    else if ((Math.abs(yDiff) > scrollThreshold) ||
                            ((yDiff < 0.0f) &&
                                    (Math.abs(velocityY) > 200.0f))) // check downscroll
                    {
                        if (isScrolled)
                        {
                            // The lifecycle and views are checked again before scrolling back to
                            // the top, as requestScrollToTop does.
                            if ((getActivity() != null) &&
                                    !getActivity().isFinishing() &&
                                    !isRemoving() &&
                                    (scrollView != null) &&
                                    (toggleButton != null))
                            {
                                scrollView.scrollTo(0,
                                        0);
                                isScrolled = false;
                                toggleButton.setImageResource(
                                        ao.aG);
                            }
                        }
                    }
                }
            }
            return returnValue;
        }
    }

    /**
     * CursorLoaderTask - AsyncTask class for loading contacts from
     * ContentProvider into ListAdapters.
     */
    class CursorLoaderTask extends AsyncTask<Void, Void, List<Object>>
    {
        /**
         * - context - calling context
         */
        private Context context;

        /**
         * FIELD - Constructor - Construct an instance with specified parameters
         *
         * @param context - Context object clients should supply here during asynchronous loading
         */
        CursorLoaderTask(Context context)
        {
            // Holds the activity passed by startCursorLoad; loadContacts uses it on the worker
            // thread for the application context and resolver.
            super();
            this.context = context;
        }

        /**
         * FIELD - doInBackground - Perform background operations for loading Contacts from ContentProvider.
         *
         * @param params : Parameters (unused)
         * @return : Loaded contact collections, <code>null</code> if nothing could be queried
         */
        @Override
        protected List<Object> doInBackground(Void... params)
        {
            // Runs loadContacts on the worker thread; when the task has been cancelled, AsyncTask
            // calls onCancelled instead of onPostExecute.
            List<Object> list = loadContacts();
            return list;
        }

        /**
         * FIELD - onPostExecute - Handle Post-execution operations after doInBackground.
         *
         * @param objectCollection : List collection of objects to process
         */
        @Override
        protected void onPostExecute(List<Object> objectCollection)
        {
            // Runs on the UI thread. cursorLoaderTask is cleared first so that the startCursorLoad
            // at the end can start the queued reload. Indexes 0, 1 and 2 match the order
            // loadContacts adds rows, contacts and ids.
            List<Object> collection = objectCollection;
            cursorLoaderTask = null;
            int adapterSize = 0;
            ArrayList<Bundle> contactCollection =
                    null;
            Hashtable<String, Contact> contactHashtable = null;
            // A null result, meaning no context or provider URI, leaves the adapter, empty view
            // and tab state untouched, but the process-data and toolbar steps below still run.
            if (collection != null)
            {
                if (collection.size() > 0)
                {
                    contactCollection =
                            (ArrayList<Bundle>) collection.get(0);
                }
                if (collection.size() > 1)
                {
                    contactHashtable = (Hashtable<String, Contact>) collection.get(1);
                }
                if (collection.size() > 2)
                {
                    // contactIds is replaced, not mutated, so a ProcessDataTask still holding the
                    // old list is unaffected.
                    contactIds = (ArrayList<String>) collection.get(2);
                }
                if (contactCollection != null)
                {
                    adapterSize = contactCollection.size();
                }
                if (listAdapter != null)
                {
                    // Change notifications are turned off around clear, addAll and setLabels and
                    // turned back on before the single notifyDataSetChanged, so the list redraws
                    // once with the new rows and labels.
                    listAdapter.setNotifyOnChange(false);
                    listAdapter.clear();
                    listAdapter.addAll(contactCollection);
                    listAdapter.setLabels(contactHashtable);
                    listAdapter.setNotifyOnChange(true);
                    listAdapter.notifyDataSetChanged();
                }
                // no favorites pager adapter is attached
                FavoritesPagerAdapter adapter = null;
                if (adapter != null)
                {
                    adapter.setContacts(contactCollection);
                }
                // An empty result shows the empty view: the first time through message 200, which
                // makes the view, and afterwards directly. Any rows hide it again.
                if (adapterSize == 0)
                {
                    if ((emptyView == null) && (uiHandler != null))
                    {
                        uiHandler.sendEmptyMessage(200);
                    }
                    else if (emptyView != null)
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else if (adapterSize > 0)
                {
                    if (emptyView != null)
                    {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                if (selectedTab == 0)
                {
                }
                else if (selectedTab == 1)
                {
                    // Mode 1 resets the scroll panel only on the first result after init;
                    // initialized is cleared here so later reloads keep the user's scroll
                    // position.
                    if ((viewPager != null) &&
                            initialized)
                    {
                        initialized = false;
                        if ((getActivity() != null) &&
                                !getActivity().isFinishing() &&
                                !isRemoving() &&
                                (scrollView != null) &&
                                (toggleButton != null))
                        {
                            scrollView.scrollTo(0,
                                    0);
                            isScrolled = false;
                            toggleButton.setImageResource(
                                    ao.aG);
                        }
                        if (adapter != null)
                        {
                            viewPager.setCurrentItem(adapter.getStartPage());
                        }
                    }
                }
            }
            // Always started, even with no rows; ProcessDataTask returns null for an empty id
            // list.
            startProcessData();
            // The actual row count is passed, so the toolbar items are enabled exactly when the
            // list has rows.
            if (adapterSize > 0)
            {
                updateToolBar(adapterSize);
            }
            else
            {
                updateToolBar(0);
            }
            // One queued reload runs now that this load's field has been cleared.
            if (reloadPending)
            {
                startCursorLoad();
            }
        }

        /**
         * FIELD - onCancelled - Handle cancelled state of the task
         */
        @Override
        protected void onCancelled()
        {
            // Clears the field only; reloadPending stays as it was until the next startCursorLoad.
            cursorLoaderTask = null;
        }

        /**
         * FIELD - loadContacts - Load phone contacts from the ContentProvider as Bundles,
         * together with matching SDK Contacts and the contact ids.
         *
         * @return : List holding the row Bundles, a Hashtable of Contacts by contact id
         * and the contact ids; <code>null</code> if nothing could be queried
         */
        private List<Object> loadContacts()
        {
            // Queries phone-type contact rows that pass the provider filters, sorted by display
            // name with localized collation. Each row becomes a Bundle of its non-empty string
            // columns, and matching SDK Contacts and distinct ids are collected beside it. Returns
            // null only without a context or provider URI.
            List<Object> collection =
                    null;
            if (context != null)
            {
                Context appContext = context.getApplicationContext();
                ContentResolver contentResolver = context.getContentResolver();
                String authority = null;
                if (appContext != null)
                {
                    authority = ((IdtApplication) appContext).getAuthority();
                }
                Uri contactUri = null;
                if (!TextUtils.isEmpty(authority))
                {
                    contactUri = ContactUris.buildUri(authority);
                }
                if ((contentResolver != null) && // check content provider
                        (contactUri != null))
                {
                    User user = null;
                    if (userManager != null)
                    {
                        user = userManager.getUser();
                    }
                    ArrayList<Bundle>
                            contactCollection =
                            new ArrayList<>();
                    Hashtable<String, Contact> contactHashtable = new Hashtable<>();
                    ArrayList<String>
                            contactIds =
                            new ArrayList<>();
                    Cursor outCursor = null;
                    // The projection adds a count of distinct normalized numbers under the alias
                    // TEMPPHONECOUNT, so each row's Bundle also carries that count.
                    String[] projection =
                            new String[]{"*",
                                    "count(DISTINCT PhoneNumberNormalized)" +
                                            " as TEMPPHONECOUNT"};
                    String[] columns =
                            new String[]{"ContactId"};
                    try
                    {
                        outCursor =
                                contentResolver.query(contactUri,
                                        projection,
                                        "MeetTnRules = 1" +
                                                " AND IsHeader = 0" +
                                                " AND PrimaryContactType = 2" +
                                                " AND ContactId IS NOT NULL" +
                                                " AND IsPhone = 1",
                                        columns,
                                        "PrimaryDisplayName" +
                                                " COLLATE LOCALIZED ASC");
                        if ((outCursor != null) &&
                                !outCursor.isClosed())
                        {
                            outCursor.move(-1);
                            String[] columnNames = outCursor.getColumnNames();
                            Bundle bundle = null;
                            int columnIndex = -1;
                            // A null column-name array ends the loop before any row is read.
                            while (!outCursor.isClosed() && // iterate through results
                                    outCursor.moveToNext() &&
                                    (columnNames != null))
                            {
                                bundle = new Bundle();
                                String contactId = null;
                                String contactNumber = null;
                                // iterate through columns
                                for (String columnName : columnNames)
                                {
                                    // Cancellation is checked after every column and every row, so
                                    // a cancelled load stops quickly; the partly filled Bundle of
                                    // the current row is still added before the row loop breaks.
                                    if (isCancelled())
                                    {
                                        break;
                                    }
                                    String columnValue = null;
                                    if (!TextUtils.isEmpty(columnName))
                                    {
                                        columnIndex =
                                                outCursor.getColumnIndex(columnName);
                                        if (columnIndex != -1)
                                        {
                                            columnValue = outCursor.getString(columnIndex);
                                        }
                                        // Null and empty values are left out of the Bundle, so
                                        // readers see a missing key, never an empty string.
                                        if (!TextUtils.isEmpty(columnValue))
                                        {
                                            if (columnName.equals("ContactId"))
                                            {
                                                contactId = columnValue;
                                            }
                                            else if (columnName.
                                                    equals("PrimaryPhoneNumber"))
                                            {
                                                contactNumber = columnValue;
                                            }
                                            bundle.putString(columnName, columnValue);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(contactId))
                                {
                                    // An SDK Contact is built from the row's primary phone number
                                    // and the current user and stored by contact id, for the
                                    // adapter's setLabels; rows without a number, or with no
                                    // contactManager, get no entry.
                                    if (!TextUtils.isEmpty(contactNumber) &&
                                            (contactManager != null))
                                    {
                                        Contact contact =
                                                ContactHelper.
                                                        createContact(contactManager,
                                                                user,
                                                                contactNumber);
                                        if (contact != null)
                                        {
                                            contactHashtable.put(contactId, contact);
                                        }
                                    }
                                    // Several rows can share a contact id, but each id is listed
                                    // once, in the order of its first row.
                                    if (!contactIds.contains(contactId))
                                    {
                                        contactIds.add(contactId);
                                    }
                                }
                                // A row with no non-empty values adds no Bundle.
                                if (!bundle.isEmpty())
                                {
                                    contactCollection.add(bundle);
                                }
                                if (isCancelled())
                                {
                                    break;
                                }
                            }
                        }
                    }
                    catch (Throwable throwable)
                    {
                        // On an exception the rows read so far are still returned, because the
                        // result list is built after the try block.
                        a_2.a(throwable);
                    }
                    finally
                    {
                        if ((outCursor != null) &&
                                !outCursor.isClosed())
                        {
                            outCursor.close();
                        }
                    }
                    // The order of these three entries is what CursorLoaderTask.onPostExecute
                    // reads by index.
                    collection = new ArrayList<>();
                    collection.add(contactCollection);
                    collection.add(contactHashtable);
                    collection.add(contactIds);
                }
            }
            return collection;
        }
    }

    /**
     * mUIHandler - Handler class for processing messages on main thread.
     */
    static class mUIHandler extends Handler
    {
        /**
         * - fragmentRef - WeakReference for this TabBossFragment.
         */
        private final WeakReference<TabBossFragment>
                fragmentRef;

        /**
         * FIELD - Constructor - Construct an instance with specified
         * parameters
         *
         * @param fragment
         */
        public mUIHandler(TabBossFragment fragment)
        {
            // Only a weak reference is held, so a queued message does not keep a destroyed
            // fragment in memory.
            fragmentRef =
                    new WeakReference<TabBossFragment>(fragment);
        }

        /**
         * FIELD - handleMessage - Handle Handler thread messages
         *
         * @param message : Message object received on Handler thread
         */
        @Override
        public void handleMessage(Message message)
        {
            // Once the fragment has been collected, pending messages are dropped without effect.
            if (fragmentRef.get() != null)
            {
                fragmentRef.get().onHandleMessage2(message);
            }
        }
    }
}
