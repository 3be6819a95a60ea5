/*
 * Provider that returns an Android Context read from one of two holders chosen by kind, and fails
 * fast when that holder's context is null.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextProvider implements Provider {
    public final int kind;
    public final Object source;

    public ContextProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public Context createContext() {
        // Kind 0 reads ApiModule.context, and any other value treats source as a ClientConfig. A
        // null context throws NullPointerException instead of being returned.
        switch (kind) {
            case 0:
                Context context = ((ApiModule) source).context;
                Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
                return context;
            default:
                Context appContext = ((ClientConfig) source).context;
                Objects.requireNonNull(appContext, "Cannot return null from a non-@Nullable @Provides method");
                return appContext;
        }
    }

    @Override
    public Object get() {
        // Both branches call createContext, so get always returns what createContext returns.
        switch (kind) {
            case 0:
                return createContext();
            default:
                return createContext();
        }
    }
}
