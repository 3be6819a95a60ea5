package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Finishes a Retrofit builder that the API providers have set up (base URL, client, converter):
 * adds the RxJava 2 call adapter, builds it and creates the service interface.
 */
public final class RetrofitFactory {

    private RetrofitFactory() {
    }

    public static <T> T create(Retrofit.Builder builder, Class<T> service) {
        return builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(service);
    }
}
