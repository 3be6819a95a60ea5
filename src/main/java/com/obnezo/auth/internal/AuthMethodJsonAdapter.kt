/*
 * Converts AuthMethod to and from a JSON object through Moshi. One delegate adapter per field is
 * built once from the given Moshi. options lists the JSON keys in the order that the index
 * branches in fromJson rely on, so reordering it changes which field each key fills.
 */
package com.obnezo.auth.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

internal class AuthMethodJsonAdapter(moshi: Moshi) : JsonAdapter<AuthMethod>() {

  val options: JsonReader.Options = JsonReader.Options.of("expires_at", "first_method", "method_type")

  val expiresAtAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "expiresAt")

  val firstMethodAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstMethod")

  val methodTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "methodType")

  /**
   * Accepts keys in any order. A repeated key keeps its last value, absent keys leave the field
   * null, and unknown keys are skipped together with their value, so {} yields AuthMethod(null,
   * null, null).
   */
  override fun fromJson(reader: JsonReader): AuthMethod? {
    var expiresAt: Long? = null
    var firstMethod: Boolean? = null
    var methodType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index into options, or -1 for a name not listed there.
      when (reader.selectName(this.options)) {
        0 -> expiresAt = expiresAtAdapter.fromJson(reader)
        1 -> firstMethod = firstMethodAdapter.fromJson(reader)
        2 -> methodType = methodTypeAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AuthMethod(expiresAt, firstMethod, methodType)
  }

  override fun toJson(writer: JsonWriter, value: AuthMethod?) {
    // Throws NullPointerException for a null AuthMethod itself. Null fields go through the
    // nullable delegates, which write JSON null; the writer then drops the key unless it is set to
    // serialize nulls.
    val value_ = Objects.requireNonNull<AuthMethod>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("expires_at")
    expiresAtAdapter.toJson(writer, value_.expiresAt)
    writer.name("first_method")
    firstMethodAdapter.toJson(writer, value_.firstMethod)
    writer.name("method_type")
    methodTypeAdapter.toJson(writer, value_.methodType)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AuthMethod)"
}
