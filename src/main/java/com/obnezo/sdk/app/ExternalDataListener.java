package com.obnezo.sdk.app;

import com.obnezo.sdk.data.ExternalData;

import java.util.List;

/**
 * Callbacks from ExternalDataManager. Request results come through each request's result receiver,
 * and stored data comes through the storage listener.
 */
public interface ExternalDataListener {

    /**
     * Portiga Library call this method when the request to fetch the ExternalData from server has finished.
     *
     * @param response The full {@link AppResponse} to the request.
     */
    void onExternalDataRequestFinished(AppResponse response);

    /**
     * Portiga Library call this method when the library finishes storing the ExternalData after reading it from server response.
     *
     * @param externalData The List of {@link ExternalData} that has been stored.
     */
    void onExternalDataStored(List<ExternalData> externalData);

}
