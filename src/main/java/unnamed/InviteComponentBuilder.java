package unnamed;

import com.obnezo.app.invite.InviteComponent;

/**
 * Builds the invite component. The app graph hands it out with its own parts set; InviteActivity
 * sets module before build().
 */
public final class InviteComponentBuilder implements InviteComponent.InviteBuilder {
    public final AppComponent3 appComponent;
    public final AppComponentImpl userComponent;
    public InviteComponent.InviteModule module;

    public InviteComponentBuilder(AppComponent3 appComponent, AppComponentImpl userComponent) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
    }

    public Object build() {
        // The module is the only part set after construction, and it must be present.
        if (module == null) {
            throw new IllegalStateException(InviteComponent.InviteModule.class.getCanonicalName() + " must be set");
        }
        return new InviteComponentImpl(appComponent, userComponent, module, null);
    }
}
