/*
 * Shows a settings screen whose view models come from the host activity's component and whose
 * layout is bound to that view model. attachViewModel needs binding, which onCreateView sets
 * first; while binding is null, the null-safe call skips setViewModel. onResume subscribes, and
 * onPause disposes the subscriptions and posts null to both observed states, so the observers
 * receive null after each pause.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import javax.inject.Inject
import kotlin.jvm.JvmField
import net.synovo.um.android.bossrevapp.R

class ExperimentalFeaturesFragment : BaseActivityFragment() {

    companion object {
        @JvmField
        val TAG: String = ExperimentalFeaturesFragment::class.java.name
    }

    @Inject
    lateinit var viewModel: ExperimentalSettingsViewModel

    @Inject
    lateinit var homeViewModel: HomeLandingFragment
    private var binding: ContactEditBinding? = null
    override fun getScreenName(): String =
        "Settings/Experimental Features"

    override fun getLayoutId(): Int {
        return R.layout.fragment_experimental_features
    }

    override fun attachViewModel() {
        // Injection must come before the next lines read viewModel and homeViewModel, because
        // reading a lateinit field before it is set throws.
        val activity = hostActivity as HomeActivity
        (activity.component as HomeComponent).inject(this@ExperimentalFeaturesFragment)
        viewModel.navigator = homeViewModel
        binding?.setViewModel(viewModel)
        viewModel.toggleState.observe(viewLifecycleOwner, BooleanObserver(this))
        viewModel.pendingState.observe(viewLifecycleOwner, PendingStateObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        // binding stays null when the base class returns no view.
        binding = layout?.let { DataBindingUtil.bind<ContactEditBinding>(it) }
        return layout
    }

    override fun onPause() {
        super.onPause()
        viewModel.run {
            disposeSubscriptions()
            toggleState.postValue(null)
            pendingState.postValue(null)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.subscribe()
    }
}
