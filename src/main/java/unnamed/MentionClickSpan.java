package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.common.tracking.Tracker;

/**
 * A magic word matched in a received chat message (a LabeledRange: the message id, the match's
 * code point bounds in the body and the match id). It is drawn like a link; a tap reports the
 * tapped word and, in the chat screen, opens its right panel, where the magic-words poppers
 * (PoppersFragment) are shown.
 */
public class MentionClickSpan extends ClickableSpan {
    public final ChatMessageViewModel2 message;
    public final LabeledRange match;
    public final String body;

    public MentionClickSpan(@NonNull ChatMessageViewModel2 message, @NonNull LabeledRange match, @NonNull String body) {
        this.message = message;
        this.match = match;
        this.body = body;
    }

    /** The matched word: the body between the match's code point bounds. */
    public String getWord() {
        return body.substring(body.offsetByCodePoints(0, match.start), body.offsetByCodePoints(0, match.end));
    }

    @Override
    public void onClick(@NonNull View widget) {
        message.chatContext.getTracker().logEventWithAttribute("Magic Word Click", "Magic Word", getWord(),
                Tracker.TrackingType.SOCIAL);
        if (message.activity instanceof ChatActivity) {
            ChatActivity chat = (ChatActivity) message.activity;
            // Asked for by the user, so the panel is filled even without a location permission.
            chat.updateLocationPanel(true);
            chat.binding.drawerLayout.openDrawer(chat.binding.rightPanel);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
