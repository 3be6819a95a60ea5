/*
 * Maps errors from a transfer Single into replacement errors, in the form onErrorResumeNext
 * expects. It parses the body of an HTTP error with the controller's GenericStatus adapter and
 * swaps in a new error only when the status is not_allowed.
 */
package com.obnezo.payment.bossshare;

import com.obnezo.payment.common.response.GenericStatus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * Turns an HTTP error whose body has the "not_allowed" status into a BossShareException.
 */
public final class TransferErrorHandler implements Function<Throwable, SingleSource<?>> {

    /**
     * Supplies the shared GenericStatus adapter used to parse error bodies.
     */
    final BossShareController controller;

    public TransferErrorHandler(BossShareController controller) {
        this.controller = controller;
    }

    @Override
    public SingleSource<?> apply(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            // Reading the body through source() consumes it, since an OkHttp response body can be
            // read only once, so later readers of this error's body get nothing.
            ResponseBody errorBody = error.response().errorBody();
            GenericStatus genericStatus = null;
            try {
                genericStatus = errorBody == null ? null
                        : controller.genericStatusAdapter.fromJson(errorBody.source());
            } catch (Exception ignored) {
                // The body is not a status; the original error is passed on below.
            }
            if (genericStatus != null && "not_allowed".equals(genericStatus.getStatus())) {
                return Single.error(
                        new BossShareController.BossShareException("not_allowed"));
            }
        }
        // Non-HTTP errors, and HTTP errors with no body or another status, reach subscribers as
        // they were.
        return Single.error(throwable);
    }
}
