/*
 * Provider that builds a Retrofit-backed CreditCardGetApi on each get call, from the held module
 * and the injected Retrofit instance.
 */
package unnamed;

import com.obnezo.app.payment.creditcard.api.CreditCardGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CreditCardApiProvider implements Provider {
   public final CacheControlInterceptors module;
   public final Provider<Retrofit> retrofit;

   public CreditCardApiProvider(CacheControlInterceptors module, Provider<Retrofit> retrofit) {
      this.module = module;
      this.retrofit = retrofit;
   }

   @Override
   public Object get() {
      CreditCardGetApi api = RetrofitServiceFactory.createService(this.module, this.retrofit.get(), "retrofit", CreditCardGetApi.class, "create(...)");
      // A null from the factory raises NullPointerException with this message, instead of
      // returning null to the injection graph.
      Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
      return api;
   }
}
