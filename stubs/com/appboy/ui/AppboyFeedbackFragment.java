// Stand-in for the old Appboy UI's AppboyFeedbackFragment (com.appboy.ui; feedback is gone from the served Braze SDK 25).
package com.appboy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feedback form: message, reply email and an "is a bug" box. Send keeps the feedback on the
 * device (the "appboy_feedback" preferences, as a JSON list) and reports SUBMITTED; Cancel reports
 * CANCELLED. A message is required and the email must look like one.
 */
public class AppboyFeedbackFragment extends Fragment {

    public enum FeedbackResult {
        SUBMITTED, CANCELLED, ERROR
    }

    public interface FeedbackFinishedListener {
        void onFeedbackFinished(FeedbackResult result);

        /** May rewrite the message before it is stored; the message is already trimmed. */
        String beforeFeedbackSubmitted(String cleansedFeedback);
    }

    private FeedbackFinishedListener listener;
    private EditText messageField;
    private EditText emailField;
    private CheckBox bugBox;

    public void setFeedbackFinishedListener(FeedbackFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageField = new EditText(context);
        messageField.setHint("Message");
        messageField.setMinLines(4);
        emailField = new EditText(context);
        emailField.setHint("Email");
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        int emailId = context.getResources().getIdentifier("com_appboy_feedback_email", "id", context.getPackageName());
        emailField.setId(emailId != 0 ? emailId : View.generateViewId());
        bugBox = new CheckBox(context);
        bugBox.setText("This is a bug");
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish(FeedbackResult.CANCELLED));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> submit());
        buttons.addView(cancel);
        buttons.addView(send);
        root.addView(messageField);
        root.addView(emailField);
        root.addView(bugBox);
        root.addView(buttons);
        return root;
    }

    private void submit() {
        String message = messageField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        boolean ok = true;
        if (message.isEmpty()) {
            messageField.setError("Please enter a message");
            ok = false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Please enter a valid email");
            ok = false;
        }
        if (!ok) return;
        if (listener != null) {
            message = listener.beforeFeedbackSubmitted(message);
        }
        try {
            SharedPreferences prefs = requireContext().getSharedPreferences("appboy_feedback", Context.MODE_PRIVATE);
            JSONArray queue = new JSONArray(prefs.getString("queue", "[]"));
            queue.put(new JSONObject().put("message", message).put("reply_to", email)
                    .put("is_bug", bugBox.isChecked()).put("time", System.currentTimeMillis()));
            prefs.edit().putString("queue", queue.toString()).apply();
            finish(FeedbackResult.SUBMITTED);
        } catch (JSONException e) {
            finish(FeedbackResult.ERROR);
        }
    }

    private void finish(FeedbackResult result) {
        if (listener != null) {
            listener.onFeedbackFinished(result);
        }
    }
}
