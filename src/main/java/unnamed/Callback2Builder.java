package unnamed;

import java.util.Objects;

/**
 * Builds the fullscreen avatar screen's component from the application and session graphs; callback
 * (the screen's activity module) must be set before build().
 */
public final class Callback2Builder implements FullscreenAvatarListener.Factory {
    public final AppComponent3 component;
    public final AppComponentImpl activityComponent;
    public ActivityModule callback;

    public Callback2Builder(AppComponent3 component, AppComponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    public FullscreenAvatarListener build() {
        Objects.requireNonNull(this.callback, ActivityModule.class.getCanonicalName() + " must be set");
        return new FullscreenAvatarMembersInjector(this.component, this.activityComponent, this.callback, null);
    }
}
