/*
 * Forwards a click to the owning KeypadFragment, but only while the fragment is still attached to
 * a live activity and is not being removed.
 */
package net.synovo.um.android.ui.fragment;

import android.view.View;

class KeypadFragment$1 implements View.OnClickListener {
  private KeypadFragment fragment;

  KeypadFragment$1(KeypadFragment paramKeypadFragment) {
    this.fragment = paramKeypadFragment;
  }

  @Override
  public void onClick(View paramView) {
    // Returns early on a null view, a missing or finishing activity, or a fragment being removed,
    // so access$2900 never runs against a detached fragment.
    if ((paramView == null) || (this.fragment.getActivity() == null) || ((this.fragment.getActivity() != null) && (this.fragment.getActivity().isFinishing())) || (this.fragment.isRemoving()))
      return;
    KeypadFragment.access$2900(this.fragment);
  }
}
