/*
 * Collects what a ConfirmCodeComponentImpl needs; the ViewState in component must be assigned
 * before build is called.
 */
package unnamed;

import com.obnezo.app.login.ConfirmCodeComponent;

public final class LoginComponentBuilder implements ConfirmCodeComponent.ConfirmCodeBuilder {
    public final AppComponent3 appComponent;
    public ViewState component;
    public final AppInjector loginModule;

    public LoginComponentBuilder(AppComponent3 appComponent, AppInjector appInjector, AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.loginModule = appInjector;
    }

    public Object build() {
        // Checks component against null, passing ViewState.class, before the component is created.
        JsonUtils.checkNotNull(this.component, ViewState.class);
        return new ConfirmCodeComponentImpl(this.appComponent, this.loginModule, this.component, null);
    }
}
