/*
 * Shows a grid menu of account actions with the user's avatar and display name, inside several
 * different host activities. When it attaches, it records which host it is in as screenId. That id
 * decides which host panel button setMenuButton toggles, and whether a menu click opens another
 * screen or only hides this fragment. The menu is a list of string keys: defaultMenuItems builds
 * it, updateAccountLayout prunes it with account checks, and MoreAdapter draws it, using a row
 * height that a one-shot layout listener measures. The expected order is onCreate (adapter),
 * onCreateView (views), onActivityCreated (host buttons and grid adapter), then init and
 * restoreState (account and grid contents), with later refreshes coming from account and user
 * callbacks.
 */
package net.synovo.um.android.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserListener;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.User;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;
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
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.PanelButton;
import net.synovo.um.android.util.KeyboardHelper;

/**
 * Registers itself as a UserListener with the user manager in onResume and removes itself in
 * onPause and onDestroy; of its MissingLabelListener methods shown here, none does any work.
 */
public final class MoreMenuFragment extends BaseFragment implements UserListener, MissingLabelListener {

    /**
     * Also used as the Picasso request tag for avatar loads, so they can be cancelled as a group,
     * and as the key passed to the host's hideFragment.
     */
    public static final String TAG = MoreMenuFragment.class.getSimpleName();

    /**
     * Set in init and cleared in onDestroy; onHiddenChanged only asks for an account refresh while
     * this is non-null.
     */
    private Accounts accounts;
    AvatarImageLayout avatarLayout;
    TextView displayNameView;
    BaseActivity baseActivity;
    private PanelButton menuButton;
    private View timelineButton;
    private View dialpadButton;
    private PanelButton contactsButton;
    private View conversationButton;
    View leftPanel;
    View rightPanel;
    Picasso picasso;
    SharedPreferences preferences;
    GridView gridView;
    View menuContainer;
    /**
     * Stays -1 unless detectActivity matches one of its ten host classes; with -1, setMenuButton
     * touches only menuButton and the click listener sets saveBSS to true.
     */
    int screenId = -1;

    MoreAdapter adapter;
    ContactHelper profileHelper;

    /**
     * False until restoreState runs, so onResume does not rebuild the grid before the base
     * fragment has set up the screen once.
     */
    private boolean screenSetUp = false;
    /**
     * Reset in onCreate and set in onDestroy; accountListener checks it because an account
     * callback can arrive after the fragment has been destroyed.
     */
    boolean destroyed = false;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * fragment, so message 1 is handled on that thread.
     */
    MoreFragHandler fragmentHandler = new MoreFragHandler(this);

