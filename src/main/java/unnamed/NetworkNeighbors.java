package unnamed;

import com.google.common.graph.Network;

/**
 * Raw-typed static pass-throughs to the Guava Network predecessor and successor lookups.
 */
public final class NetworkNeighbors<N, E> {

    public static Iterable predecessors(Network network, Object obj) {
        return network.predecessors(obj);
    }

    public static Iterable successors(Network network, Object obj) {
        return network.successors(obj);
    }
}
