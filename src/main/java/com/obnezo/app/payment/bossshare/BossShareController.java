/*
 * Holds the two injected share APIs and a shared Moshi adapter for GenericStatus bodies, on top of
 * BalanceUpdater. Its nested exception carries a numeric code and a reason string.
 */
package com.obnezo.app.payment.bossshare;

import com.obnezo.app.payment.bossshare.api.BossShareGetApi;
import com.obnezo.app.payment.bossshare.api.BossShareModifyingApi;
import com.obnezo.app.payment.common.response.GenericStatus;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import javax.inject.Inject;

import unnamed.BalanceUpdater;

public class BossShareController extends BalanceUpdater {

    public static class BossShareException extends Exception {
        public int code = 0;
        public String reason;

        public BossShareException(final int code, final String reason) {
            this.code = code;
            this.reason = reason;
        }
    }

    @Inject
    public BossShareGetApi getApi;

    @Inject
    public BossShareModifyingApi modifyingApi;

    /**
     * TransferErrorMapper reads HTTP error bodies through this adapter, which is built eagerly
     * once per controller.
     */
    public JsonAdapter<GenericStatus> statusAdapter =
            new Moshi.Builder().build().adapter(GenericStatus.class);


    /**
     * The injector fills getApi and modifyingApi by field injection after this empty constructor
     * runs.
     */
    @Inject
    public BossShareController() {

    }
}
