package unnamed;

public class ItemHolder extends ChatRowViewHolder {
    public final ItemLayoutBinding binding;

    public ItemHolder(ItemLayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewModel2) {
        // Only MtuPurchaseMessage view models may be bound here; any other type throws
        // ClassCastException.
        MtuPurchaseMessage purchaseMessage = (MtuPurchaseMessage)viewModel2;
        binding.setItem(purchaseMessage);
        // Long presses anywhere on the row open the message's menu, as on the other chat rows.
        binding.actionBinding.setOnLongClickListener(purchaseMessage.longClickListener);
    }
}
