/*
 * Builds a Glide registry on demand by passing the Glide instance, module list and registrar to
 * com.bumptech.glide.e.a. A call made while a previous one is still in progress is refused.
 */
package unnamed;

import androidx.tracing.Trace;

import java.util.List;

public class LazyRegistry implements RegistryProvider {

    public final com.bumptech.glide.a glide;
    public boolean initializing;
    public final List modules;
    public final Registrar registrar;

    public LazyRegistry(com.bumptech.glide.a glide2, List modules2, Registrar registrar2) {
        this.glide = glide2;
        this.modules = modules2;
        this.registrar = registrar2;
    }

    @Override
    public Object get() {
        // A nested get from inside the build finds the flag still set and throws instead of
        // recursing.
        if (this.initializing) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        Trace.beginSection("Glide registry");
        this.initializing = true;
        try {
            return com.bumptech.glide.e.a(this.glide, this.modules, this.registrar);
        } finally {
            this.initializing = false;
            Trace.endSection();
        }
    }
}
