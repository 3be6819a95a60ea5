/*
 * Binds a chat row to a GifCardBinding: bind casts the row model to ChatMessageViewModel2, sets
 * both binding models and attaches the row's long-click listener to the avatar.
 */
package unnamed;

public class EntryViewHolder extends ChatRowViewHolder {

    public GifCardBinding binding;

    public EntryViewHolder(GifCardBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel viewModel) {
        ChatMessageViewModel2 vModel = (ChatMessageViewModel2) viewModel;
        binding.setPrimaryModel(vModel);
        binding.setSecondaryModel(vModel.contactHelper);
        binding.avatarImage.setOnLongClickListener(vModel.longClickListener);
    }
}
