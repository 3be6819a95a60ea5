package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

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
 * thumbs up, 2 a thumbs down) for the call the feedback is about. Closing it opens the app's
 * home when the program opened the call's screen for it (CallFeedback.openApp).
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
    /** The header avatar: no picture until a contact is found, initials from the title. */
    @Nullable
    public Uri avatarUri;
    @Nullable
    public String avatarName;
    /** The header's second line: the dialled number in international format (msisdn calls). */
    @Nullable
    public String message;
    /** The reasons ticked on the thumbs-down step, in the order they were ticked. */
    public final List<String> options = new ArrayList<>();

    public CallFeedbackViewModel(BaseActivity activity, @Nullable CallFeedback call, CallingController controller,
            ConversationController conversationManager, PhoneNumberUtil phoneNumberUtil) {
        this.activity = activity;
        this.call = call;
        this.controller = controller;
        this.conversationManager = conversationManager;
        this.phoneNumberUtil = phoneNumberUtil;
        this.title = call == null ? null : call.getLocalCallId();
        this.avatarName = title;
        this.message = call != null && call.isMsisdn() ? formatNumber(call.getLocalCallId()) : null;
    }

    @Nullable
    private String formatNumber(@Nullable String number) {
        if (number == null || phoneNumberUtil == null) {
            return number;
        }
        try {
            String international = number.startsWith("+") ? number : "+" + number;
            return phoneNumberUtil.format(phoneNumberUtil.parse(international, null),
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            return number;
        }
    }

    /** A reason box of the thumbs-down step was ticked or cleared. */
    public void onOptionChanged(boolean checked, CharSequence text) {
        String option = String.valueOf(text);
        options.remove(option);
        if (checked) {
            options.add(option);
        }
    }

    /** Ends the thumbs-down step: the binding hands the ticked reasons to the calling controller, which sends nothing in this version; the screen closes. */
    public void submit() {
        dismiss();
    }

    /** The header's close button: the call is left unrated. */
    public void onThirdButtonClicked() {
        dismiss();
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

    /** Closes the screen; with openApp set, the app's home screen opens. */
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
