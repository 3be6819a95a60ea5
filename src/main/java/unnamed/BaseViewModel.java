package unnamed;

import androidx.databinding.BaseObservable;

import io.reactivex.observers.DisposableObserver;

/**
 * Base of the screens' view models: an observable for data binding (notifyPropertyChanged with the
 * BR ids) that keeps the activity it works for.
 */
public abstract class BaseViewModel extends BaseObservable {

    public final BaseActivity activity;

    /** Whether the screen's side panel is open (property 540); its toolbar binding reads it. */
    public boolean panelOpen;

    public BaseViewModel(BaseActivity activity) {
        this.activity = activity;
    }

    /** The activity, as the context that view models read resources and services from. */
    public BaseActivity getContext() {
        return activity;
    }

    /** The id of the activity's view that holds its screens; new screens are placed there. */
    public int getContainerId() {
        return activity.getContainerId();
    }

    /**
     * Observer of a view model's data stream: subclasses take the values in onNext; errors are
     * logged and completion needs nothing.
     */
    public abstract class DataObserver extends DisposableObserver<Object> {

        @Override
        public void onError(Throwable e) {
            Logger.error(e, "unexpected error");
        }

        @Override
        public void onComplete() {
        }
    }
}
