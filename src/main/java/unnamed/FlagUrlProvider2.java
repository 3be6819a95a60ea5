/*
 * A provider that checks only that its module is non-null. It returns the string produced by
 * StringDecoder.decode, with an empty string when decode yields null.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class FlagUrlProvider2 implements Provider {
    public final AppModule component;

    public FlagUrlProvider2(AppModule appModule) {
        this.component = appModule;
    }

    @Override // javax.inject.Provider
    public Object get() {
        AppModule appModule = this.component;
        Objects.requireNonNull(appModule);
        String decoded = StringDecoder.decode("BFhVA15JTRlMWlZGWERQPAQXXgcQHF5BBF8VShBBFxUKVwNQ", "file:///android_asset/flags/%s.png");
        return decoded == null ? "" : decoded;
    }
}
