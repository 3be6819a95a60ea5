/*
 * Supplies the Moshi instance held by the given module. If that field is null, it throws a
 * NullPointerException with the given message.
 */
package unnamed;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

public final class MoshiProvider implements Provider {
    public final CallingSdkModule moshiModule;

    public MoshiProvider(CallingSdkModule appModule) {
        this.moshiModule = appModule;
    }

    @Override
    public Object get() {
        Moshi moshi = this.moshiModule.moshi;
        Objects.requireNonNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
        return moshi;
    }
}
