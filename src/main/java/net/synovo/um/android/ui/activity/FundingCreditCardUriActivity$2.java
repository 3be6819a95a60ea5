package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.AppLogger;

/**
 * Only closes the alert raised in ErrorEvent from DlgErrorData.
 */
class FundingCreditCardUriActivity$2 implements View.OnClickListener {

  private FundingCreditCardUriActivity activity;

  FundingCreditCardUriActivity$2(FundingCreditCardUriActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppLogger.log("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
    this.activity.stopAlertDialog();
  }
}
