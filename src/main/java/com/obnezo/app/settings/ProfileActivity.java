/*
 * Shows the signed-in user's profile and lets them edit their first and last name and change their
 * avatar. Each resume registers a user listener and loads the user on a background task, which
 * fills the views and uploads any picture returned by the media screen. Name and avatar changes go
 * to the user manager, and the returned request ids are kept so that later responses and
 * stored-user notifications can be matched to them. Camera and gallery requests wait in flags that
 * survive recreation and pause until the needed permissions allow the media screen to start.
 */
package com.obnezo.app.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.media.MediaHandlerActivity;
import com.obnezo.app.permissions.PermissionsActivity;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends PermissionsActivity
        implements ListDialogListener {

    private static final String TAG = "app_" + ProfileActivity.class.getSimpleName();

    /**
     * Bundle keys that keep a pending camera or gallery request across activity recreation, so
     * onResume can retry it.
     */
    private static final String KEY_CAMERA_PIC_REQUESTED = "camera_pic_requested";
    private static final String KEY_GALLERY_PIC_REQUESTED = "gallery_pic_requested";

    /**
     * Action values of the two entries in the picture-source list dialog, matched against
     * item.action in onListDialogClicked.
     */
    private static final int DIALOG_PICTURE_SRC_CAMERA  = 1;
    private static final int DIALOG_PICTURE_SRC_GALLERY = 2;

    /**
     * Request codes for startActivityForResult; both lead to the same branch in onActivityResult.
     */
    private static final int ACTION_TAKE_PICTURE = 0;
    private static final int ACTION_FROM_GALLERY = 1;

    // Messaging objects
    private int nameRequestId;
    /**
     * Ids of the in-flight name and avatar requests, with 0 meaning none. They are reset on each
     * resume and cleared when the matching response arrives.
     */
    private int avatarRequestId;
    private UserCallbacks userCallbacks;

    // Internal objects
    User user;
    /**
     * Background load of the user, cancelled in onPause and cleared by the task itself when it
     * finishes.
     */
    private InitTask initTask;
    /**
     * Set in onPause and cleared in onResume, so a load result that arrives while paused is
     * ignored.
     */
    private boolean paused;
    private TopAvatarHandler avatarHandler;
    /**
     * Picture picked in the media screen, kept here until the next load result uploads it.
     */
    private Uri avatarUri;
    private String avatarMimeType;

    /**
     * Permissions reported to the base class; the set depends on which picture request is pending,
     * as chosen by updatePermissionsList.
     */
    private String[] permissions;
    private boolean cameraPictureRequested = false;
    private boolean galleryPictureRequested = false;

    /**
     * Wraps the context with the Calligraphy library before the activity attaches it.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Create the list of permissions requested
        if (savedInstanceState != null) {
            // The flags are read and the permission list is built before super.onCreate, so
            // permissions is already set when the base class runs.
            cameraPictureRequested = savedInstanceState.getBoolean(KEY_CAMERA_PIC_REQUESTED, false);
            galleryPictureRequested = savedInstanceState.getBoolean(KEY_GALLERY_PIC_REQUESTED, false);
        }
        updatePermissionsList();

        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_activity);

        avatarHandler = new TopAvatarHandler(this);

        // Activity bar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(R.string.app_title_userprofile);
        myToolbar.setNavigationIcon(R.drawable.actionbar_back);
        setSupportActionBar(myToolbar);

        // Save button
        Button saveButton = (Button)findViewById(R.id.action_button);
        saveButton.setText(R.string.app_button_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleButtonAction();
            }
        });

        // Avatar layout
        View avatarLayout = findViewById(R.id.top_avatar_layout);
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleChangeAvatar();
            }
        });

        // last name edittext
        EditText lastNameEditText = (EditText)findViewById(R.id.lastname_input);
        // Pressing Done on the keyboard in the last-name field saves, just like the save button.
        lastNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    handleButtonAction();
                    return true;
                }
                return false;
            }
        });

        // Listeners
        initCallbacks();
    }

    /**
     * Camera needs CAMERA and WRITE_EXTERNAL_STORAGE, gallery needs only WRITE_EXTERNAL_STORAGE,
     * and with no pending request the list is empty. Camera wins if both flags are set.
     */
    private void updatePermissionsList() {
        if (cameraPictureRequested) {
            permissions = new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        } else if (galleryPictureRequested) {
            permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE };
        } else {
            permissions = new String[]{};
        }
    }

    @Override
    protected @NonNull
    String[] getNeededPermissions() {
        return permissions;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                break;

            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Finish if needed
        if (App.exitOnLoggedOut()) {
            return;
        }

        // Request ids from before a pause are dropped, so responses to them no longer match and
        // are ignored.
        nameRequestId = 0;
        avatarRequestId = 0;
        paused = false;

        // Add listener to gather the answers
        AppManager.getUserManager().addListener(userCallbacks);

        // Init the user and view objects
        initTask = new InitTask();
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // handle pending requests
        if (galleryPictureRequested) {
            handleFromGallery();
        } else if (cameraPictureRequested &&
                hasPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            handleTakePicture();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        paused = true;

        AppManager.getUserManager().removeListener(userCallbacks);

        // Clearing the pending picture here means it is only uploaded if the load started by the
        // next onResume finishes before another pause.
        avatarUri = null;
        avatarMimeType = null;

        if (initTask != null) {
            initTask.cancel(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_CAMERA_PIC_REQUESTED, cameraPictureRequested);
        outState.putBoolean(KEY_GALLERY_PIC_REQUESTED, galleryPictureRequested);
    }

    private void initCallbacks() {

        userCallbacks = new UserCallbacks() {
            @Override
            public void onUserRequestFinished(AppResponse response) {
                handleOnUserRequestFinished(response);
            }

            @Override
            public void onUserStored(User u) {
                // A null user from the notification falls back to the local copy, so the merge
                // below keeps its current values.
                handleOnUserStored(u != null ? u : user);
            }
        };
    }

    /**
     * Matches the response to the pending name or avatar request by id and resets that id. A
     * response matching neither is ignored, and an authentication error that logs the user out
     * stops everything.
     */
    final void handleOnUserRequestFinished(AppResponse response) {
        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        // Get response
        if (response.isRequest(nameRequestId)) {
            nameRequestId = 0;
            if (!response.isSuccess()) {
                // Show error dialog
                showErrorDialog(R.string.app_dialog_profile_failed);
            }
        } else if (response.isRequest(avatarRequestId)) {
            avatarRequestId = 0;
            if (response.isSuccess()) {
                handleAvatarChanged(response);
            } else {
                // Show error dialog
                showErrorDialog(R.string.app_dialog_profile_failed);
            }
        }
    }

    /**
     * Merges a stored-user notification into the local user. Fields with a request still in flight
     * keep their local values. For example, with nameRequestId 5 and avatarRequestId 0, the names
     * stay as typed and only the avatar URL comes from the notification.
     */
    final void handleOnUserStored(User argUser) {
        // Until the init task has loaded the user there is nothing to update; it loads the stored user.
        if (this.user == null) {
            return;
        }
        // Get fields and avoid all requested change (notifications are coming too soon)
        String name = nameRequestId != 0 ? this.user.firstName : argUser.firstName;
        String lastName = nameRequestId != 0 ? this.user.lastName : argUser.lastName;
        String avatarUrl = avatarRequestId != 0 ? this.user.getAvatarUrl() : argUser.getAvatarUrl();

        // Use them to init the fields
        this.user.update(name, lastName, avatarUrl);
        setUserFields(this.user, false);
    }

    // Just update the avatar url (rest is coming from the other part)
    private void handleAvatarChanged(AppResponse response) {
        // Only the avatarUri of the user parcelled in the response is copied, and the views are
        // refreshed without clearing the avatar.
        Bundle data = response.data;
        User user = data.getParcelable("key_user");
        this.user.avatarUri = user.avatarUri;
        setUserFields(this.user, false);
    }

    @Override
    public void onListDialogClicked(ListDialogItem item, String tag, int position, String itemTag) {
        switch (item.action) {
            case DIALOG_PICTURE_SRC_CAMERA:
                handleTakePicture();
                break;
            case DIALOG_PICTURE_SRC_GALLERY:
                handleFromGallery();
                break;
        }
    }

    /**
     * A cancelled or failed media screen leaves the pending picture unchanged. The picture is only
     * stored when both the "uri" and "mimetype" extras are present.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case ACTION_TAKE_PICTURE:
            case ACTION_FROM_GALLERY:
                // Store pending objects
                String mimeType = data.getStringExtra("mimetype");
                Uri uri = data.getParcelableExtra("uri");
                if ((mimeType != null) && (uri != null)) {
                    avatarUri = uri;
                    avatarMimeType = mimeType;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the phone number, name fields and avatar from the given user. Passing true clears the
     * avatar image before the new URL is set.
     */
    private void setUserFields(User argUser, boolean reInitAvatar) {
        TextView mobileNumberText = (TextView)findViewById(R.id.mobilenumber_text);
        EditText firstNameEditText = (EditText)findViewById(R.id.firstname_input);
        EditText lastNameEditText = (EditText)findViewById(R.id.lastname_input);

        mobileNumberText.setText(argUser.mobileNumber);
        firstNameEditText.setText(argUser.firstName);
        lastNameEditText.setText(argUser.lastName);

        // Init the avatar
        if (reInitAvatar) {
            avatarHandler.clearAvatar(this);
        }
        avatarHandler.setAvatar(this, argUser.getAvatarUrl());
    }

    /**
     * Saves the typed names. It does nothing before the user is loaded or while a name request is
     * in flight.
     */
    final void handleButtonAction() {
        // Check if something needs to be done
        if (user == null) {
            return;
        } else if (nameRequestId > 0) {
            return;
        }

        // Read fields from views
        EditText firstNameEditText = (EditText)findViewById(R.id.firstname_input);
        EditText lastNameEditText = (EditText)findViewById(R.id.lastname_input);

        // Both names are trimmed, so names that differ only in surrounding spaces count as
        // unchanged and send no request.
        String firstName = firstNameEditText.getText().toString().trim();
        String lastName = lastNameEditText.getText().toString().trim();

        // Hide the keyboard
        KeyboardHider.hideKeyboard(this);

        // Only send a request if the name changed
        if (!firstName.equals(user.firstName) ||
            !lastName.equals(user.lastName)) {

            // An empty first name shows an error instead of saving, while an empty last name is
            // accepted.
            if (firstName.length() > 0) {
                // Keep the values in case the response is too fast
                user.update(firstName, lastName, user.getAvatarUrl());

                // Send request
                nameRequestId = AppManager.getUserManager().updateUserDetails(firstName, lastName, null, null);
            } else {
                // Show error dialog
                showErrorDialog(R.string.app_dialog_profile_firstname);
            }
        }
    }

    private void showErrorDialog(int resId) {
        // Both listeners are no-ops, so closing or cancelling the dialog only dismisses it.
        final DialogInterface.OnClickListener nullOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialognterface, int i) {}
        };
        final DialogInterface.OnCancelListener nullOnCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {}
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resId);
        builder.setNeutralButton(R.string.app_button_close, nullOnClickListener);
        builder.setOnCancelListener(nullOnCancelListener);
        builder.show();
    }

    final void handleChangeAvatar() {
        // While an avatar upload is pending, the source dialog is not offered again.
        if (avatarRequestId != 0 ) {
            return;
        }

        Resources res = getResources();

        ArrayList<ListDialogItem> actions = new ArrayList<>();
        actions.add(new ListDialogItem(DIALOG_PICTURE_SRC_CAMERA, res.getString(R.string.app_dialog_item_take_picture)));
        actions.add(new ListDialogItem(DIALOG_PICTURE_SRC_GALLERY, res.getString(R.string.app_dialog_item_from_gallery)));

        String title = res.getString(R.string.app_title_change_avatar);
        ListDialogFragment dialog = ListDialogFragment.newInstance(actions, title, 0, null);
        dialog.show(getSupportFragmentManager(), "list_dialog");
    }

    /**
     * Sets the camera flag and rebuilds the permission list before asking the base class. When
     * updatePermissions returns 2, the flag stays set and onResume retries later. Any other result
     * clears the flag and starts the media screen.
     */
    private void handleTakePicture() {
        cameraPictureRequested = true;
        updatePermissionsList();

        int result = updatePermissions();
        if (result != 2) {
            cameraPictureRequested = false;

            Intent intent = new Intent(this, MediaHandlerActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, ACTION_TAKE_PICTURE);
        }
    }

    /**
     * Same flow as handleTakePicture, but for the gallery, with a different "type" extra and
     * request code.
     */
    private void handleFromGallery() {
        galleryPictureRequested = true;
        updatePermissionsList();

        int result = updatePermissions();
        if (result != 2) {
            galleryPictureRequested = false;

            Intent intent = new Intent(this, MediaHandlerActivity.class);
            intent.putExtra("type", 3);
            startActivityForResult(intent, ACTION_FROM_GALLERY);
        }
    }

    /**
     * Ignores the result if the activity is paused or no user was loaded. Otherwise it stores the
     * user, applies any pending picture to avatarUri, and refills every view with the avatar
     * cleared first.
     */
    private void handleInitTaskResult(User argUser) {
        // Check activity is alive
        if (paused || argUser == null) {
            return;
        }

        // Set the objects
        user = argUser;
        boolean updateAvatar = false;

        // Check avatar
        if ((avatarUri != null) && (avatarMimeType != null)) {
            updateAvatar = true;
            user.avatarUri = avatarUri;
        }

        // Use the user to fill all the fields
        setUserFields(argUser, true);

        // Send avatar if needed
        if (updateAvatar) {
            // The upload is sent after the views are filled. Its id lets
            // handleOnUserRequestFinished match the answer and lets handleOnUserStored keep the
            // local avatar URL until then.
            avatarRequestId = AppManager.getUserManager().updateUserAvatar(avatarUri, avatarMimeType);
        }
    }

    class InitTask extends AsyncTask<Void, Void, User> {

        protected User doInBackground(Void... args) {
            // Runs on the thread-pool executor so the user lookup stays off the main thread.
            return AppManager.getUserManager().getUser();
        }

        @Override
        protected void onPostExecute(User user) {
            // handle result
            handleInitTaskResult(user);
            initTask = null;
        }

        @Override
        protected void onCancelled() {
            // onResume may already have replaced initTask with a new task, so the field is only
            // cleared if it still points to this one.
            if (initTask == this) {
                initTask = null;
            }
        }
    }
}
