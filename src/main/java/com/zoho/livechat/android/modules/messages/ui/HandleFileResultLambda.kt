/*
 * Turns the result of a finished activity or permission request on the chat screen into an
 * outgoing attachment or a follow-up action. invoke branches on requestCode. A picked file goes
 * through resolveFile on IO, which checks its size, opens a stream and then launches
 * ImagePreviewLoader on Main. A camera result finds the photo through the shared
 * ChatJobManager.imageUri, and handleCapturedFile then scans it, compresses it and checks its size
 * before it queues a question or sends the file. Code 301 opens a chooser whose result comes back
 * as code 0; code 302 either opens the camera or records the camera permission in ChatPreferences.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.synovo.um.android.bossrevapp.R
import unnamed.ActionDialogClickListener
import unnamed.ChatJobManager
import unnamed.ChatPreferences
import unnamed.FileCache
import unnamed.ImagePreviewLoader
import unnamed.MediaScanNoOpListener
import unnamed.TimeUtil
import unnamed.ValueChecks

/**
 * Holds the arguments of one result callback; invoke is a suspend function and switches to Main
 * itself before any UI work.
 */
internal class HandleFileResultLambda(
    private val requestCode: Int,
    private val resultCode: Int,
    private val fragment: ChatFragment,
    private val data: Intent?
) {
    // ── resolveFile ─────────────────────────────────────────────────────────────
    // Receives the content Uri from the file picker, opens a stream, and hands
    // off to the main thread once the IO work is done.

    private suspend fun resolveFile(fileUri: Uri?) {
        // These two calls sit outside the try, so an exception from them leaves resolveFile
        // instead of being logged.
        val mimeType = MobilistenUtil.getContentType(fileUri)
        val fileName = FileCache.getFileNameFromUri(fileUri)
        try {
            // A null Uri gives size 0, which the check below rejects, so no stream is opened; for
            // example 50,000,000 bytes is rejected and 49,999,999 passes.
            val fileSize: Long = if (fileUri != null) fragment.getFileSize(fileUri) else 0L
            // Files must be non-empty and below 50 MB
            if (fileSize <= 0 || fileSize >= 50000000L) {
                // The dialog is shown on Main because invoke calls resolveFile inside
                // Dispatchers.IO.
                withContext(Dispatchers.Main) {
                    fragment.showFileSizeLimitDialog(ActionDialogClickListener(fragment, 1))
                }
                return
            }
            // The stream is opened on IO and handed to ImagePreviewLoader still open; nothing in
            // this class closes it.
            val inputStream: InputStream? = fragment.openUriStream(fileUri)
            withContext(Dispatchers.Main) {
                sendAttachmentLambda(fileName, mimeType, inputStream, fileUri)
            }
        } catch (ex: Exception) {
            // A failure to read the size or open the stream is only logged, and the user sees
            // nothing.
            LiveChatUtil.log(ex)
        }
    }

    // ── sendAttachmentLambda ────────────────────────────────────────────────────
    // Launches the preview in the fragment's lifecycle scope, passing the
    // already-opened stream and the file metadata.

    private fun sendAttachmentLambda(
        fileName: String?,
        mimeType: String?,
        inputStream: InputStream?,
        fileUri: Uri?
    ) {
        // The size is looked up again from the Uri, this time on the Main thread.
        val fileSize: Long = if (fileUri != null) fragment.getFileSize(fileUri) else 0L
        // ImagePreviewLoader is the coroutine body itself, so it runs in the fragment's lifecycle
        // scope and is cancelled along with it.
        fragment.lifecycleScope.launch(
            block = ImagePreviewLoader(fragment, mimeType, inputStream, fileName, fileSize)
        )
    }

    /**
     * From API 24 on, the file is found in FileCache by the name taken from imageUri; on older
     * versions the Uri's path is used as the file path. The result is null if that path is null.
     */
    private fun getCameraFile(): File? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileCache.getFileFromDisk(
                FileCache.getFileNameFromUri(ChatJobManager.imageUri)
            )
        } else {
            ChatJobManager.imageUri.path?.let { File(it) }
        }
    }

    // ── invoke ──────────────────────────────────────────────────────────────────
    // Dispatches on the request code of the finished activity or permission request.

    suspend operator fun invoke() {
        when (requestCode) {
            // Camera capture
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // If no image Uri was recorded when the camera was opened, the result is
                    // ignored.
                    if (ValueChecks.isPresent(ChatJobManager.imageUri)) {
                        // Observers of imageUri are told its content changed before the file is
                        // read.
                        fragment.activity?.contentResolver?.notifyChange(ChatJobManager.imageUri, null)
                        // The file lookup touches disk, so it runs on IO.
                        val cameraFile: File? = withContext(Dispatchers.IO) {
                            getCameraFile()
                        }
                        handleCapturedFile(cameraFile)
                    }
                }
            }

            // File picker
            0 -> {
            if (resultCode == Activity.RESULT_OK) {
                withContext(Dispatchers.IO) {
                    resolveFile(data?.data)
                }
            }
        }

            // Storage permission granted for picking a file
            301 -> {
                if (ValueChecks.isPresent(fragment.activity)) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.setType("*/*")
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        fragment.activity?.startActivityForResult(
                            Intent.createChooser(intent, "Select a File to Upload"),
                            0
                        )
                    } catch (ex: ActivityNotFoundException) {
                        Toast.makeText(fragment.activity, "Please install a File Manager.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            // Camera permission request
            302 -> {
                if (ValueChecks.isPresent(fragment.activity) &&
                    ContextCompat.checkSelfPermission(fragment.requireActivity(), Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.openCamera()
                } else {
                    // If the permission was refused and no rationale should be shown, the
                    // permission name is stored under its own key; when a rationale is due,
                    // nothing is stored.
                    if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        try {
                            val prefEditor = ChatPreferences.preferences.edit()
                            prefEditor.putString(Manifest.permission.CAMERA, Manifest.permission.CAMERA)
                            prefEditor.apply()
                        } catch (ex: Exception) {
                            LiveChatUtil.log(ex)
                        }
                    }
                }
            }
        }
    }

    // ── handleCapturedFile ──────────────────────────────────────────────────────
    // Runs after a camera photo is taken. Registers the file with the media
    // scanner, checks it against the size limit, then either queues a question
    // or sends the attachment.

    private suspend fun handleCapturedFile(cameraFile: File?) {
        // The scan is requested with a no-op listener, so nothing waits for it to finish.
        MediaScannerConnection.scanFile(
            fragment.context,
            arrayOf(cameraFile?.absolutePath),
            null,
            MediaScanNoOpListener.INSTANCE
        )
        try {
            val mimeType = MobilistenUtil.getContentType(ChatJobManager.imageUri)
            // The same time value names the compressed file and stamps the message, so the two
            // match.
            val time = TimeUtil.currentTime()
            val name = cameraFile?.name
            var compressed: File? = null
            var size = 0L
            withContext(Dispatchers.IO) {
                // checkImageDimension receives the captured photo and a name built from its name
                // and the time; its result, not the original photo, is what gets sent and
                // measured.
                compressed = FileCache.checkImageDimension(cameraFile, FileCache.getFileName(name, time))
                size = compressed?.length() ?: 0L
            }
            // As in resolveFile, the file must be non-empty and below 50 MB; a null compression
            // result gives size 0 and is rejected.
            if (size > 0 && size < 50000000L) {
                // With no chat, or with status 7 or 6, the share-file question is sent by one of
                // three routes and the photo is not sent. In every other case the compressed file
                // is sent with its own size and the original photo name.
                if (fragment.salesIQChat == null) {
                    val text = fragment.getString(R.string.livechat_messages_sharefile_ques)
                    fragment.startNewConversation(text, R.string.livechat_messages_sharefile_ques)
                    fragment.updateQueueLayout()
                    fragment.refreshChatState()
                } else if (fragment.salesIQChat!!.status == 7) {
                    val text = fragment.getString(R.string.livechat_messages_sharefile_ques)
                    fragment.sendProactiveQuestion(text, R.string.livechat_messages_sharefile_ques)
                    fragment.updateQueueLayout()
                    fragment.refreshChatState()
                } else if (fragment.salesIQChat != null && fragment.salesIQChat!!.status == 6) {
                    val text = fragment.getString(R.string.livechat_messages_sharefile_ques)
                    fragment.sendQuestionWithReply(text, R.string.livechat_messages_sharefile_ques)
                    fragment.updateQueueLayout()
                    fragment.refreshChatState()
                } else {
                    fragment.refreshChatState()
                    fragment.sendAttachment(
                        file = compressed,
                        mimeType = mimeType,
                        fileSize = size,
                        fileName = name,
                        messageTime = time
                    )
                }
            } else {
                // A rejected compressed copy is deleted, and the toast appears on the activity the
                // application manager currently reports.
                compressed?.delete()
                Toast.makeText(
                    ZohoLiveChat.getApplicationManager()?.activity,
                    R.string.mobilisten_file_upload_size_limit_exceeded,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (ex: Exception) {
            LiveChatUtil.log(ex)
        }
    }
}
