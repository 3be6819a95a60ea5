package unnamed

import android.os.Bundle
import android.view.View
import com.obnezo.app.home.HomeActivity
import com.obnezo.app.home.HomeComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R

/**
 * The home screen's messaging tab (tabs 0 and 10) when the Flutter hub or the full Flutter UI is
 * on: opens the conversation to show (CONVERSATION_ID, CONTACT_ID, FROM_NOTIFICATION arguments) on
 * the shared engine, else the hub, by the routes ClosingRoutesObserver uses ("/messaging_chat" with
 * conversation_id, "/messaging_hub"), and hosts the Flutter fragment under the tag HomeActivity
 * forwards its callbacks to.
 */
class MessagingFlutterFragment : BaseFragment2() {

    @Inject
    lateinit var flutterController: FlutterHost

    /** Adjusts the screen for the soft keyboard; set by the home component with flutterController. */
    @Inject
    lateinit var softInputController: SoftInputController

    lateinit var flutterFragment: FlutterFragment

    override fun getLayoutId(): Int = R.layout.fragment_flutter

    override fun getScreenName(): String = "MessagingFlutterFragment"

    fun injectDependencies() {
        if (!::flutterController.isInitialized) {
            val parent = context
            if (parent is HomeActivity) {
                (parent.component as HomeComponent).inject(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        val args = arguments
        // The route is pushed before the Flutter fragment attaches, so the hub opens on the
        // requested conversation.
        flutterController.navigateTo(
            if (args?.getString("CONVERSATION_ID") != null) "/messaging_chat" else "/messaging_hub", false, mapOf(
                "conversation_id" to args?.getString("CONVERSATION_ID"),
                "contact_id" to args?.getString("CONTACT_ID"),
                "from_notification" to (args?.getBoolean("FROM_NOTIFICATION") ?: false)
            )
        )
        super.onCreate(savedInstanceState)
        // The engine is cached under this id and outlives this fragment.
        flutterFragment = FlutterFragment.withCachedEngine("com-ixneno-single-flutter-engine")
            .shouldAttachEngineToActivity(true)
            .renderMode(RenderMode.texture)
            .destroyEngineWithFragment(false)
            .shouldAutomaticallyHandleOnBackPressed(true)
            .build<FlutterFragment>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached once the container is laid out.
        view.post(AttachFlutterFragmentRunnable(this))
    }

    override fun attachViewModel() {
        injectDependencies()
    }

    /** Puts the Flutter fragment into the container, replacing any earlier one there. */
    fun attachFlutterFragment() {
        if (!isAdded) {
            return
        }
        if (flutterFragment.isAdded) {
            parentFragmentManager.beginTransaction().remove(flutterFragment).commitAllowingStateLoss()
        }
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(R.id.flutter_container, flutterFragment, "FlutterFragmentTag")
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::flutterFragment.isInitialized) {
            parentFragmentManager.beginTransaction().remove(flutterFragment).commitAllowingStateLoss()
        }
    }
}
