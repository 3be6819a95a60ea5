/*
 * Builds a LaunchActivityComponent from the app component, a session module and a ValueHolder2.
 * The public sessionManager field must be set before build(), which rejects null through
 * JsonUtils.checkNotNull and passes null as the last constructor argument.
 */
package unnamed;

import com.obnezo.app.launch.LaunchComponent;

public final class LaunchComponentBuilder implements LaunchComponent.LaunchBuilder {
    public final AppComponent3 repository;
    public final AppInjector sessionModule;
    public ValueHolder2 sessionManager;

    public LaunchComponentBuilder(AppComponent3 appComponent, AppInjector sessionModule, AppContextHolder marker) {
        this.repository = appComponent;
        this.sessionModule = sessionModule;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.sessionManager, ValueHolder2.class);
        return new LaunchActivityComponent(this.repository, this.sessionModule, this.sessionManager, null);
    }
}
