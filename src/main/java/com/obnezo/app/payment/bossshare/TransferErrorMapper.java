/*
 * Error-resume function for a TopUp Single. An HTTP error whose body parses to a GenericStatus of
 * not_allowed becomes a BossShareException with code 1 and that reason. Any other throwable is
 * emitted again unchanged.
 */
package com.obnezo.app.payment.bossshare;

import static com.obnezo.app.payment.bossshare.api.response.ValidateTransfer.FailedReason.NOT_ALLOWED;

import com.obnezo.app.payment.common.response.GenericStatus;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import retrofit2.HttpException;


public class TransferErrorMapper implements Function<Throwable, Single<TopUp>> {

    public final BossShareController controller;

    public TransferErrorMapper(final BossShareController controller) {
        this.controller = controller;
    }

    @Override
    public Single<TopUp> apply(final Throwable throwable) throws Exception {
        // if a HTTP exception for not allowed
        if (throwable instanceof HttpException) {
            final HttpException ex = (HttpException) throwable;
            // errorBody can be null, in which case status stays null and the original error is
            // returned.
            ResponseBody body = ex.response().errorBody();
            GenericStatus status = null;
            try {
                // Parsing consumes the one-shot body source, so the body cannot be read again
                // after this.
                status = body == null ? null : controller.statusAdapter.fromJson(body.source());
            } catch (Exception ignored) {
                // The body is not a status; the original error is passed on below.
            }
            // NOT_ALLOWED.equals puts the constant first, so a null getStatus() simply fails the
            // test instead of throwing.
            if (status != null && NOT_ALLOWED.equals(status.getStatus())) {
                return Single.error(new BossShareController.BossShareException(1, NOT_ALLOWED));
            }
        }

        // Non-HTTP throwables, unreadable bodies and any other status all end here.
        return Single.error(throwable);
    }
}
