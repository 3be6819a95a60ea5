/*
 * Holds a status string with an optional name and a retry flag; isSuccess checks the status
 * against the word success.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

@Keep
public class GenericStatus {
    private String status;

    private String name;

    private boolean retry;

    public GenericStatus( String status ) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public boolean getRetry() {
        return retry;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A null status gives false; "SUCCESS" and "Success" both give true, because the comparison
     * ignores case.
     */
    public boolean isSuccess() {
        return status != null && status.equalsIgnoreCase( "success" );
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setRetry( boolean retry ) {
        this.retry = retry;
    }

    public void setStatus( String status ) {
        this.status = status;
    }

    /**
     * Leaves status null, so isSuccess returns false until a status is set.
     */
    public GenericStatus() {
    }
}
