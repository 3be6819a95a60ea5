/*
 * Shows a profile form with first name, last name, email and birthday fields and a round avatar,
 * filling the fields from a saved instance Bundle or from AccountData and loading the avatar
 * through Picasso. onCreateView looks up the views, onActivityCreated gets the UserManager and
 * Picasso and either restores saved text or starts an UpdateLayoutTask in MODE_VERIFICATION, and
 * init reads AccountData according to the restoredFromState flag that onActivityCreated sets. The
 * single updateTask field is shared by onActivityCreated, onUserStored, updateLayout and the task
 * itself: each start cancels the task held there, and the task clears the field when it finishes
 * or is cancelled. The fragment is registered as a UserListener only between onResume and onPause,
 * so onUserStored refreshes the layout only while the fragment is resumed.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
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

import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.util.FeatureUtils;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;

/**
 * Clicks on the continue, Facebook-import and skip views are forwarded to the inherited
 * onFragmentClick2; of the UserListener callbacks, only onUserStored changes the screen.
 */
public final class BuildProfileFragment extends BaseFragment implements View.OnClickListener, UserListener {

    public static final String TAG = BuildProfileFragment.class.getSimpleName();

    private static BuildProfileFragment instance = null;

    /**
     * Creates one shared instance on first call; synchronized so two threads calling at once
     * cannot both create it. The public constructor still allows other instances that are separate
     * from this one.
     */
    public static synchronized BuildProfileFragment getInstance() {
        if (null == instance)
            instance = new BuildProfileFragment();

        return instance;
    }

    /**
     * Holds at most one pending task; updateLayout reads its mode to decide whether to abort, so
     * the task must null this field when it ends.
     */
    private UpdateLayoutTask updateTask;

    private UserManager userManager;
    private Picasso picasso;
    private AvatarImageLayout avatarLayout;
    private View avatarPlaceholder;

    private UMV3CustomEditTextLayout firstNameLayout;
    private UMV3CustomEditTextLayout lastNameLayout;
    private UMV3CustomEditTextLayout emailLayout;
    private TextView birthdayView;

    private AccountData accountData;

    public BuildProfileFragment() {
        super();
    }

    /**
     * True from onActivityCreated finding a saved Bundle until the next init, which resets it;
     * while true, no verification task starts and init keeps the restored text instead of loading
     * AccountData.
     */
    private boolean restoredFromState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();

