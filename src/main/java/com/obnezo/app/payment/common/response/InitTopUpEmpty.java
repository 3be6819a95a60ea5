/*
 * An InitTopUp with every field left at its default. It can carry an optional Throwable, which is
 * null when the no-argument constructor is used.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Nullable;

public class InitTopUpEmpty extends InitTopUp {
    @Nullable
    private Throwable throwable = null;

    public InitTopUpEmpty() {
    }

    public InitTopUpEmpty(@Nullable Throwable throwable) {
        this.throwable = throwable;
    }

    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }
}
