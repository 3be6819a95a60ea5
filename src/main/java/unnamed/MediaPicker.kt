/*
 * Lets the user take a photo, record a video or pick gallery media, and reports the outcome
 * through the subject that pickMedia returns. pickMedia either launches its single option directly
 * or shows an options dialog whose listener is handed this picker and the chosen options. Each
 * launch goes through startIntent, which takes a request code from the shared range. The host must
 * forward results to onActivityResult, which emits Loading and prepares the file on the io
 * scheduler. The mutable fields describe one pick in progress, and failWith or finishWith end the
 * subject and reset them so a new pick can start.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import com.obnezo.app.media.utils.MediaPickerException
import com.obnezo.common.tracking.TrackingManager
import io.reactivex.Observable
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

class MediaPicker @Inject constructor(
    val activity: BaseActivity,
    val permissionManager: PermissionRequester,
    val trackingController: TrackingManager,
    val requestCodeGenerator: BoundedIdRange
) {

    /**
     * Stays -1 until startIntent assigns a code. onActivityResult drops any result whose code
     * differs from the last one assigned.
     */
    var requestCode = -1
    /**
     * When this is set, activities are started from the fragment instead of the activity, so the
     * forwarded result must come from the fragment.
     */
    @JvmField var fragment: Fragment? = null
    /**
     * This is non-null exactly while a pick is running. pickMedia refuses to start a second pick
     * while it is set.
     */
    var resultSubject: PublishSubject<AttachmentSource>? = null

    /**
     * Records which option actually launched an activity. onActivityResult picks its handling from
     * it and treats null as a cancel.
     */
    var currentOption: PickerOption? = null
    /**
     * The file the camera app was told to write. failWith deletes it and CameraPictureTask reads
     * from it.
     */
    var pendingUri: Uri? = null
    /**
     * The capture option waiting for the camera permission. A second attempt made while this is
     * set and permission is still missing ends the pick with code 2.
     */
    var pendingOption: PickerOption? = null

    @UiThread
    fun pickMedia(title: String?, vararg options: PickerOption): Observable<AttachmentSource> {
        // A concurrent call gets an error observable, and the running pick's subject is kept.
        if (resultSubject != null) {
            return Observable.error(MediaPickerException(1))
        }
        // An empty option list throws directly to the caller rather than going through the
        // observable.
        if (options.isEmpty()) {
            throw IllegalArgumentException("you must provide at least one option to pick")
        }
        // The subject is stored before any launch, so later calls to failWith, finishWith and
        // onActivityResult reach it.
        val subject = PublishSubject<AttachmentSource>().also {
            resultSubject = it
        }
        // With exactly one option no dialog is shown, and that option starts at once.
        if (options.size == 1) {
            val option = options[0]
            when (option) {
                is PickerOption.CameraPictureOption -> {
                    startCapture(option)
                }
                is PickerOption.CameraVideoOption -> {
                    startCapture(option)
                }
                is PickerOption.GalleryOption -> {
                    launchGalleryPicker(option)
                }
            }
        } else {
            // These keep the last option of each kind for the dialog listener. Item ids are 1 for
            // picture, 2 for video and 3 for gallery. For example, options (gallery, picture) give
            // items [3, 1] in the order passed, then the cancel item.
            var cameraPicture: PickerOption.CameraPictureOption? = null
            var cameraVideo: PickerOption.CameraVideoOption? = null
            var gallery: PickerOption.GalleryOption? = null
            val items: MutableList<OptionItem> = mutableListOf()
            for (option in options) {
                when (option) {
                    is PickerOption.CameraPictureOption -> {
                        items.add(
                            OptionItem(
                                1,
                                activity.getString(R.string.app_dialog_item_take_picture)
                            )
                        )
                        cameraPicture = option
                    }
                    is PickerOption.CameraVideoOption -> {
                        items.add(
                            OptionItem(
                                2,
                                activity.getString(R.string.app_dialog_item_take_video)
                            )
                        )
                        cameraVideo = option
                    }
                    is PickerOption.GalleryOption -> {
                        items.add(
                            OptionItem(
                                3,
                                activity.getString(R.string.app_dialog_item_from_gallery)
                            )
                        )
                        gallery = option
                    }
                }
            }
            // Cancel, id 4, is always the last item, so the dialog offers a way out even though it
            // cannot be dismissed.
            items.add(
                OptionItem(
                    4,
                    activity.getString(R.string.app_button_cancel)
                )
            )
            OptionsDialogFragment().also { fr ->
                fr.arguments = Bundle().also {
                    it.putParcelableArrayList("items", ArrayList(items))
                    it.putString("title", title)
                    it.putInt("data0", 0)
                    it.putString("data1", null)
                }
                fr.listener = PickerItemClickListener(this, cameraPicture, cameraVideo, gallery)
                // Back presses and outside touches do not close the dialog, so it ends only
                // through an item choice.
                fr.isCancelable = false
                fr.show(
                    activity.supportFragmentManager, "app_ListDialogFragment"
                )
            }
        }
        // The subject is returned at once, and values arrive later from onActivityResult or from
        // failWith.
        return subject
    }

    /**
     * Runs UriPermissionAction for the uri on the io scheduler without waiting for it, so callers
     * can go on straight away.
     */
    fun deleteFile(uri: Uri) {
        val br = UriPermissionAction(this@MediaPicker, uri)
        RxSubscriber.subscribe(ActionCompletable(br).subscribeOn(AppSchedulers.io))
    }

    fun startCapture(option: PickerOption) {
        // On the first call without permission the option is stored, permission is requested, and
        // a subscriber calls retryPending. If permission is still missing on that retry, the
        // pending option is already set, so the pick fails with code 2 instead of asking again.
        if (!permissionManager.isGranted(Manifest.permission.CAMERA)) {
            if (pendingOption != null) {
                failWith(2, null)
                pendingOption = null
                return
            }
            permissionManager.request(BaseActivity.MaintenanceRule(Manifest.permission.CAMERA))
            permissionManager.subscribeConsumer {
                retryPending()
            }
            pendingOption = option
            return
        } else {
            // Once permission is held, any stale pending option is cleared before capturing.
            pendingOption = null
        }

        when (option) {
            is PickerOption.CameraPictureOption -> {
                // The target file is named from the current time and goes in the pictures
                // directory as jpg. A null uri means no file could be made and ends the pick with
                // code 3.
                val uri = CacheFileUriFactory.createExternalFileUri(
                    activity, Environment.DIRECTORY_PICTURES,
                    CommonUtils3.formatTimestamp(System.currentTimeMillis()), "jpg"
                )
                if (uri != null) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // If launching throws, for example when no camera activity is found, the empty
                    // target file is removed and the pick fails with code 0.
                    try {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // These extra keys are not MediaStore constants, so whether the front
                        // camera opens depends on the camera app reading them.
                        if (option.frontCamera) {
                            intent.putExtra(
                                "android.intent.extras.CAMERA_FACING",
                                Camera.CameraInfo.CAMERA_FACING_FRONT
                            )
                            intent.putExtra(
                                "android.intent.extras.LENS_FACING_FRONT",
                                Camera.CameraInfo.CAMERA_FACING_FRONT
                            )
                            intent.putExtra(
                                "android.intent.extra.USE_FRONT_CAMERA",
                                true
                            )
                        }
                        // pendingUri and currentOption are set only after the launch succeeds.
                        // Both are needed when the result comes back.
                        startIntent(intent)
                        pendingUri = uri
                        currentOption = option
                    } catch (e: Exception) {
                        deleteFile(uri)
                        failWith(0, e)
                    }
                } else {
                    failWith(3, null)
                }
            }
            is PickerOption.CameraVideoOption -> {
                val uri = CacheFileUriFactory.createExternalFileUri(
                    activity, Environment.DIRECTORY_MOVIES,
                    CommonUtils3.formatTimestamp(System.currentTimeMillis()), "mp4"
                )
                if (uri != null) {
                    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                    try {
                        // Quality 0 is MediaStore's low quality, and the duration limit is in
                        // seconds, so recordings stop at 60 s.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0)
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        startIntent(intent)
                        pendingUri = uri
                        currentOption = option
                    } catch (e: Exception) {
                        deleteFile(uri)
                        failWith(0, e)
                    }
                } else {
                    failWith(3, null)
                }
            }
            else -> {
                // A gallery option reaching this method ends the pick with code 0.
                failWith(0, null)
            }
        }
    }

    fun launchGalleryPicker(option: PickerOption.GalleryOption) {
        val hasDocumentsUI = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            val packageManager = activity.packageManager
            packageManager.queryIntentContentProviders(
                Intent(DocumentsContract.PROVIDER_INTERFACE),
                0
            ).any {
                it?.providerInfo?.authority?.let { authority ->
                    val uri = Uri.parse("content://$authority")
                    "com.android.providers.media.documents" == uri.authority
                } ?: false
            }
        }

        // Android 13 goes straight to the system photo picker
        val intent = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            Intent(MediaStore.ACTION_PICK_IMAGES)
        } else if (hasDocumentsUI) {
            Intent(Intent.ACTION_OPEN_DOCUMENT).also { intent ->
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                if (option.images && option.videos) {
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                } else if (option.videos) {
                    intent.type = "video/*"
                } else {
                    intent.type = "image/*"
                }
            }
        } else {
            // Without that provider, ACTION_PICK is used against the MediaStore images or video
            // collection. The type choice matches the document branch.
            Intent(Intent.ACTION_PICK).also{ intent ->
                if (option.images && option.videos) {
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                } else if (option.videos) {
                    intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
                } else {
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                }
            }
        }

        // On API 33 the photo-picker intent gets neither type nor multi-select extras, so
        // option.images, option.videos and enableMultiSelect have no effect there.
        if (option.enableMultiSelect && Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        // currentOption is set only after a successful launch. A launch that throws ends the pick
        // with code 4.
        try {
            startIntent(intent)
            currentOption = option
        } catch (e: Exception) {
            failWith(4, e)
        }
    }

    /**
     * Results with another request code are ignored. Any non-OK result, or an OK result with no
     * current option, completes with Canceled.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (this.requestCode != requestCode) return
        if (resultCode == Activity.RESULT_OK) {
            // For an OK result, the work for currentOption runs on the io scheduler. Its result is
            // observed on the main thread by MediaPickerObserver.
            currentOption?.run {
                when (this) {
                    is PickerOption.CameraPictureOption -> {
                        // Loading is emitted before the background work begins, and the
                        // handler then ends the subject.
                        resultSubject?.onNext(AttachmentSource.Loading)
                        io.reactivex.Single.create(CameraPictureTask(this@MediaPicker, this)).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(MediaPickerObserver(this@MediaPicker))
                    }
                    is PickerOption.GalleryOption -> {
                        // A single pick usually arrives in data, and a multiple pick in clipData.
                        // Both go to MediaUriSingle, which decides which to use.
                        val uri = data?.data
                        val clipData = data?.clipData
                        resultSubject?.onNext(AttachmentSource.Loading)
                        io.reactivex.Single.create(MediaUriSingle(uri, this@MediaPicker, this, clipData)).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(MediaPickerObserver(this@MediaPicker))
                    }
                    is PickerOption.CameraVideoOption -> {
                        resultSubject?.onNext(AttachmentSource.Loading)
                        io.reactivex.Single.create(VideoFileSubscriber(this@MediaPicker, this)).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread())
                            .subscribe(MediaPickerObserver(this@MediaPicker))
                    }
                    else -> {}
                }
                // Returning Unit keeps run non-null, so the cancel after the elvis runs only when
                // currentOption is null.
                Unit
            } ?: finishWith(AttachmentSource.Canceled)
        } else {
            finishWith(AttachmentSource.Canceled)
        }
    }

    /**
     * Ends the pick with a MediaPickerException carrying errorCode, deletes any camera target
     * file, and clears state so pickMedia can run again. Within this class, code 1 comes from a
     * concurrent pick, 2 from a retried capture still lacking permission, 3 from a file that could
     * not be created or resized, 4 from a failed gallery launch, 5 from an oversized non-image,
     * and 6 from a missing extension.
     */
    fun failWith(errorCode: Int, cause: Throwable?) {
        resultSubject?.run {
            onError(MediaPickerException(errorCode, cause))
            onComplete()
        }
        resultSubject = null
        pendingUri?.let {
            deleteFile(it)
        }
        pendingUri = null
        currentOption = null
    }

    /**
     * Ends the pick with one value and completes it. Unlike failWith, it does not delete the
     * pendingUri file; it only forgets it.
     */
    fun finishWith(result: AttachmentSource) {
        resultSubject?.run {
            onNext(result)
            onComplete()
        }
        resultSubject = null
        pendingUri = null
        currentOption = null
    }

    /**
     * This blocking check runs off the main thread before a file is handed out. Both an unknown
     * MIME type and a missing or empty extension delete the uri before throwing.
     */
    @WorkerThread
    @Throws(MediaPickerException::class)
    fun prepareFile(uri: Uri?, resizeImages: Boolean): Pair<Uri, String> {
        if (uri == null) {
            throw MediaPickerException(0)
        }
        val mimeType = ImageUtils2.getMimeType(activity, uri)
        if (mimeType == null) {
            deleteFile(uri)
            throw MediaPickerException(0)
        }
        val fileExtension = ImageUtils2.getFileExtension(activity, uri)
        if (fileExtension == null || fileExtension.isEmpty()) {
            deleteFile(uri)
            throw MediaPickerException(6)
        }
        // The match on "image" ignores case, so "IMAGE/PNG" is resized too. Any other type is
        // checked by size instead.
        return if (mimeType.contains("image", true)) {
            resizeImages(resizeImages, fileExtension, uri, mimeType)
        } else {
            val size = UriSizeUtil.getFileSize(activity, uri)
            // A negative size means the size could not be read, and the pick fails with code 0.
            if (size < 0) {
                throw MediaPickerException(0)
            }
            // 100 MB upper limit for non-image files
            if (size > 104857600L) {
                // Example: a 120 MB video is 125829120 bytes, which is more than 104857600, so it
                // fails with code 5. A file of exactly 104857600 bytes passes.
                throw MediaPickerException(5)
            }
            Pair(uri, mimeType)
        }
    }

    /**
     * With resizing off, the source uri is returned unchanged. With it on, a new time-named cache
     * file with the same extension receives the resized image, and that file's uri is returned.
     */
    private fun resizeImages(
        resizeImages: Boolean,
        fileExtension: String,
        uri: Uri,
        mimeType: String
    ): Pair<Uri, String> {
        var cacheFileUri: Uri? = null
        if (resizeImages) {
            val fileName = CommonUtils3.formatTimestamp(System.currentTimeMillis())
            cacheFileUri = CacheFileUriFactory.createCacheFileUri(activity, fileName, fileExtension)
                ?: throw MediaPickerException(3)
            try {
                if (!ImageUtils2.resizeAndSaveImage(
                        activity,
                        uri,
                        cacheFileUri,
                        80,
                        1280
                    )
                ) {
                    deleteFile(cacheFileUri)
                    throw MediaPickerException(3)
                }
            } catch (e: MediaPickerException) {
                throw e
            } catch (e: Exception) {
                deleteFile(cacheFileUri)
                throw MediaPickerException(3)
            }
        }
        return Pair(cacheFileUri ?: uri, mimeType)
    }

    fun startIntent(target: Intent) {
        // The code is taken and the counter advanced under a lock on the shared generator, so
        // pickers sharing it never take the same code at once. rangeMax is exclusive: with min
        // 100, max 110 and next 109, the code is 109 and next wraps to 100.
        synchronized(requestCodeGenerator) {
            val code = requestCodeGenerator.next
            val next = code + 1
            // wrap back to the start of the range once the end is reached
            requestCodeGenerator.next = if (next >= requestCodeGenerator.rangeMax) requestCodeGenerator.rangeMin else next
            requestCode = code
        }
        // The fragment is preferred when set, and otherwise the activity starts the intent.
        fragment?.startActivityForResult(target, requestCode) ?:
        activity.startActivityForResult(target, requestCode)
    }

    /**
     * Called from the permission subscriber. It retries the stored capture, and does nothing when
     * no capture is pending.
     */
    fun retryPending() {
        pendingOption?.run { startCapture(this) }
    }

    /**
     * The photo the camera wrote to pendingUri: checked and prepared like a picked file (images
     * resized), added to the gallery when the option asks for it.
     */
    class CameraPictureTask(
        private val picker: MediaPicker,
        private val option: PickerOption.CameraPictureOption
    ) : CallSubscriber<AttachmentSource> {
        /**
         * Throwing here is allowed because Single.create passes exceptions from subscribe to
         * onError. A missing pendingUri gives code 0.
         */
        override fun subscribe(emitter: io.reactivex.SingleEmitter<AttachmentSource>) {
            val diskUri = picker.pendingUri ?: throw MediaPickerException(0)
            val prepared = picker.prepareFile(diskUri, true)
            // The prepared file, which is the resized cache copy, is scanned into the gallery, not
            // the camera's original.
            if (option.addToGallery) {
                ImageUtils2.scanMediaFile(picker.activity, prepared.first)
            }
            emitter.onSuccess(AttachmentSource.DataAttachment(prepared.first, prepared.second))
        }
    }
}
