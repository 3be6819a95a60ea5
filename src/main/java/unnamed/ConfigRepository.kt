/*
 * Keeps named remote config objects in memory, filled either from a cached JSON envelope in
 * preferences or from a network fetch, and answers lookups by name. refreshConfigs runs the
 * request on the io scheduler, writes the raw response and a timestamp to preferences, then hands
 * the filtered array to storeConfigs. getConfig reads the cache on first use if nothing has been
 * stored yet. The map, the accessed-name set, the loaded flag and the current observer are all
 * guarded by this instance's monitor, and configsReady reports when a stored set is available.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.obnezo.app.config.AnonConfigGetApi
import com.obnezo.app.config.AuthConfigGetApi
import com.obnezo.common.tracking.Tracker
import com.obnezo.common.tracking.TrackingManager
import com.squareup.moshi.Moshi
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfigRepository @Inject constructor(
    appContext: Context,
    authController: AuthSessionManager,
    private val trackingController: TrackingManager,
    private val idProvider: DeviceIdentifierStore,
    moshi: Moshi,
    private val anonConfigGetApi: AnonConfigGetApi,
    private val messagingConsumerKey: String
) {

    /**
     * Holds the raw "configs" response string, its "cachetimestamp" in milliseconds, and the
     * flutter override booleans read below.
     */
    private val configPrefs = JsonPreferences(appContext, "cprefs", moshi)
    /**
     * Starts false. storeConfigs emits true, a forced refresh emits false while its request is
     * pending, and a failed request emits true again if configs were already loaded.
     */
    val configsReady: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /** True once the remote configs have been stored (configsReady holds true). */
    fun isReady(): Boolean = configsReady.value == true

    /** True once configs (cached or fetched) have been read into memory. */
    fun isLoaded(): Boolean = configsLoaded

    /** The store behind the local overrides (flutter_hub_overrided, flutter_ui_overrided). */
    val localStore: JsonPreferences
        get() = configPrefs
    /**
     * Config objects keyed by their "name" field; once a name has been read through getConfig, its
     * entry is never replaced.
     */
    private val configsByName = mutableMapOf<String, JSONObject>()
    /**
     * Names already looked up. Later stores skip these, so a caller keeps seeing one value for the
     * whole session.
     */
    private val accessedConfigs = mutableSetOf<String>()
    private var configsLoaded = false
    /**
     * Observer of the current fetch; while it is not disposed, a non-forced refresh returns
     * without starting another.
     */
    private var configDisposable: Disposable? = null

    /**
     * When set, fetches go through this API instead of the anonymous one.
     */
    var authConfigApi: AuthConfigGetApi? = null

    @WorkerThread
    fun storeConfigs(configs: JSONArray) {
        // Adds each entry whose name has not been read yet, and logs an "activated" event for it
        // if it has a non-blank ab_test_id. It then marks configs loaded and emits true even if
        // nothing was added. getString throws on an entry without "name", so callers pass arrays
        // from filterNamedConfigs.
        synchronized(this) {
            (0 until configs.length())
                .asSequence()
                .mapNotNull { configs.optJSONObject(it) }
                .forEach {
                    val key = it.getString("name")
                    if (!accessedConfigs.contains(key)) {
                        val configId = it.optString("ab_test_id")
                        if (configId.isNotBlank()) {
                            trackingController.logEventWithAttribute("activated", "ab_test_id", configId, Tracker.TrackingType.ABTEST)
                        }
                        configsByName[key] = it
                    }
                }
            configsLoaded = true
            configsReady.onNext(true)
        }
    }

    fun refreshConfigs(force: Boolean) {
        synchronized(this) {
            // With force set, the running fetch is disposed and replaced instead of being reused.
            if (!force && configDisposable?.isDisposed == false) {
                return
            }
            configDisposable?.dispose()
            val observer = object : DisposableMaybeObserver<JSONArray>() {
                override fun onSuccess(configsFromApi: JSONArray) {
                    storeConfigs(configsFromApi)
                    // Disposing marks the fetch finished, so the next non-forced refresh starts a
                    // new one.
                    dispose()
                }

                override fun onError(e: Throwable) {
                    // A replaced, already disposed observer does not re-raise the flag.
                    synchronized(this@ConfigRepository) {
                        // The configs already held stay in use, so the ready flag is set again.
                        if (!isDisposed && configsLoaded) configsReady.onNext(true)
                    }
                    dispose()
                }

                override fun onComplete() {
                    dispose()
                }
            }
            configDisposable = observer

            // For a non-forced call, suppose the timestamp is 10:00 and it is now 10:30. Then
            // 10:00 + 1h > 10:30, so the result is empty and onComplete disposes the observer. A
            // forced call clears the ready flag so listeners wait for fresh data.
            Maybe.just(force).flatMap {
                synchronized(this) {
                    if (!it) {
                        // Skip the request while the cached configs are less than an hour old
                        val lastRefreshTimestamp = configPrefs.prefs.getLong("cachetimestamp", 0)
                        if (lastRefreshTimestamp + TimeUnit.HOURS.toMillis(1) > System.currentTimeMillis()) {
                            return@flatMap Maybe.empty<ResponseBody>()
                        }
                    } else if (configsReady.value == true) configsReady.onNext(false)
                }
                // Both APIs are keyed by the installation id; the anonymous one also sends
                // messagingConsumerKey.
                val request = authConfigApi?.getConfigsAuth(idProvider.getInstallationId())
                    ?: anonConfigGetApi.getConfigsAnon(idProvider.getInstallationId(), messagingConsumerKey)
                request.toMaybe()
            }
                .retryWhen(RetryWithDelay() as io.reactivex.functions.Function<io.reactivex.Flowable<Throwable>, org.reactivestreams.Publisher<*>>)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { responseBody: ResponseBody ->
                    synchronized(this) {
                        // A response for a request that was already replaced or finished is dropped
                        if (observer.isDisposed) {
                            Maybe.empty<JSONArray>()
                        } else {
                            // Body reading and JSON parse errors propagate to onError.
                            val response = responseBody.string()
                            val configs = filterNamedConfigs(JSONObject(response).getJSONArray("config"))
                            // The whole envelope is cached unfiltered; loadCachedConfigs filters
                            // it again on read.
                            configPrefs.prefs.edit().putString("configs", response).apply()
                            configPrefs.prefs.edit().putLong("cachetimestamp", System.currentTimeMillis()).apply()
                            Maybe.just(configs)
                        }
                    }
                }
                .subscribe(observer)
        }
    }

    /**
     * Returns null for an unknown name, but still records it, so a later storeConfigs will not add
     * that name.
     */
    fun getConfig(config: String): JSONObject? {
        synchronized(this) {
            if (!configsLoaded) {
                // The monitor is reentrant, so the nested synchronized blocks in loadCachedConfigs
                // and storeConfigs do not block here.
                storeConfigs(loadCachedConfigs())
            }
            val configSettings = configsByName[config]
            accessedConfigs += config
            return configSettings
        }
    }

    /**
     * The lookup is deferred until subscription and runs on the subscriber's thread.
     */
    fun fetchFlag(configName: String, default: Boolean): Single<Boolean> {
        return Single.fromCallable {
            getBooleanConfig(configName, default)
        }
    }

    val isFlutterHubEnabled: Boolean
        get() = if (configPrefs.prefs.contains("flutter_hub_overrided"))
            configPrefs.prefs.getBoolean("flutter_hub_overrided", false)
        else
            getBooleanConfig("use_flutter_hub", false)

    val isFlutterUiEnabled: Boolean
        get() = if (configPrefs.prefs.contains("flutter_ui_overrided"))
            configPrefs.prefs.getBoolean("flutter_ui_overrided", false)
        else
            getBooleanConfig("use_flutter_ui", false)

    fun loadCachedConfigs(): JSONArray {
        synchronized(this) {
            val prefs = configPrefs.prefs
            val name = prefs.getString("configs", null)
            val configEnvelope = if (name.isNullOrBlank()) null else try {
                JSONObject(name)
            } catch (e: JSONException) {
                // Unparseable cache is cleared and its timestamp reset to 0, so the next
                // non-forced refresh fetches again.
                prefs.edit().putString("configs", null).apply()
                prefs.edit().putLong("cachetimestamp", 0).apply()
                null
            }
            // A missing envelope or "config" array gives an empty array.
            return filterNamedConfigs(configEnvelope?.optJSONArray("config") ?: JSONArray())
        }
    }

    fun getBooleanConfig(configName: String, default: Boolean) : Boolean {
        val config = getConfig(configName)
        // A missing config, or a value the JSON library can't read as a boolean, yields default.
        return config?.optBoolean("value", default) ?: default
    }

    fun filterNamedConfigs(configs: JSONArray) : JSONArray {
        return JSONArray().also {
            for (i in 0 until configs.length()) {
                val config = configs.getJSONObject(i)
                // Only objects with a non-empty name are kept; getJSONObject throws on a
                // non-object element.
                if (!TextUtils.isEmpty(config.optString("name"))) {
                    it.put(config)
                }
            }
        }
    }
}
