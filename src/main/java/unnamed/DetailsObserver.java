/*
 * RxJava observer that copies DisplayDetails into a CallFeedbackViewModel. The subscription is
 * stored on the view model, and each non-empty result updates the title, avatar and phone number
 * there. Errors and completion are ignored.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DetailsObserver implements Observer {
    public final CallFeedbackViewModel cfvm;

    public DetailsObserver(CallFeedbackViewModel cfvm) {
        this.cfvm = cfvm;
    }

    @Override
    public void onSubscribe(Disposable d) {
       // Keeping the Disposable on the view model lets the subscription be disposed from there.
       cfvm.disposable = d;
    }

    @Override
    public void onNext(Object o) {
        DisplayDetails displayDetails = (DisplayDetails) o;
        if (!displayDetails.isEmpty()) {
            CallFeedbackViewModel.applyTitle(cfvm, displayDetails.getTitle());
            cfvm.avatarUri = displayDetails.getDisplayAvatarUri();
            cfvm.notifyPropertyChanged(86);
            cfvm.avatarInitials = displayDetails.getAvatarInitials();
            cfvm.notifyPropertyChanged(315);
            // The phone number is applied only when there are no avatar initials; otherwise null
            // is applied.
            CallFeedbackViewModel.applyPhoneNumber(cfvm, TextUtils.isEmpty(displayDetails.getAvatarInitials()) ? displayDetails.getPhoneNumber() : null);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
