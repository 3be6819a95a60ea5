/*
 * An InitTopUp subclass that adds only an optional Throwable, which the no-argument constructor
 * leaves null.
 */
package com.obnezo.payment.common.response;

public class InitTopUpEmpty extends InitTopUp {
    private Throwable throwable;

    public InitTopUpEmpty() {
        this.throwable = null;
    }

    public InitTopUpEmpty(Throwable throwable) {
        this.throwable = throwable;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
