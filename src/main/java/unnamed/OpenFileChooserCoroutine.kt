package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens a chooser for any openable file, or tells the user to install a file manager. */
internal fun openFileChooserCoroutine(fragment: ChatFragment): suspend CoroutineScope.() -> Unit = {
    val intent = Intent("android.intent.action.GET_CONTENT")
    intent.type = "*/*"
    intent.addCategory("android.intent.category.OPENABLE")
    try {
        // The chooser is started on the main dispatcher. A missing handler raises
        // ActivityNotFoundException, which is caught below.
        withContext(Dispatchers.Main) {
            // Nothing happens if the fragment has no activity. The request code is 0.
            fragment.activity?.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), 0)
        }
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(fragment.activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show()
    }
}
