/*
 * Converts AuthChallengeRequest to and from JSON for Moshi. Reading matches each key against a
 * fixed option list and hands the value to one shared String adapter. Unknown keys are skipped,
 * and keys that are absent leave their property null. Writing emits the three keys in a fixed
 * order.
 */
package com.obnezo.auth.internal

import com.obnezo.auth.internal.DtcAuthModifyingApi.AuthChallengeRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import unnamed.MoshiAdapterLookup

/**
 * ```kotlin
 * // Adapter for com.obnezo.auth.internal.DtcAuthModifyingApi.AuthChallengeRequest
 * ```
 */
internal class DtcAuthModifyingApi_AuthChallengeRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<AuthChallengeRequest>() {
  /**
   * selectName returns each key's position in this list, and the when branches rely on the indices
   * 0, 1 and 2, so reordering the names means renumbering those branches too.
   */
  @JvmField
  val options: JsonReader.Options =
      JsonReader.Options.of("auth_challenge_mode", "cvv", "cc_last_four_digits")

  /**
   * One nullable String adapter, fetched once per adapter instance, is reused for all three
   * fields.
   */
  @JvmField
  val stringAdapter: JsonAdapter<String?> = MoshiAdapterLookup.adapter(moshi, String::class.java,
      "authChallengeMode", "adapter(...)")

  override fun toString(): String = "GeneratedJsonAdapter(DtcAuthModifyingApi.AuthChallengeRequest)"

  override fun fromJson(reader: JsonReader): AuthChallengeRequest {
    var _reader = reader
    var authChallengeMode: String? = null
    var cvv: String? = null
    var lastDigits: String? = null

    _reader.beginObject()
    while (_reader.hasNext()) {
      // A key outside the options gives -1, so its name and value are both skipped. For example,
      // {"cvv":"123","extra":1} sets only cvv and leaves the other two properties null.
      when (_reader.selectName(options)) {
        0 -> authChallengeMode = stringAdapter.fromJson(_reader)
        1 -> cvv = stringAdapter.fromJson(_reader)
        2 -> lastDigits = stringAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // There is no check for required keys, since every constructor parameter accepts null.
    return AuthChallengeRequest(
        authChallengeMode = authChallengeMode,
        cvv = cvv,
        lastDigits = lastDigits
    )
  }

  override fun toJson(writer: JsonWriter, value: AuthChallengeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written even when a value is null; whether those null entries appear in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("auth_challenge_mode")
    stringAdapter.toJson(writer, value.authChallengeMode)
    writer.name("cvv")
    stringAdapter.toJson(writer, value.cvv)
    writer.name("cc_last_four_digits")
    stringAdapter.toJson(writer, value.lastDigits)
    writer.endObject()
  }
}
