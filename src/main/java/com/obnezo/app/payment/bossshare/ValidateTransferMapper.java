package com.obnezo.app.payment.bossshare;

import com.obnezo.app.payment.bossshare.api.response.ValidateTransfer;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;


/**
 * A disallowed transfer becomes a failed Single with code 1 and the server's reason; an allowed
 * one is emitted.
 */
public class ValidateTransferMapper implements Function<ValidateTransfer, Single<ValidateTransfer>> {

    public ValidateTransferMapper(final BossShareController controller) {

    }

    @Override
    public Single<ValidateTransfer> apply(final ValidateTransfer resp) throws Exception {
        // a transfer that is not allowed is turned into a boss share exception
        if (!resp.isAllowed()) {
            // Code 1 matches the code TransferErrorMapper uses for a not-allowed status.
            return Single.error(new BossShareController.BossShareException(1, resp.getFailedReason()));
        } else if (resp.getUserIds() == null) {
            // never hand on a null list of user ids
            resp.setUserIds(new ArrayList<>());
        }

        // Emits the same response object, with user ids possibly replaced by an empty list.
        return Single.just(resp);
    }
}
