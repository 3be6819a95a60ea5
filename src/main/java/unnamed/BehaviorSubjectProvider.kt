/*
 * Supplies a new EventSubject on every get(), never a shared one.
 */
package unnamed

import javax.inject.Provider

class BehaviorSubjectProvider(private val module: CacheControlInterceptors) : Provider<EventSubject<Any>> {

    override fun get(): EventSubject<Any> {

        return EventSubject()
    }

}
