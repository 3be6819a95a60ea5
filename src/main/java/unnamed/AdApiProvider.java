/*
 * Dependency-injection provider that builds a fresh AdGetApi Retrofit service on each get call.
 * Each call takes an OkHttpClient, a base URL and a Moshi instance from the injected providers. It
 * sets them on a Retrofit builder with a Moshi JSON converter, then hands the builder and the
 * interface class to RetrofitFactory.create.
 */
package unnamed;

import com.obnezo.app.ads.AdGetApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class AdApiProvider implements Provider {

   public final AdModule module;
   public final Provider<OkHttpClient> okHttpClientProvider;
   public final Provider<String> baseUrlProvider;
   public final Provider<Moshi> moshiProvider;

   public AdApiProvider(AdModule module, Provider<OkHttpClient> okHttpClientProvider,
       Provider<String> baseUrlProvider, Provider<Moshi> moshiProvider) {
      this.module = module;
      this.okHttpClientProvider = okHttpClientProvider;
      this.baseUrlProvider = baseUrlProvider;
      this.moshiProvider = moshiProvider;
   }

   @Override
   public Object get() {
      AdModule ad = this.module;
      OkHttpClient okhttp = this.okHttpClientProvider.get();
      String url = this.baseUrlProvider.get();
      Moshi moshi = this.moshiProvider.get();
      // The module is only checked for null and plays no part in building the service.
      Objects.requireNonNull(ad);
      AdGetApi api =
          RetrofitFactory.create(new Retrofit.Builder()
              .baseUrl(url)
              .client(okhttp)
              .addConverterFactory(MoshiConverterFactory.create(moshi)),
              AdGetApi.class);
      // A null service from RetrofitFactory.create fails here with a NullPointerException carrying
      // this message, so null never reaches the injector.
      Objects.requireNonNull(api,
          "Cannot return null from a non-@Nullable @Provides method");
      return api;
   }
}
