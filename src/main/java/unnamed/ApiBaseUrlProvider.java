/*
 * Supplies the fixed API base URL as an injection provider. get only checks that the module is
 * non-null and returns the same constant string on every call.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ApiBaseUrlProvider implements Provider {
    public final AppModule module;

    public ApiBaseUrlProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        AppModule appModule = this.module;
        Objects.requireNonNull(appModule);
        return "https://api.example/ad/";
    }
}
