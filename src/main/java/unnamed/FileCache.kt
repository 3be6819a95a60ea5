package unnamed

import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File
import java.io.InputStream

/** Where the live chat keeps its downloaded and shared files: a folder in the app's files. */
object FileCache {
    private const val FOLDER = "salesiq_files"

    /**
     * The file of that name in the live chat's folder (it need not exist yet; the folder is made
     * if missing); null without a name or before the application is known.
     */
    fun getFileFromDisk(fileName: String?): File? {
        if (fileName.isNullOrEmpty()) return null
        val application = MobilistenInitProvider.a() ?: return null
        val folder = File(application.filesDir, FOLDER)
        if (!folder.exists()) folder.mkdirs()
        return File(folder, File(fileName).name)
    }

    /**
     * The name a file called [fileName] gets in the folder when kept for [time] (a message id or a timestamp):
     * "name_time.ext", so that two files of the same name do not overwrite each other.
     */
    @JvmStatic
    fun getFileName(fileName: String?, time: Long): String {
        val name = File(fileName ?: "file").name
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) + "_" + time + name.substring(dot) else name + "_" + time
    }

    /** Writes [stream] to the file named [fileName] in the folder; the file, or null when it can't be written. */
    fun writeImageToFile(stream: InputStream, fileName: String?): File? {
        val file = getFileFromDisk(fileName) ?: return null
        return try {
            file.outputStream().use { stream.copyTo(it) }
            file
        } catch (e: java.io.IOException) {
            null
        }
    }
}
