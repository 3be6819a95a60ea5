package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.widget.AbsListView;

import net.synovo.um.android.util.KeyboardHelper;

class FriendForeverSelectFragment$3
  implements AbsListView.OnScrollListener
{
  private FriendForeverSelectFragment fragment;

  FriendForeverSelectFragment$3(FriendForeverSelectFragment paramFriendForeverSelectFragment)
  {
    fragment = paramFriendForeverSelectFragment;
  }
  
  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    Activity localActivity = fragment.getActivity();
    // The keyboard is hidden when the list starts a touch scroll (1) or a fling (2). The idle
    // state (0) is ignored.
    if ((fragment.searchField != null) && (localActivity != null) && (!localActivity.isFinishing()) && (!fragment.isRemoving()) && ((paramInt == 1) || (paramInt == 2))) {
      KeyboardHelper.setKeyboardVisible(localActivity, fragment.searchField, false);
    }
  }
}
