package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.view.View;

import bo.app.ViewIds;

import net.synovo.um.android.ui.adapter.FavoritesPagerAdapter;
import net.synovo.um.android.ui.listener.SingleClickListener;

class FavoriteCarouselItemFragment$1
  extends SingleClickListener
{
  private FavoriteCarouselItemFragment fragment;

  FavoriteCarouselItemFragment$1(FavoriteCarouselItemFragment paramFavoriteCarouselItemFragment)
  {
    fragment = paramFavoriteCarouselItemFragment;
  }
  
  @Override
  public void onSingleClick(View paramView)
  {
    Activity localActivity = fragment.getActivity();
    // Clicks are ignored while the activity is finishing or the fragment is being removed. They
    // are also ignored when the argument listener is a ClickGuard that reports this position as
    // not clickable. Any other listener, or none, allows the click.
    if ((paramView != null) && (localActivity != null) && (!localActivity.isFinishing()) && (!fragment.isRemoving()) && ((fragment.argumentListener == null) || (!(fragment.argumentListener instanceof FavoritesPagerAdapter.ClickGuard)) || ((FavoritesPagerAdapter.ClickGuard) fragment.argumentListener).isClickable(fragment.position)))
    {
      int i = paramView.getId();
      if (i == ViewIds.favoriteAvatar) {
        fragment.requestCall();
      } else if (i == ViewIds.favoriteAddButton) {
        fragment.openAddFavorite();
      }
    }
  }
}
