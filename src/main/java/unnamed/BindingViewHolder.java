/*
 * Row holder for a GIF chat message: bind starts the GIF load and wires the item into the binding,
 * and unbind cancels that load.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public class BindingViewHolder extends ItemViewHolder {
    public final LoadingOverlayBinding binding;

    public BindingViewHolder(LoadingOverlayBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel chatItem) {
        // The row model must be a GifChatMessageItem; any other row type throws
        // ClassCastException.
        GifChatMessageItem gcmi = (GifChatMessageItem) chatItem;
        gcmi.loadGif();
        binding.setState(gcmi);
        binding.setConfig(gcmi.contactHelper);
        binding.loadingGif.setOnLongClickListener(gcmi.longClickListener);
    }

    @Override
    public void unbind() {
        // Reads back the item that bind stored in the binding, so unbind relies on bind having run
        // first.
        GifChatMessageItem item = binding.state;
        Disposable d = item.loadDisposable;
        if (d != null) {
            d.dispose();
            // Clearing the field leaves the item holding no finished subscription once the row is
            // recycled.
            item.loadDisposable = null;
        }
    }
}
