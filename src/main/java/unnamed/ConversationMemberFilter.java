/*
 * RxJava mapping step for the contact picker. It turns a ChatItemsHolder into the DisplayDetails
 * entries from its drafts that may be offered. When the picker has a current conversation, an
 * entry also needs a contact whose user id is not already a member; without one, selectability
 * alone decides.
 */
package unnamed;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ConversationMemberFilter implements Function {
    public final ContactPickerViewModel viewModel;

    public ConversationMemberFilter(ContactPickerViewModel contactPickerViewModel) {
        this.viewModel = contactPickerViewModel;
    }

    // Keeps selectable contacts that are not already members of the current conversation
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        ContactPickerViewModel pickerViewModel = this.viewModel;
        // The input must be a ChatItemsHolder; anything else throws ClassCastException.
        ChatItemsHolder holder = (ChatItemsHolder) obj;
        ArrayList<DisplayDetails> list = new ArrayList<>();
        ChatViewModel2 chatViewModel = pickerViewModel.chatInfo;
        Conversation conversation;
        if (chatViewModel != null) {
            conversation = chatViewModel.getConversation();
        } else {
            conversation = null;
        }
        // With no conversation there is no member list to check, so entries without a contact can
        // pass here.
        if (conversation != null) {
            for (DisplayDetails info : (List<DisplayDetails>) holder.drafts) {
                Contact contact = info.contact;
                // Example: with members a and b, selectable entries for a and c yield only c. An
                // entry with no contact is dropped even if it is selectable.
                if (contact != null && !conversation.members.contains(contact.userId) && info.isSelectable()) {
                    list.add(info);
                }
            }
        } else {
            for (DisplayDetails info : (List<DisplayDetails>) holder.drafts) {
                if (info.isSelectable()) {
                    list.add(info);
                }
            }
        }
        // Always returns a new list, in the order of holder.drafts (the recent source, type 1).
        return list;
    }
}
