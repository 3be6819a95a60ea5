/*
 * A chat row holder for GIF messages. bind starts the item's GIF load and wires the item into the
 * binding, and unbind disposes that load if it is still pending.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public class GifMessageViewHolder extends ChatRowViewHolder {
    public final ButtonGifBinding binding;

    public GifMessageViewHolder(ButtonGifBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewModel) {
        // Rows routed here must hold a GifChatMessageItem; any other view model throws
        // ClassCastException.
        GifChatMessageItem gifChatMessageItem = (GifChatMessageItem) viewModel;
        gifChatMessageItem.loadGif();

        binding.setBannerViewModel(gifChatMessageItem);
        binding.setFooterViewModel(gifChatMessageItem.contactHelper);
        binding.gifImage.setOnLongClickListener(gifChatMessageItem.longClickListener);
    }

    @Override
    public void unbind() {
        GifChatMessageItem bannerViewModel = binding.mBannerViewModel;
        Disposable loadDisposable = bannerViewModel.loadDisposable;
        if (null != loadDisposable) {
            loadDisposable.dispose();
            // Clearing the field makes a repeated unbind a no-op.
            bannerViewModel.loadDisposable = null;
        }
    }
}
