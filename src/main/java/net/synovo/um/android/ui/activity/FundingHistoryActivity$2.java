package net.synovo.um.android.ui.activity;

import android.view.View;

import bo.app.ViewIds;

import net.synovo.um.android.ui.listener.SingleClickListener;

/**
 * Shared click handler for the filter buttons and the empty-view button. It does nothing for a
 * null view or while the activity is finishing.
 */
class FundingHistoryActivity$2 extends SingleClickListener {

  private FundingHistoryActivity activity;

  FundingHistoryActivity$2(FundingHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSingleClick(View v) {

    if (null != v) {
      if (null != this.activity) {
        if (!this.activity.isFinishing()) {
          int id = v.getId();

          // A filter tap refreshes only when it differs from the filter last applied. refreshTable
          // then reads the newly checked id.
          if (id == ViewIds.filterOutgoing &&
              this.activity.checkedFilterId != ViewIds.filterOutgoing)
          {

            this.activity.refreshTable();
          } else
          if (id == ViewIds.filterIncoming &&
                  this.activity.checkedFilterId != ViewIds.filterIncoming)
          {

            this.activity.refreshTable();
          } else
          if (id == ViewIds.filterAll &&
                  this.activity.checkedFilterId != ViewIds.filterAll)
          {

            this.activity.refreshTable();
          } else
          if (id == ViewIds.emptyViewButton)
          {

            this.activity.onBackPressed();
          }
        }
      }
    }
  }
}
