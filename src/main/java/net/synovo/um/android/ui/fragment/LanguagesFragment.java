package net.synovo.um.android.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.LayoutIds;
import bo.app.ViewIds;

import net.synovo.um.android.ui.activity.SorryActivity;
import net.synovo.um.android.ui.activity.SplashActivity;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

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
      localTextView.setOnClickListener(new LocaleClickListener(this, str, bool));
    }
    return localView;
  }

  static final class LocaleClickListener implements View.OnClickListener {
    private boolean activitySorry;
    private LanguagesFragment fragment;
    private String locale;

    LocaleClickListener(LanguagesFragment paramLanguagesFragment, String paramString, boolean paramBoolean) {
      this.fragment = paramLanguagesFragment;
      this.locale = paramString;
      this.activitySorry = paramBoolean;
    }

    @Override
    public void onClick(View paramView) {
      // A detached fragment ignores the click, since the preferences, the locale change and the
      // restart all go through the activity.
      if (this.fragment.activity != null) {
        SharedPreferences.Editor localEditor = this.fragment.getPreferences().edit();
        localEditor.putString("SelectedLocale", this.locale);
        // Save the chosen locale before applying it and leaving, so it is stored before this
        // activity finishes.
        PrefsUtils.save(localEditor);
        KeyboardHelper.applyLocale(this.fragment.activity, this.locale, false);
        // restart through the sorry or splash screen so the new locale takes effect
        Intent localIntent;
        if (this.activitySorry)
          localIntent = new Intent(this.fragment.activity, SorryActivity.class);
        else
          localIntent = new Intent(this.fragment.activity, SplashActivity.class);
        // Start the next screen first, then finish this one so it does not stay on the back stack.
        this.fragment.activity.startActivityForResult(localIntent, 29);
        this.fragment.activity.finish();
      }
    }
  }
}
