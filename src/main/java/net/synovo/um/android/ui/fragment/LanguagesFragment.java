package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.LayoutIds;
import bo.app.ViewIds;

public class LanguagesFragment extends BaseFragment {
  public static final String ACTIVITY_SORRY = "ACTIVITY_SORRY";
  public static final String LOCALE = "LOCALE";
  public static final String TAG = LanguagesFragment.class.getSimpleName();

  /**
   * paramString is stored under LOCALE. paramBoolean, stored under ACTIVITY_SORRY, decides whether
   * the click restarts through the sorry screen or the splash screen.
   */
  public static final LanguagesFragment newInstance(String paramString, boolean paramBoolean) {
    LanguagesFragment localLanguagesFragment = new LanguagesFragment();
    Bundle localBundle = new Bundle(3);
    localBundle.putString("LOCALE", paramString);
    localBundle.putBoolean("ACTIVITY_SORRY", paramBoolean);
    localLanguagesFragment.setArguments(localBundle);
    return localLanguagesFragment;
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    String str = getArguments().getString("LOCALE");
    boolean bool = getArguments().getBoolean("ACTIVITY_SORRY");
    View localView = paramLayoutInflater.inflate(LayoutIds.fragmentLanguages, paramViewGroup, false);
    // Without an attached activity, the text is left as inflated and no click handler is set, so
    // taps do nothing.
    if (this.activity != null) {
      TextView localTextView = (TextView)localView.findViewById(ViewIds.languageText);
      localTextView.setText("");
      localTextView.setOnClickListener(new LanguagesFragment$1(this, str, bool));
    }
    return localView;
  }
}
