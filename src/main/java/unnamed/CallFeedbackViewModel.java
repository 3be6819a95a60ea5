package unnamed;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.calling.model.CallFeedback;
import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.disposables.Disposable;

/**
 * The after-call feedback screen: which step is shown (state 0 asks for the rating, 1 follows a
 * thumbs up, 2 a thumbs down) for the call the feedback is about. Closing it returns to the app
 * when the call was started from there.
 */
public class CallFeedbackViewModel extends BaseObservable {

    public final BaseActivity activity;
    @Nullable
    public final CallFeedback call;
    public final CallingController controller;
    public final ConversationController conversationManager;
    public final PhoneNumberUtil phoneNumberUtil;

    /** The step shown: 0 rating, 1 thumbs up, 2 thumbs down (binding property 239). */
    public int state;
    /** The callee shown in the header: the dialled number until a contact is found. */
    @Nullable
    public String title;
    /** The running lookup of the callee's details. */
    @Nullable
    public Disposable disposable;

    public CallFeedbackViewModel(BaseActivity activity, @Nullable CallFeedback call, CallingController controller,
            ConversationController conversationManager, PhoneNumberUtil phoneNumberUtil) {
        this.activity = activity;
        this.call = call;
        this.controller = controller;
        this.conversationManager = conversationManager;
        this.phoneNumberUtil = phoneNumberUtil;
        this.title = call == null ? null : call.getLocalCallId();
    }

    @Bindable
    public int getState() {
        return state;
    }

    @Bindable
    @Nullable
    public String getTitle() {
        return title;
    }

    /** Closes the screen; a call placed from the app returns to its home screen. */
    public void dismiss() {
        Disposable lookup = disposable;
        if (lookup != null) {
            lookup.dispose();
            disposable = null;
        }
        if (call != null && call.isOpenApp()) {
            Intent home = new Intent(activity, HomeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(home);
        }
        activity.finish();
    }
}