        if (null != context) {

            context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        a_2.c(TAG + " - onAttach", 5);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With no container the base view is returned and none of the view fields are set; the
        // null checks on those fields in later methods cover this case.
        if (null == container)
            return super.onCreateView(inflater, container, savedInstanceState);

        a_2.c(TAG + " - onCreateView", 5);

        View layoutView = null;

        // Inflation errors are caught and passed to a_2.a, so this method returns null instead of
        // throwing.
        try {
            if (null != inflater)
                layoutView = inflater.inflate(bi.aM, container, false);
        } catch (Throwable tr) {
            a_2.a(tr);
        }

        if (null != layoutView) {

            avatarLayout = (AvatarImageLayout) layoutView.findViewById(as.bb);
            avatarPlaceholder = layoutView.findViewById(as.J);

            View changePhotoView = layoutView.findViewById(as.H);
            if (null != changePhotoView)
                changePhotoView.setVisibility(View.GONE);

            View continueView = layoutView.findViewById(as.Q);
            if (null != continueView)
                continueView.setOnClickListener(this);

            View fbImportView = layoutView.findViewById(as.N);
            // The Facebook import view is shown only when the excluded-features data is missing,
            // not yet loaded or does not set UseFacebookProfile, and FeatureUtils also reports
            // Facebook enabled; with featuresLoaded and UseFacebookProfile both true it is hidden
            // whatever FeatureUtils says.
            LoginData loginData = LoginData.getInstance(getActivity().getApplicationContext());
            if (null == loginData || null == loginData.excludedFeatures || !loginData.excludedFeatures.featuresLoaded || !loginData.excludedFeatures.UseFacebookProfile) {
                if (!FeatureUtils.isFacebookEnabled(getActivity())) {
                    a_2.c(TAG + " - onCreateView - excludeFB", 5);
                    if (null != fbImportView)
                        fbImportView.setVisibility(View.GONE);
                } else {
                    if (null != fbImportView) {
                        fbImportView.setVisibility(View.VISIBLE);
                        fbImportView.setOnClickListener(this);
                    }
                }
            } else {
                a_2.c(TAG + " - onCreateView - excludeFB", 5);
                if (null != fbImportView)
                    fbImportView.setVisibility(View.GONE);
            }

            View skipView = layoutView.findViewById(as.L);
            if (null != skipView)
                skipView.setOnClickListener(this);

            firstNameLayout = (UMV3CustomEditTextLayout) layoutView.findViewById(as.O);
            if (null != firstNameLayout)
                firstNameLayout.setPadding(0, 0, 0, 0);

            lastNameLayout = (UMV3CustomEditTextLayout) layoutView.findViewById(as.P);
            if (null != lastNameLayout)
                lastNameLayout.setPadding(0, 0, 0, 0);

            emailLayout = (UMV3CustomEditTextLayout) layoutView.findViewById(as.M);
            if (null != emailLayout)
                emailLayout.setPadding(0, 0, 0, 0);

            birthdayView = (TextView) layoutView.findViewById(as.K);

            // RootScroll
            ScrollView rootScroll = (ScrollView) layoutView.findViewById(as.nq);
            // Letting the ScrollView take focus before its children, together with
            // requestFocusFromTouch in the listener, pulls focus off an edit field when the user
            // taps empty space; returning false leaves the touch to normal scrolling.
            rootScroll.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
            rootScroll.setFocusable(true);
            rootScroll.setFocusableInTouchMode(true);
            rootScroll.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Click on empty scroll view
                    v.requestFocusFromTouch();
                    return false;
                }
            });

        }

        return layoutView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        a_2.c(TAG + " - onActivityCreated", 5);

        setToolbar2(-1, a_2.eH, null);
        setToolbarVisible(View.VISIBLE);

        // Obtained here, so userManager stays null until this runs and onResume only registers the
        // listener after it.
        userManager = AppManager.getUserManager();

        if (null != getActivity())
            this.picasso = Picasso.with(getActivity());

        // The "onSaveInstance" marker written by onSaveInstanceState tells a real saved state from
        // an unrelated Bundle; a key that was not saved gives null here.
        if (null != savedInstanceState && savedInstanceState.containsKey("onSaveInstance")) {

            restoredFromState = true;

            a_2.c(TAG + " - onActivityCreated - restore savedInstanceState", 5);

            // FirstName
            String firstName = savedInstanceState.getString("fname", null);
            if (null != firstNameLayout)
                firstNameLayout.setText(firstName);

            String lastName = savedInstanceState.getString("lname", null);
            if (null != lastNameLayout)
                lastNameLayout.setText(lastName);

            String email = savedInstanceState.getString("email", null);
            if (null != emailLayout)
                emailLayout.setText(email);

            String birthday = savedInstanceState.getString("bday", null);
            if (null != birthdayView)
                birthdayView.setText(birthday);

        }

        // Only a fresh start runs the verification task; after a restore no task is pending, so an
        // updateLayout call is not turned away.
        if (!restoredFromState) {
            if (null != updateTask)
                updateTask.cancel(true);
            updateTask = new UpdateLayoutTask(UpdateLayoutTask.MODE_VERIFICATION, null, null);
            // API 11 and later run the task on the thread pool instead of the default serial
            // executor; below API 11 executeOnExecutor does not exist, so plain execute is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                updateTask.execute();
        }
    }

    @Override
    protected void init() {
        super.init();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TAG + " - init");

        // May be null, in which case both branches below leave the fields untouched.
        accountData = AccountData.getInstance(getActivity().getApplicationContext());

        // The flag is consumed here so the next init loads from AccountData; on restore only
        // visibility is adjusted and the restored text is kept.
        if (restoredFromState) {
            restoredFromState = false;
            stringBuilder.append(" - onRestore");
            a_2.c(stringBuilder.toString(), 5);

            if (null != accountData && !a_2.b(getActivity())) {
                if (null != emailLayout)
                    emailLayout.setVisibility(View.GONE);
                if (null != birthdayView)
                    birthdayView.setVisibility(View.GONE);
            }
        } else {
            a_2.c(stringBuilder.toString(), 5);

            if (null != accountData) {

                // When a_2.b returns true, fields are prefilled from AccountData, skipping empty
                // values so existing text is not cleared; otherwise the email and birthday rows
                // are hidden.
                if (a_2.b(getActivity())) {

                    if (null != firstNameLayout && !TextUtils.isEmpty(accountData.firstName))
                        firstNameLayout.setText(accountData.firstName);

                    if (null != lastNameLayout && !TextUtils.isEmpty(accountData.lastName))
                        lastNameLayout.setText(accountData.lastName);

                    if (null != emailLayout) {
                        emailLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(accountData.emailAddr))
                            emailLayout.setText(accountData.emailAddr);
                    }

                    if (null != birthdayView) {
                        // A stored birthday of at least four characters gets a slash after its
                        // first two, e.g. "0415" becomes "04/15"; a shorter value leaves the view
                        // unchanged.
                        if ((null != accountData.bday) && !accountData.bday.isEmpty() && accountData.bday.length() > 3) {
                            birthdayView.setText((accountData.bday.substring(0, 2) + "/" + accountData.bday.substring(2)));
                        }
                    }

                } else {

                    if (null != emailLayout)
                        emailLayout.setVisibility(View.GONE);

                    if (null != birthdayView)
                        birthdayView.setVisibility(View.GONE);

                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userManager is null before onActivityCreated and after onDestroy, so registration is
        // skipped in those states; onPause removes what is added here.
        if (null != userManager)
            userManager.addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != userManager)
            userManager.removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        a_2.c(TAG + " - onSaveInstanceState", 5);

        if (null != outState) {

            // The marker is written even when no field exists; a null view or text simply omits
            // its key, which restore reads back as null.
            outState.putBoolean("onSaveInstance", true);

            if (null != firstNameLayout) {
                Editable text = firstNameLayout.getText();
                if (null != text)
                    outState.putString("fname", text.toString());
            }

            if (null != lastNameLayout) {
                Editable text = lastNameLayout.getText();
                if (null != text)
                    outState.putString("lname", text.toString());
            }

            if (null != emailLayout) {
                Editable text = emailLayout.getText();
                if (null != text)
                    outState.putString("email", text.toString());
            }

            // The birthday is saved as displayed, slash included, so restoring shows it without
            // reformatting.
            if (null != birthdayView) {
                CharSequence text = birthdayView.getText();
                if (null != text)
                    outState.putString("bday", text.toString());
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        a_2.c(TAG + " - onDestroy", 5);

        this.accountData = null;

        userManager = null;

        // Cancelling makes a still-running task end in onCancelled rather than onPostExecute, so
        // it does not touch this fragment's views.
        if (null != updateTask) {
            updateTask.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        a_2.c(TAG + " - onClick", 5);

        // Clicks are ignored once the activity is gone or finishing.
        if (null != v && null != getActivity() && !getActivity().isFinishing())
            onFragmentClick2(v);
    }

    @Override
    public void onUserRequestFinished(AppResponse appResponse) {

        // A null response adds no suffix; otherwise the suffix reflects isSuccess.
        a_2.c((TAG + " - onUserRequestFinished")
                + ((null != appResponse) ? appResponse.isSuccess() ? " - success" : " - fail" : ""), 5);

    }

    @Override
    public void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String s) {

        a_2.c(TAG + " - onVerificationCodeReceived", 5);

    }

    @Override
    public void onUserStored(User userIn) {

        a_2.c(TAG + " - onUserStored", 5);

        // A stored user restarts the verification task, which refreshes names and avatar from the
        // user; any pending task, including a UI one, is cancelled first.
        if (null != updateTask)
            updateTask.cancel(true);
        updateTask = new UpdateLayoutTask(UpdateLayoutTask.MODE_VERIFICATION, null, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            updateTask.execute();
    }

    /**
     * Shows the image at uri in the avatar through a MODE_UI task; nothing happens for a null uri,
     * missing views or a finishing activity. While a verification task is pending the call returns
     * and the uri is not shown; a pending UI task is cancelled and replaced.
     */
    public void updateLayout(Uri uri) {
        a_2.c(TAG + " - updateLayout", 5);

        if (null != uri && null != avatarLayout && null != avatarPlaceholder && null != getActivity()
                && !getActivity().isFinishing()) {

            a_2.c(TAG + " - updateLayout -uri=" + uri.toString(), 5);

            int mode = UpdateLayoutTask.MODE_UI;

            if (null != updateTask) {
                if (updateTask.mode == UpdateLayoutTask.MODE_VERIFICATION) {
                    a_2.c(TAG + " - updateLayout - abort", 5);
                    return;
                } else
                    updateTask.cancel(true);
            }

            updateTask = new UpdateLayoutTask(mode, getActivity(), uri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                updateTask.execute();
        }
    }

    /**
     * doInBackground only checks state: it returns the uri for a live MODE_UI task with a context,
     * else null, and all view work happens in onPostExecute. A MODE_VERIFICATION task therefore
     * gets no local URL and shows the signed-in user's avatar URL.
     */
    class UpdateLayoutTask extends AsyncTask<Object, Void, Object> {
        public static final int MODE_UI = 0;
        public static final int MODE_VERIFICATION = 1;

        /**
         * Stays -1 only until the constructor sets it; updateLayout compares it to
         * MODE_VERIFICATION.
         */
        int mode = -1;
        private Context context;
        private Uri uri;
        private BuildProfileFragment fragment;

        public UpdateLayoutTask(int mode, Context context, Uri uri) {
            super();

            fragment = BuildProfileFragment.this;
            this.mode = mode;
            this.context = context;
            this.uri = uri;
        }

        @Override
        protected Object doInBackground(Object... objs) {
            a_2.c(TAG + " - updateLayoutTask - doInBackground", 5);

            return !isCancelled() && MODE_UI == mode && null != uri && null != context ? uri : null;
        }

        @Override
        protected void onPostExecute(Object objResult) {

            Uri uri = (null != objResult && objResult instanceof Uri) ? (Uri)objResult : null;

            // Cleared before the view checks so a later updateLayout can start a new task even if
            // this one returns early below.
            fragment.updateTask = null;

            a_2.c(TAG + " - updateLayoutTask - onPostExecute", 5);

            String localURL = (MODE_UI == mode && null != uri) ? uri.toString() : null;

            a_2.c(TAG + " - updateLayout", 5);

            if (null != fragment.avatarLayout && null != fragment.avatarPlaceholder && null != fragment.picasso && null != fragment.getActivity()
                    && !fragment.getActivity().isFinishing()) {

                // Get user
                User user = fragment.userManager.getUser();

                // With no logged-in user the method carries on: names are left alone and, without
                // a local URL, the placeholder is shown.
                if (null == user || !fragment.userManager.isLoggedIn()) {
                    a_2.c(TAG + " - updateLayout - No user", 5);
                }

                // Child account: names come from the user profile
                if (null != AccountData.getInstance(fragment.getActivity().getApplicationContext())
                        && !a_2.b(fragment.getActivity())) {
                    // Names are overwritten from the User only when AccountData exists, a_2.b
                    // returns false and a user is logged in.
                    a_2.c(TAG + " - updateLayout - set values from user profile for child account", 5);
                    if (null != user && fragment.userManager.isLoggedIn()) {

                        if (null != fragment.firstNameLayout)
                            fragment.firstNameLayout.setText(user.firstName);

                        if (null != fragment.lastNameLayout)
                            fragment.lastNameLayout.setText(user.lastName);

                    }
                }

                String avatarURL = "";
                if (null != user && fragment.userManager.isLoggedIn())
                    avatarURL = user.getAvatarUrl();
                // A local URL wins over the profile avatar: a task started by updateLayout shows
                // its picked image even when the user has an avatar URL; with neither, avatarURL
                // stays empty.
                avatarURL = (!TextUtils.isEmpty(localURL)) ? localURL : avatarURL;

                a_2.c("avatarURL = " + avatarURL, 5);
                a_2.c("localURL = " + localURL, 5);

                // Update UI
                fragment.avatarLayout.setMode(AvatarImageLayout.modeP2P);
                RoundedImageView avatarView = fragment.avatarLayout.getAvatarImageView();
                // Clearing the image before hiding the layout keeps a previous avatar from
                // reappearing when the layout is shown again.
                if (TextUtils.isEmpty(avatarURL) || null == fragment.picasso || null == avatarView) {

                    fragment.avatarLayout.setAvatarImage(null);

                    fragment.avatarLayout.setVisibility(View.GONE);
                    fragment.avatarPlaceholder.setVisibility(View.VISIBLE);

                } else {

                    fragment.avatarLayout.setVisibility(View.VISIBLE);
                    fragment.avatarPlaceholder.setVisibility(View.GONE);

                    // Cancelling by tag and by target first stops an earlier load from finishing
                    // later and replacing this image; tagging this request with TAG lets the next
                    // call cancel it the same way.
                    fragment.picasso.cancelTag(TAG);
                    fragment.picasso.cancelRequest(avatarView);
                    // Any error raised while starting the load goes to a_2.a instead of
                    // propagating out of onPostExecute.
                    try {
                        fragment.picasso.load(
                                avatarURL).placeholder(
                                ao.au).tag(
                                TAG).transform(
                                new CircleTransform()).into(
                                avatarView);
                    } catch (Throwable tr) {
                        a_2.a(tr);
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            // The field is cleared only if it still holds this task, because the caller that
            // cancelled it may already have stored a replacement there.
            if (fragment.updateTask == this)
                fragment.updateTask = null;

            a_2.c(TAG + " - updateLayoutTask - onCancelled", 5);
        }
    }

}
