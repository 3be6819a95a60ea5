package unnamed;

import javax.inject.Provider;

/**
 * Each get() builds a new NetworkConfig from a fresh SubjectHolder; module is held but unused here.
 */
public final class NetworkConfigProvider implements Provider {

    public final DownloadModule module;

    public final Provider<SubjectHolder> clientProvider;

    public NetworkConfigProvider(DownloadModule module, Provider<SubjectHolder> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        SubjectHolder client = clientProvider.get();
        return new NetworkConfig(client);
    }
}
