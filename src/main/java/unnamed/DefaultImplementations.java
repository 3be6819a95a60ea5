/*
 * Holds two shared static instances, a DerSetWriter and a DerSequence.
 */
package unnamed;

/**
 * Shared default instances.
 */
public class DefaultImplementations {

    public static final Asn1Sequence defaultStore = new DerSetWriter();

    public static final AlgorithmAttributes defaultCache = new DerSequence();
}
