/*
 * Runs one pick-or-capture round for a chat attachment. The int "type" extra selects one of five
 * modes: camera picture, camera video, gallery image, gallery video or mixed gallery pick.
 * onResume launches the matching system intent, onActivityResult wraps the returned Uri in an
 * AttachmentItem, and the next onResume hands that item to an AsyncTask that copies, resizes or
 * checks the media off the main thread. With a conversation id, the prepared file is sent through
 * the ConversationManager and the activity waits for the callback whose request id matches.
 * Without one, it finishes at once with the Uri and mime type as extras. Type, conversation id,
 * camera Uris, request id and item survive recreation through the saved-state Bundle.
 */
package prirovan.media;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;

import bo.app.bi;

import com.obnezo.app.App;
import com.obnezo.app.media.AttachmentItem;
import com.obnezo.app.media.MediaHandler;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.util.Logger;

import java.util.List;

import unnamed.MimeTypeChecker;

public final class MediaHandlerActivityBR extends AppCompatActivity implements ConversationListener
{
  /**
   * Keys for the Bundle written in onSaveInstanceState. onCreate takes the presence of KEY_TYPE to
   * mean that the state should be restored from the Bundle and not from the intent.
   */
  private static final String KEY_TYPE = "type";
  private static final String KEY_CONVERSATION_ID = "conversationid";
  private static final String KEY_FILE_URI = "fileUri";
  private static final String KEY_CONTENT_URI = "contentUri";
  private static final String KEY_REQUEST_ID = "requestid";
  private static final String KEY_ITEM = "item";

  /**
   * Each mode value is also the startActivityForResult request code. onActivityResult accepts a
   * result only when its request code equals mediaType.
   */
  private static final int TYPE_CAMERA_PICTURE = 1;
  private static final int TYPE_CAMERA_VIDEO = 2;
  private static final int TYPE_GALLERY_PICTURE = 3;
  private static final int TYPE_GALLERY_VIDEO = 4;
  private static final int TYPE_GALLERY_MULTI = 8;

  /**
   * EXTRA_VIDEO_QUALITY is put on the video capture intent; EXTRA_DURATION_LIMIT appears only in
   * the log line.
   */
  private static final int EXTRA_VIDEO_QUALITY = 1;
  private static final int EXTRA_DURATION_LIMIT = -1;

  /**
   * Quality and size arguments handed to MediaHandler.prepareImage for both camera and gallery
   * pictures.
   */
  private static final int IMAGE_QUALITY = 80;
  private static final int IMAGE_SIZE = 1024;

  /**
   * 0 means no mode; onCreate then finishes the activity as cancelled.
   */
  private int mediaType = 0;
  private String conversationId;
  /**
   * True from onPause until the next onResume. Task results and request callbacks are dropped
   * while it is set, and onResume picks the work up again.
   */
  private boolean paused;

  private CameraVideoTask cameraVideoTask;

  /**
   * Two camera Uris from MediaUriHelper.createCameraUris. Element 0 is saved under KEY_FILE_URI
   * and becomes the item's source. Element 1 is saved under KEY_CONTENT_URI and is the camera's
   * EXTRA_OUTPUT.
   */
  private Uri[] pendingUris;
  /**
   * Nonzero while a sendDataAttachment request is outstanding; onResume and
   * onConversationRequestFinished match responses against it.
   */
  private int requestId;
  /**
   * Set by onActivityResult and not cleared afterwards, so every onResume with it set and
   * requestId at zero starts processing again.
   */
  private AttachmentItem item;
  private MimeTypeChecker mimeTypeChecker;

