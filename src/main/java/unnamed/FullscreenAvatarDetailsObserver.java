/*
 * Copies each DisplayDetails into a LoadingStateViewModel, updating its avatar URI and title and
 * raising property-change notifications; errors and completion are ignored.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Conversation specific Observer.
 */
public class FullscreenAvatarDetailsObserver implements Observer<DisplayDetails> {

    public final LoadingStateViewModel viewModel;

    public FullscreenAvatarDetailsObserver(LoadingStateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The subscription's Disposable is stored on the view model.
        viewModel.loadDisposable = d;
    }

    @Override
    public void onNext(DisplayDetails details) {
        viewModel.contactInfo = details;
        viewModel.setImageUri(viewModel.contactInfo.getDisplayAvatarUri());
        //update title
        final String title = viewModel.contactInfo.getTitle();
        // Id 586 is notified only when the title differs, and a null stored title always counts as
        // different; id 120 is notified for every item.
        if (viewModel.title == null || !viewModel.title.equals(title)) {
            viewModel.title = title;
            viewModel.notifyPropertyChanged(586);
        }
        viewModel.notifyPropertyChanged(120);
    }

    @Override
    public void onError(Throwable e) {}

    @Override
    public void onComplete() {}
}
