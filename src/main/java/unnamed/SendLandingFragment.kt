/*
 * A screen fragment that gets an ImtuFragment injected as its view model from the matching host
 * activity's component (home, call or chat). It binds the view model into the data-binding layout
 * and links it to the homeLanding object. The view model follows the fragment's lifecycle: it is
 * unbound on pause and reactivated on resume. On resume its loading flag also drives homeLanding's
 * transition animation, and homeLanding becomes its navigator. The fragment instance is retained
 * across configuration changes.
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

class SendLandingFragment : BaseFragment2() {

    @Inject
    lateinit var viewModel: ImtuFragment
    var binding: ImtuBinding? = null

    override fun getLayoutId(): Int = R.layout.fragment_send_landing

    override fun getScreenName(): String = "Send"

    /**
     * If the context matches none of the three hosts, viewModel stays uninitialized and its first
     * access below throws UninitializedPropertyAccessException.
     */
    override fun attachViewModel() {
        // Inject dependencies through the host activity's component.
        if (context is HomeActivity) {
            ((context as? HomeActivity)?.component as HomeComponent?)?.inject(this)
        } else if (context is CallActivity) {
            ((context as? CallActivity)?.component as CallComponent?)?.injectSendLandingFragment(this)
        } else if (context is ChatActivity) {
            ((context as? ChatActivity)?.component as ChatComponent?)?.injectSendLandingFragment(this)
        }

        this.arguments?.let {
            // getBoolean returns false when IS_IMTU_TAB is absent.
            viewModel.loadingFlag = it.getBoolean("IS_IMTU_TAB")
            viewModel.notifyPropertyChanged(571)
        }

        // Hook to the host's landing model.
        homeLanding.imtuFragment = viewModel

        // While binding is still null, the safe call skips this assignment.
        binding?.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        if (rootView != null) {
            // bind attaches a binding to the view the base class already inflated, instead of
            // inflating again.
            this.binding = DataBindingUtil.bind(rootView)
        }

        return rootView
    }

    override fun onPause() {
        super.onPause()
        viewModel.unbind()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        viewModel.isActive = true
        // Skipped when homeLanding is null. Otherwise the tab flag turns animated transitions on
        // or off, and homeLanding receives the view model's navigation calls.
        homeLanding?.let { home ->
            home.animateTransitions = viewModel.loadingFlag
            viewModel.navigator = home
        }
    }
}
