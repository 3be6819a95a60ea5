/*
 * Provider that builds a new Moshi instance with Kotlin reflection adapter support on every get
 * call.
 */
package unnamed;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Objects;

import javax.inject.Provider;

public final class MoshiProvider2 implements Provider {
    public final DownloadModule module;

    public MoshiProvider2(DownloadModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        DownloadModule module = this.module;
        // Throws NullPointerException when the provider was built with a null module.
        Objects.requireNonNull(module);
        Moshi moshi = new Moshi.Builder()
                .add(new KotlinJsonAdapterFactory())
                .build();
        Objects.requireNonNull(moshi, "Cannot return null from a non-@Nullable @Provides method");
        return moshi;
    }
}
