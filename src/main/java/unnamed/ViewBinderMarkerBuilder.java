package unnamed;

import java.util.Objects;

/**
 * Builds the injector of BaseActivity's fields from the application graph; activityModule must be
 * set before build().
 */
public final class ViewBinderMarkerBuilder implements ViewBinder.Marker {
    public final AppComponent3 component;
    public final AppInjector injector;
    public ActivityModule activityModule;

    /**
     * The marker argument is not stored.
     */
    public ViewBinderMarkerBuilder(AppComponent3 component, AppInjector injector, Object marker) {
        this.component = component;
        this.injector = injector;
    }

    public ViewBinder build() {
        Objects.requireNonNull(this.activityModule, ActivityModule.class.getCanonicalName() + " must be set");
        return new ServiceStatusMembersInjector(this.component, this.injector, this.activityModule, null);
    }
}
