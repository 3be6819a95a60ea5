/*
 * Reads a recharge attempt's outcome from JSON into public string fields: the attempt id and
 * status, the balance before and after, the available balance, amount, bonus and card id, each in
 * display and raw form, plus a partial flag. Every field starts empty or false, so the no-argument
 * constructor yields a blank result, and a missing key also gives an empty string or false.
 */
package net.synovo.um.android.api.com.response;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.data.AccountData;

import org.json.JSONObject;

public class RechargeAttemptsResponse  extends MobileResponse{
	 public String rechargeAttemptId = "";
	 public String status = "";
	 public String balance = "";
	 public String rawBalance = "";
	 public String availableBalance = "";
	 public String rawAvailableBalance = "";
	
	 public String prevBalance = "";
	 public String rawPrevBalance = "";
	 public boolean     partial = false;
	 public String amount = "";
	 public String rawAmount = "";
	 public String cardId = ""; 
	 public String bonus = "";
	 public String rawBonus = "";
	 
	 public RechargeAttemptsResponse() { }

	public RechargeAttemptsResponse(JSONObject jsonData) {
		super(jsonData);
		this.rechargeAttemptId = getString("rechargeAttemptId");
		this.status = getString("status");
		this.balance = getString("balance");
		// The JSON keys availBalance and rawAvailBalance map to the fields with the longer
		// availableBalance names.
		this.availableBalance = getString("availBalance");
		this.rawBalance = getString("rawBalance");
		this.rawAvailableBalance = getString("rawAvailBalance");
		this.partial = getBoolean("partial"); 
		this.amount = getString("amount");
		this.rawAmount = getString("rawAmount");
		this.cardId = getString("cardId");
		this.prevBalance = getString("prevBalance");
		this.rawPrevBalance = getString("rawPrevBalance");
		this.bonus = getString("bonus");
		this.rawBonus = getString("rawBonus");
		// The shared hasPayments flag changes only when the key is present; if it is absent, the
		// flag keeps its earlier value rather than being reset to false.
		if ( jsonData.has("hasPayments")) { 
			AccountData.getInstance(MobileApi.getContext()).hasPayments = getBoolean("hasPayments");
		}
	}

	public String toString() {
		String ret = "RechargeAttemptsResponse:\nrechargeAttemptId:" + this.rechargeAttemptId + "\n";
		ret += "status:" + this.status + "\n";
		ret += "Balance:" + this.balance + "\n";
		ret += "availableBalance:" + this.availableBalance + "\n";
		ret += "rawBalance:" + this.rawBalance + "\n";
		ret += "rawAvailableBalance:" + this.rawAvailableBalance + "\n";
		ret += "prevBalance:" + this.prevBalance + "\n";
		ret += "rawPrevBalance:" + this.rawPrevBalance + "\n";
		ret += "partial:" + this.partial + "\n";
		ret += "amount:" + this.amount + "\n";
		ret += "rawAmount:" + this.rawAmount + "\n";
		ret += "cardId:" + this.cardId + "\n";
		ret += "bonus:" + this.bonus + "\n";
		ret += "rawBonus:" + this.rawBonus + "\n";
		return ret;
	}
}
