/*
 * Builds a job that is finished by hand: complete() completes it with Unit, and it reports scoped
 * cancellation as true. At construction it attaches to the parent and records once whether any job
 * up the parent chain already reports completed. isCompleted then returns that recorded value
 * unchanged.
 */
package unnamed;

import kotlin.PublishedApi;
import kotlin.Unit;

@PublishedApi
public class CompletableJobImpl extends JobCore implements CompletableJobContract {
    public final boolean completed;

    public CompletableJobImpl(JobHandle parent) {
        super(true);
        boolean result = true;
        initParent(parent);
        // Walks up the chain of parent jobs; true as soon as one of them reports true
        ParentLink link = getParentHandle();
        JobLinkNode node;
        // Only a ChildLinkNode link exposes a parent job; any other link, or none, ends the walk
        // with completed set to false.
        if (link instanceof ChildLinkNode) {
            node = (ChildLinkNode) link;
        } else {
            node = null;
        }
        if (node != null) {
            JobCore job = node.getParent();
            if (job != null) {
                do {
                    if (job.isCompleted()) {
                        // completed is final, so each path assigns it exactly once, either here or
                        // after the loop.
                        completed = result;
                        return;
                    }
                    ParentLink parentLink = job.getParentHandle();
                    JobLinkNode parentNode;
                    if (parentLink instanceof ChildLinkNode) {
                        parentNode = (ChildLinkNode) parentLink;
                    } else {
                        parentNode = null;
                    }
                    if (parentNode == null) {
                        break;
                    }
                    job = parentNode.getParent();
                } while (job != null);
            }
        }
        result = false;
        completed = result;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean complete() {
        return makeCompleting(Unit.INSTANCE);
    }

    @Override
    public boolean isScopedCancellation() {
        return true;
    }
}
