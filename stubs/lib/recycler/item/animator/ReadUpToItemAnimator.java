// Stand-in for an unidentified RecyclerView item animator (lib.recycler.item.animator.ReadUpToItemAnimator; not served).
package lib.recycler.item.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Animates the read-up-to markers of a chat: markers slide when they move to a newer message and
 * fade in or out when added or removed; a rebind of the same marker is not cross-faded.
 */
public class ReadUpToItemAnimator extends DefaultItemAnimator {
    public ReadUpToItemAnimator() {
        setSupportsChangeAnimations(false);
        setMoveDuration(200);
        setAddDuration(150);
        setRemoveDuration(150);
    }
}
