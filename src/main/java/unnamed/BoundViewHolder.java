package unnamed;

public class BoundViewHolder extends ChatRowViewHolder {
    public ItemBinding12 binding;

    public BoundViewHolder(ItemBinding12 binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * vf must be a ChatMessageDeleteItem, or the cast throws.
     */
    @Override
    public void bind(ChatRowViewModel vf) {
        this.binding.setItem((ChatMessageDeleteItem) vf);
    }
}
