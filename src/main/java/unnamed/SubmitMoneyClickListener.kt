/*
 * Click handler that passes the captured input, which may be null, to startTopUpForUser.
 */
package unnamed

import android.view.View

class SubmitMoneyClickListener(
    val moneyViewModel: MobileTopUpViewModel,
    val input: String?
) : View.OnClickListener {

    override fun onClick(view: View) {
        moneyViewModel.startTopUpForUser(input)
    }
}
