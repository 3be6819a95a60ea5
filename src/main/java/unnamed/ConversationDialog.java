/*
 * Backs the context menu for one chat message and exposes bindable text and flags. These are
 * computed from the message, its conversation and the chat view model's current user. The status
 * line picks sent or received wording, or outgoing or incoming call wording, by comparing the
 * message sender with the current user, then appends a formatted timestamp. Attachment flags
 * separate image attachments, calling events and other attachment previews, and a static binding
 * adapter loads the preview image.
 */
package unnamed;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

import net.synovo.um.android.bossrevapp.R;

public class ConversationDialog extends BaseObservable {

    /**
     * Binding adapter for showImage: it cancels any pending load into the view and clears it
     * before doing anything else, so a previous image never lingers; a null Uri hides the view.
     */
    @BindingAdapter(value = {"showImage"})
    public static void loadImage(ImageView imageView, Uri url) {
        ImageLoader3 imageLoader = ImageLoader3.getInstance();
        imageLoader.cancelRequest(imageView);
        imageView.setImageDrawable(null);

        if (url == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageRequest2 builder = imageLoader.load(url);
            builder.noPlaceholder();
            // Uses one dimension for both sides, giving a square that center-crop then fills.
            builder.resizeDimen(R.dimen.msg_context_menu_attachment_height, R.dimen.msg_context_menu_attachment_height);
            builder.centerCrop();
            builder.into(imageView, null);
        }
    }

    @NonNull
    public ChatMessage message;
    @NonNull
    public BaseActivity context;
    @NonNull
    public Conversation conversation;
    @NonNull
    public ConversationChatViewModel session;
    @NonNull
    public Dialog dialog;

    public ConversationDialog(@NonNull ChatMessage message, @NonNull BaseActivity context, Conversation conversation,
                              @NonNull Dialog dialog, @NonNull ConversationChatViewModel session) {
        this.message = message;
        this.context = context;
        this.conversation = conversation;
        this.dialog = dialog;
        this.session = session;
    }

    /** One entry of the message's context menu: the action value, and the menu it belongs to. */
    public class ObservableState extends BaseObservable {

        public int value;
        public final ConversationDialog owner = ConversationDialog.this;

        public ObservableState(int value) {
            this.value = value;
        }
    }

    /**
     * Cancels the dialog and nulls the field, so further calls do nothing.
     */
    public static void dismissDialog(ConversationDialog contextMenu) {
        if (contextMenu.dialog != null) {
            contextMenu.dialog.cancel();
            contextMenu.dialog = null;
        }
    }

    @Bindable
    public String getStatusText() {
        boolean isCall = isCallingEvent();
        String statusText;
        // Requires a non-null senderId and a non-null current user.
        if (message.senderId.equals(session.chatSession.user.id)) {
            statusText = StringBuilderFactory.startBuilder("")
                    .append(context.getString(isCall ? R.string.call_status_success_outgoing_unknown : R.string.chat_context_menu_sent))
                    .toString();
        } else {
            statusText = StringBuilderFactory.startBuilder("")
                    .append(context.getString(isCall ? R.string.call_status_success_incoming : R.string.chat_context_menu_received))
                    .toString();
        }

        // Example: a plain message the user sent gives the sent string, a space, then the
        // timestamp formatted with isCall false.
        return StringJoin.join(statusText, " ")
                .append(AppUtils.formatCallTimestamp(message.createdOn, isCall, context))
                .toString();
    }

    @Bindable
    public boolean isAttachmentPreview() {
        // Never true together with the image or calling-event flags.
        return message.isAttachmentMessage() && !isImageAttachment() && !isCallingEvent();
    }

    @Bindable
    public boolean isImageAttachment() {
        MessageAttachment attachment = message.attachment;
        // A message with no attachment is never an image; the MIME decision is delegated to the
        // view model's helper.
        if (attachment != null) {
            return session.mimeTypeHelper.isImage(attachment.getMimeType());
        }
        return false;
    }

    /**
     * True once someone else in the conversation has read the message; it can then no longer be
     * retrieved.
     */
    public final boolean isReadOnly() {
        // A null current user yields false instead of throwing, and reads are checked against the
        // message's creation time.
        return session.chatSession.user != null
                && conversation.isReadBySomeoneElse(session.chatSession.user.id, message.createdOn);
    }

    public final boolean isCallingEvent() {
        // The attachment type is read only after isAttachmentMessage returns true.
        return message.isAttachmentMessage() && message.attachment.isType(MessageAttachment.AttachmentType.CALLING_EVENT);
    }
}
