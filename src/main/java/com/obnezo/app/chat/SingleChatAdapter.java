/*
 * Turns chat items into list rows. Each item is sorted into one of seventeen row kinds by its
 * message type, its attachment kind or MIME type, and whether the signed-in user sent it. A layout
 * is inflated for that kind, and a holder that caches the child views is stored as the view's tag.
 * getView and updateView work out the date, top-space and last-row flags from the item and the row
 * before it, then pass them to fillChatMessageView. That method calls a fill method for each kind,
 * and all of them share helpers for the unread banner, date, time, read-up-to thumbnails, sender
 * name, status icon, resend button and top spacer. The two read-up-to notify methods change only a
 * row's thumbnail strip, without a full refill.
 */
package com.obnezo.app.chat;

import lib.recycler.item.animator.ReadUpToItemAnimator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.LruCache;
import android.view.LayoutInflater;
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
import com.obnezo.app.util.MultilineAwareMovementMethod;
import com.obnezo.app.util.RoundedTransformation;
import com.obnezo.app.util.VideoRequestHandler;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.User;
import com.squareup.picasso.Picasso;

/**
 * List adapter for a chat screen. It works on the ChatItem list of the base ChatAdapter and passes
 * user actions such as long presses, resends and attachment taps back to the fragment and the
 * conversation handler.
 */
public final class SingleChatAdapter extends ChatAdapter {

    private static final String TAG = "app_ChatAdapter";

    /**
     * Row kinds. Every message kind has an _OTHER and a _USER variant, so incoming and outgoing
     * messages inflate separate layouts. The values run without gaps from 0 to 16, and each one
     * must stay below VIEW_TYPE_COUNT, which is passed to the base constructor.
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
    /**
     * Whether a popper row is enabled or disabled depends on the SDK level in getItemType. Both
     * pairs still inflate the text layouts, use PopperDisabledViewHolder and are filled by
     * fillPopperDisabled.
     */
    private static final int VIEW_POPPER_ENABLED_OTHER = 13;
    private static final int VIEW_POPPER_ENABLED_USER = 14;
    private static final int VIEW_POPPER_DISABLED_OTHER = 15;
    private static final int VIEW_POPPER_DISABLED_USER = 16;
    /**
     * Equals the highest row-kind value (16) plus one. Adding a new kind means raising this number
     * as well.
     */
    protected static final int VIEW_TYPE_COUNT = 17;

    /**
     * Capacity of the LruCache below. LruCache counts each entry as size 1 unless sizeOf is
     * overridden, so this number caps the count of bitmaps, not the bytes.
     */
    private static final int WEBVIEW_CACHE_ENTRIES = 10;


    /**
     * True only when the string resource is exactly "true"; any other text leaves it false.
     * setTime uses it only to make the time view visible.
     */
    private boolean showTimeStamp;
    private LruCache<String, Bitmap> webviewSnapshotCache;

    public SingleChatAdapter(int chatId, Context context, ChatFragment fragment,
                      MimeTypeHandler mimeTypeHandler, ChatConvHandler convHandler) {
        super(chatId, context, fragment, mimeTypeHandler, convHandler, VIEW_TYPE_COUNT);

        // These are fields of the base adapter. fillText later passes the link color to
        // setURLSpans, and the emoji size goes to EmojiHandler.addEmojis.
        internalLinkColor = context.getResources().getColor(R.color.app_message_single);
        emojiSize = context.getResources().getDimension(R.dimen.singlechat_emoji_size);
        showTimeStamp = "true".equals(context.getString(R.string.app_showtimestamp));
        webviewSnapshotCache = new LruCache<>(WEBVIEW_CACHE_ENTRIES);
    }

