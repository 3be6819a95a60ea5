/*
 * Holds keyboard and lifecycle state for a screen hosting Flutter and exposes injected
 * collaborators to the fragment and route observers. onStop reapplies the stored keyboard flag to
 * the home fragment, refreshes the top-up model and hands any pending chat number to the messaging
 * service. onPause clears the active conversation and releases the top-up model. setKeyboardAdjust
 * keeps the flag and the window's soft-input mode in step.
 */
package unnamed

import android.text.TextUtils
import android.view.WindowManager
import com.obnezo.sdk.service.MessagingService
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class FlutterHostViewModel @Inject constructor(baseActivity: BaseActivity) :
    BaseViewModel(baseActivity) {
    private var keyboardHelper: ChatViewController? = null
    /** Read by FlutterRoutesObserver (flush when routes open) and FlutterRoutesCloseObserver (onFinished). */
    val pendingWork: ChatViewController? get() = keyboardHelper
    val chatController: ChatViewController? get() = keyboardHelper
    /**
     * Captured once at construction so setKeyboardAdjust(true) can restore the window's original
     * mode; null when the activity had no window.
     */
    private val originalSoftInputMode: Int? = baseActivity.window?.attributes?.softInputMode

    @Inject
    lateinit var flutterController: FlutterHost

    @Inject
    lateinit var homeViewModel: HomeLandingFragment
    var homeSubscription: Disposable? = null

    @Inject
    lateinit var moneyViewModel: MobileTopUpViewModel

    @Inject
    lateinit var settingsViewModel: HomeLandingFragment
    var moneySubscription: Disposable? = null
    var resumeSubscription: Disposable? = null
    var contextEventsSubscription: Disposable? = null
    var bridgeEventsSubscription: Disposable? = null
    var callEventsSubscription: Disposable? = null
    private var softInputAdjusted: Boolean = false

    /** The Flutter host that the screen's bridge subscriptions (FlutterHostFragment) listen to. */
    val flutterBridge: FlutterHost get() = flutterController

    /** The home screen's call view model, which places the calls Flutter asks for. */
    val baseCallViewModel: CallViewModel2 get() = homeViewModel.presenter


    fun onStop() {
        // Reading an unset lateinit property throws, so the home fragment is skipped until
        // injection has set it.
        if (::homeViewModel.isInitialized) {
            homeViewModel.setAnimateTransitions(softInputAdjusted)
        }
        moneyViewModel.refresh()
        flutterController.sessionManager.session?.callPushHandler?.messagingService?.let {
            // Holding the service's lock keeps the read, hand-over and clear together against
            // other code locking the same object.
            synchronized(it) {
                if (!TextUtils.isEmpty(it.pendingChatNumber)) {
                    it.setActiveChatNumber(it.pendingChatNumber)
                    it.pendingChatNumber = ""
                }
            }
        }
    }

    fun onPause() {
        flutterController.sessionManager.session?.callPushHandler?.messagingService?.let {
            it.setActiveConversationId("-1")
        }
        moneyViewModel.release()
    }

    fun setKeyboardAdjust(k: Boolean) {
        if (::homeViewModel.isInitialized) {
            softInputAdjusted = k
            homeViewModel.setAnimateTransitions(softInputAdjusted)
            // true restores the mode captured at construction; false forces adjust-resize so the
            // window is resized for the keyboard.
            if (k) {
                originalSoftInputMode?.let {
                    activity.window?.setSoftInputMode(it)
                }
            } else {
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }
}
