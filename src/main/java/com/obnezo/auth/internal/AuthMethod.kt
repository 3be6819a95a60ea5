/*
 * JSON model of an auth method whose three fields are all nullable, so missing keys become null;
 * @Keep spares it from code shrinking.
 */
package com.obnezo.auth.internal

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
internal data class AuthMethod(
  @field:Json(name = "expires_at") val expiresAt: Long?,
  @field:Json(name = "first_method") val firstMethod: Boolean?,
  @field:Json(name = "method_type") val methodType: String?,
)
