package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.a_2;

import net.synovo.um.android.api.com.RechargeAttempts;

import org.json.JSONObject;

/**
 * Confirmation dialog handler. Every button closes the dialog, and only the primary button starts
 * the recharge.
 */
class FundingPrepaidCardActivity$3 implements View.OnClickListener
{
    private FundingPrepaidCardActivity activity;
    FundingPrepaidCardActivity$3(FundingPrepaidCardActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        a_2.c("FundingPrepaidCardActivity - RechargeAttemptsEvent - Dialog - onClick", 5);
        this.activity.stopAlertDialog();
        if (v != null) {
            a_2.c("FundingPrepaidActivity - RechargeAttemptsEvent -  Dialog - onClick - " + v.getTag(), 5);
            if (v.getTag().equals("alert_dialog_pributton_tag")) {
                this.activity.showProgressDialog(true);
                // Set before rechargeVoucher so that the answer is treated as the recharge result
                // and shows the receipt.
                this.activity.submitState = 2;
                RechargeAttempts ra = RechargeAttempts.getInstance(this.activity.getApplicationContext());
                try {
                    JSONObject input = new JSONObject();
                    // the service expects the code without dashes
                    input.put("voucherCode", this.activity.voucherCode.replace("-",""));
                    ra.rechargeVoucher(this.activity, input);
                } catch (Exception e) {
                    a_2.a(e);
                }
            }
        }
    }
}
