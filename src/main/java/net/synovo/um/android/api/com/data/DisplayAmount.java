/*
 * Holds a pair of amount strings read from JSON, with a default of two empty strings.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class DisplayAmount
{

	public String amount;
	public String rawAmount;
	
	public DisplayAmount()
	{
		this.amount = "";
		this.rawAmount = "";
	}
	
	/**
	 * If "amount" is read but "rawAmount" is missing, getString throws, so amount is set and
	 * rawAmount stays null.
	 */
	public DisplayAmount(JSONObject theJSON)
	{
		try
		{
			this.amount = theJSON.getString("amount");
			this.rawAmount = theJSON.getString("rawAmount");
		}
		catch (Exception ex)
		{
			Logger.log("DisplayAmount:Error saving amounts:" + ex.toString(), 1);
		}
	}
	
	public String toString()
	{
		String ret = "DisplayAmount" +"\n";
		ret += "   Amount:" + this.amount + "\n";
		ret += "   RawAmount:" + this.rawAmount + "\n";
		return ret;
	}
	
}
