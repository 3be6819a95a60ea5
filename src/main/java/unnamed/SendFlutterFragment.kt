/*
 * Hosts a Flutter screen inside a native fragment and connects it to a shared controller. On
 * creation it injects dependencies from the host activity's component, asks the controller to open
 * a route with the phone number and source taken from the arguments, and binds view model
 * subscriptions to the controller's relays. It then places a FlutterFragment built on a cached
 * engine into the container. Injection must come before any use of the controller or view model,
 * and onDestroy disposes the subscriptions and removes the child fragment.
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
import com.obnezo.app.flutter.send.SendFlutterLaunchAttributes
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

class SendFlutterFragment : BaseFragment2() {

    @Inject
    lateinit var viewModel: SendFlutterViewModel

    @Inject
    lateinit var flutterController: FlutterHost

    lateinit var flutterFragment: FlutterFragment

    private var _controllerSubscription: Disposable? = null

    override fun getLayoutId(): Int = R.layout.fragment_flutter
    override fun getScreenName(): String = ""

    companion object {
        @JvmStatic
        fun newInstance(isImtuTab: Boolean, attrs: SendFlutterLaunchAttributes?): SendFlutterFragment {
            val bundle        = Bundle()
            // A missing key reads back as false in attachViewModel.
            bundle.putBoolean("SEND_IS_IMTU_TAB", isImtuTab)
            // When attrs is null the key is left out, and onCreate then sends null phone and
            // source values.
            attrs?.let { bundle.putParcelable("SEND_LAUNCH_ATTRS", it) }
            val fragment      = SendFlutterFragment()
            fragment.arguments= bundle
            return fragment
        }
    }

    /**
     * Injects dependency if it is not already been injected.
     */
    fun injectDependencies() {
        // Both onCreate and attachViewModel call this, so the check stops a second injection; if
        // the context is none of the three activities, nothing is injected and later reads of the
        // lateinit fields throw.
        if (!::flutterController.isInitialized) {
            when (val parent = context) {
                is HomeActivity -> (parent.component as HomeComponent).inject(this)
                is CallActivity -> (parent.component as CallComponent).injectSendFlutterFragment(this)
                is ChatActivity -> (parent.component as ChatComponent).injectSendFlutterFragment(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        // Both stay null when no launch attributes were passed.
        var phoneArg: String? = null
        var originArg: String? = null

        (arguments as Bundle).getParcelable<SendFlutterLaunchAttributes>(
            "SEND_LAUNCH_ATTRS")?.let { attrs ->
            phoneArg    = attrs.phoneNumber
            originArg   = attrs.numberSource
            attrs.push
        }

        // This runs before super.onCreate, so the route is requested before the base class sets
        // up.
        flutterController.navigateTo(
            routeId       = "/mtu-home",
            parameters    = mapOf(
            "raw_number"    to phoneArg,
            "number_source" to originArg
        )
        )

        super.onCreate(savedInstanceState)

        viewModel.apply {
            // The subscriptions are kept on the view model so onDestroy can dispose them.
            visibilitySubscription = SendBindingHelper.bind(context, flutterController)
            keyboardSubscription = flutterController.attachedRelay
                .subscribeOn(AppSchedulers.background)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(TabBarEventObserver(viewModel))
        }



        // The engine is looked up in the cache by id, and because destroyEngineWithFragment is
        // false it stays alive after this fragment is removed.
        flutterFragment = FlutterFragment.withCachedEngine("com-ixneno-single-flutter-engine")
            .shouldAttachEngineToActivity(true)
            .renderMode(RenderMode.texture)
            .destroyEngineWithFragment(false)
            .shouldAutomaticallyHandleOnBackPressed(true)
            .build<FlutterFragment>()


            // Any fragment already in the container is removed first; both transactions go through
            // the parent's manager, so the Flutter fragment is a sibling of this one.
            parentFragmentManager.findFragmentById(R.id.flutter_container)?.let {
                parentFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
            }

            parentFragmentManager.beginTransaction().setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out
            ).replace(
                R.id.flutter_container,
                flutterFragment,
                "FlutterFragmentTag"
            ).commit()


        viewModel.keyboardHelper = homeLanding

        if (_controllerSubscription == null || !_controllerSubscription!!.isDisposed) {
            // Controller results are handled on the main thread by an observer that holds this
            // fragment.
            _controllerSubscription = flutterController.resultRelay
                .subscribeOn(AppSchedulers.background)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(CallVisibilityObserver(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState)
        ?.also { DataBindingUtil.bind<FrameLayoutBinding>(it) }

    override fun attachViewModel() {
        injectDependencies()
        arguments?.run {
            // The stored flag decides keyboard visibility, defaulting to false when it is absent.
            viewModel.setKeyboardVisible(
                getBoolean("SEND_IS_IMTU_TAB")
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.apply {
            visibilitySubscription?.dispose()
            keyboardSubscription?.dispose()
        }
        _controllerSubscription?.dispose()
        // commitAllowingStateLoss lets the removal go through even if state has already been
        // saved.
        parentFragmentManager
            .beginTransaction()
            .remove(flutterFragment)
            .commitAllowingStateLoss()
    }

    override fun onPause() {
        super.onPause()
        // The bus is released on pause and refreshed again in onResume.
        viewModel.eventBus.release()
    }

    override fun onResume() {
        super.onResume()
        // With no keyboard manager this step is skipped.
        viewModel.keyboardManager?.also {
            it.animateTransitions = viewModel.softInputAdjusted
        }
        viewModel.eventBus.refresh()
    }
}
