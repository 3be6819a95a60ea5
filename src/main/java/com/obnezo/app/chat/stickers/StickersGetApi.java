/*
 * Retrofit calls for stickers: one parses metadata into StickersMetadataResponse, and the other
 * downloads any given URL as a raw body.
 */
package com.obnezo.app.chat.stickers;

import com.obnezo.app.chat.stickers.data.StickersMetadataResponse;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StickersGetApi
{
    @GET("metadata")
    Single<StickersMetadataResponse> getStickersMetadata();

    @GET
    Single<ResponseBody> downloadFile( @Url String url );
}
