package unnamed;

import com.obnezo.app.ads.AdController;

import javax.inject.Provider;

/** Builds a MoneyAppViewModel for the host activity; each get() builds a new one. */
public final class MoneyAppViewModelFactory implements Provider<MoneyAppViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<AdController> adControllerProvider;

    public MoneyAppViewModelFactory(Provider<BaseActivity> activityProvider, Provider<AdController> adControllerProvider) {
        this.activityProvider = activityProvider;
        this.adControllerProvider = adControllerProvider;
    }

    @Override
    public MoneyAppViewModel get() {
        return new MoneyAppViewModel(activityProvider.get(), adControllerProvider.get());
    }
}
