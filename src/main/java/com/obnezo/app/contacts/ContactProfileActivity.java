/*
 * Shows one contact's profile, looked up by its string id: display name, avatar, mobile number
 * with a dial button, a chat button, and a block or unblock link. Each resume registers
 * contactCallbacks with the contact manager and starts an InitTask that reads the current user and
 * the contact off the main thread. The result is shown only while the screen is resumed, and a
 * missing user or contact finishes the activity. Block and unblock requests keep the returned
 * request id; a successful matching response reloads the contact, and a stored-contacts notice for
 * this id redraws the details.
 */
package com.obnezo.app.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.conversations.CreateConversationActivity;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactCallbacks;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactProfileActivity extends AppCompatActivity {

  private static final String TAG = "app_ProfileActivity";

  private static final String KEY_TITLE = "title";
  private static final String KEY_CONTACT_ID = "contact_id";

  /**
   * Request code that ties the CreateConversationActivity result to onActivityResult.
   */
  private static final int REQ_CREATE_CONVERSATION = 16;

  /**
   * Required
   */
  private String title;
  private String contactId;


  /**
   * True except between onResume (when not logged out) and onPause; handleInitTaskResult drops
   * results that arrive while it is set.
   */
  private boolean paused = true;
  private ContactCallbacks contactCallbacks;
  private Button buttonAction;
  private Button buttonChat;
  private TextView blockContact;
  private TextView unblockContact;

  private User user;
  /**
   * Null until the first InitTask result or a matching onContactsStored notice fills it.
   */
  Contact contact;
  private InitTask initTask;

  /**
   * Ids of the outstanding unblock and block requests, 0 when none; handleOnContactRequestFinished
   * matches responses against them.
   */
  int unblockRequestId;
  int blockRequestId;

  private TopAvatarHandler avatarHandler;


  public static Intent createProfileActivityIntent(final Context context, final String title, final String contactId) {
    Intent intent = new Intent(context, ContactProfileActivity.class);
    intent.putExtra(KEY_TITLE, title);
    intent.putExtra(KEY_CONTACT_ID, contactId);

    return intent;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.contact_profile_activity);


    // onSaveInstanceState always puts the contact id, so its presence marks a bundle from this
    // activity; otherwise the launch extras are used.
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTACT_ID)) {

      title = savedInstanceState.getString(KEY_TITLE);
      contactId = savedInstanceState.getString(KEY_CONTACT_ID);
    } else {

      Intent intent = getIntent();
      title = intent.getStringExtra(KEY_TITLE);
      contactId = intent.getStringExtra(KEY_CONTACT_ID);
    }

    if (TextUtils.isEmpty(title)) {
      title = "";
    }

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(title);
    toolbar.setNavigationIcon(R.drawable.actionbar_back);
    setSupportActionBar(toolbar);

    buttonAction = (Button)findViewById(R.id.action_button);
    buttonAction.setVisibility(View.GONE);
    buttonChat = (Button)findViewById(R.id.button_chat);
    // The chat button and the block links start hidden until showContactDetails and
    // initBlockButton decide from the loaded contact.
    buttonChat.setVisibility(View.GONE);
    buttonChat.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        handleButtonChat();
      }
    });

    blockContact = (TextView)findViewById(R.id.block_contact);
    blockContact.setVisibility(View.GONE);
    blockContact.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showBlockContactDialog();
      }
    });

    unblockContact = (TextView)findViewById(R.id.unblock_contact);
    unblockContact.setVisibility(View.GONE);
    unblockContact.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        showUnblockContactDialog();
      }
    });

    avatarHandler = new TopAvatarHandler(this);

    // The callback object must exist before onResume registers it with the contact manager.
    initCallbacks();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Registration, the id reset and the load happen only when exitOnLoggedOut returns false;
    // otherwise paused stays true and no listener is added.
    if (!App.exitOnLoggedOut()) {

      paused = false;
      // Responses are heard only while the listener is registered, so ids from before the pause
      // are cleared rather than waited on.
      blockRequestId = 0;
      unblockRequestId = 0;
      AppManager.getContactManager().addListener(contactCallbacks);
      // The contact is reloaded on every resume, not just the first, so the views match storage
      // each time the screen returns.
      loadFromStorage();
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onPause() {
    super.onPause();
    paused = true;
    // Pairs with addListener in onResume, so callbacks arrive only while the screen is resumed.
    AppManager.getContactManager().removeListener(contactCallbacks);

    if (initTask != null) {
      // A cancelled AsyncTask runs onCancelled instead of onPostExecute, which clears initTask
      // without touching views.
      initTask.cancel(true);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putString(KEY_TITLE, title);
    outState.putString(KEY_CONTACT_ID, contactId);
  }


  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    switch (requestCode) {

      case REQ_CREATE_CONVERSATION:

        // On RESULT_OK the new conversation's id is read from the "conversationid" extra, its chat
        // is opened, and this profile is finished so it is not left under the chat.
        if (resultCode == Activity.RESULT_OK) {

          Intent intent = ChatActivity.createChatActivityIntent(this, data.getStringExtra("conversationid"), false);
          startActivity(intent);
          finish();
        }
        break;
      default:
        break;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onBackPressed() {

    // Default back handling runs only when the fragment back stack is empty; the home button below
    // follows the same rule and is always reported as handled.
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

  private void initCallbacks() {

    contactCallbacks = new ContactCallbacks() {

      @Override
      public void onContactRequestFinished(final AppResponse event) {

        handleOnContactRequestFinished(event);
      }

      @Override
      public void onContactsStored(final List<Contact> contacts) {
        handleOnContactsStored(contacts);
      }

    };
  }

  /**
   * Reload the contact when a block or unblock request succeeds.
   */
  final void handleOnContactRequestFinished(AppResponse response) {

    // Short-circuit: exitOnLoggedOut is called only for a response with an authentication error,
    // and such a response is still handled when it returns false.
    if (!response.hasAuthenticationError() || !App.exitOnLoggedOut()) {

      // Block is matched first. The id is cleared on any matching response, and only a success
      // reloads the contact so the links flip. Example: blockContact returned 7; a successful
      // response for 7 sets blockRequestId to 0 and starts loadFromStorage.
      if (response.isRequest(blockRequestId)) {
        blockRequestId = 0;
        if (response.isSuccess()) {
          loadFromStorage();
        }
      } else if (response.isRequest(unblockRequestId)) {
        unblockRequestId = 0;
        if (response.isSuccess()) {
          loadFromStorage();
        }
      }
    }
  }

  /**
   * Show the updated details when this contact has been stored.
   */
  final void handleOnContactsStored(final List<Contact> contacts) {
    for (Contact contact : contacts) {
      // A stored notice may list many contacts; only the first whose userId equals this screen's
      // id is taken and drawn.
      if (contact.userId.equals(this.contactId)) {
        this.contact = contact;
        showContactDetails();
        break;
      }
    }
  }

  /**
   * Show a warning dialog.
   *
   * @param messageId
   */
  private void showWarningDialog(final int messageId) {
    // Both listeners are empty, so closing or cancelling only dismisses the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(messageId);
    builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(final DialogInterface dialog, final int which) {
      }
    });
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(final DialogInterface dialogInterface) {
      }
    });
    builder.show();
  }

  // ========================== Initialize ==========================

  /**
   * Get the user and the contact from the database.
   */
  @SuppressLint("NewApi")
  private void loadFromStorage() {

    // A new task replaces the field on each call, and onPause cancels whichever task is current.
    // THREAD_POOL_EXECUTOR runs this load in parallel with other AsyncTasks instead of queuing it
    // on the serial default.
    initTask = new InitTask();
    initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contactId);
  }

  // ========================== Profile Details ==========================

  /**
   * Handle the chat button click. Create a conversation with this contact.
   */
  final void handleButtonChat() {
    createConversation();
  }

  /**
   * Create a conversation with this contact.
   */
  private void createConversation() {

    // Create the conversation.
    ArrayList<Contact> contacts = new ArrayList<Contact>();
    // The list holds only this contact and is passed as the "contacts" extra.
    contacts.add(contact);
    Intent intent = new Intent(this, CreateConversationActivity.class);
    intent.putExtra("contacts", contacts);
    startActivityForResult(intent, REQ_CREATE_CONVERSATION);
  }



  /**
   * Show or hide the loading.
   */
  private void setLoading(final boolean loading) {
    // Loading hides the chat button and shows the progress bar; ending loading only hides the
    // progress bar and leaves the chat button as showContactDetails set it.
    View pgb = findViewById(R.id.progressbar);

    if (loading) {
      buttonChat.setVisibility(View.GONE);
      pgb.setVisibility(View.VISIBLE);
    } else {
      pgb.setVisibility(View.GONE);
    }
  }

  /**
   * Show the block button or unblock button.
   */
  private void initBlockButton() {
    // The block/unblock button is shown for mobile numbers only.
    if (contact == null || !contact.containsMobileNumber()) {
      blockContact.setVisibility(View.GONE);
      unblockContact.setVisibility(View.GONE);
    } else if (contact.blocked) {
      blockContact.setVisibility(View.GONE);
      unblockContact.setVisibility(View.VISIBLE);
    } else {
      blockContact.setVisibility(View.VISIBLE);
      unblockContact.setVisibility(View.GONE);
    }
  }

  /**
   * Set the Activity title.
   */
  public void setTitle(final String title) {
    this.title = title;
    getSupportActionBar().setTitle(title);
  }

  /**
   * Show data in the top fields: phone.
   */
  private void showContactDetails() {
    // Called for both the load result and stored notices; it does nothing until a contact is set.
    if (contact != null) {

      if (contact.containsMobileNumber())
        buttonChat.setVisibility(View.VISIBLE);
      else
        buttonChat.setVisibility(View.GONE);

      // Goes through setTitle so the saved title follows the contact's current display name.
      setTitle(contact.getDisplayName());

      findViewById(R.id.avatar);

      avatarHandler.setAvatar(this, contact.getAvatarUrl());

      showPhoneNumber();
      initBlockButton();
    }
  }

  /**
   * Show the phone number.
   */
  private void showPhoneNumber() {
    View fieldLayout = findViewById(R.id.field_layout);
    // The button, label and value are looked up inside field_layout, so they are that layout's
    // children and not other views with the same ids.
    ImageButton button = (ImageButton) fieldLayout.findViewById(R.id.button);
    button.setImageResource(R.drawable.phone_icon);
    button.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View view) {
        handleCallButtonClicked();
      }
    });
    TextView textView = (TextView) fieldLayout.findViewById(R.id.label);
    textView.setVisibility(View.VISIBLE);
    textView.setText(R.string.app_profile_mobile);
    textView = (TextView) fieldLayout.findViewById(R.id.value);
    textView.setText(contact.mobileNumber);
  }

  
  /**
   * Open the dialer with the contact's mobile number.
   */
  final void handleCallButtonClicked() {

    if (contact != null && contact.containsMobileNumber()) {

      // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
      // call permission is needed.
      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.mobileNumber));

      // Some users may not have a call application.
      try {
        // Start call activity
        startActivity(intent);
      } catch (Exception e) {
        // No call activity.
        Toast.makeText(this, "No call application found.", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Show the block contact dialog.
   */
  final void showBlockContactDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.app_dialog_block_contact);
    builder.setPositiveButton(R.string.app_button_block, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        // The returned id is kept so handleOnContactRequestFinished can recognise this request's
        // response; true asks for a block.
        blockRequestId = AppManager.getContactManager().blockContact(contact.userId, true);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(R.string.app_button_cancel, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * Show the unblock contact dialog.
   */
  final void showUnblockContactDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.app_dialog_unblock_contact);
    builder.setPositiveButton(R.string.app_button_unblock, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        // The same call with false asks for an unblock, and its id goes into unblockRequestId for
        // matching.
        unblockRequestId = AppManager.getContactManager().blockContact(contact.userId, false);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(R.string.app_button_cancel, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * Background task for InitTask
   */
  private List<Object> handleInitBackground(AsyncTask task, String contactId) {
    // Read the user and the contact information.
    List<Object> array = null;
    // Returns null when the user or the contact is missing, or when the task was cancelled.
    // Otherwise it returns a two-element list with the user at index 0 and the contact at index 1,
    // the order handleInitTaskResult casts by.
    User user = AppManager.getUserManager().getUser();
    if (user != null) {
      Contact contact = AppManager.getContactManager().getContact(contactId);
      if (contact != null) {
        // Checked after the reads, so a task cancelled during them yields null.
        if (!task.isCancelled()) {
          array = new ArrayList<Object>();
          array.add(user);
          array.add(contact);
        }
      }
    }
    return array;
  }

  /**
   * Show the data loaded from the DB.
   */
  private void handleInitTaskResult(List<Object> array) {
	// Ignore the result while paused.
	if (!paused) {
	  // Null here means the user or the contact could not be read, and the profile closes.
	  if (array == null) {
	    // The user or contact does not exist anymore.
	    finish();
	  } else {
	    user = (User) array.get(0);
	    contact = (Contact) array.get(1);
	    showContactDetails();
	  setLoading(false);
	}
    }
  }
  
  /**
   * Load data and handle the result.
   */
  class InitTask extends AsyncTask<String, Void, List<Object>> {

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
      // Clearing the field marks that no load is running after a cancel, since a cancelled task
      // skips onPostExecute.
      initTask = null;
    }

    @Override
    protected List<Object> doInBackground(String... params) {

      // Read the user and the contact information.
      return handleInitBackground(this, params[0]);
    }

    @Override
    protected void onPostExecute(final List<Object> array) {
      // Runs on the main thread, so handleInitTaskResult may touch views.
      handleInitTaskResult(array);
      initTask = null;
    }
  }
}
