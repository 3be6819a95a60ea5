package unnamed;

/** A list row that goes away when tapped, such as a one-time notice in the chat list. */
public interface DismissibleItem {
}
