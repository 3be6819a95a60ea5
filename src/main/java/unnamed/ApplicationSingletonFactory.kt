/*
 * Keeps one shared ArticlesRepository: each call returns the stored instance, building it from the
 * application only on first call.
 */
package unnamed

import android.app.Application

class ApplicationSingletonFactory(private val application: Application) : () -> ArticlesRepository {
    override fun invoke(): ArticlesRepository {
        // Locking keeps concurrent first calls from creating two instances.
        return synchronized(ArticlesRepository.lock) {
            ArticlesRepository.instance ?: ArticlesRepository(application).also {
                ArticlesRepository.instance = it
            }
        }
    }
}
