/*
 * Bundles several unrelated callbacks in one class, and each one casts target to the type its
 * interface expects. The BiFunction builds list items for RecentItemsViewModel, and refresh resets
 * SettingsViewModel2 and reloads its repository. The Flutter message handler routes by kind to a
 * Firebase Auth or WebView asset-manager dispatcher. The Single subscriber loads an image from a
 * string source, and the player event forwards state to the listener. Only onMessage reads kind.
 */
package unnamed

import android.text.TextUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.util.ListenerSet
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView
import io.reactivex.functions.BiFunction
import java.util.ArrayList

/** Shared callback whose [target] and, for messages, [kind] select the work done. */
class ForwardingHandler(private val target: Any, private val kind: Int) : ListenerSet.Event<Player.Listener>, BiFunction<Any, Any, Any>, PasswordInputViewModel.Listener, SubscribeHandler<String>, BasicMessageChannel.MessageHandler<Any?> {
    override fun apply(first: Any, second: Any): Any {
        val viewModel = target as RecentItemsViewModel
        val list = first as List<*>
        val entry = second as OptionalEntry
        // Two fixed items, the optional entry and one item per recent entry.
        val items = ArrayList<Any>(list.size + 3)
        items.add(StaticItem(4))
        items.add(StaticItem(5))
        // The entry is added only when enabled and its text is neither null nor empty.
        if (entry.enabled && !TextUtils.isEmpty(entry.text)) {
            items.add(OptionalEntryItem(entry))
        }
        for (recent in list) {
            items.add(RecentEntryItem(recent as RecentEntry))
        }
        // Both the raw list and the built items are passed into LoadedItems.
        return viewModel.LoadedItems(list, items)
    }

    override fun refresh() {
        val owner = target as SettingsViewModel2
        // The open dialog and the pending task are cleared first, so a refresh does not leave an
        // earlier dialog showing or an earlier task running beside the new load.
        val dialog = owner.dialog
        if (dialog != null) {
            dialog.dismiss()
            owner.dialog = null
        }
        val pendingTask = owner.pendingTask
        if (pendingTask != null) {
            TaskCanceller.cancel(pendingTask.task)
            owner.pendingTask = null
        }
        // A fresh LoadObserver is stored and made resultObserver's delegate, so this load's
        // results reach it.
        val observer = owner.LoadObserver(null)
        owner.loadObserver = observer
        owner.resultObserver.setDelegate(observer)
        val repository = owner.repository
        // load, RepositoryStep and RepositoryAction run in sequence on the computation scheduler,
        // and the outcome reaches resultObserver on the main thread.
        repository.load().andThen(RepositoryStep(repository, 3)).andThen(RepositoryAction(repository))
                .subscribeOn(Schedulers.computationScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(owner.resultObserver)
    }

    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            // Kind 5 selects the Firebase Auth host API; any other kind goes to the WebView asset
            // manager.
            5 -> GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.u(target as GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi, message, reply)
            else -> AssetManagerHostApiDispatch.onMessage(target as GeneratedAndroidWebView.FlutterAssetManagerHostApi, message, reply)
        }
    }

    override fun subscribe(emitter: SingleEmitter<String>) {
        // target is the image source, and the load result is delivered through an EmitterTarget
        // wrapping the emitter.
        ImageLoader3.getInstance().load(target as String).into(EmitterTarget(emitter))
    }

    override fun invoke(listener: Player.Listener) {
        SimpleBasePlayer.f(target as SimpleBasePlayer.State, listener)
    }
}
