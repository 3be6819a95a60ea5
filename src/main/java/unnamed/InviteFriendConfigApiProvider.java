/*
 * Supplies an InviteFriendConfigGetApi built by RetrofitApis.create from the module and a Retrofit
 * instance. The Retrofit instance is fetched from retrofitProvider on each get call.
 */
package unnamed;

import com.obnezo.app.payment.common.InviteFriendConfigGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InviteFriendConfigApiProvider implements Provider {
  public final CacheControlInterceptors module;

  public final Provider<Retrofit> retrofitProvider;

  public InviteFriendConfigApiProvider(CacheControlInterceptors module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    InviteFriendConfigGetApi api = RetrofitApis.create(module, retrofitProvider.get(),
        "retrofit", InviteFriendConfigGetApi.class, "create(...)");
    // A null result from create becomes a NullPointerException with this message instead of being
    // returned.
    Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
