package unnamed

import com.obnezo.app.push.PushRegistrationWorker

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

class MappingFunction5(@JvmField val function: Function1<Any?, Any?>, @JvmField val mode: Int) : Function<Any, Any?> {
    override fun apply(p: Any): Any? {
        // Mode 0 expects a CompletableSource and any other mode a worker Result; another type
        // throws ClassCastException.
        return when (mode) {
            0 -> function.invoke(p) as CompletableSource?
            else -> function.invoke(p) as androidx.work.ListenableWorker.Result?
        }
    }
}
