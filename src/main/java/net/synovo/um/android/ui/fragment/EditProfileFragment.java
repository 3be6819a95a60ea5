/*
 * Lets the user edit first name, last name, email, birthday and avatar, and submits the changes.
 * onCreateView finds the views, and onActivityCreated wires the listeners and either restores the
 * saved text or starts UpdateLayoutTask, which fills the names and the avatar. init calls
 * processAccountData to fill the fields from AccountData and decide which sections show. Every
 * text change runs updateConfirmButton, which enables the confirm button only when
 * createUpdateProfileItem differs from the stored values. A confirm click starts
 * UpdateAccountTask, which validates off the main thread and then submits through ContactHelper
 * and, on one branch, a_2.a with accountListener.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import net.synovo.um.android.interfaces.PhotoListener;
import net.synovo.um.android.interfaces.PhotoProvider;
import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.activity.MyInfoActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;
import net.synovo.um.android.ui.widget.CheckImageButton;
import net.synovo.um.android.ui.widget.DateDisplayPicker;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;

/**
 * Displays the functionality for editing profile info
 */
public final class EditProfileFragment extends BaseFragment implements TextWatcher, UserListener {
    /**
     * Bundle keys. BUNDLE_ON_SAVE_INSTANCE is always written by onSaveInstanceState and marks a
     * bundle as a restore. The three text keys are present only when their field was non-empty.
     */
    private static final String BUNDLE_ON_SAVE_INSTANCE = "onSaveInstance";
    private static final String BUNDLE_FIRST_NAME = "FirstName";
    private static final String BUNDLE_LAST_NAME = "LastName";
    private static final String BUNDLE_EMAIL = "EmailAddress";

    /**
     * Used as the key when registering with the photo host and the keyboard host, as the Picasso
     * request tag, and as the log prefix.
     */
    public static final String TAG = EditProfileFragment.class.getSimpleName();

    /**
     * Goes through Fragment.instantiate with no arguments bundle, so the fragment starts with no
     * arguments.
     */
    public static EditProfileFragment newInstance(Context context) {
        return (EditProfileFragment) instantiate(context, EditProfileFragment.class.getName());
    }

    //views
    private View confirmButton;
    private View addPhotoButton;
    /**
     * createUpdateProfileItem reads these two sections' visibility. A section at GONE makes its
     * email or birthday count as "" whatever the field holds.
     */
    private View emailSection;
    private View extraFieldsSection;
    private AvatarImageLayout avatarLayout;
    /**
     * Package-private so the inner tasks and anonymous listeners can reach them. Each stays null
     * if inflation failed, so every use is null-checked.
     */
    UMV3CustomEditTextLayout firstNameLayout;
    UMV3CustomEditTextLayout lastNameLayout;
    UMV3CustomEditTextLayout emailLayout;
    DateDisplayPicker birthdayPicker;

    /**
     * Toggles whose change clears the matching field (see checkedChangeListener).
     * processAccountData sets them without notifying so loaded text is not wiped.
     */
    private CheckImageButton emailToggle;
    private CheckImageButton birthdayToggle;

    View rootView;
    View birthdaySection;

    //android services
    private SharedPreferences preferences;

    //app services
    private UserManager userManager;
    private Picasso picasso;
    private AppSettings appSettings;
    private AccountData accountData;
    private LoginData loginData;

    /**
     * Guards against a second update: the click handler starts a task only while this is null.
     * onPostExecute and onCancelled reset it.
     */
    UpdateAccountTask accountTask; //non null when exec
    /**
     * Holds the id returned by updateUserAvatar. userListener.onUserRequestFinished compares each
     * response against it.
     */
    int avatarRequestId;
    /**
     * avatarUri and avatarMimeType are set together by photoListener.onSuccess. Both must be
     * present for the avatar to count as a change or be uploaded.
     */
    Uri avatarUri;
    String avatarMimeType;
    /**
     * Notified after a successful save so the info list can redraw.
     */
    MyInfoFragment.MyInfoListener myInfoListener;

    /**
     * At most one layout task is kept; ensureHandler cancels the old one before starting another.
     */
    private UpdateLayoutTask layoutTask;

    /**
     * True when the saved bundle carried the marker. In that case the layout task and
     * processAccountData are skipped so restored text is not overwritten.
     */
    private boolean restoredFromState = false;
    /**
     * Avatar URI parsed from shared preferences by UpdateLayoutTask. updateAvatarLayout shows it
     * instead of avatarUri when a_2.b(activity) is false and no user is logged in.
     */
    private Uri childAvatarUri;
    /**
     * Remote avatar URL taken from the User. It is drawn only when no local URI is chosen.
     */
    String avatarUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            // Opened only when a context exists. UpdateLayoutTask opens it again if this left it
            // null.
            preferences = getContext().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        a_2.c(TAG + " - " + "onCreateView", 5);
        View rootView = null;
        if (inflater != null) {
            // An inflation failure is caught, so rootView stays null, no view field is set, and
            // the fragment shows no view.
            try {
                rootView = inflater.inflate(bi.bl, container, false);
            } catch (Throwable t) {
                a_2.a(t);
            }
        }

