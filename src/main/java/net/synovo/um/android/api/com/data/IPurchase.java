/*
 * Carries one in-app purchase record as four Strings read from a JSON object by fixed key
 * constants, with a no-argument form that sets every field to the empty string and a multi-line
 * toString.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class IPurchase extends MobileData {

	public static final String DISPLAY_CREDIT_AMOUNT = "displayCreditAmount";
	public static final String RAW_CREDIT_AMOUNT = "rawCreditAmount";
	public static final String IPRODUCT_ID = "iProductId";
	public static final String CURRENCY_CODE = "currencyCode";
	public static final String GP_DISPLAY_CREDIT_AMOUNT = "gpDisplayCreditAmount";
	
	public String displayCreditAmount;
    public String rawCreditAmount;
    public String iProductId;
    public String currencyCode;
	
	public IPurchase() {
		super();
		displayCreditAmount = "";
		rawCreditAmount = "";
		iProductId = "";
		currencyCode = "";
	}

	/**
	 * No super call is written, so MobileData's no-argument constructor runs. Keys are read in
	 * order and any exception stops the rest: a missing iProductId keeps both amounts but leaves
	 * iProductId and currencyCode null, which toString prints as "null".
	 */
	public IPurchase(JSONObject dataObject) {
		try {
			displayCreditAmount = dataObject.getString(DISPLAY_CREDIT_AMOUNT);
			rawCreditAmount = dataObject.getString(RAW_CREDIT_AMOUNT);
			iProductId = dataObject.getString(IPRODUCT_ID);
			currencyCode = dataObject.getString(CURRENCY_CODE);
		} catch(Exception e){
			Logger.log("IPurchaseData:Error saving data:"+e.toString(),1);
		}
	}

	@Override
	public String toString(){
		String outText = "IPurchase\n   displayCreditAmount:" + displayCreditAmount + "\n";
		outText = outText + "   rawCreditAmount:" + rawCreditAmount + "\n";
		outText = outText + "   iProductId:" + iProductId + "\n";
		outText = outText + "   currencyCode:" + currencyCode + "\n";
		return outText;
	}
}
