/*
 * Hands out a new BoundedIdRange over fixed bounds on every get(), without reading the stored
 * AppModule.
 */
package unnamed;

import javax.inject.Provider;

public final class RangeProvider implements Provider {
    public final AppModule delegate;

    public RangeProvider(AppModule appModule) {
        this.delegate = appModule;
    }


    @Override
    public Object get() {
        return new BoundedIdRange(7000, 7100);
    }
}
