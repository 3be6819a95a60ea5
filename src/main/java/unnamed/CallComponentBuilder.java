package unnamed;

import com.obnezo.app.calling.CallComponent;

/**
 * Builds the call component. The app graph hands it out with its own parts set; the activity sets
 * callModule before build().
 */
public final class CallComponentBuilder implements CallComponent.Builder {
    public final AppComponent3 appComponent;
    public final AppComponentImpl accountComponent;
    public CallModule callModule;

    public CallComponentBuilder(AppComponent3 appComponent, AppComponentImpl accountComponent) {
        this.appComponent = appComponent;
        this.accountComponent = accountComponent;
    }

    public Object build() {
        // The module is the only part set after construction, and it must be present.
        if (callModule == null) {
            throw new IllegalStateException(CallModule.class.getCanonicalName() + " must be set");
        }
        return new CallComponentImpl(appComponent, accountComponent, callModule, null);
    }
}
