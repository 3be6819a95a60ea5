package unnamed;

public class ContainerEventListener extends ChatRowViewHolder {
    public final ChatMessageBinding container;

    public ContainerEventListener(ChatMessageBinding container) {
        super(container.getRoot());
        this.container = container;
    }

    /**
     * The view model must be a ChatMessageViewModel2, or the cast throws ClassCastException.
     */
    @Override
    public void bind(ChatRowViewModel vm) {
        ChatMessageViewModel2 cvm = (ChatMessageViewModel2) vm;
        container.setItem(cvm);
    }
}
