/*
 * Injected view model that switches the activity window's soft input mode along with keyboard
 * visibility. It records the window's mode at construction, restores it when the keyboard is shown
 * and forces adjust-resize when it is hidden. Changes only happen when a keyboardController is
 * injected; without one, setSoftInputVisible does nothing and softInputVisible keeps its value.
 */
package unnamed

import android.view.WindowManager
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class SoftInputController @Inject constructor(baseActivity: BaseActivity) : BaseViewModel(baseActivity) {

    @Inject
    lateinit var analyticsTracker: CallViewModel2

    @Inject
    lateinit var deepLinkController: DeepLinkHandler

    @Inject
    lateinit var flutterController: FlutterHost

    @JvmField
    @Inject
    var keyboardController: HomeLandingFragment? = null

    /**
     * Null when the activity has no window or attributes at construction, in which case showing
     * the keyboard leaves the mode unchanged.
     */
    private val originalSoftInputMode: Int? = activity.window?.attributes?.softInputMode

    private var softInputVisible: Boolean = false

    var softInputSubscription: Disposable? = null
    var stateSubscription: Disposable? = null

    fun setSoftInputVisible(visible: Boolean) {
        keyboardController?.let { controller ->
            softInputVisible = visible
            controller.animateTransitions = visible
            if (visible) {
                // Restore the mode the window had when this controller was created.
                originalSoftInputMode?.let {
                    activity.window?.setSoftInputMode(it)
                }
            } else {
                activity.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    var pendingWork: ChatViewController? = null

}
