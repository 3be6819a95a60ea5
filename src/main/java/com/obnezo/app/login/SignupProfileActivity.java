/*
 * Screen where a newly signed-up user enters a first and last name and may pick an avatar from the
 * camera or the gallery. Name and avatar updates go to the user manager, which answers later
 * through a UserCallbacks listener that is registered in onResume and removed in onPause. A
 * nonzero request id matches each response to its request and blocks a second submission while the
 * first is pending. A picked picture arrives in onActivityResult but is uploaded only at the next
 * onResume. A successful name update opens the main screen in a fresh task.
 */
package com.obnezo.app.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obnezo.app.App;
import com.obnezo.app.MainActivity;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.media.MediaHandlerActivity;
import com.obnezo.app.permissions.PermissionsActivity;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.ListDialogFragment;
import com.obnezo.app.util.ListDialogItem;
import com.obnezo.app.util.ListDialogListener;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserCallbacks;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SignupProfileActivity extends PermissionsActivity implements ListDialogListener {
    /**
     * Bundle keys that let the pending camera and gallery flags survive recreation of the
     * activity.
     */
    private static final String KEY_CAMERA_PIC_REQUESTED = "camera_pic_requested";
    private static final String KEY_GALLERY_PIC_REQUESTED = "gallery_pic_requested";

    /**
     * Request codes for the media activity; onActivityResult treats both in the same way.
     */
    private static final int ACTION_TAKE_PICTURE = 0;
    private static final int ACTION_FROM_GALLERY = 1;

    /**
     * Action values of the two picture-source dialog items, matched in onListDialogClicked.
     */
    private static final int DIALOG_PICTURE_SRC_CAMERA = 1;
    private static final int DIALOG_PICTURE_SRC_GALLERY = 2;

    /**
     * Created once in onCreate, so the same instance is added in onResume and removed in onPause.
     */
    private UserCallbacks userCallbacks;

    /**
     * Last picture sent for upload, shown in the avatar header on each resume; null until one is
     * picked.
     */
    private Uri cachedAvatar;
    /**
     * Picture waiting for upload, set by onActivityResult and consumed in onResume; it is uploaded
     * only if both it and the MIME type are non-null.
     */
    private Uri avatarUri;
    private String avatarMimeType;

    /**
     * Ids of in-flight requests, where 0 means none; they are reset to 0 on every resume.
     */
    private int nameRequestId;
    private int avatarRequestId;

    private TopAvatarHandler avatarHandler;

    /**
     * Set when a picture source is chosen and left true while the permission prompt is pending, so
     * onResume can retry it.
     */
    private boolean cameraPictureRequested = false;
    private boolean galleryPictureRequested = false;

    /**
     * Rebuilt from the two flags by updatePermissionsList; it is empty when no picture request is
     * pending.
     */
    private String[] permissions;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy can apply its custom fonts to the inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are restored before updatePermissionsList and super.onCreate, so the
        // permission list reflects a pending request from before recreation.
        if (savedInstanceState != null) {
            cameraPictureRequested = savedInstanceState.getBoolean(KEY_CAMERA_PIC_REQUESTED, false);
            galleryPictureRequested = savedInstanceState.getBoolean(KEY_GALLERY_PIC_REQUESTED, false);
        }

        updatePermissionsList();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_profile_activity);

        avatarHandler = new TopAvatarHandler(findViewById(R.id.content));

        // Button
        ((Button) findViewById(R.id.next_button)).setOnClickListener(new NextButtonClickListener(this));

        // Avatar
        findViewById(R.id.top_avatar_layout).setOnClickListener(new AvatarClickListener(this));

        // Submit from the keyboard
        ((EditText) findViewById(R.id.lastname_input)).setOnEditorActionListener(new LastNameEditorActionListener(this));
        // onResume registers userCallbacks, so it must exist by then.
        initCallbacks();
    }

    private void updatePermissionsList() {
        // Camera is checked first, so if both flags are set the two-permission camera list wins.
        // With neither flag set, nothing is requested.
        if (cameraPictureRequested) {
            permissions = new String[2];
            permissions[0] = Manifest.permission.CAMERA;
            permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if (galleryPictureRequested) {
            permissions = new String[1];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            permissions = new String[0];
        }
    }

    @NonNull
    @Override
    protected String[] getNeededPermissions() {
        return permissions;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingHandler.log("Signup_Create_Profile View");

        // Clearing the ids re-enables the Next button and the avatar dialog after returning to the
        // screen.
        nameRequestId = 0;
        avatarRequestId = 0;

        showProgressBar(false);
        AppManager.getUserManager().addListener(userCallbacks);
        // onActivityResult runs before onResume when the media activity returns, so a picture
        // picked there is uploaded here.
        if (avatarMimeType != null && avatarUri != null) {
            updateUserAvatar();
        }
        // Shows cachedAvatar, which updateUserAvatar may have just set, so a new picture appears
        // before the server confirms it.
        avatarHandler.setAvatar(this, cachedAvatar);
        // Gallery is retried whenever its flag is set. Camera is retried only once storage write
        // is granted, and each handler checks permissions again.
        if(galleryPictureRequested) {
            handleFromGallery();
        }else
        if(cameraPictureRequested) {
            if(hasPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                handleTakePicture();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppManager.getUserManager().removeListener(userCallbacks);
        // Drops any picked picture that no resume has uploaded yet.
        avatarUri = null;
        avatarMimeType = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flags lets a picture request that was waiting on permissions continue after
        // recreation.
        outState.putBoolean(KEY_CAMERA_PIC_REQUESTED, cameraPictureRequested);
        outState.putBoolean(KEY_GALLERY_PIC_REQUESTED, galleryPictureRequested);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
                break;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is used. A result missing either the "mimetype" or the "uri" extra leaves
        // the pending picture unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case ACTION_FROM_GALLERY:
                    case ACTION_TAKE_PICTURE:
                        String mimetype = data.getStringExtra("mimetype");
                        Uri uri = data.getParcelableExtra("uri");
                        if (mimetype != null && uri != null) {
                            this.avatarUri = uri;
                            this.avatarMimeType = mimetype;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onListDialogClicked(ListDialogItem item, String resultButtonText, int resultIndex, String tag) {
        // The item's action is one of the two values set in handleChangeAvatar.
        switch (item.action) {
            case DIALOG_PICTURE_SRC_CAMERA:
                handleTakePicture();
                break;
            case DIALOG_PICTURE_SRC_GALLERY:
                handleFromGallery();
                break;
            default:
                break;
        }
    }

    private void initCallbacks() {
        userCallbacks = new UserRequestCallbacks(this);
    }

    final void handleOnUserRequestFinished(AppResponse response) {
        // A response is ignored only when it has an authentication error and App.exitOnLoggedOut()
        // returns true. An auth error with exitOnLoggedOut false is still handled and shows the
        // error dialog.
        if (!response.hasAuthenticationError() || !App.exitOnLoggedOut()) {
            if (response.isRequest(nameRequestId)) {
                // Only the name request shows the progress bar, so only it hides the bar.
                showProgressBar(false);
                nameRequestId = 0;
                if (response.isSuccess()) {
                    handleNameChanged(response);
                } else {
                    showErrorDialog(R.string.app_dialog_profile_failed);
                }
            } else if (response.isRequest(avatarRequestId)) {
                // Clearing the id lets the avatar dialog open again, whether the upload succeeded
                // or failed.
                avatarRequestId = 0;
                if (response.isSuccess()) {
                    handleAvatarChanged(response);
                } else {
                    showErrorDialog(R.string.app_dialog_profile_failed);
                }
            }
        }
    }

    private void handleNameChanged(AppResponse response) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task, so back cannot
        // return to the signup screens; finish then ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void handleAvatarChanged(AppResponse response) {
        avatarRequestId = 0;
    }

    private void updateUserAvatar() {
        // The id from the user manager gates handleChangeAvatar until the response arrives. The
        // pending fields are cleared so the next resume does not upload the same picture again.
        avatarRequestId = AppManager.getUserManager().updateUserAvatar(avatarUri, avatarMimeType);
        cachedAvatar = avatarUri;
        avatarUri = null;
        avatarMimeType = null;
    }

    final void handleChangeAvatar() {
        // The dialog opens only while no avatar upload is in flight. Its choice returns through
        // onListDialogClicked under the tag "list_dialog".
        if (avatarRequestId == 0) {
            Resources res = getResources();
            ArrayList<ListDialogItem> items = new ArrayList<>();
            items.add(new ListDialogItem(DIALOG_PICTURE_SRC_CAMERA, res.getString(R.string.app_dialog_item_take_picture)));
            items.add(new ListDialogItem(DIALOG_PICTURE_SRC_GALLERY, res.getString(R.string.app_dialog_item_from_gallery)));
            ListDialogFragment dialog = ListDialogFragment.newInstance(items, res.getString(R.string.app_title_change_avatar),
                    0, null);
            dialog.show(getSupportFragmentManager(), "list_dialog");
        }
    }

    private void handleTakePicture() {
        // The flag is set before updatePermissionsList so the camera list, with CAMERA plus
        // storage, is the one requested.
        cameraPictureRequested = true;
        updatePermissionsList();
        // 2 means the permissions are still being asked for
        if(updatePermissions() != 2) {
            // Once no prompt is pending, the flag is cleared so onResume does not launch the
            // camera a second time. The media activity is told which source to use by the "type"
            // extra.
            cameraPictureRequested = false;
            Intent cameraIntent = new Intent(this, MediaHandlerActivity.class);
            cameraIntent.putExtra("type", 1);
            startActivityForResult(cameraIntent, ACTION_TAKE_PICTURE);
        }
    }

    private void handleFromGallery() {
        // This mirrors handleTakePicture, but with only the storage permission and a different
        // "type" value.
        galleryPictureRequested = true;
        updatePermissionsList();
        // 2 means the permissions are still being asked for
        if(updatePermissions() != 2) {
            galleryPictureRequested = false;
            Intent cameraIntent = new Intent(this, MediaHandlerActivity.class);
            cameraIntent.putExtra("type", 3);
            startActivityForResult(cameraIntent, ACTION_FROM_GALLERY);
        }
    }

    final void handleButtonAction() {
        // The check ignores repeat taps while a name update is pending. The first name is trimmed,
        // so "  " becomes empty and shows an error; the last name may be empty.
        if (nameRequestId == 0) {
            String firstName = ((EditText) findViewById(R.id.firstname_input)).getText().toString().trim();
            if (firstName.length() == 0) {
                showErrorDialog(R.string.app_dialog_profile_firstname);
            } else {
                String lastName = ((EditText) findViewById(R.id.lastname_input)).getText().toString().trim();
                showProgressBar(true);
                // The two null arguments leave the other user details unset; the returned id is
                // matched in handleOnUserRequestFinished.
                nameRequestId = AppManager.getUserManager().updateUserDetails(firstName, lastName, null, null);
            }
        }
    }

    private void setAvatar() {
        // Clearing the image first leaves the view blank when cachedAvatar is null. Otherwise
        // Picasso loads it at the large avatar size, circle-cropped.
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setImageDrawable(null);
        if (cachedAvatar != null) {
            Picasso.with(this)
                    .load(cachedAvatar)
                    .noPlaceholder()
                    .resizeDimen(R.dimen.avatar_big_width, R.dimen.avatar_big_height)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .into(avatarView);
        }
    }

    private void showProgressBar(boolean show) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showErrorDialog(@StringRes int resId) {
        // The dialog has a single Close button; neither Close nor cancel runs extra logic.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resId);
        builder.setNeutralButton(R.string.app_button_close, new CloseButtonListener(this));
        builder.setOnCancelListener(new CancelListener(this));
        builder.show();
    }
}
