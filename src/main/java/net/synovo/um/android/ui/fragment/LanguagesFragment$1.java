package net.synovo.um.android.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import net.synovo.um.android.ui.activity.SorryActivity;
import net.synovo.um.android.ui.activity.SplashActivity;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.util.PrefsUtils;

class LanguagesFragment$1 implements View.OnClickListener {
  private boolean activitySorry;
  private LanguagesFragment fragment;
  private String locale;

  LanguagesFragment$1(LanguagesFragment paramLanguagesFragment, String paramString, boolean paramBoolean) {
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
