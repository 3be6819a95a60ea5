/*
 * Action that deletes the given URI through FileUtils2, using the picker's activity.
 */
package unnamed

import android.net.Uri
import io.reactivex.functions.Action

class UriPermissionAction(
    private val picker: MediaPicker,
    private val uri: Uri
) : Action {

    override fun run() {
        FileUtils2.deleteUri(picker.activity, uri)
    }
}
