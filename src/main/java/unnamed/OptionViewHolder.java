/*
 * Chat row holder for call events. bind casts the row to CallEventChatMessage, so other row types
 * throw ClassCastException. It then sets the message on the binding and wires its long-click
 * listener.
 */
package unnamed;

public class OptionViewHolder extends ChatRowViewHolder {
    public final ChatCallEventBinding binding;

    public OptionViewHolder(ChatCallEventBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewItem) {
        CallEventChatMessage viewModel = (CallEventChatMessage) viewItem;
        binding.setViewModel(viewModel);
        binding.rootLayout.setOnLongClickListener(viewModel.longClickListener);
    }
}
