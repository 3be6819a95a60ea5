/*
 * Provides one of two objects, chosen by which constructor built it. Kind 0 builds the reminder
 * API from a Retrofit client using the injected OkHttp client, Moshi conversion and RxJava 2 call
 * adapters. Kind 1 builds a SimChangeDetectedViewModel from a session manager, a JSON preferences
 * store and an activity. The field names fit kind 0, so in kind 1 clientProvider holds the session
 * manager, moshiProvider the preferences and source the activity provider.
 */
package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;
import com.obnezo.app.reminder.network.ReminderGetApi;
import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitProvider2 implements Provider
{
   public final int kind;
   public final Provider clientProvider;
   public final Provider moshiProvider;
   public final Object source;
   
   public RetrofitProvider2( AdModule module, Provider client, Provider moshi )
      {
      kind = 0;
      source = module;
      clientProvider = client;
      moshiProvider = moshi;
      }
   
   @Override
   public Object get()
      {
      switch( kind )
         {
         case 0:
            {
            AdModule module = (AdModule) source;
            OkHttpClient client = (OkHttpClient) clientProvider.get();
            Moshi moshi = (Moshi) moshiProvider.get();
            // The module is only null-checked; building the API reads nothing from it.
            Objects.requireNonNull( module );
            ReminderGetApi api = new Retrofit.Builder()
                  .baseUrl( "https://api.backend.example/timers/" )
                  .client( client )
                  .addConverterFactory( MoshiConverterFactory.create( moshi ) )
                  .addCallAdapterFactory( RxJava2CallAdapterFactory.create() )
                  .build()
                  .create( ReminderGetApi.class );
            // Enforces the non-null result that callers of a provides method rely on.
            Objects.requireNonNull( api, "Cannot return null from a non-@Nullable @Provides method" );
            return api;
            }
            
         default:  
            // Each call fetches dependencies from the providers again and builds a new view model;
            // any caching comes from a wrapping provider.
            return new SimChangeDetectedViewModel( (SessionManager) clientProvider.get(), 
                                                   (JsonPreferences) moshiProvider.get(),
                                                   (BaseActivity)((Provider)source).get() );
         }
      }
      
   public RetrofitProvider2( Provider sessionManager, Provider callPriorityStore, Provider activity )
      {
      kind = 1;
      clientProvider = sessionManager;
      moshiProvider = callPriorityStore;
      source = activity;
      }
   }
