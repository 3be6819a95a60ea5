package unnamed;

import com.obnezo.app.login.AuthChallengeComponent;

/**
 * Builds the AuthChallengeActivity component; the activity sets module before build.
 */
public final class AuthChallengeComponentBuilder implements AuthChallengeComponent.AuthChallengeBuilder {
    public final AppComponent3 appComponent;
    public ChatStateHolder module;
    public final AppInjector loginModule;

    public AuthChallengeComponentBuilder(AppComponent3 appComponent, AppInjector appInjector, AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.loginModule = appInjector;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.module, ChatStateHolder.class);
        return new AuthChallengeActivityInjector(this.appComponent, this.loginModule, this.module, null);
    }
}
