/*
 * Retrofit interface that fetches one place by its reference, sending the caller-supplied
 * Authorization header. Moshi binds the JSON fields by their @Json names into PlaceResponse, which
 * is read as an immutable result.
 */
package com.obnezo.sdk.conversations;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface PlaceGetApi {
    @GET("search/places/{reference}")
    Single<PlaceResponse> getPlace(@Header("Authorization") String authHeader, @Path("reference") String reference);

    @Keep
    class PlaceResponse {
        @Json(name = "address")
        public final String address;

        @Json(name = "id")
        public final String id;

        @Json(name = "lat")
        public final float lat;

        @Json(name = "lng")
        public final float lng;

        @Json(name = "name")
        public final String name;

        @Json(name = "phone")
        public final String phone;

        @Json(name = "reference")
        public final String reference;

        @Json(name = "types")
        public final String types;

        /**
         * Parameter order differs from field order: reference comes first and id last, so
         * positional callers must follow this order.
         */
        public PlaceResponse(String reference, String types, float lat, float lng, String phone, String name, String address, String id) {
            this.reference = reference;
            this.types = types;
            this.lat = lat;
            this.lng = lng;
            this.phone = phone;
            this.name = name;
            this.address = address;
            this.id = id;
        }
    }
}
