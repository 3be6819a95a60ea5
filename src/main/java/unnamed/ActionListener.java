/*
 * Declares a listener for selecting ActionItem objects and for registering a callback that is told
 * when an item is added or removed.
 */
package unnamed;

public interface ActionListener {
    interface Callback2 {
        void onAdded(ActionItem item);

        void onRemoved(ActionItem item);
    }
    boolean onSelected(ActionItem item);
    boolean registerCallback(Callback2 callback);
}
