/*
 * Binds a chat row, cast to MobileTopUpMessage, into a CallSettingsBinding and wires the row's
 * long-click listener.
 */
package unnamed;

public class ContactViewHolder extends ItemViewHolder {
    public final CallSettingsBinding binding;

    public ContactViewHolder(CallSettingsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel model) {
        // Throws ClassCastException for a row model of any other type.
        MobileTopUpMessage viewModel = (MobileTopUpMessage)model;
        this.binding.setViewModel(viewModel);
        this.binding.rootLayout.setOnLongClickListener(viewModel.longClickListener);
    }
}
