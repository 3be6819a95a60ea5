package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import androidx.loader.app.LoaderManager;
import android.text.Editable;
import android.text.TextWatcher;

class FriendForeverSelectFragment$1
  implements TextWatcher
{
  private FriendForeverSelectFragment fragment;

  FriendForeverSelectFragment$1(FriendForeverSelectFragment paramFriendForeverSelectFragment)
  {
    fragment = paramFriendForeverSelectFragment;
  }
  
  @Override
  public void afterTextChanged(Editable paramEditable) {}
  
  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    Activity localActivity = fragment.getActivity();
    if ((paramCharSequence != null) && (localActivity != null) && (!localActivity.isFinishing()) && (!fragment.isRemoving()))
    {
      LoaderManager localLoaderManager = fragment.getLoaderManager();
      if (localLoaderManager != null)
      {
        // Empty text switches from loader 2 back to loader 1 with no arguments. Other text
        // destroys loader 1 and restarts loader 2, so only one of them is active. Each keystroke's
        // restart replaces the previous query.
        if (paramCharSequence.length() == 0)
        {
          localLoaderManager.destroyLoader(2);
          localLoaderManager.restartLoader(1, null, fragment);
        }
        else
        {
          Bundle localBundle = new Bundle();
          // The query is trimmed, so text of only spaces still takes this branch, with an empty
          // name.
          localBundle.putString("name", paramCharSequence.toString().trim());
          localLoaderManager.destroyLoader(1);
          localLoaderManager.restartLoader(2, localBundle, fragment);
        }
        // The clear button is VISIBLE (0) only while there is text and GONE (8) otherwise.
        if (fragment.clearButton != null) {
          if (paramCharSequence.length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
          } else {
            fragment.clearButton.setVisibility(View.GONE);
          }
        }
      }
    }
  }
}
