/*
 * Dispatches a click to one of three handlers chosen by kind: 0 opens the funds menu of an
 * ImtuFragment, 1 forwards the clicked view to l6.a, and any other value records a dislike on an
 * ArticleInfoFragment.
 */
package unnamed

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import com.obnezo.app.home.funds.imtu.ImtuFragment
import com.plaid.internal.l6
import net.synovo.um.android.bossrevapp.R

internal class ClickDispatcher3(private val target: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(_view: View?) {
        when (kind) {
            0 -> (target as ImtuFragment).let { fragment ->
                if (!fragment.activity.isFinishing && !fragment.activity.isDestroyed) {
                    if (fragment.config.showExtendedMenu) {
                        val activity = fragment.activity
                        val viewModel = AlertDialogViewModel()
                        viewModel.message =
                            fragment.activity.getString(R.string.funds_home_payment_history_short)
                        val str =
                            fragment.activity.getString(R.string.mobile_topup)

                        // The positive button leads to mobile top-up and the negative button to
                        // money transfer, each through a listener bound to this fragment with kind
                        // 1.
                        val topupListener = FundsMenuClickListener(fragment, 1)

                        viewModel.positiveText = str
                        viewModel.positiveListener = topupListener
                        val string =
                            fragment.activity.getString(R.string.money_transfer)

                        val transferListener = FundsMenuActionListener(fragment, 1)

                        viewModel.negativeText = string
                        viewModel.negativeListener = transferListener
                        val binding = DataBindingUtil.inflate<ItemRowBinding>(
                            LayoutInflater.from(activity),
                            R.layout.dialog_custom,
                            null,
                            false
                        )
                        binding.setViewModel(viewModel)
                        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
                        // The window background is made transparent so only the custom layout's
                        // own drawing shows around the content.
                        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
                        viewModel.dialog = dialog
                        dialog.show()
                    } else {
                        fragment.openTransactionCenter()
                    }
                    // The keyboard is hidden in both branches, after either the dialog or the
                    // transaction center has been opened.
                    AmountUtils.hideKeyboard(fragment.activity)
                }
            }
            1 -> l6.a(target as l6, _view)
            else -> (target as ArticleInfoFragment).let { fragment ->
                if (!fragment.feedbackSubmitted) {
                    // The flag is set before the reaction is sent, so repeated clicks record at
                    // most one dislike.
                    fragment.feedbackSubmitted = true
                    fragment.articleId?.let { fragment.articleViewModel.d(it, fragment.getArticleData()?.language?.code, ReactionType.Disliked) }
                    // The displayed count is the stored dislike count plus one, so a stored 4 is
                    // shown as 5.
                    fragment.animateFeedbackIcon(
                        fragment.dislikeIcon,
                        fragment.getDislikeIconSelected(),
                        true,
                        StringUtils3.orZero(fragment.getArticleData()?.stats?.disliked) + 1
                    )
                }
            }
        }
    }
}
