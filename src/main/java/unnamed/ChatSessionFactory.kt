/*
 * Supplies ChatSession instances on demand by pulling a context, a session manager and a tracking
 * manager from their providers on each call.
 */
package unnamed

import android.content.Context
import com.obnezo.app.base.di.SessionManager
import com.obnezo.common.tracking.TrackingManager
import javax.inject.Provider

class ChatSessionFactory(
    val module: ChatSessionModule,
    val contextProvider: Provider<Context>,
    val sessionManagerProvider: Provider<SessionManager>,
    val trackingControllerProvider: Provider<TrackingManager>
) : Provider<ChatSession> {

    override fun get(): ChatSession {
        // A new ChatSession is built on every get(), and nothing here caches it.
        return ChatSession(contextProvider.get(), sessionManagerProvider.get(), trackingControllerProvider.get())
    }
}
