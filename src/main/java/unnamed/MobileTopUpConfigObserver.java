package unnamed;

import com.obnezo.app.payment.imtu.api.response.MobileTopUpConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Feeds the mobile top-up configuration request's outcome into the repository's config stream;
 * it is kept as the request's handle, so a new request starts only when it is done.
 */
public final class MobileTopUpConfigObserver extends AtomicReference<Disposable> implements SingleObserver<MobileTopUpConfig>, Disposable {
    public final FundsTopUpViewModel2 repository;

    public MobileTopUpConfigObserver(FundsTopUpViewModel2 repository) {
        this.repository = repository;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(MobileTopUpConfig config) {
        synchronized (repository) {
            if (repository.configCache != null) {
                repository.configCache.onNext(config);
            }
        }
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        synchronized (repository) {
            if (repository.configCache != null) {
                repository.configCache.onError(e);
            }
        }
        dispose();
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
