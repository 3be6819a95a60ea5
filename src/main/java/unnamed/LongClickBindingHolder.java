/*
 * Chat row holder that binds a header binding to a ChatMessageViewModel2 and attaches that model's
 * long-click listener to the row's root view.
 */
package unnamed;

public class LongClickBindingHolder extends ChatRowViewHolder {

    public final HeaderBinding binding;

    public LongClickBindingHolder(HeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewModel) {
        ChatMessageViewModel2 viewModel1 = ((ChatMessageViewModel2) viewModel);
        binding.setHeader(viewModel1);
        binding.getRoot().setOnLongClickListener(viewModel1.longClickListener);
    }

}
