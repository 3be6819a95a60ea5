/*
 * Hosts a ContactFragment under a toolbar and acts as its ContactFragmentParent. It supplies the
 * contact's lookup key and numeric id to the fragment, and takes title changes and error notices
 * back from it. On first creation the title, lookup key and id come from the launching intent.
 * After recreation they come from the saved state, and onSaveInstanceState writes them back so
 * both paths give the fragment the same values.
 */
package com.obnezo.app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.Window;

import com.obnezo.app.App;
import com.obnezo.app.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactActivity extends AppCompatActivity implements ContactFragmentParent {

  private static final String TAG = "app_" + ContactActivity.class.getSimpleName();

  private static final String KEY_TITLE = "title";
  private static final String KEY_LOOKUPKEY = "lookupkey";
  private static final String KEY_CONTACT_ID = "contact_id";

  private static final String FRAGMENT_CONTACT = "contact";

  /**
   * Required
   */
  private String title;
  private String lookupKey;
  private long contactId;


  public ContactActivity() {
    super();
  }

  /**
   * Builds a launch intent with no contact id, so onCreate reads the id as 0 through
   * getLongExtra's default.
   */
  public static Intent createContactActivityIntent(final Context context, final String title, final String lookupKey) {
    Intent intent = new Intent(context, ContactActivity.class);
    intent.putExtra(KEY_TITLE, title);
    intent.putExtra(KEY_LOOKUPKEY, lookupKey);

    return intent;

  }

  /**
   * Same as the three-argument overload, but it also carries the numeric contact id, which the
   * fragment reads through getContactId.
   */
  public static Intent createContactActivityIntent(final Context context, final String title, final String lookupKey, final long contactId) {
    Intent intent = new Intent(context, ContactActivity.class);
    intent.putExtra(KEY_TITLE, title);
    intent.putExtra(KEY_LOOKUPKEY, lookupKey);
    intent.putExtra(KEY_CONTACT_ID, contactId);

    return intent;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with Calligraphy's wrapper so that views inflated by this activity go
    // through that library's font handling.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, so this call has to stay ahead of
    // the next line.
    supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.contact_activity);


    // The saved bundle is used only when it holds the lookup key, which onSaveInstanceState always
    // puts, even as null; otherwise the launch extras are read, so after recreation the saved
    // values win over the intent.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LOOKUPKEY)) {

      title = savedInstanceState.getString(KEY_TITLE);
      lookupKey = savedInstanceState.getString(KEY_LOOKUPKEY);
      contactId = savedInstanceState.getLong(KEY_CONTACT_ID);
    } else {

      Intent intent = getIntent();
      title = intent.getStringExtra(KEY_TITLE);
      lookupKey = intent.getStringExtra(KEY_LOOKUPKEY);
      contactId = intent.getLongExtra(KEY_CONTACT_ID, 0);
    }

    // A missing or empty title becomes an empty string so the toolbar never receives null.
    if (TextUtils.isEmpty(title)) {
      title = "";
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(title);
    toolbar.setNavigationIcon(R.drawable.actionbar_back);
    setSupportActionBar(toolbar);

    // The fragment is attached last, after the fields it reads through getLookupKey and
    // getContactId have been filled.
    showContactFragment();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onResume() {
    super.onResume();
    App.exitOnLoggedOut();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(KEY_TITLE, title);
    outState.putString(KEY_LOOKUPKEY, lookupKey);
    outState.putLong(KEY_CONTACT_ID, contactId);
  }

  /**
   * Show the contact fragment, reusing an existing one if present.
   */
  private void showContactFragment() {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    // Looking up by tag first keeps the fragment that the fragment manager restored after
    // recreation instead of swapping in a fresh one; replacing with the same tag keeps a single
    // tagged fragment in the container.
    Fragment fragment = fm.findFragmentByTag(FRAGMENT_CONTACT);

    if (fragment == null) {
      fragment = new ContactFragment();
    }

    ft.replace(R.id.fragment_container, fragment, FRAGMENT_CONTACT);
    ft.commit();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onBackPressed() {

    // Back goes to the default handling only when no fragment transaction is on the back stack;
    // with entries present the press is consumed and nothing is popped.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      super.onBackPressed();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean returnValue = false;
    switch (item.getItemId()) {
      // The toolbar's navigation icon reports android.R.id.home; it is reported as handled even
      // when a non-empty back stack means no navigation happens.
      case android.R.id.home:
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
          super.onBackPressed();
        }
        returnValue = true;
        break;
      default:
        returnValue = super.onOptionsItemSelected(item);
        break;
    }
    return returnValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getLookupKey() {
    return lookupKey;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getContactId() {
    return contactId;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setTitle(final String title) {
    // Stores the title as well, so onSaveInstanceState persists the name set by the fragment
    // rather than the launch title.
    this.title = title;
    getSupportActionBar().setTitle(title);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void notifyError() {
    // An error from the fragment closes the screen without showing any message.
    finish();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onStart() {
    super.onStart();
  }
}
