/*
 * Lets the user take or pick a picture or video, prepares it in a background task, and then either
 * returns its uri and mime type to the caller or sends it to a conversation and waits for that
 * send to finish. onResume dispatches on shared state: a cancelled flag set by onActivityResult, a
 * pending request id, an unprocessed device result in item, or, with none of these, it opens the
 * camera or gallery for type 1 to 4. onActivityResult turns the device screen's reply into an
 * AttachmentItem. One of four AsyncTasks then copies, resizes or checks it off the UI thread. Its
 * result handler shows an error dialog, finishes, or starts sendDataAttachment, whose response
 * comes back through the conversation listener, which is registered only between onResume and
 * onPause.
 */
package com.obnezo.app.media;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.tracking.TrackingHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MediaHandlerActivity extends AppCompatActivity {
    public static final String TAG = "app_" + MediaHandlerActivity.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so views inflated by this activity get its font
        // handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Bundle keys for saved state; KEY_URI is also the result extra that carries the attachment
     * uri back to the caller.
     */
    private static final String KEY_URI = "uri";
    private static final String KEY_REQUEST_ID = "requestid";
    private static final String KEY_ATTACHMENT_ITEM = "item";
    /**
     * Each task field is non-null from the moment its task starts until its onCancelled or
     * onPostExecute clears it; handleDeviceResult reads it to avoid starting a second task for
     * types 1 to 3.
     */
    private PictureTask pictureTask;
    private VideoTask videoTask;
    private GalleryPictureTask galleryPictureTask;
    private GalleryVideoTask galleryVideoTask;

    /**
     * Target conversation; when it is empty the prepared attachment is returned to the caller
     * instead of being sent.
     */
    private String conversationId;
    /**
     * Media type 1 to 4, also used as the request code for startActivityForResult and as the
     * selector in the type switches.
     */
    private int type;
    /**
     * Id of an in-flight sendDataAttachment call; non-zero tells onResume a send is pending, and
     * it is reset to 0 once the matching response arrives.
     */
    private int requestId;
    /**
     * Device result still to be processed; handleDeviceResult is only given this object, and the
     * picture, video and gallery picture steps set dstUri and mimeType on it in place, which is
     * what finishMediaRequest(true, item) reads after a send.
     */
    private AttachmentItem item;
    /**
     * True between onPause and onResume; the result handlers and onCancelled overrides drop their
     * work while it is set.
     */
    private boolean paused;
    /**
     * Output uri handed to the camera for a picture; it is kept across recreation so
     * onActivityResult can build the item from it, and is then cleared.
     */
    private Uri pictureUri;

    private ConversationCallbacks convCallbacks;

    /**
     * Set by onActivityResult when there is no usable result, so the next onResume closes the
     * activity; onPause clears it.
     */
    private boolean cancelled;

    /**
     * Reports RESULT_CANCELED up front, so any finish that does not set its own result, such as
     * back or a deleted conversation, counts as a cancellation. The saved bundle is used only when
     * it contains type; otherwise the launching intent's extras are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, null);
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            type = savedInstanceState.getInt("type");
            conversationId = savedInstanceState.getString("conversationid");
            pictureUri = savedInstanceState.getParcelable(KEY_URI);
            requestId = savedInstanceState.getInt(KEY_REQUEST_ID);
            item = savedInstanceState.getParcelable(KEY_ATTACHMENT_ITEM);
        } else {
            Intent queryIntent = this.getIntent();
            conversationId = queryIntent.getStringExtra("conversationid");
            type = queryIntent.getIntExtra("type", 0);
        }
        // type 0 means no valid media type was given
        if (type == 0) {
            finishMediaRequest(false, null);
        } else {
            setContentView(R.layout.device_activity);
        }
        // The listener is created here but only registered in onResume.
        initCallbacks();
    }

    /**
     * Saves what onResume needs to pick up where it was, including a pending request id and an
     * unprocessed item; paused and cancelled are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("conversationid", conversationId);
        outState.putParcelable(KEY_URI, pictureUri);
        outState.putInt(KEY_REQUEST_ID, requestId);
        outState.putParcelable(KEY_ATTACHMENT_ITEM, item);
    }

    /**
     * Runs on every return to the foreground, including right after onActivityResult, so the
     * branch order matters: a cancelled reply wins over a pending send, which wins over an
     * unprocessed item. Example: after the camera returns OK for type 1, item holds the picture,
     * requestId is 0 and cancelled is false, so a PictureTask is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Registering before the dispatch below means a send started from here can already receive
        // its response.
        AppManager.getConversationManager().addListener(convCallbacks);
        if (cancelled) {
            // exit activity
            finishMediaRequest(false, null);
        } else if (requestId != 0) {
            // async request is pending
            handleRequest(requestId);
        } else if (item != null) {
            // result from device activity
            handleDeviceResult(item);
        } else {
            // launch device activity
            openDeviceScreen(type);
        }
    }

    /**
     * The listener is removed here, so a response that arrives while paused is missed;
     * handleRequest checks isPending on the next resume instead.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        cancelled = false;
        AppManager.getConversationManager().removeListener(convCallbacks);
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a result
        // computed while paused is never delivered; onResume restarts the task from item, or,
        // while a cancelled picture or video task still runs, lets it deliver its result.
        if (pictureTask != null) {
            pictureTask.cancel(true);
        }
        if (videoTask != null) {
            videoTask.cancel(true);
        }
        if (galleryPictureTask != null) {
            galleryPictureTask.cancel(true);
        }
        if (galleryVideoTask != null) {
            galleryVideoTask.cancel(true);
        }
    }

    /**
     * A reply is used only when it is RESULT_OK and its request code equals type. For the picture
     * camera the item is built from pictureUri, because the capture writes to that uri; the other
     * types take the uri from the returned intent. With no usable item the temporary picture is
     * deleted and cancelled makes onResume finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        item = null;
        // request codes are the media types: 1 picture camera, 2 video camera, 3 picture gallery, 4 video gallery
        if (resultCode == RESULT_OK && type == requestCode) {
            switch (requestCode) {
                case 1:
                    item = new AttachmentItem(pictureUri, pictureUri, null, null, null);
                    break;
                case 2:
                    item = new AttachmentItem(result.getData(), null, null, null, null);
                    break;
                case 3:
                    item = new AttachmentItem(result.getData(), null, null, null, null);
                    break;
                case 4:
                    item = new AttachmentItem(result.getData(), null, null, null, null);
                    break;
            }
        }
        if (item == null) {
            deleteTempFile(pictureUri);
        }
        // pictureUri is only needed up to here; the picture, if any, now lives in item.
        pictureUri = null;
        if (item == null) {
            cancelled = true;
        }
    }

    // INITS

    private void initCallbacks() {
        // Both callbacks forward to handlers on this activity; the object is added as a listener
        // in onResume and removed in onPause.
        convCallbacks = new ConversationCallbacks() {

            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }

            @Override
            public void onConversationDeleted(String conversationId) {
                handleOnConversationDeleted(conversationId);
            }
        };
    }

    // CALLBACKS

    final void handleOnConversationRequestFinished(AppResponse result) {
        // Responses with an authentication error are ignored when App.exitOnLoggedOut() is true.
        // Otherwise only the response for requestId counts: it resets requestId to 0 so onResume
        // won't check it again, and finishes with the prepared item on success or as cancelled on
        // failure.
        if (result.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        if (result.isRequest(requestId)) {
            requestId = 0;
            if (result.isSuccess()) {
                finishMediaRequest(true, item);
            } else {
                finishMediaRequest(false, null);
            }
        }
    }

    /**
     * Closes this screen when the conversation it sends to is deleted; the result stays the
     * RESULT_CANCELED set in onCreate.
     */
    final void handleOnConversationDeleted(String convId) {
        if (convId != null && convId.equals(conversationId)) {
            finish();
        }
    }

    /**
     * Starts the camera or gallery screen for the given type; any other value starts nothing.
     */
    private void openDeviceScreen(final int type) {
        switch (type) {
            case 1:
                openCameraPicture();
                break;
            case 2:
                openCameraVideo();
                break;
            case 3:
                openGalleryPicture();
                break;
            case 4:
                openGalleryVideo();
                break;
        }
    }

    /**
     * Starts the background task for the current type with the given item. For type 4 a new task
     * is started each time, without checking galleryVideoTask. An unknown type ends the request as
     * cancelled.
     */
    private void handleDeviceResult(final AttachmentItem item) {
        switch (type) {
            case 1:
                // A task cancelled by onPause may still work on the same file; it hands over its
                // result in onCancelled once it ends.
                if (pictureTask == null) {
                    pictureTask = new PictureTask();
                    pictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
                }
                break;
            case 2:
                if (videoTask == null) {
                    videoTask = new VideoTask();
                    videoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
                }
                break;
            case 3:
                if (galleryPictureTask == null) {
                    galleryPictureTask = new GalleryPictureTask();
                    galleryPictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
                }
                break;
            case 4:
                galleryVideoTask = new GalleryVideoTask();
                galleryVideoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item);
                break;
            default:
                finishMediaRequest(false, null);
        }
    }

    /************************************************************************/
    /* PERMISSIONS                                                          */
    /************************************************************************/

    private void openCameraVideo() {
        // Needs both camera and storage permission. A missing permission shows the error with a
        // settings button, while no app able to record shows it without one. The capture asks for
        // EXTRA_VIDEO_QUALITY 0, low quality, and a 60 second EXTRA_DURATION_LIMIT, and the video
        // uri comes back in the result intent.
        boolean permissionGranted = PermissionManager.check(this, Manifest.permission.CAMERA);
        permissionGranted = permissionGranted && PermissionManager.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionGranted) {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                startActivityForResult(intent, 2);
            } else {
                showErrorDialog(R.string.app_dialog_err_attachment_video, null, false);
            }
        } else {
            showErrorDialog(R.string.app_dialog_err_attachment_video, null, true);
        }
    }

    /**
     * Creates the output uri before the camera starts, so the camera writes there and
     * onActivityResult reads it from pictureUri. A null uri shows the error with a settings
     * button, as a missing permission does; if no camera app resolves, the uri just created is
     * deleted.
     */
    private void openCameraPicture() {
        boolean permissionGranted = PermissionManager.check(this, Manifest.permission.CAMERA);
        permissionGranted = permissionGranted && PermissionManager.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionGranted) {
            Uri uri = MediaHandler.getNewImageUri(this);
            if (uri == null) {
                showErrorDialog(R.string.app_dialog_err_attachment_picture, null, true);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // save the uri
                    pictureUri = uri;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1);
                } else {
                    deleteTempFile(uri);
                    showErrorDialog(R.string.app_dialog_err_attachment_picture, null, false);
                }
            }
        } else {
            showErrorDialog(R.string.app_dialog_err_attachment_picture, null, true);
        }
    }

    /**
     * Uses ACTION_OPEN_DOCUMENT with persistable read permission when
     * MediaHandler.isMediaProviderSupported allows it, otherwise ACTION_PICK on the external
     * images store. The start is wrapped because no app may handle the intent; that case shows the
     * no-gallery error.
     */
    private void openGalleryPicture() {
        boolean permissionGranted = PermissionManager.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissionGranted) {
            showErrorDialog(R.string.app_dialog_err_attachment_gallery, null, true);
        } else {
            Intent intent;
            if (MediaHandler.isMediaProviderSupported(this)) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
            }
            try {
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                showErrorDialog(R.string.app_dialog_err_no_gallery, null, false);
            }
        }
    }

    private void openGalleryVideo() {
        Intent intent;
        if (MediaHandler.isMediaProviderSupported(this)) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
        }
        try {
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            showErrorDialog(R.string.app_dialog_err_no_gallery, null, false);
        }
    }

    /************************************************************************/
    /* UI                                                                   */
    /************************************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home button acts like the back key, which leaves with the RESULT_CANCELED set in
            // onCreate.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Accepts null so callers can pass pictureUri or dstUri without checking.
     */
    private void deleteTempFile(Uri uri) {
        if (uri != null) {
            MediaHandler.deleteAttachmentUri(uri);
        }
    }

    /**
     * Called on resume while requestId is set, because the finished callback may have been missed
     * while the listener was removed. If the send is no longer pending it finishes as a success
     * with item; if it is still pending nothing happens and handleOnConversationRequestFinished
     * ends it later.
     */
    private void handleRequest(final int requestId) {
        if (!AppManager.getConversationManager().isPending(requestId)) {
            // request is no longer pending, so we can continue
            finishMediaRequest(true, item);
        }
    }

    /**
     * Sets RESULT_OK, with the uri under KEY_URI and the mimetype extra, only when success is true
     * and an item is given, and then logs the send with the type label. Any other call reports
     * RESULT_CANCELED. Every call finishes the activity.
     */
    final void finishMediaRequest(boolean success, final AttachmentItem item) {
        if (success && item != null) {
            Intent result = new Intent();
            result.putExtra(KEY_URI, item.dstUri);
            result.putExtra("mimetype", item.mimeType);
            setResult(RESULT_OK, result);
            TrackingHandler.log("Chat Send_Attachment Action", "type", getTypeString(type));
        } else {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }

    /** show error message, on cancel, exit activity */
    private void showErrorDialog(final int msgResId, final String formatParam, boolean settings) {
        // The settings button opens the app details screen without finishing. When the user comes
        // back, onResume runs again, and for a permission error from the open methods item is
        // still null, so the device screen is reopened and the permission is checked again.
        // formatParam, when given, fills a format placeholder in the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getString(msgResId);
        if (formatParam != null) {
            msg = String.format(msg, formatParam);
        }
        builder.setMessage(msg);
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishMediaRequest(false, null);
            }
        });
        if (settings) {
            builder.setPositiveButton(R.string.app_go_to_settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AppUtils.openAppDetailsView(MediaHandlerActivity.this);
                }
            });
        }
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishMediaRequest(false, null);
            }
        });
        builder.show();
    }

    // error codes: 1 picture, 2 video, 3 gallery, 4 video too large, 5 video too long

    private AttachmentItem handleVideoResultBackground(final AttachmentItem item) {
        // Runs on a worker thread for the video camera. It copies the recorded video to a new
        // video uri, reads its mime type and adds the copy to the gallery. Each failure returns
        // error 2, and the new uri is deleted when it was already created.
        if (item.srcUri == null) {
            return item.setError(2);
        }
        final AppManager manager = AppManager.getInstance();
        final Context context = manager.getContext();
        item.dstUri = MediaHandler.getNewVideoUri(this);
        if (item.dstUri == null) {
            return item.setError(2);
        }
        item.mimeType = MediaHandler.getMimeType(item.dstUri, this);
        if (item.mimeType == null) {
            deleteTempFile(item.dstUri);
            return item.setError(2);
        }
        if (!MediaHandler.copyFile(context, item.srcUri, item.dstUri)) {
            deleteTempFile(item.dstUri);
            return item.setError(2);
        }
        MediaHandler.addUriToGallery(context, item.dstUri);
        return item;
    }

    /**
     * Runs on the UI thread. An error shows its dialog, which ends the request when closed.
     * Success without a conversation returns the item; otherwise the send starts and its request
     * id is stored, so the response or the next onResume can finish.
     */
    private void handleVideoTaskResult(final AttachmentItem item) {
        if (!paused) {
            if (item.hasError()) {
                showErrorDialog(getErrorMsgResId(item.getErrorCode()), item.getErrorMsgParam(), false);
            } else {
                if (TextUtils.isEmpty(conversationId)) {
                    // no convId, exit activity
                    finishMediaRequest(true, item);
                } else {
                    // send to chat
                    requestId = AppManager.getConversationManager().sendDataAttachment(
                            conversationId, item.mimeType, item.dstUri, null);
                }
            }
        }
    }

    /**
     * Works in place: dstUri is set to srcUri, so prepareImage resizes the camera's own file and
     * that file becomes the attachment. An exception in prepareImage is logged and counts as not
     * resized, which deletes the file and returns error 1.
     */
    private AttachmentItem handlePictureResultBackground(final AttachmentItem item) {
        if (item.srcUri == null) {
            return item.setError(1);
        }
        final AppManager manager = AppManager.getInstance();
        final Context context = manager.getContext();
        item.dstUri = item.srcUri;
        boolean resized = false;
        try {
            resized = MediaHandler.prepareImage(context, item.srcUri, item.dstUri, 80, 1024);
        } catch (Exception e) {
            Log.i(getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
        if (!resized) {
            deleteTempFile(item.dstUri);
            return item.setError(1);
        }
        item.mimeType = MediaHandler.getMimeType(item.dstUri, context);
        if (item.mimeType == null) {
            deleteTempFile(item.dstUri);
            return item.setError(1);
        }
        if (!TextUtils.isEmpty(conversationId)) {
            // save image only if the image will be sent to a conversation
            MediaHandler.addUriToGallery(context, item.dstUri);
        }
        return item;
    }

    /**
     * Same flow as handleVideoTaskResult; the send call here passes an extra false argument.
     */
    private void handlePictureTaskResult(final AttachmentItem item) {
        if (!paused) {
            if (item.hasError()) {
                showErrorDialog(getErrorMsgResId(item.getErrorCode()), item.getErrorMsgParam(), false);
            } else {
                if (TextUtils.isEmpty(conversationId)) {
                    // no convId, exit activity
                    finishMediaRequest(true, item);
                } else {
                    // send to chat
                    requestId = AppManager.getConversationManager().sendDataAttachment(
                            conversationId, item.mimeType, item.dstUri, null, false);
                }
            }
        }
    }

    /**
     * Leaves the user's picture untouched: prepareImage writes into a new image uri, which is
     * deleted on failure. Every failure here is error 3, the gallery message.
     */
    private AttachmentItem handleGalleryPictureResultBackground(final AttachmentItem item) {
        if (item.srcUri == null) {
            return item.setError(3);
        }
        final AppManager manager = AppManager.getInstance();
        final Context context = manager.getContext();
        item.dstUri = MediaHandler.getNewImageUri(context);
        if (item.dstUri == null) {
            return item.setError(3);
        }

        boolean resized = false;
        try {
            resized = MediaHandler.prepareImage(context, item.srcUri, item.dstUri, 80, 1024);
        } catch (Exception e) {
            Log.i(getClass().getSimpleName(), String.valueOf(e.getMessage()));
        }
        if (!resized) {
            deleteTempFile(item.dstUri);
            return item.setError(3);
        }
        item.mimeType = MediaHandler.getMimeType(item.dstUri, context);
        if (item.mimeType == null) {
            deleteTempFile(item.dstUri);
            return item.setError(3);
        }
        return item;
    }

    /**
     * Same flow as handleVideoTaskResult, applied to the gallery picture.
     */
    private void handleGalleryPictureTaskResult(final AttachmentItem item) {
        if (!paused) {
            if (item.hasError()) {
                showErrorDialog(getErrorMsgResId(item.getErrorCode()), item.getErrorMsgParam(), false);
            } else {
                if (TextUtils.isEmpty(conversationId)) {
                    // no convId, exit activity
                    finishMediaRequest(true, item);
                } else {
                    // send to chat
                    requestId = AppManager.getConversationManager().sendDataAttachment(
                            conversationId, item.mimeType, item.dstUri, null);
                }
            }
        }
    }

    /**
     * Sends the user's own video without copying, so dstUri equals srcUri and nothing is deleted
     * on failure. MediaHandler.checkVideo returns the item to use, possibly with its own error
     * code, which then selects the dialog text. Only a checked item without an error gets a mime
     * type, and a missing one becomes error 3.
     */
    private AttachmentItem handleGalleryVideoResultBackground(final AttachmentItem item) {
        if (item.srcUri == null) {
            return item.setError(3);
        }
        final Context context = AppManager.getInstance().getContext();
        item.dstUri = item.srcUri;
        AttachmentItem checked = MediaHandler.checkVideo(context, item,
                Integer.MAX_VALUE, 100);
        if (!checked.hasError()) {
            checked.mimeType = MediaHandler.getMimeType(checked.dstUri, context);
            if (checked.mimeType == null) {
                return checked.setError(3);
            }
        }
        return checked;
    }

    /**
     * Same flow as handleVideoTaskResult, applied to the gallery video.
     */
    private void handleGalleryVideoTaskResult(final AttachmentItem item) {
        if (!paused) {
            if (item.hasError()) {
                showErrorDialog(getErrorMsgResId(item.getErrorCode()), item.getErrorMsgParam(), false);
            } else {
                if (TextUtils.isEmpty(conversationId)) {
                    // no convId, exit activity
                    finishMediaRequest(true, item);
                } else {
                    // send to chat
                    requestId = AppManager.getConversationManager().sendDataAttachment(
                            conversationId, item.mimeType, item.dstUri, null);
                }
            }
        }
    }

    /**
     * Maps the error codes listed above to dialog messages; any other code gives -1.
     */
    private static int getErrorMsgResId(final int errorCode) {
        switch (errorCode) {
            case 3:
                return R.string.app_dialog_err_attachment_gallery;
            case 1:
                return R.string.app_dialog_err_attachment_picture;
            case 2:
                return R.string.app_dialog_err_attachment_video;
            case 4:
                return R.string.app_dialog_err_video_file_too_large;
            case 5:
                return R.string.app_dialog_err_video_too_long;
        }
        return -1;
    }

    /**
     * Label for the tracking event logged in finishMediaRequest; any type outside 1 to 4 gives
     * unknown.
     */
    private static String getTypeString(final int type) {
        String cType = "unknown";
        switch (type) {
            case 1:
                cType = "picture_camera";
                break;
            case 2:
                cType = "video_camera";
                break;
            case 3:
                cType = "picture_gallery";
                break;
            case 4:
                cType = "video_gallery";
                break;
        }
        return cType;
    }

    // TASKS

    class PictureTask extends AsyncTask<AttachmentItem, Void, AttachmentItem> {

        /**
         * Runs handlePictureResultBackground on the thread pool. The result reaches
         * handlePictureTaskResult through onPostExecute, or through onCancelled once onPause has
         * cancelled the task.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected AttachmentItem doInBackground(final AttachmentItem... params) {
            return handlePictureResultBackground(params[0]);
        }

        @Override
        protected void onCancelled() {
            pictureTask = null;
        }

        @Override
        protected void onCancelled(final AttachmentItem result) {
            // AsyncTask's default onCancelled(result) calls onCancelled(), so pictureTask is
            // already null below and handleDeviceResult can start a fresh task.
            super.onCancelled(result);
            // While paused the result is dropped but not deleted, since it is the same file as
            // item's source; onResume then processes that file again from item. A null result
            // means the work never ran, so the item is started again.
            if (!paused) {
                if (result != null) {
                    handlePictureTaskResult(result);
                } else if (item != null) {
                    handleDeviceResult(item);
                }
            }
        }

        @Override
        protected void onPostExecute(final AttachmentItem item) {
            handlePictureTaskResult(item);
            pictureTask = null;
        }
    }

    class VideoTask extends AsyncTask<AttachmentItem, Void, AttachmentItem> {

        /**
         * Runs handleVideoResultBackground for the recorded video; its cancel handling follows
         * PictureTask, except that a copy finished while paused is deleted.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected AttachmentItem doInBackground(final AttachmentItem... params) {
            return handleVideoResultBackground(params[0]);
        }

        @Override
        protected void onCancelled() {
            videoTask = null;
        }

        @Override
        protected void onCancelled(final AttachmentItem result) {
            super.onCancelled(result);
            if (paused) {
                // onResume copies the video again, so this copy is not kept.
                if (result != null && !result.hasError()) {
                    deleteTempFile(result.dstUri);
                }
            } else if (result != null) {
                handleVideoTaskResult(result);
            } else if (item != null) {
                handleDeviceResult(item);
            }
        }

        @Override
        protected void onPostExecute(final AttachmentItem item) {
            handleVideoTaskResult(item);
            videoTask = null;
        }
    }

    class GalleryPictureTask extends AsyncTask<AttachmentItem, Void, AttachmentItem> {

        /**
         * Runs handleGalleryPictureResultBackground; like VideoTask, it deletes a resized copy
         * that finished while paused and otherwise handles or restarts the item.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            galleryPictureTask = null;
        }

        @Override
        protected void onCancelled(final AttachmentItem result) {
            super.onCancelled(result);
            if (paused) {
                // onResume resizes the picture again, so this copy is not kept.
                if (result != null && !result.hasError()) {
                    deleteTempFile(result.dstUri);
                }
            } else if (result != null) {
                handleGalleryPictureTaskResult(result);
            } else if (item != null) {
                handleDeviceResult(item);
            }
        }

        @Override
        protected AttachmentItem doInBackground(final AttachmentItem... params) {
            return handleGalleryPictureResultBackground(params[0]);
        }

        @Override
        protected void onPostExecute(final AttachmentItem item) {
            handleGalleryPictureTaskResult(item);
            galleryPictureTask = null;
        }
    }

    class GalleryVideoTask extends AsyncTask<AttachmentItem, Void, AttachmentItem> {

        /**
         * Runs handleGalleryVideoResultBackground. It has no onCancelled(result) override, so a
         * cancelled result is discarded once the field is cleared, and onResume starts a new task
         * from item; nothing needs deleting because no copy is made.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected AttachmentItem doInBackground(final AttachmentItem... params) {
            return handleGalleryVideoResultBackground(params[0]);
        }

        @Override
        protected void onCancelled() {
            galleryVideoTask = null;
        }

        @Override
        protected void onPostExecute(final AttachmentItem item) {
            handleGalleryVideoTaskResult(item);
            galleryVideoTask = null;
        }
    }

}
