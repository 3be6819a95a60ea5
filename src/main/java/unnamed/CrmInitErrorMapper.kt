/*
 * Maps a value in one of two modes chosen by instance. Mode 0 turns a CRM init worker error into a
 * WorkManager result. Any other mode stores the Boolean input as forceUpdate on target and returns
 * target. In mode 0 every path ends in Result.retry(); the error type only decides whether it is
 * logged along with the worker's run attempt count.
 */
package unnamed

import androidx.work.ListenableWorker
import com.obnezo.app.base.CRMInitWorker
import io.reactivex.functions.Function
import retrofit2.HttpException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException

/**
 * target must be a CRMInitWorker in mode 0 and a DialPadViewModel.SearchResult otherwise, or the
 * casts throw ClassCastException.
 */
class CrmInitErrorMapper(val target: Any?, val instance:Int) : Function<Any, Any>
{
    override fun apply(input: Any): Any {
        when(instance){
            0->{
                val error = input as Throwable
                when (error) {
                    is HttpException -> {
                        // 401, 403 and 428 are retried without being logged
                        if (intArrayOf(
                                HttpURLConnection.HTTP_UNAUTHORIZED,
                                HttpURLConnection.HTTP_FORBIDDEN,
                                428
                            ).contains(error.code())
                        )
                            return ListenableWorker.Result.retry()
                        else
                            Logger.error(error, "crm init http ${error.code()} error, attempt: ${(this.target as CRMInitWorker).runAttemptCount}")
                    }
                    is InterruptedException -> { return ListenableWorker.Result.retry() }
                    is IOException -> { return ListenableWorker.Result.retry() }
                    is CancellationException -> { return ListenableWorker.Result.retry() }
                    else -> {
                        Logger.error(error, "crm init unexpected error, attempt: ${(target as CRMInitWorker).runAttemptCount}")
                        return ListenableWorker.Result.retry()
                    }

                    }
                // Reached only by HTTP errors with other codes, after logging; for example, a 500
                // is logged and then retried.
                return ListenableWorker.Result.retry()
                }
            else->{
                (this.target as DialPadViewModel.SearchResult).forceUpdate = input as Boolean
                return this.target
            }
        }
        }
}
