package net.synovo.um.android.ui.activity;

import net.synovo.um.android.util.KeyboardHelper;

/**
 * Hides the keyboard for the voucher field, running on the UI thread.
 */
class FundingPrepaidCardActivity$4 implements Runnable
{
    private FundingPrepaidCardActivity activity;
    FundingPrepaidCardActivity$4(FundingPrepaidCardActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Checked again here because the activity may finish between posting and running.
        if (this.activity.voucherInput != null && !this.activity.isFinishing()) {
            KeyboardHelper.setKeyboardVisible(this.activity, this.activity.voucherInput, false);
        }
    }
}
