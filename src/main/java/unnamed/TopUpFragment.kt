/*
 * Runs the in-app top-up screen, binding an injected FundsInAppViewModel to its layout.
 * retainInstance keeps the fragment, and so the injected view model, across configuration changes.
 * onResume subscribes to the balance, loads products when no tiers are present, refreshes the
 * session, turns deferResults off, and applies and clears any pendingResult. onPause disposes
 * those subscriptions and turns deferResults on. onDestroy disposes the purchase subscription and
 * clears pendingProductId while holding the session manager's lock.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import unnamed.MainThreadSchedulers
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

/**
 * Top up in-app.
 */
internal class TopUpFragment : BaseFragment2() {

    companion object {
        @JvmField
        val TAG: String = TopUpFragment::class.java.name
    }

    @Inject
    lateinit var viewModel: FundsInAppViewModel
    private var binding: InAppBalanceBindingBase? = null

    override fun getScreenName(): String = "Top Up/Google Play"

    override fun getLayoutId(): Int =
        R.layout.fragment_funds_in_app

    /**
     * The cast requires a HomeActivity host; if no view has been bound yet, the binding is left
     * without an item.
     */
    override fun attachViewModel() {
        ((activity as HomeActivity).component as HomeComponent).inject(this)
        binding?.setItem(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            // Binds the view that the base class inflated; when that is null, binding stays null.
            binding = DataBindingUtil.bind(view)
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.purchaseDisposable?.dispose()
        val purchaseManager = viewModel.paymentController.sessionManager
        // Locks on the same manager object that other code can lock on, so the cleared pending
        // product id is seen consistently.
        synchronized(purchaseManager) {
            purchaseManager.pendingProductId = null
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.dispose()
        viewModel.accountDisposable?.dispose()
        viewModel.promoDisposable?.dispose()
        viewModel.deferResults = true
    }

    override fun onResume() {
        super.onResume()

        // Disposes any earlier balance subscription first so that repeated resumes never leave two
        // of them running.
        viewModel.accountDisposable?.dispose()
        viewModel.accountDisposable = viewModel.paymentController
            .observeBalance()
            .subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(BalanceSubscriber(viewModel))

        // Products are only requested when the tiers list is null or empty.
        if (viewModel.getTiers().isNullOrEmpty()) {
            viewModel.promoDisposable?.dispose()
            viewModel.promoDisposable = viewModel.paymentController
                .getSession()
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(ProductsCallback(viewModel))
            // Data-binding id of the tiers property
            viewModel.notifyPropertyChanged(335)
        }

        viewModel.paymentController.refreshSession()
        viewModel.deferResults = false

        // Applies a result that arrived while results were deferred, then clears it so it is
        // delivered once.
        viewModel.pendingResult?.apply(viewModel::onPurchaseResult)
        viewModel.pendingResult = null

        viewModel.notifyPropertyChanged(net.synovo.um.android.bossrevapp.BR.loading)

        // Makes the window resize when the soft keyboard opens.
        requireActivity().window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

}
