package unnamed;

import android.text.TextUtils;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One class serving two roles. test treats first and second as name and phone Patterns and ignores
 * kind. invoke uses kind to pick the listener event.
 */
public final class ConversationFilterPredicate implements ListenerSet.Event, com.google.android.exoplayer2.util.ListenerSet.Event, Predicate {

    public final int kind;
    public final Object first;
    public final Object second;

    public ConversationFilterPredicate(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Conversation name and phone number filter.
     */
    @Override
    public boolean test(Object o) {
        Pattern namePattern = (Pattern) first;
        Pattern phonePattern = (Pattern) second;
        DisplayDetails details = (DisplayDetails) o;
        // match conversation title
        if (details.getTitle() != null && namePattern.matcher(details.getTitle()).find()) {
            return true;
        }
        // match mobile number
        if (phonePattern != null) {
            Conversation conversation = details.conversation;
            if (conversation != null) {
                List<Contact> contacts = conversation.contacts;
                if (contacts != null) {
                    Iterator<Contact> iterator = contacts.iterator();
                    while (iterator.hasNext()) {
                        Contact contact = iterator.next();
                        // Contacts with an empty or null number are skipped. The first matching
                        // contact ends the search.
                        if (!TextUtils.isEmpty(contact.mobileNumber)
                                && phonePattern.matcher(contact.mobileNumber).find()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void invoke(Object o) {
        // Kind 0 dispatches to the media3 collector. Any other value dispatches to the exoplayer2
        // collector.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) first, (AudioAttributes) second,
                        (AnalyticsListener) o);
                return;
            default:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.a0((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) first,
                        (DecoderCounters) second, (com.google.android.exoplayer2.analytics.AnalyticsListener) o);
                return;
        }
    }
}
