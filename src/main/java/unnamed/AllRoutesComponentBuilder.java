/*
 * Builds an AllRoutesFlutterActivityComponent from two parent components and a callback. The
 * public callback field must be assigned before build(), which rejects a null callback through
 * Preconditions.checkNotNull and passes null as the last constructor argument.
 */
package unnamed;

import com.obnezo.app.flutter.all_routes.AllRoutesComponent;

public final class AllRoutesComponentBuilder implements AllRoutesComponent.Builder {
    public final AppComponent3 repository;
    public final AppComponentImpl activityComponent;
    public AllRoutesComponent.ActivityCallback callback;

    public AllRoutesComponentBuilder(AppComponent3 appComponent, AppComponentImpl activityComponent, AppContextHolder marker) {
        this.repository = appComponent;
        this.activityComponent = activityComponent;
    }

    public Object build() {
        Preconditions.checkNotNull(this.callback, AllRoutesComponent.ActivityCallback.class);
        return new AllRoutesFlutterActivityComponent(this.repository, this.activityComponent, this.callback, null);
    }
}
