package com.obnezo.sdk.server;

import com.obnezo.sdk.data.CallHistoryResponse;
import com.obnezo.sdk.data.CalledCountry;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reads of the calling service (base path "calling/"): the user's call history of one type, and
 * the countries the user has called with how often.
 */
public interface CallHistoryGetApi {
    @GET("callhistories")
    Single<List<CallHistoryResponse>> getCallHistories(@Query("type") int type);

    @GET("calledcountries")
    Single<List<CalledCountry>> getCalledCountries();
}
