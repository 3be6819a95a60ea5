/*
 * One adapter implements several unrelated callback interfaces and forwards each one to the single
 * target object, casting it to a different type in each method. An instance is only usable for the
 * interface whose cast matches its target. Calling any other method throws ClassCastException. No
 * state is kept besides the target.
 */
package unnamed

import android.os.Bundle

import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.obnezo.app.reminder.persistence.Reminder

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

import java.util.Objects

/**
 * The target is typed Any, so a mismatch is found only when a callback casts it at run time.
 */
public class DelegatingCallbackHandler(val target: Any) : BreadcrumbSource,
    ReminderItem.ReminderClickListener, ContactListener, BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?> {
    override fun onReminderClick(reminder: Reminder?) {
        val fragment: BaseViewModel = target as BaseViewModel // the contact detail view model
        Objects.requireNonNull(fragment)
        val reminderDetailsFragment = CallReminderDetailsFragment()
        val args = Bundle()
        // The reminder may be null, and Bundle.putParcelable stores the null under the key as
        // given.
        args.putParcelable("EXTRA_REMINDER", reminder)
        reminderDetailsFragment.arguments = args
        // The details fragment replaces whatever is in the view model's container with fade
        // animations, and the back-stack entry means Back pops it and restores the previous
        // fragment.
        SupportDetailsMapper.beginAnimatedTransaction(
            fragment.activity,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
            .replace(
                fragment.containerId,
                reminderDetailsFragment,
                "CallReminderDetailsFragment"
            )
            .addToBackStack(ContactDetailFragment.TAG)
            .commit()
    }

    /**
     * Completion is signalled only after every table is cleared, so the callback runs once the
     * data is gone, and an exception from the clear skips onComplete.
     */
    override fun subscribe(emitter: Emitter) {
        val reminderSaver = target as ReminderManager
        reminderSaver.database.clearAllTables()
        val callback = emitter as CallActions.LogoutCallback
        callback.onComplete()
    }

    /**
     * The message and reply go unchanged to the static d handler, with the target serving as the
     * API implementation.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi.d(
            target as GeneratedAndroidFirebaseAuth.MultiFactorUserHostApi,
            message,
            reply
        )
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        // AnalyticsDeferredProxy.c: the proxy's deferred breadcrumb source registering the handler
        (target as AnalyticsDeferredProxy).deferredBreadcrumbSource.registerBreadcrumbHandler(handler)
    }

    /**
     * The incoming reply message is handed to the static j function together with the target cast
     * as the typed reply.
     */
    override fun reply(message: Any?) {
        GeneratedAndroidWebView.WebChromeClientFlutterApi.j(
            target as GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply<Void>,
            message
        )
    }
}
