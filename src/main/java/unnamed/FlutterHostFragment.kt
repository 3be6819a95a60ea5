/*
 * Embeds a Flutter screen in a native fragment and reuses a cached Flutter engine. onAttach copies
 * launch arguments into static companion fields. onCreate injects dependencies, wires the context,
 * bridge and call event streams into the view model, installs the FlutterFragment, and subscribes
 * to controller and lock-screen signals, each delivered on the main thread. onDestroy disposes
 * those streams and removes the child fragment, while the engine stays cached for the next host.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import com.obnezo.app.flutter.p2p.P2PIncomingCallLockScreenActivity
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoModel
import com.obnezo.app.home.HomeActivity
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

/**
 * Hosts a FlutterFragment that runs on the cached Flutter engine.
 */
@StabilityInferred(parameters = 0)
class FlutterHostFragment : BaseFragment2() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_flutter
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * These three subscriptions are created in onCreate and disposed in onDestroy.
     */
    private var controllerSubscription: Disposable? = null
    private var callStateSubscription: Disposable? = null
    private var lockScreenSubscription: Disposable? = null
    lateinit var flutterFragment: FlutterFragment
    var hasPendingState = false

    @Inject
    lateinit var viewModel: FlutterHostViewModel

    @Inject
    lateinit var flutterController: FlutterHost

    /**
     * Injection is skipped once flutterController is set, so calling it here and again in onCreate
     * injects only once.
     */
    override fun attachViewModel() {
        injectDependencies()
        viewModel.setKeyboardAdjust(true)
    }

    /**
     * These static fields outlive each fragment instance, and onAttach falls back to them when
     * arguments lack a value, so values from one launch can carry over to the next.
     */
    companion object {
        @JvmField
        var conversationId: String? = null

        @JvmField
        var signUpPromo: SignUpPromoModel? = null

        @JvmField
        var openDialpad = false
    }

    fun setupFlutterFragment() {
        // The engine is prepared before withCachedEngine, because the fragment looks up the cached
        // engine by this ID when it attaches.
        flutterController.initFlutterEngine()
        // destroyEngineWithFragment(false) leaves the cached engine alive after the fragment goes,
        // so later hosts reuse it; Flutter handles back presses itself.
        flutterFragment = FlutterFragment.withCachedEngine("com-ixneno-single-flutter-engine")
            .shouldAttachEngineToActivity(true).renderMode(RenderMode.texture)
            .destroyEngineWithFragment(false)
            .shouldAutomaticallyHandleOnBackPressed(true)
            .build()

        // Any fragment already in the container is removed before the new one replaces it;
        // commitAllowingStateLoss lets both commits run even after state has been saved.
        parentFragmentManager.findFragmentById(R.id.flutter_container)?.let {
            parentFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .replace(R.id.flutter_container, flutterFragment, "FlutterFragmentTag")
            .commitAllowingStateLoss()
    }

    private fun injectDependencies() {
        // Both lateinit fields stay unset unless the host is HomeActivity, and any later access
        // then throws UninitializedPropertyAccessException.
        if (!this::flutterController.isInitialized && context is HomeActivity) {
            (context as HomeActivity).component.inject(this)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A supplied argument wins; otherwise the previous static value is kept, e.g. a launch
        // without CONVERSATION_ID keeps the id from an earlier launch.
        conversationId = arguments?.getString("CONVERSATION_ID") ?: conversationId
        arguments?.getBoolean("FROM_NOTIFICATION")
        signUpPromo =
            arguments?.getParcelable<SignUpPromoModel>("SIGNUP_PROMO") ?: signUpPromo
        // Bundle.getBoolean returns false for a missing key, so the previous value survives only
        // when arguments is null, not when just the key is absent.
        openDialpad = arguments?.getBoolean("OPEN_DIALPAD") ?: openDialpad
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // Runs before super.onCreate so viewModel and flutterController are set before the code
        // below uses them.
        injectDependencies()
        super.onCreate(savedInstanceState)

        // These subscriptions are stored on the view model and disposed in onDestroy.
        viewModel.contextEventsSubscription =
            subscribeContextEvents(viewModel.context, viewModel.flutterBridge)
        viewModel.bridgeEventsSubscription = viewModel.flutterBridge.events
            .subscribeOn(AppSchedulers.io)
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribeWith(FlutterBridgeEventsObserver(viewModel))
        viewModel.callEventsSubscription =
            subscribeCallEvents(viewModel.baseCallViewModel, viewModel.flutterBridge)

        setupFlutterFragment()
        // The cast throws if the host activity is not HomeActivity.
        viewModel.settingsViewModel = (requireActivity() as HomeActivity).homeViewModel

        // The check passes when no subscription exists or the current one is still live; it is
        // skipped only after dispose.
        if (controllerSubscription?.isDisposed != true) {
            controllerSubscription = flutterController.resultRelay
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(FlutterRoutesCloseObserver(this))
        }
        if (callStateSubscription?.isDisposed != true) {
            callStateSubscription = flutterController.engineAttachedRelay
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(ClosingRoutesObserver(this))
        }
        if (lockScreenSubscription?.isDisposed != true) {
            lockScreenSubscription = P2PIncomingCallLockScreenActivity.destroySignal
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(BackNavigationObserver(this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Binds the data-binding class only when the base class returns a view.
        view?.let { DataBindingUtil.bind<FrameLayoutBinding>(it) }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.contextEventsSubscription?.dispose()
        viewModel.bridgeEventsSubscription?.dispose()
        viewModel.callEventsSubscription?.dispose()

        // Removes only the child fragment; the engine outlives it because it is not destroyed with
        // the fragment.
        parentFragmentManager.beginTransaction()
            .remove(flutterFragment)
            .commitAllowingStateLoss()
        controllerSubscription?.dispose()
        callStateSubscription?.dispose()
        lockScreenSubscription?.dispose()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onStop()
        // ADJUST_RESIZE makes the window shrink to make room for the soft keyboard instead of
        // panning.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
