package unnamed

import com.zoho.livechat.android.provider.MobilistenInitProvider
import java.io.File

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
}
