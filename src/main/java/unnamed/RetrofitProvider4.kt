/*
 * A provider that, on every get, builds one of two Retrofit REST interfaces chosen by kind, using
 * an injected OkHttp client and Moshi instance. Both interfaces parse JSON with Moshi, return
 * RxJava2 types, and append a fixed path to the app's API base URL.
 */
package unnamed

import com.obnezo.app.payment.imtu.api.IMTUTopUpApi
import com.obnezo.app.reminder.network.ReminderModifyingApi
import com.squareup.moshi.Moshi
import java.util.Objects
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

// Kind map:
//   0 => ReminderModifyingApi
//   else => IMTUTopUpApi
class RetrofitProvider4(val module: Any, val clientProvider: Provider<OkHttpClient>, val moshiProvider: Provider<Moshi>, val kind: Int) : Provider<Any> {
    override fun get(): Any {
        // Both providers are queried before the branch, so each get builds a new Retrofit instance
        // and a new API object.
        val client = clientProvider.get()
        val moshi = moshiProvider.get()
        return when(kind) {
            0 -> {
                val module0 = module as AdModule
                // The module is only null-checked. If kind and the module's type disagree, the
                // cast above fails first with ClassCastException.
                Objects.requireNonNull(module0)
                val reminderModifyingApi = Retrofit.Builder().baseUrl(AppModule.apiBaseUrl() + "timers/").client(client).addConverterFactory(MoshiConverterFactory.create(moshi)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ReminderModifyingApi::class.java)
                Objects.requireNonNull(reminderModifyingApi, "Cannot return null from a non-@Nullable @Provides method")
                reminderModifyingApi
            }
            else -> {
                val module1 = module as CacheControlInterceptors
                Objects.requireNonNull(module1)
                // newBuilder keeps the shared client's settings and connection pool but raises the
                // read timeout to 60 s for top-up calls only.
                val clientWithTimeout = client.newBuilder().readTimeout(60L, TimeUnit.SECONDS).build()
                val iMTUTopUpApi = Retrofit.Builder().baseUrl(AppModule.apiBaseUrl() + "call-top-up/calltopupapi/").client(clientWithTimeout).addConverterFactory(MoshiConverterFactory.create(moshi)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(IMTUTopUpApi::class.java)
                Objects.requireNonNull(iMTUTopUpApi, "Cannot return null from a non-@Nullable @Provides method")
                iMTUTopUpApi
            }
        }
    }
}
