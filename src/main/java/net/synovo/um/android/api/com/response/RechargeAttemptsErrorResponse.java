/*
 * Reads a recharge error's code, status, message, reason and related fields, then resolves the
 * code to a label text from the label cache. When that text starts with DLG, it also builds a
 * DlgLabel from it.
 */
package net.synovo.um.android.api.com.response;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class RechargeAttemptsErrorResponse extends MobileResponse {
	  public String errorCode;
	  public String errorStatus;
	  public String status;
	  public String message;
	  public String reason;
	  public boolean resource;
	  public String property;
	  public DlgLabel dlgLabel = null;
	  
	  public RechargeAttemptsErrorResponse(JSONObject jsonData) {
		  super(jsonData);
		  this.errorCode = getString("errorCode");
		  this.status = getString("status");
		  this.message = getString("message");
		  this.reason = getString("reason");
		  this.resource = getBoolean("resource");
		  this.property = getString("property"); 
	
		// getString yields "" for a missing code, so that case reaches the lookup with the key
		// "E".
		if (this.errorCode != null) {
			//label keys for error codes carry an "E" prefix
			String errCode = this.errorCode;
			// For example, an errorCode of "1042" is looked up as "E1042", while "E1042" is used
			// unchanged.
			if (!errCode.startsWith("E") ) 
				errCode = "E" + errCode;
			
			this.errorStatus = CacheLabels.getInstance(
					MobileApi.getContext()).getLabelValue(errCode);
			if (this.errorStatus.startsWith("DLG")) {
				Logger.log("RechargeAttemptsErrorResponse:creating DLGLabel:" + this.errorStatus + ":",4);
				dlgLabel = new DlgLabel(this.errorStatus);
			}
			
			} else { 
				this.errorStatus = "";
			}
	  }
	  public String toString() {
		  String ret = "RechargeAttemptsErrorResponse:\nerrorCode:" + this.errorCode + "\n";
		  ret += "errorStatus:" + this.errorStatus + "\n";
		  ret += "status:" + this.status + "\n";
		  ret += "message:" + this.message + "\n";
		  ret += "reason:" + this.reason + "\n";
		  ret += "resource:" + this.resource + "\n";
		  ret += "property:" + this.property + "\n";
		  // dlgLabel stays null unless the label text began with DLG.
		  if ( dlgLabel != null ) { 
			  ret += "DlgLabel:" + this.dlgLabel.toString() + "\n";
		  }
		  return ret;
	  }
	 
}
