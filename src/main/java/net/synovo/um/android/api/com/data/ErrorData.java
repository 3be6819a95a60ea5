/*
 * Holds an error result: status code, description, error code, reason, status text and request.
 * Codes default to -1 and strings to "". Apart from the copy constructor, errorStatus is filled
 * from the cached label "E65", and any exception during that lookup leaves it as "".
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;

public class ErrorData {

	public int statusCode;
	public String errorDescription;
	public int errorCode;
	public String errorReason;
	public String errorStatus;
	public String errorRequest;
	/**
	 * Package-private so DlgErrorData in the same package can assign it. Only the Context
	 * constructor here sets it.
	 */
	Context theContext;

	public ErrorData() {
		statusCode    = -1;
		errorDescription = "";
		errorCode = -1;
		errorReason = "";
		errorRequest = "";
		try {
			// No context is passed in, so the label cache is reached through MobileApi's context.
			errorStatus = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue("E65", false);
		} catch (Exception ex) {
			errorStatus = "";
		}
	}
	public ErrorData(Context theContext) {
		this.theContext = theContext;
		statusCode    = -1;
		errorDescription = "";
		errorCode = -1;
		errorReason = "";
		errorRequest = "";
		try {
			errorStatus = CacheLabels.getInstance(this.theContext).getLabelValue("E65", false);
		} catch (Exception ex) {
			errorStatus = "";
		}
	}

    /**
     * Copies five fields but not theContext, resets errorRequest to "", and skips the label
     * lookup. A null argument throws NullPointerException.
     */
    public ErrorData(ErrorData theErrorData){
        statusCode = theErrorData.statusCode;
        errorDescription = theErrorData.errorDescription;
        errorCode = theErrorData.errorCode;
        errorStatus = theErrorData.errorStatus;
        errorReason = theErrorData.errorReason;
		errorRequest = "";
    }

	public ErrorData(int theStatusCode, String theErrorDescription) {
		statusCode = theStatusCode;
		errorDescription = theErrorDescription;
		errorCode = -1;
		errorReason = "";
		errorRequest = "";
		try {
			errorStatus = CacheLabels.getInstance(MobileApi.getContext()).getLabelValue("E65", false);
		} catch (Exception ex) {
			errorStatus = "";
		}
	}
	public String toString() {
		String toString;

		toString = "Status Code:"+statusCode+"\n";
		toString += "Error Description:"+errorDescription+"\n";
		toString += "Error Reason:"+errorReason+"\n";
		toString += "Error Code:"+errorCode+"\n";
		toString += "Error Status:"+errorStatus+"\n";
		toString += "Error Request:"+errorRequest;

		return toString;
	}
}
