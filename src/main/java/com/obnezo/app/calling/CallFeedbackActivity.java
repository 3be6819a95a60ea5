/*
 * Shows the feedback screen for a call. The CallFeedback parcel in the intent extra, read in
 * onCreate and again on each new intent, feeds a fresh view model bound to the layout together
 * with the three injected collaborators.
 */
package com.obnezo.app.calling;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.calling.model.CallFeedback;
import com.obnezo.sdk.conversations.ConversationController;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.CallFeedbackViewModel;
import unnamed.CallModule;
import unnamed.CallComponentBuilder;
import unnamed.CallingController;
import unnamed.ItemDataBinding;
import unnamed.SessionHandle;
import unnamed.NotificationsSettingsFragment;

public class CallFeedbackActivity extends NotificationsSettingsFragment {

    /**
     * All three injected fields are passed into every view model that handleIntent creates.
     */
    @Inject public CallingController feedbackTracker;
    @Inject public ConversationController conversationManager;
    @Inject public PhoneNumberUtil phoneNumberUtil;

    public CallFeedbackViewModel presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When already finishing, injection and intent handling are skipped.
        if (isFinishing()) {
            return;
        }

        ((CallComponent)requireComponent()).injectCallFeedbackActivity(this);

        // Uses the same title that getScreenName returns.
        tracker.setCurrentScreen(this, "Call/Feedback");

        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        CallFeedback feedback = null;
        if (intent.hasExtra("CALL_FEEDBACK_ACTIVITY_EXTRA")) {
            feedback = intent.getParcelableExtra("CALL_FEEDBACK_ACTIVITY_EXTRA");
        }
        // When the extra is absent or holds null, the activity finishes.
        if (feedback == null) {
            finish();
        }
        // Each intent gets a new view model and a freshly set content view, replacing the earlier
        // ones.
        presenter = new CallFeedbackViewModel(this, feedback, feedbackTracker, conversationManager, phoneNumberUtil);
        ItemDataBinding binding = DataBindingUtil.setContentView(this, R.layout.call_feedback_activity);
        binding.setItem(presenter);
    }

    @Override
    public boolean canNavigateBack() {
        // Back always dismisses through the view model and allows navigation.
        presenter.dismiss();
        return true;
    }

    @Override
    public void injectComponent(@NonNull SessionHandle base) {
        AppComponent appComponent = (AppComponent) base;
        // The component is built only for an active session; otherwise the component field is left
        // as it was.
        if (getSessionHandle().isSessionActive()) {
            CallComponent.Builder componentBuilder = appComponent.callingComponent();
            CallModule module = new CallModule(this);
            CallComponentBuilder builder = (CallComponentBuilder) componentBuilder;
            builder.callModule = module;
            component = (CallComponent) builder.build();
        }
    }

    @Override
    public String getScreenName() {
        return "Call/Feedback";
    }

}
