package unnamed

import android.app.Dialog
import com.obnezo.app.home.funds.imtu.ImtuFragment

/**
 * Number chooser of the top-up contact picker: the picked number becomes the selection's number,
 * the order screen opens for it and the chooser closes.
 */
class DetailSelectionListener(
    val viewModel: ImtuFragment,
    val selection: ErrorMessageHolder,
    val dialog: Dialog
) : ContactDetailAdapter.OnContactSelectListener {

    override fun onSelect(value: String) {
        selection.number = value
        viewModel.showOrder(selection)
        dialog.dismiss()
    }
}
