/*
 * Checks whether a balance transfer to a list of user ids is allowed by posting a validation
 * request, and turns a refused reply into a BossShareException error in the Single. The
 * constructor fills both API fields through PaymentInjection. TransferErrorHandler reuses the
 * shared GenericStatus adapter to parse HTTP error bodies.
 */
package com.obnezo.payment.bossshare;

import com.obnezo.payment.bossshare.api.BossShareGetApi;
import com.obnezo.payment.bossshare.api.BossShareModifyingApi;
import com.obnezo.payment.bossshare.api.response.ValidateTransfer;
import com.obnezo.payment.common.response.GenericStatus;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.BaseController;
import unnamed.PaymentInjection;

public final class BossShareController extends BaseController {

    @Inject
    public BossShareGetApi bossShareGetApi;

    @Inject
    public BossShareModifyingApi bossShareModifyingApi;

    /**
     * Left package-visible so that TransferErrorHandler can read it. It is built from a fresh
     * Moshi with no custom adapters.
     */
    JsonAdapter<GenericStatus> genericStatusAdapter =
            new Moshi.Builder().build().adapter(GenericStatus.class);

    /**
     * Fills both injected API fields, which stay null until this call returns.
     */
    public BossShareController() {
        PaymentInjection.component.inject(this);
    }

    public final Single<ValidateTransfer> validateTransfer(List<String> ids) {
        return requestTransferValidation(ids)
                .flatMap(new Function<ValidateTransfer, SingleSource<? extends ValidateTransfer>>() {
                    @Override
                    public SingleSource<? extends ValidateTransfer> apply(
                            ValidateTransfer validateTransfer) throws Exception {
                        // A refused reply becomes an error that carries the server's failed
                        // reason, so subscribers see it in onError, not onSuccess. For example,
                        // allowed false with reason "child_account" yields a BossShareException
                        // with reason "child_account" and errorCode 1.
                        if (!validateTransfer.isAllowed()) {
                            return Single.error(
                                    new BossShareException(validateTransfer.getFailedReason()));
                        }

                        // Replaces a missing id list with an empty one, so a successful result
                        // never carries a null user id list.
                        if (validateTransfer.getUserIds() == null){
                            validateTransfer.setUserIds(new ArrayList<String>());
                        }

                        return Single.just(validateTransfer);
                    }
                });
    }

    private Single<ValidateTransfer> requestTransferValidation(List<String> ids) {
        // The platform is always sent as "android".
        BossShareModifyingApi.ValidateTransferRequest request =
                new BossShareModifyingApi.ValidateTransferRequest("android", ids);
        return bossShareModifyingApi.validateTransfer(request);
    }

    public static class BossShareException extends Exception {
        /**
         * Defaults to 0, but the only constructor sets it to 1.
         */
        public int errorCode = 0;
        public String reason;

        public BossShareException(String reason) {
            this.errorCode = 1;
            this.reason = reason;
        }
    }

}
