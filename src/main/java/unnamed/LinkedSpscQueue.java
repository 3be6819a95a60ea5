/*
 * Holds values in a singly linked chain that starts at an empty sentinel node. offer swaps the new
 * node into producerNode with getAndSet and then links it from the previous tail. poll follows the
 * sentinel's link, takes that node's value and makes that node the new sentinel. The queue is
 * empty when both references point at the same node.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An unbounded queue of linked nodes.
 *
 * @param <T> the value type
 */
public final class LinkedSpscQueue<T> implements PollableQueue<T> {

    public final AtomicReference<Node<T>> producerNode = new AtomicReference<>();
    public final AtomicReference<Node<T>> consumerNode = new AtomicReference<>();

    public LinkedSpscQueue() {
        Node<T> node = new Node<>();
        // Both ends start at the same valueless node, so isEmpty is true and poll returns null.
        this.consumerNode.lazySet(node);
        Node<T> producerNode = this.producerNode.getAndSet(node);
    }

    @Override
    public void clear() {
        while (poll() != null && !isEmpty());
    }

    @Override
    public boolean isEmpty() {
        return (consumerNode.get() == producerNode.get());
    }

    @Override
    public boolean offer(T value) {
        // Null is refused because poll uses null to signal an empty queue.
        if (null == value) {
            throw new NullPointerException("Null is not a valid element");
        }

        Node<T> node = new Node<>(value);
        // getAndSet hands back the previous tail, which is then linked to the new node. Between
        // these two steps the chain is briefly unlinked, and poll waits that gap out.
        Node<T> newNode = producerNode.getAndSet(node);
        newNode.lazySet(node);
        return true;
    }

    @Override
    public boolean offer(T v1, T v2) {
        // v1 is queued before v2 is checked, so a null v2 throws after v1 is already in the queue.
        offer(v1);
        offer(v2);
        return true;
    }

    @Override
    public T poll() {
        Node<T> nextNode;
        Node<T> currentNode = consumerNode.get();
        Node<T> nodeNext = currentNode.get();

        if (nodeNext != null) {
            T value = nodeNext.value;
            // Clearing the value drops the queue's reference to it, because the node stays on as
            // the sentinel.
            nodeNext.value = null;
            consumerNode.lazySet(nodeNext);
            return value;
        }

        if (currentNode != producerNode.get()) {
            // a producer has swapped the node but not linked it yet
            do {
                // Spins until the producer's link becomes visible; this can only wait for an offer
                // that has already swapped producerNode.
                nextNode = currentNode.get();
            } while (nextNode == null);
            T value = nextNode.value;
            nextNode.value = null;
            consumerNode.lazySet(nextNode);
            return value;
        }

        return null;
    }

    public static final class Node<E> extends AtomicReference<Node<E>> {

        public E value;

        public Node() {
        }

        public Node(E value) {
            this.value = value;
        }
    }
}
