/*
 * Lists a conversation's details as three fixed header rows followed by one row per member.
 * Positions 0 to 2 get view types 0 to 2, and every later position gets type 3. onCreateViewHolder
 * creates the matching holder for each type, and onBindViewHolder casts to that holder. The shared
 * conversation and callbacks objects feed the header rows, and items feeds the member rows.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ChatDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    public ConversationInfoViewModel conversation;

    @NonNull
    public ChatAudioController callbacks;

    /**
     * Member rows only. The three header rows are not stored here, so position p maps to
     * items.get(p - 3).
     */
    public List<ConversationMemberViewModel> items = new ArrayList<>();

    public ChatDetailsAdapter(@NonNull ConversationInfoViewModel info,
                              @NonNull ChatAudioController callbacks) {
        this.conversation = info;
        this.callbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        // The three header rows always exist. For example, an empty list gives 3 rows and two
        // members give 5.
        return items.size() + 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Each cast relies on onCreateViewHolder having built the holder class that matches this
        // position's view type.
        switch (getItemViewType(pos)) {
            case 0:
                ((ChatDetailsTopHolder) holder).binding.setConversation(conversation);
                break;
            case 1:
                ((ChatDetailsNotifHolder) holder).binding.setViewState(conversation);
                ((ChatDetailsNotifHolder) holder).binding.setConfig(callbacks);
                break;
            case 2:
                ((ChatDetailsAddContactsHolder) holder).binding.setStatusModel(conversation);
                ((ChatDetailsAddContactsHolder) holder).binding.setDetailsModel(callbacks);
                break;
            default:
                // Position 3 reads items.get(0), position 4 reads items.get(1), and so on.
                ConversationMemberViewModel item = items.get(pos - 3);
                ((ChatDetailsContactHolder) holder).binding.setItem(item);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                ChatDetailsTopBinding binding = (ChatDetailsTopBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_details_top, parent, false);
                return new ChatDetailsTopHolder(binding);
            }
            case 1: {
                AutoRechargeBindingBase binding = (AutoRechargeBindingBase) StringFormatUtil.inflateBinding(parent, R.layout.chat_details_notif, parent, false);
                return new ChatDetailsNotifHolder(binding);
            }
            case 2: {
                DialogTextBinding binding = (DialogTextBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_details_add_contacts_item, parent, false);
                return new ChatDetailsAddContactsHolder(binding);
            }
            default: {
                ItemBinding binding = (ItemBinding) StringFormatUtil.inflateBinding(parent, R.layout.conv_details_contact_item, parent, false);
                return new ChatDetailsContactHolder(binding);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0, 1 and 2 get their own types, and every other position shares type 3.
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
        return 3;
    }

}
