/*
 * Holds a GIF item's binding; on bind, it gives the binding the item's view model and sets that
 * model's long-click listener on the icon view.
 */
package unnamed;

public class GifItemViewHolder extends BindingViewHolder {
    public final GifItemBinding binding;

    public GifItemViewHolder(GifItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ViewItem item) {
        // Throws ClassCastException if the item is not a GifItemViewModel.
        GifItemViewModel viewModel = (GifItemViewModel) item;
        this.binding.setViewModel(viewModel);
        binding.iconView.setOnLongClickListener(viewModel.longClickListener);
    }
}
