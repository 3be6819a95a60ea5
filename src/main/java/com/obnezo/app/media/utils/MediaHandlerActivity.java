/*
 * Lets the user take or pick a picture or video, prepares a local copy, and either returns it to
 * the caller or saves it to a conversation. mediaType (1 picture camera, 2 video camera, 3 picture
 * gallery, 4 video gallery) picks both the intent launched in onResume and the task run once
 * onActivityResult has set pendingItem. Each task runs a prepare method in the background and
 * passes its result to deliverItem, which shows an error dialog, finishes with the item, or saves
 * it through attachmentRepository. onPause cancels the tasks and the updates subscription, and
 * onResume restarts whatever step is still due.
 */
package com.obnezo.app.media.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;

import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ActivityComponent;
import unnamed.ActivityModule;
import unnamed.AppComponentHolder;
import unnamed.AttachmentRepository;
import unnamed.AttachmentUpdate;
import unnamed.BaseActivity;
import unnamed.BaseCompletionObserver;
import unnamed.ComponentHolder;
import unnamed.DisposableObserver;
import unnamed.MediaAttachment;
import unnamed.MediaFileHelper;
import unnamed.SchedulerFactory;
import unnamed.SchedulerProvider;
import unnamed.SettingsNavigator;
import unnamed.UriHelper;

public class MediaHandlerActivity extends BaseActivity {

    public static final String LOG_TAG = "app_" + MediaHandlerActivity.class.getSimpleName();

    /**
     * Keys for intent extras and saved state; onCreate also uses the presence of KEY_TYPE to tell
     * a saved bundle from a fresh start.
     */
    static private final String KEY_TYPE = "type";
    static private final String KEY_CONVERSATIONID = "conversationid";
    static private final String KEY_URI = "uri";
    static private final String KEY_ITEM = "item";

    /**
     * When empty or missing, the prepared item goes straight back to the caller instead of being
     * saved, and a camera photo is not published.
     */
    private String conversationId;
    /**
     * One of 1 to 4, also used as the request code for the launched activity; 0 means the
     * launching intent gave no type.
     */
    private int mediaType;

    /**
     * The picked or captured item waiting to be prepared; onActivityResult sets it, and the same
     * object is handed to the task, which fills in its uri and mime type.
     */
    private MediaAttachment pendingItem;

    /**
     * Target file created before the camera is launched; it is deleted again when no usable item
     * comes back.
     */
    private Uri cameraOutputUri;

    @Inject
    public AttachmentRepository attachmentRepository;

    @Inject public TrackingManager analyticsTracker;

    /**
     * Set in onPause and cleared in onResume; the tasks and deliverItem check it so nothing is
     * shown or finished while the screen is in the background.
     */
    private boolean paused;
    /**
     * Set by onActivityResult when no item came back; onResume runs after it and then ends the
     * screen cancelled.
     */
    private boolean resultFailed;

    /**
     * Non-null once a save has started; onResume uses it to wait for that save instead of starting
     * the flow again.
     */
    private Disposable saveDisposable;

    /**
     * Each task field is non-null while its task runs and reset to null when it ends, which is how
     * onResume avoids starting a second task of the same kind.
     */
    private PictureCameraTask pictureCameraTask;
    private VideoCameraTask videoCameraTask;
    private PictureGalleryTask pictureGalleryTask;
    private VideoGalleryTask videoGalleryTask;

    private DisposableObserver<AttachmentUpdate> updatesObserver;

    @Override
    public final void inject(final ComponentHolder holder) {
        // The activity component is built only when the component state asks for injection, so
        // repeated calls keep the existing one.
        final ActivityComponent app = (ActivityComponent) holder;
        if (getComponentState().needsInjection()) {
            setActivityComponent(app.activityComponentBuilder().activityModule(new ActivityModule(this)).build());
        }
    }

