/*
 * Provider that builds a new MobileTopUpFlowState on each get() and shares one provider instance
 * through InstanceHolder.
 */
package unnamed;

import javax.inject.Provider;

public final class FactoryProvider implements Provider {
    @Override
    public Object get() {
        return new MobileTopUpFlowState();
    }

    public static final class InstanceHolder {
        public static final FactoryProvider INSTANCE = new FactoryProvider();
    }
}
