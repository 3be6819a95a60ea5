/*
 * Opens SupportActivity from the dialog item's activity on click, adding a phone number extra only
 * when one is given.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.obnezo.app.login.SupportActivity

class SupportClickListener(
    private val dialogItem: DialogItem,
    private val supportPhoneNumber: String?
) : View.OnClickListener {

    override fun onClick(v: View) {
        val intent = Intent(dialogItem.activity, SupportActivity::class.java)
        // Null and empty numbers both skip the extra, so the activity gets no
        // EXTRA_USER_PHONE_NUMBER key.
        if (!supportPhoneNumber.isNullOrEmpty()) {
            intent.putExtra("EXTRA_USER_PHONE_NUMBER", supportPhoneNumber)
        }
        dialogItem.activity.startActivity(intent)
    }

}
