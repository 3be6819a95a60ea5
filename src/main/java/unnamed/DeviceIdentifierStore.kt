package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.WorkerThread
import androidx.preference.PreferenceManager
import io.reactivex.Single
import java.util.UUID

/**
 * Holds and provides device and application installation specific identifiers.
 */
open class DeviceIdentifierStore(private val context: Context, private val deviceUniqueIdKey: String, private val installationIdKey: String,
                                     private val udidKey: String) {
  /**
   * In-memory copy, read and written only under the lock in getInstallationId.
   */
  private var cachedInstallationId: String? = null

  @NonNull
  @WorkerThread
  open fun getInstallationId(): String {
    synchronized(this) {

      // A value that contains the package name counts as invalid. It is never returned and gets
      // replaced by a new UUID.
      if (cachedInstallationId != null && !cachedInstallationId!!.contains(context.packageName)) {
        return cachedInstallationId!!
      }
      val preferences = PreferenceManager.getDefaultSharedPreferences(context)
      // The stored device unique id is removed before every read.
      clearInvalidId(preferences)
      cachedInstallationId = preferences.getString(installationIdKey, null)
      if (cachedInstallationId != null && !TextUtils.isEmpty(cachedInstallationId) && !cachedInstallationId!!.contains(context.packageName)
      ) {
        return cachedInstallationId!!
      }
      cachedInstallationId = UUID.randomUUID().toString()
      // apply writes in the background. The new id is cached and returned even if the disk write
      // later fails.
      preferences.edit().putString(installationIdKey, cachedInstallationId).apply()
      return cachedInstallationId!!
    }
  }

  /**
   * Returns an UDID which is a random ID value that is generated and then saved to preferences.
   * It is not intended to be a unique device identifier; a stored valid value is reused.
   */
  @Nullable
  @WorkerThread
  open fun getUdid(): String? {
    // Not cached and not locked, so every call reads preferences again.
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    clearInvalidId(preferences)
    var udid = preferences.getString(udidKey, null)
    if (!TextUtils.isEmpty(udid) && udid != null && !udid.contains(context.packageName)) {
      return udid
    }
    udid = UUID.randomUUID().toString()
    // commit writes synchronously. A failed write returns null instead of an id the store did not
    // keep.
    return if (preferences.edit().putString(udidKey, udid).commit()) {
      udid
    } else null
  }

  open fun getInstallationIdSingle(): Single<String> {
    // Nothing runs until subscription, and the work happens on the subscriber's scheduler.
    return Single.fromCallable(TokenCallable(this, 1)).map { it as String }
  }

  // Removes a stored device unique id, if there is one.
  fun clearInvalidId(preferences: SharedPreferences) {
    val uniqueId = preferences.getString(deviceUniqueIdKey, null)
    // commit blocks until the removal is written.
    if (uniqueId != null && uniqueId.isNotEmpty()) {
      preferences
        .edit()
        .remove(deviceUniqueIdKey)
        .commit()
    }
  }
}
