/*
 * Data-binding view model for one chat message row: it exposes the message text with link and
 * mention spans, the bubble color, the status icon and its visibility, the sender name, and a
 * read-by list held in a ReadersAdapter. getSpannableText caches the spannable body and, while
 * mentionSpans is null, asks loadReaders to fetch spans. loadReaders runs an Rx chain on the io
 * scheduler and hands the result to a MatchesObserver on the main thread. updateMessage swaps in a
 * newer ChatMessage and, when the content differs, drops the cached text and spans and sets
 * contentChanged so the next fetch deletes stored rows first.
 */
package unnamed;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.sdk.conversations.MessageFetchSource;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.User;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class ChatMessageViewModel2 extends BaseObservable implements ChatRowViewModel {

    @NonNull public ChatMessage chatMessage;
    @NonNull public Conversation conversation;
    @NonNull public ConversationChatViewModel chatContext;
    @NonNull public AttachmentCache actions;
    @NonNull public final ChatMessagePresenter contactHelper;
    @Nullable public Location location;

    public MovementMethod movementMethod;
    public SpannableString spannableBody;

    public final int messageType;
    public BaseActivity activity;


    /**
     * While this is false, loadReaders returns at once and starts no fetch.
     */
    public boolean enabled = true;
    public ChatMessageViewModel2(@NonNull Conversation conversation, @NonNull ChatMessage chatMessage, int type, @NonNull ConversationChatViewModel chatContext,
                                 @NonNull AttachmentCache actions, BaseActivity activity) {

        // Lazily created shared instance
        LinkTouchMovement movement = LinkTouchMovement.instance;
        // The second null check inside the lock stops two threads from each creating an instance,
        // so every row ends up sharing the one movement method.
        if (movement == null) {
            synchronized (LinkTouchMovement.class) {
                if (LinkTouchMovement.instance == null) {
                    LinkTouchMovement.instance = new LinkTouchMovement();
                }
            }
            movement = LinkTouchMovement.instance;
        }
        this.movementMethod = movement;
        // Rows start with no highlight (-1), the receipt shown and the readers list hidden.
        // updateCallback's onSuccess later hides the receipt.
        this.highlightIndex = -1;
        this.receiptVisibility = View.VISIBLE;
        this.showReaders = false;
        // A long click opens a dialog built from the context menu layout, and attachment messages
        // also get an audio controller bound to the waveform view. Returning true consumes the
        // long click, so no regular click follows it.
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChatMessageViewModel2 model = ChatMessageViewModel2.this;
                Dialog dialog = new Dialog(model.activity);
                AudioMessageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(model.activity), R.layout.chat_message_context_menu, null, false);
                if(model.chatMessage.isAttachmentMessage()){
                    AudioPlayerManager playerManager = AudioPlayerManager.getInstance();
                    binding.setAudioPlayer(playerManager.createController(model.chatMessage.attachment, binding.waveform, model.chatContext.resources, false));
                    binding.setWaveformModel(AudioPlayerManager.getInstance());
                }

                binding.setAudioModel(new ConversationDialog(model.chatMessage, model.activity, model.conversation, dialog, model.chatContext));
                dialog.setContentView(binding.getRoot());
                dialog.show();
                return true;
            }
        };
        updateCallback = new AvatarDrawable() {
            @Override
            public void onSuccess() {
                receiptVisibility = View.GONE;
                // Hides the receipt and notifies binding property 418 so the view reads the new
                // visibility. onError leaves everything as it was.
                notifyPropertyChanged(418);
            }

            @Override
            public void onError(Exception exception) {

            }
        };

        this.conversation = conversation;
        this.chatMessage = chatMessage;
        this.messageType = type;
        this.chatContext = chatContext;
        this.activity = activity;
        this.actions = actions;
        this.contactHelper = new ChatMessagePresenter(activity, chatContext);
        this.readersAdapter = new ReadersAdapter(activity);
    }

    public void addReader(MessageReaderViewModel reader) {
        // A reader who sent the message is never added. A reader already present by userId is not
        // inserted again, yet both property notifications still fire.
        if (!reader.contact.userId.equals(chatMessage.senderId)) {
            ReadersAdapter adapter = readersAdapter;
            if (adapter.indexOf(reader.contact.userId) == -1) {
                adapter.items.add(reader);
                // The list is re-sorted after adding, so the insertion is reported at the reader's
                // sorted index: adding B to A, C reports index 1.
                Collections.sort(adapter.items, adapter.comparator);
                adapter.notifyItemInserted(adapter.indexOf(reader.contact.userId));
            }
            notifyPropertyChanged(466);
            notifyPropertyChanged(361);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMessageViewModel2) {
            ChatMessageViewModel2 item = (ChatMessageViewModel2)obj;
            // Rows are equal only when both the message type and the message id match, so one
            // message shown in two row types stays two distinct rows.
            if (item.messageType != messageType) {
                return false;
            }

            return chatMessage.id.equals(item.chatMessage.id);
        }

        return false;
    }

    @Bindable
    public Uri getAttachmentUri() {
        // This assumes the message has an attachment: a null attachment throws
        // NullPointerException.
        return chatMessage.attachment.uri;
    }

    @Bindable
    public Spannable getSpannableText() {
        ChatMessage message = chatMessage;

        // A null body is replaced with an empty string on the message itself, and the emoji fix is
        // written back too, so every later reader of body sees the fixed text.
        if (message.body == null) {
            message.body = "";
        }

        message.body = EmojiFixUtils.fixEmojiSurrogates(message.body);

        // System messages get a fresh spannable on every call, with no links, mentions or caching.
        if (chatMessage.isSystemMessage()) {
            return new SpannableString(chatMessage.body);
        }

        // Cached across calls; updateMessage sets it back to null when the content changes.
        if (spannableBody == null) {
            spannableBody = new SpannableString(chatMessage.body);
        }

        SpannableString spannableString = spannableBody;
        ChatMessage.ChatMessageStatus status = chatMessage.status;

        boolean sending = status == ChatMessage.ChatMessageStatus.PENDING || status == ChatMessage.ChatMessageStatus.FAILED;

        if (sending) {
            // Pending and failed messages get no mention spans.
            Linkify.addLinks(spannableString, Linkify.ALL);
            return linkifyUrls(spannableString);
        }

        // Without spans, this call only starts a fetch and then falls through to plain linking, so
        // mention spans appear on a later bind.
        if (mentionSpans == null) {
            loadReaders();
        } else {
            // spansLoaded makes the spans go in only once: later calls skip this block and link
            // spannableBody, which already carries them.
            if (!spansLoaded) {
                spansLoaded = true;
                if (mentionSpans.size() > 0) {
                    String bodyText = chatMessage.body;

                    if (spannableBody == null) {
                        spannableBody = new SpannableString(chatMessage.body);
                    }

                    for (final LabeledRange mentionSpan : mentionSpans) {
                        if (mentionSpan.start > bodyText.length() || mentionSpan.end > bodyText.length()) {
                            continue;
                        }
                        // Ranges are code point offsets, and offsetByCodePoints turns them into
                        // char indexes. For a body that opens with one emoji (two chars, one code
                        // point), then a space and @Ann, start 2 maps to char 3.
                        int start = bodyText.offsetByCodePoints(0, mentionSpan.start);
                        int end = bodyText.offsetByCodePoints(0, mentionSpan.end);
                        // Only non-empty ranges that lie inside the text get a MentionClickSpan.
                        if (start >= 0 && start < bodyText.length() && start < end && end <= bodyText.length()) {
                            spannableBody.setSpan(new MentionClickSpan(this, mentionSpan, bodyText), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Links go on a copy, so the cached spannableBody keeps only the mention
                    // spans. An empty copy falls through to the shared path below.
                    SpannableString mentioned = new SpannableString(spannableBody);
                    if (!TextUtils.isEmpty(mentioned)) {
                        Linkify.addLinks(mentioned, Linkify.ALL);
                        return linkifyUrls(mentioned);
                    }
                }
            }
        }

        Linkify.addLinks(spannableString, Linkify.ALL);
        return linkifyUrls(spannableString);

    }

    @Bindable
    public int getChatColor() {
        // Zero means no color is set. For example, a sender missing from the conversation's
        // contacts, or a user color of 0, falls back to the default gray.
        int color = 0;

        if (isSentByMe()) {
            User user = chatContext.chatSession.user;
            color = user.chatColor;
        } else {
            Contact contact = conversation.getContact(chatMessage.senderId);

            if (contact != null) {
                color = contact.color;
            }
        }

        if (color == 0) {
            color = ContextCompat.getColor(activity, R.color.bubble_default_dark_gray);
        }
        return color;
    }

    public final String logTag() {
        return String.format("%s(%s)", "ChatItemViewModel_MW", this);
    }

    @Bindable
    public Drawable getStatusIcon() {
        // SENT shows its icon only when the readers adapter is empty and either the session has no
        // user or isReadBySomeoneElse returns false for the user's id and createdOn. Otherwise it
        // falls through to null, like RECEIVED and any unlisted status.
        switch (chatMessage.status) {
            case PENDING:
            case TRANSCODING:
                return ContextCompat.getDrawable(activity, 2131232585);

            case FAILED:
                return ContextCompat.getDrawable(activity, 2131232586);

            case SENT:
                if (readersAdapter.getItemCount() <= 0
                        && !(chatContext.chatSession.user
                        != null
                        && conversation
                        .isReadBySomeoneElse(chatContext.chatSession.user
                                .id, chatMessage.createdOn))) {
                    return ContextCompat.getDrawable(activity,
                            2131231167);
                }
                //FALL THROUGH
            case RECEIVED:
            default:
                return null;
        }
    }

    @Bindable
    public int getStatusVisibility() {
        return chatMessage.status == ChatMessage.ChatMessageStatus.FAILED ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public String getSenderName() {
        // Sender names appear only in group conversations; one-to-one rows get an empty string.
        String displayName = conversation.isGroup() ? conversation.getContactDisplayName(chatMessage.senderId) : "";
        return displayName;
    }

    public ReadersAdapter readersAdapter;
    /**
     * Null means mention spans have not been fetched yet, and getSpannableText uses this to decide
     * whether to call loadReaders.
     */
    public List<LabeledRange> mentionSpans;
    public int highlightIndex;
    public int receiptVisibility;
    public boolean showReaders;
    public View.OnLongClickListener longClickListener;
    public AvatarDrawable updateCallback;
    public boolean spansLoaded = false;
    /**
     * Set once a fetch starts, so loadReaders sends at most one request per instance.
     */
    public boolean requestSent = false;
    /**
     * Set by updateMessage when the content differs. loadReaders then deletes the stored rows for
     * this message before it fetches.
     */
    public boolean contentChanged = false;

    @Bindable
    public boolean isShowingEmptyReaders() {
        return showReaders && readersAdapter != null && readersAdapter.getItemCount() == 0;
    }

    @Bindable
    public boolean isEdited() {
        return chatMessage.isEdited();
    }

    @Bindable
    public boolean isReceivedGroupMessage() {
        User user = chatContext.chatSession.user;
        // False while the session has no user, even in a group.
        return conversation.isGroup() && user != null && !chatMessage.senderId.equals(user.id);
    }

    public boolean isSentByMe() {
        User user = chatContext.chatSession.user;
        // False when the session has no user or the user id is null.
        return (user != null && user.id != null) && user.id.equals(chatMessage.senderId);
    }

    public final void loadReaders() {
        if (!enabled) {
            return;
        }
        if (requestSent) {
            return;
        }
        User user = chatContext.chatSession.user;
        // Only TEXT messages in RECEIVED or SENT status that have a session user are fetched.
        if (user != null && ChatMessage.MessageType.TEXT.equals(chatMessage.type) &&
                (chatMessage.status == ChatMessage.ChatMessageStatus.RECEIVED || chatMessage.status == ChatMessage.ChatMessageStatus.SENT)) {
            // With no location, the method returns before setting requestSent, so a later call can
            // still start the fetch.
            if (location == null) {
                logTag();
                return;
            }
            requestSent = true;
            final String chatMessageId = chatMessage.id;
            MessageItem item = new MessageItem(
                    user.id, conversation.id, chatMessageId, chatMessage.body, chatMessage.createdOn, location
            );
            // The flag is read now, so MatchesObserver gets its value from the time of the
            // request, not from when the result arrives.
            final boolean changed = contentChanged;
            if (!changed) {
                logTag();
            } else {
                logTag();
            }

            MessageDao messageDao = chatContext.timeFormatter;

            if (contentChanged) {
                // This cleanup runs on the calling thread, before the Rx chain starts. Ending the
                // transaction without setTransactionSuccessful rolls back both deletes, which
                // keeps the two tables in step.
                SQLiteDatabase db = messageDao.store.getWritableDatabase();
                try {
                    db.beginTransaction();
                    db.delete("message_ids", "message_id = ?", new String[]{chatMessageId});
                    db.delete("mw_matches", "message_id = ?", new String[]{chatMessageId});
                    db.setTransactionSuccessful();
                } finally {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                }
            }
            SingleFromCallable insert = new SingleFromCallable<>(
                    new MessageMatchLoader(messageDao.store, item)
            );
            Single delete = new SingleFromCallable<>(new DeleteMatchTask(messageDao.store, chatMessageId))
                    .flatMap(new ReadersTask(messageDao, item));

            // The stored matches when there are any, else the server's (concat runs the second
            // source only when the first gives an empty list).
            List defaultItem = Collections.emptyList();
            Objects.requireNonNull(defaultItem, "defaultItem is null");
            // subscribeOn moves both sources and the filter to the io scheduler. first yields the
            // empty list when no emitted list passes NonEmptyListPredicate, and the result is
            // delivered on the main thread.
            Single.concat((SingleSource) insert, (SingleSource) delete)
                    .filter(new NonEmptyListPredicate(messageDao))
                    .first(defaultItem)
                    .subscribeOn(AppSchedulers.io).observeOn(
                    MainThreadSchedulers.mainThread())
                    .subscribe(new MatchesObserver(this, item, changed));
        }
    }

    @UiThread
    public void deleteMessage() {
        // Any earlier subscription held by the chat view model is disposed and cleared before the
        // new request starts.
        final ChatViewModel2 chatViewModel = chatContext.chatSession;
        final String messageId = chatMessage.id;
        Disposable subscription = chatViewModel.subscriptionDisposable;
        if (subscription != null) {
            subscription.dispose();
            chatViewModel.subscriptionDisposable = null;
        }
        // The Completable runs MessageFetchSource on the io scheduler, and MessageRequestObserver
        // gets the outcome on the main thread.
        Completable deleteMessage = Completable.create(new MessageFetchSource(chatViewModel.routingController, messageId));
        deleteMessage.subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new MessageRequestObserver(chatViewModel, messageId));
    }


    public void updateMessage(@NonNull ChatMessage message) {
        // Message types 9 and 10 always take the full reset path, even when the content is
        // identical. The reset nulls the cached text and spans, sets contentChanged, and
        // notifyChange then rebinds every property.
        if (!chatMessage.hasSameContent(message) || messageType == 9 || messageType == 10) {
            this.chatMessage = message;
            spannableBody=null;
            if(mentionSpans!=null) {
                mentionSpans.clear();
                mentionSpans = null;
            }
            contentChanged = true;
            notifyChange();
        } else {
            this.chatMessage = message;
            this.chatMessage = message;
            // With the same content, only properties 361 and 486 are refreshed, and the cached
            // spannable and spans stay as they are.
            notifyPropertyChanged(361);
            notifyPropertyChanged(486);
        }
        // Runs after either branch; the guards in loadReaders decide whether a fetch actually
        // starts.
        loadReaders();
    }

    public void setShowReaders(boolean show) {
        showReaders = show;
        notifyPropertyChanged(551);
    }

    public final Spannable linkifyUrls(SpannableString message) {
        // Works on a copy, so the spannable passed in keeps its URLSpans.
        SpannableString ss = new SpannableString(message);
        URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            // Start and end are read before removeSpan, because a removed span no longer has a
            // position. Each URLSpan is then replaced by a single click span over the same range.
            int start = ss.getSpanStart(span);
            int end = ss.getSpanEnd(span);
            ss.removeSpan(span);
            // Linkify gives phone numbers tel: URLs, which get a PhoneClickSpan; every other URL
            // gets a LinkClickSpan tinted with the app link color.
            if (span.getURL().startsWith("tel:")) {
                ss.setSpan(new PhoneClickSpan(span.getURL()), start, end, 0);
            } else {
                ss.setSpan(new LinkClickSpan(span.getURL(), ContextCompat.getColor(activity, R.color.app_message_link)), start, end, 0);
            }
        }

        return ss;
    }
}
