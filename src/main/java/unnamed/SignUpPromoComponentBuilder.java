/*
 * Collects the parts of a SignUpPromoComponentImpl. The app component and module come from the
 * constructor, while the SignUpPromoModule in component must be assigned before build is called.
 */
package unnamed;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoComponent;

public final class SignUpPromoComponentBuilder implements SignUpPromoComponent.SignUpPromoComponentBuilder {
    public final AppComponent3 appComponent;
    public SignUpPromoComponent.SignUpPromoModule component;
    public final AppComponentImpl signUpModule;

    public SignUpPromoComponentBuilder(AppComponent3 appComponent, AppComponentImpl appComponentImpl, AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.signUpModule = appComponentImpl;
    }

    public Object build() {
        // component is checked against null, with its class passed, before it is handed to the new
        // component.
        JsonUtils.checkNotNull(this.component, SignUpPromoComponent.SignUpPromoModule.class);
        return new SignUpPromoComponentImpl(this.appComponent, this.signUpModule, this.component, null);
    }
}
