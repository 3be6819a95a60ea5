/*
 * Home hub screen bound to the fragment_boss_hub layout. attachViewModel injects through the
 * HomeActivity component and wires the hub view to the view model and to the activity's back
 * handling. onResume expands the hub, loads or refreshes the conversation list and subscribes to
 * deep links and the feed. onPause undoes these steps before super.onPause.
 */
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
import io.reactivex.internal.functions.Functions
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
     * Uses binding, so onCreateView must have run before this.
     */
    override fun attachViewModel() {
        ((activity as HomeActivity).component as HomeComponent).inject(this)
        (requireActivity() as BaseActivity).backPressHandler = binding!!.hub
        binding!!.hub.setHubViewModel(viewModel)
        viewModel.homeLandingFragment = homeLanding
    }

    override fun getLayoutId(): Int = R.layout.fragment_boss_hub

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base fragment inflates the layout named by getLayoutId. The data binding then
        // attaches to that view.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)!!
        binding = DataBindingUtil.bind(rootView)

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Expanded while resumed and collapsed again in onPause.
        binding!!.hub.expanded = true

        // With a user already loaded, the list is only refreshed. Otherwise the user is loaded
        // first.
        if (viewModel.currentUser != null) {
            viewModel.refreshList()
        } else {
            EspressoIdlingResource.increment(ConversationListViewModel::class.java.name)
            val disposable = viewModel.loadDisposable
            if (disposable != null) {
                // A load from an earlier resume is cancelled so that only one user load runs.
                disposable.dispose()
                viewModel.loadDisposable = null
            }
            // The user loads on the computation scheduler and is delivered to UserLoadObserver on
            // the main thread. The observer is kept in loadDisposable for that cancellation.
            val single: Single<User> = viewModel.userController.loadUser()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
            val observer = UserLoadObserver(viewModel)
            single.subscribe(observer)
            viewModel.loadDisposable = observer
        }
        val hubController = viewModel.homeLandingFragment
        // Cleared again in onPause.
        hubController.listener = viewModel
        // Badge reset ignores errors through onErrorComplete, and its subscription isn't kept.
        viewModel.userController.userModifyingApi.resetBadgeCount()
                .subscribeOn(AppSchedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .onErrorComplete().subscribe()
        // The alwaysTrue predicate passes every deep link event to the handler until onPause
        // unsubscribes the view model.
        viewModel.deepLinkHandler.subscribe(viewModel, HubEventHandler(viewModel), Functions.alwaysTrue())
        viewModel.feed.resume()
        val flutterHost = (App.component as AppComponent3).sessionRepository
        val preferences = viewModel.analyticsTracker
        // Only when the "raf_user_registered" flag is false or absent is the verification call
        // made, on each resume.
        if (!preferences.prefs.getBoolean("raf_user_registered", false)) {
            flutterHost.submitVerificationCode(null, preferences)
        }

        // Asks for a content-card refresh on every resume.
        Braze.getInstance(brazeWrapper.context).requestContentCardsRefresh(false)
    }

    override fun onPause() {
        binding!!.hub.expanded = false

        viewModel.homeLandingFragment.listener = null
        // Disposes and clears any pending refresh so that it doesn't complete while the screen is
        // paused.
        val refresh = viewModel.pendingDisposable
        if (refresh != null) {
            refresh.dispose()
            viewModel.pendingDisposable = null
        }
        viewModel.deepLinkHandler.unsubscribe(viewModel)
        viewModel.feed.pause()
        viewModel.hubViewState.foreground = false

        super.onPause()
    }

    companion object {
        @JvmField
        val TAG: String = HubFragment::class.java.name
    }
}
