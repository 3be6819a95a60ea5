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
    private var binding: FragmentFundsInAppBinding? = null

    override fun getScreenName(): String = "Top Up/Google Play"

    override val layoutId: Int
        get() = R.layout.fragment_funds_in_app

    /**
     * binding is still null if this runs before onCreateView, and then the view model is not bound
     * here.
     */
    override fun attachViewModel() {
        ((hostActivity as HomeActivity).homeComponent as HomeComponent).inject(this)
        binding?.setItem(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, its injected view model and its subscriptions across configuration
        // changes.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        if (view != null) {
            binding = DataBindingUtil.bind(view)
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.purchaseDisposable?.dispose()
        val purchaseManager = viewModel.repository.purchaseManager
        // Cleared under the manager's own lock so code synchronizing on it sees a consistent
        // value.
        synchronized(purchaseManager) {
            purchaseManager.pendingProductId = null
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPaused()
        viewModel.accountDisposable?.dispose()
        viewModel.promoDisposable?.dispose()
        // While deferred, results wait in pendingResult for onResume.
        viewModel.deferResults = true
    }

    override fun onResume() {
        super.onResume()

        // Disposes the previous subscription first so at most one stays active.
        viewModel.accountDisposable?.dispose()
        viewModel.accountDisposable = viewModel.repository
            .purchaseUpdates()
            .subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(BalanceSubscriber(viewModel))

        // Tiers are fetched only when none are loaded yet.
        if (viewModel.tiers.isNullOrEmpty()) {
            viewModel.promoDisposable?.dispose()
            viewModel.promoDisposable = viewModel.repository
                .loadTiers()
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(ProductsCallback(viewModel))
            // Data-binding id of the tiers property
            viewModel.notifyPropertyChanged(335)
        }

        viewModel.repository.refresh()
        // Deferral must end before the pending result is replayed. Clearing it afterwards means it
        // is applied only once.
        viewModel.deferResults = false

        viewModel.pendingResult?.apply(viewModel::onPurchaseResult)
        viewModel.pendingResult = null

        viewModel.uiState.isLoading = false

        requireActivity().window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

}
