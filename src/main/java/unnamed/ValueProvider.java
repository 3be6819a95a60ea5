/*
 * Injection Provider that reads the module's value field on each get call, so the result may be
 * null.
 */
package unnamed;

import androidx.annotation.Nullable;

import javax.inject.Provider;

public final class ValueProvider implements Provider {
    public final ValueModule module;

    public ValueProvider(ValueModule module) {
        this.module = module;
    }

    @Override
    @Nullable
    public Object get() {
        return module.value;
    }
}
