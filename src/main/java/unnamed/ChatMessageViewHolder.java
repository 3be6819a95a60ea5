/*
 * RecyclerView row holder that pushes a chat message view model into its data-binding layout.
 */
package unnamed;

public class ChatMessageViewHolder extends ChatRowViewHolder {
    public final ChatMessageBinding binding;

    public ChatMessageViewHolder(ChatMessageBinding chatMessageBinding) {
        super(chatMessageBinding.getRoot());
        this.binding = chatMessageBinding;
    }

    @Override
    public void bind(ChatRowViewModel baseViewModel2) {
        // The cast requires every row routed here to carry a ChatMessageViewModel2; any other
        // ChatRowViewModel throws ClassCastException.
        ChatMessageViewModel2 chatMessageViewModel2 = (ChatMessageViewModel2) baseViewModel2;
        this.binding.setMessage(chatMessageViewModel2);
        this.binding.setChat(chatMessageViewModel2.contactHelper);
        // The long-click listener comes from the view model, so each rebind replaces the listener
        // left by the row's previous message.
        this.binding.messageBubble.setOnLongClickListener(chatMessageViewModel2.longClickListener);
    }
}
