/*
 * Shows a floating chat launcher bubble as its own application window above each activity, with an
 * optional drag-to-dismiss target and a gradient scrim along the bottom of the screen.
 * refreshChatBubble runs under a shared mutex on AppGlobals.scope and uses shouldShowLauncher to
 * decide whether to restyle the existing bubble, rebuild it through showChatBubble, or remove it
 * through removeChatView. Each activity's windows and layout params live in `launchers`, keyed by
 * the activity's hashCode. The WindowManager, screen size, keyboard flag and gesture flags are
 * single shared fields. In the draggable launcher mode, LauncherTouchListener turns a held press
 * into a drag and animates the bubble into or out of the dismiss zone; on release it opens chat,
 * hides the launcher, or snaps the bubble to a screen edge.
 */
package unnamed

import android.Manifest
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.GestureDetector
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.MobilistenUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.android.tracking.UTSUtil

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import net.synovo.um.android.bossrevapp.R

/**
 * The lint suppression is needed because this singleton keeps references to views and to a
 * WindowManager taken from an activity; removeChatView and removeLaunchers are the paths that
 * detach those views and drop the map entries.
 */
@SuppressLint("StaticFieldLeak")
object ChatLauncher {

    /**
     * Read by isChatWidgetAllowed. While false, visibility is decided only from the support, embed
     * and app-enabled checks, and the visibility listener is not notified.
     */
    @JvmField
    var sdkInitialized = false

    /**
     * Created lazily in showChatBubble from AppTheme.getLauncherConfig(). Mode 2 is the draggable
     * mode: it uses the saved position, gets LauncherTouchListener, and is removed on keyboard
     * only when the keyboard covers it. Mode 1 is removed whenever the keyboard opens. Other modes
     * ignore the keyboard.
     */
    @JvmField
    var launcherMode: LauncherPreferences? = null

    /**
     * Replaced with the current activity's WindowManager on every showChatBubble. Every later add,
     * update and remove goes through whichever manager was stored last, including removals of
     * windows added for an earlier activity.
     */
    @JvmField
    var windowManager: WindowManager? = null

    /**
     * Set true once a launcher is shown or restyled. It is cleared by removeChatView and by a
     * failure inside showChatBubble. While true, updateLauncherVisibility does not refresh the
     * bubble after the keyboard closes.
     */
    @JvmField
    var launcherBusy: Boolean = false

    /**
     * Rebuilt in attachTouchListener. In onTouch, when it reports an event as handled before any
     * drag has started, the event is treated as a tap that opens chat.
     */
    @JvmField
    var gestureDetector: GestureDetector? = null

    /**
     * Full display width in pixels from Resources.getSystem(), captured in showChatBubble. It sets
     * the default x position and decides which edge a released drag snaps to.
     */
    @JvmField
    var screenWidth: Int = 0

    /**
     * Full display height in pixels, captured in showChatBubble. maxY is derived from it, and it
     * is the default y position outside mode 2.
     */
    @JvmField
    var screenHeight: Int = 0

    /**
     * Bottom padding of the dismiss target. The same amount is added to the downward slide when
     * the launcher is dropped into the dismiss zone.
     */
    @JvmField
    val dismissPaddingPx = AppTheme.dp(8f)

    /**
     * Milliseconds a press must be held before it becomes a drag. Moves that arrive before this
     * time passes are ignored by ACTION_MOVE.
     */
    @JvmField
    var touchHoldDelay = 250L

    /**
     * Keyed by Activity.hashCode(); showChatBubble uses key 0 when given a null activity. Entries
     * are read and written from coroutines on AppGlobals.scope and from touch callbacks.
     */
    @JvmField
    var launchers: ConcurrentHashMap<Int, LauncherViews> = ConcurrentHashMap()

    /**
     * True from ACTION_DOWN until the hold delay elapses or ACTION_UP arrives. While it is true,
     * ACTION_MOVE does not move the launcher.
     */
    @JvmField
    var touchHeld = false

    /**
     * Set by updateLauncherVisibility. shouldShowLauncher returns false for as long as it is true,
     * so the bubble stays removed while the keyboard is up.
     */
    @JvmField
    var keyboardVisible: Boolean = false

    /**
     * False between ACTION_DOWN and the release or tap. The hold job starts a drag only if this is
     * still false when its delay ends.
     */
    @JvmField
    var gestureCompleted: Boolean = true

    @JvmField
    var launcherDragging: Boolean = false

    /**
     * The last visibility value passed to the listener. While it is null, the first
     * notifyListenerVisibility call always reaches a registered listener.
     */
    @JvmField
    var lastVisibleState: Boolean? = null

    /**
     * Entry point callable from Java that refreshes the launcher without forcing it to be
     * re-inflated.
     */
    @JvmStatic
    fun refreshLauncher() {
        refreshChatBubble()
    }

    /**
     * Returns the views of the current activity, or null if there is no current activity or no
     * launcher registered for it. All touch handling works on this lookup, not on the activity the
     * listener was attached for.
     */
    fun getActiveLauncher(): LauncherViews? {
        val activity = ActivityHolder.currentActivity
        return if (activity != null) launchers[activity.hashCode()] else null
    }

    /**
     * Removes only the dismiss target and scrim windows, never the launcher container. With null
     * it does this for every map entry, and the entries themselves stay in the map.
     */
    @JvmStatic
    fun removeLaunchers(forActivity: Activity?) {
        if (forActivity == null) {
            launchers.entries.forEach {
                removeLauncherViews(it.value)
            }
        } else {
            launchers[forActivity.hashCode()]?.let {
                removeLauncherViews(it)
            }
        }
    }

    /**
     * Infers the keyboard from how much of the root view lies below the visible display frame,
     * then removes or restores the launcher based on launcherMode.
     */
    @JvmStatic
    fun updateLauncherVisibility() {
        if (launcherMode == null)
            return
        val activity = ActivityHolder.currentActivity ?: return
        val rootView = activity.window?.decorView?.rootView ?: return
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.height
        // Height hidden below the visible frame. Example: a root height of 2000 with r.bottom at
        // 1200 gives 800.
        val keypadHeight = screenHeight - r.bottom

        // More than 15% of the root height hidden counts as an open keyboard. In the example, 800
        // > 300, so the keyboard branch runs; a 100 px system bar would not.
        if (keypadHeight > screenHeight * 0.15) {
            // Mode 1 always removes the launcher here. Mode 2 removes it only when it overlaps the
            // keyboard. Any other mode returns and leaves it in place.
            if (launcherMode!!.mode != 1) {
                if (launcherMode!!.mode != 2) {
                    return
                }
                getActiveLauncher()?.launcherImage ?: return
                // The saved Y is a fraction of the display height. Example: 0.8 × 2000 = 1600 px.
                val launcherY = AppTheme.getLauncherPositionY().toFloat() * AppTheme.getDisplayHeight()
                val launcherImage = getActiveLauncher()?.launcherImage
                // The launcher is removed only when its vertical centre lies below the visible
                // frame. Example: 1600 + 120/2 = 1660 > 1200, so it is removed.
                if (!(launcherImage!!.measuredHeight.toFloat() / 2 + launcherY > r.bottom)) {
                    return
                }
            }
            // The flag is set after removal so that later shouldShowLauncher calls return false
            // until the keyboard closes.
            removeChatView(ActivityHolder.currentActivity)
            keyboardVisible = true
        } else {
            keyboardVisible = false
            // When the keyboard closes, the bubble is restored only if it is allowed, not already
            // busy, and the application manager exists.
            if (shouldShowLauncher(ActivityHolder.currentActivity) && !launcherBusy && ZohoLiveChat.getApplicationManager() != null) {
                refreshChatBubble()
            }
        }
    }