  /**
   * One field per mode holds the running task, so onPause can cancel it.
   */
  private CameraPictureTask cameraPictureTask;
  private GalleryVideoTask galleryVideoTask;
  private GalleryPictureTask galleryPictureTask;
  private GalleryMultiTask galleryMultiTask;
  /**
   * Set when onActivityResult got nothing usable. Clearing it in onPause does not lose it, because
   * onActivityResult is delivered after onPause and before the next onResume.
   */
  private boolean resultMissing;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Cancelled is the default result, so an early finish, a back press or a deleted conversation
    // reports a cancel.
    setResult(Activity.RESULT_CANCELED, null);
    // Restored state takes precedence over the launching intent, so a recreated activity continues
    // its current step instead of opening the picker again.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TYPE)) {
      mediaType = savedInstanceState.getInt(KEY_TYPE);
      conversationId = savedInstanceState.getString(KEY_CONVERSATION_ID);
      // The camera Uris come back as a two-element array; either element may be null.
      if (savedInstanceState.containsKey(KEY_FILE_URI) || savedInstanceState.containsKey(KEY_CONTENT_URI)) {
        pendingUris = new Uri[2];
        Uri fileUri = savedInstanceState.getParcelable(KEY_FILE_URI);
        Uri contentUri = savedInstanceState.getParcelable(KEY_CONTENT_URI);
        pendingUris[0] = fileUri;
        pendingUris[1] = contentUri;
      }
      requestId = savedInstanceState.getInt(KEY_REQUEST_ID);
      item = savedInstanceState.getParcelable(KEY_ITEM);
    } else {
      final Intent intent = getIntent();
      conversationId = intent.getStringExtra("conversationid");
      mediaType = intent.getIntExtra("type", 0);
    }
    // Without a known mode there is nothing to launch.
    if (mediaType == 0) {
      finishWithResult(false, null);
    } else {
      setContentView(bi.b);
    }
    // The checker is used by prepareGalleryPicture, logItem and GalleryMultiTask.
    mimeTypeChecker = new MimeTypeChecker(this);
  }

  @Override
  public final void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_TYPE, mediaType);
    outState.putString(KEY_CONVERSATION_ID, conversationId);
    // Only a two-element array is saved, matching the shape onCreate rebuilds.
    if (pendingUris != null && pendingUris.length == 2) {
      Uri fileUri = pendingUris[0];
      Uri contentUri = pendingUris[1];
      outState.putParcelable(KEY_FILE_URI, fileUri);
      outState.putParcelable(KEY_CONTENT_URI, contentUri);
    }
    outState.putInt(KEY_REQUEST_ID, requestId);
    outState.putParcelable(KEY_ITEM, item);
  }

  /**
   * The order of the checks selects the step. A missing result finishes the activity. An
   * outstanding request is checked next, then a ready item starts its task, and only with none of
   * these is the camera or picker opened. For example, after a send, requestId is nonzero. If the
   * manager no longer reports it as pending because the finish callback arrived while paused and
   * was ignored, the activity finishes OK with item.
   */
  @Override
  protected final void onResume() {
    super.onResume();
    paused = false;
    // The listener is added on every resume and removed on every pause, so request callbacks
    // arrive only while the activity is in the foreground.
    AppManager.getConversationManager().addListener(this);
    if (resultMissing) {
      finishWithResult(false, null);
    } else if (requestId != 0) {
      ConversationManager conversationManager = AppManager.getConversationManager();
      if (conversationManager != null && !conversationManager.isPending(requestId)) finishWithResult(true, item);
    } else if (item != null) {
      handleDeviceResult(item);
    } else {
      // A mediaType outside the five values opens nothing here.
      switch (mediaType) {
        case TYPE_CAMERA_PICTURE:
          openCameraPicture();
          break;
        case TYPE_CAMERA_VIDEO:
          openCameraVideo();
          break;
        case TYPE_GALLERY_PICTURE:
          openImagePicker();
          break;
        case TYPE_GALLERY_VIDEO:
          openVideoPicker();
          break;
        case TYPE_GALLERY_MULTI:
          openMediaPicker();
          break;
      }
    }
  }

  @Override
  protected final void onPause() {
    super.onPause();
    paused = true;
    resultMissing = false;
    AppManager.getConversationManager().removeListener(this);
    // A cancelled task clears its field in onCancelled unless a newer task holds it. item stays
    // set, so the next onResume starts processing again.
    if (cameraVideoTask != null) cameraVideoTask.cancel(true);
    if (galleryVideoTask != null) galleryVideoTask.cancel(true);
    if (galleryPictureTask != null) galleryPictureTask.cancel(true);
    if (cameraPictureTask != null) cameraPictureTask.cancel(true);
    if (galleryMultiTask != null) galleryMultiTask.cancel(true);
  }

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    logDebug("MediaHandlerActivityBR - requestCode:" + requestCode);
    // item is reset first, so a cancelled or mismatched result leaves it null.
    item = null;
    // Requires RESULT_OK and a request code equal to the current mode.
    if (resultCode == Activity.RESULT_OK && (mediaType == requestCode)) {
      final int tmpRequestCode = requestCode;
      switch (tmpRequestCode) {
        case TYPE_CAMERA_PICTURE:
          // The camera's result Intent is not read. The item uses the saved element-0 Uri as both
          // of its first two arguments.
          Uri tmpUri = pendingUris != null ? pendingUris[0] : null;
          item = new AttachmentItem(tmpUri, tmpUri, null, null, null);
          break;
        case TYPE_CAMERA_VIDEO:
          // The other modes take the returned Uri from data.getData().
          item = new AttachmentItem(data.getData(), null, null, null, null);
          break;
        case TYPE_GALLERY_PICTURE:
          item = new AttachmentItem(data.getData(), null, null, null, null);
          break;
        case TYPE_GALLERY_VIDEO:
          item = new AttachmentItem(data.getData(), null, null, null, null);
          break;
        case TYPE_GALLERY_MULTI:
          item = new AttachmentItem(data.getData(), null, null, null, null);
          break;
      }
    }
    // The camera Uris are needed only for this one result. They are dropped whatever the outcome,
    // and their file is deleted when no picture came back.
    if (item == null) deleteUris(pendingUris);
    pendingUris = null;
    // A null item makes the next onResume finish the activity as cancelled.
    if (item == null) resultMissing = true;
  }

  private void handleDeviceResult(final AttachmentItem item) {
    logDebug("MediaHandlerActivityBR - handleDeviceResult");
    // The new task is stored in its mode's field, which onPause cancels and which the task clears
    // when it is done or cancelled.
    AsyncTask task;
    switch (mediaType) {
      case TYPE_CAMERA_PICTURE:
        task = cameraPictureTask = new CameraPictureTask();
        break;
      case TYPE_CAMERA_VIDEO:
        task = cameraVideoTask = new CameraVideoTask();
        break;
      case TYPE_GALLERY_PICTURE:
        task = galleryPictureTask = new GalleryPictureTask();
        break;
      case TYPE_GALLERY_VIDEO:
        task = galleryVideoTask = new GalleryVideoTask();
        break;
      case TYPE_GALLERY_MULTI:
        task = galleryMultiTask = new GalleryMultiTask();
        break;
      default:
        finishWithResult(false, null);
        return;
    }
    // From Honeycomb on, execute() runs tasks one at a time, so THREAD_POOL_EXECUTOR is named to
    // run the task in parallel.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new AttachmentItem[]{item});
    } else {
      task.execute(new AttachmentItem[]{item});
    }
  }

  private void openCameraPicture() {
    logDebug("MediaHandlerActivityBR - openCameraPicture");
    // Exactly two Uris are required; element 1 is the camera's output target.
    Uri[] uris = MediaUriHelper.createCameraUris(this);
    Uri tmpUri = uris != null && uris.length == 2 ? uris[1] : null;
    PackageManager pm = getPackageManager();
    if (tmpUri != null && pm != null) {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The camera app's package is resolved so that read and write access to the output Uri can
      // be granted to that package.
      ComponentName resolverComponent = intent.resolveActivity(pm);
      String packageName = resolverComponent != null ? resolverComponent.getPackageName() : null;
      if (!TextUtils.isEmpty(packageName)) {
        grantUriPermission(packageName, tmpUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // pendingUris is stored only once a camera app is found. Otherwise the created Uris are
        // deleted and the activity finishes cancelled.
        pendingUris = uris;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpUri);
        // Launch the camera after one second
        new Handler().postDelayed(new CameraLaunchRunnable(this, intent), 1000L);
        return;
      }
      deleteUris(uris);
    }
    finishWithResult(false, null);
  }

  /**
   * Holds the activity and intent until the delayed launch. Any Throwable from
   * startActivityForResult finishes the activity as cancelled.
   */
  final class CameraLaunchRunnable implements Runnable
  {
    private MediaHandlerActivityBR owner;
    private Activity activity;
    private Intent intent;

    CameraLaunchRunnable(Activity activity, Intent intent) {
      owner = MediaHandlerActivityBR.this;
      this.activity = activity;
      this.intent = intent;
    }

    @Override
    public final void run() {
      if (activity != null && intent != null) {
        try {
          activity.startActivityForResult(intent, TYPE_CAMERA_PICTURE);
        } catch (Throwable t) {
          t.printStackTrace();
          owner.finishWithResult(false, null);
        }
      }
    }
  }

  /**
   * No EXTRA_OUTPUT is set, so the camera app chooses the storage location. The Uri it returns
   * becomes the source that copyVideoToGallery copies.
   */
  private void openCameraVideo() {
    Log.i(
        "MediaHandlerActivityBR",
        "MediaHandlerActivityBr - openCameraVideo" +
            " - EXTRA_VIDEO_QUALITY:" + MediaHandlerActivityBR.EXTRA_VIDEO_QUALITY +
            " - EXTRA_DURATION_LIMIT:" + MediaHandlerActivityBR.EXTRA_DURATION_LIMIT
    );
    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    PackageManager pm = MediaHandlerActivityBR.this.getPackageManager();
    // With no app to handle video capture, the activity finishes cancelled.
    if (intent.resolveActivity(pm) != null) {
      intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, MediaHandlerActivityBR.EXTRA_VIDEO_QUALITY);
      try {
        MediaHandlerActivityBR.this.startActivityForResult(intent,
            TYPE_CAMERA_VIDEO);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    } else {
      finishWithResult(false, null);
    }
  }

  private void openImagePicker() {
    // When the media provider is supported, ACTION_OPEN_DOCUMENT is used with persistable read
    // access; otherwise ACTION_PICK on the external images collection. A failed launch in either
    // branch finishes the activity as cancelled.
    if (MediaHandler.isMediaProviderSupported(this)) {
      Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      try {
        startActivityForResult(intent, TYPE_GALLERY_PICTURE);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    } else {
      Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      intent.setType("image/*");
      try {
        startActivityForResult(intent, TYPE_GALLERY_PICTURE);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    }
  }

  private void openVideoPicker() {
    Intent intent;
    // Same two branches as openImagePicker, restricted to video.
    if (MediaHandler.isMediaProviderSupported(this)) {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("video/*");
      try {
        startActivityForResult(intent, TYPE_GALLERY_VIDEO);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    } else {
      intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
      intent.setType("video/*");
      try {
        startActivityForResult(intent, TYPE_GALLERY_VIDEO);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    }
  }

  private void openMediaPicker() {
    Intent intent;
    if (MediaHandler.isMediaProviderSupported(this)) {
      intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
      } else {
        intent.setType("image/*, video/*");
      }
      try {
        startActivityForResult(intent, TYPE_GALLERY_MULTI);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    } else {
      // The ACTION_PICK branch points at the images collection even though both images and videos
      // are requested.
      intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
      } else {
        intent.setType("image/*, video/*");
      }
      try {
        startActivityForResult(intent, TYPE_GALLERY_MULTI);
      } catch (Exception e) {
        e.printStackTrace();
        finishWithResult(false, null);
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    boolean done;

    switch (item.getItemId()) {
      // The Up button behaves like back, leaving the default cancelled result.
      case android.R.id.home:
        super.onBackPressed();
        done = true;
        break;
      default:
        done = super.onOptionsItemSelected(item);
        break;
    }
    return done;
  }

  /**
   * A null Uri is skipped and a failure is only logged, so cleanup never throws into its caller.
   */
  private static void deleteUri(Uri uri) {
    try {
      if (uri != null) MediaHandler.deleteAttachmentUri(uri);
    } catch (Throwable t) {
      Logger.logThrowable(t);
    }
  }

  private void deleteUris(Uri[] uris) {
    if (uris != null) {
      for (Uri uri : uris) {
        deleteUri(uri);
      }
    }
  }

  @Override
  public final void onConversationRequestFinished(AppResponse response) {
    // Ignored while paused; onResume then checks isPending for the same request.
    if (paused) return;
    // A response carrying an authentication error is dropped when App.exitOnLoggedOut() returns
    // true.
    if (response.hasAuthenticationError() && App.exitOnLoggedOut()) return;
    // Only the response to this activity's request counts. requestId is reset so onResume does not
    // check it again.
    if (response.isRequest(requestId)) {
      requestId = 0;
      if (response.isSuccess()) {
        finishWithResult(true, item);
      } else {
        finishWithResult(false, null);
      }
    }
  }

  @Override
  public final void onFavoriteConversationsStored(List<Conversation> conversations) {
  }

  @Override
  public final void onConversationStored(Conversation conversation) {
  }

  @Override
  public final void onConversationDeleted(String id) {
    // Finishes without setting a result, so the cancelled default set in onCreate applies.
    if (id != null && id.equals(conversationId)) finish();
  }

  @Override
  public final void onMessagesStored(String conversationId, List<ChatMessage> messages) {
  }

  @Override
  public final void onMessagesDeleted(List<String> messageIds) {
  }

  @Override
  public final void onMessageReplaced(String conversationWithReplacedMessage, ChatMessage newMessage) {
  }

  @Override
  public final void onMessageStateChanged(String conversationId, String messageId, ChatMessage.ChatMessageStatus state) {
  }

  @Override
  public final void onReadUpToChanged(String conversationId, String lastReadMessageId, long readDate) {
  }

  @Override
  public final void onTyping(String conversationId, List<TypingData> typingDatas) {
  }

  /**
   * OK is reported only when ok is true and item is non-null; the extras are "uri" (the
   * destination) and "mimetype".
   */
  private void finishWithResult(boolean ok, AttachmentItem item) {
    if (ok && item != null) {
      Intent intent = new Intent();
      intent.putExtra("uri", item.dstUri);
      intent.putExtra("mimetype", item.mimeType);
      setResult(Activity.RESULT_OK, intent);
    } else {
      setResult(Activity.RESULT_CANCELED, null);
      // An item with error code 4 replaces the cancelled code with result code 2001. Only
      // GalleryVideoTask and GalleryMultiTask pass their item when failing.
      if (item != null && item.getErrorCode() == 4) {
        setResult(2001, null);
      }
    }
    finish();
  }

  /**
   * Copies the recorded video to a fresh video Uri and adds that Uri to the gallery. A missing
   * source, no new Uri, an unknown mime type or a failed copy each set error 2. The destination is
   * deleted in the last two cases, once it exists.
   */
  private AttachmentItem copyVideoToGallery(AttachmentItem param) {
    if (param.srcUri != null) {
      Context context = AppManager.getInstance().getContext();
      param.dstUri = MediaHandler.getNewVideoUri(context);
      if (param.dstUri != null) {
        param.mimeType = MediaHandler.getMimeType(param.dstUri, MediaHandlerActivityBR.this);
        if (param.mimeType != null) {
          boolean res = MediaHandler.copyFile(context, param.srcUri, param.dstUri);
          if (!res) {
            deleteUri(param.dstUri);
            param = param.setError(2);
          } else {
            MediaHandler.addUriToGallery(context, param.dstUri);
          }
        } else {
          deleteUri(param.dstUri);
          param = param.setError(2);
        }
      } else {
        param = param.setError(2);
      }
    } else {
      param = param.setError(2);
    }
    return param;
  }

  /**
   * Resizes in place, since dstUri is set to srcUri. A failure therefore deletes the captured
   * photo itself and sets error 1.
   */
  private AttachmentItem resizeCameraImage(AttachmentItem param) {
    if (param.srcUri != null) {
      Context context = AppManager.getInstance().getContext();
      boolean res;
      param.dstUri = param.srcUri;
      try {
        res = MediaHandler
            .prepareImage(
                context,
                param.srcUri,
                param.dstUri,
                MediaHandlerActivityBR.IMAGE_QUALITY,
                MediaHandlerActivityBR.IMAGE_SIZE
            )
        ;
      } catch (Throwable t) {
        Logger.logThrowable(t);
        res = false;
      }
      if (!res) {
        deleteUri(param.dstUri);
        param = param.setError(1);
      } else {
        param.mimeType = MediaHandler.getMimeType(param.dstUri, context);
        if (param.mimeType != null) {
          MediaHandler.addUriToGallery(context, param.dstUri);
        } else {
          deleteUri(param.dstUri);
          param = param.setError(1);
        }
      }
    } else {
      param = param.setError(1);
    }
    return param;
  }

  /**
   * GIFs skip re-encoding and get their destination from MediaUriHelper.createGifUri. Other images
   * are written to a new image Uri by prepareImage. Every failure sets error 3 and deletes a
   * destination that was created.
   */
  private AttachmentItem prepareGalleryPicture(AttachmentItem param) {
    if (param.srcUri != null) {
      boolean res;
      Context context = AppManager.getInstance().getContext();
      MediaHandlerActivityBR.logDebug("MediaHandlerActivityBR - handleGalleryPictureResultBackground - srcUri:" + param.srcUri);
      boolean isGif =
          mimeTypeChecker != null && mimeTypeChecker.isGif(param.mimeType);
      // The new Uri is created before the try, so a null result returns error 3 with nothing to
      // delete.
      if (!isGif) {
        param.dstUri = MediaHandler.getNewImageUri(context);
        if (param.dstUri == null) {
          return param.setError(3);
        }
      }
      MediaHandlerActivityBR.logDebug("MediaHandlerActivityBR - handleGalleryPictureResultBackground - isGifFile:" + isGif);
      try {
        if (isGif) {
          param.dstUri = MediaUriHelper.createGifUri(context, param.srcUri);
          if (param.dstUri == null) {
            return param.setError(3);
          }
          res = true;
        } else {
          res = MediaHandler.prepareImage(
              context,
              param.srcUri,
              param.dstUri,
              MediaHandlerActivityBR.IMAGE_QUALITY,
              MediaHandlerActivityBR.IMAGE_SIZE
          );
        }
      } catch (Throwable t) {
        res = false;
        Logger.logThrowable(t);
      }
      if (!res) {
        deleteUri(param.dstUri);
        param = param.setError(3);
      } else {
        // The mime type is read from the written destination, not the source.
        param.mimeType = MediaHandler.getMimeType(param.dstUri, context);
        logDebug("MediaHandlerActivityBR - handleGalleryPictureResultBackground - dst dstUri:" + param.dstUri);
        logDebug("MediaHandlerActivityBR - handleGalleryPictureResultBackground - dst mimeType:" + param.mimeType);
        if (param.mimeType == null) {
          deleteUri(param.dstUri);
          param = param.setError(3);
        }
      }
    } else {
      param = param.setError(3);
    }
    return param;
  }

  /**
   * Static and independent of the activity, so GalleryMultiTask can call it too. The video is used
   * in place as dstUri, and whatever checkVideo returns replaces param.
   */
  private static AttachmentItem prepareGalleryVideo(AttachmentItem param) {
    AttachmentItem result;
    Log.e("BossRev", "MediaHanlderActivityBR - handleGalleryVideoResultBackground - item.srcUri:" + param.srcUri);
    if (param.srcUri != null) {
      Context context = AppManager.getInstance().getContext();
      param.dstUri = param.srcUri;
      Log.e("BossRev", "MediaHanlderActivityBR - handleGalleryVideoResultBackground - item.srcUri:" + param.srcUri);
      try {
        result = MediaHandler.checkVideo(context, param, -1, 30);
      } catch (Throwable t) {
        Logger.logThrowable(t);
        // An exception from checkVideo becomes error 3 on the original item.
        return param.setError(3);
      }
      // Error code 5 from checkVideo is cleared, so that case continues as a success.
      if (result != null && result.getErrorCode() == 5) {
        result.setError(0, null);
      }
      if (!result.hasError()) {
        // A successful check still fails with error 3 when no mime type can be read for dstUri.
        result.mimeType = MediaHandler.getMimeType(result.dstUri, context);
        if (result.mimeType == null) {
          result = result.setError(3);
        }
      }
    } else {
      result = param.setError(3);
    }
    return result;
  }

  /**
   * Builds a description of the item's destination, mime type and path and passes it to logDebug.
   * It returns the same item, or null for null.
   */
  private AttachmentItem logItem(AttachmentItem item) {
    final StringBuilder sb = new StringBuilder();
    sb.append("MediaHandlerActivityBR - checkItem");
    if (item == null) {
      logDebug(sb.append(" - item is null").toString());
      return null;
    }
    Uri uri = item.dstUri;
    String mimeType = item.mimeType;
    String path = null;
    try {
      path = MediaHandler.getRealPath(this, uri);
    } catch (Throwable t) {
      Logger.logThrowable(t);
    }
    // When getRealPath fails or gives nothing, the path falls back to the Uri's own path.
    if (TextUtils.isEmpty(path)) {
      path = uri.getPath();
    }
    sb.append("[");
    sb.append("uri");
    sb.append(uri);
    sb.append(", mimeType:");
    sb.append(mimeType);
    sb.append(", path:");
    sb.append(path);
    sb.append("]");
    if (AppManager.getInstance() != null) {
      AppManager.getInstance().getContext();
    }
    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mimeType) || mimeTypeChecker == null) {
      logDebug(sb.append(" - is invalid").toString());
      return item;
    }
    boolean isVideo = mimeTypeChecker.isVideo(mimeType);
    boolean isImage = mimeTypeChecker.isImage(mimeType);
    logDebug(sb.append(" - isVideo:").append(isVideo).append(" - isImage:").append(isImage).toString());
    return item;
  }

  // Debug output is disabled; the message is discarded
  private static void logDebug(String msg) {
    if (TextUtils.isEmpty(msg)) return;
  }

  /**
   * Runs resizeCameraImage in the background. Back on the main thread, unless paused, an error
   * finishes cancelled, a missing conversation id finishes OK, and otherwise the attachment is
   * sent and the activity waits for the request callback.
   */
  final class CameraPictureTask extends AsyncTask<AttachmentItem, Void, AttachmentItem>
  {
    private MediaHandlerActivityBR activity;

    private CameraPictureTask() {
      activity = MediaHandlerActivityBR.this;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final AttachmentItem doInBackground(AttachmentItem... params) {
      return MediaHandlerActivityBR.this.resizeCameraImage(params[0]);
    }

    @Override
    protected final void onPostExecute(AttachmentItem item) {
      // A result that arrives while paused is dropped. requestId stays 0 and item stays set, so
      // the next onResume runs the task again.
      if (!activity.paused) {
        if (item.hasError()) {
          item.getErrorCode();
          item.getErrorMsgParam();
          finishWithResult(false, null);
        } else if (TextUtils.isEmpty(conversationId)) {
          finishWithResult(true, item);
        } else {
          ConversationManager conversationManager = AppManager.getConversationManager();
          if (conversationManager != null) {
            // Storing the returned id is what makes onResume and onConversationRequestFinished
            // wait for this send.
            requestId = conversationManager.sendDataAttachment(
                conversationId,
                item.mimeType,
                item.dstUri,
                null,
                false
            );
          }
        }
      }
      // The field is always cleared here, whatever branch ran.
      activity.cameraPictureTask = null;
    }

    @Override
    protected final void onCancelled() {
      if (activity.cameraPictureTask == this) activity.cameraPictureTask = null;
    }
  }

  /**
   * Same main-thread flow as CameraPictureTask, with prepareGalleryVideo doing the background
   * work.
   */
  final class GalleryVideoTask extends AsyncTask<AttachmentItem, Void, AttachmentItem>
  {
    private MediaHandlerActivityBR activity;

    private GalleryVideoTask() {
      activity = MediaHandlerActivityBR.this;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final AttachmentItem doInBackground(AttachmentItem... params) {
      return MediaHandlerActivityBR.prepareGalleryVideo(params[0]);
    }

    @Override
    protected final void onPostExecute(AttachmentItem item) {
      if (!activity.paused) {
        // A failed or null item is passed on to finishWithResult, so its error code can still
        // select result code 2001.
        if (item == null || item.hasError()) {
          finishWithResult(false, item);
        } else if (TextUtils.isEmpty(conversationId)) {
          finishWithResult(true, item);
        } else {
          final ConversationManager conversationManager = AppManager.getConversationManager();
          if (item != null && conversationManager != null) {
            requestId = conversationManager.sendDataAttachment(
                conversationId,
                item.mimeType,
                item.dstUri,
                null
            );
          }
        }
      }
      activity.galleryVideoTask = null;
    }

    @Override
    protected final void onCancelled() {
      if (activity.galleryVideoTask == this) activity.galleryVideoTask = null;
    }
  }

  /**
   * Same main-thread flow as CameraPictureTask, with copyVideoToGallery doing the background work.
   */
  final class CameraVideoTask extends AsyncTask<AttachmentItem, Void, AttachmentItem>
  {
    private MediaHandlerActivityBR activity;

    private CameraVideoTask() {
      activity = MediaHandlerActivityBR.this;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final AttachmentItem doInBackground(AttachmentItem... params) {
      return activity.copyVideoToGallery(params[0]);
    }

    @Override
    protected final void onPostExecute(AttachmentItem item) {
      if (!activity.paused) {
        if (item.hasError()) {
          item.getErrorCode();
          item.getErrorMsgParam();
          finishWithResult(false, null);
        } else if (TextUtils.isEmpty(conversationId)) {
          finishWithResult(true, item);
        } else {
          ConversationManager conversationManager = AppManager.getConversationManager();
          if (conversationManager != null) {
            requestId = conversationManager.sendDataAttachment(
                conversationId,
                item.mimeType,
                item.dstUri,
                null
            );
          }
        }
      }
      activity.cameraVideoTask = null;
    }

    @Override
    protected final void onCancelled() {
      if (activity.cameraVideoTask == this) activity.cameraVideoTask = null;
    }
  }

  /**
   * Same main-thread flow as CameraPictureTask, with prepareGalleryPicture doing the background
   * work.
   */
  final class GalleryPictureTask extends AsyncTask<AttachmentItem, Void, AttachmentItem>
  {
    private MediaHandlerActivityBR activity;

    private GalleryPictureTask() {
      activity = MediaHandlerActivityBR.this;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final AttachmentItem doInBackground(AttachmentItem... params) {
      return activity.prepareGalleryPicture(params[0]);
    }

    @Override
    protected final void onPostExecute(AttachmentItem item) {
      if (!activity.paused) {
        if (item.hasError()) {
          item.getErrorCode();
          item.getErrorMsgParam();
          finishWithResult(false, null);
        } else if (TextUtils.isEmpty(conversationId)) {
          finishWithResult(true, item);
        } else {
          ConversationManager conversationManager = AppManager.getConversationManager();
          if (conversationManager != null) {
            requestId = conversationManager.sendDataAttachment(
                conversationId,
                item.mimeType,
                item.dstUri,
                null
            );
          }
        }
      }
      activity.galleryPictureTask = null;
    }

    @Override
    protected final void onCancelled() {
      if (activity.galleryPictureTask == this) activity.galleryPictureTask = null;
    }
  }

  /**
   * Decides from the source's mime type whether the picked file follows the picture path or the
   * video path.
   */
  final class GalleryMultiTask extends AsyncTask<AttachmentItem, Void, AttachmentItem>
  {
    private MediaHandlerActivityBR activity;

    private GalleryMultiTask() {
      activity = MediaHandlerActivityBR.this;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final AttachmentItem doInBackground(AttachmentItem... params) {
      final AttachmentItem param = params[0];
      if (param.srcUri == null) {
        return param.setError(3);
      }
      Context context = AppManager.getInstance().getContext();
      AttachmentItem result = param;
      logDebug("MediaHandlerActivityBR - handleGalleryMutliResultBackground - srcUri:" + param.srcUri);
      // The mime type is taken from the source Uri because no destination exists yet.
      result.mimeType = MediaHandler.getMimeType(param.srcUri, context);
      logDebug("MediaHandlerActivityBR - handleGalleryMutliResultBackground - mimeType:" + result.mimeType);
      if (result.mimeType == null) {
        return result.setError(3);
      }
      // Video is tested first, and isImage is evaluated only for non-video types. A type that is
      // neither keeps its mime type but gets no dstUri.
      boolean isVideo = mimeTypeChecker != null && mimeTypeChecker.isVideo(result.mimeType);
      boolean isImage = mimeTypeChecker != null && !isVideo && mimeTypeChecker.isImage(result.mimeType);
      if (isImage) {
        result = activity.prepareGalleryPicture(result);
      } else if (isVideo) {
        result = MediaHandlerActivityBR.prepareGalleryVideo(result);
      }
      return result;
    }

    @Override
    protected final void onPostExecute(AttachmentItem result) {
      // The activity's current item is handled, not the background result
      result = activity.item;
      if (!activity.paused) {
        // A missing dstUri counts as a failure too, covering a type that was neither image nor
        // video.
        if (result == null || result.hasError() || result.dstUri == null) {
          finishWithResult(false, result);
        } else if (TextUtils.isEmpty(conversationId)) {
          finishWithResult(true, result);
        } else {
          logDebug("MediaHandlerActivityBR - handleGalleryMultiTaskResult - send - mimeType:" + result.mimeType + " uri:" + result.dstUri);
          final ConversationManager conversationManager = AppManager.getConversationManager();
          // logItem returns the same item, so the send uses its mime type and destination
          // unchanged.
          result = logItem(result);
          if (conversationManager != null && result != null) {
            activity.requestId = conversationManager.sendDataAttachment(
                conversationId,
                result.mimeType,
                result.dstUri,
                null
            );
          }
        }
      }
      activity.galleryMultiTask = null;
    }

    @Override
    protected final void onCancelled() {
      if (activity.galleryMultiTask == this) activity.galleryMultiTask = null;
    }
  }

}
