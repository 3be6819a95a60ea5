/*
 * An ErrorData that can also carry a dialog label. The constructors mirror ErrorData's and then
 * set the context and label, and toString appends the label or "null".
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.util.Logger;

public class DlgErrorData extends ErrorData {
	public DlgLabel dlgLabel;
	
	public DlgErrorData(Context theContext, DlgLabel theDlgLabel) {
		super(theContext);
		dlgLabel = theDlgLabel;
	}
	
	public DlgErrorData(Context theContext) {
		super(theContext);
		
		dlgLabel = null;
	}
	
	/**
	 * The copy constructor of ErrorData does not copy a context, so it is set here. errorRequest
	 * comes back as "".
	 */
	public DlgErrorData(Context theContext,ErrorData theErrorData){
		super(theErrorData);
		
		this.theContext = theContext;
		this.dlgLabel = null;
	}
	
	/**
	 * theContext stays null with this constructor.
	 */
	public DlgErrorData(ErrorData theErrorData){
		super(theErrorData);
		dlgLabel = null;
	}
	
	public DlgErrorData(Context theContext,int theStatusCode, String theErrorDescription, DlgLabel theDlgLabel) {
		super(theStatusCode, theErrorDescription);
		
		this.theContext = theContext;
		this.dlgLabel = theDlgLabel;
		// The log line calls toString on the label, so passing a null label throws
		// NullPointerException; use a constructor without a label instead.
		Logger.log("DlgErrorData:new dlgLabel:" + this.dlgLabel.toString(), 4);
	}
	
	public DlgErrorData(Context theContext,int theStatusCode, String theErrorDescription) {
		super(theStatusCode, theErrorDescription);
		
		this.theContext = theContext;
		this.dlgLabel = null;
	}
	
	/**
	 * Leaves theContext null and, like the constructor above, needs a non-null label because of
	 * the log line.
	 */
	public DlgErrorData(int theStatusCode, String theErrorDescription, DlgLabel theDlgLabel) {
		super(theStatusCode, theErrorDescription);
		
		this.dlgLabel = theDlgLabel;
		Logger.log("DlgErrorData:new dlgLabel:" + this.dlgLabel.toString(), 4);
	}
	
	public void setDlgLabel(DlgLabel theDlgLabel) {
		this.dlgLabel = theDlgLabel;
	}
	
	/**
	 * Unlike ErrorData.toString, this omits errorRequest.
	 */
	public String toString() {
		String toString;
		
		toString = "Status Code:"+statusCode+"\n";
		toString += "Error Description:"+errorDescription+"\n";
		toString += "Error Reason:"+errorReason+"\n";
		toString += "Error Code:"+errorCode+"\n";
		toString += "Error Status:"+ errorStatus+"\n";

		if (dlgLabel == null) {
			toString += "DlgLabel:null";
		}
		else {
			toString += "DlgLabel:"+dlgLabel.toString();
		}

		return toString;
	}
}
