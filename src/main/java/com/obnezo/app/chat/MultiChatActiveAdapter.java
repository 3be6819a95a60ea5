/*
 * Binds the messages of one conversation to list rows, choosing one of fifteen row kinds from the
 * message type, the attachment kind and whether the current user sent the message. getItemType
 * classifies an item. getView inflates a left or right layout depending on mode and caches a
 * holder in the view tag. fillChatMessageView then dispatches to one fill method per kind. The
 * fill methods share helpers for the date header, unread banner, sender avatar and initials,
 * status icon, resend button and top spacing, and each helper skips views the layout lacks. Rows
 * load images through Picasso, forward clicks and long presses to the fragment, and a double tap
 * toggles the conversation's chat type.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.audio.AudioClipItem;
import com.obnezo.app.audio.AudioClipView;
import com.obnezo.app.emojis.EmojiHandler;
import com.obnezo.app.media.MimeTypeHandler;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.app.util.MultilineAwareMovementMethod;
import com.obnezo.app.util.RoundedTransformation;
import com.obnezo.app.util.VideoRequestHandler;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;

/**
 * Builds on ChatAdapter, which receives VIEW_TYPE_COUNT and supplies getItem, getCount,
 * getItemViewType, setURLSpans, getRealPath and the attachment click handlers used below.
 */
public final class MultiChatActiveAdapter extends ChatAdapter {

    private static final String TAG = "app_MultiChatActiveAdapter";

    /**
     * Picks the layout family: the value 1 inflates the left layouts, and any other value inflates
     * the right layouts.
     */
    private int mode;
    /**
     * One detector is shared by every row, so a double tap on any row layout or text body reaches
     * handleDoubleTap through the touch listeners set during binding.
     */
    GestureDetector gestureDetector;

    /**
     * Listener for the shared detector. Only the double tap does anything; the context is stored
     * when it is built.
     */
    public class GestureDetectorImpl extends GestureDetector.SimpleOnGestureListener{
        public Context context;
        public String phno;

        public GestureDetectorImpl(Context context){
            this.context = context;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The toggle runs before the superclass default is returned, so the returned value has
            // no effect on whether the toggle happened.
            handleDoubleTap();
            return super.onDoubleTap(e);
        }

    }
    /**
     * Row kinds come in pairs, one for messages from others and one for the current user's
     * messages. ListView requires view types in the range 0 to count minus 1, so these values must
     * stay contiguous from 0.
     */
    private static final int VIEW_TEXT_OTHER = 0;
    private static final int VIEW_TEXT_USER = 1;
    private static final int VIEW_IMAGE_OTHER = 2;
    private static final int VIEW_IMAGE_USER = 3;
    private static final int VIEW_SYSTEM_MESSAGE = 4;
    private static final int VIEW_AUDIO_OTHER = 5;
    private static final int VIEW_AUDIO_USER = 6;
    private static final int VIEW_VIDEO_OTHER = 7;
    private static final int VIEW_VIDEO_USER = 8;
    private static final int VIEW_PLACE_OTHER = 9;
    private static final int VIEW_PLACE_USER = 10;
    private static final int VIEW_STICKER_OTHER = 11;
    private static final int VIEW_STICKER_USER = 12;
    private static final int VIEW_POPPER_OTHER = 13;
    private static final int VIEW_POPPER_USER = 14;

    /**
     * One more than the highest row kind (14). Adding a kind means raising this value, or ListView
     * will reject the new type.
     */
    protected static final int VIEW_TYPE_COUNT =  15;

    /**
     * Link colour for messages sent by the current user. Links in everyone else's messages use the
     * inherited internalLinkColor.
     */
    private int userLinkColor;

    public MultiChatActiveAdapter(int chatId, int mode, Context context, ChatFragment fragment, MimeTypeHandler mtHandler, ChatConvHandler convHandler) {
        super(chatId, context, fragment, mtHandler, convHandler, VIEW_TYPE_COUNT);
        // internalLinkColor and emojiSize are inherited fields. They are set here, before any row
        // is bound, because setBodyText, fillPopper and getInternalLinkColor read them.
        internalLinkColor = context.getResources().getColor(R.color.app_message_active);
        userLinkColor = context.getResources().getColor(R.color.app_font_primary);
        emojiSize = context.getResources().getDimension(R.dimen.multichat_active_emoji_size);
        this.mode = mode;
        gestureDetector = new GestureDetector(new GestureDetectorImpl(context));
    }

