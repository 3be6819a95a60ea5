/*
 * Hosts the hub search screen: inflates view_hub into itself, gives the result list a vertical
 * layout, and receives its ConversationListViewModel through setHubViewModel. A back press while
 * expanded clears the search text and filter selection and refreshes the list.
 */
package com.obnezo.app.home.hub;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import net.synovo.um.android.bossrevapp.R;

import unnamed.BackPressHandler;
import unnamed.SearchScreenBinding;
import unnamed.ConversationListViewModel;

public class Hub extends CoordinatorLayout implements BackPressHandler {
  public SearchScreenBinding binding;
  public boolean expanded;

  public Hub(Context context, AttributeSet attrs) {
    super(context, attrs);
    binding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_hub, this, true);

    binding.searchResultList.setLayoutManager(
        new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
  }

  @Override
  public boolean onBackPressed() {
    // Because && binds tighter than ||, this returns true when the hub is collapsed, or when there
    // is no search text and no selected filter. binding.viewModel must already be set.
    if (TextUtils.isEmpty(binding.viewModel.searchBoxModel.text) && binding.viewModel.filterAdapter.getSelectedItems().size() == 0
            || !this.expanded) {
      return true;
    }

    if (!TextUtils.isEmpty(binding.viewModel.searchBoxModel.text)) {
      binding.viewModel.searchBoxModel.setText(null);
    }

    // The list is refreshed only after filters were cleared; clearing the search text alone
    // triggers no refresh here.
    if (binding.viewModel.filterAdapter.getSelectedItems().size() > 0) {
      binding.viewModel.filterAdapter.clearSelection();
      binding.viewModel.refreshList();
    }

    return false;
  }

  public void setHubViewModel(ConversationListViewModel contactListViewModel) {
    binding.setViewModel(contactListViewModel);
  }
}
