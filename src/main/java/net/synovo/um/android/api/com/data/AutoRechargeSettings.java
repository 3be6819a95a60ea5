/*
 * Holds auto-recharge settings: display amount and threshold, their raw counterparts, and the
 * required and enabled flags. The JSON constructor fills them through MobileData's getters, and
 * the no-argument one gives "0.00" amounts with both flags off. GetTheString resolves a field by
 * case-insensitive name and falls back to AccountData's minimum amount when auto-recharge is
 * disabled.
 */
package net.synovo.um.android.api.com.data;

import net.synovo.um.android.api.com.MobileApi;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class AutoRechargeSettings extends MobileData {

	// data
	public String  amount;
	public String  threshold;
    public boolean required;
    public boolean isEnabled;
    public String  rawAmount;
    public String  rawThreshold;

    public AutoRechargeSettings() {
        amount = "0.00";
        threshold = "0.00";
        required = false;
        isEnabled = false;
        rawAmount = "0.00";
        rawThreshold = "0.00";
    }

    /**
     * Each field is read from the JSON key of the same name after super has taken the object.
     */
    public AutoRechargeSettings(JSONObject data) {

		super(data);

        this.amount      = this.getString("amount", true);
		this.threshold   = this.getString("threshold", true);
        this.required    = this.getBoolean("required");
        this.isEnabled   = this.getBoolean("isEnabled");
        this.rawAmount   = this.getString("rawAmount", true);
        this.rawThreshold   = this.getString("rawThreshold", true);
	}

    public String getAmount()	{
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getThreshold()	{
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public boolean getRequired()	{
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean getEnabled() {
        return this.isEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    /**
     * Only threshold, amount, rawAmount and rawThreshold are matched, so asking for required or
     * isEnabled returns the name itself.
     */
    public String GetTheString(String name) {
        // unknown names are returned unchanged
        String value = name;
        Logger.log("AutoRechargeSettings:GetTheString:" + name,4);

        if(name==null) {
            value = null;
        }
        else if(name.equalsIgnoreCase("threshold")) {
            value = this.threshold;
        }
        else if(name.equalsIgnoreCase("amount")) {
            if (this.isEnabled) {
                value = this.amount;
            } else {

                // When auto-recharge is disabled, the shared account's
                // displayAutoRecharge.minimumAmount() is reported instead of the stored amount.
                value = AccountData.getInstance(MobileApi.getContext()).displayAutoRecharge.minimumAmount();
            }
        }
        else if(name.equalsIgnoreCase("rawAmount")) {
            value = this.rawAmount;
        }
        else if(name.equalsIgnoreCase("rawThreshold")) {
            value = this.rawThreshold;
        }
        return value;
    }

	/**
	 * Lists all six fields, one per line.
	 */
	public String toString() {


		String value = "AutoRechargeSettings\n";

		value = value + "   Amount:" + this.amount + "\n";
		value = value + "   Threshold:" + this.threshold + "\n";
        value = value + "   IsEnabled:" + this.isEnabled + "\n";
        value = value + "   Required:" + this.required + "\n";
        value = value + "   Raw Amount:" + this.rawAmount + "\n";
        value = value + "   Raw Threshold:" + this.rawThreshold + "\n";

		return value;
	}

}
