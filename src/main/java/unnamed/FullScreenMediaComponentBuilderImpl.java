package unnamed;

import com.obnezo.app.chat.fullscreen.FullScreenMediaComponent;

/**
 * Builds the full-screen media component from the session graph. The activity sets
 * contactViewModel (its own activity wrapped) before build().
 */
public final class FullScreenMediaComponentBuilderImpl implements FullScreenMediaComponent.FullScreenMediaComponentBuilder {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public ContactViewModel contactViewModel;

    public FullScreenMediaComponentBuilderImpl(AppComponent3 appComponent, AppComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    public Object build() {
        if (contactViewModel == null) {
            throw new IllegalStateException(ContactViewModel.class.getCanonicalName() + " must be set");
        }
        return new FullScreenMediaInjector(appComponent, activityComponent, contactViewModel);
    }
}
