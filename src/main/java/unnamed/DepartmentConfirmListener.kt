package unnamed

import android.content.DialogInterface
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.modules.messages.ui.a

internal class DepartmentConfirmListener(
    private val chatFragment: a,
    private val department: Department
) : DialogInterface.OnClickListener {
    /**
     * Both calls run for any button, since which is never checked.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        chatFragment.z0()
        chatFragment.N0(department)
    }
}
