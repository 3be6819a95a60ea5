/*
 * Shows the upload size limit dialog with a single okay button, using appContext; when appContext
 * is null, nothing is shown.
 */
package unnamed

import net.synovo.um.android.bossrevapp.R

class FileSizeLimitNotifier {
    fun showLimitExceededAlert() {
        appContext?.run {
            AlertDialogHelper.instance.show(
                this,
                getString(R.string.mobilisten_file_upload_size_limit_exceeded),
                negativeBtnTxt = getString(R.string.mobilisten_common_okay)
            )
        }
    }
}
