package unnamed;

/**
 * A row of the chat message list: every message view model implements it, and the list's view
 * holders bind one in bind(ChatRowViewModel), casting it to the row type they show.
 */
public interface ChatRowViewModel {
}
