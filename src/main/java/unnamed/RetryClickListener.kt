package unnamed

import android.view.View

/**
 * OK button of a top-up error that the user can correct (a wrong number, an unknown failure):
 * starts the top-up again. mode is the error group the dialog passes (1 for these errors).
 */
class RetryClickListener(
    val moneyViewModel: MobileTopUpViewModel,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        moneyViewModel.startTopUpDefault()
    }
}
