package unnamed;

import com.obnezo.app.home.sim_change.SimChangeComponent.SimChangeFactory;

/**
 * Builds the SIM change component. The app graph hands it out with its own parts set; the
 * activity sets simChangeModule before build().
 */
public final class SimChangeComponentBuilder implements SimChangeFactory {
    public final AppComponent3 appComponent;
    public final AppComponentImpl userComponent;
    public SimChangeModule simChangeModule;

    public SimChangeComponentBuilder(AppComponent3 appComponent, AppComponentImpl userComponent) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
    }

    public Object build() {
        // The module is the only part set after construction, and it must be present.
        if (simChangeModule == null) {
            throw new IllegalStateException(SimChangeModule.class.getCanonicalName() + " must be set");
        }
        return new SimChangeComponent(appComponent, userComponent, simChangeModule, new ActivityModule(simChangeModule.inner));
    }
}