    @Override
    public final int getItemType(ChatItem item) {
        final ChatMessage message = item.message;
        String userId = convHandler.getUserId();
        boolean isUser = ((userId != null) && (userId.equals(message.senderId)));
        int viewType = VIEW_TEXT_OTHER;

        switch (message.type) {
            case SYSTEM:
                viewType = VIEW_SYSTEM_MESSAGE;
                break;

            case ATTACHMENT:
                MessageAttachment attachment = message.attachment;
                switch (attachment.type) {
                    case CONTACT:
                    case CALL:
                        // Show the attachment url as the message text
                        message.body = attachment.getUrl();
                        viewType = isUser ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
                        break;

                    case PLACE:
                        viewType = isUser ? VIEW_PLACE_USER : VIEW_PLACE_OTHER;
                        break;

                    case STICKER:
                        viewType = isUser ? VIEW_STICKER_USER : VIEW_STICKER_OTHER;
                        break;

                    case POPPER:
                        // On API 16 and above the enabled kinds are chosen; otherwise the disabled
                        // ones. The row looks the same either way, because getView and
                        // fillChatMessageView treat both pairs alike.
                        viewType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ?
                                (isUser ? VIEW_POPPER_ENABLED_USER : VIEW_POPPER_ENABLED_OTHER) :
                                (isUser ? VIEW_POPPER_DISABLED_USER : VIEW_POPPER_DISABLED_OTHER);
                        break;

                    default:
                        // The MIME checks run in a fixed order: audio, then video, then image. The
                        // first match wins. An attachment that matches none of them falls back to
                        // a text row that shows its URL.
                        if (mtHandler.isAudioMimeType(attachment.getMimeType())) {
                            viewType = isUser ? VIEW_AUDIO_USER : VIEW_AUDIO_OTHER;
                        } else if (mtHandler.isVideoMimeType(attachment.getMimeType())) {
                            viewType = isUser ? VIEW_VIDEO_USER : VIEW_VIDEO_OTHER;
                        } else if (mtHandler.isImageMimeType(attachment.getMimeType())) {
                            viewType = isUser ? VIEW_IMAGE_USER : VIEW_IMAGE_OTHER;
                        } else {
                            // Treat it as a normal text message
                            message.body = attachment.getUrl();
                            viewType = isUser ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
                        }
                        break;
                }
                break;

            case CONTROL:
                // Show control messages as text
                message.body = message.attachment.getUrl();
                viewType = isUser ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
                break;

            default:
                // Other message types are shown as text
                viewType = isUser ? VIEW_TEXT_USER : VIEW_TEXT_OTHER;
                break;
        }

        return viewType;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // True when the item is last
        boolean last = ((position + 1) == getCount());

        // Calculate fields of the chat item
        ChatItem item = getItem(position);
        boolean date, topSpace;
        // The first row always shows its date and top space. Any later row shows its date unless
        // dateState is DATE_HIDE. It gets top space when the date shows, when the unread banner
        // shows, or when the sender differs from the row before. Example: two messages in a row
        // from the same sender, same day, no banner: the second one has topSpace false.
        if (position > 0) {
            ChatItem previous = getItem(position - 1);
            date = (item.dateState != ChatItem.DATE_HIDE);
            topSpace = date || item.showBanner || !item.message.sameSender(previous.message);
        } else {
            date = true;
            topSpace = true;
        }

        ViewHolder holder = null;

        // Get view type of the item
        int viewType = getItemViewType(position);

        // Each layout is inflated with attachToRoot false, because the list attaches the returned
        // view itself. The holder is stored as the tag so later reuse can skip the findViewById
        // lookups.
        if (view == null) {
            // The view is null, we should create a new one
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            switch (viewType) {
                case VIEW_TEXT_OTHER:
                    view = inflater.inflate(R.layout.singlechat_text_other, parent, false);
                    holder = new TextViewHolder(viewType, view, false);
                    break;

                case VIEW_TEXT_USER:
                    view = inflater.inflate(R.layout.singlechat_text_user, parent, false);
                    holder = new TextViewHolder(viewType, view, true);
                    break;

                case VIEW_IMAGE_OTHER:
                    view = inflater.inflate(R.layout.singlechat_image_other, parent, false);
                    holder = new ImageViewHolder(viewType, view, false);
                    break;

                case VIEW_IMAGE_USER:
                    view = inflater.inflate(R.layout.singlechat_image_user, parent, false);
                    holder = new ImageViewHolder(viewType, view, true);
                    break;

                case VIEW_SYSTEM_MESSAGE:
                    view = inflater.inflate(R.layout.singlechat_system_message, parent, false);
                    holder = new SystemMessageHolder(viewType, view);
                    break;

                case VIEW_AUDIO_OTHER:
                    view = inflater.inflate(R.layout.singlechat_audio_other, parent, false);
                    holder = new AudioViewHolder(viewType, view, false);
                    break;

                case VIEW_AUDIO_USER:
                    view = inflater.inflate(R.layout.singlechat_audio_user, parent, false);
                    holder = new AudioViewHolder(viewType, view, true);
                    break;

                case VIEW_VIDEO_OTHER:
                    view = inflater.inflate(R.layout.singlechat_video_other, parent, false);
                    holder = new VideoViewHolder(viewType, view, false);
                    break;

                case VIEW_VIDEO_USER:
                    view = inflater.inflate(R.layout.singlechat_video_user, parent, false);
                    holder = new VideoViewHolder(viewType, view, true);
                    break;

                case VIEW_PLACE_OTHER:
                    view = inflater.inflate(R.layout.singlechat_place_other, parent, false);
                    holder = new PlaceViewHolder(viewType, view, false);
                    break;

                case VIEW_PLACE_USER:
                    view = inflater.inflate(R.layout.singlechat_place_user, parent, false);
                    holder = new PlaceViewHolder(viewType, view, true);
                    break;

                case VIEW_STICKER_OTHER:
                    view = inflater.inflate(R.layout.singlechat_sticker_other, parent, false);
                    holder = new StickerViewHolder(viewType, view, false);
                    break;

                case VIEW_STICKER_USER:
                    view = inflater.inflate(R.layout.singlechat_sticker_user, parent, false);
                    holder = new StickerViewHolder(viewType, view, true);
                    break;

                // Both popper kinds reuse the plain text layouts and the same holder class, so
                // enabled and disabled popper rows are built the same way.
                case VIEW_POPPER_ENABLED_OTHER:
                case VIEW_POPPER_DISABLED_OTHER:
                    view = inflater.inflate(R.layout.singlechat_text_other, parent, false);
                    holder = new PopperDisabledViewHolder(viewType, view, false);
                    break;

                case VIEW_POPPER_ENABLED_USER:
                case VIEW_POPPER_DISABLED_USER:
                    view = inflater.inflate(R.layout.singlechat_text_user, parent, false);
                    holder = new PopperDisabledViewHolder(viewType, view, true);
                    break;

                default:
                    break;
            }
            view.setTag(holder);

        } else {
            // We got a view from recycler, we should check what kind of view we got
            holder = (ViewHolder) view.getTag();

            if (holder != null) {
                savePoppersState(holder);
            }
        }

        // If we have the view set and all info is there we can fill the view
        if ((item != null) && (holder != null)) {
            fillChatMessageView(viewType, holder, item, topSpace, date, last);
            holder.messageId = item.message.id;
        }

        return view;
    }

