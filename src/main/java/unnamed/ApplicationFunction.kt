/*
 * A no-argument function that returns AppDependencies.from for the held Application each time it
 * is invoked.
 */
package unnamed

import android.app.Application

class ApplicationFunction(
    val application: Application
) : () -> Any? {
    override fun invoke(): Any? = AppDependencies.from(application)
}
