/*
 * Builds a LoginActivityInjector from the shared component, the parent injector and the activity
 * field. build first runs the activity through JsonUtils.checkNotNull, so activity must be
 * assigned beforehand.
 */
package unnamed;

import com.obnezo.app.login.SupportComponent;

public final class LoginBuilder implements SupportComponent.SupportBuilder {
    public final AppInjector parent;
    /**
     * Not set by the constructor; it has to be assigned before build is called.
     */
    public ContextViewModel activity;
    public final AppComponent3 component;

    public LoginBuilder(AppComponent3 component, AppInjector parentComponent, AppContextHolder contextHolder) {
        this.component = component;
        this.parent = parentComponent;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.activity, ContextViewModel.class);
        return new LoginActivityInjector(this.component, this.parent, this.activity, null);
    }
}
