/*
 * Retrofit GET endpoint that returns, as an RxJava Single, the countries supported for an
 * application id, with the body parsed by Moshi.
 */
package com.obnezo.auth.internal

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface DtcAuthGetApi {
  @GET("auth/v1/supportedcountries")
  @Headers("Accept: application/json; charset=utf-8")
  fun getSupportedCountries(@Query("application_id") applicationId: String): Single<SupportedCountriesResponse>

  /**
   * supported_countries is non-nullable here, so a missing or null array fails parsing.
   */
  @JsonClass(generateAdapter = true)
  @Keep
  data class SupportedCountriesResponse(@field:Json(name = "supported_countries") val supportedCountries: Array<String>)
}
