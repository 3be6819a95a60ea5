/*
 * Provider that builds a new SubjectHolder on each get call, after requiring the module to be
 * non-null (otherwise it throws NullPointerException).
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class SubjectHolderProvider implements Provider {

    public final DownloadModule module;

    public SubjectHolderProvider(DownloadModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        Objects.requireNonNull(this.module);
        return new SubjectHolder();
    }
}
