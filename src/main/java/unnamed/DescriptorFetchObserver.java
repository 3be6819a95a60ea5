package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;
import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Delivers a fetched app descriptor to the emitter and completes it. When the fetch fails, the
 * default descriptor (a stale stored one) is delivered instead; without one the error is.
 */
public final class DescriptorFetchObserver implements SingleObserver<PoppersAppDescriptor> {
    public final PoppersInstanceManager manager;
    public final TypedCallback emitter;
    public final PoppersInstanceDescriptor defaultDescriptor;

    public DescriptorFetchObserver(PoppersInstanceManager manager, TypedCallback emitter, PoppersInstanceDescriptor defaultDescriptor) {
        this.manager = manager;
        this.emitter = emitter;
        this.defaultDescriptor = defaultDescriptor;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(PoppersAppDescriptor descriptor) {
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(new PoppersInstanceDescriptor(descriptor));
        emitter.onComplete();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable e) {
        if (emitter.isDisposed()) {
            return;
        }
        if (defaultDescriptor != null) {
            emitter.onNext(defaultDescriptor);
            emitter.onComplete();
        } else {
            emitter.onError(e);
        }
    }
}
