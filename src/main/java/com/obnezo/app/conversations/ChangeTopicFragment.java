/*
 * Lets the user edit a conversation's topic and sends the change to the server through the
 * conversation manager. The hosting activity must implement ConvSettingsFragmentParent: it
 * supplies the current topic, the avatar URL and the conversation id, and it is given the new
 * topic once the update succeeds. Each resume reloads the topic into the edit text and registers a
 * listener that pause removes, so responses are handled only while the fragment is resumed. A
 * non-zero changeRequestId marks a pending update, blocks further submissions and lets the
 * listener pick out its own response.
 */
package com.obnezo.app.conversations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.avatar.TopAvatarHandler;
import com.obnezo.app.util.KeyboardHider;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;

/**
 * Fragment that is shown when the user selects to change the
 * current conversation topic. The UI is minimal,
 * it shows an edit text with the current conversation topic
 * and allows the user to update it.
 */
public final class ChangeTopicFragment extends Fragment {

    private static final String TAG = "app_ChangeTopicFragment";

    EditText topicEditText;

    private ConversationCallbacks convCallbacks;
    private ConvSettingsFragmentParent fragmentParent;

    /**
     * Id returned by updateConversationTopic for the pending change, or 0 when none is pending;
     * both the submit handler and the response handler test it.
     */
    private int changeRequestId;
    private TopAvatarHandler avatarHandler;
    /**
     * Trimmed topic sent in the pending request, passed to the parent when the request succeeds.
     */
    private String newTopic;
    /**
     * Topic loaded on resume; a trimmed entry equal to it sends no request.
     */
    private String curTopic;

    public static ChangeTopicFragment newInstance() {
        return new ChangeTopicFragment();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the activity does not implement ConvSettingsFragmentParent, so every
        // host activity must implement it.
        fragmentParent = (ConvSettingsFragmentParent)activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCallbacks();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.changetopic_fragment, container, false);

        avatarHandler = new TopAvatarHandler(result);

        // The action button belongs to the activity's layout rather than this fragment's view, so
        // it is looked up through getActivity.
        Button actionButton = (Button) getActivity().findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleButtonAction();
            }
        });

        topicEditText = (EditText) result.findViewById(R.id.topic);
        topicEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the Done key submits; other actions return false so the editor keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleButtonAction();
                    handled = true;
                }
                return handled;
            }
        });
        // Focusing the field selects the whole topic, so typing replaces it.
        topicEditText.setSelectAllOnFocus(true);

        return result;
    }


    @Override
    public void onResume() {
        super.onResume();

        // When exitOnLoggedOut returns true, the method stops before registering the listener or
        // touching the views.
        if (App.exitOnLoggedOut()) {
            return;
        }

        // Resuming starts from the idle state, so a change requested before the pause is no longer
        // matched to its response.
        changeRequestId = 0;
        newTopic = null;

        AppManager.getConversationManager().addListener(convCallbacks);
        avatarHandler.setBackground(true);
        avatarHandler.setAvatar(getActivity(), fragmentParent.getAvatarUrl());

        curTopic = fragmentParent.getTopic();
        topicEditText.setText(curTopic);
        showKeyboard();
        topicEditText.requestFocus();
    }


    @Override
    public void onPause() {
        super.onPause();
        AppManager.getConversationManager().removeListener(convCallbacks);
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
     * Called when a conversation request finishes.
     */
    void handleOnConversationRequestFinished(AppResponse response) {
        if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
            return;
        }

        // Only a response for the stored request id is acted on; clearing the id first re-enables
        // submission, for instance to retry after the failure dialog.
        if (response.isRequest(changeRequestId)) {
            changeRequestId = 0;

            if (response.isSuccess()) {
                fragmentParent.onChangeTopicFinished(newTopic);
            } else {
                showWarningDialog(R.string.app_dialog_conversation_topic_failed);
            }
        }
    }


    private void showKeyboard() {
        EditText myEditText = (EditText) getActivity().findViewById(R.id.topic);
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns quietly when either the field or the input service is missing.
        if (imm != null && myEditText != null) {
            imm.toggleSoftInputFromWindow(myEditText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    void handleButtonAction() {
        if (changeRequestId != 0) {
            // already in progress. ignore.
            return;
        }

        KeyboardHider.hideKeyboard(getActivity());
        // Because of the trim, "  Sports " against a current topic "Sports" counts as unchanged
        // and sends nothing, and a field of only spaces gets the empty-topic warning.
        String enteredTopic = topicEditText.getText().toString().trim();

        if (enteredTopic.length() == 0) {
            showWarningDialog(R.string.app_dialog_conversation_change_topic);
        } else if (enteredTopic.equals(curTopic)) {
            // the topic is not changed. do nothing.
        } else {   // doing server side topic update
            newTopic = enteredTopic;
            // The returned id is stored so that further taps are ignored until the matching
            // response arrives.
            changeRequestId = AppManager.getConversationManager().updateConversationTopic(
                    fragmentParent.getConversationId(),
                    enteredTopic);
        }
    }


    private void showWarningDialog(int resourceId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(resourceId);

        // Both listeners are empty, so closing or cancelling only dismisses the dialog.
        builder.setNeutralButton(R.string.app_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        builder.show();
    }
}
