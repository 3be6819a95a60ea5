/*
 * Holds one stored payment card read from JSON. The raw card-type code is kept in chrCardType and
 * a display name in cardType. The display name comes from the creditCardTypes table of the
 * AccountData instance for the app context. setCCType and saveValue recompute it whenever the code
 * changes, so the two fields stay in step. Missing string fields read as empty through the
 * null-checking getter.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.MobileApi;

import org.json.JSONObject;

public class PaymentCard extends MobileData {

	
	public String cardToken;
	public String cardId;
	public String cardType;
	public String cardExpirationDate;
	public String cardIssuingBank;
	public String cardValidationCode;
	public boolean isDefault;
	/**
	 * Never null after either constructor.
	 */
	public BillingAddress billingAddress;
	public String chrCardType;
	public String cardDisplay;

    public PaymentCard() {
		super ();
		
		cardToken = "";
		cardId = "";
		cardType = "";
		chrCardType = "";
		cardExpirationDate = "";
		cardIssuingBank = "";
		cardValidationCode = "";
		isDefault = false;
		billingAddress = new BillingAddress();
		cardDisplay = "";
		
	}
	
	public PaymentCard(JSONObject cardObject) {
		super(cardObject);
		
		cardToken = getString("cardToken", true);
		cardId = getString("cardId", true);
		chrCardType = getString("cardType", true);
		// Convert to full descriptor
		cardType = AccountData.getInstance(MobileApi.getContext()).creditCardTypes.getCCFullName(chrCardType);
		cardExpirationDate = getString("cardExpirationDate", true);
		cardIssuingBank = getString("cardIssuingBank", true);
		cardValidationCode = getString("cardValidationCode", true);
		isDefault = getBoolean("isDefault");
		
		// A missing billingAddress key gives an empty JSON object, so a BillingAddress is still
		// built.
		JSONObject billingInfoObject = getJSONObject("billingAddress");
		billingAddress = new BillingAddress(billingInfoObject);
		cardDisplay = getString("cardDisplay", true);
	}
		
	/**
	 * Re-derives the display name from the stored code; PaymentCards calls this for each card
	 * after a language change.
	 */
	public void setCCType() {
		cardType = AccountData.getInstance(MobileApi.getContext()).creditCardTypes.getCCFullName(chrCardType);
	}
	/**
	 * Field names match in any letter case, and unknown names or null data leave the card
	 * unchanged. cardToken, cardId, isDefault and billingAddress can't be set here.
	 */
	public void saveValue(String aFieldname, String aData) {
		if (aData == null) return;
		if (aFieldname.equalsIgnoreCase("cardExpirationDate")) cardExpirationDate = aData;
		else 
		if (aFieldname.equalsIgnoreCase("cardValidationCode")) cardValidationCode = aData;
		else
		if (aFieldname.equalsIgnoreCase("cardIssuingBank")) cardIssuingBank = aData;
		else
		if (aFieldname.equalsIgnoreCase("cardType")) {
			chrCardType = aData;
			cardType = AccountData.getInstance(MobileApi.getContext()).creditCardTypes.getCCFullName(chrCardType);
		} else
		if (aFieldname.equalsIgnoreCase("cardDisplay")) cardDisplay = aData;
	}

	public String toString() {
		String theData = "   PaymentCard:\n";
		theData += "      cardToken:" + cardToken + "\n";
		theData += "      cardId:" + cardId + "\n";
		theData += "      cardType:" + cardType + "\n";
		theData += "      chrCardType:" + chrCardType + "\n";
		theData += "      cardDisplay:" + cardDisplay + "\n";
		theData += "      cardExpirationDate:" + cardExpirationDate + "\n";
		theData += "      cardIssuingBank:" + cardIssuingBank + "\n";
		theData += "      cardValidationCode:" + cardValidationCode + "\n";
		theData += "      isDefault:" + isDefault + "\n";
		theData += billingAddress.toString() + "\n";
		return theData;
	}
	
}
