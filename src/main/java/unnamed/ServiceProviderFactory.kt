/*
 * One Provider that builds either a share-media view model or a Retrofit API client, depending on
 * which public constructor was used. Those constructors set caseId to 0 or 1. The third slot holds
 * a Provider in the first case and a ComposeStabilityMarker in the second, which is why it is
 * typed Any. Each get call builds a new object and nothing is cached.
 */
package unnamed

import com.obnezo.app.mw.MagicWordsGetApi
import com.obnezo.common.utils.downloadmanager.DownloadApi
import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class ServiceProviderFactory private constructor(
    val caseId: Int,
    val primaryProvider: Provider<*>,
    val secondaryProvider: Provider<*>,
    val tertiaryProvider: Any
) : Provider<Any> {

    constructor(
        primaryProvider: Provider<*>,
        secondaryProvider: Provider<*>,
        tertiaryProvider: Provider<*>
    ) : this(0, primaryProvider, secondaryProvider, tertiaryProvider)

    constructor(
        composeStabilityMarker: ComposeStabilityMarker,
        primaryProvider: Provider<*>,
        secondaryProvider: Provider<*>
    ) : this(1, primaryProvider, secondaryProvider, composeStabilityMarker)

    override fun get(): Any {
        return when (caseId) {
            0 -> {
                // These provider casts are unchecked, so a provider of the wrong type fails only
                // when its value is used.
                val context = (primaryProvider as Provider<BaseActivity>).get()
                val downloadApi = (secondaryProvider as Provider<DownloadApi>).get()
                val subjectHolder =
                    (tertiaryProvider as Provider<SubjectHolder>).get()
                ShareMediaViewModel(context, downloadApi, subjectHolder)
            }

            else -> {
                val module = tertiaryProvider as ComposeStabilityMarker
                val okHttpClient = (primaryProvider as Provider<OkHttpClient>).get()
                val moshi = (secondaryProvider as Provider<Moshi>).get() as Moshi
                // Throws if the module is null, before the Retrofit client is built.
                Objects.requireNonNull(module)
                // The client combines the injected OkHttp client, a Moshi JSON converter and an
                // RxJava 2 call adapter, so the API methods can return RxJava types.
                val api = Retrofit.Builder()
                    .baseUrl("https://api.example")
                    .client(okHttpClient)
                    .addConverterFactory(MoshiConverterFactory.create(moshi))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MagicWordsGetApi::class.java)
                return Objects.requireNonNull(api, "Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }
}
