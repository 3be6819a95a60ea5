/*
 * Observable view model for contact details, an image uri and a loading flag. setLoading(true)
 * shows the indicator only after a 750 ms delay, and setLoading(false) hides it at once and
 * cancels any pending show. The callback's success and error handlers both clear loading, so a
 * finished load always hides the indicator. Image uri changes notify observers only when no image
 * load is in flight.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoadingStateViewModel extends BaseObservable {

    public final BaseActivity resourceProvider;
    public final UserController userController;
    public final ConversationController conversationManager;
    @Nullable
    public MediaPicker conversationRepository;
    public String phoneNumber;
    @Nullable
    public DisplayDetails contactInfo;
    public boolean hasImage;
    @Nullable
    public String title;
    @Nullable
    public Uri imageUri;
    /**
     * Read through property id 307, which both branches of setLoading notify.
     */
    public boolean loadingVisible = false;
    @Nullable
    public Disposable timerDisposable;
    @Nullable
    public Disposable imageDisposable;
    @Nullable
    public Disposable loadingDisposable;
    @Nullable
    public Disposable loadDisposable;

    @Inject
    public LoadingStateViewModel(@NonNull BaseActivity resourceProvider,
                                 @NonNull UserController userController,
                                 @NonNull ConversationController conversationManager) {
        this.resourceProvider = resourceProvider;
        this.userController = userController;
        this.conversationManager = conversationManager;
    }

    /**
     * Success and error are handled the same way because either one ends the load.
     */
    public final AvatarDrawable callback = new AvatarDrawable() {
        @Override
        public void onSuccess() {
            setLoading(false);
        }

        @Override
        public void onError(Exception e) {
            setLoading(false);
        }
    };

    /**
     * Clears the field after disposing so that setImageUri sees no load in flight and notifies
     * again.
     */
    public static void cancelImageLoad(LoadingStateViewModel v) {
        if (v.imageDisposable != null) {
            v.imageDisposable.dispose();
            v.imageDisposable = null;
        }
    }

    public final void setImageUri(@Nullable Uri imageUri) {
        // An unchanged non-null uri is ignored. A null current uri is always replaced, even by
        // null.
        if (this.imageUri == null || !this.imageUri.equals(imageUri)) {
            this.imageUri = imageUri;
            // While imageDisposable is still live, the new uri is stored without notifying
            // observers.
            if (imageDisposable == null || imageDisposable.isDisposed()) {
                notifyPropertyChanged(58);
            }
        }
    }

    public void setLoading(boolean show) {
        // Disposing first means a hide cancels a show that is still waiting out its delay. For
        // example, show at 0 ms and hide at 300 ms never makes the indicator appear.
        if (loadingDisposable != null) {
            loadingDisposable.dispose();
        }
        if (show) {
            // show the loading indicator only after a short delay
            Single.just(show)
                    .delay(750, TimeUnit.MILLISECONDS)
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadingDisposable = d;
                        }

                        @Override
                        public void onSuccess(Object value) {
                            // The disposed check drops results from a delayed show that was
                            // cancelled after it had been scheduled.
                            if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
                                loadingVisible = (Boolean) value;
                                notifyPropertyChanged(307);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } else {
            loadingVisible = show;
            notifyPropertyChanged(307);
        }
    }
}
