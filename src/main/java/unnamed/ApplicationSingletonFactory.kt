package unnamed

import android.app.Application

class ApplicationSingletonFactory(private val application: Application) : () -> KnowledgeBaseRepository {
    override fun invoke(): KnowledgeBaseRepository {
        // The check and the creation share one lock, so concurrent calls build at most one
        // repository.
        return synchronized(KnowledgeBaseRepository.lock) {
            KnowledgeBaseRepository.instance ?: KnowledgeBaseRepository(application).also {
                KnowledgeBaseRepository.instance = it
            }
        }
    }
}
