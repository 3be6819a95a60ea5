// Stand-in for the Zoho SalesIQ Mobilisten SDK's DepartmentChooser (the SDK is not served): the pre-chat form's
// department field; its picker dialog lists the departments (DepartmentAdapter) and a pick fills the form and the field.
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.zoho.livechat.android.models.Department

class DepartmentChooser(
    /** The pre-chat form's values. */
    @JvmField val form: Form,
    /** The form's department field. */
    @JvmField val departmentField: Field,
) {
    /** The values the pre-chat form collects; the department picked last. */
    class Form {
        @JvmField
        var department: Department? = null
    }

    /** The department field: the chosen name, and its error line (shown while no department is chosen). */
    class Field(@JvmField val textView: TextView, private val errorView: View?) {
        fun setErrorVisible(visible: Boolean) {
            errorView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /** Set on the picker dialog's DepartmentAdapter: a pick fills [chooser] and closes [dialog]. */
    class SelectionListener(@JvmField val chooser: DepartmentChooser, @JvmField val dialog: Dialog) :
        DepartmentAdapter.DepartmentListener2
}
