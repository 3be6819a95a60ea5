package unnamed;

public class OptionViewHolder extends ChatRowViewHolder {
    public final ItemBinding2 binding;

    public OptionViewHolder(ItemBinding2 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewItem) {
        // Only CallEventChatMessage items are accepted here; any other view model throws
        // ClassCastException.
        CallEventChatMessage viewModel = (CallEventChatMessage) viewItem;
        binding.setViewModel(viewModel);
        binding.rootLayout.setOnLongClickListener(viewModel.longClickListener);
    }
}