    private void savePoppersState(@NonNull ViewHolder holder) {
    }

    @Override
    public final void updateView(final View view, final ChatItem item, final int position) {
        // True when the item is last
        boolean last = ((position + 1) == getCount());

        // Calculate fields of the chat item
        boolean date, topSpace;
        if (position > 0) {
            ChatItem previous = getItem(position - 1);
            date = (item.dateState != ChatItem.DATE_HIDE);
            topSpace = date || item.showBanner || !item.message.sameSender(previous.message);
        } else {
            date = true;
            topSpace = true;
        }

        final ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            final int type = getItemType(item);
            if (type == holder.type) {
                holder.messageId = item.message.id;
                fillChatMessageView(type, holder, item, topSpace, date, last);
            }
        }
    }

    @Override
    public final void notifyReadUpToRemoved(final View v, final ReadUpToItem readUpToItem,
                                            final ChatItem chatItem, final int position) {
        ViewHolder h = (ViewHolder) v.getTag();
        // Rows whose layout has no readupto_layout (findViewById returned null in the holder) are
        // skipped entirely.
        if ((null == h) || (h.readUpToLayout == null)) {
            return;
        }

        if (chatItem.getReadUpToSize() == 0) {
            if (h.readUpToAdapter != null) {
                h.readUpToAdapter.clear();
                h.readUpToLayout.setVisibility(View.GONE);
                h.readUpToView.setVisibility(View.GONE);
            }
        } else {
            if (h.readUpToAdapter == null) {
                h.initReadUpTo(fragment.getActivity());
                h.readUpToAdapter.setItems(chatItem.getReadUpToItems());
            }
            h.readUpToLayout.setVisibility(View.VISIBLE);
            h.readUpToView.setVisibility(View.VISIBLE);
            h.readUpToAdapter.removeItem(readUpToItem);
        }

        // Portion of fillChatMessageView()
        if ((position + 1) == getCount()) {
            // Ensure that read marks are shown
            setStateIcon(h, chatItem, true);
        }
    }

    @Override
    public final void notifyReadUpToInserted(final View v, final ReadUpToItem readUpToItem,
                                             final ChatItem chatItem, final int position) {
        ViewHolder h = (ViewHolder) v.getTag();
        if ((null == h) || (h.readUpToLayout == null)) {
            return;
        }

        if (h.readUpToAdapter == null) {
            h.initReadUpTo(fragment.getActivity());
            h.readUpToAdapter.setItems(chatItem.getReadUpToItems());
        }
        h.readUpToLayout.setVisibility(View.VISIBLE);
        h.readUpToView.setVisibility(View.VISIBLE);
        h.readUpToAdapter.addItem(readUpToItem);

        // Portion of fillChatMessageView()
        if ((position + 1) == getCount()) {
            // Ensure that read marks are shown
            setStateIcon(h, chatItem, true);
        }
    }

    /**
     * Sets the message text on a TextView. The SpannableString is kept on the item and gets its
     * emoji spans only once, guarded by item.emojiAdded, so rebinding a recycled row does not
     * stack spans. The text shown is item.spanString, so the spans added to ss reach the screen
     * only when both refer to the same object.
     */
    private void setBodyText(final ChatItem item, final TextView body) {
        // System messages and empty bodies are shown as plain text
        if (item.message.isSystemMessage() || TextUtils.isEmpty(item.message.body)) {
            body.setText(item.message.body);
        } else {
            // Create SpannableString object from item body before adding emojis
            SpannableString ss = item.getSpannableString();
            // We should add the emoji pictures only when creating the ss
            // because the spans can't be tracked back with this implementation
            // replacing old emojis with new ones and corrupting the spannable tree
            if (!item.emojiAdded) {
                EmojiHandler.addEmojis(getContext(), ss, emojiSize);
                item.emojiAdded = true;
            }

            int sdkVersion = Build.VERSION.SDK_INT;
            body.setText(item.spanString);
        }
    }

    /**
     * Sends the fill to the method for the given kind. Each cast assumes the holder was built for
     * that same kind, which getView and updateView make sure of.
     */
    private void fillChatMessageView(final int viewType, final ViewHolder holder, final ChatItem item,
                                     final boolean topSpace, final boolean date, final boolean last) {
        switch (viewType) {
            case VIEW_TEXT_OTHER:
            case VIEW_TEXT_USER:
                fillText(viewType, (TextViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_IMAGE_OTHER:
            case VIEW_IMAGE_USER:
                fillImage(viewType, (ImageViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_SYSTEM_MESSAGE:
                fillSystemMessage((SystemMessageHolder) holder, item, topSpace, date);
                break;

            case VIEW_AUDIO_OTHER:
            case VIEW_AUDIO_USER:
                fillAudio(viewType, (AudioViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_VIDEO_OTHER:
            case VIEW_VIDEO_USER:
                fillVideo(viewType, (VideoViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_PLACE_OTHER:
            case VIEW_PLACE_USER:
                fillPlace(viewType, (PlaceViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_STICKER_OTHER:
            case VIEW_STICKER_USER:
                fillSticker(viewType, (StickerViewHolder) holder, item, topSpace, date, last);
                break;

            case VIEW_POPPER_ENABLED_OTHER:
            case VIEW_POPPER_DISABLED_OTHER:
                // Enabled popper rows are passed as the disabled constant, because
                // fillPopperDisabled compares against VIEW_POPPER_DISABLED_OTHER to decide between
                // a sender label and a status icon.
                fillPopperDisabled(VIEW_POPPER_DISABLED_OTHER, (PopperDisabledViewHolder) holder, item,
                        topSpace, date, last);
                break;

            case VIEW_POPPER_ENABLED_USER:
            case VIEW_POPPER_DISABLED_USER:
                fillPopperDisabled(VIEW_POPPER_DISABLED_USER, (PopperDisabledViewHolder) holder, item,
                        topSpace, date, last);
                break;

            default:
                break;
        }
    }

    /**
     * Sets the small status icon on outgoing rows. Pending and transcoding messages get the
     * pending icon, and failed ones get the failed icon. SENT or RECEIVED get the sent icon only
     * on the last row with no readers. Example: SENT, last, 0 readers → sent icon; SENT, not last
     * → no icon. Holders without a status view are skipped.
     */
    private void setStateIcon(final ViewHolder holder, final ChatItem item, final boolean last) {
        if (holder.status != null) {
            // -1 means no icon. The view is then made INVISIBLE rather than GONE, so it keeps its
            // space and the bubble does not shift when the icon comes and goes.
            int id = -1;

            // Only show this icon for sent message so read receipt takes precedence
            switch (item.message.status) {
                case RECEIVED:
                case SENT:
                    if (last && (item.getReadUpToSize() == 0)) {
                        id = R.drawable.chat_indicator_sent;
                    }
                    break;

                case TRANSCODING:
                case PENDING:
                    id = R.drawable.chat_indicator_pending;
                    break;

                case FAILED:
                    id = R.drawable.chat_indicator_failed;
                    break;

                default:
                    break;
            }

            if (id == -1) {
                holder.status.setImageDrawable(null);
                holder.status.setVisibility(View.INVISIBLE);
            } else {
                holder.status.setImageResource(id);
                holder.status.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Formats createdOn, in epoch milliseconds as DateUtils expects, as a clock time only. The
     * view is made visible when showTimeStamp is set but never hidden here, so otherwise its
     * layout default applies. Every layout that reaches this method must have a time view.
     */
    private void setTime(final ViewHolder holder, final ChatItem item) {
        String text = DateUtils.formatDateTime(getContext(), item.message.createdOn, DateUtils.FORMAT_SHOW_TIME);
        if (showTimeStamp) {
            holder.time.setVisibility(View.VISIBLE);
        }
        holder.time.setText(text);
    }

    /**
     * Shows the date header with the text from AppUtils.getChatDateString, or hides the whole date
     * layout. Only holder.date is checked for null, so any layout that has a date view must also
     * have a date_layout.
     */
    private void setDate(final ViewHolder holder, final ChatItem item, final boolean date) {
        if (holder.date != null) {
            if (date) {
                holder.dateLayout.setVisibility(View.VISIBLE);
                String dateText = AppUtils.getChatDateString(item.message.createdOn,
                        fragment.getResources(), getContext());
                holder.date.setText(dateText);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the sender's name only in group conversations, and only on the first row of a run from
     * one sender, which topSpace marks. An unknown sender shows the unknown-contact string, and an
     * empty display name shows the empty-name string. When there is no conversation, the sender
     * view's visibility is left as it was.
     */
    private void setSender(final ViewHolder holder, final ChatItem item, final boolean topSpace) {
        Conversation conv = convHandler.getConversation();
        if (conv != null) {
            if (conv.isGroup && topSpace) {
                holder.sender.setVisibility(View.VISIBLE);
                Contact contact = conv.getContact(item.message.senderId);
                String text;
                if (contact == null) {
                    text = fragment.getResources().getString(R.string.app_unknown_contact);
                } else {
                    text = contact.getDisplayName();
                    // getDisplayName() must not return null here, because its length is read
                    // directly.
                    if (text.length() == 0) {
                        text = fragment.getResources().getString(R.string.app_name_empty);
                    }
                }
                holder.sender.setText(text);
            } else {
                holder.sender.setVisibility(View.GONE);
            }
        }
    }

    /**
     * System rows show only the body, spacing, the date and the read-up-to strip. They have no
     * time, sender, status icon or banner.
     */
    private void fillSystemMessage(final SystemMessageHolder holder, final ChatItem item,
                                   final boolean topSpace, final boolean date) {
        holder.body.setText(item.message.body);
        setTopSpace(holder, topSpace);
        setDate(holder, item, date);
        setReadUpToItems(holder, item);
    }

    /**
     * Fills a text row. The body is set before Linkify runs, because Linkify scans the text
     * already in the view. The movement method is set after Linkify, because addLinks may put in
     * its own LinkMovementMethod, and the next line replaces it. setURLSpans then recolors the
     * spans.
     */
    private void fillText(int viewType, final TextViewHolder holder, final ChatItem item,
                          final boolean topSpace, boolean date, boolean last) {
        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setBodyText(item, holder.body);
        setReadUpToItems(holder, item);

        Linkify.addLinks(holder.body, Linkify.ALL);
        holder.body.setMovementMethod(MultilineAwareMovementMethod.getInstance());
        setURLSpans(holder.body, internalLinkColor);

        if (viewType == VIEW_TEXT_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);

        // LongClick Listeners for triggering context menu
        holder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set as tag for onClick event for get notified
                v.setTag("idt_long_click_tag");
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });

        // The body gets its own long-press listener as well, so a long press on the text itself
        // also opens the message menu.
        holder.body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Set as tag for onClick event for get notified
                v.setTag("idt_long_click_tag");
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    /**
     * Rebuilds the whole read-up-to strip from the item's list, unlike the notify methods, which
     * change one entry. A null or empty list hides the strip and empties any existing adapter.
     * Otherwise the adapter is created on first need and given the full list.
     */
    private void setReadUpToItems(final ViewHolder h, final ChatItem item) {
        if (h.readUpToLayout == null) {
            return;
        }

        if (item.readUpToItems == null || item.readUpToItems.size() == 0) {
            // Clear and hide read upto thumbnails
            if (h.readUpToAdapter != null) {
                h.readUpToAdapter.clear();
            }
            h.readUpToView.setVisibility(View.GONE);
            h.readUpToLayout.setVisibility(View.GONE);
        } else {
            if (h.readUpToAdapter == null) {
                h.initReadUpTo(fragment.getActivity());
            }
            h.readUpToView.setVisibility(View.VISIBLE);
            h.readUpToLayout.setVisibility(View.VISIBLE);
            h.readUpToAdapter.setItems(item.getReadUpToItems());
        }
    }

    private void setUnreadBanner(final ViewHolder holder, final ChatItem item) {
        if (holder.unreadBanner != null) {
            if (item.showBanner) {
                holder.unreadBanner.setVisibility(View.VISIBLE);
            } else {
                holder.unreadBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the resend button only for FAILED messages, with a listener that resends this row's
     * message through convHandler. Any other status hides it.
     */
    private void setResendButton(final ViewHolder holder, final ChatItem item) {
        if (holder.resend != null) {
            if (item.message.status == ChatMessage.ChatMessageStatus.FAILED) {
                holder.resend.setVisibility(View.VISIBLE);
                holder.resend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        convHandler.onMessageResend(item.message);
                    }
                });
            } else {
                holder.resend.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the spacer above a row; it is visible when the row starts a new sender run or
     * follows a date or banner.
     */
    private void setTopSpace(final ViewHolder holder, final boolean topSpace) {
        if (holder.top != null) {
            holder.top.setVisibility(topSpace ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fills an audio row. The avatar shows the contact's avatar URL for incoming clips (null when
     * the contact is unknown) and the user's own avatar for outgoing ones. If the conversation or
     * the user is not available, the method returns before touching any view, so a recycled row
     * keeps what it showed before.
     */
    private void fillAudio(int viewType, final AudioViewHolder holder, final ChatItem item,
                           final boolean topSpace, boolean date, boolean last) {
        Conversation conv = convHandler.getConversation();
        User user = convHandler.getUser();
        if (conv == null || user == null) {
            return;
        }

        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setReadUpToItems(holder, item);

        if (viewType == VIEW_AUDIO_OTHER) {
            setSender(holder, item, topSpace);
            Contact contact = conv.getContact(item.message.senderId);
            String url = contact != null ? contact.getAvatarUrl() : null;
            holder.audio.setAvatar(url);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
            holder.audio.setAvatar(user.getAvatarUrl());
        }
        setTopSpace(holder, topSpace);

        // The AudioClipItem is created once and kept on the ChatItem rather than on the holder, so
        // playback state stays with the message when its row is recycled or rebound.
        if (item.audioClipItem == null) {
            item.audioClipItem = new AudioClipItem();
        }
        holder.audio.setAudioClipItem(item.audioClipItem);

        holder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioAttachmentClick(item);
            }
        });

        holder.audio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    /**
     * Fills a sticker row. The image is loaded straight from the attachment URL with centerInside
     * and no rounding, so the whole sticker fits within the attachment size without cropping.
     */
    private void fillSticker(int viewType, final StickerViewHolder holder, final ChatItem item,
                             final boolean topSpace, boolean date, boolean last) {
        MessageAttachment attachment = item.message.attachment;

        Picasso.with(getContext())
                .load(attachment.getUrl())
                .placeholder(R.drawable.singlechat_attachment_empty)
                .resizeDimen(R.dimen.singlechat_attachment_width, R.dimen.singlechat_attachment_height)
                .centerInside()
                .error(R.drawable.singlechat_attachment_camera)
                .into(holder.sticker);

        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setReadUpToItems(holder, item);

        if (viewType == VIEW_STICKER_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);

        holder.sticker.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    private void fillPopperEnabled(int viewType, final ChatItem item,
                                   final boolean topSpace, boolean date, boolean last) {
    }

    /**
     * Fills a popper row as plain text: a fixed leading character, a space and a localized label.
     * A new SpannableString is built on every bind, so addEmojis runs on fresh text each time and
     * needs no emojiAdded guard. Which branch runs, sender label or status icon and resend,
     * depends on the disabled constant passed in.
     */
    private void fillPopperDisabled(int viewType, final PopperDisabledViewHolder holder, final ChatItem item,
                                    final boolean topSpace, boolean date, boolean last) {
        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);

        // Older device - render simple text
        String body = getContext().getResources().getString(R.string.app_attachment_popper);
        SpannableString messageText = new SpannableString("\ud83c\udf89 " + body);
        EmojiHandler.addEmojis(getContext(), messageText, emojiSize);
        holder.body.setText(messageText);

        holder.body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        setReadUpToItems(holder, item);
        if (viewType == VIEW_POPPER_DISABLED_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);
    }

    /**
     * Fills an image row with a rounded, center-cropped thumbnail. The thumbnail URL is used
     * first. When it is empty and preprocessing is not BUSY, the full attachment URL is used
     * instead. Example: empty thumbnail with a state other than BUSY loads getUrl(); with BUSY,
     * the URL stays empty while preprocessing runs.
     */
    private void fillImage(int viewType, final ImageViewHolder holder, final ChatItem item,
                           final boolean topSpace, boolean date, boolean last) {
        MessageAttachment attachment = item.message.attachment;

        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setReadUpToItems(holder, item);

        Context context = getContext();
        Picasso picasso = Picasso.with(context);
        Resources res = context.getResources();
        String url = attachment.getThumbnailUrl();
        if (TextUtils.isEmpty(url) &&
                (attachment.preprocessorState != MessageAttachment.PreprocessorState.BUSY)) {
            url = attachment.getUrl();
        }
        picasso.load(url)
                .placeholder(R.drawable.singlechat_attachment_empty)
                .resizeDimen(R.dimen.singlechat_attachment_width, R.dimen.singlechat_attachment_height)
                .centerCrop()
                .noFade()
                .error(R.drawable.singlechat_attachment_camera)
                .transform(new RoundedTransformation(ContextCompat.getColor(context,
                        R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.singlechat_attachment_round_corner_radius), false))
                .into(holder.image);

        if (viewType == VIEW_IMAGE_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageAttachmentClick(item.message.attachment);
            }
        });

        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    /**
     * Fills a video row. With no thumbnail URL but a non-empty attachment URL, a thumbnail request
     * URL is built from the local path that getRealPath resolves, for VideoRequestHandler to
     * serve. The video placeholder is used both while loading and on error, and the rounded
     * transform gets true here where image and place rows pass false.
     */
    private void fillVideo(int viewType, final VideoViewHolder holder, final ChatItem item,
                           final boolean topSpace, boolean date, boolean last) {
        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setReadUpToItems(holder, item);

        MessageAttachment attachment = item.message.attachment;
        Context context = getContext();
        Resources res = context.getResources();
        Picasso picasso = Picasso.with(context);
        String url = attachment.getThumbnailUrl();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(attachment.getUrl())) {
            url = VideoRequestHandler.createVideoThumbnailUrl(getRealPath(attachment.getUrl()));
        }
        picasso.load(url)
                .placeholder(R.drawable.singlechat_attachment_video)
                .resizeDimen(R.dimen.singlechat_attachment_width, R.dimen.singlechat_attachment_height)
                .centerCrop()
                .error(R.drawable.singlechat_attachment_video)
                .transform(new RoundedTransformation(ContextCompat.getColor(context,
                        R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.singlechat_attachment_round_corner_radius), true))
                .into(holder.video);

        if (viewType == VIEW_VIDEO_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);

        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoAttachmentClick(item.message.attachment);
            }
        });

        holder.video.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    /**
     * Fills a place row. It uses centerInside instead of the centerCrop of image rows, so the
     * whole map thumbnail stays visible. A tap opens the place through onPlaceAttachmentClick.
     */
    private void fillPlace(int viewType, final PlaceViewHolder holder, final ChatItem item,
                           final boolean topSpace, boolean date, boolean last) {
        setUnreadBanner(holder, item);
        setDate(holder, item, date);
        setTime(holder, item);
        setReadUpToItems(holder, item);

        Context context = getContext();
        Picasso picasso = Picasso.with(context);
        Resources res = context.getResources();
        // Place rows load only the thumbnail url and never fall back to attachment.getUrl().
        String url = item.message.attachment.getThumbnailUrl();
        picasso.load(url)
                .placeholder(R.drawable.singlechat_attachment_place)
                .resizeDimen(R.dimen.singlechat_attachment_width, R.dimen.singlechat_attachment_height)
                .centerInside()
                .error(R.drawable.singlechat_attachment_place)
                .transform(new RoundedTransformation(res.getColor(R.color.app_attachment_overlay),
                        res.getDimensionPixelSize(R.dimen.singlechat_attachment_round_corner_radius), false))
                .into(holder.place);

        if (viewType == VIEW_PLACE_OTHER) {
            setSender(holder, item, topSpace);
        } else {
            setStateIcon(holder, item, last);
            setResendButton(holder, item);
        }
        setTopSpace(holder, topSpace);

        holder.place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaceAttachmentClick(item.message.attachment);
            }
        });

        holder.place.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fragment.onMessageLongClicked(chatId, item.message);
                return true;
            }
        });
    }

    /**
     * Caches the child views shared by every row layout. Any of them may be null when a layout
     * lacks that id, which is why most helpers check for null first.
     */
    class ViewHolder {
        /**
         * Id of the message last bound to this row; getView and updateView set it after each fill.
         */
        String messageId;
        /**
         * Row kind the view was inflated for. updateView refills only when the item's current kind
         * equals it.
         */
        int type;
        /**
         * True for outgoing rows; initReadUpTo uses it to push the thumbnails toward the end edge.
         */
        boolean user;
        View top;
        TextView date;
        TextView sender;
        ImageView status;
        TextView time;
        View dateLayout;
        Button resend;
        View unreadBanner;
        View readUpToLayout;
        RecyclerView readUpToView;
        /**
         * Stays null until a row first has readers, so rows that never get read marks never build
         * a RecyclerView adapter.
         */
        ReadUpToAdapter readUpToAdapter;

        ViewHolder(int type, View view, boolean user) {
            this.type = type;
            this.user = user;
            top = view.findViewById(R.id.top_space);
            date = (TextView) view.findViewById(R.id.date);
            sender = (TextView) view.findViewById(R.id.sender);
            status = (ImageView) view.findViewById(R.id.status);
            time = (TextView) view.findViewById(R.id.time);
            dateLayout = view.findViewById(R.id.date_layout);
            resend = (Button) view.findViewById(R.id.resend);
            unreadBanner = view.findViewById(R.id.unread_banner);
            readUpToLayout = view.findViewById(R.id.readupto_layout);
            readUpToView = (RecyclerView) view.findViewById(R.id.readupto_view);
        }

        /**
         * Sets up the read-up-to RecyclerView with a horizontal layout, the custom item animator
         * and a new adapter. It does nothing when an adapter already exists, so the callers above
         * may call it again. Outgoing rows stack from the end, so their thumbnails line up at the
         * far edge.
         */
        void initReadUpTo(Context context) {
            if (readUpToAdapter == null) {
                LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                if (user) {
                    lm.setStackFromEnd(true);
                }
                readUpToView.setLayoutManager(lm);
                readUpToView.setItemAnimator(new ReadUpToItemAnimator());
                readUpToAdapter = new ReadUpToAdapter(context);
                readUpToView.setAdapter(readUpToAdapter);
            }
        }
    }

    /**
     * Holds the same views as TextViewHolder but is a separate class, so the cast in
     * fillChatMessageView tells popper rows apart from text rows.
     */
    class PopperDisabledViewHolder extends ViewHolder {
        TextView body;
        View textLayout;

        PopperDisabledViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            body = (TextView) view.findViewById(R.id.body);
            textLayout = view.findViewById(R.id.text_layout);
        }
    }

    /**
     * Holder for text rows. The body takes the spanned, linkified message, and textLayout is the
     * bubble that gets the long-press listener.
     */
    class TextViewHolder extends ViewHolder {
        TextView body;
        View textLayout;

        TextViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            body = (TextView) view.findViewById(R.id.body);
            textLayout = view.findViewById(R.id.text_layout);
        }
    }

    /**
     * System rows are never outgoing, so user is always false and the read-up-to strip is never
     * stacked from the end.
     */
    class SystemMessageHolder extends ViewHolder {
        TextView body;

        SystemMessageHolder(int type, View view) {
            super(type, view, false);
            body = (TextView) view.findViewById(R.id.body);
        }
    }

    /**
     * Holder for image rows; the ImageView gets the rounded thumbnail and the tap and long-press
     * listeners.
     */
    class ImageViewHolder extends ViewHolder {
        ImageView image;

        ImageViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    /**
     * Holder for audio rows; the clip view takes the avatar, the AudioClipItem and the listeners.
     */
    class AudioViewHolder extends ViewHolder {
        AudioClipView audio;

        AudioViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            audio = (AudioClipView) view.findViewById(R.id.audionote);
        }
    }

    /**
     * Holder for sticker rows; the ImageView is loaded straight from the attachment URL.
     */
    class StickerViewHolder extends ViewHolder {
        ImageView sticker;

        StickerViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            sticker = (ImageView) view.findViewById(R.id.sticker);
        }
    }

    /**
     * Holder for video rows; the ImageView shows the thumbnail and opens the video on tap.
     */
    class VideoViewHolder extends ViewHolder {
        ImageView video;

        VideoViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            video = (ImageView) view.findViewById(R.id.video);
        }
    }

    /**
     * Holder for place rows; the ImageView shows the place thumbnail and opens the place on tap.
     */
    class PlaceViewHolder extends ViewHolder {
        ImageView place;

        PlaceViewHolder(int type, View view, boolean user) {
            super(type, view, user);
            place = (ImageView) view.findViewById(R.id.place);
        }
    }
}
