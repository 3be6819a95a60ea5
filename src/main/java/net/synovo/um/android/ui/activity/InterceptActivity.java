/*
 * Handles an external dial intent by taking the number from the intent's data URI. If both an
 * account number and a mobile number are stored in the IDT_UMA_PREFERENCES preferences, it hands
 * the number to TabDialpadActivity. Otherwise it opens SplashActivity instead. Every path through
 * onCreate ends in finish. onStart and onStop report to the application.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.util.StringEncryption;
import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.util.PrefsUtils;

public class InterceptActivity
  extends Activity
{
  public static final String TAG = InterceptActivity.class.getSimpleName();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    a_2.c("InterceptActivity - onCreate", 5);
    Intent intent = getIntent();
    a_2.c("InterceptActivity - onCreate - started with action..." + intent.getAction() + " with uri.." + intent.getData() + " and type " + intent.getType(), 5);
    setContentView(bi.aI);
    getWindow().setLayout(-1, -1);
    ((TextView)findViewById(as.mu)).setText("");
    if (intent.getData() != null)
    {
      // The scheme-specific part leaves out the scheme, so a URI such as tel:12345 yields 12345.
      String numberToDial = intent.getData().getSchemeSpecificPart();
      a_2.c("InterceptActivity - onCreate - intent scheme specific data..." + numberToDial, 5);
      SharedPreferences preferences = getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
      String accountNumber = preferences.getString("AccountNumber", "");
      String mobileNumber = preferences.getString("MobilePhoneNumber", "");
      // Values are decrypted only when present and not the text "null". An empty stored value
      // stays empty and leads to the splash screen below.
      if ((accountNumber != null) && (!accountNumber.trim().isEmpty()) && (!accountNumber.equalsIgnoreCase("null"))) {
        accountNumber = StringEncryption.getInstance(getApplicationContext()).decrypt(accountNumber);
      }
      if ((mobileNumber != null) && (!mobileNumber.trim().isEmpty()) && (!mobileNumber.equalsIgnoreCase("null"))) {
        mobileNumber = StringEncryption.getInstance(getApplicationContext()).decrypt(mobileNumber);
      }
      // The account number appears only as *** or empty in this message.
      a_2.c("InterceptActivity - Account Number from Global Settings -" + ((accountNumber == null) || (accountNumber.trim().isEmpty()) ? "" : "***") + "-", 5);
      a_2.c("InterceptActivity - Mobile Number from Global Settings -" + mobileNumber + "-", 5);
      // Without a registered account, start from the splash screen
      if ((accountNumber == null) || (accountNumber.trim().isEmpty()) || (mobileNumber == null) || (mobileNumber.trim().isEmpty()))
      {
        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(splashIntent);
        finish();
        return;
      }
      SharedPreferences.Editor editor = getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE).edit();
      // DailPadState is removed and saved through PrefsUtils before TabDialpadActivity starts.
      editor.remove("DailPadState");
      PrefsUtils.save(editor);
      Intent dialpadIntent = new Intent(this, TabDialpadActivity.class);
      dialpadIntent.putExtra("EXTRA_NUMBER_TO_DIAL", numberToDial);
      dialpadIntent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 40);
      // With CLEAR_TOP and SINGLE_TOP, an existing TabDialpadActivity receives the number through
      // onNewIntent instead of a new instance being created. REORDER_TO_FRONT also brings it
      // forward.
      dialpadIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      dialpadIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      dialpadIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(dialpadIntent);
      finish();
      return;
    }
    // An intent without data has no number to dial, so the activity just closes.
    finish();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    a_2.c("InterceptActivity -onResume", 5);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    a_2.c("InterceptActivity -onNewIntent", 5);
  }

  @Override
  protected void onStart()
  {
    // onStart reports activityStarted to the application and onStop reports activityStopped, so
    // each start is matched by a stop.
    super.onStart();
    a_2.c("InterceptActivity - onStart", 5);
    ((IdtApplication)getApplication()).activityStarted();
    a_2.a((IdtApplication)getApplication(), getClass().getName().toString());
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    a_2.c("InterceptActivity - onStop", 5);
    ((IdtApplication)getApplication()).activityStopped();
  }
}
