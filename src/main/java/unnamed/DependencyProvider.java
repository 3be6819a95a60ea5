/*
 * javax.inject Provider that returns the module's dependency field, read afresh on each get() call
 * and rejected with a NullPointerException when null.
 */
package unnamed;

import javax.inject.Provider;

public final class DependencyProvider implements Provider{

    public final ApiModule module;

    @Override public Object get() {
        Object result = module.dependency;
        if (result == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return result;
    }

    public DependencyProvider(ApiModule module) {
        this.module = module;
    }
}
