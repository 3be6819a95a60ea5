package unnamed;

import java.util.Objects;

import retrofit2.Retrofit;

/**
 * The body of a network module's @Provides method for a Retrofit API: checks its arguments as the
 * Kotlin module does, then creates the service.
 */
public final class RetrofitApis {

    private RetrofitApis() {
    }

    public static <T> T create(Object module, Retrofit retrofit, String retrofitName, Class<T> api, String callName) {
        Objects.requireNonNull(module);
        if (retrofit == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + retrofitName);
        }
        T service = retrofit.create(api);
        if (service == null) {
            throw new NullPointerException(callName + " must not be null");
        }
        return service;
    }
}
