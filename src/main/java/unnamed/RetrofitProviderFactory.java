/*
 * Provides a Retrofit built from the module's base URL and Moshi, using RxJava2 call adapters and
 * a client that adds an API version header. Each get call builds a new client and a new Retrofit.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitProviderFactory implements Provider {
	public final NetworkModule module;

	public RetrofitProviderFactory(NetworkModule module) {
		this.module = module;
	}

	@Override
	public Object get() {
		NetworkModule module = this.module;
		HashMap<String, String> headers = new HashMap<>();
		headers.put("X-Api-Version", "3");
		// newBuilder copies the module client's settings, so the header interceptor is added to
		// this copy only and the shared client is left unchanged.
		OkHttpClient client = module.okHttpClient.newBuilder().addInterceptor(new HeaderInterceptor(headers)).build();
		Retrofit retrofit = new Retrofit.Builder().baseUrl(module.baseUrl).client(client)
				.addConverterFactory(MoshiConverterFactory.create(module.moshi))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
		Objects.requireNonNull(retrofit, "Cannot return null from a non-@Nullable @Provides method");
		return retrofit;
	}
}
