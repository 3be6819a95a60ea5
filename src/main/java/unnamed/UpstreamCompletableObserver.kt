package unnamed

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.atomic.AtomicReference

/**
 * A CompletableObserver that keeps its upstream subscription in `upstream`, so that it can be
 * disposed from outside (as a Disposable) or by the subclass once the source has finished.
 */
abstract class UpstreamCompletableObserver : CompletableObserver, Disposable {
    @JvmField
    val upstream = AtomicReference<Disposable>()

    override fun onSubscribe(d: Disposable) {
        DisposableHelper.setOnce(upstream, d)
    }

    override fun dispose() {
        DisposableHelper.dispose(upstream)
    }

    override fun isDisposed(): Boolean = upstream.get() === DisposableHelper.DISPOSED
}
