/*
 * Shows the language list through a LanguagesAdapter and reacts when a new language is picked. On
 * a change it records LanguageChanged in the app preferences and finishes. When the activity is
 * destroyed with that flag set, it signals the ResultReceiver passed in by the caller.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.ListView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.ui.adapter.LanguagesAdapter;
import net.synovo.um.android.util.PrefsUtils;

public class LanguagesActivity
  extends BaseActivity
  implements LanguagesAdapter.LanguageChangeListener
{
  public static final String TAG = LanguagesActivity.class.getSimpleName();
  private LanguagesAdapter adapter;
  private ResultReceiver resultReceiver;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    a_2.c("LanguagesActivity- onCreate", 5);
    try
    {
      if ((getIntent() != null) && (getIntent().getExtras() != null)) {
        // The receiver is optional. Without extras it stays null, and onDestroy signals nothing.
        this.resultReceiver = ((ResultReceiver)getIntent().getExtras().getParcelable("EXTRA_RESULT_RECEIVER"));
      }
      setContentView(bi.X);
      setToolbarWithTitle(0, 0, "Languages");
      // RESULT_OK is set before any choice, so the caller gets it whether or not the language
      // changes.
      setResult(RESULT_OK);
      this.adapter = new LanguagesAdapter(this);
      ListView listView = (ListView)findViewById(as.kw);
      if (listView != null)
      {
        listView.setChoiceMode(1);
        listView.setAdapter(this.adapter);
        listView.setSelection(0);
      }
    }
    catch (Throwable throwable)
    {
      a_2.a(throwable);
    }
  }

  @Override
  protected void onResume()
  {
    overridePendingTransition(a_2.j, a_2.h);
    super.onResume();
    a_2.c("LanguagesActivity- onResume", 5);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    a_2.c("LanguagesActivity- onPause", 5);
    overridePendingTransition(a_2.h, a_2.l);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    a_2.c("LanguagesActivity- onDestroy", 5);
    // The flag is read from preferences and not cleared here, so any LanguageChanged value saved
    // earlier also triggers send(0, null).
    if ((getAppPreferences() != null) && (getAppPreferences().getBoolean("LanguageChanged", false)) && (this.resultReceiver != null)) {
      this.resultReceiver.send(0, null);
    }
  }

  @Override
  public void onStart()
  {
    a_2.c("LanguagesActivity - onStart", 5);
    try
    {
      // Exceptions from the base onStart are caught so the screen still opens.
      super.onStart();
    }
    catch (Exception e)
    {
      a_2.a(e);
    }
  }

  @Override
  public void onStop()
  {
    a_2.c("LanguagesActivity - onStop", 5);
    try
    {
      super.onStop();
    }
    catch (Exception e)
    {
      a_2.a(e);
    }
  }

  @Override
  public void isLanguageChanged(boolean changed)
  {
    if (changed)
    {
      // The adapter's languages are reset and reloaded. HomePageSelection and the
      // EXTRA_APPBOY_NEWSFEED_UNREAD extra are cleared, and the flag is saved before finish, so
      // onDestroy finds it set.
      this.adapter.resetLanguages();
      this.adapter.loadLanguages();
      PrefsUtils.save(getAppPreferences().edit().putBoolean("LanguageChanged", true));
      PrefsUtils.save(getAppPreferences().edit().remove("HomePageSelection"));
      if ((IdtApplication)getApplication() != null) {
        ((IdtApplication)getApplication()).clearExtra("EXTRA_APPBOY_NEWSFEED_UNREAD");
      }
      finish();
    }
  }
}
