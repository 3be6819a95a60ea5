package unnamed;

public class ChatTextViewHolder extends BaseViewHolder2 {
    public final BaseChatBinding binding;

    public ChatTextViewHolder(BaseChatBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(BaseViewModel2 item) {
        // The item must be a ChatMessageViewModel2; any other BaseViewModel2 throws
        // ClassCastException here.
        binding.setViewModel((ChatMessageViewModel2)item);
        binding.messageText.setOnLongClickListener(((ChatMessageViewModel2)item).longClickListener);
    }
}
