package unnamed;

public class ChatTextViewHolder extends ChatRowViewHolder {
    public final BaseChatBinding binding;

    public ChatTextViewHolder(BaseChatBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel item) {
        // The item must be a ChatMessageViewModel2; any other ChatRowViewModel throws
        // ClassCastException here.
        binding.setViewModel((ChatMessageViewModel2)item);
        binding.messageText.setOnLongClickListener(((ChatMessageViewModel2)item).longClickListener);
    }
}