    @Override
    public final String getScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle state) {

        super.onCreate(state);

        // Any finish that does not go through finishWithResult reports a cancel to the caller.
        setResult(Activity.RESULT_CANCELED, null);

        if (isFinishing()) {
            return;
        }

        ((AppComponentHolder) getComponent()).inject(this);

        // A bundle without KEY_TYPE is treated as a fresh start, so the type and conversation are
        // read from the launching intent instead.
        if (state == null || !state.containsKey(KEY_TYPE)) {
            Intent i = getIntent();
            conversationId = i.getStringExtra(KEY_CONVERSATIONID);
            mediaType = i.getIntExtra(KEY_TYPE, 0);
        }
        else {
            mediaType = state.getInt(KEY_TYPE);
            conversationId = state.getString(KEY_CONVERSATIONID);
            cameraOutputUri = state.getParcelable(KEY_URI);
            pendingItem = state.getParcelable(KEY_ITEM);
        }

        // No type was given, so there is nothing to do and the screen ends cancelled at once.
        if (mediaType == 0) {
            finishWithResult(false, null);
            return;
        }

        setContentView(R.layout.device_activity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping cameraOutputUri and pendingItem lets a recreated activity still match the camera
        // result to its target file and resume preparing the item.
        outState.putInt(KEY_TYPE, mediaType);
        outState.putString(KEY_CONVERSATIONID, conversationId);
        outState.putParcelable(KEY_URI, cameraOutputUri);
        outState.putParcelable(KEY_ITEM, pendingItem);
    }

    @Override
    public void onResume() {

        super.onResume();

        if (isFinishing()) {
            return;
        }

        paused = false;

        // Subscribed here and disposed in onPause, so updates are only watched while the screen is
        // in front; an update with action 1 for this conversation closes the screen with whatever
        // result was last set.
        updatesObserver = new DisposableObserver<AttachmentUpdate>() {
            @Override public void onNext(final AttachmentUpdate update) {
                if (update.action == 1) {
                    final String uid = update.conversation.getId();
                    if (uid != null && uid.equals(conversationId)) {
                        finish();
                    }
                }
            }

            @Override public void onError(final Throwable t) {}
            @Override public void onComplete() {}
        };
        attachmentRepository.observeUpdates()
            .subscribeOn(SchedulerFactory.background())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(updatesObserver);

        // onActivityResult runs before onResume, so a cancelled or failed pick is seen here and
        // ends the screen.
        if (resultFailed) {
            finishWithResult(false, null);
            return;
        }

        // A save has already started: once its disposable reports disposed the pending item is
        // returned, otherwise the screen waits and starts nothing new.
        if (saveDisposable != null) {
            if (saveDisposable.isDisposed()) {
                finishWithResult(true, pendingItem);
            }
            return;
        }

        // No item yet, so the camera or picker for the type is launched; its answer comes back in
        // onActivityResult with the type as request code.
        if (pendingItem == null) {
            switch (mediaType) {
                case 1: {

                    // A missing permission shows a dialog with a settings button; since
                    // pendingItem stays null, returning from settings runs this check again on the
                    // next resume.
                    if (!permissionChecker.isGranted(Manifest.permission.CAMERA) || !permissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showErrorDialog(R.string.app_dialog_err_attachment_picture, null, true);
                        return;
                    }

                    // The camera writes straight into this file through EXTRA_OUTPUT, so the
                    // result intent is not needed to find the photo.
                    final Uri photoUri = MediaFileHelper.createMediaUri(this, 1, "jpg");
                    if (photoUri == null) {
                        showErrorDialog(R.string.app_dialog_err_attachment_picture, null, true);
                        return;
                    }
                    final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        cameraOutputUri = photoUri;
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                        // From Android N on, the camera app needs explicit grants to read and
                        // write the content uri it is given.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(cameraIntent, 1);
                    }
                    else {
                        // No app can take the capture intent, so the empty target file is removed
                        // before the error is shown.
                        UriHelper.deleteUri(this, photoUri);
                        showErrorDialog(R.string.app_dialog_err_attachment_picture, null, false);
                    }

                    break;
                }

                case 2: {

                    if (!permissionChecker.isGranted(Manifest.permission.CAMERA) || !permissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showErrorDialog(R.string.app_dialog_err_attachment_video, null, true);
                        return;
                    }

                    final Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // No EXTRA_OUTPUT is set, so the recorder chooses the file and returns its
                        // uri in the result data; quality 0 asks for low quality and the limit is
                        // 60 seconds.
                        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                        cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        startActivityForResult(cameraIntent, 2);
                    }
                    else {
                        showErrorDialog(R.string.app_dialog_err_attachment_video, null, false);
                    }

                    break;
                }

                case 3:

                    if (!permissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showErrorDialog(R.string.app_dialog_err_attachment_gallery, null, true);
                        return;
                    }

                    final Intent pictureIntent;
                    // The document picker route asks for a persistable read grant on the chosen
                    // file; the other route picks from the shared image collection.
                    if (MediaFileHelper.useDocumentPicker(this)) {
                        pictureIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        pictureIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        pictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    else {
                        pictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    }
                    pictureIntent.setType("image/*");
                    // Starting throws when no app handles the intent, which is reported as having
                    // no gallery.
                    try {
                        startActivityForResult(pictureIntent, 3);
                    }
                    catch (Exception e) {
                        showErrorDialog(R.string.app_dialog_err_no_gallery, null, false);
                    }
                    break;

                case 4:

                    Intent videoIntent;
                    if (MediaFileHelper.useDocumentPicker(this)) {
                        videoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        videoIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        videoIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        videoIntent.setType("video/*");
                    }
                    else {
                        videoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        videoIntent.setType("video/*");
                    }
                    try {
                        startActivityForResult(videoIntent, 4);
                    }
                    catch (Exception e) {
                        showErrorDialog(R.string.app_dialog_err_no_gallery, null, false);
                    }
                    break;
            }
        }

        else {
            switch (mediaType) {
                // A task cancelled by onPause may still work on the same item; it hands over its
                // result in onCancelled once it ends.
                case 1:
                    if (pictureCameraTask == null) {
                        pictureCameraTask = new PictureCameraTask();
                        pictureCameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingItem);
                    }
                    break;
                case 2:
                    if (videoCameraTask == null) {
                        videoCameraTask = new VideoCameraTask();
                        videoCameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingItem);
                    }
                    break;
                case 3:
                    if (pictureGalleryTask == null) {
                        pictureGalleryTask = new PictureGalleryTask();
                        pictureGalleryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingItem);
                    }
                    break;
                case 4:
                    videoGalleryTask = new VideoGalleryTask();
                    videoGalleryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pendingItem);
                    break;
                // Any type outside 1 to 4 ends the screen cancelled.
                default:
                    finishWithResult(false, null);
                    break;
            }
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        paused = true;
        // Cleared before the next activity result arrives, so a failure from an earlier round
        // cannot end the screen after a later success.
        resultFailed = false;

        if (updatesObserver != null) {
            updatesObserver.dispose();
            updatesObserver = null;
        }

        if (pictureCameraTask != null) {
            // cancel(true) interrupts the task, but a task already inside a prepare method runs to
            // its end and then reports through onCancelled instead of onPostExecute.
            pictureCameraTask.cancel(true);
        }
        if (videoCameraTask != null) {
            videoCameraTask.cancel(true);
        }
        if (pictureGalleryTask != null) {
            pictureGalleryTask.cancel(true);
        }
        if (videoGalleryTask != null) {
            videoGalleryTask.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        if (saveDisposable != null) {
            // Disposing the save keeps its observer from finishing an activity that is already
            // being destroyed.
            saveDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so any result other than OK with the request code matching mediaType
        // leaves no item.
        pendingItem = null;

        if (resultCode == Activity.RESULT_OK && mediaType == requestCode) {
            switch (requestCode) {
                case 1:
                    // The photo was written into the pre-created file, so that uri is passed in
                    // both positions of the new item.
                    pendingItem = new MediaAttachment(cameraOutputUri, cameraOutputUri);
                    break;
                case 2:
                    // Video and gallery results carry the chosen uri in the data intent.
                    pendingItem = new MediaAttachment(data.getData(), null);
                    break;
                case 3:
                    pendingItem = new MediaAttachment(data.getData(), null);
                    break;
                case 4:
                    pendingItem = new MediaAttachment(data.getData(), null);
                    break;
            }
        }
        // When nothing usable came back, the pre-created photo file is deleted so no empty file is
        // left behind.
        if (pendingItem == null && cameraOutputUri != null) {
            UriHelper.deleteUri(this, cameraOutputUri);
        }
        cameraOutputUri = null;
        if (pendingItem == null) {
            resultFailed = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The up button acts like back, ending the screen with the result last set.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void finishWithResult(final boolean result, final MediaAttachment item) {

        // Only a successful item fills the result intent with its uri and mime type under the keys
        // uri and mimetype and logs one send event tagged with the media type; everything else
        // reports a cancel.
        if (result && item != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("uri", item.uri);
            resultIntent.putExtra("mimetype", item.mimeType);
            setResult(Activity.RESULT_OK, resultIntent);
            analyticsTracker.logEventWithAttribute(
                "Chat Send_Attachment Action",
                "type", analyticsSourceName(mediaType),
                Tracker.TrackingType.SOCIAL);
        }
        else {
            setResult(Activity.RESULT_CANCELED, null);
        }

        finish();
    }

    private void showErrorDialog(final int messageResId, final String messageLabel, final boolean showSettings) {

        AlertDialog.Builder confirm = new AlertDialog.Builder(this);

        // When messageLabel is given, the message resource is used as a format string with the
        // label as its argument.
        String message = getString(messageResId);
        if (messageLabel != null) {
            message = String.format(message, messageLabel);
        }
        confirm.setMessage(message);

        // Close and cancel both end the screen cancelled, while the settings button only opens app
        // settings and leaves the screen open to retry on its next resume.
        confirm.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                finishWithResult(false, null);
            }
        });

        if (showSettings) {
            confirm.setPositiveButton(R.string.app_go_to_settings, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    SettingsNavigator.openAppSettings(MediaHandlerActivity.this);
                }
            });
        }

        confirm.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                finishWithResult(false, null);
            }
        });

        confirm.show();
    }

    /**
     * Runs prepareCapturedItem on the thread pool; after cancel, AsyncTask calls
     * onCancelled(result), whose default calls onCancelled(), which clears the field.
     */
    final private class PictureCameraTask extends AsyncTask<MediaAttachment, Void, MediaAttachment> {

        @Override protected void onPreExecute(){
        }

        @Override protected MediaAttachment doInBackground(MediaAttachment... params) {
            return prepareCapturedItem(params[0]);
        }

        @Override protected void onPostExecute(MediaAttachment result){
            deliverItem(result);
            pictureCameraTask = null;
        }

        @Override protected void onCancelled() {
            pictureCameraTask = null;
        }

        /**
         * If the screen resumed while the cancelled work ran, the result is still delivered;
         * nothing is deleted while paused because the item's uri is the captured file itself,
         * which the next run reuses.
         */
        @Override protected void onCancelled(MediaAttachment result) {
            super.onCancelled(result);
            if (!paused) {
                deliverItem(result);
            }
        }
    }

    /**
     * Processes the captured photo in place and reads its mime type; each failure sets error 1 and
     * deletes the file, and the photo is published only when it will be saved to a conversation.
     */
    private MediaAttachment prepareCapturedItem(final MediaAttachment item) {

        if (item.sourceUri == null) {
            item.error = 1;
            return item;
        }

        // Source and output are the same file, so processing overwrites the capture.
        item.uri = item.sourceUri;

        boolean result = false;
        try {
            result = MediaFileHelper.processImage(this, item.sourceUri, item.uri);
        }
        catch (Exception e) {
            result = false;
        }

        if (!result) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 1;
            return item;
        }

        item.mimeType = MediaFileHelper.getMimeType(this, item.uri);
        if (item.mimeType == null) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 1;
            return item;
        }

        if (!TextUtils.isEmpty(conversationId)) {
            MediaFileHelper.publishMedia(this, item.uri);
        }

        return item;
    }

    final private class VideoCameraTask extends AsyncTask<MediaAttachment, Void, MediaAttachment> {

        @Override protected void onPreExecute(){
        }

        @Override protected MediaAttachment doInBackground(MediaAttachment... params) {
            return prepareCameraVideo(params[0]);
        }

        @Override protected void onPostExecute(MediaAttachment result){
            deliverItem(result);
            videoCameraTask = null;
        }

        @Override protected void onCancelled() {
            videoCameraTask = null;
        }

        @Override protected void onCancelled(MediaAttachment result) {
            super.onCancelled(result);
            if (!paused) {
                deliverItem(result);
            }
            else if (!result.hasError()) {
                // onResume processes the item again, so this copy is not kept.
                UriHelper.deleteUri(MediaHandlerActivity.this, result.uri);
            }
        }
    }

    /**
     * Copies the recorded video into a new mp4 media file and publishes it; each failure sets
     * error 2, and once the new file exists every later failure deletes it again. The mime type is
     * read from the new file before the copy.
     */
    private MediaAttachment prepareCameraVideo(final MediaAttachment item) {

        if (item.sourceUri == null) {
            item.error = 2;
            return item;
        }

        item.uri = MediaFileHelper.createMediaUri(this, 2, "mp4");
        if (item.uri == null) {
            item.error = 2;
            return item;
        }

        item.mimeType = MediaFileHelper.getMimeType(this, item.uri);
        if (item.mimeType == null) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 2;
            return item;
        }

        if (!UriHelper.copyUri(this, item.sourceUri, item.uri)) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 2;
            return item;
        }

        MediaFileHelper.publishMedia(this, item.uri);

        return item;
    }

    final private class PictureGalleryTask extends AsyncTask<MediaAttachment, Void, MediaAttachment> {

        @Override protected void onPreExecute(){
        }

        @Override protected MediaAttachment doInBackground(MediaAttachment... params) {
            return prepareGalleryItem(params[0]);
        }

        @Override protected void onPostExecute(MediaAttachment result){
            deliverItem(result);
            pictureGalleryTask = null;
        }

        @Override protected void onCancelled() {
            pictureGalleryTask = null;
        }

        @Override protected void onCancelled(MediaAttachment result) {
            super.onCancelled(result);
            if (!paused) {
                deliverItem(result);
            }
            else if (!result.hasError()) {
                // onResume processes the item again, so this copy is not kept.
                UriHelper.deleteUri(MediaHandlerActivity.this, result.uri);
            }
        }
    }
    /**
     * Copies a picked picture into a new media file that keeps the source's extension, running it
     * through processImage, then reads its mime type; failures set error 3 and remove any file
     * already made. For example a png source gets a new png target, while an empty extension fails
     * before any file is created. Unlike the camera paths, nothing is published.
     */
    private MediaAttachment prepareGalleryItem(final MediaAttachment item) {

        if (item.sourceUri == null) {
            item.error = 3;
            return item;
        }

        final String extension = MediaFileHelper.getExtension(this, item.sourceUri);
        if (TextUtils.isEmpty(extension)) {
            item.error = 3;
            return item;
        }

        item.uri = MediaFileHelper.createMediaUri(this, 1, extension);
        if (item.uri == null) {
            item.error = 3;
            return item;
        }

        boolean result = false;
        try {
            result = MediaFileHelper.processImage(this, item.sourceUri, item.uri);
        }
        catch (Exception e) {
            result = false;
        }

        if (!result) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 3;
            return item;
        }

        item.mimeType = MediaFileHelper.getMimeType(this, item.uri);
        if (item.mimeType == null) {
            UriHelper.deleteUri(this, item.uri);
            item.error = 3;
            return item;
        }

        return item;
    }

    final private class VideoGalleryTask extends AsyncTask<MediaAttachment, Void, MediaAttachment> {

        @Override protected void onPreExecute(){
        }

        @Override protected MediaAttachment doInBackground(MediaAttachment... params) {
            return prepareVideoGalleryItem(params[0]);
        }

        @Override protected void onPostExecute(MediaAttachment result){
            deliverItem(result);
            videoGalleryTask = null;
        }

        @Override protected void onCancelled() {
            videoGalleryTask = null;
        }
    }

    /**
     * Uses the picked video where it is, with no copy; validateVideo gets the item with uri
     * pointing at the source and may return an item carrying its own error, and a missing mime
     * type afterwards sets error 3.
     */
    private MediaAttachment prepareVideoGalleryItem(final MediaAttachment item) {

        if (item.sourceUri == null) {
            item.error = 3;
            return item;
        }

        item.uri = item.sourceUri;

        final MediaAttachment result = MediaFileHelper.validateVideo(this, item);
        if (!result.hasError()) {

            result.mimeType = MediaFileHelper.getMimeType(this, result.uri);
            if (result.mimeType == null) {
                result.error = 3;
            }
        }
        return result;
    }

    /**
     * While paused nothing happens: the item stays in pendingItem and the next onResume prepares
     * it again. Otherwise an error shows a dialog, an empty conversationId returns the item
     * directly, and a conversation saves it first.
     */
    private void deliverItem(final MediaAttachment item) {

        if (!paused) {

            if (item.hasError()) {
                showErrorDialog(errorMessageFor(item.error), item.errorLabel, false);
            }

            else if (TextUtils.isEmpty(conversationId)) {
                finishWithResult(true, item);
            }

            else {
                // The save runs in the background and reports on the main thread, where
                // CompletionObserver finishes the screen; the stored disposable also lets onResume
                // tell that a save is under way.
                saveDisposable = attachmentRepository
                    .saveAttachment(conversationId, item.mimeType, item.uri)
                    .subscribeOn(SchedulerFactory.background())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribeWith(new CompletionObserver(item));
            }
        }
    }

    /**
     * An error finishes the screen with a cancel result.
     */
    final private class CompletionObserver extends BaseCompletionObserver {

        /**
         * Kept so a completed save can return the same item to the caller.
         */
        private final MediaAttachment item;

        CompletionObserver(final MediaAttachment item) {
            this.item = item;
        }

        @Override public void onError(Throwable t) {
            finishWithResult(false, null);
        }

        @Override public void onComplete() {
            // This reports the delivered item.
            finishWithResult(true, item);
        }
    }

    // maps a media error code to its message resource, -1 if none
    static private int errorMessageFor(final int errno) {
        // Codes 1 to 3 match the error values set by this class's prepare methods; 4 and 5 are not
        // set anywhere in this class.
        switch (errno) {
            case 1:
                return R.string.app_dialog_err_attachment_picture;
            case 2:
                return R.string.app_dialog_err_attachment_video;
            case 3:
                return R.string.app_dialog_err_attachment_gallery;
            case 4:
                return R.string.app_dialog_err_video_file_too_large;
            case 5:
                return R.string.app_dialog_err_video_too_long;
        }
        return -1;
    }

    /**
     * Turns mediaType into the attribute logged with a sent item; any other value gives unknown.
     */
    static private String analyticsSourceName(final int type) {
        switch (type) {
            case 1: return "picture_camera";
            case 2: return "video_camera";
            case 3: return "picture_gallery";
            case 4: return "video_gallery";
        }
        return "unknown";
    }
}
