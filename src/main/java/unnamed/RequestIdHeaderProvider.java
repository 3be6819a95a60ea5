/*
 * Injection provider that returns the constant request-id header name.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class RequestIdHeaderProvider
implements Provider {
    public final AppModule source;

    public RequestIdHeaderProvider(AppModule appModule) {
        this.source = appModule;
    }

    @Override
    public Object get() {
        // A null module makes this throw NullPointerException.
        Objects.requireNonNull(this.source);
        return "X-Cli-Req-Id";
    }
}
