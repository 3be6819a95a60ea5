package unnamed;

public class OptionViewHolder extends BaseViewHolder {
    public final ItemBinding binding;

    public OptionViewHolder(ItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(BaseViewModel viewItem) {
        // Only CallEventChatMessage items are accepted here; any other view model throws
        // ClassCastException.
        CallEventChatMessage viewModel = (CallEventChatMessage) viewItem;
        binding.setViewModel(viewModel);
        binding.rootLayout.setOnLongClickListener(viewModel.longClickListener);
    }
}
