package unnamed;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds the calling library's BluetoothAudioRouter on the library's context. Each get() builds a
 * new router; the component caches it.
 */
public final class BluetoothAudioRouterFactory implements Provider<BluetoothAudioRouter> {
    public final Provider<Context> contextProvider;

    public BluetoothAudioRouterFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BluetoothAudioRouter get() {
        return new BluetoothAudioRouter(contextProvider.get());
    }
}
