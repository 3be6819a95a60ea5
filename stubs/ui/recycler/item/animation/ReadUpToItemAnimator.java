// Stand-in for an unidentified RecyclerView item animator (ui.recycler.item.animation.ReadUpToItemAnimator; not served): the same animator as lib.recycler.item.animator.ReadUpToItemAnimator.
package ui.recycler.item.animation;

public class ReadUpToItemAnimator extends lib.recycler.item.animator.ReadUpToItemAnimator {
}
