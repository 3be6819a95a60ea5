package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.App;

public abstract class BaseActivityPresenter<SC extends AppComponentType> extends ComponentHolder2<SC, LoginFlowProvider> {

    @Override
    public void injectComponent(@NonNull AppComponent2 component) {}

    @Override
    public void initComponent() {
        // App.component must already be set and must be an AppComponentImpl, or this cast throws.
        final AppComponentImpl appComponent = ((AppComponentImpl) App.component).impl;
        component = new AppInjector(appComponent, null);
    }
}
