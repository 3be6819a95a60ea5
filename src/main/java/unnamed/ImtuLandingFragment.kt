/*
 * Fragment for the IMTU landing screen that gets its injected view model from whichever host
 * activity it sits in and binds that model to the inflated layout. newInstance stores the tab flag
 * in the arguments. attachViewModel copies the flag into the view model's loadingFlag, which
 * onResume later passes to homeLanding as animateTransitions. The view model is unbound on every
 * pause and reactivated on every resume, with homeLanding set as its navigator.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.obnezo.app.calling.CallActivity
import com.obnezo.app.calling.CallComponent
import com.obnezo.app.chat.ChatActivity
import com.obnezo.app.chat.ChatComponent
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import com.obnezo.app.home.funds.imtu.ImtuFragment
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

class ImtuLandingFragment : BaseFragment2() {
    @Inject
    lateinit var viewModel: ImtuFragment
    private var binding: ImtuLandingBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_imtu_landing
    }

    override fun getScreenName(): String {
        return "IMTU/Landing"
    }

    override fun attachViewModel() {
        // Only HomeActivity, CallActivity and ChatActivity hosts trigger injection; any other
        // context skips it.
        when (context) {
            is HomeActivity -> {
                ((context as? HomeActivity)?.component as HomeComponent?)?.inject(this)
            }
            is CallActivity -> {
                ((context as? CallActivity)?.component as CallComponent?)?.injectImtuLandingFragment(this)
            }
            is ChatActivity -> {
                ((context as? ChatActivity)?.component as ChatComponent?)?.injectImtuLandingFragment(this)
            }
        }

        arguments?.let { args ->
            viewModel.loadingFlag = args.getBoolean("IS_IMTU_TAB")
            // Raises a property-change notification so bound views re-read the view model.
            viewModel.notifyPropertyChanged(571)
        }

        homeLanding.imtuFragment = viewModel
        // Has effect only when onCreateView has already bound the view; a null binding skips this
        // assignment.
        binding?.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and with it the injected view model, across configuration
        // changes.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = DataBindingUtil.bind(it)
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.unbind()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        viewModel.isActive = true

        homeLanding?.let {
            it.animateTransitions = viewModel.loadingFlag
            viewModel.navigator = it
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(isImtuTab: Boolean): ImtuLandingFragment {
            val args = Bundle().apply {
                putBoolean("IS_IMTU_TAB", isImtuTab)
            }
            return ImtuLandingFragment().apply {
                arguments = args
            }
        }
    }
}
