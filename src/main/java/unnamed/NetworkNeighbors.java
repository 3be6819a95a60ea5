/*
 * Static helpers that forward a node to a Guava Network's predecessors or successors and return
 * the raw iterable.
 */
package unnamed;

import com.google.common.graph.Network;

public final class NetworkNeighbors<N, E> {

    public static Iterable predecessors(Network network, Object node) {
        return network.predecessors(node);
    }

    public static Iterable successors(Network network, Object node) {
        return network.successors(node);
    }
}
