package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.braze.Braze
import com.obnezo.app.App
import com.obnezo.app.EspressoIdlingResource
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import com.obnezo.sdk.data.User
import io.reactivex.Single
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

open class HubFragment : BaseFragment2() {

    @Inject
    lateinit var viewModel: ConversationListViewModel

    @JvmField
    var binding: HubBinding? = null

    @Inject
    lateinit var brazeWrapper: ContentCardsManager

    override fun getScreenName(): String = "Hub"

    /**
     * binding must already be set by onCreateView, or the !! throws.
     */
    override fun attachViewModel() {
        ((activity as HomeActivity).component as HomeComponent).inject(this)
        // The hub view becomes the activity's back handler, so back presses go through it first.
        hostActivity().backPressHandler = binding!!.hub
        binding!!.hub.setHubViewModel(viewModel)
        viewModel.callbacks = callbacks
    }

    override fun getLayoutId(): Int = R.layout.fragment_boss_hub

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.bind(rootView)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        binding!!.hub.active = true

        // A cached user is rebound directly. Otherwise the user is loaded, and the app is marked
        // busy for Espresso while the load runs.
        if (viewModel.user != null) {
            viewModel.bindUser()
        } else {
            EspressoIdlingResource.increment(ConversationListViewModel::class.java.name)
            // Drops any earlier load so only one load runs. The new observer is stored so it can
            // be disposed later.
            val disposable = viewModel.userDisposable
            if (disposable != null) {
                disposable.dispose()
                viewModel.userDisposable = null
            }
            val single: Single<User> = viewModel.userRepository.loadUser()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = UserObserver(viewModel)
            single.b(observer)
            viewModel.userDisposable = observer
        }
        val hubController = viewModel.hubController
        hubController.listener = viewModel
        Completables.subscribeSilently(
            hubController.notifications.client.resetBadgeCount()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
        )
        // Registered on resume and unregistered in onPause, so events reach the view model only
        // while it is visible.
        viewModel.subscriptions.register(viewModel, HubEventHandler(viewModel), DispatchModes.UI)
        viewModel.feed.resume()
        val flutterHost = (App.component as AppComponent3).sessionRepository
        val preferences = viewModel.appPreferencesStorage
        // RAF registration is retried on every resume until the stored flag is true.
        if (!preferences.prefs.getBoolean("raf_user_registered", false)) {
            flutterHost.registerRafUser(null, preferences)
        }

        Braze.getInstance(brazeWrapper.context).requestContentCardsRefresh(false)
    }

    override fun onPause() {
        // Reverses the resume steps before super.onPause.
        binding!!.hub.active = false

        viewModel.hubController.listener = null
        val refresh = viewModel.refreshDisposable
        if (refresh != null) {
            refresh.dispose()
            viewModel.refreshDisposable = null
        }
        viewModel.subscriptions.unregister(viewModel)
        viewModel.feed.pause()
        viewModel.state.foreground = false

        super.onPause()
    }

    companion object {
        @JvmField
        val TAG: String = HubFragment::class.java.name
    }
}
