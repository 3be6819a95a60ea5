package unnamed

import android.view.View

/**
 * OK button of a top-up error caused by the payment card (declined, expired, no credit): the
 * top-up is given up and the card funding screen opens so that the card can be fixed. mode is the
 * error group the dialog passes (0 for these errors).
 */
class CancelClickListener(
    val moneyViewModel: MobileTopUpViewModel,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        moneyViewModel.openFundCreditCard(null)
    }
}
