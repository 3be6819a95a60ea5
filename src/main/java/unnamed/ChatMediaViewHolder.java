/*
 * Binds a chat media row by casting the generic row model to ChatMessageViewModel2, handing it to
 * the binding and putting its long-click listener on the thumbnail.
 */
package unnamed;

public class ChatMediaViewHolder extends ChatRowViewHolder {
  public final ChatMediaItemBinding binding;

  public ChatMediaViewHolder(ChatMediaItemBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  @Override
  public void bind(ChatRowViewModel viewModel) {
    ChatMessageViewModel2 message = (ChatMessageViewModel2) viewModel;
    binding.setItem(message);
    binding.thumbnailView.setOnLongClickListener(message.longClickListener);
  }
}
