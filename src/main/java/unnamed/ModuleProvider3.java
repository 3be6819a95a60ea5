package unnamed;

import java.util.Objects;

import javax.inject.Provider;

public final class ModuleProvider3 implements Provider {

    public final DownloadModule module;

    public ModuleProvider3(DownloadModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // Throws NullPointerException when module is null. Each call returns a new SubjectHolder.
        Objects.requireNonNull(this.module);
        return new SubjectHolder();
    }
}
