/*
 * Single-shot observer that forwards a fetched non-empty ads model into a shared BehaviorSubject
 * and disposes its upstream on either outcome.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;

import io.reactivex.subjects.BehaviorSubject;

public class AdsModelObserver extends DisposableObserverBase2 {
    
    public final BehaviorSubject<AdsModel> subject;
    
    public AdsModelObserver(AdController adController, BehaviorSubject<AdsModel> subject) {
        super();
        this.subject = subject;
    }
    
    @Override
    public void onError(Throwable e) {
        // Errors only dispose the subscription; the subject receives no error and keeps its last
        // value.
        DisposableHelper.dispose(upstream);
    }
    
    @Override
    public void onSuccess(Object value) {
        AdsModel adsModel = (AdsModel) value;
        DisposableHelper.dispose(upstream);
        // An empty model is dropped, so subscribers keep the previous one.
        if (!adsModel.isEmpty()) {
            subject.onNext(adsModel);
        }
    }
}
