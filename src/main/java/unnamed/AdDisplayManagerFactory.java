package unnamed;

import android.content.Context;

import com.obnezo.app.ads.AdController;

import javax.inject.Provider;

/**
 * Builds the session's DeepLinkHandler from the application context, the ad controller and the
 * Flutter host. Each get() builds a new handler.
 */
public final class AdDisplayManagerFactory implements Provider<DeepLinkHandler> {
    public final Provider<Context> contextProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<FlutterHost> flutterHostProvider;

    public AdDisplayManagerFactory(Provider<Context> contextProvider, Provider<AdController> adControllerProvider,
            Provider<FlutterHost> flutterHostProvider) {
        this.contextProvider = contextProvider;
        this.adControllerProvider = adControllerProvider;
        this.flutterHostProvider = flutterHostProvider;
    }

    @Override
    public DeepLinkHandler get() {
        return new DeepLinkHandler(contextProvider.get(), adControllerProvider.get(), flutterHostProvider.get());
    }
}
