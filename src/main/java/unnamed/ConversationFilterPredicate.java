package unnamed;

import android.text.TextUtils;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One class serving two roles. test treats first and second as name and phone Patterns and ignores
 * kind. invoke (kind 0) passes the audio attributes change to the media3 analytics listener. (An
 * ExoPlayer 2 analytics listener lambda that the shrinker had merged in here as the other kinds stays
 * with the served library: which of its decoder-counters events it was can't be told from the call.)
 */
public final class ConversationFilterPredicate implements ListenerSet.Event, Predicate {

    public final int kind;
    public final Object first;
    public final Object second;

    public ConversationFilterPredicate(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void invoke(Object o) {
        // DefaultAnalyticsCollector.i0: onAudioAttributesChanged's listener event; first must be the
        // EventTime and second the AudioAttributes.
        ((AnalyticsListener) o).onAudioAttributesChanged((AnalyticsListener.EventTime) first, (AudioAttributes) second);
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
}
