/*
 * Wraps one delegate object as an RxJava mapping function, a Flutter message-channel handler and a
 * Play services failure listener, with kind choosing the behaviour. As a function, kind 0 turns a
 * holder of chat items into sorted share-contact items, kind 1 runs the delegate as a block, and
 * any other kind maps the delegate's conversation cache events. As a message handler, kind 1
 * forwards to the auth host API and any other kind to the video player API. As a failure listener,
 * the delegate is taken as a method-channel result.
 */
package unnamed

import androidx.work.ListenableWorker
import com.google.android.gms.tasks.OnFailureListener
import com.obnezo.sdk.conversations.ConversationController
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.videoplayer.Messages
import io.reactivex.functions.Function
import java.util.ArrayList
import java.util.Collections

/**
 * The delegate's real type must match the kind and the method called; a mismatch fails at the cast
 * with ClassCastException.
 */
class ChannelCallbackHandler(val delegate: Any, val kind: Int) :
    OnFailureListener,
    BasicMessageChannel.MessageHandler<Any>,
    Function<Any, Any> {
    override fun apply(t: Any): Any? {
        return when (kind) {
            0 -> {
                val chatItems = t as ChatItemsHolder
                val items = chatItems.items
                // The list is sorted in place before filtering, so the share items keep the
                // comparator's order, and the holder's own list is reordered as well.
                Collections.sort(items, ChatItemComparator())
                val list = ArrayList<ShareContactItem>()
                for (item in items) {
                    // Ineligible items are dropped; each kept item is wrapped with false as its
                    // second argument.
                    if (item.isEligible()) {
                        list.add(ShareContactItem(item, false))
                    }
                }
                list
            }
            1 -> {
                val block = delegate as (Any) -> ListenableWorker.Result
                (block(t))
            }
            else -> {
                val conversationController = delegate as ConversationController
                // skip(1) drops the first cache event, so only later ones are mapped to all cached
                // items.
                conversationController.conversationCacheEvents.skip(1).map(ConversationController.ItemCache.GET_ALL)
            }
        }
    }

    override fun onFailure(th: Exception) {
        val result = delegate as MethodChannel.Result
        // The exception's string form is sent as the error code and its message as the error
        // message, with no details.
        result.error(th.toString(), th.message, null)
    }

    override fun onMessage(obj: Any?, reply: BasicMessageChannel.Reply<Any>) {
        when (kind) {
            // Kind 1 hands the message and reply to a helper of the Firebase Auth host API; any
            // other kind hands them to one of the video player package.
            1 -> GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi.d(
                delegate as GeneratedAndroidFirebaseAuth.FirebaseAuthHostApi,
                obj,
                reply
            )
            else -> io.flutter.plugins.videoplayer.a.k(delegate as Messages.AndroidVideoPlayerApi, obj, reply)
        }
    }
}
