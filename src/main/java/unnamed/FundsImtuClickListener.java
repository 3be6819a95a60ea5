/*
 * On a click, opens the transaction center from the ImtuFragment and then hides the keyboard for
 * its activity.
 */
package unnamed;

import android.view.View;

import com.obnezo.app.home.funds.imtu.ImtuFragment;

public final class FundsImtuClickListener implements View.OnClickListener {
  public final ImtuFragment fragment;

  public FundsImtuClickListener(ImtuFragment imtuFragment) {
    this.fragment = imtuFragment;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    ImtuFragment imtuFragment = this.fragment;
    // Clicks that arrive while the activity is finishing or destroyed are ignored, so neither step
    // runs on an activity that is going away.
    if (imtuFragment.activity.isFinishing() || imtuFragment.activity.isDestroyed()) {
      return;
    }
    imtuFragment.openTransactionCenter();
    AmountUtils.hideKeyboard(imtuFragment.activity);
  }
}
