/*
 * Finds, without locks, the first segment of a linked list at or past a wanted index, appending
 * segments through a creator function when the list ends.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function2;

public final class SegmentFinder {
	public static final CancelledMarker CLOSED_SEGMENT = new CancelledMarker("CLOSED");

	// Walks forward from s to the first live segment with index >= id, creating missing ones.
	public static <S extends PointerSegment<S>> Object findSegment(S s, long id, Function2<? super Long, ? super S, ? extends S> create) {
		// For example, from index 3 with id 5 it steps to 4 and then 5, also passing over removed
		// segments.
		while (s.index < id || s.isRemoved()) {
			AtomicReferenceFieldUpdater nextUpdater = ListNode.nextUpdater;
			Object next = nextUpdater.get(s);
			if (next == CLOSED_SEGMENT) {
				return CLOSED_SEGMENT;
			}
			PointerSegment s2 = (PointerSegment) (ListNode) next;
			if (s2 == null) {
				s2 = create.invoke(s.index + 1L, s);
				boolean success;
				while (true) {
					if (nextUpdater.compareAndSet(s, null, s2)) {
						success = true;
						break;
					}
					if (nextUpdater.get(s) != null) {
						success = false;
						break;
					}
				}
				if (!success) {
					// Another thread linked a segment first, so the new one is dropped and the
					// loop rereads next.
					continue;
				}
				if (s.isRemoved()) {
					s.remove();
				}
			}
			s = (S) s2;
		}
		return s;
	}
}