    /**
     * Passed to getAccountDataRefresh in onHiddenChanged; only AccountsEvent does work, and that
     * work is to store the data and redraw the name and menu.
     */
    private AccountListener accountListener = new AccountListener() {

        @Override
        public void ErrorEvent(String key, ErrorData data) {
            // An account error only reaches a_2.c; the layout is left as it was.
            a_2.c(TAG + " - ErrorEvent", 5);
        }

        @Override
        public void AccountsUpdateEvent(String key, String value) {
        }

        @Override
        public void AccountsEvent(String key, AccountData accountData) {

            a_2.c(TAG + " - AccountsEvent" + " - isDestroy=" + destroyed,
                5);

            // Checks the activity and the destroyed flag first, because both the store call and
            // runOnUiThread need a live activity.
            if (getActivity() != null && !destroyed) {
                KeyboardHelper.storeAccountData(getActivity().getApplicationContext(),
                    accountData);

                // The callback thread is not known here, and updateAccountLayout changes views, so
                // the update is run through the activity's UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAccountLayout();
                    }
                });
            }
        }
    };

    /**
     * Static helper that takes the fragment explicitly. It resets the avatar to the placeholder
     * ao.au and edit mode, then picks a name and an image source. A user from profileHelper
     * supplies the avatar URL, and its display name when a_2.b returns false. With no user and
     * a_2.b false, the stored profile preferences supply the name and an avatar URI instead.
     */
    private static void setUpAvatarLayout(MoreMenuFragment moreMenuFragment) {

        StringBuilder builder = new StringBuilder();
        builder.append(TAG + " - setUpAvatarLayout -");

        // Returns early when the fragment is being removed or its activity is finishing, since
        // Picasso and setText would work on views that are going away.
        if (moreMenuFragment.avatarLayout != null
            && moreMenuFragment.getActivity() != null
            && !moreMenuFragment.getActivity().isFinishing()
            && !moreMenuFragment.isRemoving()) {

            a_2.c(builder.toString(), 5);

            // Showing the placeholder first means a failed or skipped load never leaves the
            // previous user's picture on screen.
            moreMenuFragment.avatarLayout.setMode(AvatarImageLayout.modeEdit);
            moreMenuFragment.avatarLayout.setAvatarImage(ao.au);

            User user = null;
            String displayText = null;
            String avatarPath = null;
            Uri avatarUri = null;

            if (moreMenuFragment.profileHelper != null) {
                user = moreMenuFragment.profileHelper.getUser();
            }

            // When a_2.b returns true, the name view is not written here and keeps whatever
            // updateAccountLayout last put in it.
            if (user != null) {
                avatarPath = user.getAvatarUrl();

                if (moreMenuFragment.displayNameView != null && !a_2.b(moreMenuFragment.getActivity())) {
                    displayText = user.getDisplayName();
                    moreMenuFragment.displayNameView.setText(displayText);
                }
            } else if (!a_2.b(moreMenuFragment.getActivity())){
                // no user: fall back to the stored profile

                if (moreMenuFragment.preferences == null) {
                    // Fetched lazily because onCreate only loads preferences when getContext() is
                    // non-null.
                    moreMenuFragment.preferences = moreMenuFragment.getActivity().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
                }

                if (moreMenuFragment.preferences != null) {
                    String avatarPathPref = moreMenuFragment.preferences.getString(
                        "StoredProfileAvatarUri", null);
                    String firstNamePref = moreMenuFragment.preferences.getString(
                        "StoredProfileFirstName", null);
                    String lastNamePref = moreMenuFragment.preferences.getString(
                        "StoredProfileLastName", null);

                    // The name is built from the stored parts: first "Ana" with last "Lee" gives
                    // "Ana Lee", and an empty first name gives just "Lee".
                    displayText = lastNamePref;

                    if (!TextUtils.isEmpty(firstNamePref)) {
                        displayText = firstNamePref + " " + lastNamePref;
                    }

                    // A stored string that cannot be parsed is caught, leaving avatarUri null, so
                    // the later branch shows the placeholder instead.
                    if (!TextUtils.isEmpty(avatarPathPref)) {
                        try {
                            avatarUri = Uri.parse(avatarPathPref);
                        } catch (Throwable t) {
                            a_2.a(t);
                            avatarUri = null;
                        }
                    }

                    if (moreMenuFragment.displayNameView != null) {
                        moreMenuFragment.displayNameView.setText(displayText);
                    }
                }
            }

            RoundedImageView avatarImageView = moreMenuFragment.avatarLayout.getAvatarImageView();

            // avatarUri and avatarPath are set in separate branches, so at most one of them is
            // present; with neither, the placeholder is shown.
            if (moreMenuFragment.picasso != null && avatarImageView != null
                && (avatarUri != null || !TextUtils.isEmpty(avatarPath))) {

                // cancelTag stops every request carrying this fragment's tag, and cancelRequest
                // stops any load bound to this view, so an older, slower load cannot overwrite the
                // new image.
                moreMenuFragment.picasso.cancelTag(TAG);

                // Cancel load to imageView
                moreMenuFragment.picasso.cancelRequest(avatarImageView);

                if (avatarUri != null) {

                    try {
                        // The request is tagged with TAG so the next call to this method can
                        // cancel it; any exception from Picasso is swallowed and the placeholder
                        // stays.
                        moreMenuFragment.picasso.load(avatarUri)
                            .placeholder(ao.au)
                            .tag(TAG)
                            .transform(new CircleTransform())
                            .into(avatarImageView);
                    } catch (Throwable t) {
                        // ignore throwable
                    }
                } else if (!TextUtils.isEmpty(avatarPath)) {

                    try {
                        moreMenuFragment.picasso.load(avatarPath)
                            .placeholder(ao.au)
                            .tag(TAG)
                            .transform(new CircleTransform())
                            .into(avatarImageView);
                    } catch (Throwable t) {
                        // ignore throwable
                    }
                }
            } else {
                moreMenuFragment.avatarLayout.setAvatarImage(ao.au);
            }

        } else {
            a_2.c(builder.append(" avatarLayout is null || getActivity is null || isfinishing || isremoving").toString(),
                5);
        }
    }

    /**
     * Creates the fragment through Fragment.instantiate with no arguments bundle, so every setting
     * comes from the host and the lifecycle, not from arguments.
     */
    public static Fragment newInstance(Context context) {
        return Fragment.instantiate(context, MoreMenuFragment.class.getName());
    }

    /**
     * Older attach path; it resolves the host exactly as the Context overload does.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a_2.c(TAG + " - onAttach", 5);

        detectActivity(activity);
    }

    /**
     * In androidx, super.onAttach(Context) also calls onAttach(Activity) when the host is an
     * activity, so detectActivity can run twice; both runs give the same screenId.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        a_2.c(TAG + " - onAttach", 5);
        detectActivity(context);
    }

    /**
     * Maps the host's class to screenId with instanceof, so subclasses match too and the first
     * match in this order wins. A context that is not a BaseActivity leaves baseActivity as it
     * was. For example, a TabDialpadActivity host gives 52, which makes setMenuButton toggle
     * dialpadButton and makes clicks pass saveBSS as false.
     */
    private void detectActivity(Context context) {
        a_2.c(TAG + " - onAttach", 5);

        if (context != null && context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }

        if (baseActivity != null) {
            if (baseActivity instanceof TabTimeLineActivity) {
                screenId = 1;
            } else if (baseActivity instanceof TabDialpadActivity) {
                screenId = 52;
            } else if (baseActivity instanceof AddFundsActivity) {
                screenId = 9;
            } else if (baseActivity instanceof FundingTopUpActivity) {
                screenId = 46;
            } else if (baseActivity instanceof SettingsActivity) {
                screenId = 14;
            } else if (baseActivity instanceof SupportActivity) {
                screenId = 23;
            } else if (baseActivity instanceof ContactsListActivity) {
                screenId = 28;
            } else if (baseActivity instanceof TabConversationActivity) {
                screenId = 53;
            } else if (baseActivity instanceof FriendForeverActivity) {
                screenId = 21;
            } else if (baseActivity instanceof FundingMoneyTransferActivity) {
                screenId = 61;
            }
        }
    }

    /**
     * Runs before onCreateView, so the adapter exists by the time onActivityCreated attaches it to
     * the grid.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);

        // Field initializers run at construction, so clickListener, though declared near the end
        // of the class, is already set when it is handed to the adapter here.
        adapter = new MoreAdapter(getContext(), as.hi);
        adapter.setClickListener(clickListener);

        // Cleared at the start of the lifecycle so accountListener accepts callbacks again until
        // onDestroy.
        destroyed = false;

        // The same preferences file is loaded again lazily in setUpAvatarLayout and
        // updateAccountLayout if this lookup is skipped.
        if (getContext() != null) {
            preferences = getContext().getSharedPreferences(
                "IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
        }
    }

    /**
     * Binds the avatar, name, grid, container and side panel views. If inflation fails, it returns
     * null and every view field stays null; the rest of the class checks each of them before use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        a_2.c(TAG + " - onCreateView", 5);

        View rootView = null;

        if (inflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            try {
                // Inflate the layout for this fragment
                rootView = inflater.inflate(bi.bt, container, false);
            } catch (Throwable t) {
                // ignore throwable
            }
        }

        if (rootView != null) {

            avatarLayout = (AvatarImageLayout) rootView.findViewById(as.hn);
            displayNameView = (TextView) rootView.findViewById(as.ho);
            gridView = (GridView) rootView.findViewById(as.hj);
            menuContainer = rootView.findViewById(as.hk);
            leftPanel = rootView.findViewById(as.hl);
            rightPanel = rootView.findViewById(as.hm);

            ViewTreeObserver observer = null;

            if (menuContainer != null) {
                observer = menuContainer.getViewTreeObserver();
            }

            // The listener measures menuContainer after layout to size the grid rows, then removes
            // itself; onDestroy removes it too in case it never saw a positive height.
            if (observer != null) {
                observer.addOnGlobalLayoutListener(layoutListener);
            }
        }

        return rootView;
    }

    /**
     * Needs the host activity. The panel buttons are looked up in the activity's own view tree,
     * not in the fragment's layout, so they exist only while this fragment sits in a host that has
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        a_2.c(TAG + " - onActivityCreated", 5);

        if (getActivity() != null) {
            this.profileHelper = ContactHelper.getInstance(getActivity());
            this.picasso = Picasso.with(getActivity());
        }

        if (baseActivity != null) {
            this.menuButton = (PanelButton) baseActivity.findViewById(as.mN);
            this.timelineButton = baseActivity.findViewById(as.mO);
            this.dialpadButton = baseActivity.findViewById(as.mI);
            this.contactsButton = (PanelButton) baseActivity.findViewById(as.mJ);
            this.conversationButton = baseActivity.findViewById(as.mH);
        }

        // The adapter is attached only here, after both onCreate (adapter) and onCreateView (grid)
        // have run.
        if (this.gridView != null) {
            this.gridView.setAdapter(this.adapter);
        }
    }

    /**
     * Base fragment hook. It gets Accounts from the application context, not the activity, and
     * fills the name and menu at once through updateAccountLayout.
     */
    @Override
    protected void init() {
        super.init();

        a_2.c(TAG + " - init", 5);

        Context context = null;
        if (getActivity() != null) {
            context = getActivity().getApplicationContext();
        }

        if (context != null) {
            accounts = Accounts.getInstance(context);
            updateAccountLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);

        // When the activity is restarting, listener registration and the grid rebuild are skipped
        // for this resume.
        if (!isActivityRestarting()) {

            UserManager userManager = AppManager.getUserManager();

            // Only a logged-in user with a non-null User registers this fragment for onUserStored
            // callbacks; onPause undoes it.
            if (userManager != null && userManager.getUser() != null && userManager.isLoggedIn()) {
                userManager.addListener(this);
            }

            // The grid is rebuilt on resume only after restoreState has run once, which is the
            // only place screenSetUp becomes true.
            if (screenSetUp) {
                a_2.c(TAG + " - onResume - afterScreenSetup", 5);
                ensureHandler();
            }
        }
    }

    /**
     * Base fragment hook; it marks the screen as set up so later resumes rebuild it too, and fills
     * the grid now.
     */
    @Override
    protected void restoreState() {

        screenSetUp = true;

        a_2.c(TAG + " - onSetUpScreen", 5);
        ensureHandler();
    }

    @Override
    public void onPause() {
        super.onPause();

        a_2.c(TAG + " - onPause", 5);

        UserManager userManager = AppManager.getUserManager();

        // The counterpart to the addListener call in onResume; it runs on every pause, whether or
        // not registration happened.
        if (userManager != null) {
            userManager.removeListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        a_2.c(TAG + " - onStop", 5);

        // Leaves the host's panel buttons as they are when the menu is not showing: menuButton
        // unchecked and the host's own tab button disabled or toggled by setMenuButton.
        setMenuButton(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        a_2.c(TAG + " - onDetach", 5);

        // After this, the click listener's baseActivity check fails and clicks start nothing;
        // screenId keeps its value.
        baseActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        a_2.c(TAG + " - onDestroy", 5);

        UserManager userManager = AppManager.getUserManager();
        accounts = null;
        // Set before the listener is removed, so any account callback still in flight is ignored
        // by accountListener.
        destroyed = true;

        if (userManager != null) {
            userManager.removeListener(this);
        }

        // Removes the layout listener if it never removed itself, which happens when the container
        // never had a positive inner height.
        if (menuContainer != null) {

            // removeOnGlobalLayoutListener exists from API 16; older platforms only have the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                menuContainer.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
            } else {
                menuContainer.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    @Override
    protected void onAnimationStarted() {
        super.onAnimationStarted();

        // menuButton stays disabled from the start of the base fragment's animation until
        // onAnimationFinished enables it again.
        if (menuButton != null) {
            menuButton.setEnabled(false);
        }
    }

    @Override
    protected void onAnimationFinished() {
        super.onAnimationFinished();

        // The checked state follows the fragment's visibility once the animation ends, so showing
        // checks the menu button and hiding unchecks it.
        if (isVisible()) {
            setMenuButton(true);
        } else {
            setMenuButton(false);
        }

        if (menuButton != null) {
            menuButton.setEnabled(true);
        }
    }

    /**
     * Despite its name, it posts a full rebuild to the UI thread. The grid is first filled with
     * the unfiltered default list, then updateAccountLayout filters and refills it. The avatar is
     * set up last. The synchronized keyword guards only the posting, not the Runnable's run.
     */
    private synchronized void ensureHandler() {

        StringBuilder builder = new StringBuilder();
        builder.append(TAG + " - setUpScreen");

        if (getActivity() == null) {
            a_2.c(builder.append(" - getActivity is null").toString(),
                5);
        } else {
            a_2.c(builder.toString(), 5);

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (adapter != null) {
                        // Turning off auto-notify stops clear and addAll from each redrawing the
                        // grid; one notifyDataSetChanged at the end redraws it once.
                        adapter.setNotifyOnChange(false);
                        adapter.clear();

                        ArrayList list = defaultMenuItems();

                        if (gridView != null) {
                            int colSize = 3;
                            int visibility = View.GONE;

                            // Four items use two columns with the side panels shown, so a 2x2
                            // block is framed; any other count uses three columns with the panels
                            // gone. The six default items give 3x2.
                            if (list != null && list.size() == 4) {
                                colSize = 2;
                                visibility = View.VISIBLE;
                            }

                            gridView.setNumColumns(colSize);
                            gridView.invalidate();

                            if (leftPanel != null) {
                                leftPanel.setVisibility(visibility);
                            }

                            if (rightPanel != null) {
                                rightPanel.setVisibility(visibility);
                            }
                        }

                        adapter.addAll(list);

                        adapter.setNotifyOnChange(true);
                        adapter.notifyDataSetChanged();
                    }

                    if (avatarLayout != null) {
                        avatarLayout.setClickable(true);
                        avatarLayout.setOnClickListener(clickListener);
                        // When screenId is 17, the same id the avatar click would open, the avatar
                        // is disabled instead of opening its own screen.
                        if (screenId == 17) {
                            avatarLayout.setEnabled(false);
                        }
                    }

                    // Name and menu are drawn first, then the avatar, which can overwrite the name
                    // view when a_2.b returns false.
                    updateAccountLayout();
                    setUpAvatarLayout(MoreMenuFragment.this);
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        a_2.c(TAG + " - onHiddenChanged - hidden=" + hidden
            + "- isVisible()=" + isVisible(), 5);

        // Each time the fragment is shown on a live activity, it asks for fresh account data; the
        // answer reaches accountListener, which stores it and redraws.
        if (!hidden && getActivity() != null && !getActivity().isFinishing() && !isRemoving()) {

            a_2.c(TAG + " - InitUpdateAccountLayout", 5);

            if (accounts != null) {
                accounts.getAccountDataRefresh(accountListener);
            }
        }
    }

    /**
     * menuButton's checked state follows status. Timeline, dialpad and conversation hosts enable
     * their tab button to match status, while a contacts host sets its button's checked state to
     * the opposite. Example: status true in a TabConversationActivity host checks menuButton and
     * enables conversationButton. For any other screenId, only menuButton changes.
     */
    public void setMenuButton(boolean status) {

        try {
            if (menuButton != null) {
                menuButton.setChecked(status);
            }

            if (screenId == 1) {
                if (timelineButton != null) {
                    timelineButton.setEnabled(status);
                }
            } else if (screenId == 52) {
                if (dialpadButton != null) {
                    dialpadButton.setEnabled(status);
                }
            } else if (screenId == 28) {
                if (contactsButton != null) {
                    contactsButton.setChecked(!status);
                }
            } else if (screenId == 53) {
                if (conversationButton != null) {
                    conversationButton.setEnabled(status);
                }
            }
        } catch (Throwable t) {
            // Any error from the host's buttons is passed to a_2.a instead of escaping the
            // lifecycle callback that called this method.
            a_2.a(t);
        }
    }

    /**
     * Sets the display name and rebuilds the filtered menu. When a_2.b returns false, the name
     * comes from a logged-in user, or else from the stored profile preferences. Otherwise it comes
     * from AccountData's first and last names. Items are then removed by the a_2 checks, "rates"
     * may be inserted, and the grid is resized.
     */
    final void updateAccountLayout() {

        StringBuilder builder = new StringBuilder();
        builder.append(TAG + " - UpdateAccountLayout -");

        // Skips everything while the activity is missing, finishing or removing this fragment,
        // since the views and string lookups would belong to a screen that is going away.
        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {

            a_2.c(builder.append(" getActivity is null || isfinishing || isremoving").toString(), 5);
        } else {

            Context appContext = getActivity().getApplicationContext();

            if (appContext == null) {
                a_2.c(builder.append(" appContext is null").toString(), 5);
            } else {

                AccountData accountData = AccountData.getInstance(appContext);

                // Without a name view, which is the case before onCreateView or after a failed
                // inflate, the menu is not rebuilt either, so ensureHandler's unfiltered list
                // stays.
                if (accountData != null && displayNameView != null) {
                    String profileName = null;

                    if (!a_2.b(getActivity())) {
                        builder.append(" - child - ");

                        UserManager userManager = AppManager.getUserManager();
                        User user = null;

                        if (userManager != null) {
                            user = userManager.getUser();

                            // A user who exists but is not logged in falls through to the stored
                            // preference names, like a null user does.
                            if (user != null && userManager.isLoggedIn()) {
                                profileName = user.getDisplayName();
                            } else { // might be logged out so, gather data from pref

                                if (preferences == null) {
                                    preferences = getActivity()
                                        .getSharedPreferences(
                                            "IDT_UMA_PREFERENCES",
                                            Context.MODE_PRIVATE);
                                }

                                if (preferences != null) {
                                    String firstNamePref = preferences.getString(
                                        "StoredProfileFirstName", null);
                                    String lastNamePref = preferences
                                        .getString(
                                            "StoredProfileLastName",
                                            null);

                                    // Same composition as in setUpAvatarLayout: first "Ana" with
                                    // last "Lee" gives "Ana Lee", and an empty first name gives
                                    // the last name alone.
                                    profileName = lastNamePref;

                                    if (!TextUtils.isEmpty(firstNamePref)) {
                                        profileName = firstNamePref + " " + lastNamePref;
                                    }
                                }
                            }
                        }
                    } else {
                        builder.append(" - master - ");
                        String firstName = accountData.firstName;
                        String lastName = accountData.lastName;

                        // Built the same way from AccountData's fields: firstName "Ana", lastName
                        // "Lee" gives "Ana Lee".
                        profileName = lastName;

                        if (!TextUtils.isEmpty(firstName)) {
                            profileName = firstName + " " + lastName;
                        }
                    }

                    a_2.c(
                        builder.append("[displayName:").append(profileName)
                            .append("]").toString(), 5);

                    displayNameView.setText(profileName);

                    // An empty or null name hides the text view, so it takes no space instead of
                    // showing a blank line.
                    if (TextUtils.isEmpty(profileName)) {
                        displayNameView.setVisibility(View.GONE);
                    } else {
                        displayNameView.setVisibility(View.VISIBLE);
                    }

                    // A new default list on each call keeps exclusions from an earlier call from
                    // carrying over to this one.
                    ArrayList<String> menuItems = defaultMenuItems();

                    boolean excludeAddFunds = false;
                    boolean excludeFriends = false;
                    boolean excludeTopUp = false;
                    boolean excludeMoneyTransfer = false;

                    /*EXCLUDE ADD FUNDS, MONEY TRANSFER AND MONEY TRANSACTION IF ACCOUNT TYPE IS NOT MASTER*/
                    if (!a_2.b(getActivity())) {
                        a_2.c(TAG
                                + " - UpdateAccountLayout - account is not master - excluded add fund, MTU, MT",
                            5);
                        // When a_2.b returns false, addFunds is removed, and the two checks below
                        // remove topUp and moneytransfer as well.
                        excludeAddFunds = true;
                    }
                    /*EXCLUDE FRIEND FOREVER*/
                    if ((a_2.i(getActivity())
                        && a_2.k(getActivity())
                        && a_2.m(getActivity()) && a_2
                        .o(getActivity()))) {
                        a_2.c(TAG
                            + " - UpdateAccountLayout - FriendForever is excluded", 5);
                        // Friends is removed only when all four of a_2.i, a_2.k, a_2.m and a_2.o
                        // return true.
                        excludeFriends = true;
                    }
                    // Either a true a_2.B or a false a_2.b is enough to remove topUp.
                    if (a_2.B(getActivity())
                        || !a_2.b(getActivity())) {
                        a_2.c(
                                TAG
                                        + " - UpdateAccountLayout - topup is excluded OR child account",
                                5);
                        excludeTopUp = true;
                    }
                    // Either a true a_2.D or a false a_2.b is enough to remove moneytransfer.
                    if (a_2.D(getActivity())
                        || !a_2.b(getActivity())) {
                        a_2
                            .c(TAG
                                    + " - UpdateAccountLayout - money transfer is excluded OR child account",
                                5);
                        excludeMoneyTransfer = true;
                    }
                    // ArrayList.remove(Object) removes the first matching key and does nothing if
                    // it is absent, so each removal is harmless on a list that lacks the key.
                    if (excludeAddFunds) {
                        menuItems.remove("addFunds");
                    }
                    if (excludeMoneyTransfer) {
                        menuItems.remove("moneytransfer");
                    }
                    if (excludeTopUp) {
                        menuItems.remove("topUp");
                    }
                    if (excludeFriends) {
                        menuItems.remove("friends");
                    }

                    // add rates menu item
                    if (checkAddRateButton(excludeAddFunds, excludeFriends,
                        excludeMoneyTransfer, excludeTopUp)
                        && !menuItems.contains("rates") && menuItems.size() < 6) {
                        // Any exclusion puts "rates" just before "settings". Example: with a_2.b
                        // false and everything else false, three items are removed, leaving
                        // [friends, settings, support]; "rates" then goes in at index 1, giving
                        // four items and so a 2x2 grid with side panels. With no exclusions, the
                        // list stays at six items without "rates".
                        int settingsIndex = menuItems.indexOf("settings");
                        if (settingsIndex != -1) {
                            menuItems.add(settingsIndex, "rates");
                        }
                    }

                    // Uses the same column rule as ensureHandler, but counts the filtered list, so
                    // the column count and the panels follow the items that actually remain.
                    if (adapter != null) {
                        adapter.setNotifyOnChange(false);

                        if (gridView != null) {
                            int colSize = 3;
                            int visibility = View.GONE;

                            if (menuItems.size() == 4) {
                                colSize = 2;
                                visibility = View.VISIBLE;
                            }

                            gridView.setNumColumns(colSize);
                            gridView.invalidate();

                            if (leftPanel != null) {
                                leftPanel.setVisibility(visibility);
                            }

                            if (rightPanel != null) {
                                rightPanel.setVisibility(visibility);
                            }

                            gridView.invalidate();
                        }

                        // Replaces whatever ensureHandler or an earlier call put into the adapter;
                        // the single notify below redraws the grid once.
                        adapter.clear();
                        adapter.addAll(menuItems);

                        adapter.setNotifyOnChange(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    a_2.c(builder.append(" accountData is null || profile name is null").toString(), 5);
                }
            }
        }
    }

    /**
     * Returns true when at least one exclusion flag is set; the count is only compared with zero.
     * Example: (false, false, false, true) gives a sum of 1 and true, and all false gives 0 and
     * false.
     */
    public static boolean checkAddRateButton(boolean excludeAddFunds, boolean excludeFriends, boolean excludeMoneyTransfer, boolean excludeTopUp) {
        int sum = 0;

        if (excludeAddFunds) {
            sum = sum + 1;
        }

        if (excludeMoneyTransfer) {
            sum = sum + 1;
        }

        if (excludeFriends) {
            sum = sum + 1;
        }

        if (excludeTopUp) {
            sum = sum + 1;
        }

        return sum > 0;
    }

    /**
     * No-op; request results do not change this menu.
     */
    @Override
    public void onUserRequestFinished(AppResponse response) {

    }

    /**
     * The listener thread is not known here; ensureHandler moves the rebuild onto the UI thread.
     */
    @Override
    public void onUserStored(User user) {
        a_2.c(TAG + " - onUserStored", 5);
        ensureHandler();
    }

    /**
     * No-op; verification codes do not affect this menu.
     */
    @Override
    public void onVerificationCodeReceived(UserManager.VerificationCode code, String value) {

    }

    /**
     * Returns a new mutable list each time, so callers can remove keys freely. The order here is
     * the grid order, and "rates" is never included; updateAccountLayout adds it when needed.
     */
    static ArrayList<String> defaultMenuItems() {
        ArrayList<String> defaultItems = new ArrayList<>();

        defaultItems.add("addFunds");
        defaultItems.add("moneytransfer");
        defaultItems.add("topUp");
        defaultItems.add("friends");
        defaultItems.add("settings");
        defaultItems.add("support");

        return defaultItems;
    }

    /**
     * No-op, as is MissingLabelErrorEvent below.
     */
    @Override
    public void MissingLabelEvent(String key, String value) {

    }

    @Override
    public void MissingLabelErrorEvent(String key) {

    }

    /**
     * No-op; errors reported through this callback leave the menu unchanged.
     */
    @Override
    public void ErrorEvent(String key, ErrorData errorData) {

    }

    /**
     * Handles only what == 1, which hides this fragment through a transaction; every other
     * message, and any message while the activity is finishing or this fragment is being removed,
     * is ignored. It is synchronized like ensureHandler, and it runs on the handler's thread.
     */
    public synchronized void onHandleFragmentMessage(Message msg) {

        if (msg != null) {

            if (getActivity() != null && !getActivity().isFinishing()
                && !isRemoving()) {

                if (msg.what == 1) {

                    StringBuilder builder = new StringBuilder();
                    builder.append(TAG + " - hideFragment");

                    FragmentManager fragmentManager = null;

                    if (getActivity() != null) {
                        fragmentManager = getActivity()
                            .getSupportFragmentManager();
                    }

                    if (fragmentManager == null) {
                        a_2.c(builder
                            .append(" - fragmentManager is null").toString(), 5);
                    } else {

                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.hide(MoreMenuFragment.this);

                        // stateSaved comes from the base fragment. Once state is saved, a plain
                        // commit would throw, so the hide is committed allowing state loss.
                        if (stateSaved) {
                            // commit should be allowed as this is used as
                            // callback
                            // using handler
                            transaction.commitAllowingStateLoss();
                        } else {
                            try {
                                transaction.commit();
                            } catch (IllegalStateException e) {
                                // The failed transaction was not committed, so a new one with the
                                // same hide is built and committed allowing state loss.
                                a_2.c(builder.append(" - commit illegal state").toString(), 5);
                                a_2.a(e);

                                // commit should be allowed as this is used as
                                // callback
                                // using handler
                                fragmentManager.beginTransaction()
                                    .hide(MoreMenuFragment.this)
                                    .commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so messages still queued do not keep the fragment
     * in memory; once it has been collected, messages are dropped.
     */
    static class MoreFragHandler extends Handler {

        private WeakReference<MoreMenuFragment> fragmentRef;

        MoreFragHandler(MoreMenuFragment fragment) {
            super();
            this.fragmentRef = new WeakReference<MoreMenuFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onHandleFragmentMessage(msg);
            }
        }
    }

    /**
     * Inner adapter that turns each menu key into an icon button and a label, caches views through
     * a ViewHolder, and sizes rows from rowHeight. The SuppressLint NewApi annotation covers the
     * setBackground call in getView.
     */
    @SuppressLint("NewApi")
    final class MoreAdapter extends ArrayAdapter<String> {

        /**
         * View.setTag(int, Object) only accepts keys that are app resource ids, so a resource
         * constant is used; the key keeps the holder apart from the button's plain tag, which
         * holds the menu key.
         */
        private final int tagKey = as.bm;
        /**
         * A key that is missing from this table counts as enabled in getView.
         */
        private Hashtable<String, Boolean> enabledStates = new Hashtable<String, Boolean>();
        private SingleClickListener clickListener;
        /**
         * Set on buttons once, when they are inflated, and forwards to whatever clickListener is
         * current, so a later setClickListener also reaches views that already exist.
         */
        private SingleClickListener itemClickHandler = new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (clickListener != null) {
                    clickListener.onSingleClick(view);
                }
            }
        };
        /**
         * Zero until setRowHeight receives a positive container height; until then, rows keep the
         * height from their layout.
         */
        private int rowHeight;
        private MoreMenuFragment fragment;

        /**
         * Keeps the enclosing fragment so getView can load titles through fragment.getString.
         */
        MoreAdapter(Context ctx, int resource) {
            super(ctx, resource);

            fragment = MoreMenuFragment.this;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            String menuTitle = getItem(position);

            // icon, title and background of the item
            int iconRes = 0;
            String title = null;
            int backgroundRes = 0;

            // Try inflating if view is null
            if (convertView == null) {
                // A new view is inflated only when there is none to recycle; recycled views
                // already carry their holder under tagKey.
                LayoutInflater inflater = null;

                if (getContext() != null) {
                    inflater = LayoutInflater.from(getContext());
                }

                if (inflater != null) {
                    try {
                        convertView = inflater.inflate(bi.cv, parent, false);
                    } catch (Throwable t) {
                        // ignore throwable
                    }
                }

                if (convertView != null) {
                    // Create the holder
                    ViewHolder playerViewHolder = new ViewHolder();
                    playerViewHolder.iconButton = (ImageButton) convertView.findViewById(as.hh);
                    playerViewHolder.label = (TextView) convertView.findViewById(as.hi);
                    // The holder goes under the keyed tag, leaving the plain tag free for the menu
                    // key that clickListener reads through getTag().
                    convertView.setTag(tagKey, playerViewHolder);

                    if (playerViewHolder.iconButton != null) {
                        // Set again in the fill step below, because a recycled view can be showing
                        // a different key now.
                        playerViewHolder.iconButton.setTag(menuTitle);
                        playerViewHolder.iconButton.setOnClickListener(itemClickHandler);
                    }
                }
            }

            ViewHolder viewHolder = null;

            // fill in your items
            if (convertView != null) {

                // Each row is half the container height, so exactly two rows fill it. Example: 600
                // px of inner height gives 300 px rows, and a rowHeight of 0 gives -1, which
                // leaves the layout params alone.
                int itemHeight = rowHeight <= 0 ? -1
                    : rowHeight / 2;
                viewHolder = (ViewHolder) convertView.getTag(tagKey);

                if (itemHeight > 0) {
                    ViewGroup.LayoutParams layoutParams = convertView
                        .getLayoutParams();

                    if (layoutParams != null) {
                        layoutParams.height = itemHeight;
                    }

                    convertView.setLayoutParams(layoutParams);
                    convertView.invalidate();
                }
            }

            // A blank key or a missing holder returns the view unfilled.
            if (!TextUtils.isEmpty(menuTitle) && viewHolder != null) {

                // Each known key picks an icon and a title string, and only topUp adds a
                // background. An unknown key keeps iconRes and backgroundRes at 0 and title null,
                // so the icon and background are cleared and the label is empty.
                if (menuTitle.equals("addFunds")) {
                    iconRes = ao.P;
                    title = fragment.getString(a_2.dT);
                } else if (menuTitle.equals("topUp")) {
                    iconRes = ao.V;
                    title = fragment.getString(a_2.dU);
                    backgroundRes = ao.s;
                } else if (menuTitle.equals("friends")) {
                    iconRes = ao.Q;
                    title = fragment.getString(a_2.dV);
                } else if (menuTitle.equals("rates")) {
                    iconRes = ao.S;
                    title = fragment.getString(a_2.dW);
                } else if (menuTitle.equals("settings")) {
                    iconRes = ao.T;
                    title = fragment.getString(a_2.dX);
                } else if (menuTitle.equals("support")) {
                    iconRes = ao.U;
                    title = fragment.getString(a_2.dY);
                } else if (menuTitle.equals("moneytransfer")) {
                    iconRes = ao.R;
                    title = fragment.getString(a_2.em);
                }

                boolean enabled = true;
                if (enabledStates != null) {
                    Boolean temp = enabledStates.get(menuTitle);

                    if (temp != null) {
                        enabled = temp;
                    }
                }

                if (viewHolder.iconButton != null) {
                    viewHolder.iconButton.setTag(menuTitle);
                    viewHolder.iconButton.setEnabled(enabled);

                    try {

                        // Zero means no resource, so the drawable is cleared; otherwise a recycled
                        // view would keep the previous item's icon. The background follows the
                        // same rule.
                        if (iconRes == 0) {
                            viewHolder.iconButton.setImageDrawable(null);
                        } else {
                            viewHolder.iconButton.setImageResource(iconRes);
                        }

                        if (backgroundRes == 0) {
                            viewHolder.iconButton.setBackground(null);
                        } else {
                            viewHolder.iconButton.setBackgroundResource(backgroundRes);
                        }
                    } catch (Throwable t) {
                        a_2.a(t);
                    }
                }

                if (viewHolder.label != null) {
                    viewHolder.label.setText(title);
                }
            }

            return convertView;
        }

        /**
         * Ignores values of zero or less and redraws only on a real change, so repeated layout
         * passes with the same height do not rebind the grid.
         */
        final void setRowHeight(int v) {

            if (v > 0) {
                boolean changed = rowHeight != v;
                this.rowHeight = v;

                if (changed) {
                    notifyDataSetChanged();
                }
            }
        }

        final void setClickListener(SingleClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * ViewHolder class
         */
        class ViewHolder {

            /**
             * Both fields can be null if the item layout lacks the views; getView checks each one
             * before use.
             */
            private ImageButton iconButton;
            private TextView label;
        }
    }

    /**
     * Computes the container's inner height and hands it to the adapter, then removes itself after
     * the first positive value, so it runs to completion once. Example: a height of 640 with top
     * and bottom padding of 20 each gives 600, so the rows are 300 each. Non-positive results
     * leave it registered until onDestroy.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            if (menuContainer != null) {
                int height = menuContainer.getHeight();
                int pt = menuContainer.getPaddingTop();
                int pb = menuContainer.getPaddingBottom();

                if (pt > 0) {
                    height = height - pt;
                }

                if (pb > 0) {
                    height = height - pb;
                }

                if (height > 0) {

                    if (adapter != null) {
                        adapter.setRowHeight(height);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        menuContainer.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    } else {
                        menuContainer.getViewTreeObserver()
                            .removeGlobalOnLayoutListener(this);
                    }
                }
            }
        }
    };

    /**
     * Handles both the avatar, identified by its view id, and the menu buttons, identified by
     * their string tag key.
     */
    SingleClickListener clickListener = new SingleClickListener() {

        @Override
        public void onSingleClick(View v) {

            if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())
                && !isRemoving()) {

                if (v != null) {
                    int viewId = v.getId();
                    Object tag = v.getTag();
                    String tagStr = null;

                    if (tag != null && tag instanceof String) {
                        tagStr = (String) tag;
                    }

                    a_2.c(TAG + " - onSingleClick" + " - tag=" + tagStr, 5);

                    // saveBSS is true for every host except the four tab screens 1, 52, 28 and 53,
                    // and is passed on to each startActivity call below.
                    boolean saveBSS = false;

                    StringBuilder builder = new StringBuilder();
                    builder.append(TAG + " - onSingleClick");
                    builder.append(" - tag:").append(tagStr);

                    if (screenId != 1
                        && screenId != 52
                        && screenId != 28
                        && screenId != 53) {
                        saveBSS = true;
                    }

                    if (baseActivity != null && !baseActivity.isFinishing() && !isRemoving()) {

                        // The id is checked before the tag, so the avatar is handled even though
                        // it carries no menu key.
                        if (viewId == as.hn) {
                            if (screenId != 17) {
                                baseActivity.startActivity(17, screenId, saveBSS);
                            }
                        } else if (!TextUtils.isEmpty(tagStr)) {

                            // Each key follows one pattern: on any other host, open that key's
                            // screen id; if the host already is that screen, post message 1 so the
                            // handler hides this fragment. A null handler returns early and skips
                            // the hideFragment step below.
                            if (tagStr.equals("addFunds")) {

                                // Add funds
                                if (screenId != 9) {
                                    baseActivity.startActivity(9, screenId, saveBSS);
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("topUp")) {

                                // Top up
                                if (screenId != 46) {
                                    try {
                                        // Prefers the helper's external top-up intent. A null
                                        // intent, or any exception while building or starting it,
                                        // falls back to the host's own screen 46.
                                        Intent intent = PhoneNumberHelper.BossMoney.getTopUpIntent(getActivity(), null);
                                        if (intent != null) {
                                            // go to the activity of boss money!
                                            a_2.c(builder.append(" - has boss money intent").toString(), 5);
                                            startActivity(intent);
                                        } else {
                                            baseActivity.startActivity(46, screenId, saveBSS);
                                        }
                                    } catch (Exception e) {
                                        baseActivity.startActivity(46, screenId, saveBSS);
                                    }
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("settings")) {

                                // Settings
                                if (screenId != 14) {
                                    baseActivity.startActivity(14,
                                        screenId, saveBSS);
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("support")) {

                                // Support
                                if (screenId != 23) {
                                    baseActivity.startActivity(23,
                                        screenId, saveBSS);
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("rates")) {

                                // Rates
                                if (screenId != 24) {
                                    baseActivity.startActivity(24,
                                        screenId, saveBSS);
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("friends")) {

                                // Friend forever
                                if (screenId != 21) {
                                    // The base fragment's progress dialog calls run before the
                                    // host starts screen 21.
                                    startProgressDialog2();
                                    hideProgressDialog(true);
                                    baseActivity.startActivity(21, screenId, saveBSS);
                                }
                                else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            } else if (tagStr.equals("moneytransfer")) {
                                // Money transfer
                                if (screenId != 61) {
                                    // Same fallback as topUp: the helper's money transfer intent
                                    // first, then the host's screen 61 if that is null or throws.
                                    try {
                                        Intent intent = PhoneNumberHelper.BossMoney.getMoneyTransferIntent(getActivity(), null);
                                        if (intent != null) {
                                            // go to the activity of boss money!
                                            a_2.c(builder.append(" - has boss money intent").toString(), 5);
                                            startActivity(intent);
                                        } else {
                                            baseActivity.startActivity(61, screenId, saveBSS);
                                        }
                                    } catch (Exception e) {
                                        baseActivity.startActivity(61, screenId, saveBSS);
                                    }
                                } else {

                                    if (fragmentHandler == null) {
                                        return;
                                    }

                                    fragmentHandler.sendEmptyMessage(1);
                                }
                            }
                        }

                        // Runs after every branch that did not return early, including those that
                        // already posted message 1, so the host is asked to hide this fragment by
                        // TAG and the panel buttons are reset in every case.
                        baseActivity.hideFragment(TAG, false);
                        setMenuButton(false);
                    }
                }
            }
        }
    };
}
