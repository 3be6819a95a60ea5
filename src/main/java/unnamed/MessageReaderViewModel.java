/*
 * Pairs a contact with a timestamp and the BaseActivity to call back. Two instances are equal when
 * their contacts have equal userId values.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;

import com.obnezo.sdk.data.Contact;

public class MessageReaderViewModel extends BaseObservable {

    @NonNull
    public ChatMessageViewModel2 viewModel;

    @NonNull
    public Contact contact;

    public long timestamp;

    @NonNull
    public BaseActivity callback;

    public MessageReaderViewModel(@NonNull Contact contact, long timestamp, @NonNull BaseActivity callback) {
        this.contact = contact;
        this.timestamp = timestamp;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof MessageReaderViewModel) {
            return ((MessageReaderViewModel) obj).contact.userId.equals(contact.userId);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Hashes only userId, the field equals compares, and gives 0 when it is null.
        return contact.userId == null ? 0 : contact.userId.hashCode();
    }

}
