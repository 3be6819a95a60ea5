/*
 * Finds and creates folders for saving media on external storage, and writes a 50×50 JPEG
 * thumbnail for an image into MediaStore. getStorageDirectory relies on createDirectory, which
 * returns null when a folder cannot be made; in that case it falls back to a broader path.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object MediaFileUtil {

    /**
     * With a folder name the result is base/name, where base gains DCIM only below Android Q. For
     * example, "Shots" with saveToDcimFolder gives <external>/DCIM/Shots on API 28 and
     * <external>/Shots on API 29. Without a folder name, the public DCIM, Pictures or Movies
     * directory is used.
     */
    fun getStorageDirectory(
        mediaFolderName: String?, mediaType: MediaType2,
        saveToDcimFolder: Boolean
    ): String {
        val environmentDir = Environment.getExternalStorageDirectory().path
        var publicStorageDir = environmentDir
        if (saveToDcimFolder && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            publicStorageDir += File.separator + Environment.DIRECTORY_DCIM
        }
        return if (mediaFolderName.isNullOrEmpty()) {
            publicStorageDir = createDirectory(
                Environment.getExternalStoragePublicDirectory(
                    if (saveToDcimFolder) Environment.DIRECTORY_DCIM else if (mediaType == MediaType2.image) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
                ).path
            )
                    ?: publicStorageDir
            publicStorageDir
        } else {
            createDirectory("$publicStorageDir${File.separator}$mediaFolderName") ?: publicStorageDir
        }
    }

    /**
     * Returns the path when the folder already exists or mkdirs succeeds; it returns null only
     * when creation fails.
     */
    fun createDirectory(path: String): String? {
        val file = File(path)
        return if (!file.exists()) if (file.mkdirs()) {
            file.path
        } else null else file.path
    }

    fun saveThumbnail(contentResolver: ContentResolver, bitmap: Bitmap, imageId: Long) {
        // Width and height are scaled separately, so any source ends up 50×50; a 200×100 bitmap
        // uses factors 0.25 and 0.5.
        val scaleRatioW = 50f / bitmap.width
        val scaleRatioH = 50f / bitmap.height
        var matrix = Matrix()
        matrix.setScale(scaleRatioW, scaleRatioH)
        val bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val cv = ContentValues()
        cv.put("kind", 3)
        cv.put("image_id", imageId.toInt())
        cv.put("height", bitmap.height)
        cv.put("width", bitmap.width)
        var thumbUri = contentResolver.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cv)
        // A null insert result skips writing. Exceptions from opening the stream or compressing
        // are caught and ignored.
        try {
            if (thumbUri != null) {
                contentResolver.openOutputStream(thumbUri)?.use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            }
        } catch (e: Exception) {
        }
    }
}
