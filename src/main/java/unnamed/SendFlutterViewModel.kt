package unnamed

import android.view.WindowManager
import androidx.compose.runtime.internal.StabilityInferred
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Switches the activity window's soft-input mode depending on keyboard visibility.
 */
@StabilityInferred(parameters = 0)
class SendFlutterViewModel @Inject constructor(baseActivity: BaseActivity) : BaseViewModel(baseActivity) {

    @Inject lateinit var analytics: FlutterHost
    @Inject lateinit var keyboardManager: HomeLandingFragment

    @Inject lateinit var eventBus: MobileTopUpViewModel

    var visibilitySubscription: Disposable? = null

    var keyboardSubscription: Disposable? = null

    /** Initial soft-input mode of the activity window */
    val originalSoftInputMode: Int? = activity.window?.attributes?.softInputMode

    /** Keyboard visibility last passed to [setKeyboardVisible] */
    var softInputAdjusted = false

    var keyboardHelper: PendingWork? = null

    /**
     * Restores the original soft-input mode while the keyboard is visible and switches to
     * adjust-resize otherwise. Does nothing until [keyboardManager] has been injected.
     */
    fun setKeyboardVisible(visible: Boolean) {

        // Returns before recording the value, so softInputAdjusted keeps its previous state until
        // injection completes.
        if (!::keyboardManager.isInitialized) return

        softInputAdjusted = visible
        // The home holds back tab changes while this is true (as SendFlutterFragment.onResume
        // sets it from softInputAdjusted), before the window mode is switched.
        keyboardManager.setAnimateTransitions(visible)


        if (visible) {
            // originalSoftInputMode was read once at construction; if the window or its attributes
            // were missing then, the mode stays unchanged here.
            originalSoftInputMode?.let {
                activity.window?.setSoftInputMode(it)
            }
        } else {
            activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