        if (rootView != null) {
            addPhotoButton = rootView.findViewById(as.gL);
            avatarLayout = (AvatarImageLayout) rootView.findViewById(as.gK);
            firstNameLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gS);
            lastNameLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gT);
            emailLayout = (UMV3CustomEditTextLayout) rootView.findViewById(as.gP);
            birthdayPicker = (DateDisplayPicker) rootView.findViewById(as.gM);
            emailSection = rootView.findViewById(as.gR);
            emailToggle = (CheckImageButton) rootView.findViewById(as.gQ);
            birthdayToggle = (CheckImageButton) rootView.findViewById(as.gN);
            birthdaySection = rootView.findViewById(as.gO);
            extraFieldsSection = rootView.findViewById(as.gE);
        }

        // Kept in a field so editorActionListener can move focus back to the root after leaving
        // the email field.
        this.rootView = rootView;

        return rootView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The photo button only gets its click handler when a user manager exists and is logged
        // in; otherwise taps do nothing. The fragment itself is registered as a UserListener here
        // and removed in onDestroy.
        userManager = AppManager.getUserManager();
        if (userManager != null && userManager.isLoggedIn()) {
            userManager.addListener(this);
            if (addPhotoButton != null) {
                addPhotoButton.setOnClickListener(clickListener);
            }
        } else {
            if (addPhotoButton != null) {
                addPhotoButton.setOnClickListener(null);
            }
        }

        picasso = Picasso.with(getActivity());

        // The watcher is detached around each setText so restoring the three fields does not run
        // updateConfirmButton once per field.
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_ON_SAVE_INSTANCE)) {
            restoredFromState = true;

            // A key missing from the bundle gives null, which clears the field.
            // onSaveInstanceState skips empty values, so an empty field comes back empty.
            String editable = savedInstanceState.getString(BUNDLE_FIRST_NAME, null);
            if (firstNameLayout != null) {
                firstNameLayout.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editable)) {
                    firstNameLayout.setText(editable);
                } else {
                    firstNameLayout.setText("");
                }
                firstNameLayout.addTextChangedListener(this);
            }

            editable = savedInstanceState.getString(BUNDLE_LAST_NAME, null);
            if (lastNameLayout != null) {
                lastNameLayout.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editable)) {
                    lastNameLayout.setText(editable);
                } else {
                    lastNameLayout.setText("");
                }
                lastNameLayout.addTextChangedListener(this);
            }

            editable = savedInstanceState.getString(BUNDLE_EMAIL, null);
            if (emailLayout != null) {
                emailLayout.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editable)) {
                    emailLayout.setText(editable);
                } else {
                    emailLayout.setText("");
                }
                emailLayout.addTextChangedListener(this);
            }
        }

        FragmentActivity activity = getActivity();

        //get listener for photo
        final PhotoProvider photoHost = activity != null && activity instanceof PhotoProvider ? (PhotoProvider)activity : null;
        if (photoHost != null) {
            photoHost.setPhototListener(TAG, photoListener);
        }

        if (rootView != null) {
            // Makes the root able to take focus, which editorActionListener relies on when it
            // leaves the email field.
            rootView.setFocusable(true);
        }

        // Every editable field, the birthday picker included, re-evaluates the confirm button
        // after each change.
        if (firstNameLayout != null) {
            firstNameLayout.addTextChangedListener(this);
        }
        if (lastNameLayout != null) {
            lastNameLayout.addTextChangedListener(this);
        }
        if (emailLayout != null) {
            emailLayout.addTextChangedListener(this);
            emailLayout.setOnEditorActionListener(editorActionListener);
        }
        if (birthdayPicker != null) {
            birthdayPicker.addTextChangedListener(this);
        }

        if (emailToggle != null) {
            emailToggle.setOnCheckedChangeListener(checkedChangeListener);
        }
        if (birthdayToggle != null) {
            birthdayToggle.setOnCheckedChangeListener(checkedChangeListener);
        }

        // On a fresh start the names and avatar are loaded through a layout task; after a restore
        // the restored text is kept.
        if (!restoredFromState) {
            ensureHandler();
        }
    }

    @Override
    protected final void init() {
        // Does nothing beyond logging without the application context. Otherwise it loads
        // AccountData, LoginData and AppSettings, and fills the fields only when this is not a
        // restore.
        super.init();

        StringBuilder log = new StringBuilder();
        log.append(TAG).append(" - ").append("init");

        Context context = getActivity() != null ? getActivity().getApplicationContext() : null;
        if (context == null) {
            log.append(" - invalid state");
            a_2.c(log.toString(), 5);
        } else {
            log.append(" - ").append("onRestore:").append(restoredFromState);
            a_2.c(log.toString(), 5);

            accountData = AccountData.getInstance(context);
            loginData = LoginData.getInstance(context);
            appSettings = AppSettings.getInstance(context);

            if (!restoredFromState) {
                restoredFromState = false;

                processAccountData(accountData);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-evaluates the confirm button on each resume. userListener and the keyboard handler
        // are registered only while resumed; onPause removes them.
        updateConfirmButton();
        if (userManager != null) {
            userManager.addListener(userListener);
        }
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).addKeyboardHandler(TAG, keyboardHandler);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (userManager != null) {
            userManager.removeListener(userListener);
        }
        if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
            ((KeyboardHandlerHost) getActivity()).removeKeyboardHandler(TAG);
        }

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Captures the current text of the three text fields. Birthday and avatar are not saved.
        super.onSaveInstanceState(outState);

        if (outState != null) {
            String firstNameText = null;
            Editable editable = firstNameLayout != null ? firstNameLayout.getText() : null;
            if (editable != null) {
                firstNameText = editable.toString();
            }

            String lastNameText = null;
            editable = lastNameLayout != null ? lastNameLayout.getText() : null;
            if (editable != null) {
                lastNameText = editable.toString();
            }

            String emailText = null;
            editable = emailLayout != null ? emailLayout.getText() : null;
            if (editable != null) {
                emailText = editable.toString();
            }

            // The marker is written even when every field is empty. A restore therefore always
            // happens and clears the fields rather than reloading them.
            outState.putBoolean(BUNDLE_ON_SAVE_INSTANCE, true);

            if (!TextUtils.isEmpty(firstNameText)) {
                outState.putString(BUNDLE_FIRST_NAME, firstNameText);
            }
            if (!TextUtils.isEmpty(lastNameText)) {
                outState.putString(BUNDLE_LAST_NAME, lastNameText);
            }
            if (!TextUtils.isEmpty(emailText)) {
                outState.putString(BUNDLE_EMAIL, emailText);
            }
        }
    }

    @Override
    public final void onDetach() {
        // Removes the photo registration while the activity is still reachable through
        // getActivity, before super.onDetach.
        FragmentActivity activity = getActivity();

        final PhotoProvider photoHost = activity != null && activity instanceof PhotoProvider ? (PhotoProvider)activity : null;
        if (photoHost != null) {
            photoHost.removePhotoListener(TAG);
        }

        super.onDetach();
    }

    @Override
    public final void onDestroy() {
        // Cancels both tasks, whose onCancelled clears their fields. Nulling the managers makes
        // any late onPostExecute take its early-exit branches.
        super.onDestroy();
        if (userManager != null) {
            userManager.removeListener(this);
        }
        if (accountTask != null) {
            accountTask.cancel(true);
        }
        if (layoutTask != null) {
            layoutTask.cancel(true);
        }

        userManager = null;
        appSettings = null;
        loginData = null;
        accountData = null;

        childAvatarUri = null;
    }

    /**
     * Request results are handled by userListener, which is registered only while resumed.
     */
    @Override
    public final void onUserRequestFinished(AppResponse appResponse) {
    }

    @Override
    public final void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String s) {
    }

    /**
     * A stored user triggers a fresh layout load, so names and avatar follow the new user data.
     */
    @Override
    public final void onUserStored(User user) {
        ensureHandler();
    }

    /**
     * doInBackground does nothing, so the task only defers onPostExecute to the main thread after
     * a pass through the executor. From HONEYCOMB on it runs on the thread pool; earlier it uses
     * the default execute.
     */
    private synchronized void ensureHandler() {
        a_2.c(TAG + " - initLayoutUpdateTask", 5);
        if (layoutTask != null) {
            layoutTask.cancel(true);
        }
        layoutTask = new UpdateLayoutTask();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            layoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            layoutTask.execute();
        }
    }

    /**
     * Picks the image source in this order: local URI first, then avatarUrl, then the default
     * resource. For example, when a_2.b(activity) is false and no one is logged in, childAvatarUri
     * replaces avatarUri even if a photo was just picked. Pending loads are cancelled by tag and
     * by view before the new load, so a slower earlier load cannot overwrite the new image.
     */
    public final synchronized void updateAvatarLayout() {
        StringBuilder log = new StringBuilder();
        log.append(TAG).append(" - ").append("updateAvatarLayout");
        if (avatarLayout != null && getActivity() != null && !getActivity().isFinishing()) {
            Uri targetUri = avatarUri;
            if (!a_2.b(getActivity())) {
                if (userManager != null &&
                        !userManager.isLoggedIn()) {
                    targetUri = childAvatarUri;
                }
            }

            log.append(" - ").append("avatarUri:").append(avatarUri);
            log.append(" - ").append("displayUri:").append(targetUri);

            // The mode is set on every call, including when only the default image is shown.
            avatarLayout.setMode(AvatarImageLayout.modeP2P);
            if (targetUri != null || !TextUtils.isEmpty(avatarUrl)) {
                if (picasso == null) {
                    log.append(" - ").append("picasso is null");
                    a_2.c(log.toString(), 5);
                } else {
                    a_2.c(log.toString(), 5);
                    RoundedImageView imageView = avatarLayout.getAvatarImageView();
                    if (picasso != null && imageView != null) {
                        picasso.cancelTag(TAG);
                        picasso.cancelRequest(imageView);
                        try {
                            if (targetUri != null) {
                                // ao.au serves as both the loading placeholder and the default
                                // image set in the else branch.
                                picasso.load(targetUri).placeholder(ao.au).tag(TAG).transform(new CircleTransform()).into(imageView);
                            } else if (!TextUtils.isEmpty(avatarUrl)) {
                                picasso.load(avatarUrl).placeholder(ao.au).tag(TAG).transform(new CircleTransform()).into(imageView);
                            }
                        } catch (Throwable tr) {
                            a_2.a(tr);
                        }
                    }
                }
            } else {
                avatarLayout.setAvatarImage(ao.au);
                log.append(" - ").append("set default");
                a_2.c(log.toString(), 5);
            }
        } else {
            log.append(" - ").append("invalid state");
            a_2.c(log.toString(), 5);
        }
    }

    /**
     * Disables the button first and enables it only when a difference is found. When
     * a_2.b(activity) is false, only names come from the User, and email and birthday originals
     * stay "". processAccountData hides both sections on that branch, so createUpdateProfileItem
     * also gives "" for them, and only names or an avatar can enable the button.
     */
    private synchronized void updateConfirmButton() {
        a_2.c(TAG + " - " + "UpdateConfirmButton", 5);

        if (getActivity() != null && !getActivity().isFinishing() && !isRemoving() && !isFragmentDestroyed() && confirmButton != null) {
            confirmButton.setEnabled(false);
            boolean changesFound = false;

            a_2.c(TAG + " - " + "checkChanges", 5);
            if (getActivity() == null || getActivity().isFinishing() || isRemoving() || isFragmentDestroyed()) {
                changesFound = false;

            } else if (accountData == null) {
                changesFound = false;

            } else if (firstNameLayout == null || lastNameLayout == null ||
                    emailLayout == null || birthdayPicker == null) {
                changesFound = false;

            } else {
                String origFirstName = null;
                String origLastName = null;
                String origEmail = null;
                String origBirthDay = null;
                boolean userAvailable = true;

                String accountLevel = accountData.accountLevel;

                a_2.c(TAG + " - checkChanges - accountLevel:" + accountLevel, 5);

                if (!a_2.b(getActivity())) {
                    // Originals come from the logged-in User for names; with no user or no login
                    // nothing counts as a change.
                    User user = userManager.getUser();
                    if (user == null || !userManager.isLoggedIn()) {
                        userAvailable = false;
                    } else {
                        origFirstName = user.firstName;
                        origLastName = user.lastName;
                    }

                } else {
                    origFirstName = accountData.firstName;
                    origLastName = accountData.lastName;
                    origEmail = accountData.emailAddr;
                    origBirthDay = accountData.bday;
                }

                if (!userAvailable) {
                    changesFound = false;

                } else {
                    // Nulls on both sides become "" so that a null original and an empty field are
                    // not counted as a change.
                    if (origFirstName == null) {
                        origFirstName = "";
                    }

                    if (origLastName == null) {
                        origLastName = "";
                    }

                    if (origBirthDay == null) {
                        origBirthDay = "";
                    }

                    if (origEmail == null) {
                        origEmail = "";
                    }

                    final UpdateProfileItem profileItem = createUpdateProfileItem();
                    if (profileItem == null) {
                        changesFound = false;

                    } else {
                        if (profileItem.firstName == null) {
                            profileItem.firstName = "";
                        }
                        if (profileItem.lastName == null) {
                            profileItem.lastName = "";
                        }
                        if (profileItem.email == null) {
                            profileItem.email = "";
                        }
                        if (profileItem.birthday == null) {
                            profileItem.birthday = "";
                        }

                        // The comparison is exact and untrimmed. For example, original "Ann"
                        // against field "Ann " counts as a change; trimming happens only in
                        // validation.
                        if (!origFirstName.equals(profileItem.firstName)) {
                            changesFound = true;
                        }

                        if (!origLastName.equals(profileItem.lastName)) {
                            changesFound = true;
                        }

                        if (!origEmail.equals(profileItem.email)) {
                            changesFound = true;
                        }

                        if (!origBirthDay.equals(profileItem.birthday)) {
                            changesFound = true;
                        }

                        // A picked avatar counts as a change only while both its URI and mime type
                        // are set.
                        if (profileItem.avatarUri != null && !TextUtils.isEmpty(profileItem.avatarMimeType)) {
                            changesFound = true;
                        }
                    }
                }
            }

            if (changesFound) {
                confirmButton.setEnabled(true);
            }
        }
    }

    //used for up data and avatar
    class UpdateLayoutTask extends AsyncTask {
        /**
         * Explicit reference to the enclosing fragment, used for every field access in the
         * callbacks.
         */
        private EditProfileFragment owner = EditProfileFragment.this;
        @Override
        protected Object doInBackground(Object[] objects) {
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Cleared first so a later ensureHandler does not cancel a finished task.
            owner.layoutTask = null;

            String firstNameStr = null;
            String lastNameStr = null;

            StringBuilder log = new StringBuilder();
            log.append(TAG).append(" - ").append("setLayoutFromUserData");
            if ((owner.getActivity() == null || owner.getActivity().isFinishing())) {
                log.append(" - ").append("invalid state");
                a_2.c(log.toString(), 5);
            } else {
                User user = owner.userManager != null ? owner.userManager.getUser() : null;
                if (user != null) {
                    // avatarUrl is refreshed from the User on every run, before any branch.
                    owner.avatarUrl = user.getAvatarUrl();
                }

                // Names are set here only when account data exists and a_2.b(activity) is false.
                // Logged in, they come from the User; otherwise from shared preferences, together
                // with the stored avatar URI.
                if (owner.accountData != null && !a_2.b(owner.getActivity())) {
                    if (owner.userManager.isLoggedIn()) {
                        if (user != null) {
                            firstNameStr = user.firstName;
                            lastNameStr = user.lastName;
                        }
                    } else {
                        if (owner.preferences == null) {
                            owner.preferences = owner.getActivity().getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
                        }
                        firstNameStr = owner.preferences.getString("StoredProfileFirstName", null);
                        lastNameStr = owner.preferences.getString("StoredProfileLastName", null);
                        String uriJsonStr = owner.preferences.getString("StoredProfileAvatarUri", null);
                        // Any picked avatar is dropped on this branch so the stored one is shown
                        // and no upload is pending.
                        owner.avatarUri = null; //clear
                        owner.avatarMimeType = null;

                        if (!TextUtils.isEmpty(uriJsonStr)) {
                            try {
                                // A parse failure is caught, and childAvatarUri keeps whatever
                                // value it had.
                                owner.childAvatarUri = Uri.parse(uriJsonStr);
                            } catch (Throwable tr) {
                                a_2.a(tr);
                            }
                        }

                        log.append(" - ").append("childAvatarUri:").append(owner.childAvatarUri);
                        a_2.c(log.toString(), 5);
                    }

                    // The watchers are detached, so loading the names does not re-evaluate the
                    // confirm button. A null string leaves the field empty.
                    if (owner.firstNameLayout != null) {
                        owner.firstNameLayout.removeTextChangedListener(owner);
                        owner.firstNameLayout.setText(firstNameStr);
                        owner.firstNameLayout.addTextChangedListener(owner);
                    }
                    if (owner.lastNameLayout != null) {
                        owner.lastNameLayout.removeTextChangedListener(owner);
                        owner.lastNameLayout.setText(lastNameStr);
                        owner.lastNameLayout.addTextChangedListener(owner);
                    }
                }

                // The avatar is redrawn whenever the activity is valid, whichever branch filled
                // the names.
                owner.updateAvatarLayout();
            }
        }

        @Override
        protected void onCancelled() {
            // Clearing the field lets the next ensureHandler start cleanly.
            owner.layoutTask = null;
        }
    }

    /**
     * Returns null unless the fragment is active and every needed view exists. Names are copied
     * untrimmed. Email and birthday become "" when their section is GONE.
     */
    final UpdateProfileItem createUpdateProfileItem() {
        UpdateProfileItem profileItem = null;
        if (getActivity() != null && !getActivity().isFinishing() && !isRemoving() && !isFragmentDestroyed() &&
                firstNameLayout != null && lastNameLayout != null && emailLayout != null &&
                birthdayPicker != null && emailSection != null && extraFieldsSection != null) {
            profileItem = new UpdateProfileItem();
            profileItem.avatarUri = avatarUri;
            profileItem.avatarMimeType = avatarMimeType;

            Editable editable = firstNameLayout.getText();
            if (editable != null) {
                profileItem.firstName = editable.toString();
            }

            editable = lastNameLayout.getText();
            if (editable != null) {
                profileItem.lastName = editable.toString();
            }

            if (emailSection.getVisibility() == View.GONE) {
                profileItem.email = "";

            } else {
                editable = emailLayout.getText();
                if (editable != null) {
                    profileItem.email = editable.toString();
                }
            }

            if (extraFieldsSection.getVisibility() == View.GONE) {
                profileItem.birthday = "";

            } else {
                //sometime model editable is instance of spannableStringBuilder
                CharSequence editableObj = birthdayPicker.getText();

                String birthdayStr = "";
                if (editableObj instanceof String) {
                    birthdayStr = (String)editableObj;
                } else if (editableObj instanceof SpannableStringBuilder) {
                    birthdayStr = editableObj.toString();
                }

                if (!TextUtils.isEmpty(birthdayStr)) {
                    // Slashes are stripped, so "01/02/2000" becomes "01022000".
                    profileItem.birthday = birthdayStr.replace("/", "");
                }
            }
        }
        return profileItem;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Runs for every watched field, including the birthday picker, and skips the work while
        // the activity is missing or finishing.
        if (editable != null) {
            if (getActivity() != null && (getActivity() == null || !getActivity().isFinishing())) {
                updateConfirmButton();
            }
        }
    }

    /**
     * When a_2.b(activity) is true, it fills names, email and birthday with watchers detached and
     * sets the toggles without notifying. The email setup has three cases. Empty email hides the
     * field and unchecks the toggle. A non-empty email that is not deletable hides the toggle and
     * shows the field. A deletable email shows both with the toggle checked. Otherwise it hides
     * the email and extra sections.
     */
    private synchronized void processAccountData(AccountData accountData) {
        StringBuilder log = new StringBuilder();
        log.append(TAG).append(" - ").append("processAccountData");

        if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
            log.append(" - Activity is null/finishing or frag is removing");
            a_2.c(log.toString(), 5);

        } else if (accountData == null) {
            log.append(" - accountData is null");
            a_2.c(log.toString(), 5);
        } else {
            a_2.c(log.toString(), 5);

            if (a_2.b(getActivity())) {
                if (firstNameLayout != null) {
                    firstNameLayout.removeTextChangedListener(this);
                    firstNameLayout.setText(accountData.firstName);
                    firstNameLayout.addTextChangedListener(this);
                }
                if (lastNameLayout != null) {
                    lastNameLayout.removeTextChangedListener(this);
                    lastNameLayout.setText(accountData.lastName);
                    lastNameLayout.addTextChangedListener(this);
                }
                // The email section is made visible here, but the excluded-features check below
                // can hide it again.
                if (emailLayout != null && emailSection != null) {
                    emailSection.setVisibility(View.VISIBLE);
                    String emailStr = accountData.emailAddr;
                    emailLayout.removeTextChangedListener(this);
                    emailLayout.setText(emailStr);
                    emailLayout.addTextChangedListener(this);

                    if (emailToggle != null) {
                        if (TextUtils.isEmpty(emailStr)) {
                            emailLayout.setVisibility(View.GONE);
                            emailToggle.setCheckWithoutNotify(false);
                        } else {
                            if (!accountData.isEmailDeletable) {
                                emailToggle.setVisibility(View.GONE);
                                emailLayout.setVisibility(View.VISIBLE);

                            } else {
                                emailToggle.setVisibility(View.VISIBLE);
                                emailLayout.setVisibility(View.VISIBLE);
                                emailToggle.setCheckWithoutNotify(true);
                            }
                        }
                    }
                } else if (emailSection != null) {
                    emailSection.setVisibility(View.GONE);
                }

                if (birthdayPicker != null) {
                    birthdayPicker.setVisibility(View.VISIBLE);
                    String bdayStr = accountData.bday;
                    birthdayPicker.removeTextChangedListener(this); //text wont update
                    birthdayPicker.setText(bdayStr);
                    birthdayPicker.addTextChangedListener(this);
                    if (birthdayToggle != null && birthdaySection != null) {
                        // An empty birthday hides its section and unchecks the toggle; a set one
                        // shows both.
                        if (TextUtils.isEmpty(bdayStr)) {
                            birthdaySection.setVisibility(View.GONE);
                            birthdayToggle.setCheckWithoutNotify(false);
                        } else {
                            birthdaySection.setVisibility(View.VISIBLE);
                            birthdayToggle.setCheckWithoutNotify(true);
                        }
                    }
                }

                //hide email for supported accounts
                if (emailSection != null && loginData != null && loginData.excludedFeatures != null
                        && loginData.excludedFeatures.featuresLoaded) {
                    if (loginData.excludedFeatures.AllowEmailAddrChangeOnInfo) {
                        if (!TextUtils.isEmpty(accountData.emailAddr)) {
                            emailSection.setVisibility(View.GONE);
                        }
                    } else {
                        emailSection.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Hiding these sections makes createUpdateProfileItem report "" for email and
                // birthday on this branch.
                if (emailSection != null) {
                    emailSection.setVisibility(View.GONE);
                }

                if (extraFieldsSection != null) {
                    extraFieldsSection.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One-shot update. onPreExecute asks for a progress dialog, doInBackground validates, and
     * onPostExecute submits on the main thread. Every path closes the dialog, either directly or
     * through accountListener.
     */
    final class UpdateAccountTask extends AsyncTask {
        private UpdateProfileItem profileItem;

        @Override
        protected final Object doInBackground(Object[] objects) {
            return validateProfileItem();
        }

        @Override
        protected final void onPostExecute(Object result) {
            // This is the same item held by the task when validation passed, or null otherwise.
            UpdateProfileItem profileItem = (UpdateProfileItem) result;

            // Cleared first so a new confirm click can start another task from any branch below.
            accountTask = null;

            // A null result means validation failed or an input was missing; field errors were
            // already posted, so only the dialog is closed.
            if (profileItem == null || userManager == null || accountData == null) {
                stopProgressDialog2(false);
            } else if (getActivity() == null || isRemoving() || getActivity().isFinishing()) {
                stopProgressDialog2(false);

            } else {
                User user = userManager.getUser();
                if (user == null || !userManager.isLoggedIn()) {
                    DlgLabel label = new DlgLabel("DLGBURL");
                    // Shows an alert built from a DlgLabel when no user is logged in, then closes
                    // the progress dialog.
                    startAlertDialogWithState(null, true, null, label, "E", null);

                    stopProgressDialog2(false);
                } else {
                    // The avatar upload starts before the profile update. Its request id is
                    // matched later in userListener.
                    if (UpdateAccountTask.this.profileItem.avatarUri != null && !TextUtils.isEmpty(UpdateAccountTask.this.profileItem.avatarMimeType)) {
                        a_2.c(TAG + " - " + "UpdateAccountTask" + " - " +
                                "avatarUri:" + UpdateAccountTask.this.profileItem.avatarUri + " - " +
                                "avatarMimeType -" + UpdateAccountTask.this.profileItem.avatarMimeType, 5);

                        avatarRequestId = userManager.updateUserAvatar(UpdateAccountTask.this.profileItem.avatarUri, UpdateAccountTask.this.profileItem.avatarMimeType);

                        // Sets the "profile_pic" flag through KeyboardHelper after requesting the
                        // upload.
                        KeyboardHelper.setFlag(getActivity(), "profile_pic", true);
                    }

                    String firstNameStr = UpdateAccountTask.this.profileItem.firstName;
                    String lastNameStr = UpdateAccountTask.this.profileItem.lastName;
                    String emailStr = UpdateAccountTask.this.profileItem.email;

                    if (TextUtils.isEmpty(firstNameStr)) {
                        firstNameStr = null;
                    }

                    if (TextUtils.isEmpty(lastNameStr)) {
                        lastNameStr = null;
                    }

                    StringBuilder log = new StringBuilder();
                    log.append(TAG).append(" - ").append("UpdateAccountTask");

                    String origCountry = null;
                    String origLanguage = null;
                    String userCountry = null;
                    String userLanguage = null;

                    if (appSettings != null) {
                        origCountry = appSettings.getHomeCountry();
                        origLanguage = appSettings.getAppLanguage();
                    }

                    userCountry = origCountry;
                    userLanguage = origLanguage;

                    log.append(" - ").append("orig country:").append(origCountry);
                    log.append(" - ").append("orig language:").append(origLanguage);


                    // Language and country are cut to their first two characters. For example,
                    // "en_US" becomes "en" and "USA" becomes "US". Values of length two or less
                    // pass unchanged, and null stays null.
                    if (!TextUtils.isEmpty(origLanguage) &&
                            origLanguage.length() > 2) {
                        userLanguage = origLanguage.substring(0, 2);
                    }

                    if (!TextUtils.isEmpty(origCountry) &&
                            origCountry.length() > 2) {
                        userCountry = origCountry.substring(0, 2);
                    }

                    log.append(" - ").append("country:").append(userCountry);
                    log.append(" - ").append("language:").append(userLanguage);

                    a_2.c(log.toString(), 5);

                    ContactHelper.updateUser(userManager, firstNameStr, lastNameStr, userCountry, userLanguage);

                    // When a_2.b(activity) is true, it submits the raw names, the email, the
                    // avatar URI string ("" when none) and the mime type to a_2.a. The dialog then
                    // stays open until accountListener responds. Otherwise the save finishes here.
                    if (a_2.b(getActivity())) {
                        String avatarUriStr = UpdateAccountTask.this.profileItem.avatarUri != null ?
                                UpdateAccountTask.this.profileItem.avatarUri.toString() : "";
                        a_2.a(getActivity(), UpdateAccountTask.this.profileItem.firstName, UpdateAccountTask.this.profileItem.lastName, emailStr,
                                avatarUriStr, UpdateAccountTask.this.profileItem.avatarMimeType, accountListener);

                    } else {
                        stopProgressDialog2(false);
                        // resultCode is set to 0 here, matching the success path in
                        // accountListener.AccountsEvent.
                        resultCode = 0;
                        if (myInfoListener != null) {
                            myInfoListener.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        @Override
        protected final void onCancelled() {
            // Resets the guard and closes the dialog, also when onDestroy cancels the task.
            accountTask = null;
            stopProgressDialog2(false);
        }

        UpdateAccountTask(UpdateProfileItem profileItem) {
            this.profileItem = profileItem;
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before validation starts.
            startProgressDialog3();
        }

        /**
         * Runs on the background thread, so field errors are posted through runOnUiThread. Every
         * check runs even after one fails, so all bad fields show their error together. For
         * example, a first name of "  " trims to empty and gets the required message while the
         * last name is still checked.
         */
        private UpdateProfileItem validateProfileItem() {
            boolean isValid = true;
            UpdateProfileItem result = null;

            if (profileItem != null && !isCancelled() && userManager != null && accountData != null) {
                if (getActivity() == null || isRemoving() || getActivity().isFinishing()) {
                    isValid = false;

                } else {
                    User user = userManager.getUser();
                    if (user == null || !userManager.isLoggedIn()) {
                        isValid = false;
                    } else {
                        // Both messages are read up front so the posted runnables only touch
                        // views.
                        final String requiredMessage = getString(a_2.dR);
                        final String invalidEmailMessage = getString(a_2.dS);

                        String str = profileItem.firstName;
                        if (!TextUtils.isEmpty(str)) {
                            str = str.trim();
                        }
                        if (TextUtils.isEmpty(str)) {
                            isValid = false;
                            a_2.c(TAG + " - " + "UpdateAccountTask" + " - " +
                                    "required first name", 5);

                            if (firstNameLayout != null) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            firstNameLayout.setError(requiredMessage);
                                        }
                                    });
                                } catch (Exception e) {
                                    isValid = false;
                                }
                            }
                        }

                        str = profileItem.lastName;
                        if (!TextUtils.isEmpty(str)) {
                            str = str.trim();
                        }
                        if (TextUtils.isEmpty(str)) {
                            isValid = false;
                            a_2.c(TAG + " - " + "UpdateAccountTask" + " - " +
                                    "required last name", 5);

                            if (lastNameLayout != null) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastNameLayout.setError(requiredMessage);
                                        }
                                    });
                                } catch (Exception e) {
                                    isValid = false;
                                }
                            }
                        }

                        StringBuilder log = new StringBuilder();
                        log.append(TAG).append(" - ").append("UpdateAccountTask");
                        str = profileItem.email;
                        String accountEmail = null;
                        boolean isEmailDeletable = false;
                        boolean isMasterAccount = a_2.b(getActivity());

                        if (accountData != null) {
                            accountEmail = accountData.emailAddr;
                            isEmailDeletable = accountData.isEmailDeletable;
                        }

                        if (!TextUtils.isEmpty(str)) {
                            str = str.trim();
                        }

                        log.append(" - ").append("userInputEmail:").append(str);
                        log.append(" - ").append("isEmailDeletable:").append(isEmailDeletable);
                        log.append(" - ").append("accountEmail:").append(accountEmail);
                        log.append(" - ").append("isMasterAccount:").append(isMasterAccount);

                        // a_2.a returns a code for the trimmed email. The code treats -1 as
                        // invalid and shows that message. It treats -2 as required, showing the
                        // message only when the input is empty. Any other value passes.
                        int validEmailResult = a_2.a(getContext(), accountData, str);
                        if (validEmailResult == -1) {
                            isValid = false;
                            log.append(" - ").append("invalid email addr");
                            if (emailLayout != null) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (emailLayout != null) {
                                                emailLayout.setError(invalidEmailMessage);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        } else if (validEmailResult == -2) {

                            isValid = false;
                            log.append(" - ").append("email addr required");
                            if (emailLayout != null && TextUtils.isEmpty(str)) {
                                try {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (emailLayout != null) {
                                                emailLayout.setError(requiredMessage);
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }
                        }
                        a_2.c(log.toString(), 5);
                    }
                }

                // The item is returned only if no check set isValid false; otherwise onPostExecute
                // receives null.
                if (isValid) {
                    result = profileItem;
                }
            }

            return result;
        }
    }

    /**
     * Hides the keyboard for each text field and for the birthday section rather than the picker
     * itself.
     */
    public final void removeKeyPad() {
        if (firstNameLayout != null) {
            KeyboardHelper.setKeyboardVisible(getActivity(), firstNameLayout, false);
        }
        if (lastNameLayout != null) {
            KeyboardHelper.setKeyboardVisible(getActivity(), lastNameLayout, false);
        }
        if (emailLayout != null) {
            KeyboardHelper.setKeyboardVisible(getActivity(), emailLayout, false);
        }
        if (birthdaySection != null) {
            KeyboardHelper.setKeyboardVisible(getActivity(), birthdaySection, false);
        }
    }

    /**
     * The confirm button is supplied from outside and shares the fragment's click handler. Its id
     * must equal as.oi for a click to start an update, and updateConfirmButton does nothing while
     * this is unset.
     */
    public final void setConfirmBtn(View confirmBtn) {
        this.confirmButton = confirmBtn;
        if (confirmBtn != null) {
            confirmBtn.setOnClickListener(clickListener);
        }
    }

    public final void setMyInfoListener(MyInfoFragment.MyInfoListener listener) {
        myInfoListener = listener;
    }

    /**
     * Snapshot of the form built by createUpdateProfileItem. Fields are mutable:
     * updateConfirmButton replaces nulls with "" in place before comparing.
     */
    final class UpdateProfileItem {
        String firstName;
        String lastName;
        String email;
        String birthday;

        Uri avatarUri;
        String avatarMimeType;

        private UpdateProfileItem () {
            this.firstName = null;
            this.lastName =  null;
            this.email = null;
            this.birthday = null;
            this.avatarUri = null;
            this.avatarMimeType = null;
        }

        /**
         * Lists every field, email and avatar included, for the debug output.
         */
        @Override
        public final String toString() {
            StringBuilder result = new StringBuilder();
            result.append("UpdateProfileItem").append("[");
            result.append("firstName").append("=").append(this.firstName);
            result.append(", ").append("lastName").append("=").append(this.lastName);
            result.append(", ").append("email").append("=").append(this.email);
            result.append(", ").append("birthday").append("=").append(this.birthday);
            result.append(", ").append("avatarUri").append("=").append(this.avatarUri);
            result.append(", ").append("avatarMimeType").append("=").append(this.avatarMimeType);
            result.append("]");
            return result.toString();

        }
    }

    //callbacks-listeners
    private SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Dispatches by view id. The photo button asks the PhotoProvider host for a photo. The
            // confirm button starts an update only when none is running. A null profile item still
            // starts the task, which then fails validation and just closes the dialog.
            if (v == null) {
                return;
            }

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            //decide how to handle click
            if (v.getId() == as.gL) {
                a_2.c(TAG + " - " + "onClick - show add pic", 5);

                FragmentActivity host = getActivity();
                PhotoProvider photoHost = host != null && host instanceof PhotoProvider ? (PhotoProvider)host : null;
                if (photoHost != null) {
                    photoHost.requestPhoto();
                }

            } else if (v.getId() == as.oi) {
                a_2.c(TAG + " - " + "onClick - update account", 5);
                if (accountTask == null) {
                    final UpdateProfileItem profileItem = createUpdateProfileItem();

                    accountTask = EditProfileFragment.this.new UpdateAccountTask(profileItem);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        accountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        accountTask.execute();
                    }
                }
            }
        }
    };

    private KeyboardDismissListener keyboardHandler = new KeyboardDismissListener() {
        @Override
        public void requestKeyboardDismiss() {
            // Finds the focused field on the main thread. Later checks override earlier ones, so
            // the birthday picker wins if several report focus.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View keyboardTarget = null;
                    if (firstNameLayout != null && firstNameLayout.hasFocus()) {
                        keyboardTarget = firstNameLayout;
                    }
                    if (lastNameLayout != null && lastNameLayout.hasFocus()) {
                        keyboardTarget = lastNameLayout;
                    }
                    if (emailLayout != null && emailLayout.hasFocus()) {
                        keyboardTarget = emailLayout;
                    }
                    if (birthdayPicker != null && birthdayPicker.hasFocus()) {
                        keyboardTarget = birthdayPicker;
                    }

                    if (keyboardTarget != null && getActivity() != null) {
                        KeyboardHelper.setKeyboardVisible(getActivity(), keyboardTarget, false);
                    }
                }
            });
        }
    };

    /**
     * Receives the results of the account submit and the refresh.
     */
    AccountListener accountListener = new AccountListener() {
        @Override
        public void ErrorEvent(String errorCode, ErrorData errorData) {
            StringBuilder log = new StringBuilder();
            log.append(TAG).append(" - ").append("AccountListener").append(" - ").append("ErrorEvent");
            log.append(" - ").append("status code:").append(errorCode);

            DlgErrorData dlgErrorData = null;
            int errorCodeInt = -1;

            // The progress dialog is closed first so every error path ends with it closed.
            stopProgressDialog2(false);
            if (getActivity() == null || getActivity().isFinishing() || isRemoving()) {
                log.append(" - ").append("activity state invalid");
                a_2.c(log.toString(), 5);
            } else {
                errorCodeInt = errorData != null ? errorData.errorCode : -1;

                log.append("\n");
                log.append(" - ").append("errorData:").append("[").append(errorData).append("]");
                log.append("\n");
                log.append(" - ").append("errorCode:").append(errorCodeInt);

                dlgErrorData = errorData != null && errorData instanceof DlgErrorData ?
                        (DlgErrorData) errorData : null;

                log.append(" - ").append("dlgLabel:").append(dlgErrorData);

                a_2.c(log.toString(), 5);

                // A DlgErrorData with a label becomes an alert tagged "E" plus its error code.
                // Without one, error code 17 puts the invalid-email message on the email field,
                // and other codes show nothing.
                if (dlgErrorData != null && dlgErrorData.dlgLabel != null) {
                    startAlertDialogWithDefaultTag(null, dlgErrorData.dlgLabel, "E" + dlgErrorData.errorCode, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v != null) {
                                a_2.c(TAG + " - ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                                stopAlertDialog();
                            }
                        }
                    });
                } else if (errorCodeInt != -1) {
                    if (errorCodeInt == 17) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String text = getString(a_2.dS);
                                    if (emailLayout != null && !TextUtils.isEmpty(text)) {
                                        emailLayout.setError(text);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            a_2.a(e);
                        }
                    }
                }
            }
        }

        @Override
        public void AccountsUpdateEvent(String status, String desc) {
            // Asks Accounts for refreshed account data, passing this same listener again.
            a_2.c(TAG + " - " + "AccountsUpdateEvent", 5);
            Context context = getActivity() != null ? getActivity().getApplicationContext() : null;
            Accounts accounts = context != null ? Accounts.getInstance(context) : null;
            if (accounts != null) {
                accounts.getAccountDataRefresh(accountListener);
            }
        }

        @Override
        public void AccountsEvent(String status, AccountData accountData) {
            // Saves the data through KeyboardHelper, closes the dialog, sets resultCode, notifies
            // the info listener and refills the form from the new data.
            a_2.c(TAG + " - " + "AccountsEvent", 5);
            Context context = getActivity() != null ? getActivity().getApplicationContext() : null;

            KeyboardHelper.saveAccountData(context, accountData);
            stopProgressDialog2(false);
            resultCode = 0;

            if (myInfoListener != null) {
                myInfoListener.notifyDataSetChanged();
            }

            processAccountData(accountData);
        }
    };

    private CheckImageButton.OnCheckedChangeListener checkedChangeListener = new CheckImageButton.OnCheckedChangeListener() {
        @Override
        public void onCheckChanged(CheckImageButton buttonView, boolean isChecked) {
            // Either toggle clears its field on every change, which also re-runs
            // updateConfirmButton through the text watcher. Checking shows the email field and
            // focuses it, or shows the birthday section and opens the picker. Unchecking hides it.
            // This is why processAccountData sets the toggles without notifying.
            if (buttonView == null || getActivity() == null || isRemoving() || getActivity().isFinishing()) {
                return;
            } else if (buttonView.getId() == as.gQ) {
                if (emailLayout != null) {
                    emailLayout.setText("");
                    if (isChecked) {
                        emailLayout.setVisibility(View.VISIBLE);
                        emailLayout.requestFocus();
                    } else {
                        emailLayout.setVisibility(View.GONE);
                    }
                }
            } else if (buttonView.getId() == as.gN){
                if (birthdayPicker != null && birthdaySection != null) {
                    birthdayPicker.setText("");
                    if (isChecked) {
                        birthdaySection.setVisibility(View.VISIBLE);
                        birthdayPicker.performClick();
                    } else {
                        birthdaySection.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    private UserListener userListener = new UserListener() {
        @Override
        public void onUserRequestFinished(AppResponse appResponse) {
            if (appResponse != null) {
                StringBuilder log = new StringBuilder();
                log.append(TAG).append(" - ").append("onUserRequestFinished");
                log.append(" - ").append("response:").append(appResponse);
                a_2.c(log.toString(), 5);
                log = new StringBuilder();
                log.append(TAG).append(" - ").append("onUserRequestFinished");
                log.append(" - ").append("values:").append(KeyboardHelper.toDebugString(appResponse.data));
                a_2.c(log.toString(), 5);
                // Only the response to the avatar upload is acted on. Success clears avatarUrl, so
                // the next onUserStored counts as a change and redraws. It also clears
                // avatarMimeType, so the picked image stops counting as a pending change.
                if (appResponse.requestId == avatarRequestId) {
                    if (appResponse.isSuccess()) {
                        avatarUrl = null;
                        avatarMimeType = null;
                    } else {
                        a_2.c(TAG + " - " + "onUserRequestFinished" + " - " + "failed", 5);
                    }
                }
            }
        }

        @Override
        public void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String code) {

        }

        @Override
        public void onUserStored(User user) {
            a_2.c(TAG + " - " + "onUserStored - user:" + user, 5);

            // Redraws only when the URL changed. For example, a stored "x" and a user URL "x" skip
            // the redraw, while an empty stored value always redraws. The fragment's own
            // onUserStored still reloads the whole layout.
            if (user != null) {
                boolean didChange = true;
                if (!TextUtils.isEmpty(avatarUrl)) {
                    if (avatarUrl.equals(user.getAvatarUrl()))  {
                        didChange = false;
                    }
                }

                avatarUrl = user.getAvatarUrl();

                if (didChange) {
                    updateAvatarLayout();
                }
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean consumed = false;
            if (v == null || getActivity() == null || getActivity().isFinishing() || emailLayout == null) {
                // no-op
            } else if (emailLayout.hasFocus() && actionId == EditorInfo.IME_ACTION_NEXT) {
                consumed = true;
                emailLayout.clearFocus();
                KeyboardHelper.setKeyboardVisible(getActivity(), emailLayout, false);
                if (birthdayPicker != null) {
                    birthdayPicker.performClick();
                }

                if (rootView != null) {
                    rootView.requestFocus();
                }
            }
            return consumed;
        }
    };

    private PhotoListener photoListener = new PhotoListener() {
        @Override
        public void onSuccess(Uri uri, String mimeType) {
            a_2.c(TAG + " - " + "onSuccess" + " - uri:" + uri + " - mimeType:" + mimeType, 5);
            // Stores the picked photo and redraws the avatar; the confirm button is re-evaluated
            // on the next text change or resume.
            avatarUri = uri;
            avatarMimeType = mimeType;

            updateAvatarLayout();
        }

        @Override
        public void onFail(Uri uri, String mimeType) {

        }
    };

    /**
     * Forwards to the activity listener only when it is a MyInfoActivityListener and the fragment
     * is active; otherwise nothing happens.
     */
    private synchronized void startProgressDialog3() {
        if ((getActivity() == null || getActivity().isFinishing()) || isRemoving()) {
            //no-op
        } else {
            MyInfoActivity.MyInfoActivityListener activityListener =
                    this.activityListener != null && this.activityListener instanceof MyInfoActivity.MyInfoActivityListener ? (MyInfoActivity.MyInfoActivityListener)this.activityListener : null;
            if (activityListener != null) {
                activityListener.requestStartProgressDialog();
            }
        }
    }

    /**
     * Same checks as startProgressDialog3. isCancel is passed through, and every call in this
     * class passes false.
     */
    private synchronized void stopProgressDialog2(boolean isCancel) {
        if ((getActivity() == null || getActivity().isFinishing()) || isRemoving()) {
            //no-op
        } else {
            MyInfoActivity.MyInfoActivityListener activityListener =
                    this.activityListener != null && this.activityListener instanceof MyInfoActivity.MyInfoActivityListener ? (MyInfoActivity.MyInfoActivityListener)this.activityListener : null;
            if (activityListener != null) {
                activityListener.requestStopProgressDialog(isCancel);
            }
        }
    }
}