    @Override
    public int getItemType(ChatItem chatItem) {
        // Starts as the other-side text row, so any branch below that does not assign a type falls
        // back to that row.
        int type = VIEW_TEXT_OTHER;
        final ChatMessage message = chatItem.message;
        final String userId = convHandler.getUserId();
        // A null user id makes every message count as coming from someone else, so no status or
        // resend controls appear.
        boolean isUserMessage = userId != null && userId.equals(message.senderId);
        switch (message.type) {
            case ATTACHMENT:
                final MessageAttachment attachment = message.attachment;
                switch (attachment.type) {
                    case STICKER:
                        type = isUserMessage ? VIEW_STICKER_USER : VIEW_STICKER_OTHER;
                        break;
                    case POPPER:
                        type = isUserMessage ? VIEW_POPPER_USER : VIEW_POPPER_OTHER;
                        break;
                    case PLACE:
                        type = isUserMessage ? VIEW_PLACE_USER : VIEW_PLACE_OTHER;
                        break;
                    case CALL:
                    case CONTACT:
                        // Show as text
                        message.body = attachment.getUrl();
                        if (isUserMessage) {
                            type = VIEW_TEXT_USER;
                        }
                        break;
                    default:
                        // The MIME checks run in the order audio, video, image, and the first
                        // match wins. Any other MIME type falls through to a text row that shows
                        // the attachment URL.
                        if (mtHandler.isAudioMimeType(attachment.getMimeType())) {
                            type = isUserMessage ? VIEW_AUDIO_USER : VIEW_AUDIO_OTHER;
                        } else if (mtHandler.isVideoMimeType(attachment.getMimeType())) {
                            type = isUserMessage ? VIEW_VIDEO_USER : VIEW_VIDEO_OTHER;
                        } else if (mtHandler.isImageMimeType(attachment.getMimeType())) {
                            type = isUserMessage ? VIEW_IMAGE_USER : VIEW_IMAGE_OTHER;
                        } else {
                            // Show as text
                            message.body = attachment.getUrl();
                            if (isUserMessage) {
                                type = VIEW_TEXT_USER;
                            }
                        }
                }
                break;
            case CONTROL:
                // Show as text
                message.body = message.attachment.getUrl();
                if (isUserMessage) {
                    type = VIEW_TEXT_USER;
                }
                break;
            case SYSTEM:
                type = VIEW_SYSTEM_MESSAGE;
                break;
            default:
                if (isUserMessage) {
                    type = VIEW_TEXT_USER;
                }
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // True only for the final row of the list. setStateIcon uses it to show the sent or
        // received icon on that row alone.
        final boolean lastInGroup = ((position + 1) == getCount());
        final ChatItem chatItem = getItem(position);
        boolean sameSender = false;
        boolean sameDateString = false;

        // The first row never groups with a neighbour: both flags stay false, so it always shows
        // its sender and its date.
        if (position > 0) {
            final ChatItem prevItem = getItem(position - 1);
            sameDateString = chatItem.dateState == ChatItem.DATE_HIDE;
            // Example: row 5 has DATE_HIDE, no unread banner and the same sender as row 4. Then
            // sameSender is true, and the row hides the sender avatar and the top space.
            sameSender = sameDateString && !chatItem.showBanner && chatItem.message.sameSender(prevItem.message);
        }

        // ListView only passes back a convertView that was inflated for the same view type, which
        // is why casting the tag to the holder for this type is valid.
        final int type = getItemViewType(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            final LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            // All fifteen row kinds have a case below, so convertView is always inflated and never
            // null when setTag runs.
            switch (type) {
                case VIEW_TEXT_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_text_other : R.layout.multichat_active_right_text_other, parent, false);
                    viewHolder = new TextViewHolder(VIEW_TEXT_OTHER, convertView);
                    break;
                case VIEW_TEXT_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_text_user : R.layout.multichat_active_right_text_user, parent, false);
                    viewHolder = new TextViewHolder(VIEW_TEXT_USER, convertView);
                    break;
                case VIEW_IMAGE_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_image_other : R.layout.multichat_active_right_image_other, parent, false);
                    viewHolder = new ImageViewHolder(VIEW_IMAGE_OTHER, convertView);
                    break;
                case VIEW_IMAGE_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_image_user : R.layout.multichat_active_right_image_user, parent, false);
                    viewHolder = new ImageViewHolder(VIEW_IMAGE_USER, convertView);
                    break;
                case VIEW_VIDEO_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_video_other : R.layout.multichat_active_right_video_other, parent, false);
                    viewHolder = new VideoViewHolder(VIEW_VIDEO_OTHER, convertView);
                    break;
                case VIEW_VIDEO_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_video_user : R.layout.multichat_active_right_video_user, parent, false);
                    viewHolder = new VideoViewHolder(VIEW_VIDEO_USER, convertView);
                    break;
                case VIEW_PLACE_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_place_other : R.layout.multichat_active_right_place_other, parent, false);
                    viewHolder = new PlaceViewHolder(VIEW_PLACE_OTHER, convertView);
                    break;
                case VIEW_PLACE_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_place_user : R.layout.multichat_active_right_place_user, parent, false);
                    viewHolder = new PlaceViewHolder(VIEW_PLACE_USER, convertView);
                    break;
                case VIEW_SYSTEM_MESSAGE:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_system_message : R.layout.multichat_active_right_system_message, parent, false);
                    viewHolder = new SystemMessageHolder(VIEW_SYSTEM_MESSAGE, convertView);
                    break;
                case VIEW_AUDIO_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_audio_other : R.layout.multichat_active_right_audio_other, parent, false);
                    viewHolder = new AudioViewHolder(VIEW_AUDIO_OTHER, convertView);
                    break;
                case VIEW_AUDIO_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_audio_user : R.layout.multichat_active_right_audio_user, parent, false);
                    viewHolder = new AudioViewHolder(VIEW_AUDIO_USER, convertView);
                    break;
                case VIEW_STICKER_OTHER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_sticker_other : R.layout.multichat_active_right_sticker_other, parent, false);
                    viewHolder = new StickerViewHolder(VIEW_STICKER_OTHER, convertView);
                    break;
                case VIEW_STICKER_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_sticker_user : R.layout.multichat_active_right_sticker_user, parent, false);
                    viewHolder = new StickerViewHolder(VIEW_STICKER_USER, convertView);
                    break;
                case VIEW_POPPER_OTHER:
                    // Popper rows reuse the text layouts. PopperViewHolder finds the same body and
                    // text_layout ids there.
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_text_other : R.layout.multichat_active_right_text_other, parent, false);
                    viewHolder = new PopperViewHolder(VIEW_POPPER_OTHER, convertView);
                    break;
                case VIEW_POPPER_USER:
                    convertView = inflater.inflate(mode == 1 ? R.layout.multichat_active_left_text_user : R.layout.multichat_active_right_text_user, parent, false);
                    viewHolder = new PopperViewHolder(VIEW_POPPER_USER, convertView);
                    break;
            }
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (chatItem != null && viewHolder != null) {
            fillChatMessageView(type, viewHolder, chatItem, !sameSender, !sameDateString, lastInGroup);
            // The message id is recorded after filling, so it names the message the row now shows.
            viewHolder.messageId = chatItem.message.id;
        }

        return convertView;
    }

    @Override
    public void updateView(View convertView, ChatItem chatItem, int position) {
        // Repeats getView's grouping logic. The two must stay in step, or an updated row would
        // group differently from a freshly bound one.
        final boolean lastInGroup = ((position + 1) == getCount());
        boolean sameSender = false;
        boolean sameDateString = false;

        if (position > 0) {
            final ChatItem prevItem = getItem(position - 1);
            sameDateString = chatItem.dateState == ChatItem.DATE_HIDE;
            sameSender = sameDateString && !chatItem.showBanner && chatItem.message.sameSender(prevItem.message);
        }

        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder != null) {
            final int type = getItemType(chatItem);
            // If the item's kind no longer matches the inflated holder, the row is left untouched.
            // This can happen, for example, once an attachment's MIME type resolves to a different
            // kind.
            if (type == viewHolder.type) {
                viewHolder.messageId = chatItem.message.id;
                fillChatMessageView(type, viewHolder, chatItem, !sameSender, !sameDateString, lastInGroup);
            }
        }
    }

    private void setBodyText(ChatItem chatItem, TextView bodyTextView) {
        // System messages and empty bodies are set as plain text, with no emoji or span
        // processing.
        if (chatItem.message.isSystemMessage() || TextUtils.isEmpty(chatItem.message.body)) {
            bodyTextView.setText(chatItem.message.body);
        } else {
            SpannableString spannableString = chatItem.getSpannableString();
            // The flag lives on the ChatItem, so emoji spans are added once per item even when its
            // row is rebound many times.
            if (!chatItem.emojiAdded) {
                EmojiHandler.addEmojis(getContext(), spannableString, emojiSize);
                chatItem.emojiAdded = true;
            }
            // Shows the item's spanString field rather than the local variable, so the item must
            // keep the string it returned from getSpannableString in that field.
            bodyTextView.setText(chatItem.spanString);
        }
    }

    private void handleItemClicked(ChatItem chatItem) {
        fragment.onItemClicked(chatId, chatItem);
    }

    /**
     * Returns userLinkColor only when a known user id equals the sender id. Otherwise, including
     * when the user id is null, it returns internalLinkColor.
     */
    private int getInternalLinkColor(String senderId) {
        final String userId = convHandler.getUserId();
        return (userId != null && userId.equals(senderId)) ? userLinkColor : internalLinkColor;
    }

    private void fillChatMessageView(int type, ViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        // layout is optional in a row. Its listeners are replaced on every bind so they capture
        // the current chatItem, not the item the recycled row showed before.
        if (viewHolder.layout != null) {
            viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    fragment.onMessageLongClicked(chatId, chatItem.message);
                    return true;
                }
            });
            viewHolder.layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returns whether the detector consumed the event. False lets the view's own
                    // handling, such as long-press detection, continue.
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }
        // System messages get no lastInGroup because their rows have no status icon or resend
        // button.
        switch (type) {
            case VIEW_TEXT_OTHER:
            case VIEW_TEXT_USER:
                fillText(type, (TextViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_POPPER_OTHER:
            case VIEW_POPPER_USER:
                fillPopper(type, (PopperViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_IMAGE_OTHER:
            case VIEW_IMAGE_USER:
                fillImage(type, (ImageViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_AUDIO_OTHER:
            case VIEW_AUDIO_USER:
                fillAudio(type, (AudioViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_STICKER_OTHER:
            case VIEW_STICKER_USER:
                fillSticker(type, (StickerViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_VIDEO_OTHER:
            case VIEW_VIDEO_USER:
                fillVideo(type, (VideoViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_PLACE_OTHER:
            case VIEW_PLACE_USER:
                fillPlace(type, (PlaceViewHolder) viewHolder, chatItem, showSender, showDate, lastInGroup);
                break;
            case VIEW_SYSTEM_MESSAGE:
                fillSystemMessage((SystemMessageHolder) viewHolder, chatItem, showSender, showDate);
                break;
        }
    }

    private void setStateIcon(ViewHolder viewHolder, ChatItem chatItem, boolean lastInGroup) {
        if (viewHolder.status != null) {
            // -1 is the "no icon" sentinel, tested below.
            int stateDrawable = -1;
            switch (chatItem.message.status) {
                case PENDING:
                case TRANSCODING:
                    stateDrawable = R.drawable.chat_indicator_pending;
                    break;
                case FAILED:
                    stateDrawable = R.drawable.chat_indicator_failed;
                    break;
                case RECEIVED:
                case SENT:
                    // Sent and received messages show the icon only on the last row. For example,
                    // three consecutive sent messages show it only on the third if it ends the
                    // list.
                    if (lastInGroup) {
                        stateDrawable = R.drawable.chat_indicator_sent;
                    }
                    break;
            }

            // Statuses not listed above also land here, and the view is hidden. Clearing the
            // drawable keeps a recycled row from showing an old icon.
            if (stateDrawable == -1) {
                viewHolder.status.setImageDrawable(null);
                viewHolder.status.setVisibility(View.GONE);
            } else {
                viewHolder.status.setImageResource(stateDrawable);
                viewHolder.status.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setDate(ViewHolder viewHolder, ChatItem chatItem, boolean showDate) {
        // The guard checks only date, but dateLayout is used as well, so any layout with a date
        // view must also contain date_layout.
        if (viewHolder.date != null) {
            if (showDate) {
                viewHolder.dateLayout.setVisibility(View.VISIBLE);
                viewHolder.date.setText(AppUtils.getChatDateString(chatItem.message.createdOn, fragment.getResources(), getContext()));
            } else {
                viewHolder.dateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setSender(ViewHolder viewHolder, ChatItem chatItem, boolean showSender) {
        final Conversation conversation = convHandler.getConversation();
        // With no conversation, or a layout without sender views, the sender views keep whatever
        // they showed before.
        if (conversation == null || viewHolder.senderLayout == null || viewHolder.senderAvatar == null) {
            return;
        }

        if (!showSender) {
            // INVISIBLE keeps the views' space, so grouped rows keep the same indentation as the
            // row that shows the avatar.
            viewHolder.senderLayout.setVisibility(View.INVISIBLE);
            viewHolder.senderAvatar.setVisibility(View.INVISIBLE);
            viewHolder.senderInitials.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.senderLayout.setVisibility(View.VISIBLE);
            viewHolder.senderAvatar.setVisibility(View.VISIBLE);
            viewHolder.senderInitials.setVisibility(View.VISIBLE);

            // The contact may be null if the conversation has no entry for this sender.
            // setInitials and setAvatar both handle null.
            final Contact sender = conversation.getContact(chatItem.message.senderId);
            setInitials(sender, viewHolder.senderInitials);
            setAvatar(sender, conversation, viewHolder.senderAvatar);
        }
    }

    private void setInitials(Contact contact, TextView view) {
        String initials = null;
        if (contact != null) {
            initials = contact.getInitials();
        }

        // Covers a null contact and empty initials alike, using the localized placeholder string.
        if (TextUtils.isEmpty(initials)) {
            initials = getContext().getResources().getString(R.string.app_initials_title_empty);
        }

        // toUpperCase with no argument uses the device's default locale.
        view.setText(initials.toUpperCase());
    }

    private void setAvatar(Contact contact, Conversation conversation, final ImageView avatarView) {
        final Picasso picassoImpl = Picasso.with(fragment.getActivity());
        // Cancel any possible async image loading and clear the view
        avatarView.setImageDrawable(null);
        picassoImpl.cancelRequest(avatarView);
        if (contact != null && !TextUtils.isEmpty(contact.getAvatarUrl())) {
            // The avatar is cropped to a square at the avatar dimension and then cut to a circle.
            picassoImpl
                    .load(SdkUtils.createImageURL(contact.getAvatarUrl(), 2))
                    .noPlaceholder()
                    .resizeDimen(R.dimen.multichat_active_avatar_dimen,
                            R.dimen.multichat_active_avatar_dimen)
                    .centerCrop()
                    .transform(new CircleTransform())
                    .into(avatarView);
        }
    }

    private void setUnreadBanner(ViewHolder viewHolder, ChatItem chatItem) {
        if (viewHolder.unreadBanner != null) {
            if (chatItem.showBanner) {
                viewHolder.unreadBanner.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadBanner.setVisibility(View.GONE);
            }
        }
    }

    private void fillSystemMessage(SystemMessageHolder viewHolder, ChatItem chatItem, boolean showSender, boolean showDate) {
        // System text is set directly, with no emoji, linkify or link colouring.
        viewHolder.body.setText(chatItem.message.body);
        // System rows have no sender, but showSender still decides whether the top spacer appears.
        setTopSpace(viewHolder, showSender);
        setDate(viewHolder, chatItem, showDate);
    }

    private void fillText(int type, TextViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);
        setBodyText(chatItem, viewHolder.body);

        // Linkify runs after the body text is set, so link spans are added on top of the emoji
        // spans. The movement method makes the links tappable, and setURLSpans then recolours them
        // for the sender side.
        Linkify.addLinks(viewHolder.body, Linkify.ALL);
        viewHolder.body.setMovementMethod(MultilineAwareMovementMethod.getInstance());
        setURLSpans(viewHolder.body, getInternalLinkColor(chatItem.message.senderId));
        setSender(viewHolder, chatItem, showSender);

        // Only the user's own text rows have a delivery state and can be resent.
        if (type == VIEW_TEXT_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);

        // Replaced on every bind so the long press reports the message currently shown.
        viewHolder.body.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        view.setTag("idt_long_click_tag");
                        fragment.onMessageLongClicked(chatId, chatItem.message);
                        return true;
                    }
                }
        );
        // The body gets its own touch listener so double taps on the text also reach the shared
        // detector, not only taps on the row layout.
        viewHolder.body.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void fillPopper(int type, PopperViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);
        // The label is looked up and built again on every bind. Unlike text rows, nothing is
        // cached on the ChatItem.
        final String popperString = getContext().getResources().getString(R.string.app_attachment_popper);
        // A fixed emoji prefix is joined to the localized label, and emoji spans are added, before
        // the optional underline.
        final SpannableString spannableString = new SpannableString("\uD83C\uDF89 " + popperString);
        EmojiHandler.addEmojis(getContext(), spannableString, emojiSize);
        // The underline covers the whole string but is applied only on API 16 and above. Older
        // devices show the label without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        viewHolder.body.setText(spannableString);
        // Setting a listener makes the body clickable, even though a tap does nothing.
        viewHolder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No action on tap
            }
        });
        setSender(viewHolder, chatItem, showSender);

        if (type == VIEW_POPPER_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);
    }

    private void setResendButton(ViewHolder viewHolder, final ChatItem chatItem) {
        if (viewHolder.resend != null) {
            // The resend button shows only for FAILED messages. The listener is set on each bind,
            // so it resends the message this row currently shows.
            if (chatItem.message.status == ChatMessage.ChatMessageStatus.FAILED) {
                viewHolder.resend.setVisibility(View.VISIBLE);
                viewHolder.resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        convHandler.onMessageResend(chatItem.message);
                    }
                });
            } else {
                viewHolder.resend.setVisibility(View.GONE);
            }
        }
    }

    private void setTopSpace(ViewHolder viewHolder, boolean showSender) {
        if (viewHolder.top != null) {
            // The spacer appears only where a sender group starts (showSender is true). This
            // separates groups while keeping consecutive rows from one sender tight.
            viewHolder.top.setVisibility(showSender ? View.VISIBLE : View.GONE);
        }
    }

    private void fillAudio(int type, AudioViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        final Conversation conversation = convHandler.getConversation();
        final User user = convHandler.getUser();
        if (conversation == null || user == null) {
            // At this point the user object must exist, if not show nothing
            return;
        }

        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);
        setSender(viewHolder, chatItem, showSender);

        // Rows from others show the sender's avatar, or null if the contact is unknown. The user's
        // own rows show the user's avatar, plus the status and resend controls.
        if (type == VIEW_AUDIO_OTHER) {
            final Contact sender = conversation.getContact(chatItem.message.senderId);
            viewHolder.audio.setAvatar(sender != null ? sender.getAvatarUrl() : null);
        } else {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
            viewHolder.audio.setAvatar(user.getAvatarUrl());
        }
        setTopSpace(viewHolder, showSender);

        // Set the same audio clip item
        if (chatItem.audioClipItem == null) {
            chatItem.audioClipItem = new AudioClipItem();
        }
        viewHolder.audio.setAudioClipItem(chatItem.audioClipItem);
        viewHolder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole ChatItem is passed to the inherited handler, not only the attachment.
                onAudioAttachmentClick(chatItem);
            }
        });
        viewHolder.audio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                fragment.onMessageLongClicked(chatId, chatItem.message);
                return true;
            }
        });
    }

    /**
     * Stickers load from attachment.getUrl() directly, with no thumbnail, and the attachment must be
     * non-null.
     */
    private void fillSticker(int type, StickerViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        final MessageAttachment attachment = chatItem.message.attachment;
        final Picasso picassoImpl = Picasso.with(getContext());
        // A resource id, not pixels; resizeDimen resolves it, and the same value is used for both
        // sides of the square.
        final int dimen = R.dimen.multichat_active_attachment_width;
        // centerInside keeps the whole sticker visible without cropping. The camera drawable
        // replaces it if loading fails.
        picassoImpl
                .load(attachment.getUrl())
                .placeholder(R.drawable.multichat_active_attachment_empty)
                .resizeDimen(dimen, dimen)
                .centerInside()
                .error(R.drawable.multichat_active_attachment_camera)
                .into(viewHolder.sticker);
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);
        setSender(viewHolder, chatItem, showSender);

        if (type == VIEW_STICKER_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);
        viewHolder.sticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                fragment.onMessageLongClicked(chatId, chatItem.message);
                return true;
            }
        });
    }

    private void fillImage(int type, ImageViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        final MessageAttachment attachment = chatItem.message.attachment;
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);

        final Context context = getContext();
        final Picasso picassoImpl = Picasso.with(context);
        final Resources res = context.getResources();

        final int dimen = R.dimen.multichat_active_attachment_width;
        // The thumbnail is used when it is non-empty. While preprocessing is BUSY, the thumbnail
        // value is kept even when empty. Only otherwise is the full attachment url used. Example:
        // an empty thumbnail with state BUSY yields the empty thumbnail, and an empty thumbnail
        // with any other state yields attachment.getUrl().
        String url = attachment.getThumbnailUrl();

        // Use the attachment url when no thumbnail is available and preprocessing is not busy
        if (!TextUtils.isEmpty(url) || attachment.preprocessorState == MessageAttachment.PreprocessorState.BUSY) {
            url = attachment.getThumbnailUrl();
        } else {
            url = attachment.getUrl();
        }

        // The image is cropped to fill the square, shown without fade-in, and given rounded
        // corners with the overlay colour. The last transformation flag is false here and true for
        // video.
        picassoImpl
                .load(url)
                .placeholder(R.drawable.multichat_active_attachment_empty)
                .resizeDimen(dimen, dimen)
                .centerCrop()
                .noFade()
                .error(R.drawable.multichat_active_attachment_camera)
                .transform(new RoundedTransformation(
                        ContextCompat.getColor(context, R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.multichat_active_round_corner_radius), false))
                .into(viewHolder.image);

        setSender(viewHolder, chatItem, showSender);

        if (type == VIEW_IMAGE_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageAttachmentClick(chatItem.message.attachment);
            }
        });
        viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                fragment.onMessageLongClicked(chatId, chatItem.message);
                return true;
            }
        });
    }

    private void fillVideo(int type, VideoViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);
        final MessageAttachment attachment = chatItem.message.attachment;

        final Context context = getContext();
        final Picasso picassoImpl = Picasso.with(context);
        final Resources res = context.getResources();

        final int dimen = R.dimen.multichat_active_attachment_width;
        String url = attachment.getThumbnailUrl();

        // A video thumbnail URL is derived from the real path of the attachment only when there is
        // no stored thumbnail and the attachment URL is non-empty. Otherwise the stored value is
        // used as it is.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(attachment.getUrl())) {
            url = VideoRequestHandler.createVideoThumbnailUrl(getRealPath(attachment.getUrl()));
        }

        // Placeholder and error share the video drawable, so a pending load and a failed load look
        // the same.
        picassoImpl
                .load(url)
                .placeholder(R.drawable.multichat_active_attachment_video)
                .resizeDimen(dimen, dimen)
                .centerCrop()
                .error(R.drawable.multichat_active_attachment_video)
                .noFade()
                .transform(new RoundedTransformation(
                        ContextCompat.getColor(context, R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.multichat_active_round_corner_radius), true))
                .into(viewHolder.video);

        setSender(viewHolder, chatItem, showSender);

        if (type == VIEW_VIDEO_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);

        viewHolder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoAttachmentClick(chatItem.message.attachment);
            }
        });
        viewHolder.video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                fragment.onMessageLongClicked(chatId, chatItem.message);
                return true;
            }
        });
    }

    private void fillPlace(int type, PlaceViewHolder viewHolder, final ChatItem chatItem, boolean showSender, boolean showDate, boolean lastInGroup) {
        setDate(viewHolder, chatItem, showDate);
        setUnreadBanner(viewHolder, chatItem);

        final Context context = getContext();
        final Picasso picassoImpl = Picasso.with(context);
        final Resources res = context.getResources();

        final int dimen = R.dimen.multichat_active_attachment_width;
        // Places load only their thumbnail. Unlike images, there is no fallback to the attachment
        // URL.
        final String url = chatItem.message.attachment.getThumbnailUrl();

        // centerInside shows the whole place preview, where images and videos use centerCrop.
        picassoImpl
                .load(url)
                .placeholder(R.drawable.multichat_active_attachment_place)
                .resizeDimen(dimen, dimen)
                .centerInside()
                .error(R.drawable.multichat_active_attachment_place)
                .transform(new RoundedTransformation(
                        res.getColor(R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.multichat_active_round_corner_radius), false))
                .into(viewHolder.place);

        setSender(viewHolder, chatItem, showSender);

        if (type == VIEW_PLACE_USER) {
            setStateIcon(viewHolder, chatItem, lastInGroup);
            setResendButton(viewHolder, chatItem);
        }
        setTopSpace(viewHolder, showSender);

        viewHolder.place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceAttachmentClick(chatItem.message.attachment);
            }
        });
        viewHolder.place.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                fragment.onMessageLongClicked(chatId, chatItem.message);
                return true;
            }
        });
    }

    /**
     * findViewById returns null for ids a layout does not contain, so optional fields stay null.
     * Each helper checks its field before use. type records the kind the row was inflated for, and
     * updateView compares against it.
     */
    class ViewHolder {
        /**
         * Id of the message most recently bound to this row, set after each fill.
         */
        String messageId;
        int type;
        View top;
        TextView date;
        View dateLayout;
        ImageView status;
        Button resend;
        View layout;
        View senderLayout;
        ImageView senderAvatar;
        TextView senderInitials;
        View unreadBanner;

        ViewHolder(int type, View convertView) {
            this.type = type;
            top = convertView.findViewById(R.id.top_space);
            date = (TextView) convertView.findViewById(R.id.date);
            dateLayout = convertView.findViewById(R.id.date_layout);
            status = (ImageView) convertView.findViewById(R.id.status);
            resend = (Button) convertView.findViewById(R.id.resend);
            layout = convertView.findViewById(R.id.layout);
            senderLayout = convertView.findViewById(R.id.sender_layout);
            senderAvatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
            senderInitials = (TextView) convertView.findViewById(R.id.sender_initials);
            unreadBanner = convertView.findViewById(R.id.unread_banner);
        }
    }

    /**
     * Popper rows reuse the text layouts, so this holder finds the same ids that TextViewHolder
     * does.
     */
    class PopperViewHolder extends ViewHolder {
        TextView body;
        View textLayout;
        PopperViewHolder(int type, View convertView) {
            super(type, convertView);
            body = (TextView) convertView.findViewById(R.id.body);
            textLayout = convertView.findViewById(R.id.text_layout);
        }
    }

    class StickerViewHolder extends ViewHolder {
        ImageView sticker;
        StickerViewHolder(int type, View convertView) {
            super(type, convertView);
            this.sticker = (ImageView) convertView.findViewById(R.id.sticker);
        }
    }

    class ImageViewHolder extends ViewHolder {
        ImageView image;
        ImageViewHolder(int type, View convertView) {
            super(type, convertView);
            this.image = (ImageView) convertView.findViewById(R.id.image);
        }
    }

    class VideoViewHolder extends ViewHolder {
        ImageView video;
        VideoViewHolder(int type, View convertView) {
            super(type, convertView);
            this.video = (ImageView) convertView.findViewById(R.id.video);
        }
    }

    /**
     * The audio control is found by the audionote id. fillAudio uses it without a null check, so
     * every audio layout must contain it.
     */
    class AudioViewHolder extends ViewHolder {
        AudioClipView audio;
        AudioViewHolder(int type, View convertView) {
            super(type, convertView);
            audio = (AudioClipView) convertView.findViewById(R.id.audionote);
        }
    }

    class PlaceViewHolder extends ViewHolder {
        ImageView place;
        PlaceViewHolder(int type, View convertView) {
            super(type, convertView);
            place = (ImageView) convertView.findViewById(R.id.place);
        }
    }

    /**
     * Both the left and right text layouts must contain body, because fillText uses it without a
     * null check.
     */
    class TextViewHolder extends ViewHolder {
        TextView body;
        View textLayout;
        TextViewHolder(int type, View convertView) {
            super(type, convertView);
            body = (TextView) convertView.findViewById(R.id.body);
            textLayout = convertView.findViewById(R.id.text_layout);
        }
    }

    /**
     * Besides body, system rows use only the top spacer and the date views from the base holder.
     */
    class SystemMessageHolder extends ViewHolder {
        TextView body;
        SystemMessageHolder(int type, View convertView) {
            super(type, convertView);
            body = (TextView) convertView.findViewById(R.id.body);
        }
    }

    /**
     * Does nothing when the conversation id is null. Otherwise it asks the fragment to toggle the
     * chat type for that id.
     */
    private void handleDoubleTap(){
        String convId = convHandler.getConversationId();
        if(convId!=null) {
            fragment.toggleChatType(convId);
        }
    }
}
