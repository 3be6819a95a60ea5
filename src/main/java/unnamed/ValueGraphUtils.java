package unnamed;

import com.google.common.graph.ValueGraph;

/*
 * Accessors for the predecessors and successors of a node in a value graph.
 */
public final class ValueGraphUtils<N,V> {
    /**
     * Raw types: callers get an untyped Iterable and must cast its elements.
     */
    public static Iterable predecessors(ValueGraph graph, Object node) {
        return graph.predecessors(node);
    }

    public static Iterable successors(ValueGraph graph, Object node) {
        return graph.successors(node);
    }
}
