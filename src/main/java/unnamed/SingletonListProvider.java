/*
 * Builds a new one-element ArrayList holding the MobileNumberVerifier from tProvider on every get
 * call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Provider;

public final class SingletonListProvider implements Provider {
    public final JsonUtils3 module;
    public final Provider<MobileNumberVerifier> tProvider;

    public SingletonListProvider(JsonUtils3 module, Provider<MobileNumberVerifier> tProvider) {
        this.module = module;
        this.tProvider = tProvider;
    }

    @Override
    public Object get() {
        JsonUtils3 module = this.module;
        MobileNumberVerifier verifier = this.tProvider.get();
        // The module is only null-checked here, after the verifier has already been fetched.
        Objects.requireNonNull(module);
        ArrayList<MobileNumberVerifier> list = new ArrayList<>();
        list.add(verifier);
        return list;
    }
}
