package com.obnezo.app.conversations;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.emojis.EmojiHandler;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.Highlighter;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter which handles the conversations list view items (from the conversations fragment).
 * Every item represents a conversation that can be 1-1 or group ones.
 * This class is responsible for populating the views with the needed data.
 */
public class ConversationsAdapter extends ArrayAdapter<ConversationsItem> implements StickyListHeadersAdapter {

    private static final String TAG = ConversationsAdapter.class.getSimpleName();
    private ConversationsAdapterParent adapterParent;
    private User user;
    private ForegroundColorSpan highlightSpan;
    private MimeTypeHandler mtHandler;
    private Resources resources;
    private Pattern highlightPattern;
    private Filter conversationsFilter;
    private Object conversationsFilterSource;
    private User conversationsFilterUser;

    /**
     * View holder used to speed up the ListView and keep references to different view elements in the corresponding list item.
     */
    class ItemViewHolder {
        ImageView image;
        ImageView muteIcon;
        TextView title;
        TextView date;
        TextView initials;
        TextView description;
        SpannableStringBuilder builder;
        View countLayout;
        TextView count;
        View avatarLayout;

        private ItemViewHolder() {}
    }

    /**
     * View holder used to speed up the ListView and keep references to different view elements in the corresponding list item header.
     */
    class HeaderViewHolder {
        TextView title;

        private HeaderViewHolder() {}
    }

    /**
     * Constructor used by the conversations list adapter.
     *
     * @param listener      the adapter parent providing the activity and the conversation data
     * @param rowResourceId id of the row resource
     */
    public ConversationsAdapter(ConversationsAdapterParent listener, int rowResourceId) {
        // The parent must already have an activity here. Its context, its resources and a mime
        // type handler are captured once and kept for the adapter's lifetime.
        super(listener.getActivity(), rowResourceId);
        this.adapterParent = listener;
        this.mtHandler = new MimeTypeHandler(listener.getActivity());
        this.resources = listener.getActivity().getResources();
    }

    /**
     * Until this is called, getView returns rows without filling them, and getFilter hands a null
     * user to the filter, whose matching reads the user's id.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the item view that is to be displayed for each conversation.
     * This class uses a view holder in order to speed up the ListView.
     *
     * @param index       index of the item
     * @param convertView view of the item
     * @param parent      parent view
     */
    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // find the view holder, create one and store references if not found
        ItemViewHolder holder;
        // Recycled rows keep their holder in the view tag, so only freshly inflated rows need the
        // findViewById lookups.
        if (convertView == null) {
            convertView = adapterParent.getActivity().getLayoutInflater().inflate(R.layout.conversations_item, parent, false);
            holder = new ItemViewHolder();
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        ConversationsItem item = getItem(index);
        // Content is written only when both the item and the user exist. Otherwise the view is
        // returned as inflated or as it was last filled.
        if (item != null && user != null) {
            fillConversationViewHolder(holder, item);
        }
        return convertView;
    }

    private void initHolder(ItemViewHolder holder, View convertView) {
        // Each holder owns one reusable spannable builder, which setDescription clears before
        // every use.
        holder.builder = new SpannableStringBuilder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        holder.image = (ImageView) convertView.findViewById(R.id.avatar);
        holder.countLayout = convertView.findViewById(R.id.count_layout);
        holder.count = (TextView) convertView.findViewById(R.id.count);
        holder.avatarLayout = convertView.findViewById(R.id.avatar_layout);
        holder.initials = (TextView) convertView.findViewById(R.id.initials);
        holder.muteIcon = (ImageView) convertView.findViewById(R.id.mute_icon);
    }

    /**
     * Get the item header view that is to be displayed for conversations.
     * This class uses a view holder in order to speed up the ListView.
     *
     * @param index       index of the header
     * @param convertView view of the header
     * @param parent      parent view
     */
    @Override
    public View getHeaderView(int index, View convertView, ViewGroup parent) {
        // find the view holder, create one and store references if not found
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = adapterParent.getActivity().getLayoutInflater().inflate(R.layout.conversations_list_header, parent, false);
            holder = new HeaderViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        setHeaderTitle(holder, index);
        return convertView;
    }

