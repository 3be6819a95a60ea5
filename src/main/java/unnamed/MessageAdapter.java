package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * The conversation's message list. Each row's view type is its view model's messageType, as
 * ConversationChatViewModel.mapToItems sets it: odd types are the current user's messages, even
 * types everyone else's (1 time stamp, 2 unread divider, 3/4 text, 5/6 sticker, 7/8 image, 9/10
 * video, 11/12 place, 13/14 popper, 15/16 gif, 17/18 voice, 19/20 deleted, 21 call event, 22 top-up
 * event, 23 top-up purchase, 24 call reminder). The list itself is edited in place by the chat
 * bindings (ChatMessagesBinding, ChatBindingAdapters), which then announce the change.
 */
public class MessageAdapter extends RecyclerView.Adapter<ChatRowViewHolder> {

    public final List<ChatMessageViewModel2> items = new ArrayList<>();

    public final BaseActivity activity;

    public final PermissionRequester permissionRequester;

    /** Receives the clicks of popper messages. */
    public final UserProfileProvider popperTracker;

    public MessageAdapter(BaseActivity activity, PermissionRequester permissionRequester, UserProfileProvider popperTracker) {
        this.activity = activity;
        this.permissionRequester = permissionRequester;
        this.popperTracker = popperTracker;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).messageType;
    }

    @NonNull
    @Override
    public ChatRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                ChatTimeStampBinding stamp = (ChatTimeStampBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_time_stamp, parent, false);
                return new ChatRowViewHolder(stamp.getRoot()) {
                    @Override
                    public void bind(ChatRowViewModel item) {
                        stamp.setItem((ConversationMessageTask) item);
                    }
                };
            }
            case 2:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_unread_divider, parent, false));
            case 3:
            case 4:
                return new ChatTextViewHolder((BaseChatBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_item, parent, false));
            case 5:
            case 6:
                return new ChatMessageViewHolder((ChatMessageBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_message, parent, false));
            case 9: {
                ChatMessageItemBinding video = (ChatMessageItemBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_video_item, parent, false);
                return new ChatRowViewHolder(video.getRoot()) {
                    @Override
                    public void bind(ChatRowViewModel item) {
                        video.setMessage((ChatMessageViewModel2) item);
                        video.setPresenter(((ChatMessageViewModel2) item).contactHelper);
                    }
                };
            }
            case 10: {
                GifLayoutBinding video = (GifLayoutBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_video_message, parent, false);
                return new ChatRowViewHolder(video.getRoot()) {
                    @Override
                    public void bind(ChatRowViewModel item) {
                        video.setScreenModel((ChatMessageViewModel2) item);
                        video.setContentModel(((ChatMessageViewModel2) item).contactHelper);
                    }
                };
            }
            case 11:
            case 12:
                return new EntryViewHolder((GifCardBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_message_item, parent, false));
            case 13:
            case 14:
                return new WebViewBindingHolder((ChatPoppersItemBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_poppers_item, parent, false),
                        permissionRequester, activity, popperTracker);
            case 15:
            case 16:
                return new GifMessageViewHolder((ButtonGifBinding) StringFormatUtil.inflateBinding(parent, R.layout.full_screen_media_item, parent, false));
            case 17:
            case 18:
                return new MediaAudioViewHolder((VoiceMessageBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_audio_message, parent, false));
            case 19:
            case 20:
                return new BoundViewHolder((ChatDeletedMessageBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_deleted_message, parent, false));
            case 21:
                return new OptionViewHolder((ChatCallEventBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_call_event, parent, false));
            case 22:
                return new ContactViewHolder((CallSettingsBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_top_up_event, parent, false));
            case 23:
                return new ItemHolder((ItemLayoutBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_top_up_purchase, parent, false));
            case 24:
                return new LongClickBindingHolder((HeaderBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_reminder_item, parent, false));
            default:
                // 7 and 8: images
                return new ChatMediaViewHolder((ChatMediaItemBinding) StringFormatUtil.inflateBinding(parent, R.layout.chat_media_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatRowViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(@NonNull ChatRowViewHolder holder) {
        holder.unbind();
    }
}
