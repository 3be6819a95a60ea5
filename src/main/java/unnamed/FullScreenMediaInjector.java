package unnamed;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;
import com.obnezo.app.chat.fullscreen.FullScreenMediaComponent;

/**
 * The full-screen media component: gives the activity its view model, built on the activity with
 * the session's chat controller and a share model of its own.
 */
public final class FullScreenMediaInjector implements FullScreenMediaComponent {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public final ContactViewModel contactViewModel;

    public FullScreenMediaInjector(AppComponent3 appComponent, AppComponentImpl activityComponent, ContactViewModel contactViewModel) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.contactViewModel = contactViewModel;
    }

    @Override
    public void inject(FullScreenMediaActivity target) {
        BaseActivity activity = contactViewModel.inner;
        ShareMediaViewModel shareMediaViewModel = new ShareMediaViewModel(activity, appComponent.downloadApi.get(), appComponent.subjectHolder.get());
        target.viewModel = new ChatRepositoryImpl(activity, activityComponent.attachmentCache.get(), activityComponent.messagingSdkService.get(), shareMediaViewModel);
    }
}
