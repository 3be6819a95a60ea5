package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import bo.app.ViewIds;

import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.ui.listener.SingleClickListener;

class FriendForeverSelectFragment$2
  extends SingleClickListener
{
  private FriendForeverSelectFragment fragment;

  FriendForeverSelectFragment$2(FriendForeverSelectFragment paramFriendForeverSelectFragment)
  {
    fragment = paramFriendForeverSelectFragment;
  }
  
  @Override
  public void onSingleClick(View paramView)
  {
    Activity localActivity = fragment.getActivity();
    if ((paramView != null) && (localActivity != null) && (!localActivity.isFinishing()) && (!fragment.isRemoving()))
    {
      int i = paramView.getId();
      if (i == ViewIds.clearSearchButton)
      {
        if (fragment.searchField != null)
        {
          // Clearing the text fires the TextWatcher, which switches back to loader 1.
          fragment.searchField.setText("");
          // Focus moves to focusView so the field does not keep it after the keyboard is hidden.
          fragment.searchField.clearFocus();
          if (fragment.focusView != null) {
            fragment.focusView.requestFocus();
          }
          KeyboardHelper.setKeyboardVisible(localActivity, fragment.searchField, false);
        }
      }
      else if ((i == ViewIds.sendRequestButton) && (fragment.sendRequestTask == null) && (fragment.selectedContacts != null))
      {
        // A send starts only when no send task is running, request data exists and at least one
        // contact is selected.
        if ((fragment.requestData != null) && (fragment.selectedContacts.size() > 0))
        {
          FriendForeverSelectFragment.SendRequestTask task = fragment.new SendRequestTask((byte)0);
          // API 11 is HONEYCOMB. From there, the thread pool executor runs the task in parallel
          // instead of serially.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
          } else {
            task.execute(new Void[0]);
          }
          // The task is stored so that further clicks are ignored while it runs.
          fragment.sendRequestTask = task;
        }
      }
    }
  }
}
