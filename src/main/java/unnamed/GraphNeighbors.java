/*
 * Static passthroughs that return a Guava Graph's predecessors and successors of a node, as raw
 * Iterables.
 */
package unnamed;

import com.google.common.graph.Graph;

public final class GraphNeighbors<N> {
    public static Iterable predecessors(Graph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable successors(Graph graph, Object node) {
        return graph.successors(node);
    }
}
