package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.AppLogger;

/**
 * Only closes the alert raised by ErrorEvent. The history is not requested again.
 */
class FundingHistoryActivity$1 implements View.OnClickListener {

  private FundingHistoryActivity activity;

  FundingHistoryActivity$1(FundingHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    AppLogger.log("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
    this.activity.stopAlertDialog();
  }
}
