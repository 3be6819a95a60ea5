/*
 * Provides the string returned by StringDecoder.decode, or an empty string when that is null, so
 * get() never returns null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class FlagUrlProvider implements Provider {
    public final AppModule module;

    public FlagUrlProvider(AppModule module) {
        this.module = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // module is only null-checked, and a null module makes get() throw NullPointerException.
        Objects.requireNonNull(this.module);
        String url = StringDecoder.decode("Ul1UUQMYFh5SXFdK", "file:///android_asset/flags/%s.png");
        return url == null ? "" : url;
    }
}
