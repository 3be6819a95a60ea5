/*
 * Supplies the maintenance status API on request. On each get, it pulls a Retrofit instance from
 * the injected provider and asks it to create an implementation of ServiceStatusGetApi. Null is
 * never returned.
 */
package unnamed;

import com.obnezo.app.maintenance.ServiceStatusGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceStatusApiFactory implements Provider {
  public final ServiceModule module;

  public final Provider<Retrofit> retrofitProvider;

  public ServiceStatusApiFactory(ServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public Object get() {
    ServiceModule module = this.module;
    Retrofit retrofit = retrofitProvider.get();
    Objects.requireNonNull(module);
    // Retrofit builds a proxy from the interface's annotations, so a new instance is created on
    // each call.
    ServiceStatusGetApi api = retrofit.create(ServiceStatusGetApi.class);
    Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