    /**
     * NOT_FILTERED hides the header title, so the unfiltered list shows no section headers. Other
     * categories hit the default branch and leave the title as it was.
     */
    private void setHeaderTitle(HeaderViewHolder holder, int index) {
        ConversationsItem item = getItem(index);
        switch (item.category) {
            case NOT_FILTERED:
                holder.title.setVisibility(View.GONE);
                break;
            case CONTACT:
                holder.title.setText(R.string.app_tab_contacts);
                holder.title.setVisibility(View.VISIBLE);
                break;
            case GROUP:
                holder.title.setText(R.string.app_title_groups);
                holder.title.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Get the ID of the header for the current index.
     *
     * @param index index of the conversation item
     */
    @Override
    public long getHeaderId(int index) {
        // Items whose categories report the same priority share one header id.
        return getItem(index).category.getPriority();
    }

    /**
     * Filter the list based on a search string.
     */
    public void filter(CharSequence searchString) {
        // The highlight pattern is updated before filtering starts, so rows drawn from the
        // published results already highlight the new text. A null search becomes an empty string,
        // which the filter treats as "keep every item".
        highlightPattern = Highlighter.updateHighLightPattern(searchString);
        getFilter().filter((searchString == null) ? "" : searchString);
    }

    /**
     * Get user conversation filter.
     * This is usually triggered by the user using the search option.
     */
    @Override
    public Filter getFilter() {
        // One filter is reused so successive searches queue on it; it is rebuilt only when the
        // parent's full item list or the user changes, so it works on the current ones.
        Object source = adapterParent.getAllConversationItems();
        if (conversationsFilter == null || conversationsFilterSource != source || conversationsFilterUser != user) {
            conversationsFilter = new ConversationsFilter(this, adapterParent.getAllConversationItems(), adapterParent.getConversationsSearchFilterListener(), adapterParent.getConversationsSearchComparator(), user);
            conversationsFilterSource = source;
            conversationsFilterUser = user;
        }
        return conversationsFilter;
    }

    /**
     * Populate the view holder.
     */
    private void fillConversationViewHolder(ItemViewHolder holder, ConversationsItem item) {
        // A CONTACT item that has a conversation is a one-to-one match and falls through on
        // purpose to the GROUP rendering. Only contact profiles without a conversation use the
        // contact rendering.
        switch (item.category) {
            case NOT_FILTERED:
                fillNotFilteredViewHolder(holder, item);
                break;
            case CONTACT:
                if (item.conversation == null) {
                    fillContactMatchingViewHolder(holder, item);
                    break;
                }
            case GROUP:
                fillConversationMatchingViewHolder(holder, item);
                break;
            default:
                break;
        }
    }

    /**
     * Fill the item with data to be displayed by the UI.
     */
    private void fillNotFilteredViewHolder(ItemViewHolder holder, ConversationsItem item) {
        Conversation conversation = item.conversation;
        // set title
        String title = conversation.getTitle();
        // An empty title is replaced by a placeholder, which differs for groups and one-to-one
        // conversations.
        if (title.length() == 0) {
            title = resources.getString(conversation.isGroup ? R.string.app_conversations_topic_empty : R.string.app_conversations_title_empty);
        }
        holder.title.setText(title);
        // set date
        holder.date.setVisibility(View.VISIBLE);
        // The date shows the last message's time, or the conversation's creation time when there
        // is no last message yet.
        long createdOn = conversation.lastMessage != null ? conversation.lastMessage.createdOn : conversation.createdOn;
        holder.date.setText(AppUtils.getConversationsDateString(createdOn, adapterParent.getActivity()));
        // set initials
        String initials = conversation.getInitials();
        if (initials.length() == 0) {
            initials = resources.getString(conversation.isGroup ? R.string.app_initials_group_empty : R.string.app_initials_title_empty);
        }
        holder.initials.setText(initials.toUpperCase());
        // set mute icon
        holder.muteIcon.setVisibility(conversation.isMuted() ? View.VISIBLE : View.GONE);
        // set count
        int count = conversation.nrUnread;
        // The badge and the primary title colour appear only for a positive unread count. Zero or
        // a negative count hides the badge.
        if (count > 0) {
            holder.title.setTextColor(resources.getColor(R.color.app_font_primary));
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.count.setText(Integer.toString(count));
        } else {
            holder.title.setTextColor(resources.getColor(R.color.app_font_dark));
            holder.countLayout.setVisibility(View.GONE);
        }
        setAvatar(conversation.getAvatarUrl(), holder.image);
        // set last message description
        setDescription(conversation, holder);
    }

    /**
     * Renders a contact profile that has no conversation. Date, mute icon, count and description
     * are hidden or cleared so that a recycled row keeps none of a previous conversation's values.
     */
    private void fillContactMatchingViewHolder(ItemViewHolder holder, ConversationsItem item) {
        Contact contact = item.contact;
        // set title
        String displayName = contact.getDisplayName();
        // An empty display name falls back to a placeholder before highlighting, so the title is
        // never blank.
        if (displayName.length() == 0) {
            displayName = resources.getString(R.string.app_name_empty);
        }
        Highlighter.highlightTextView(highlightPattern, displayName, holder.title);
        // set date
        holder.date.setVisibility(View.GONE);
        // set initials
        String initials = contact.getInitials();
        if (initials.length() == 0) {
            initials = resources.getString(R.string.app_initials_name_empty);
        }
        holder.initials.setText(initials.toUpperCase());
        // unused set mute icon
        holder.muteIcon.setVisibility(View.GONE);
        // unused set count
        holder.countLayout.setVisibility(View.GONE);
        setAvatar(contact.getAvatarUrl(), holder.image);
        // unused set description
        holder.description.setText(null);
    }

    /**
     * Renders a group match, or a one-to-one conversation matched through its contact. The search
     * text is highlighted in the title.
     */
    private void fillConversationMatchingViewHolder(ItemViewHolder holder, ConversationsItem item) {
        Conversation conversation = item.conversation;
        // set title
        String title = conversation.getTitle();
        if (title.length() == 0) {
            title = resources.getString(conversation.isGroup ? R.string.app_conversations_topic_empty : R.string.app_conversations_title_empty);
        }
        Highlighter.highlightTextView(highlightPattern, title, holder.title);
        // set date
        holder.date.setVisibility(View.VISIBLE);
        long createdOn = conversation.lastMessage != null ? conversation.lastMessage.createdOn : conversation.createdOn;
        holder.date.setText(AppUtils.getConversationsDateString(createdOn, adapterParent.getActivity()));
        // set initials
        String initials = conversation.getInitials();
        if (initials.length() == 0) {
            initials = resources.getString(conversation.isGroup ? R.string.app_initials_group_empty : R.string.app_initials_title_empty);
        }
        holder.initials.setText(initials.toUpperCase());
        // set mute icon
        holder.muteIcon.setVisibility(conversation.isMuted() ? View.VISIBLE : View.GONE);
        // set count
        int count = conversation.nrUnread;
        if (count > 0) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.count.setText(Integer.toString(count));
        } else {
            holder.countLayout.setVisibility(View.GONE);
        }
        setAvatar(conversation.getAvatarUrl(), holder.image);

        // set description with matching attributes
        if (item.matchingMemberIds != null && item.matchingMemberIds.size() > 0) {
            Highlighter.highlightTextView(highlightPattern, item.getMatchingNamesDescription(), holder.description);
        } else {
            setDescription(item.conversation, holder);
        }
    }

    /**
     * Fill description field with typing data or last message text.
     */
    private void setDescription(Conversation conversation, ItemViewHolder holder) {
        // Both the text and the spans are cleared because the builder is reused across rows.
        // Leftover emoji spans would otherwise attach to the new text.
        holder.builder.clear();
        holder.builder.clearSpans();
        ChatMessage lastMessage = conversation.lastMessage;
        StringBuilder builder = new StringBuilder();

        List<TypingData> realTypingData = adapterParent.getTypingData(conversation.id);

        // A non-empty typing string takes precedence over the last message.
        String isTyping = AppUtils.getTypingString(resources, conversation, realTypingData);

        if (!TextUtils.isEmpty(isTyping)) { // user is typing
            holder.description.setTextAppearance(adapterParent.getActivity(), R.style.app_text_conv_description_typing);
            holder.description.setText(isTyping);
        } else { // show the last message text
            holder.description.setTextAppearance(adapterParent.getActivity(), R.style.app_text_conv_description);

            if (lastMessage != null) {
                // Attachment messages are checked before the body, so an attachment label is shown
                // even when the message also has text.
                if (lastMessage.isAttachmentMessage()) {
                    setAttachmentDescription(builder, conversation, lastMessage, holder);
                    return;
                } else if (!TextUtils.isEmpty(lastMessage.body)) {
                    setTextDescription(builder.append(lastMessage.body), holder);
                    return;
                }
            }
            // Reached when there is no last message or its body is empty. Clearing removes text
            // left over from a recycled row.
            holder.description.setText(null);
        }
    }

    /**
     * Looks up the sender contact of a group message sent by someone other than the user.
     */
    private void setDescriptionSender(StringBuilder builder, Conversation conversation, ChatMessage lastMessage) {
        if (conversation.isGroup && lastMessage.senderId != null && !lastMessage.senderId.equals(user.id)) {
            conversation.getContact(lastMessage.senderId);
        }
    }

    /**
     * Set text description string (handles emojis).
     */
    private void setTextDescription(StringBuilder builder, ItemViewHolder holder) {
        builder.append(" ");
        // Emoji are sized from a dimension resource and applied in place on the holder's builder.
        // That builder must be set as SPANNABLE text to keep them.
        float emojiSize = resources.getDimension(R.dimen.emoji_conversation);
        holder.builder.append(builder.toString());
        EmojiHandler.addEmojis(adapterParent.getActivity(), holder.builder, emojiSize);
        holder.description.setText(holder.builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Set attachment description (text + label).
     */
    private void setAttachmentDescription(StringBuilder builder, Conversation conversation, ChatMessage lastMessage, ItemViewHolder holder) {
        // Any message that reports itself as an attachment message must carry a non-null
        // attachment.
        MessageAttachment attachment = lastMessage.attachment;
        // Known types get a fixed symbol and a localized label. Other types are classified by mime
        // type, checked in audio, video, image order.
        switch (attachment.type) {
            case CONTACT:
                builder.append("\ud83d\udc64 ");
                builder.append(resources.getString(R.string.app_attachment_contact));
                break;
            case CALL:
                builder.append("\ud83d\udcde ");
                builder.append(resources.getString(R.string.app_attachment_call));
                break;
            case PLACE:
                builder.append("\ud83c\udf0e ");
                builder.append(resources.getString(R.string.app_attachment_place));
                break;
            case POPPER:
                builder.append("\ud83c\udf89 ");
                builder.append(resources.getString(R.string.app_attachment_popper));
                break;
            case STICKER:
                builder.append("\u2b50 ");
                builder.append(resources.getString(R.string.app_attachment_sticker));
                break;
            default:
                if (mtHandler.isAudioMimeType(attachment.getMimeType())) {
                    builder.append("\ud83d\udd09 ");
                    builder.append(resources.getString(R.string.app_attachment_audio));
                } else if (mtHandler.isVideoMimeType(attachment.getMimeType())) {
                    builder.append("\ud83d\udcf9 ");
                    builder.append(resources.getString(R.string.app_attachment_video));
                } else if (mtHandler.isImageMimeType(attachment.getMimeType())) {
                    builder.append("\ud83d\udcf7 ");
                    builder.append(resources.getString(R.string.app_attachment_image));
                } else {
                    // An attachment that matches none of the mime types falls back to showing its
                    // raw url.
                    builder.append(attachment.getUrl()); // by default, set the url
                }
                break;
        }
        setTextDescription(builder, holder);
    }

    /**
     * Set the image used to represent conversation.
     */
    private void setAvatar(String avatarUrl, ImageView view) {
        Picasso picasso = Picasso.with(adapterParent.getActivity());
        // The image is cleared before loading, so a recycled row never keeps another
        // conversation's avatar. It stays empty when the url is empty.
        view.setImageDrawable(null);
        picasso.cancelRequest(view);
        // Only a non-empty url starts a load.
        if (!TextUtils.isEmpty(avatarUrl)) {
            picasso.load(SdkUtils.createImageURL(avatarUrl, 1))
                    .noPlaceholder()
                    .resizeDimen(R.dimen.avatar_small_width, R.dimen.avatar_small_height)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(view);
        }
    }

}