    /**
     * The current activity and the started state are read synchronously before the coroutine
     * starts, so the work targets the activity that was current at call time. The mutex makes
     * refreshes run one after another.
     */
    @JvmStatic
    @JvmOverloads
    fun refreshChatBubble(forceUpdate: Boolean = false) {
        val activity = ActivityHolder.currentActivity
        // True when ActivityHolder reports no started activities. In that case the hide path also
        // removes the launcher of the previous activity on the stack.
        val launcherVisible = ActivityHolder.hasStartedActivities().not()
        // Failures inside the locked block come back as a Result from withLock and are logged by
        // the onFailure below it.
        AppGlobals.scope.launch {
            AppCoroutines.launcherMutex.withLock {
                runCatching {
                    // Called for its side effect of notifying the visibility listener; the
                    // returned chat permission is not used here.
                    isChatWidgetAllowed()

                    // return@launch leaves the whole coroutine. withLock is inline and releases
                    // the mutex in a finally block, so this early exit also frees the lock.
                    if (activity == null || TimeProvider.launcherHidden.value == true) {
                        return@launch
                    }
                    LiveChatUtil.log("refreshChatBubble | activity name: ${activity.javaClass.canonicalName}")
                    val launcherRoot = TimeProvider.getLauncherRoot(activity)
                    val (launcherImage, launcherBadge) = if (launcherRoot != null) {
                        launcherRoot.findViewById<ImageView>(R.id.siq_launcher_image) to launcherRoot.findViewById<TextView>(
                            R.id.siq_launcher_badge
                        )?.apply { typeface = AppTheme.typeface }
                    } else {
                        null to null
                    }
                    val showLauncher = shouldShowLauncher(activity)
                    if (showLauncher) {
                        // Fast path: when no rebuild is forced and the image and badge already
                        // exist, only the background colours are re-resolved from the current
                        // theme, and no window is added or removed.
                        if (!forceUpdate && launcherImage != null && launcherBadge != null) {
                            LiveChatUtil.log("refreshChatBubble | updating launcher")
                            val contextThemeWrapper =
                                ContextThemeWrapper(
                                    launcherRoot?.context,
                                    ZohoSalesIQ.getStyleForCurrentThemeMode()
                                )
                            val circleDrawable2 = GradientDrawable()
                            circleDrawable2.shape = GradientDrawable.OVAL
                            circleDrawable2.setColor(
                                ThemeUtils.resolveColor(
                                    contextThemeWrapper,
                                    R.attr.siq_launcher_backgroundcolor
                                )
                            )
                            // This sets only the drawable's intrinsic size. As a view background,
                            // the oval stretches to the bounds of the launcher image.
                            circleDrawable2.setSize(AppTheme.dp(2f), AppTheme.dp(2f))
                            launcherImage.background = circleDrawable2

                            val circleDrawable3 = GradientDrawable()
                            circleDrawable3.shape = GradientDrawable.OVAL
                            circleDrawable3.setColor(
                                ThemeUtils.resolveColor(
                                    contextThemeWrapper,
                                    R.attr.siq_launcher_unreadbadge_backgroundcolor
                                )
                            )
                            launcherBadge.background = circleDrawable3

                            applyBadgeStyle(launcherBadge)

                            launcherImage.invalidate()
                            launcherBusy = true
                        } else {
                            // Full build path, taken when a rebuild is forced or the existing root
                            // lacks the image or badge views.
                            showChatBubble(activity, forceUpdate, true)
                        }
                    } else {
                        // The launcher is not allowed here, so it is taken off the current
                        // activity.
                        removeChatView(activity)
                        if (launcherVisible) {
                            // The previous activity is the second-to-last stack entry. Its
                            // reference may already be cleared, in which case get() returns null
                            // and nothing more is removed.
                            val activities = ActivityStack.instance.activities
                            val previousActivity =
                                if (activities.size > 1) activities[activities.size - 2].get() else null
                            previousActivity?.let { removeChatView(it) }
                        }
                    }
                }
            }.onFailure { LiveChatUtil.log(it) }
        }
    }

    /**
     * Detaches the launcher window for one activity, but only when TimeProvider.launcherHidden is
     * exactly false; a null value skips removal. The rootViews entry and launcherBusy are cleared
     * in every case, including failures.
     */
    @JvmStatic
    fun removeChatView(forActivity: Activity?) {
        runCatching {
            if (TimeProvider.launcherHidden.value == false && forActivity != null) {
                val launcherRoot = TimeProvider.getLauncherRoot(forActivity)
                if (launcherRoot != null) {
                    LiveChatUtil.log("removeChatView | remove launcher from windowManager: ${forActivity.javaClass.canonicalName}")
                    // Hides the dismiss target and scrim before the container window is removed.
                    setLauncherVisible(isVisible = false, isDismissed = false, isReleased = false)
                    windowManager?.removeViewImmediate(launcherRoot)
                    // Removes the dismiss and scrim windows, then drops the map entry, so the next
                    // showChatBubble starts from a fresh LauncherViews.
                    removeLaunchers(forActivity)
                    launchers.remove(forActivity.hashCode())
                }
            }
        }.onFailure { LiveChatUtil.log(it) }
        // Runs outside runCatching, so the stale root entry is dropped even if removing the window
        // threw.
        if (forActivity != null) {
            TimeProvider.rootViews.remove(forActivity.hashCode())
        }
        launcherBusy = false
    }

