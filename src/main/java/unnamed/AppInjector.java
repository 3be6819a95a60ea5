/*
 * Hands out builders for the login-related and launch screen components. Each builder gets the
 * shared AppComponent3 and this injector as its parent. Every get call returns a new builder, and
 * the third builder argument is always null. The context holder given to the constructor is not
 * kept.
 */
package unnamed;

import com.obnezo.app.launch.LaunchComponent;
import com.obnezo.app.login.AuthChallengeComponent;
import com.obnezo.app.login.ConfirmCodeComponent;
import com.obnezo.app.login.SupportComponent;

public final class AppInjector implements LoginFlowProvider {
    /**
     * Reference to this instance, passed to each builder as its parent injector.
     */
    public final AppInjector self = this;
    public final AppComponent3 component;

    public AppInjector(AppComponent3 component, AppContextHolder contextModule) {
        this.component = component;
    }

    @Override
    public ConfirmCodeComponent.ConfirmCodeBuilder getPasswordFlow() {
        return new LoginComponentBuilder(this.component, this.self, null);
    }

    @Override
    public AuthChallengeComponent.AuthChallengeBuilder getRegistrationFlow() {
        return new AuthChallengeComponentBuilder(this.component, this.self, null);
    }

    @Override
    public SupportComponent.SupportBuilder getLoginFlow() {
        return new LoginBuilder(this.component, this.self, null);
    }

    @Override
    public LaunchComponent.LaunchBuilder getLaunchFlow() {
        return new LaunchComponentBuilder(this.component, this.self, null);
    }

    public ViewBinder.Marker getViewBinderMarker() {
        return new ViewBinderMarkerBuilder(this.component, this.self, null);
    }
}
