package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.App;

public abstract class BaseActivityPresenter extends BaseComponentActivity<AppComponentType, LoginFlowProvider> {

    @Override
    public void injectComponent(@NonNull ApplicationComponent component) {}

    @Override
    public void initComponent() {
        // App.component must already be set; it is the application graph, AppComponent3.
        final AppComponent3 appComponent = (AppComponent3) App.component;
        component = new AppInjector(appComponent, null);
    }
}
