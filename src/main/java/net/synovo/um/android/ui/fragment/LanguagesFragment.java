/*
 * Shows one language entry that switches the app's locale when tapped. newInstance packs the
 * locale and a restart-target flag into the arguments. onCreateView reads them back and binds a
 * LocaleClickListener. On click, the listener saves the locale under "SelectedLocale" in the
 * fragment's preferences and applies it. It then launches either SorryActivity or SplashActivity
 * with request code 29 and finishes the current activity.
 */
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
   * locale is stored under LOCALE. activitySorry, stored under ACTIVITY_SORRY, decides whether
   * the click restarts through the sorry screen or the splash screen.
   */
  public static final LanguagesFragment newInstance(String locale, boolean activitySorry) {
    LanguagesFragment fragment = new LanguagesFragment();
    // The capacity is only a sizing hint; two entries are stored.
    Bundle args = new Bundle(3);
    args.putString("LOCALE", locale);
    args.putBoolean("ACTIVITY_SORRY", activitySorry);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getArguments() must be non-null, so the fragment has to be created through newInstance;
    // otherwise this line throws NullPointerException.
    String locale = getArguments().getString("LOCALE");
    boolean activitySorry = getArguments().getBoolean("ACTIVITY_SORRY");
    View view = inflater.inflate(LayoutIds.fragmentLanguages, container, false);
    // With no activity attached, the inflated view is returned with no click listener, and the tap
    // does nothing.
    if (this.activity != null) {
      TextView languageText = (TextView)view.findViewById(ViewIds.languageText);
      // The label text is cleared here, so anything shown must be set elsewhere.
      languageText.setText("");
      languageText.setOnClickListener(new LocaleClickListener(this, locale, activitySorry));
    }
    return view;
  }

  /**
   * Holds the values captured at view creation, so a click uses the locale and target chosen in
   * newInstance, not any later state.
   */
  static final class LocaleClickListener implements View.OnClickListener {
    private boolean activitySorry;
    private LanguagesFragment fragment;
    private String locale;

    LocaleClickListener(LanguagesFragment fragment, String locale, boolean activitySorry) {
      this.fragment = fragment;
      this.locale = locale;
      this.activitySorry = activitySorry;
    }

    @Override
    public void onClick(View view) {
      // Re-checks the activity at click time because the fragment may have been detached since the
      // view was built.
      if (this.fragment.activity != null) {
        SharedPreferences.Editor editor = this.fragment.getPreferences().edit();
        // The locale is written to preferences before it is applied, so the stored value is in
        // place before the new activity starts.
        editor.putString("SelectedLocale", this.locale);
        PrefsUtils.save(editor);
        KeyboardHelper.applyLocale(this.fragment.activity, this.locale, false);
        // restart through the sorry or splash screen so the new locale takes effect
        Intent intent;
        if (this.activitySorry)
          intent = new Intent(this.fragment.activity, SorryActivity.class);
        else
          intent = new Intent(this.fragment.activity, SplashActivity.class);
        // The new screen is started from the current activity, which is finished right after, so
        // the user cannot navigate back to a screen still showing the old locale.
        this.fragment.activity.startActivityForResult(intent, 29);
        this.fragment.activity.finish();
      }
    }
  }
}
