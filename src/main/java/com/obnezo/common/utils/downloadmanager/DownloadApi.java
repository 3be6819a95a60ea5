/*
 * Retrofit service with one streaming GET to an absolute URL that tags the request with a
 * download-identifier header and returns the raw response for the caller to read.
 */
package com.obnezo.common.utils.downloadmanager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Service to download a file from server
 */
public interface DownloadApi {

    @Streaming
    @GET
    Observable<Response<ResponseBody>> download(@Url String url, @Header("download-identifier") String id);
}
