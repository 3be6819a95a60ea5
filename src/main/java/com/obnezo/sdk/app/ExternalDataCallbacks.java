package com.obnezo.sdk.app;

import com.obnezo.sdk.data.ExternalData;

import java.util.List;

/**
 * Helper implementation of ExternalDataListener.
 *
 * Just extend and override the desired methods.
 */
public class ExternalDataCallbacks implements ExternalDataListener {
    /**
     * Both callbacks do nothing by default, so subclasses override only what they need.
     */
    @Override
    public void onExternalDataStored(List<ExternalData> data) {
    }

    @Override
    public void onExternalDataRequestFinished(AppResponse response) {
    }
}
