/*
 * Screen that asks the conversation manager to create a conversation from the contacts and topic
 * in its intent, shows a progress bar while the request runs, and returns the new conversation id
 * to its caller. The request id is the shared state: zero means no request is outstanding, and
 * nonzero means one was sent and a response is awaited. onResume either starts the request or,
 * after recreation, checks whether the saved one is still pending. The listener is registered in
 * onResume and removed in onPause, and it delivers the response, which is matched by request id
 * before the result is set.
 */
package com.obnezo.app.conversations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreateConversationActivity extends AppCompatActivity {

    private static final String TAG = "app_CreateConversationActivity";
    private ArrayList<Contact> contacts;

    private String topic;

    /**
     * Id of the outstanding create request, or 0 when there is none; saved across recreation so a
     * response after rotation can still be matched.
     */
    private int requestId;

    private ConversationCallbacks convCallbacks;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.createconversation_activity);
        // Cancelled is the default result, so leaving through back, Up or the error dialog reports
        // RESULT_CANCELED; only a successful creation overwrites it with RESULT_OK.
        setResult(RESULT_CANCELED, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_title_create_conversation);
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        setSupportActionBar(toolbar);

        // Restored state takes precedence over the intent so that a request already sent is not
        // sent again; on first launch requestId stays 0.
        if (null != savedInstanceState && savedInstanceState.containsKey("contacts")) {

            contacts = savedInstanceState.getParcelableArrayList("contacts");
            requestId = savedInstanceState.getInt("requestid");
            topic = savedInstanceState.getString("topic");

        } else {

            Intent intent = getIntent();
            contacts = intent.getParcelableArrayListExtra("contacts");
            topic = intent.getStringExtra("topic");

        }

        initCallbacks();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("contacts", contacts);
        outState.putInt("requestid", requestId);
        outState.putString("topic", topic);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When exitOnLoggedOut reports true, returns before registering a listener or sending any
        // request.
        if (App.exitOnLoggedOut()) {
            return;
        }

        // Registered before the request below is sent, and removed again in onPause.
        AppManager.getConversationManager().addListener(convCallbacks);

        // A nonzero id means a request was already sent before a pause or recreation; only a fresh
        // start with id 0 creates a new one.
        if (0 != requestId) {
            handleRequest();
        } else {
            createConversation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppManager.getConversationManager().removeListener(convCallbacks);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initCallbacks() {
        convCallbacks = new ConversationCallbacks() {
            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }
        };

    }

    /**
     * Every response goes through this shared listener, so any response whose request id does not
     * match is ignored.
     */
    final void handleOnConversationRequestFinished(AppResponse response) {

        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        if (!response.isRequest(requestId)) {
            return;
        }

        // Cleared before acting so that a later onResume does not treat this request as
        // outstanding.
        requestId = 0;

        if (response.isSuccess()) {
            // For example, a success response whose data holds key_conversationid hands that id
            // back to the caller as the conversationid extra.
            handleConversationCreated(response.data.getString("key_conversationid"));
        } else {
            showErrorDialog(R.string.app_dialog_conversation_create_failed, true);
        }

    }

    private void handleConversationCreated(String conversationId) {

        Intent intent = new Intent();
        intent.putExtra("conversationid", conversationId);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void createConversation() {
        setLoading(true);
        requestId = AppManager.getConversationManager().createConversation(contacts, topic);
    }

    /**
     * Both the close button and cancelling the dialog finish the activity when finishActivity is
     * true, so the user does not stay on the progress screen.
     */
    private void showErrorDialog(int strRes, final boolean finishActivity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(strRes);
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishActivity) {
                    finish();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (finishActivity) {
                    finish();
                }
            }
        });
        builder.show();
    }

    private void handleRequest() {

        // A request that finished while no listener was registered can no longer be matched here,
        // so the activity finishes with the default cancelled result.
        if (AppManager.getConversationManager().isPending(requestId)) {
            setLoading(true);
        } else {
            // The request is no longer pending
            finish();
        }
    }

    private void setLoading(boolean loading) {
        findViewById(R.id.progressbar).setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
