package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.AppLogger;

/**
 * Closes the alert shown by init when the funding URL label is missing.
 */
class FundingCreditCardUriActivity$1 implements View.OnClickListener {

  private FundingCreditCardUriActivity activity;

  FundingCreditCardUriActivity$1(FundingCreditCardUriActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AppLogger.log(FundingCreditCardUriActivity.TAG + " - init - missing url alertDialog - onClick - " + v.getTag(), 5);

    this.activity.stopAlertDialog();
  }
}
