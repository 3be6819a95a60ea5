/*
 * Recycler row holder that hands a chat row model to its deleted-message binding.
 */
package unnamed;

public class BoundViewHolder extends ChatRowViewHolder {
    public ChatDeletedMessageBinding binding;

    public BoundViewHolder(ChatDeletedMessageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bind(ChatRowViewModel vf) {
        // The cast is unchecked, so only ChatMessageDeleteItem rows may reach here.
        this.binding.setItem((ChatMessageDeleteItem) vf);
    }
}
