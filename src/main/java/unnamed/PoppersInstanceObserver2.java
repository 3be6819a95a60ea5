/*
 * Forwards each PoppersInstanceDescriptor it observes to PoppersManager.handleDescriptor. It
 * disposes its own upstream subscription when the stream completes or fails, and drops errors
 * otherwise.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

public class PoppersInstanceObserver2 extends DisposableObserverBase {

    public final PoppersManager owner;

    public PoppersInstanceObserver2(PoppersManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public void onNext(Object o) {
        this.owner.handleDescriptor((PoppersInstanceDescriptor) o);
    }
}