    /**
     * Builds or reuses one activity's launcher windows, positions them, and either moves the
     * existing window or adds a new one. It suspends because showDragDismissView waits between
     * adding windows. Any failure is logged and clears launcherBusy.
     */
    @JvmStatic
    @SuppressLint("InflateParams")
    @JvmOverloads
    suspend fun showChatBubble(
        activity: Activity?,
        forceUpdate: Boolean,
        launcherVisible: Boolean
    ) {
        var exists = false
        var viewsCreated = false
        // A null activity uses key 0. The activity!! below then throws, runCatching catches it,
        // and the failure handler clears the busy flag.
        var views = launchers[activity?.hashCode() ?: 0]
        if (views != null) {
            exists = true
        } else {
            views = LauncherViews()
            launchers[activity?.hashCode() ?: 0] = views
        }
        // Marked busy before building so that a keyboard-close refresh does not start a second
        // build.
        launcherBusy = true
        runCatching {
            LiveChatUtil.log("showChatBubble | creating launcher : ${activity?.javaClass?.canonicalName}")
            if (launcherMode == null) {
                launcherMode = LauncherPreferences(AppTheme.getLauncherConfig())
            }
            // Taken from the activity's context. Later window additions therefore use this
            // activity's manager.
            windowManager = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            views.launcherParams = WindowManager.LayoutParams()

            // Display metrics of the whole device screen, not of the activity window.
            val displayMetrics = Resources.getSystem().displayMetrics
            screenWidth = displayMetrics.widthPixels
            screenHeight = displayMetrics.heightPixels

            val currentThemeStyle = ZohoSalesIQ.getStyleForCurrentThemeMode()
            var contextThemeWrapper: Context = ContextThemeWrapper(activity, currentThemeStyle)

            // Reuse the inflated launcher only when the theme is unchanged and no update is forced
            var launcherRootView: View? =
                if (views.themeStyle == currentThemeStyle && !forceUpdate) views.container else null
            if (launcherRootView == null) {
                // A fresh inflation means the container must be added as a new window, and its
                // dismiss text must be localized.
                viewsCreated = true

                launcherRootView = View.inflate(
                    contextThemeWrapper,
                    R.layout.siq_layout_launcher,
                    null
                )
            }

            views.themeStyle = currentThemeStyle
            // The container is the launcher's parent layout inside the inflated root. This is the
            // view added to, moved in and removed from the WindowManager.
            views.container = launcherRootView!!.findViewById(R.id.siq_launcher_parent_layout)

            // The lowest top coordinate the launcher may take, 88 dp above the screen bottom.
            // Example: 2400 px tall at density 2.75 gives 2400 − 242 = 2158.
            val maxY = screenHeight - AppTheme.dp(88f)

            val parentLayout = launcherRootView.findViewById<FrameLayout>(R.id.siq_parent_layout)
                .also {
                    // The bubble stays flat until a drag starts; elevateLauncher adds the shadow
                    // during a drag.
                    it.elevation = 0f
                    it.outlineProvider = ViewOutlineProvider.BACKGROUND
                }

            views.launcherImage = launcherRootView.findViewById(R.id.siq_launcher_image)

            // The 16 and 12 dimensions become the horizontal and vertical margins around the
            // bubble. isTouchInside subtracts the same two values to shrink the hit box.
            val launcherPadding =
                getAppContext().resources.getDimension(R.dimen.siq_16).toInt()
            val launcherPadding2 =
                getAppContext().resources.getDimension(R.dimen.siq_12).toInt()

            val launcherBadge =
                launcherRootView.findViewById<TextView>(R.id.siq_launcher_badge).apply {
                    typeface = AppTheme.typeface
                }

            val launcherImage = views.launcherImage!!
            val circleDrawable = GradientDrawable()
            circleDrawable.shape = GradientDrawable.OVAL
            circleDrawable.setColor(
                ThemeUtils.resolveColor(
                    contextThemeWrapper,
                    R.attr.siq_launcher_backgroundcolor
                )
            )
            circleDrawable.setSize(AppTheme.dp(2f), AppTheme.dp(2f))
            launcherImage.background = circleDrawable

            val circleDrawable3 = GradientDrawable()
            circleDrawable3.shape = GradientDrawable.OVAL
            circleDrawable3.setColor(
                ThemeUtils.resolveColor(
                    contextThemeWrapper,
                    R.attr.siq_launcher_unreadbadge_backgroundcolor
                )
            )
            launcherBadge.background = circleDrawable3

            val layoutParams = parentLayout.layoutParams as? FrameLayout.LayoutParams
            layoutParams?.setMargins(
                launcherPadding,
                launcherPadding2,
                launcherPadding,
                launcherPadding2
            )
            parentLayout.layoutParams = layoutParams

            applyBadgeStyle(launcherBadge)

            // If no root is registered for this activity, any leftover dismiss and scrim windows
            // for it are removed before new ones are created.
            if (TimeProvider.getLauncherRoot(activity) == null) {
                removeLaunchers(activity)
            }

            // A true result means a scrim or dismiss window was just added. That also forces the
            // launcher container to be added anew, so it is placed above them.
            val dismissViewsCreated = showDragDismissView(views)
            viewsCreated = viewsCreated || dismissViewsCreated

            // An existing, visible launcher that is not force-updated is only repositioned, not
            // re-added.
            val updateLayout = !forceUpdate && launcherVisible && exists

            var launcherRoot: View? = null
            // Records the previous root so it can be removed after the new container has been
            // added. This path also localizes the dismiss text.
            if (forceUpdate || (launcherVisible && viewsCreated)) {
                launcherRoot =
                    TimeProvider.getLauncherRoot(activity)

                runCatching {
                    // Uses the chat SDK language, falling back to the device language.
                    // Locale.setDefault changes the default for the whole process, not just this
                    // view.
                    val lang =
                        LiveChatUtil.getLanguage()
                            ?: Locale.getDefault().language
                    val locale = Locale(lang)
                    Locale.setDefault(locale)
                    val configuration = contextThemeWrapper.resources.configuration
                    configuration.setLocale(locale)
                    contextThemeWrapper = contextThemeWrapper.createConfigurationContext(configuration)
                }.onFailure { LiveChatUtil.log(it) }

                // The dismiss hint is read from a context with the chosen locale, so it follows
                // the chat language rather than the system language.
                views.dismissText?.text =
                    contextThemeWrapper.getString(R.string.mobilisten_launcher_drag_here_to_dismiss)
            } else if (!launcherVisible) {
                removeChatView(activity)
            }

            // An application window attached to the activity. With not-focusable and
            // not-touch-modal, key input stays with the activity and touches outside the bubble
            // reach the windows behind it. Top-start gravity makes x and y offsets from the
            // top-left corner.
            views.launcherParams!!.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.WRAP_CONTENT
                type = WindowManager.LayoutParams.TYPE_APPLICATION
                flags =
                    (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                format = PixelFormat.TRANSLUCENT
                gravity = Gravity.TOP or Gravity.START
            }

            // A value of −1 means no X position has been saved.
            val savedX = AppTheme.getLauncherPositionX()
            var savedY = 1f
            // Falls back to 1, the bottom, when the saved Y cannot be read. On failure, the stored
            // Y is rewritten from the integer "launcher_y" preference, or −1 if that preference is
            // missing.
            runCatching {
                savedY = AppTheme.getLauncherPositionY().toFloat()
            }.onFailure {
                val preferences = AppTheme.getPreferences()
                if (preferences != null) {
                    AppTheme.setLauncherPositionY(preferences.getInt("launcher_y", -1).toFloat())
                }
            }

            // Chooses the right edge for the initial X when the saved side is right.
            val enableBounce = AppTheme.isLauncherOnRight()
            val orientation =
                getAppContext().resources.configuration.orientation
            // The largest X at which the bubble plus both side margins still fits. Example: 1080 −
            // (2 × 44 + 168) = 824.
            val halfScreenWidth =
                AppTheme.getDisplayWidth() - (launcherPadding * 2 + contextThemeWrapper.resources.getDimension(
                    R.dimen.launcher_size
                ).toInt())
            // Mode 2 places the bubble at the saved side and scales the saved Y fraction by maxY,
            // subtracting the status bar height in landscape. Example: 0.5 × 2158 gives y = 1079.
            if (launcherMode?.mode == 2) {
                val savedX2 =
                    if (enableBounce) screenWidth - (layoutParams?.width ?: 0) else 0
                val newY =
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) (savedY * (maxY - AppTheme.getStatusBarHeight())).toInt() else (savedY * maxY).toInt()
                // X and Y are clamped so the bubble cannot start past the right limit or below
                // maxY.
                views.launcherParams?.x = savedX2.coerceAtMost(halfScreenWidth)
                views.launcherParams?.y = newY.coerceAtMost(maxY)
            } else {
                // Other modes reset an unset saved position to the bottom-right. The window is
                // then placed at the full screen size, clamped to the limits, which is the
                // bottom-right corner.
                if (savedX == -1) {
                    AppTheme.setLauncherPositionX(screenWidth)
                    AppTheme.setLauncherPositionY(screenHeight.toFloat())
                }
                views.launcherParams?.x = screenWidth.coerceAtMost(halfScreenWidth)
                views.launcherParams?.y = screenHeight.coerceAtMost(maxY)
            }

            launcherBusy = true

            // The update path moves the window already attached. The other path adds a new window
            // and wires its touch handling.
            if (updateLayout) {
                updateLauncherLayout(views.container, views.launcherParams)
            } else {
                // The dismiss target and scrim are hidden so they do not show while the new
                // launcher window appears.
                setLauncherVisible(isVisible = false, isDismissed = false, isReleased = false)

                windowManager?.addView(views.container, views.launcherParams)
                if (launcherRoot != null) {
                    val root = launcherRoot
                    // The previous root is removed 10 ms after the new container is added, so the
                    // bubble does not vanish between the two steps. A failed removal is reported
                    // rather than thrown.
                    AppGlobals.scope.launch {
                        runCatching {
                            delay(10)
                            windowManager?.removeViewImmediate(root)
                        }.onFailure {
                            ErrorReporter.report(LauncherError.RemoveViewFailed())
                        }
                    }
                }

                val containedView = views.container
                if (containedView != null) {
                    // Records the container under the activity hash. removeChatView clears this
                    // entry.
                    TimeProvider.rootViews[activity.hashCode()] = containedView
                }

                launchers[activity.hashCode()] = views

                // Registered after addView, so the listener is attached to the container that is
                // now on screen.
                attachTouchListener(activity, parentLayout, maxY)
            }
        }.onFailure {
            launcherBusy = false
            LiveChatUtil.log(it)
        }
    }

    /**
     * Shows or hides the dismiss target and scrim of the current activity's launcher. The change
     * runs in a coroutine, so it happens after this call returns.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun setLauncherVisible(
        isVisible: Boolean,
        isDismissed: Boolean,
        isReleased: Boolean
    ) {
        AppGlobals.scope.launch {
            val active = getActiveLauncher() ?: return@launch
            val visibility = if (isVisible) View.VISIBLE else View.GONE
            active.dismissView?.visibility = visibility
            active.scrimView?.visibility = visibility
        }
    }

    /**
     * Returns whether chat may be offered. Separately, it works out launcher visibility from the
     * custom visibility mode and reports that to the listener, but only after SDK initialization.
     */
    @JvmStatic
    fun isChatWidgetAllowed(): Boolean {
        var decided: Boolean
        var launcherVisible: Boolean
        // After initialization, both results come from embed permission and from the SDK not being
        // disabled outside business hours or offline.
        if (sdkInitialized) {
            launcherVisible = LiveChatUtil.isEmbedAllowed() &&
                    LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline().not()
            decided = true
        } else {
            launcherVisible = false
            decided = false
        }
        // Before initialization, an unsupported version, disallowed embedding or a disabled app
        // settles the result as false.
        if (!decided && (LiveChatUtil.isSupportedVersion().not() || LiveChatUtil.isEmbedAllowed().not() || LiveChatUtil.isAppEnabled().not())) {
            decided = true
            launcherVisible = false
        }
        // Otherwise chat is allowed when chat is enabled, no sync is pending, and both keys are
        // present. Missing preferences count as present, because null is not equal to false.
        val allowForChat = if (!decided) {
            LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline().not() &&
                    LiveChatUtil.isChatEnabled() &&
                    AppTheme.getPreferences()?.contains("salesiq_appkey") != false &&
                    AppTheme.getPreferences()?.contains("salesiq_accesskey") != false &&
                    ChatJobManager.pendingSync.not()
        } else {
            launcherVisible
        }
        if (launcherVisible) {
            // Matches the stored mode name against the enum; an unknown or missing name falls back
            // to NEVER. Ordinal 0 shows the launcher, 1 hides it, and 2 shows it only while chats
            // are open.
            val mode = ZohoSalesIQ.Launcher.VisibilityMode.values().firstOrNull {
                it.name == MobilistenUtil.c.a()
                    .getString(SdkSettingKey.CustomLauncherVisibilityMode, "NEVER").value
            }
            launcherVisible = when ((mode ?: ZohoSalesIQ.Launcher.VisibilityMode.NEVER).ordinal) {
                0 -> true
                1 -> false
                2 -> LiveChatUtil.getAllOpenChatIds().isNotEmpty()
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // Before initialization the listener is never called, so lastVisibleState keeps its
        // previous value.
        if (sdkInitialized) {
            notifyListenerVisibility(launcherVisible)
        }
        return allowForChat
    }

    /**
     * True when the launcher can be shown, embedding is allowed, and the SDK is not disabled
     * outside business hours or offline.
     */
    fun isLauncherAvailable(): Boolean =
        LiveChatUtil.canShowLauncher() && LiveChatUtil.isEmbedAllowed() &&
                LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline()
            .not()

    /**
     * Reports visibility to the registered listener only when the value changes. The callback runs
     * on AppGlobals.scope.
     */
    @JvmStatic
    fun notifyListenerVisibility(isVisible: Boolean) {
        ZohoLiveChat.getListener()?.also {
            // The state is recorded only when a listener exists, so a listener registered later
            // still receives the next value.
            if (lastVisibleState != isVisible) {
                AppGlobals.scope.launch {
                    it.onLauncherVisibility(isVisible)
                }
                lastVisibleState = isVisible
            }
        }
    }

    /**
     * Decides in two stages. The first stage settles base eligibility from preferences, SDK checks
     * and the per-activity allow map. If that is true, the stored LauncherVisibilityMode must also
     * allow it, unless the user has hidden the launcher. Any false result returns false.
     */
    @JvmStatic
    fun shouldShowLauncher(activity: Activity?): Boolean {
        if (ActivityHolder.isEnabled) {
            var decided: Boolean
            var show: Boolean
            // When ChatJobManager.launcherVisible is false, the decision comes only from the
            // stored preferences. Null preferences mean false.
            if (!ChatJobManager.launcherVisible) {
                show = if (AppTheme.getPreferences() != null) {
                    val showLauncherPref =
                        AppTheme.getPreferences()?.getBoolean("showLaucher", false) ?: false
                    val visibilityModeSet = MobilistenUtil.c.a()
                        .getString(SdkSettingKey.LauncherVisibilityMode, "NEVER").value != "NEVER"
                    // The key is read with its stored spelling. If it is absent or true, the
                    // launcher is hidden only when a visibility mode key is stored with the value
                    // NEVER. An explicit false always hides it.
                    val hidden = if (AppTheme.getPreferences()?.contains("showLaucher") != true || showLauncherPref) {
                        MobilistenUtil.c.a().store.hasKey(SdkSettingKey.LauncherVisibilityMode).value == true &&
                                !visibilityModeSet
                    } else {
                        true
                    }
                    // The chat activity and an open keyboard both suppress the launcher even when
                    // it is not hidden by preference.
                    if (!hidden && activity !is LiveChatActivity && !keyboardVisible) {
                        isLauncherAvailable()
                    } else {
                        false
                    }
                } else {
                    false
                }
                decided = true
            } else {
                show = false
                decided = false
            }
            // Unsupported version, disallowed embedding or a disabled app settle the decision as
            // false.
            if (!decided && (LiveChatUtil.isSupportedVersion().not() || LiveChatUtil.isEmbedAllowed().not() || LiveChatUtil.isAppEnabled().not())) {
                decided = true
                show = false
            }
            // The remaining checks use the keys, sync and open-hours rules as isChatWidgetAllowed
            // does, plus the per-activity map below.
            if (!decided) {
                show = if (activity !is LiveChatActivity && !keyboardVisible &&
                    LiveChatUtil.isSDKDisabledWithOutsideBusinessHoursAndOffline().not() &&
                    LiveChatUtil.isChatEnabled()
                ) {
                    if (AppTheme.getPreferences()?.contains("salesiq_appkey") != false &&
                        AppTheme.getPreferences()?.contains("salesiq_accesskey") != false &&
                        ChatJobManager.pendingSync.not()
                    ) {
                        // Maps activity class names to an allow flag. Activities missing from the
                        // map are shown, and listed ones use their flag, where a null value means
                        // hidden.
                        val chatActivities = if (ZohoLiveChat.getApplicationManager() != null) {
                            ActivityHolder.hiddenActivities?.get(ComponentType.CHAT)
                        } else {
                            null
                        }
                        val activityStates: Map<String, Boolean> = chatActivities ?: emptyMap()
                        val activityName = activity?.javaClass?.canonicalName
                        if (activityStates.containsKey(activityName)) {
                            activityStates[activityName] ?: false
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            // A base decision of false is final, and the visibility mode is not consulted.
            if (!show) {
                return show
            }
            // After a drag-dismiss sets launcherHidden, this stage is skipped and the method
            // returns false.
            if (!ChatJobManager.instance.launcherHidden) {
                val mode = ZohoSalesIQ.Launcher.VisibilityMode.values().firstOrNull {
                    it.name == MobilistenUtil.c.a()
                        .getString(SdkSettingKey.LauncherVisibilityMode, "NEVER").value
                }
                // Ordinal 0 shows the launcher, 1 defers to isLauncherAvailable, and 2 shows it
                // only while chats are open. Null or unknown mode names resolve to NEVER.
                val visible = when ((mode ?: ZohoSalesIQ.Launcher.VisibilityMode.NEVER).ordinal) {
                    0 -> true
                    1 -> isLauncherAvailable()
                    2 -> LiveChatUtil.getAllOpenChatIds().isNotEmpty()
                    else -> throw NoWhenBranchMatchedException()
                }
                if (visible) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Detaches the dismiss and scrim windows and clears their fields so showDragDismissView will
     * create them again. Each removal has its own runCatching, so one failure does not stop the
     * other.
     */
    fun removeLauncherViews(views: LauncherViews) {
        runCatching {
            windowManager?.removeViewImmediate(views.dismissView)
        }
        views.dismissView = null
        views.dismissParams = null
        runCatching {
            windowManager?.removeViewImmediate(views.scrimView)
        }
        views.scrimView = null
        views.scrimParams = null
    }

    /**
     * Lazily adds the scrim and then the dismiss target as separate windows for one launcher. It
     * returns true if either was created. Nothing is created when drag dismissing is disabled, the
     * launcher was hidden by the user, or views is null.
     */
    suspend fun showDragDismissView(views: LauncherViews?): Boolean {
        var first = false
        if (isDragDismissEnabled()
                .not() || ChatJobManager.instance.launcherHidden || views == null
        ) {
            return first
        }

        val contextThemeWrapper =
            ContextThemeWrapper(
                getAppContext(),
                ZohoSalesIQ.getStyleForCurrentThemeMode()
            )
        // The scrim is created only once per LauncherViews; later calls reuse the window already
        // attached.
        if (views.scrimView == null) {
            first = true

            views.scrimParams = WindowManager.LayoutParams()

            val inflate = LayoutInflater.from(contextThemeWrapper)
                .inflate(R.layout.siq_drag_to_dismiss_scrim_view, null)
            views.scrimView = inflate

            val context = getAppContext()
            // The gradient runs from the bottom colour up to the top colour, shading the strip
            // behind the dismiss target.
            val scrimBackgroundDrawable = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                intArrayOf(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.siq_launcher_scrim_color_bottom_start,
                        context.theme
                    ),
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.siq_launcher_scrim_color_top_end,
                        context.theme
                    )
                )
            )
            inflate.background = scrimBackgroundDrawable

            var params = views.scrimParams
            params?.type = WindowManager.LayoutParams.TYPE_APPLICATION
            params?.flags =
                (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            params?.format = PixelFormat.TRANSLUCENT
            params?.width = WindowManager.LayoutParams.MATCH_PARENT
            // The scrim is a full-width strip at the bottom, with its height taken from the
            // scrim-area dimension.
            params?.height =
                getAppContext().resources
                    .getDimension(R.dimen.launcher_dismiss_scrim_area_height).toInt()
            params = views.scrimParams
            params?.gravity = Gravity.BOTTOM

            windowManager?.addView(views.scrimView, params)
        }
        // Waits 10 ms between adding the scrim and the dismiss window, so the dismiss target is
        // added afterwards.
        delay(10)
        if (views.dismissView == null) {
            first = true

            val view = LayoutInflater.from(contextThemeWrapper)
                .inflate(R.layout.siq_drag_to_dismiss_view, null)
            views.dismissView = view
            // Kept so showChatBubble can set the localized hint, and so the drag code can fade it
            // in and out.
            views.dismissText = view.findViewById(R.id.drag_here_to_dismiss_text_view)

            val layoutParams = WindowManager.LayoutParams()
            views.dismissParams = layoutParams
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            layoutParams.format = PixelFormat.TRANSLUCENT
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowManager?.addView(views.dismissView, layoutParams)
            // The padding is applied after addView and lifts the dismiss target by
            // dismissPaddingPx.
            views.dismissView?.setPadding(0, 0, 0, dismissPaddingPx)
        }
        return first
    }

    /**
     * Mode 2 gets the drag listener and a new gesture detector. Every other mode gets a plain
     * click listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener(activity: Activity, parentLayout: FrameLayout, maxY: Int) {
        val views = launchers[activity.hashCode()]
        if (views?.container != null && launcherMode?.mode == 2) {
            // A new detector is created on every attach, and the gesture flag is reset so that no
            // earlier press appears to be in progress.
            gestureDetector = GestureDetector(activity, LauncherGestureListener())
            gestureCompleted = true
            views.container!!.setOnClickListener(null)
            var touchListener = views.touchListener

            // The touch listener is created once per LauncherViews and reused. The shared press
            // position starts from the window's current x and y.
            if (touchListener == null) {
                touchListener = LauncherTouchListener(parentLayout, maxY)
                LauncherTouchListener.downX = views.launcherParams?.x ?: 0
                LauncherTouchListener.downY = views.launcherParams?.y ?: 0
                LiveChatUtil.log("Launcher new onTouch")
                views.touchListener = touchListener
                launchers[activity.hashCode()] = views
            }
            launchers[activity.hashCode()] = views
            views.container!!.setOnTouchListener(touchListener)
            return
        }
        // In non-drag modes the container opens chat through the shared click listener.
        views?.container?.setOnClickListener(LauncherClickListener.INSTANCE)
    }

    /**
     * With a started activity, only the given view is moved. Otherwise the given x and y are
     * copied onto the launchers of the most recent activities, and the passed view is not used. A
     * missing params object means 0, 0.
     */
    fun updateLauncherLayout(view: View?, params: WindowManager.LayoutParams?) {
        runCatching {
            val activitiesStarted = ActivityHolder.hasStartedActivities()
            if (activitiesStarted) {
                windowManager?.updateViewLayout(view, params)
            } else {
                // Caps the count at 3 and at the list size so subList stays in range. Example: 5
                // hash codes give the last 3 in reverse order; 2 give both.
                val count = minOf(3, ActivityHolder.activityHashCodes.size)
                // Move the launchers of the most recent activities together
                ActivityHolder.activityHashCodes.reversed().subList(0, count).forEach { hashCode ->
                    launchers[hashCode]?.also { views ->
                        val container = views.container
                        if (container != null) {
                            windowManager?.also { wm ->
                                views.launcherParams?.also { launcherParams ->
                                    launcherParams.x = params?.x ?: 0
                                    launcherParams.y = params?.y ?: 0
                                }
                                wm.updateViewLayout(container, views.launcherParams)
                            }
                        }
                    }
                }
            }
        }.onFailure { LiveChatUtil.log(it) }
    }

    /**
     * Holds the windows and layout params belonging to one activity's launcher.
     */
    class LauncherViews {
        /**
         * The launcher window root that is added to the WindowManager.
         */
        @JvmField
        var container: FrameLayout? = null

        /**
         * Root of the drag-to-dismiss window; null until showDragDismissView creates it.
         */
        @JvmField
        var dismissView: View? = null

        /**
         * The hint label inside the dismiss window. It fades while the bubble sits in the dismiss
         * zone.
         */
        @JvmField
        var dismissText: TextView? = null

        /**
         * Full-width bottom gradient window shown behind the dismiss target during a drag.
         */
        @JvmField
        var scrimView: View? = null

        /**
         * Position and flags of the launcher window. Dragging mutates x and y here directly.
         */
        @JvmField
        var launcherParams: WindowManager.LayoutParams? = null

        @JvmField
        var dismissParams: WindowManager.LayoutParams? = null

        @JvmField
        var scrimParams: WindowManager.LayoutParams? = null

        @JvmField
        var launcherImage: ImageView? = null

        /**
         * The theme style used at inflation. showChatBubble reuses the container only while this
         * matches the current style.
         */
        @JvmField
        var themeStyle: Int? = null

        /**
         * Kept so attachTouchListener does not replace an existing listener and lose its drag
         * state.
         */
        @JvmField
        var touchListener: LauncherTouchListener? = null
    }

    /**
     * Per-launcher drag state machine. A press held past touchHoldDelay starts a drag. Moves then
     * follow the finger, and entering the dismiss zone animates into it. On release, chat opens,
     * the launcher is hidden, or the bubble snaps to an edge.
     */
    class LauncherTouchListener(
        @JvmField val parentLayout: FrameLayout,
        @JvmField val maxY: Int
    ) :
        View.OnTouchListener {
        /**
         * These fields are shared by all listener instances. They hold the window position at the
         * last press, and every drag offset is added to it.
         */
        companion object {
            @JvmField
            var downY: Int = 0

            @JvmField
            var downX: Int = 0
        }

        /**
         * Cached inner background of the dismiss target. It is cleared after a dismiss so the next
         * lookup resolves it from the current launcher.
         */
        @JvmField
        var dismissView: View? = null

        @JvmField
        var startX: Int = 0

        @JvmField
        var startY: Int = 0

        /**
         * Screen coordinates of the press; finger movement is measured from here.
         */
        @JvmField
        var touchDownRawX: Float = 0f

        @JvmField
        var touchDownRawY: Float = 0f

        /**
         * True while the bubble is held in the dismiss zone. While it is true, moves do not
         * reposition the window.
         */
        @JvmField
        var inDismissZone: Boolean = false

        /**
         * Set once a held press inside the bubble becomes a drag, and reset on ACTION_UP. While
         * set, taps are not treated as clicks.
         */
        @JvmField
        var dragStarted: Boolean = false

        /**
         * Coroutine started on ACTION_DOWN that starts the drag after the hold delay. It is
         * cancelled on release.
         */
        @JvmField
        var holdJob: Job? = null

        /**
         * Current dismiss-zone animation. It is cancelled before a new one starts and on release.
         */
        @JvmField
        var animator: ValueAnimator? = null

        /**
         * The hit box is the window rect inset by the same margins showChatBubble set. Example: x
         * = 800, width 256, horizontal inset 44 gives 844 to 1012.
         */
        fun isTouchInside(event: MotionEvent): Boolean {
            // The status bar height is subtracted because window y is measured below the status
            // bar, while rawY counts from the top of the screen.
            val touchY = event.rawY - AppTheme.getStatusBarHeight()
            val touchX = event.rawX
            val layoutParams = getActiveLauncher()!!.launcherParams
            val launcherPadding = getAppContext().resources.getDimension(
                R.dimen.siq_12
            ).toInt()
            val launcherPadding2 = getAppContext().resources.getDimension(
                R.dimen.siq_16
            ).toInt()
            val width = getActiveLauncher()!!.container!!.measuredWidth
            val height = getActiveLauncher()!!.container!!.measuredHeight

            if (layoutParams != null) {
                val left = layoutParams.x + launcherPadding2
                val top = layoutParams.y + launcherPadding
                val right = layoutParams.x + width - launcherPadding2
                val bottom = layoutParams.y + height - launcherPadding

                return touchX in left.toFloat()..right.toFloat() && touchY in top.toFloat()..bottom.toFloat()
            }
            return false
        }

        /**
         * Resolves the dismiss background once from the active launcher and caches it for the
         * following moves.
         */
        fun getDismissView(): View? {
            var view = this.dismissView
            if (view == null) {
                val dismissRoot = getActiveLauncher()?.dismissView
                view = dismissRoot?.findViewById(R.id.siq_drag_to_dismiss_background_view)
                this.dismissView = view
            }
            return view
        }

        /**
         * Moves the active launcher by the finger delta since the press. The drag starts only on
         * an event inside the bubble, and once it starts, dismiss-zone entry and exit are tracked.
         */
        fun moveLauncher(event: MotionEvent) {
            if (getActiveLauncher() == null) {
                return
            }
            val views = getActiveLauncher()!!
            val launcherHeight = views.container!!.measuredHeight
            // The new position is the press-time window position plus the finger delta. Example:
            // downX 800, finger from 900 to 700, gives newX 600.
            val newX = downX + (event.rawX - touchDownRawX).toInt()
            val newY = (event.rawY - touchDownRawY).toInt() + downY

            // The first event inside the bubble starts the drag, raises its shadow and plays a
            // key-press haptic, ignoring the global haptic setting.
            if (!dragStarted && isTouchInside(event)) {
                dragStarted = true
                elevateLauncher()

                val performed = views.container!!.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
                // Logs the API level and whether the vibration permission is granted, so a missing
                // haptic can be traced.
                if (!performed) {
                    LiveChatUtil.log(
                        "Haptic feedback failed, API: ${Build.VERSION.SDK_INT}, vibration permission status: ${
                            ContextCompat.checkSelfPermission(
                                getAppContext(),
                                Manifest.permission.VIBRATE
                            ) == PackageManager.PERMISSION_GRANTED
                        }"
                    )
                }
            }
            // Outside the dismiss zone the window follows the finger, with y clamped to maxY.
            // Inside the zone, the animation holds its position.
            if (dragStarted) {
                if (!inDismissZone) {
                    views.launcherParams?.also { params ->
                        params.y = newY.coerceAtMost(maxY)
                        params.x = newX
                        updateLauncherLayout(views.container, views.launcherParams)
                    }
                }

                // The zone is entered when the bubble's bottom reaches the zone Y and its x falls
                // within a band around a centred 56 dp target.
                if (isDragDismissEnabled() && getDismissView() != null) {
                    val dismissViewWidth = getDismissView()!!.measuredWidth
                    // Left edge of a 56 dp target centred on the display. Example: 540 − 154/2 =
                    // 463 at density 2.75.
                    val dmsvX = AppTheme.getDisplayWidth() / 2 - AppTheme.dp(56f) / 2
                    // Top of the zone from the screen bottom, computed by getDismissZoneY.
                    val animZoneY = getDismissZoneY()
                    val dSize = views.container!!.measuredWidth
                    val dmsvExtra = AppTheme.dp(4f)
                    // Leftmost x at which the bubble still overlaps the target. Example: 463 − 256
                    // + 11 = 218. With a 154 px target, the right bound is 154 + 218 + 256 − 22 =
                    // 606.
                    val dismissViewXExtra = dmsvX - dSize + dmsvExtra
                    // The dismiss target and scrim are shown again on every drag move.
                    setLauncherVisible(isVisible = true, isDismissed = false, isReleased = false)
                    // Check if the launcher is inside the dismiss zone
                    if (newY + launcherHeight >= animZoneY && newX <= dismissViewWidth + dismissViewXExtra + dSize - dmsvExtra * 2 && newX >= dismissViewXExtra) {
                        // On entry, the bubble is flattened, the hint is hidden, and the bubble
                        // animates to the centre 12 dp above the zone top. Once the animation
                        // ends, the target expands with a haptic.
                        if (!inDismissZone) {
                            parentLayout.elevation = 0f
                            parentLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
                            inDismissZone = true
                            views.dismissText?.alpha = 0f
                            animateTo(
                                views.container,
                                views.launcherParams!!.x,
                                AppTheme.getDisplayWidth() / 2 - dSize / 2,
                                views.launcherParams!!.y,
                                animZoneY - AppTheme.dp(12f)
                            ) {
                                setDismissExpanded(true)
                            }
                        }
                    } else {
                        // On exit, the shadow and hint return, the target shrinks back to 4 dp
                        // margins, and the bubble animates back to the finger.
                        if (inDismissZone) {
                            elevateLauncher()
                            views.dismissText?.alpha = 1f
                            val margin = AppTheme.dp(4f)
                            val params = getDismissView()!!.layoutParams as? ViewGroup.MarginLayoutParams
                            val dismissRoot = views.dismissView
                            if (dismissRoot != null) {
                                val resources = dismissRoot.resources
                                if (resources != null) {
                                    resources.getDimension(R.dimen.launcher_dismiss_view_shrank_size)
                                    params?.marginStart = margin
                                    params?.marginEnd = margin
                                    params?.topMargin = margin
                                    params?.bottomMargin = margin
                                }
                            }
                            getDismissView()!!.layoutParams = params
                            animateTo(
                                views.container,
                                views.launcherParams!!.x,
                                newX,
                                views.launcherParams!!.y,
                                newY
                            ) {
                                inDismissZone = false
                            }
                        }
                        // Cleared right away, even while the exit animation is still running, so
                        // the next move resumes following the finger.
                        inDismissZone = false
                    }
                }
            }
        }

        /**
         * Animates the launcher window from start to end over 150 ms with acceleration. Any
         * earlier animation is cancelled first. The "x" and "y" names are only keys for the
         * animated values, because a ValueAnimator sets no view properties itself.
         */
        fun animateTo(
            view: View?,
            startX: Int,
            endX: Int,
            startY: Int,
            endY: Int,
            onAnimEnd: () -> Unit
        ) {
            val propertyX: PropertyValuesHolder = PropertyValuesHolder.ofInt("x", startX, endX)
            val propertyY: PropertyValuesHolder = PropertyValuesHolder.ofInt("y", startY, endY)
            cancelAnimation()
            animator = ValueAnimator.ofPropertyValuesHolder(
                propertyX,
                propertyY
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(
                    WindowPositionAnimatorListener(view, endY, endX, onAnimEnd)
                )
                duration = 150
            }
            animator?.start()
        }

        /**
         * Cancels only an animator that is started or running; otherwise nothing happens.
         */
        fun cancelAnimation() {
            animator?.also {
                if (it.isRunning || it.isStarted) {
                    it.cancel()
                }
            }
        }

        /**
         * The zone top is the display height minus the status bar, the navigation bar and 68 dp.
         * Example: 2400 − (66 + 132 + 187) = 2015. The on-screen location is read only for the log
         * line.
         */
        fun getDismissZoneY(): Int {
            val location = IntArray(2)
            getDismissView()?.getLocationOnScreen(location)
            LiveChatUtil.log("Launcher dragToDismissViewY ${location[1]} ${getActiveLauncher()} ${getActiveLauncher()?.dismissView}")
            // The navigation bar height is looked up by its system dimension name and counts as 0
            // when the resource is not found.
            return AppTheme.getDisplayHeight() - (AppTheme.getStatusBarHeight() + (MobilistenInitProvider.a().let {
                val res = it.resources
                val resId =
                    res.getIdentifier("navigation_bar_height", "dimen", "android")
                if (resId > 0) {
                    res.getDimensionPixelSize(resId)
                } else {
                    0
                }
            }) + AppTheme.dp(64f + 4f))
        }

        /**
         * Gives the bubble an 8 dp shadow, outlined by LauncherOutlineProvider, while it is
         * dragged.
         */
        fun elevateLauncher() {
            parentLayout.elevation = AppTheme.dp(8f).toFloat()
            parentLayout.outlineProvider = LauncherOutlineProvider()
        }

        /**
         * A linear 160 ms window move used for the release snap and the dismiss slide. The
         * launcher height and 16-dimension radius are passed to LauncherAnimatorListener.
         */
        fun animateToPosition(view: View?, startX: Int, endX: Int, startY: Int, endY: Int) {
            view?.also {
                val launcherCornerRadius = view.resources.getDimension(
                    R.dimen.siq_16
                ).toInt()
                val launcherHeight =
                    view.findViewById<View>(R.id.siq_parent_layout).measuredHeight
                val translator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt("x", startX, endX),
                    PropertyValuesHolder.ofInt("y", startY, endY)
                )
                translator.interpolator = LinearInterpolator()
                translator.addUpdateListener(WindowPositionAnimator(view))
                translator.addListener(
                    LauncherAnimatorListener(
                        launcherHeight,
                        launcherCornerRadius,
                        view
                    )
                )
                translator.duration = 160
                translator.start()
            }
        }

        /**
         * Removes the target's margins so its background fills the dismiss view. The haptic plays
         * on entry to the zone (true) but not on release (false).
         */
        fun setDismissExpanded(performHaptic: Boolean) {
            val params = getDismissView()!!.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                val dismissRoot = getActiveLauncher()?.dismissView
                val resources = dismissRoot?.resources
                if (resources != null) {
                    resources.getDimension(R.dimen.launcher_dismiss_view_expanded_size)
                    params.marginStart = 0
                    params.marginEnd = 0
                    params.topMargin = 0
                    params.bottomMargin = 0
                }
                getDismissView()!!.layoutParams = params
            }
            if (performHaptic) {
                getActiveLauncher()?.container?.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }
        }

        /**
         * Returns true for every event it handles, including ACTION_OUTSIDE. A tap ends handling
         * early, and the event is not handled when no active launcher exists.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, event: MotionEvent): Boolean {
            LiveChatUtil.log("Launcher event ${event.action}")
            // A tap reported by the gesture detector opens chat, but only if no drag has begun.
            if (gestureDetector?.onTouchEvent(event) == true && !dragStarted) {
                gestureCompleted = true
                LiveChatUtil.log("Launcher released onTouchEvent")
                runCatching {
                    LiveChatUtil.openChat(
                        ActivityHolder.currentActivity,
                        false,
                        true,
                        UTSUtil.shouldWaitForWidgetInteractionTrigger()
                    )
                }.onFailure { LiveChatUtil.log(it) }
                return true
            }
            if (getActiveLauncher() == null) {
                return false
            }
            LiveChatUtil.log("Launcher ${event.action}")
            when (event.action) {
                // Marks a press in progress, records the window and finger positions, and starts
                // the hold job that may start the drag.
                MotionEvent.ACTION_DOWN -> {
                    LiveChatUtil.log("Launcher action down")
                    gestureCompleted = false
                    touchHeld = true
                    // Start dragging only when the touch is held longer than touchHoldDelay
                    val downEvent = MotionEvent.obtain(event)
                    holdJob = AppGlobals.scope.launch {
                        try {
                            delay(touchHoldDelay)
                            if (!gestureCompleted) {
                                // A copy of the MotionEvent from ACTION_DOWN is used here after the delay.
                                moveLauncher(downEvent)
                            }
                            touchHeld = false
                        } finally {
                            downEvent.recycle()
                        }
                    }
                    // The job is still in its delay at this point, so downX and downY are set
                    // before it runs moveLauncher.
                    val views = getActiveLauncher()!!
                    views.launcherParams?.also {
                        downX = it.x
                        downY = it.y
                    }
                    touchDownRawX = event.rawX
                    touchDownRawY = event.rawY
                    return true
                }

                // Release ends the press. A tap inside without a drag opens chat. Otherwise the
                // dismiss, or the snap to an edge, is completed.
                MotionEvent.ACTION_UP -> {
                    holdJob?.cancel()
                    touchHeld = false
                    LiveChatUtil.log("Launcher released")
                    gestureCompleted = true
                    val isDragDismissEnabled = isDragDismissEnabled()
                    if (getActiveLauncher() != null) {
                        // A release inside the bubble with no drag counts as a click.
                        if (isTouchInside(event) && !dragStarted) {
                            runCatching {
                                LiveChatUtil.openChat(
                                    ActivityHolder.currentActivity,
                                    false,
                                    true,
                                    UTSUtil.shouldWaitForWidgetInteractionTrigger()
                                )
                            }.onFailure { LiveChatUtil.log(it) }
                        } else {
                            val views = getActiveLauncher()!!
                            if (isDragDismissEnabled) {
                                // Centres the bubble over the zone before hiding, matching the
                                // position the entry animation targets.
                                if (views.launcherParams != null && inDismissZone) {
                                    setDismissExpanded(false)
                                    views.launcherParams?.also {
                                        it.x = AppTheme.getDisplayWidth() / 2 - views.container!!.measuredWidth / 2
                                    }
                                    views.launcherParams?.also {
                                        it.y = getDismissZoneY() - AppTheme.dp(12f)
                                    }
                                    updateLauncherLayout(views.container, views.launcherParams)
                                }
                                launcherDragging = false
                                cancelAnimation()
                                setLauncherVisible(
                                    isVisible = false,
                                    isDismissed = inDismissZone,
                                    isReleased = true
                                )
                            }
                            val params = views.launcherParams
                            if (params != null) {
                                parentLayout.elevation = 0f
                                parentLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
                                // Dropped in the zone: the launcher is marked hidden, so
                                // shouldShowLauncher returns false from then on, and it slides
                                // down by the dismiss view height plus the padding.
                                if (isDragDismissEnabled && inDismissZone) {
                                    dismissView = null
                                    inDismissZone = false

                                    ChatJobManager.instance.launcherHidden = true
                                    val x = params.x
                                    val y = params.y
                                    animateToPosition(
                                        views.container,
                                        x,
                                        x,
                                        y,
                                        views.dismissView!!.measuredHeight + y + dismissPaddingPx
                                    )
                                } else if (dragStarted) {
                                    // Snap the launcher to the nearest screen edge
                                    if (event.rawX.toInt() > screenWidth / 2) {
                                        // A release right of centre snaps to the right edge,
                                        // otherwise to the left. Example: screen 1080, rawX 700 >
                                        // 540, so it animates from 700 to 1080 at the same y.
                                        animateToPosition(
                                            views.container,
                                            event.rawX.toInt(),
                                            screenWidth,
                                            params.y,
                                            params.y
                                        )
                                    } else {
                                        animateToPosition(
                                            views.container,
                                            event.rawX.toInt() - views.launcherImage!!.width,
                                            0,
                                            params.y,
                                            params.y
                                        )
                                    }
                                    AppGlobals.scope.launch {
                                        updateLauncherLayout(views.container, params)
                                    }
                                }
                            }
                        }
                    }
                    // Reset so that the next press starts without a drag and taps are recognized
                    // again.
                    dragStarted = false
                    return true
                }

                // The window position that follows this finger is stored, but the launcher moves
                // only once the hold delay has ended.
                MotionEvent.ACTION_MOVE -> {
                    val newX = downX + (event.rawX - touchDownRawX).toInt()
                    val newY = downY + (event.rawY - touchDownRawY).toInt()
                    startX = newX
                    startY = newY

                    // Moves within the first touchHoldDelay ms are ignored, so a quick swipe does
                    // not drag the bubble.
                    if (touchHeld.not()) {
                        moveLauncher(event)
                    }
                    return true
                }

                // Consumed with no further action.
                MotionEvent.ACTION_OUTSIDE -> {
                    return true
                }

                else -> return false
            }
        }
    }

    /**
     * Throws a NullPointerException when the provider has no application yet, so callers must run
     * after initialization.
     */
    fun getAppContext(): Application =
        MobilistenInitProvider.a.a()!!

    suspend fun applyBadgeStyle(launcherBadge: TextView) {
        withContext(Dispatchers.Main) {
        }
    }

    /**
     * True only when the stored setting is exactly true; missing or false values disable drag
     * dismissing.
     */
    @JvmStatic
    fun isDragDismissEnabled(): Boolean =
        MobilistenUtil.c.a().getBoolean(SdkSettingKey.EnableDragDismissing, false).value == true
}
